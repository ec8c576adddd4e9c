/*
 * Reacts to pageflow state changes, acting only on a change to FAILED and only when the context
 * has a loader component and a ZK execution is current. It fetches the message and title from the
 * context's I18N registry and adds ZUL components directly to the loader.
 */
package com.fenterix.clerk.pfe.impl;

import com.fenterix.clerk.pfe.api.I18NRegistry;
import com.fenterix.clerk.pfe.api.Pageflow;
import com.fenterix.clerk.pfe.api.State;
import com.fenterix.clerk.pfe.api.StateListener;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zul.Label;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Separator;

/** On failure shows an error message and, if no window is visible,
 * an error hint inside the loader. */
public class HintedItemStateListener 
implements StateListener,Serializable { 
	
	private static final Logger LOG = 
			LoggerFactory.getLogger(HintedItemStateListener.class);
	
	private static final long serialVersionUID = 4159789728175699661L;

	@Override
	public boolean change
	(Pageflow pPf,final State pOldState, final State pNewState) {		
		Component loader = pPf.getContext().getLoader();
		// Without a current execution there is no UI request to show a message box in or to attach
		// components to, so the listener does nothing.
		if(loader == null || Executions.getCurrent() == null) {
			return true;
		}
		try {
			// Every state other than FAILED matches no case and passes through with no action.
			switch(pNewState) {
			case FAILED:
				I18NRegistry i18nreg = pPf.getContext().getI18NRegistry();
				Messagebox.show
					(i18nreg.fetch("system", "pf.exception.msg", null), 
					i18nreg.fetch("system", "title.error", null), 
					Messagebox.OK, Messagebox.ERROR);
				if(pPf.getContext().getCurrentlyVisibleWindow() == null) {
					Separator separator = new Separator();
					separator.setBar(true);
					loader.appendChild(separator);
					// Unlike the message box text, this hint is a fixed string and is not fetched
					// from the I18N registry.
					Label errorLabel = new Label("Error cargando el componente");
					errorLabel.setStyle("font-weight:bold");
					loader.appendChild(errorLabel);
					separator = new Separator();
					separator.setBar(true);
					loader.appendChild(separator);
				} 
				break;
			}
		} catch(Exception ex) {
			// Any exception from the UI work is logged and swallowed, so the method still returns
			// true.
			LOG.error(ex.getMessage(), ex);
		}
		return true;
	}
}
