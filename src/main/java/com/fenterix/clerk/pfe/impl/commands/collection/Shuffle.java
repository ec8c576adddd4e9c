/*
 * Puts the elements of an INSERTION-ordered collection variable in random order in place;
 * ListCommand checks the order type when COLLECTION is mapped.
 */
package com.fenterix.clerk.pfe.impl.commands.collection;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.var.CollectionVar;

import java.util.Collections;
import java.util.List;

/**
 * Puts the collection values in randomised order.<br/>
 */

public class Shuffle extends  ListCommand {
    /* (non-Javadoc)
     * @see com.fenterix.clerk.pfe.impl.commands.collection.CollectionCommand#_execute(com.fenterix.clerk.pfe.api.var.CollectionVar, com.fenterix.clerk.pfe.api.PageflowContext)
     */
    @Override
    protected void _execute(CollectionVar pCvar, PageflowContext pPfContext) {
        List<?> colValue = (List<?>) pCvar.getValue();
        // Collections.shuffle draws on its own default random source, so repeated runs give
        // different orders.
        Collections.shuffle(colValue);
        pCvar.setValue(colValue);
    }
    private static final long serialVersionUID = 3085950529970994901L;
}
