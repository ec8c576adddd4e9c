/*
 * Adds class and property lookup plus SQL generation to the legacy statement. The constructor
 * resolves the mapped class and each requested property through the transaction's map space.
 * getSQL renders the Velocity template named by the subclass's getTemplateName plus ".vm", giving
 * it the table name and the property list. Subclasses can add template variables through
 * extraContext before the merge.
 */
package com.fenterix.clerk.persistence.core.statement.legacy;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.core.ClasspathVelocityUtils;
import com.fenterix.clerk.persistence.core.transaction.LegacyTransactionImpl;
import com.fenterix.clerk.persistence.map.impl.LegacyClass;
import com.fenterix.clerk.persistence.map.impl.LegacyObjectPropertyInverseFunctional;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.sw.elements.URIRef;

import java.util.List;

import org.apache.velocity.VelocityContext;

public abstract class AbstractLegacyStatementWithClassAndProps extends AbstractLegacyStatement {
    protected ClasspathVelocityUtils classpathVelocityUtils;

    protected AbstractLegacyStatementWithClassAndProps(URIRef uriRef, List<URIRef> props,
            LegacyTransactionImpl pct, ClasspathVelocityUtils classpathVelocityUtils) throws Exception {
        super(uriRef,pct);
        this.classpathVelocityUtils = classpathVelocityUtils;
        // The cast requires the runtime URI to map to a LegacyClass.
        this.mapClass = (LegacyClass) pct.getPersistenceContext().getMapSpace()
                .getClassByRuntimeUriRef(uriRef);
        for (URIRef uriProp : props) {
            Property prop = pct.getPersistenceContext().getMapSpace().getPropertyByRuntimeUriRef(uriProp);
            if (prop == null) {
                // An unmapped property is only logged; the null is still added, so value positions
                // stay aligned with the props list.
                LOG.warn("Map property nor found for runtime uriRef {}", uriProp);
            }
            // Inverse-functional object properties abort construction.
            if (prop instanceof LegacyObjectPropertyInverseFunctional)
                throw new PersistenceException("Multiple property not supported : " + uriProp.getURI());
            mapProps.add(prop);
        }
    }

    @Override
    protected String getSQL() throws Exception {
        return getSQL(mapClass.getTable().getOneName(), mapProps);
    }

    protected String getSQL(String tableName, List<Property> props) throws Exception {
        VelocityContext velocityContext = new VelocityContext();
        velocityContext.put("dbTable", tableName);
        velocityContext.put("properties", props);
        // Runs after the default entries, so a subclass can add to or replace "dbTable" and
        // "properties".
        extraContext(velocityContext);
        String sql = classpathVelocityUtils.mergeResourceTemplateName(getTemplateName() + ".vm", velocityContext);
        return sql;
    }

    protected abstract String getTemplateName();

    protected abstract void extraContext(VelocityContext velocityContext);
}
