package com.fenterix.clerk.pfe.impl.commands.collection;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;

import java.util.Collection;

/**
 * Delete one or more elements form collection.<br/>
 * PARAMS:
 * - arg - can be collection of values/variables of list of values/variables to delete
 */
public class Delete extends CollectionCommand {

    /* (non-Javadoc)
     * @see com.fenterix.clerk.pfe.impl.commands.collection.CollectionCommand#_execute(com.fenterix.clerk.pfe.api.var.CollectionVar, com.fenterix.clerk.pfe.api.PageflowContext)
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected void _execute(CollectionVar pCvar, PageflowContext pPfContext) {
        // After unwrapping, a Collection arg removes all its elements, while anything else is
        // removed as a single element.
        Object arg = getCompulsoryArg();
        if (arg instanceof Variable) {
            arg = ((Variable) arg).getValue();
        }
        //ignore null
        if (arg != null) {
            if (arg instanceof Collection<?>) {
                // removeAll uses the collection's own element matching, so every occurrence of
                // each listed value goes.
                pCvar.removeAll((Collection) arg);
            } else {
                pCvar.remove(arg);
            }
        }
    }
    private static final long serialVersionUID = 6220744349276000228L;
}
