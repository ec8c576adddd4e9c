package com.fenterix.clerk.pfe.impl.commands.collection;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;

import java.util.Collection;

/**
 * Like {@link Add}, only it adds all elements, of non-null collection, to the CollectionVar.
 *
 * PARAMS: <br/>
  * - arg - collection of elements to be added
 */
public class AddAll extends CollectionCommand {

    /* (non-Javadoc)
     * @see com.fenterix.clerk.pfe.impl.commands.collection.CollectionCommand#_execute(com.fenterix.clerk.pfe.api.var.CollectionVar, com.fenterix.clerk.pfe.api.PageflowContext)
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected void _execute(CollectionVar pCvar, PageflowContext pPfContext) {
        // Unwrapping happens first, so a Variable holding a collection adds that collection's
        // elements.
        Object arg = getCompulsoryArg();
        if(arg instanceof Variable) {
            arg = ((Variable)arg).getValue();
        }
        // ignore nulls
        if(arg != null) {
            // A non-null arg that is not a Collection fails here with a ClassCastException; a null
            // arg is skipped silently.
            pCvar.addAll((Collection) arg);
        }
    }

    private static final long serialVersionUID = -888163940337172297L;

}
