/*
 * Sorts the target collection variable's list into natural order and stores it back; unlike the
 * ListCommand subclasses it accepts any CollectionVar, yet its value must be a List.
 */
package com.fenterix.clerk.pfe.impl.commands.collection;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.var.CollectionVar;

import java.util.Collections;
import java.util.List;

/**
 * Sorts collection content depending on content order (NaturalOrderings)
 */
public class Sort extends CollectionCommand {

    /* (non-Javadoc)
     * @see com.fenterix.clerk.pfe.impl.commands.collection.CollectionCommand#_execute(com.fenterix.clerk.pfe.api.var.CollectionVar, com.fenterix.clerk.pfe.api.PageflowContext)
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void _execute(CollectionVar pCvar, PageflowContext pPfContext) {
        List<Object> col = (List<Object>) pCvar.getValue();
        if(col.isEmpty()) {
            //no need to do work for nothing.
            return;
        }
        // The raw cast lets Collections.sort take the list; elements that are not mutually
        // Comparable make it throw ClassCastException, and null elements throw
        // NullPointerException.
        @SuppressWarnings("rawtypes")
        List<Comparable> toSort = (List) col;

        Collections.sort(toSort);
        pCvar.setValue(col);

    }
    private static final long serialVersionUID = -4477391307377939992L;

}
