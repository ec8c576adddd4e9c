/*
 * Binds one row for this statement. The subject URI is bound both at parameter 1 and at the
 * parameter after all the properties, and the k-th property value goes to parameter k+1. The
 * statement is prepared from the "insert" template through getInsertSQL when the subject is first
 * set, while getTemplateName reports "update". execute runs the prepared statement without the
 * base class's subject check, then clears the row state.
 */
package com.fenterix.clerk.persistence.core.statement.legacy;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.core.ClasspathVelocityUtils;
import com.fenterix.clerk.persistence.core.transaction.LegacyTransactionImpl;
import com.fenterix.clerk.persistence.map.impl.DatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.sw.elements.URIRef;

import java.sql.SQLException;
import java.util.List;

import org.apache.velocity.VelocityContext;

public class LSUpdateWithClassAndProps extends AbstractLegacyStatementWithClassAndProps {
    private static final String TEMPLATE_UPDATE = "update";
    private static final String TEMPLATE_INSERT = "insert";
    boolean doInsert;

    protected LSUpdateWithClassAndProps(URIRef uriRef, List<URIRef> props, LegacyTransactionImpl pct,
            ClasspathVelocityUtils classpathVelocityUtils, boolean doInsert) throws Exception {
        super(uriRef,props, pct, classpathVelocityUtils);
        this.doInsert = doInsert;
    }

    /**
     * Passes true for doInsert.
     */
    protected LSUpdateWithClassAndProps(URIRef uriRef, List<URIRef> props, LegacyTransactionImpl pct,
            ClasspathVelocityUtils classpathVelocityUtils) throws Exception {
        this(uriRef,props, pct, classpathVelocityUtils, true);
    }

    public void internalSetValue(Object value, Integer length) throws PersistenceException {
        // With three properties the subject goes to parameter 4; the overriding setAbout(int) also
        // binds it at parameter 1.
        if (actualAbout == null) {
            /*
             * Primero el URI se asigna al utimo parametro.
             */
            setAbout(value, mapProps.size() + 1);
        } else {
            Property prop = mapProps.get(currentPosition - 1);
            actualProperty = prop.getRuntimeUriRef();

            // As with inserts, values for non-datatype properties are skipped, but the position
            // still advances.
            if (prop instanceof DatatypeProperty) {
                if (length == null) {
                    setValue(value, prop.getColumn().getColumnType(), currentPosition + 1, ps);
                } else {
                    setValue(value, length, prop.getColumn().getColumnType(), currentPosition + 1, ps);
                }
            }
        }
        currentPosition++;

    }

    @Override
    protected String getTemplateName() {
        return TEMPLATE_UPDATE;
    }

    @Override
    protected void extraContext(VelocityContext velocityContext) {

    }

    @Override
    public void execute() throws PersistenceException {
        try {
            // If no subject was ever set, ps is null, and the resulting NullPointerException comes
            // out as a PersistenceException.
            ps.execute();
            initInfo();
        } catch (Exception e) {
            throw new PersistenceException("Error executing statement", e);
        }
    }

    @Override
    protected void setAbout(Object value, int pos) throws PersistenceException {
        try {
            if (ps == null) {
                String sql = getInsertSQL();
                // A null SQL leaves ps null, so preparation is tried again on the next subject.
                if (sql != null) {
                    ps = connection.prepareStatement(sql);
                }
            }
            actualAbout = (URIRef) value;
            setAbout(pos);
        } catch (Exception e) {
            throw new PersistenceException("error executing statement", e);
        }

    }

    @Override
    protected void setAbout(int pos) throws SQLException {
        // Binds the local name at pos, which internalSetValue passes as mapProps.size()+1.
        super.setAbout(pos);
        // se repite con posicion 1
        if (ps != null) {
            ps.setString(1, actualAbout.getLocalName());
        }
    }

    protected String getInsertSQL() throws Exception {
        return getInsertSQL(mapClass.getTable().getOneName(), mapProps);
    }

    /**
     * Builds the same context as the parent's getSQL, extraContext included, but always merges
     * "insert.vm" whatever getTemplateName returns.
     */
    protected String getInsertSQL(String tableName, List<Property> props) throws Exception {
        VelocityContext velocityContext = new VelocityContext();
        velocityContext.put("dbTable", tableName);
        velocityContext.put("properties", props);
        extraContext(velocityContext);
        String sql = classpathVelocityUtils.mergeResourceTemplateName(TEMPLATE_INSERT + ".vm", velocityContext);
        return sql;
    }

    @Override
    public void setValue(Object value) throws PersistenceException {
        internalSetValue(value, null);
    }

    @Override
    public void setValue(Object value, int length) throws PersistenceException {
        internalSetValue(value, length);
    }
}
