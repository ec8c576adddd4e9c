/*
 * Base class for statements that insert or delete a single value of a multi-valued property. Such
 * a property is either a multiple datatype property or an M:N object property, and its values live
 * in their own table. The constructor checks the user context. getPrivateSQL and getPublicSQL each
 * produce SQL only for the matching visibility, by merging the subclass's template with that
 * table's name and columns. Callers must bind the subject first: the first setValue binds the
 * subject at parameter 1 and later calls bind the property value at parameter 2.
 */
package com.fenterix.clerk.persistence.core.statement;

import com.fenterix.clerk.persistence.api.core.NotAplicableContextException;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.core.relational.ValueUtils;
import com.fenterix.clerk.persistence.core.transaction.NativeTransactionImpl;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.clerk.persistence.map.impl.DatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.NativeClass;
import com.fenterix.clerk.persistence.map.impl.NativeMultipleDatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.NativeObjectPropertyMN;
import com.fenterix.clerk.persistence.map.impl.NativeProperty;
import com.fenterix.clerk.persistence.map.impl.VisibilityEnum;

import java.sql.PreparedStatement;

import org.apache.velocity.VelocityContext;

public abstract class AbstractPSInsertOrDeleteProperty extends AbstractNativeStatement {

    /**
     * Mapped property this statement targets; its subtype picks the SQL builder in getSQL and its
     * visibility decides whether private or public SQL is produced.
     */
    protected NativeProperty prop;

    /**
     * When false, private SQL is merged with multi=true and multiField INTERNAL_ORG; when true,
     * multi=false is passed, and subclasses may skip binding the organization.
     */
    protected boolean full;

    protected AbstractPSInsertOrDeleteProperty(NativeProperty prop, NativeTransactionImpl pct, boolean full) throws Exception {
        super((NativeClass) prop.getDomain(), pct);
        this.full = full;
        this.prop = prop;
        // Only PRIVATE visibility is checked: a transaction without a user context (admin) or
        // whose user has no current organization is rejected with NotAplicableContextException.
        switch (prop.getVisibility()) {
            case PRIVATE:
                if (pct.getUserContext() == null) {
                    throw new NotAplicableContextException("Private property can't be accessed by admin " + prop.getIdentity().asURIRef().getURI());
                }
                if (pct.getUserContext().getOrganization() == null) {
                    throw new NotAplicableContextException("Private property  can't be accessed by an user without current organization");
                }
        }
    }

    /**
     * Passes the same index twice to the inherited three-argument overload.
     */
    public void setAbout(Object value, int position) throws PersistenceException {
        this.setAbout(value, position, position);
    }

    @Override
    public void setValue(Object value) throws PersistenceException {
        this.actualProperty = prop.getRuntimeUriRef();
        // While no subject is set, the value becomes the subject at parameter 1. Otherwise it is
        // bound at parameter 2 with the property column's type, on the private statement if one
        // exists, else the public one. currentPosition advances on every call.
        if (this.actualAbout == null) {
            this.setAbout(value, 1);
        } else {
            PreparedStatement ps = psPrivate != null ? psPrivate : psPublic;
            this.setValue(value, prop.getColumn().getColumnType(), 2, ps);
        }
        this.currentPosition++;
    }

    @Override
    public void setValue(Object value, int length) throws PersistenceException {
        // Length-aware binding is used only for datatype properties once a subject is set;
        // otherwise this falls back to setValue(Object), which drops the length.
        if (this.actualAbout != null && prop instanceof DatatypeProperty) {
            this.actualProperty = prop.getRuntimeUriRef();
            PreparedStatement ps = psPrivate != null ? psPrivate : psPublic;
            this.setValue(value, length, ((DatatypeProperty) prop).getColumn().getColumnType(), 2, ps);
            this.currentPosition++;
        } else {
            this.setValue(value);
        }
    }

    @Override
    protected void setOrganization(String value) throws Exception {
        // Parameter 3 follows the subject (1) and the value (2) in the private SQL.
        ValueUtils.setValue(psPrivate, value, ColumnTypeEnum.STRING, 3, pct.getConfiguration());
    }

    @Override
    protected String getPrivateSQL() throws Exception {
        // Returns null for public properties, so a property yields only one of the private or
        // public SQL texts.
        if (prop.getVisibility() == VisibilityEnum.PRIVATE) {
            VelocityContext velocityContext = new VelocityContext();
            if (!this.full) {
                velocityContext.put("multi", true);
                velocityContext.put("multiField", "INTERNAL_ORG");
            } else {
                velocityContext.put("multi", false);
            }
            return getSQL(velocityContext);
        } else {
            return null;
        }
    }

    @Override
    protected String getPublicSQL() throws Exception {
        if (prop.getVisibility() == VisibilityEnum.PUBLIC) {
            VelocityContext velocityContext = new VelocityContext();
            velocityContext.put("multi", false);
            return getSQL(velocityContext);
        } else {
            return null;
        }
    }

    /**
     * M:N object properties use their mapped link table and its mapped domain and range column
     * names, merged into the subclass template.
     */
    protected String getMultipleObjectPropertyMNSQL(VelocityContext velocityContext) throws Exception {
        NativeObjectPropertyMN mnProp = (NativeObjectPropertyMN) prop;
        velocityContext.put("dbTable", mnProp.getTable().getOneName());
        velocityContext.put("colDomain", mnProp.getColDomain().getOneName());
        velocityContext.put("colRange", mnProp.getColRange().getOneName());
        String sql = this.cpVelocityUtils.mergeResourceTemplateName(getMultiplePropTemplate(), velocityContext);
        return sql;
    }

    protected abstract String getMultiplePropTemplate();

    protected String getMultipleDatatypePropertySQL(VelocityContext velocityContext) throws Exception {

        // Multiple datatype properties keep their values in their own table, whose columns are
        // always named DOMAIN and RANGE.
        NativeMultipleDatatypeProperty mnProp = (NativeMultipleDatatypeProperty) prop;
        velocityContext.put("dbTable", mnProp.getTable().getOneName());
        velocityContext.put("colDomain", "DOMAIN");
        velocityContext.put("colRange", "RANGE");

        String sql = this.cpVelocityUtils.mergeResourceTemplateName(getMultiplePropTemplate(), velocityContext);
        return sql;
    }

    protected String getSQL(VelocityContext velocityContext) throws Exception {
        // Property kinds other than these two get null SQL.
        if (prop instanceof NativeMultipleDatatypeProperty) {
            return getMultipleDatatypePropertySQL(velocityContext);
        } else if (prop instanceof NativeObjectPropertyMN) {
            return getMultipleObjectPropertyMNSQL(velocityContext);
        }
        return null;
    }
}
