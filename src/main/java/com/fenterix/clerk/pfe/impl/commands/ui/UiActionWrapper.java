/*
 * Adapts a UI Action to the pageflow Command interface. execute runs the action and always returns
 * true, so the pageflow never waits on it. The command declares no mappings and discards any that
 * are set.
 */
package com.fenterix.clerk.pfe.impl.commands.ui;

import com.fenterix.clerk.pfe.api.Command;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.ui.api.Action;

import java.util.Collections;
import java.util.Set;

/**
 * Wraps a UI action. 
 */
public class UiActionWrapper implements Command {

    private Action _action;
        
    public UiActionWrapper( Action pUiAction ) {
        _action = checkNonNull( pUiAction, "ui action" );
    }
    
    public boolean execute(PageflowContext pPfContext) throws Exception {
        _action.execute();
        return true;
    }

    public Set<String> getMappings() {
        return Collections.emptySet();
    }

    public void setMapping(String pParam, Object pValue) {
        // ignore
    }

    protected Action getAction() {
        return _action;
    }

    /**
     * Used in the constructor so a null action fails early, with the parameter name in the
     * message.
     */
    protected static <T> T checkNonNull(T t, String pParamName) {
        if (t == null) {
            throw new IllegalArgumentException("Null " + pParamName + " not allowed");
        }
        return t;
    }

}
