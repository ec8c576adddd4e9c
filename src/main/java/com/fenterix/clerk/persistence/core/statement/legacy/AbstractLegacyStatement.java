/*
 * Builds and runs a JDBC prepared statement one row at a time for a mapped class. Callers feed
 * values in order through setValue: the first value after a reset is the subject URI, and
 * subclasses decide which parameter each later value binds to. The PreparedStatement is prepared
 * lazily when the subject is first set, then reused across rows. execute and reset clear the
 * per-row state through initInfo but keep the statement. Values are bound through ValueUtils with
 * the transaction's configuration, and failures surface as PersistenceException.
 */
package com.fenterix.clerk.persistence.core.statement.legacy;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.PersistenceStatement;
import com.fenterix.clerk.persistence.core.relational.ValueUtils;
import com.fenterix.clerk.persistence.core.statement.AbstractNativeStatement;
import com.fenterix.clerk.persistence.core.transaction.LegacyTransactionImpl;
import com.fenterix.clerk.persistence.map.impl.ColumnType;
import com.fenterix.clerk.persistence.map.impl.LegacyClass;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.sw.elements.URIRef;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractLegacyStatement implements PersistenceStatement {
    protected final static Logger LOG = LoggerFactory.getLogger(AbstractNativeStatement.class);
    protected static final String TEMPLATES_PATH = "/com/fenterix/clerk/persistence/core/relational";
    protected LegacyTransactionImpl pct;
    protected Index index;
    protected URIRef uriRef;
    protected List<Property> mapProps;
    /**
     * Number of values bound since the last initInfo, the subject included, so a subclass's first
     * property value sees 1 here.
     */
    protected int currentPosition;
    protected Connection connection;
    protected PreparedStatement ps;
    protected LegacyClass mapClass;
    /**
     * Subject of the current row; null means the next value passed in is taken as the subject.
     */
    protected URIRef actualAbout;
    protected String actualProperty;

    /**
     * initInfo runs before the connection is fetched, so the row state starts empty; no statement
     * is prepared here.
     */
    protected AbstractLegacyStatement(URIRef uriRef, LegacyTransactionImpl pct) throws Exception {
        this.uriRef = uriRef;
        this.pct = pct;
        mapProps = new ArrayList<Property>();
        initInfo();
        this.connection = pct.getConnection();
    }

    public List<Property> getProperties() {
        return mapProps;
    }

    protected abstract String getSQL() throws Exception;

    @Override
    public abstract void setValue(Object value) throws PersistenceException;

    protected void setAbout(Object value, int pos) throws PersistenceException {
        try {
            // Prepared only on the first subject, so later rows reuse the same statement and the
            // SQL is generated once per instance.
            if (ps == null) {
                String sql = getSQL();
                ps = connection.prepareStatement(sql);
            }
            // A value that is not a URIRef fails this cast and comes out wrapped as a
            // PersistenceException.
            actualAbout = (URIRef) value;
            setAbout(pos);
        } catch (Exception e) {
            throw new PersistenceException("error executing statement", e);
        }

    }

    protected void setAbout(int pos) throws SQLException {
        // Only the local name of the subject URI is bound, as a string.
        ps.setString(pos, actualAbout.getLocalName());

    }

    protected void setValue(Object value, ColumnType type,int position, PreparedStatement ps) throws PersistenceException {
        try {
            ValueUtils.setValue(ps, value, type, position, this.pct.getConfiguration());
        } catch (PersistenceException pe) {
            throw pe;
        } catch (Exception e) {
            throw new PersistenceException(String.format(
                    "invalid value: Current about %s, current property: %s, current value: %s, datatype of property: %s",
                    this.actualAbout, this.actualProperty, value, type), e);
        }
    }

    protected void setValue(Object value, int length, ColumnType type,int position, PreparedStatement ps)
            throws PersistenceException {
        try {
            ValueUtils.setValue(ps, value, length, type, position, this.pct.getConfiguration());
        } catch (PersistenceException pe) {
            throw pe;
        } catch (Exception e) {
            throw new PersistenceException(String.format(
                    "invalid value: Current about %s, current property: %s, current value: %s, length: %s, datatype of property: %s",
                    this.actualAbout, this.actualProperty, value, length, type), e);
        }
    }

    @Override
    public void execute() throws PersistenceException {
        // Nothing runs when no subject has been set since the last initInfo, so a row that got no
        // values is skipped without error.
        if (actualAbout != null) {
            try {
                if (ps != null) {
                    LOG.info("Executing Statement legacy {}", ps);
                    ps.execute();
                }
                // Clears the row state so the next setValue is treated as a new subject, while the
                // prepared statement stays open for reuse.
                initInfo();
            } catch (Exception e) {
                throw new PersistenceException("Error executing statement", e);
            }
        }
    }

    protected void initInfo() {
        currentPosition = 0;
        actualAbout = null;
        actualProperty = null;
    }

    @Override
    public void reset() throws PersistenceException {
        try {
            initInfo();
            if (ps != null) {
                // Unlike execute, this also drops the bound parameters, so a half-filled row
                // leaves nothing behind.
                ps.clearParameters();
            }
        } catch (Exception e) {
            throw new PersistenceException("Error reset statement", e);
        }
    }

    public void setValues(List<Object> values) throws PersistenceException {
        // Accepted only at the start of a row; the list's first element becomes the subject and
        // the rest follow in property order.
        if (currentPosition == 0) {
            for (Object v : values) {
                setValue(v);
            }
        } else {
            throw new PersistenceException("Can't set values");
        }
    }

    @Override
    public com.fenterix.clerk.persistence.map.impl.Class getMapClass() {
        return mapClass;
    }

    @Override
    public void close() {
        try {
            ps.close();
        } catch (Exception exe) {

        }
    }

}
