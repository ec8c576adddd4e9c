package com.fenterix.clerk.pfe.impl.commands.collection;

import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.OrderType;

/**
 * Ensures {@link CollectionVar} is of INSERTION order type.<br/>
 * PARAMS:<br/>
 * - collection - collection variable with INSERTION order type set: via constructor, at mapping ensures set
 * such order type.
 *
 */
public abstract class ListCommand extends CollectionCommand {

    /* (non-Javadoc)
     * @see com.fenterix.clerk.pfe.impl.commands.AbstractCommand#setMapping(java.lang.String, java.lang.Object)
     */
    @Override
    public void setMapping(String pParam, Object pValue) {
        // Only the collection param is checked, and only when it is set, so list-based subclasses
        // can rely on an INSERTION-ordered CollectionVar at run time.
        if (COLLECTION.equals(pParam)
                && (!(pValue instanceof CollectionVar) || ((CollectionVar) pValue)
                        .getOrderType() != OrderType.INSERTION)) {
            // The message names 'arg' although the rejected param is the collection mapping.
            throw new IllegalArgumentException(
                            String
                                            .format("Invalid mapping: %s; param 'arg' should be a collection var displaying 'INSERTION' order type",
                                                            pValue));
        }
        super.setMapping(pParam, pValue);
    }

    private static final long serialVersionUID = 412853703981014978L;

}
