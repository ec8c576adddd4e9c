package com.fenterix.clerk.pfe.impl.commands.collection;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;

import java.util.List;

/**
 * Inserts one element ARG at POSITION<br/>
 * PARAMS:
 *  -arg: - non-null element to insert at POSITION
 *  - position - position to insert content to
 */
public class Insert extends ListCommand {
    /* (non-Javadoc)
     * @see com.fenterix.clerk.pfe.impl.commands.collection.CollectionCommand#_execute(com.fenterix.clerk.pfe.api.var.CollectionVar, com.fenterix.clerk.pfe.api.PageflowContext)
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void _execute(CollectionVar pCvar, PageflowContext pPfContext) {
        Object arg = getCompulsoryArg();
        // The position is read before the null check, so an unusable position fails even when the
        // element would be ignored.
        int pos = getPosition();
        if (arg instanceof Variable) {
            arg = ((Variable) arg).getValue();
        }
        //ignore nulls
        if (arg != null) {
            List<Object> value = (List<Object>) pCvar.getValue();
            // Valid positions are 0..size; inserting at size appends.
            value.add(pos, arg);
            pCvar.setValue(value);
        }
    }
    private static final long serialVersionUID = -3441096679581291457L;

}
