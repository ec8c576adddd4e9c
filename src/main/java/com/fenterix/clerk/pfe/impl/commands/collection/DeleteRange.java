package com.fenterix.clerk.pfe.impl.commands.collection;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.var.CollectionVar;

import java.util.List;

/**
 * Deletes a range of elements from target {@link CollectionVar} list of values
 * PARAMS <br/>
 * - from: starting position to delete from (should be integer)
 * - to : ending position to delete to, inclusive (should be integer)
 */
public class DeleteRange extends CollectionCommand {

    /* (non-Javadoc)
     * @see com.fenterix.clerk.pfe.impl.commands.collection.CollectionCommand#_execute(com.fenterix.clerk.pfe.api.var.CollectionVar, com.fenterix.clerk.pfe.api.PageflowContext)
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void _execute(CollectionVar pCvar, PageflowContext pPfContext) {
        List<Object> col = (List<Object>) pCvar.getValue();
        if(col.isEmpty()) {
            return;//nothing to delete from.
        }
        // A negative from is raised to 0; a from past the end simply removes nothing.
        int from = getMapping(FROM, Integer.class, true);
        if (from < 0) {
            //let's be nice and make a correction
            from = 0;
        }
        int to = getMapping(TO, Integer.class, true);
        //check upper boundary, again let's be nice
        int upperBoundary = col.size() - 1;
        // The inclusive end is clamped to the last index; for size 5 and to 9, to becomes 4.
        if (to > upperBoundary) {
            to = upperBoundary;
        }
        for (int i = from; i <= to; i++) {
            // Removing at from each time works because later elements shift left; from 1 to 3 on
            // [a,b,c,d,e] leaves [a,e].
            col.remove(from);//short shift removal, ie. whole collection moves to left on each line.
        }

        pCvar.setValue(col);//update
    }
    public static final String FROM = "from";
    public static final String TO = "to";
    private static final long serialVersionUID = 1061139671860225901L;
}
