/*
 * Extends the native statement with a fixed property list, split by visibility into public and
 * private groups. Each group becomes one statement built from a Velocity template. Subclasses
 * choose the template base name, add extra context and decide whether a public statement is built.
 * A private statement is built whenever there are private properties.
 */
package com.fenterix.clerk.persistence.core.statement;

import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.core.transaction.NativeTransactionImpl;
import com.fenterix.clerk.persistence.map.custom.AbstractNativeClass;
import com.fenterix.clerk.persistence.map.impl.LegacyProperty;
import com.fenterix.clerk.persistence.map.impl.NativeMultipleDatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.NativeObjectPropertyInverseFunctional;
import com.fenterix.clerk.persistence.map.impl.NativeObjectPropertyMN;
import com.fenterix.clerk.persistence.map.impl.NativeProperty;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.clerk.persistence.map.impl.VisibilityEnum;

import java.util.ArrayList;
import java.util.List;

import org.apache.velocity.VelocityContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractNativeStatementWithClassAndProps extends AbstractNativeStatement {
    private static final Logger LOG = LoggerFactory.getLogger(AbstractNativeStatementWithClassAndProps.class);
    
    protected List<NativeProperty> publicProps = new ArrayList<>();
    protected List<NativeProperty> privateProps = new ArrayList<>();
    
    /**
     * The base constructor runs first, so the lists are filled after initInfo. SQL is built later,
     * on the first setAbout, when both lists are complete.
     */
    protected AbstractNativeStatementWithClassAndProps(com.fenterix.clerk.persistence.map.impl.Class mapClass,
            List<? extends Property> props, NativeTransactionImpl pct) throws Exception {
        super(mapClass, pct);
        // Legacy properties and every multi-valued kind abort construction with a
        // PersistenceException. This includes an inverse-functional object property that is not
        // simple.
        for (Property prop : props) {
            if (prop instanceof LegacyProperty) {
                throw new PersistenceException("Legacy property not supported : " + prop.getRuntimeUriRef());
            }
            if (prop instanceof NativeMultipleDatatypeProperty 
                    || prop instanceof NativeObjectPropertyMN) {
            	throw new PersistenceException("Multiple property not supported : " + prop.getRuntimeUriRef());
            }
	        if (prop instanceof NativeObjectPropertyInverseFunctional) {
	            if (!((NativeObjectPropertyInverseFunctional)prop).getIsSimple()) {
	            	throw new PersistenceException("Multiple property not supported : " + prop.getRuntimeUriRef());
	            }
	        }
            // Each property is cast to NativeProperty. One whose visibility is neither PUBLIC nor
            // PRIVATE joins mapProps but neither statement.
            switch (((NativeProperty)prop).getVisibility()) {
            case PUBLIC:
                this.publicProps.add((NativeProperty) prop);
                break;
            case PRIVATE:
                this.privateProps.add((NativeProperty) prop);
                break;
            default:
                break;
            }
        	this.mapProps.add(prop);
        }
    }

    public abstract boolean createPublic();
    
    @Override
    protected String getPublicSQL() throws Exception {
        if (createPublic()) {
            String sql = getSQL(((AbstractNativeClass)mapClass).getClassTable(VisibilityEnum.PUBLIC).getOneName(), "-public", publicProps);
            return sql;
        }
        return null;
    }
    
    public boolean createPrivate() {
        return ! this.privateProps.isEmpty();
    }
    
    @Override
    protected String getPrivateSQL() throws Exception {
        if (createPrivate()) {
            return getSQL(((AbstractNativeClass)mapClass).getClassTable(VisibilityEnum.PRIVATE).getOneName(), "-private", privateProps);
        }
        return null;
    }
    
    /**
     * The template file name is the subclass base name, then the suffix, then .vm, so a base name
     * X gives X-public.vm or X-private.vm.
     */
    protected String getSQL(String tableName, String suffix, List<NativeProperty> props) throws Exception {
        VelocityContext velocityContext = new VelocityContext();
        velocityContext.put("dbTable", tableName);
        velocityContext.put("properties", props);
        String schema = IbapInfo.getIbapDsSchema();
        // The schema key is set only when the configured schema is not blank; otherwise it is
        // absent from the context.
        if (schema != null && !schema.trim().isEmpty())
            velocityContext.put("schema", schema);
        // extraContext runs after the common keys are set, so a subclass can add entries or
        // replace dbTable, properties or schema.
        extraContext(velocityContext);
        String sql=cpVelocityUtils.mergeResourceTemplateName(getTemplateName() + suffix + ".vm", velocityContext);
        return sql;
    }

    protected abstract void extraContext(VelocityContext vc);

    protected abstract String getTemplateName();
    
}
