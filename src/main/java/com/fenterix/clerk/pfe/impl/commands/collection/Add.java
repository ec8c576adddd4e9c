package com.fenterix.clerk.pfe.impl.commands.collection;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;

/**
 * Adds a value to collection.
 * ALLOWS: <br/>
 * - any context field/variable<br/>
 * - any primitive/object literal<br/>
 * <br/>
 * PARAMS:
 * - arg - element to be added to collection; nulls are ignored.<br/>
 */
public class Add extends CollectionCommand {

    /*
     * (non-Javadoc)
     * @see
     * com.fenterix.clerk.pfe.impl.commands.collection.CollectionCommand#_execute(com.fenterix.clerk
     * .pfe.api.var.CollectionVar,
     * com.fenterix.clerk.pfe.api.PageflowContext)
     */
    @Override
    protected void _execute(CollectionVar pCvar, PageflowContext pPfContext) {
        // A Variable contributes its current value, not the Variable itself; literals and plain
        // objects are added as given.
        Object arg = getCompulsoryArg();
        if (arg instanceof Variable) {
            arg = ((Variable) arg).getValue();
        }
        // ignore nulls
        if (arg != null) {
            // Only non-null values are added, so a Variable holding null leaves the collection
            // unchanged.
            pCvar.add(arg);
        }
    }

    private static final long serialVersionUID = 8941755459418399470L;
}
