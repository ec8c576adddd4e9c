/*
 * Base for statements that write one native-class resource at a time through up to two JDBC
 * prepared statements, one for the public table and one for the private table. On first use,
 * setAbout prepares each statement from the subclass SQL, then resolves the resource URI through
 * the transaction's inserted-abouts map and binds it. Subclasses then bind property values.
 * execute runs the public statement, runs the private one only when the user context has an
 * organization, and clears the per-row state. The prepared statements are reused for later rows
 * until close.
 */
package com.fenterix.clerk.persistence.core.statement;

import com.fenterix.clerk.persistence.api.core.DatabaseType;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.PersistenceStatement;
import com.fenterix.clerk.persistence.core.ClasspathVelocityUtils;
import com.fenterix.clerk.persistence.core.relational.ValueUtils;
import com.fenterix.clerk.persistence.core.transaction.NativeTransactionImpl;
import com.fenterix.clerk.persistence.map.impl.ColumnType;
import com.fenterix.clerk.persistence.map.impl.NativeClass;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.sw.elements.URIRef;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractNativeStatement implements PersistenceStatement {
    
    protected static final Logger LOG = LoggerFactory.getLogger(AbstractNativeStatement.class);
    

    protected NativeTransactionImpl pct;
    protected Index index;
    
    protected List<Property> mapProps;
    /**
     * Parameter counters for subclasses. initInfo sets all three to zero, and setValues accepts a
     * list only while currentPosition is zero.
     */
    protected int currentPosition;
    protected int currentPositionPublic;
    protected int currentPositionPrivate;
    
    protected Connection connection;  
    protected PreparedStatement psPublic;
    protected PreparedStatement psPrivate;
    protected NativeClass mapClass;
    protected URIRef actualAbout;
    protected String actualProperty;
    protected ClasspathVelocityUtils cpVelocityUtils;
    
    
    /**
     * The class is cast to NativeClass, so construction fails for any other map class. The
     * connection is taken from the transaction.
     */
    protected AbstractNativeStatement(com.fenterix.clerk.persistence.map.impl.Class mapClass, NativeTransactionImpl pct) throws Exception {
        this.mapClass = (NativeClass) mapClass;
        this.pct = pct;
        this.cpVelocityUtils = pct.getPersistenceContext().getCpVelocityUtils();
        this.mapProps = new ArrayList<>();
        this.initInfo();
        connection = pct.getConnection();
    }

    public List<Property> getProperties() {
        return mapProps;
    }

    /**
     * 
     * @return sql statement for public properties
     */
    protected abstract String getPublicSQL() throws Exception;

    /**
     * 
     * @return sql statement for private properties
     */
    protected abstract String getPrivateSQL() throws Exception;
    
    @Override
    public abstract void setValue(Object value) throws PersistenceException;
    @Override
    public abstract void setValue(Object value, int position) throws PersistenceException;

    /**
     * If this transaction recorded a replacement for the given URIRef in its inserted-abouts map,
     * the replacement becomes the current about. A value that is not a URIRef is rejected.
     */
    protected void setActualAbout(Object value)  throws PersistenceException {
        if (value instanceof URIRef) {
            if (pct.getInsertedAbouts().containsKey(value))
                value = pct.getInsertedAbouts().get(value);
            this.actualAbout = (URIRef) value;
        } else {
            throw new PersistenceException("resource about must be URIRef " + value);
        }
    }    
    
    protected void setAbout(Object value, int posPublic, int posPrivate) throws PersistenceException {
        try {  
            String sql;
            // Each statement is prepared only once per instance. If the subclass returns null SQL,
            // that side stays unprepared, and later binding and execution skip it.
            if (psPublic == null) {
                sql = getPublicSQL();
                if (sql != null) {
                    // On Oracle the public statement is prepared without asking for generated
                    // keys; on every other database it requests them. The private statement never
                    // requests them.
                    if (pct.getDatabaseType() == com.fenterix.clerk.persistence.api.core.DatabaseType.ORACLE)
                        psPublic = connection.prepareStatement(sql);
                    else
                        psPublic = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
                }
            }
            if (psPrivate == null) {
                sql = getPrivateSQL();
                if (sql != null) {
                    psPrivate = connection.prepareStatement(sql);
                }
            }
            setActualAbout(value);
            setPsAbout(posPublic, posPrivate);
        } catch (Exception e) {
            throw new PersistenceException("error executing statement", e);
        }
    }
    
    /**
     * The about goes to a different parameter index in each statement because the public and
     * private SQL are built separately.
     */
    protected void setPsAbout(int posPublic, int posPrivate) throws Exception {
        if (psPublic != null) {
            ValueUtils.setAbout(psPublic, actualAbout, posPublic, mapClass, null);
        }
        if (psPrivate != null) {
            ValueUtils.setAbout(psPrivate, actualAbout, posPrivate, mapClass, null);
        }
    }
    
    protected abstract void setOrganization(String organization) throws Exception;
    
    /**
     * A value found in the inserted-abouts map is replaced by its mapped value before binding,
     * just as the about is. Failures other than PersistenceException are rethrown with the current
     * about, property, value, length and type in the message.
     */
    protected void setValue(Object value, Integer length, ColumnType type, int position, PreparedStatement ps)  throws PersistenceException {
        try {
            if (pct.getInsertedAbouts().containsKey(value))
                value = pct.getInsertedAbouts().get(value);
            ValueUtils.setValue(ps, value, length, type, position, pct.getConfiguration());
        } catch (PersistenceException e) {
            throw e;
        } catch (Exception e) {
            throw new PersistenceException(String.format("invalid value: Current about %s, current property: %s, current value: %s, length %s, datatype of property: %s",
                    this.actualAbout
                    , this.actualProperty
                    , value
                    , length
                    , type), e);
        }
    }
    /**
     * Binds with a null length.
     */
    protected void setValue(Object value, ColumnType type, int position, PreparedStatement ps)  throws PersistenceException { 
        this.setValue(value, null, type, position, ps);
    }
    
    @Override
    public void execute()  throws PersistenceException   {
        // If no about has been set since the last execute or reset, execute does nothing.
        if (actualAbout != null) {
            try {
                    if (psPublic != null) {
                        psPublic.execute();
                    }
                    if (psPrivate !=  null && pct.getUserContext().getOrganization() != null) { 
                        // The organization is bound just before the private statement runs, so it
                        // matches the user context at execute time.
                        setOrganization(pct.getUserContext().getOrganization());
                        psPrivate.execute();
                    }
                // Because the about and counters are cleared, the next row must call setAbout
                // again. Bound parameters are not cleared here, only in reset.
                this.initInfo();
            } catch (Exception e) {
                throw new PersistenceException("Error executing statement", e);
            }
        }
    }
    protected void initInfo() {
        this.currentPositionPrivate = 0;
        this.currentPositionPublic = 0;
        this.currentPosition = 0;
        this.actualAbout = null;
        this.actualProperty = null;
    }
    @Override
    public void reset() throws  PersistenceException {
        try {
            this.initInfo();
            if (psPublic != null) {
                psPublic.clearParameters();
            }
            if (psPrivate != null) {
                psPrivate.clearParameters();
            }
        } catch (Exception e) {
            throw new PersistenceException("Error reset statement", e);
        }
    }
    /**
     * Passes each value, in list order, to the single-argument setValue.
     */
    public void setValues(List<Object> values) throws PersistenceException {
        if (currentPosition==0) {
            for (Object value: values) {
                setValue(value);
            }
        }
        else {
            throw new PersistenceException("Can't set values");
        }
    }
    @Override
    public com.fenterix.clerk.persistence.map.impl.Class getMapClass() {
        return mapClass;
    }

    public NativeTransactionImpl getCurrentTransaction() {
        return this.pct;
    }

    @Override
    public void close() {
        try {
            // Each close is tried on its own, so a failure on one statement does not stop the
            // other. Exceptions are ignored.
            psPublic.close();
        } catch (Exception e) {}
        try {
            psPrivate.close();
        } catch (Exception e) {}
    }

}
