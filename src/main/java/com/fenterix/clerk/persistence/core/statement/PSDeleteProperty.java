package com.fenterix.clerk.persistence.core.statement;

import com.fenterix.clerk.persistence.core.transaction.NativeTransactionImpl;
import com.fenterix.clerk.persistence.map.impl.NativeProperty;

/**
 * Borrado de una propiedad (relación) entre dos individuos de la clase.
 * <p>
 * No tiene nada que hacer con la liberación de memoria.
 */
public class PSDeleteProperty extends AbstractPSInsertOrDeleteProperty {

    /**
     * Only the template differs from insertion; the parent builds and runs the statement.
     */
    private static final String TEMPLATE_DELETE_MULTIPLE_PROPERTY =
            "delete_multiple_property.vm";

    protected PSDeleteProperty(NativeProperty prop, NativeTransactionImpl pct)
            throws Exception {
        // The false flag is the same one PSInsertProperty passes, so both share the parent's
        // setup.
        super(prop, pct, false);
    }

    @Override
    protected String getMultiplePropTemplate() {
        return TEMPLATE_DELETE_MULTIPLE_PROPERTY;
    }

}
