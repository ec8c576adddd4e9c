package com.fenterix.clerk.pfe.impl.commands.collection;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.var.CollectionVar;

import java.util.List;

/**
 * Deletes the element at POSITION <br/>
 * Warning: TO PROGRAMMER : CAREFUL WITH WORKING OUT STUFF BASED ON INDEX; PASSING <= 0 as POSITION is not an advisable in all
 *    <br/>  use cases.<br/>
 */
public class DeletePosition extends ListCommand {
    /* (non-Javadoc)
     * @see com.fenterix.clerk.pfe.impl.commands.collection.CollectionCommand#_execute(com.fenterix.clerk.pfe.api.var.CollectionVar, com.fenterix.clerk.pfe.api.PageflowContext)
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void _execute(CollectionVar pCvar, PageflowContext pPfContext) {
        // The position is zero-based; on a List, an index outside 0..size-1 throws
        // IndexOutOfBoundsException.
        int pos = getPosition();
        List<Object> value = (List<Object>) pCvar.getValue();
        value.remove(pos);
        // The list is changed in place and then set back so the CollectionVar sees the update.
        pCvar.setValue(value);
    }
    private static final long serialVersionUID = 9185223565250244593L;
}
