package com.fenterix.clerk.pfe.impl.commands.collection;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.var.CollectionVar;

import java.util.List;

/**
 * Swaps elements INDEX1 and INDEX2 of target collection content;
 * Note: Uses zero-based indexing on targeted {@link CollectionVar} value content.<br/>
 * PARAMS:<br/>
 * - index1 : index one<br/>
 * - index2: index two
 */
public class Swap extends CollectionCommand {
    /* (non-Javadoc)
     * @see com.fenterix.clerk.pfe.impl.commands.collection.CollectionCommand#_execute(com.fenterix.clerk.pfe.api.var.CollectionVar, com.fenterix.clerk.pfe.api.PageflowContext)
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void _execute(CollectionVar pCvar, PageflowContext pPfContext) {
        List<Object> list = (List<Object>) pCvar.getValue();
        if(list.isEmpty()) {
            // no need to continue. nothing to swap in.
            return;
        }
        // Both indexes are compulsory Integer mappings, read only when the list is non-empty.
        int index1 = getMapping(INDEX1, Integer.class, true);
        int index2 = getMapping(INDEX2, Integer.class, true);
        //easy way out (and savety also)
        if(index1 == index2) {
            return;
        }
        //boundaries check, we don't want out of boundaries exceptions when swapping
        int upperBoundary = list.size() - 1/*counting from zero*/;
        // Any index outside 0..size-1 makes the swap a silent no-op rather than an exception; for
        // size 3, indexes 0 and 3 change nothing.
        if (index1 >= 0 && index2 >= 0 && index1 <= upperBoundary && index2 <= upperBoundary) {
            Object aux = list.get(index1);
            list.set(index1, list.get(index2));
            list.set(index2, aux);
            pCvar.setValue(list);//update
        }
    }
    public static final String INDEX2 = "index2";
    public static final String INDEX1 = "index1";
    private static final long serialVersionUID = 5557433322114537218L;
}
