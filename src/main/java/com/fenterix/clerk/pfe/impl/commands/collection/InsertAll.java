package com.fenterix.clerk.pfe.impl.commands.collection;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;

import java.util.Collection;
import java.util.List;

/**
 * Inserts collection ARG at POSITION<br/>
 * PARAMS:
 *  -arg: - collection of values to be inserted at POSITION in the same
 *  - position - position to insert content to
 */
public class InsertAll extends ListCommand {
    /* (non-Javadoc)
     * @see com.fenterix.clerk.pfe.impl.commands.collection.CollectionCommand#_execute(com.fenterix.clerk.pfe.api.var.CollectionVar, com.fenterix.clerk.pfe.api.PageflowContext)
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void _execute(CollectionVar pCvar, PageflowContext pPfContext) {
        Object arg = getCompulsoryArg();
        int pos = getPosition();
        if(arg instanceof Variable) {
            arg = ((Variable)arg).getValue();
        }
        //ignore nulls
        if (arg != null) {
            List<Object> colValue = (List<Object>) pCvar.getValue();
            Collection<Object> values = (Collection<Object>) arg;
            // Each element goes one slot after the previous, keeping the source order; inserting
            // [x,y] at 1 into [a,b] gives [a,x,y,b].
            int cnt = 0;
            //let's insert at relative positions
            for (Object value : values) {
                colValue.add(pos + cnt, value);
                cnt++;
            }
            pCvar.setValue(colValue);
        }
    }
    private static final long serialVersionUID = 2037702233547106493L;
}
