/*
 * Reverses the element order of an INSERTION-ordered collection variable in place; ListCommand
 * enforces that order type when the COLLECTION mapping is set.
 */
package com.fenterix.clerk.pfe.impl.commands.collection;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.var.CollectionVar;

import java.util.Collections;
import java.util.List;

/**
 * Reverses the order of the collection content.
 */
public class Reverse extends ListCommand {

    /* (non-Javadoc)
     * @see com.fenterix.clerk.pfe.impl.commands.collection.CollectionCommand#_execute(com.fenterix.clerk.pfe.api.var.CollectionVar, com.fenterix.clerk.pfe.api.PageflowContext)
     */
    @Override
    protected void _execute(CollectionVar pCvar, PageflowContext pPfContext) {
        List<?> colValue = (List<?>) pCvar.getValue();
        Collections.reverse(colValue);
        // The same, now reversed, list is passed back through setValue, as the other list commands
        // do after changing it.
        pCvar.setValue(colValue);
    }
    private static final long serialVersionUID = -1766914940894261452L;
}
