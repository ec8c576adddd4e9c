/*
 * Deletes rows matching a foreign-key value of a simple object property, using a public statement,
 * a private statement, or both. Each SQL text is built from a Velocity template over the domain
 * class table and the property's column. Callers construct it, call setValue to bind the key, call
 * execute, then call close. The private statement is bound to the current user's organization just
 * before it runs.
 */
package com.fenterix.clerk.persistence.core.statement;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.core.relational.ValueUtils;
import com.fenterix.clerk.persistence.core.transaction.NativeTransactionImpl;
import com.fenterix.clerk.persistence.map.custom.AbstractNativeClass;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.clerk.persistence.map.impl.NativeClassTable;
import com.fenterix.clerk.persistence.map.impl.NativeSimpleObjectProperty;

import java.sql.PreparedStatement;

import org.apache.velocity.VelocityContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeleteForeignKey {

    protected static final Logger LOG = LoggerFactory.getLogger(DeleteForeignKey.class);

    protected static final String TEMPLATE_DELETE_FOREIGNKEY_PUBLIC = "delete-foreignkey-public.vm";

    protected static final String TEMPLATE_DELETE_FOREIGNKEY_PRIVATE = "delete-foreignkey-private.vm";

    protected NativeSimpleObjectProperty prop;

    /**
     * Flags from the caller saying which statements to prepare; the private one also needs an
     * organization in the user context.
     */
    protected boolean deletePublic;

    protected boolean deletePrivate;

    protected NativeTransactionImpl pct;

    protected PreparedStatement psPublic;

    protected PreparedStatement psPrivate;

    @SuppressWarnings("CallToThreadDumpStack")
    public DeleteForeignKey(NativeSimpleObjectProperty prop, boolean deletePublic, boolean deletePrivate, NativeTransactionImpl pct) throws Exception {
        this.prop = prop;
        this.deletePrivate = deletePrivate;
        this.deletePublic = deletePublic;
        this.pct = pct;
        if (deletePublic) {
            String sql = getSQL(true);
            psPublic = pct.getConnection().prepareStatement(sql);
        }
        // Without a user context carrying an organization, the private statement is never prepared
        // and stays null, so setValue, execute and close skip it silently.
        if (deletePrivate && pct.getUserContext() != null && pct.getUserContext().getOrganization() != null) {
            String sql = getSQL(false);
            psPrivate = pct.getConnection().prepareStatement(sql);
        }

    }

    public void setValue(Object value) throws PersistenceException {
        try {
            // The key value goes to parameter 1 of each prepared statement, typed by the
            // property's column. A PersistenceException is rethrown unchanged; any other failure
            // is wrapped.
            if (psPublic != null) {
                ValueUtils.setValue(psPublic, value, prop.getColumn().getColumnType(), 1, pct.getConfiguration());
            }
            if (psPrivate != null) {
                ValueUtils.setValue(psPrivate, value, prop.getColumn().getColumnType(), 1, pct.getConfiguration());
            }
        } catch (PersistenceException e) {
            throw e;
        } catch (Exception e) {
            throw new PersistenceException("Error seting value", e);
        }
    }

    public void execute() throws PersistenceException {
        try {
            if (psPublic != null) {
                DeleteForeignKey.LOG.info("Executing Statement public {}", psPublic);
                psPublic.execute();
            }
            // The organization is bound to parameter 2 here, at execution time, not in setValue.
            if (psPrivate != null) {
                ValueUtils.setValue(psPrivate, pct.getUserContext().getOrganization(), ColumnTypeEnum.STRING, 2, pct.getConfiguration());
                DeleteForeignKey.LOG.info("Executing Statement private {}", psPrivate);
                psPrivate.execute();
            }
        } catch (Exception e) {
            throw new PersistenceException("Error executing statement", e);
        }
    }

    /**
     * Separate try blocks let one statement close even if the other fails or was never prepared;
     * every exception here is discarded.
     */
    public void close() {
        try {
            psPublic.close();
        } catch (Exception e) {
        }
        try {
            psPrivate.close();
        } catch (Exception e) {
        }
    }

    protected String getSQL(boolean publi) throws Exception {

        // The table comes from the property's own visibility; the publi flag only chooses which of
        // the two templates is merged.
        NativeClassTable nct = ((AbstractNativeClass) prop.getDomain()).getClassTable(prop.getVisibility());
        String tableName = nct.getOneName();
        String columnName = prop.getColumn().getOneName();

        VelocityContext velocityContext = new VelocityContext();
        velocityContext.put("dbTable", tableName);
        velocityContext.put("dbColumn", columnName);
        
        String template = publi ? TEMPLATE_DELETE_FOREIGNKEY_PUBLIC : TEMPLATE_DELETE_FOREIGNKEY_PRIVATE;

        String sql = pct.getPersistenceContext().getCpVelocityUtils().mergeResourceTemplateName(template, velocityContext);

        LOG.debug("SQL: {}",sql);
        return sql;

    }

}
