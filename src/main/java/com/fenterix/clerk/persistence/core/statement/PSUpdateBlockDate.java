/*
 * Stamps a date on one mapped object's row in its public table, its private table or both, and
 * runs each update only after a select confirms the row exists. The constructor fixes which sides
 * are touched and rejects private-visibility classes when there is no user context or
 * organization. Values arrive through setValue by position. The first value, the object's
 * identity, lazily prepares the update and select statements and binds the key into each; the
 * second is bound as the datetime. execute then probes and updates the public side, then binds the
 * organization and probes and updates the private side.
 */
package com.fenterix.clerk.persistence.core.statement;

import com.fenterix.clerk.persistence.api.core.NotAplicableContextException;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.core.relational.ValueUtils;
import com.fenterix.clerk.persistence.core.transaction.NativeTransactionImpl;
import com.fenterix.clerk.persistence.map.custom.AbstractNativeClass;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.clerk.persistence.map.impl.Table;
import com.fenterix.clerk.persistence.map.impl.VisibilityEnum;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.velocity.VelocityContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PSUpdateBlockDate extends AbstractNativeStatement {

  private static final Logger LOG = LoggerFactory.getLogger(PSUpdateBlockDate.class);

  private static final String TEMPLATE_UPDATE_BLOCK_DATE = "update-block-date";
  private static final String TEMPLATE_SELECT = "select-values";
  /**
   * These flags decide which tables are touched; when one is false its SQL getters return null, so
   * no statement is prepared for that side.
   */
  private boolean blockPublic;
  private boolean blockPrivate;
  /**
   * Existence probes paired with the updates; they stay null until setAbout prepares them next to
   * their update statement.
   */
  protected PreparedStatement psSelectPrivate;
  protected PreparedStatement psSelectPublic;

  public PSUpdateBlockDate(com.fenterix.clerk.persistence.map.impl.Class mapClass, NativeTransactionImpl pct, boolean blockPublic, boolean blockPrivate) throws Exception {
    super(mapClass, pct);
    if (this.mapClass.hasPrivateVisibilityClass()) {
      if (pct.getUserContext() == null) {
        throw new NotAplicableContextException("Map resource with private data can't be accessed by admin");
      }
    }

    // A null user context has already thrown above for private classes, so getUserContext() here
    // cannot be null when the first operand is true.
    if (this.mapClass.hasPrivateVisibilityClass() && pct.getUserContext().getOrganization() == null) {
      throw new NotAplicableContextException("Map resource with private data can't be accessed by an user without current organization");
    }
    this.blockPublic = blockPublic;
    this.blockPrivate = blockPrivate;
    psSelectPrivate = null;
    psSelectPublic = null;

  }

  @Override
  protected void setOrganization(String value) throws Exception {
    // The organization is parameter 3 of the private update, after the date at 1 and the key at 2,
    // but parameter 2 of the private select, after the key at 1.
    ValueUtils.setValue(psPrivate, value, null, 3, pct.getConfiguration());
    ValueUtils.setValue(psSelectPrivate, value, ColumnTypeEnum.STRING, 2, pct.getConfiguration());

  }

  @Override
  public void setValue(Object value) throws PersistenceException {
    // Only the first two values are consumed. For example, call one with the key goes to setAbout
    // and the position becomes 1; call two with a date is bound and the position becomes 2; a
    // third call is ignored.
    if (currentPosition < 2) {
      if (actualAbout == null) {
        setAbout(value, 2, 2);
      } else {
        if (blockPublic && psPublic != null) {
          setValue(value, ColumnTypeEnum.DATETIME, 1, psPublic);
        }
        if (blockPrivate && psPrivate != null) {
          setValue(value, ColumnTypeEnum.DATETIME, 1, psPrivate);
        }
      }
      currentPosition++;
    }
  }

  @Override
  public void setValue(Object value, int length) throws PersistenceException {
    // The length is not used; the value follows the same positional handling.
    setValue(value);
  }

  @Override
  public void execute() throws PersistenceException {
    try {
      if (psPublic != null) {
        LOG.info("Executing Query: {}", psSelectPublic);
        ResultSet rs = psSelectPublic.executeQuery();
        // Only whether at least one row exists matters; with no row the update is skipped without
        // any error.
        boolean hasData = rs.next();
        rs.close();
        if (hasData) {
          LOG.info("Executing Statement: {}", psPublic);
          psPublic.execute();
        }
      }
      if (psPrivate != null) {
        // The organization is taken from the user context at execute time rather than supplied
        // through setValue.
        setOrganization(pct.getUserContext().getOrganization());
        LOG.info("Executing Query: {}", psSelectPrivate);
        ResultSet rs = psSelectPrivate.executeQuery();
        boolean hasData = rs.next();
        rs.close();
        if (hasData) {
          LOG.info("Executing Statement {}:", psPrivate);
          psPrivate.execute();
        }
      }
      // This is reached only when both sides finish without an exception.
      initInfo();
    } catch (Exception e) {
      throw new PersistenceException("Error executing statement", e);
    }
  }

  @Override
  protected void setAbout(Object value, int posPublic, int posPrivate) throws PersistenceException {
    try {
      // Statements are prepared on the first identity value and reused afterwards; a select is
      // prepared only when its update SQL exists.
      if (psPublic == null) {
        String sql = getPublicSQL();
        if (sql != null) {
          psPublic = connection.prepareStatement(sql);
          sql = getPublicSelectSQL();
          if (sql != null) {
            psSelectPublic = connection.prepareStatement(sql);
          }
        }
      }
      if (psPrivate == null) {
        String sql = getPrivateSQL();
        if (sql != null) {
          psPrivate = connection.prepareStatement(sql);
          sql = getPrivateSelectSQL();
          if (sql != null) {
            psSelectPrivate = connection.prepareStatement(sql);
          }
        }
      }
      setActualAbout(value);
      setPsAbout(posPublic, posPrivate);
    } catch (Exception e) {
      throw new PersistenceException("error executing statement", e);
    }

  }

  @Override
  protected void setPsAbout(int posPublic, int posPrivate) throws Exception {
    super.setPsAbout(posPublic, posPrivate);
    // The selects take the key at parameter 1, unlike the updates, which take it at posPublic or
    // posPrivate.
    if (psSelectPrivate != null) {
      ValueUtils.setAbout(psSelectPrivate, actualAbout, 1, mapClass, null);
    }
    if (psSelectPublic != null) {
      ValueUtils.setAbout(psSelectPublic, actualAbout, 1, mapClass, null);
    }
  }

  @Override
  protected String getPrivateSQL() throws Exception {
    if (blockPrivate) {
      Table t = ((AbstractNativeClass) mapClass).getClassTable(VisibilityEnum.PRIVATE);
      if (t != null) {
        return getSQL(t.getOneName(), "-private");
      }
    }
    return null;
  }

  @Override
  protected String getPublicSQL() throws Exception {
    if (blockPublic) {
      Table t = ((AbstractNativeClass) mapClass).getClassTable(VisibilityEnum.PUBLIC);
      if (t != null) {
        return getSQL(t.getOneName(), "-public");
      }
    }
    return null;
  }

  /**
   * The template name comes from the suffix, for example "update-block-date-private.vm", with
   * dbTable set to the table's name.
   */
  protected String getSQL(String tableName, String sufix) throws Exception {
    VelocityContext velocityContext = new VelocityContext();
    velocityContext.put("dbTable", tableName);
    String sql = cpVelocityUtils.mergeResourceTemplateName(TEMPLATE_UPDATE_BLOCK_DATE + sufix + ".vm", velocityContext);
    return sql;
  }

  protected String getPublicSelectSQL() throws Exception {
    if (blockPublic) {
      Table t = ((AbstractNativeClass) mapClass).getClassTable(VisibilityEnum.PUBLIC);
      if (t != null) {
        return getSelectSQL(t.getOneName(), null);
      }
    }
    return null;
  }

  protected String getPrivateSelectSQL() throws Exception {
    if (blockPrivate) {
      Table t = ((AbstractNativeClass) mapClass).getClassTable(VisibilityEnum.PRIVATE);
      if (t != null) {
        // The private select also filters on the INTERNAL_ORG column, which sets multi to true;
        // the public select passes null, so multi is false.
        return getSelectSQL(t.getOneName(), "INTERNAL_ORG");
      }
    }
    return null;
  }

  protected String getSelectSQL(String tableName, String multifield) throws Exception {
    VelocityContext velocityContext = new VelocityContext();
    velocityContext.put("tableName", tableName);
    velocityContext.put("colName", "INTERNAL_PK");
    velocityContext.put("colDomain", "INTERNAL_PK");
    velocityContext.put("multi", multifield != null);
    velocityContext.put("multiField", multifield);
    String sql = cpVelocityUtils.mergeResourceTemplateName(TEMPLATE_SELECT + ".vm", velocityContext);
    return sql;
  }

  @Override
  public void close() {
    // Each select is closed in its own try, so a failure on one, including a NullPointerException
    // when it was never prepared, does not stop the other.
    super.close();
    try {
      psSelectPublic.close();
    } catch (Exception e) {
    }
    try {
      psSelectPrivate.close();
    } catch (Exception e) {
    }

  }
}
