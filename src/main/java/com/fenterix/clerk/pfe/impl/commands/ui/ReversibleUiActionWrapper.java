/*
 * Runs a reversible UI action in the direction fixed at construction and reports the command
 * complete at once. The getAction override downcasts, so a wrapped action that is not a
 * ReversibleAction fails with ClassCastException in execute.
 */
package com.fenterix.clerk.pfe.impl.commands.ui;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.ui.api.Action;
import com.fenterix.clerk.ui.api.Direction;
import com.fenterix.clerk.ui.api.ReversibleAction;

/**
 * Wraps a reversible UI action.
 */
public class ReversibleUiActionWrapper extends UiActionWrapper {

    private Direction _direction;

    public ReversibleUiActionWrapper(Action pUiAction, Direction pDirection) {
        super(pUiAction);
        _direction = pDirection;
    }

    @Override
    public boolean execute(PageflowContext pPfContext) throws Exception {
        getAction().execute(_direction);
        return true;
    }

    @Override
    protected ReversibleAction getAction() {
        return (ReversibleAction) super.getAction();
    }

}
