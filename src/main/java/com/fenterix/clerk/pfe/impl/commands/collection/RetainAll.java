/*
 * Keeps in the target collection variable only the elements also present in the ARG collection;
 * CollectionCommand.execute supplies the COLLECTION mapping first, and an ARG whose value is null
 * leaves the collection untouched.
 */
package com.fenterix.clerk.pfe.impl.commands.collection;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;

import java.util.Collection;

/**
 * Retains all elements of current collection contained in passed collection ARG
 */
public class RetainAll extends CollectionCommand {

    /* (non-Javadoc)
     * @see com.fenterix.clerk.pfe.impl.commands.collection.CollectionCommand#_execute(com.fenterix.clerk.pfe.api.var.CollectionVar, com.fenterix.clerk.pfe.api.PageflowContext)
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void _execute(CollectionVar pCvar, PageflowContext pPfContext) {
        Object arg = getCompulsoryArg();
        if (arg instanceof Variable) {
            arg = ((Variable) arg).getValue();
        }
        // ignore nulls
        if (arg != null) {
            // ARG must resolve to a Collection or this cast throws ClassCastException; unlike
            // Delete, a single value is not handled.
            pCvar.retainAll((Collection<Object>) arg);
        }
    }
    private static final long serialVersionUID = 3054444092561990378L;

}
