/*
 * Intercepts a window's close event and asks the user, in a Yes/No message box defaulting to No,
 * whether to cancel the pageflow. Texts come from the pageflow's i18n registry under "system".
 * Only a Yes answer makes the inner ChoiceListener set the state to CANCELLED.
 */
package com.fenterix.clerk.pfe.impl.commands.ui;

import com.fenterix.clerk.pfe.api.I18NRegistry;
import com.fenterix.clerk.pfe.api.Pageflow;
import com.fenterix.clerk.pfe.api.State;

import java.io.Serializable;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zul.Messagebox;

/**
 * Shows a warning message asking whether the pageflow shall be cancelled.
 */
public class ModalFormClosingListener implements EventListener, Serializable {

    private static final Integer YES = Messagebox.YES;

    private Pageflow _pf;

    private static final long serialVersionUID = -7329710471137963063L;

    public ModalFormClosingListener(Pageflow pPf) {
        _pf = pPf;
	}

    public void onEvent(Event event) throws Exception {
    	// Stopping propagation keeps the window's default close handling from running, so the form
    	// stays open while the user decides.
    	event.stopPropagation();
        I18NRegistry i18nreg = _pf.getContext().getI18NRegistry();
        Messagebox.show(i18nreg.fetch("system", "pf.cancellation", null),
                i18nreg.fetch("system", "title.warning", null),
                Messagebox.YES | Messagebox.NO,
                "z-msgbox z-msgbox-exclamation",
                Messagebox.NO,
                new ChoiceListener());
    }

    public class ChoiceListener implements EventListener {
        public void onEvent(Event event) throws Exception {
            // The constant is compared against the event data, so null data counts as No.
            if (YES.equals(event.getData())) {
                _pf.setState(State.CANCELLED);
            }
        }
    }

}
