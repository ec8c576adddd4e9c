package com.fenterix.clerk.pfe.impl.commands.collection;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;

import java.util.List;

/**
 * Replaces one element at POSITION<br/>
 * PARAMS: <br/>
 * - arg : - non-null element to replace at POSITION.<br/>
 */
public class Replace extends ListCommand {

    /* (non-Javadoc)
     * @see com.fenterix.clerk.pfe.impl.commands.collection.CollectionCommand#_execute(com.fenterix.clerk.pfe.api.var.CollectionVar, com.fenterix.clerk.pfe.api.PageflowContext)
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void _execute(CollectionVar pCvar, PageflowContext pPfContext) {
        List<Object> value = (List<Object>) pCvar.getValue();
        if (value.isEmpty()) {
            // nothing to replace in.
            return;
        }
        // Only positions past the end are skipped here; a negative position reaches set and
        // throws.
        int pos = getPosition();
        // boundary check
        if (pos >= value.size()) {
            return;// nothing to replace beyond the end.
        }
        // The arg is read only after the bounds checks, so an empty list or an out-of-range
        // position returns without touching it.
        Object arg = getCompulsoryArg();
        if (arg instanceof Variable) {
            arg = ((Variable) arg).getValue();
        }
        // ignore nulls
        if (arg != null) {
            value.set(pos, arg);
            pCvar.setValue(value);
        }
    }

    private static final long serialVersionUID = -2082228881929221633L;

}
