/*
 * Binds one insert row, with SQL from the "insert" template: the subject URI goes to parameter 1
 * and the k-th mapped property's value to parameter k+1. The position advances for every value,
 * including values that are not bound.
 */
package com.fenterix.clerk.persistence.core.statement.legacy;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.core.ClasspathVelocityUtils;
import com.fenterix.clerk.persistence.core.transaction.LegacyTransactionImpl;
import com.fenterix.clerk.persistence.map.impl.DatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.sw.elements.URIRef;

import java.util.List;

import org.apache.velocity.VelocityContext;

public class LSInsertWithClassAndProps extends AbstractLegacyStatementWithClassAndProps {
    private static final String TEMPLATE_INSERT = "insert";

    protected LSInsertWithClassAndProps(URIRef uriRef, List<URIRef> props, LegacyTransactionImpl pct,
            ClasspathVelocityUtils classpathVelocityUtils) throws Exception {
        super(uriRef,props, pct, classpathVelocityUtils);
    }

    public void internalSetValue(Object value, Integer length) throws PersistenceException {
        if (actualAbout == null) {
            setAbout(value,1);
        } else {
            // Example with props [name, age]: the subject goes to param 1 and sets currentPosition
            // to 1; the next value uses get(0) and goes to param 2; the third uses get(1) and goes
            // to param 3. A value beyond the property list makes get throw
            // IndexOutOfBoundsException.
            Property prop = mapProps.get(currentPosition - 1);
            actualProperty = prop.getRuntimeUriRef();

            // Values for non-datatype properties are not bound, but currentPosition still advances
            // so later values keep their slots.
            if (prop instanceof DatatypeProperty) {

                // A null length selects the binding without a length; only setValue(Object, int)
                // passes one through.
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
    public void execute() throws PersistenceException {
      super.execute(); 
    }

    @Override
    protected String getTemplateName() {
        return TEMPLATE_INSERT;
    }

    @Override
    protected void extraContext(VelocityContext velocityContext) {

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
