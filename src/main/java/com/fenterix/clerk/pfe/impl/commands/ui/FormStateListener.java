/*
 * Detaches a ZK window from its page once a pageflow reaches FINISHED or CANCELLED. It returns
 * true for those two states and false for any other.
 */
package com.fenterix.clerk.pfe.impl.commands.ui;

import com.fenterix.clerk.pfe.api.Pageflow;
import com.fenterix.clerk.pfe.api.State;
import com.fenterix.clerk.pfe.api.StateListener;

import java.io.Serializable;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zul.Window;

/**
 * A StateListener listening for a finished or cancelled state to detach the
 * underlying form.
 *
 */
public class FormStateListener implements StateListener, Serializable {

    private Window _form;

    public FormStateListener(Window pForm) {
        _form = pForm;
    }

    public boolean change(Pageflow pPf, State pOldState, State pNewState) {
        boolean ret = false;
        switch (pNewState) {
        case FINISHED:
        case CANCELLED:
            // Detaching needs an active ZK execution, so it is skipped without one, but true is
            // still returned.
            if (Executions.getCurrent() != null) {
                _form.setParent(null);
            }
            ret = true;
            break;
            
        default:
            // ignore
        }
        return ret;
    }
    
}
