/*
 * Intercepts the close event of a pageflow instance container. If the container's pageflow is not
 * FINISHED, the close is stopped and a confirmation box is shown, and its answer goes to the inner
 * ChoiceListener. Only an answer equal to YES then removes the pageflow's main state listener,
 * closes the container directly and sets the pageflow to CANCELLED. Any other answer leaves the
 * container open. A finished pageflow lets the close event go on untouched.
 */
package com.fenterix.clerk.pfe.impl;

import com.fenterix.clerk.desktop.PfInstanceContainer;
import com.fenterix.clerk.pfe.api.I18NRegistry;
import com.fenterix.clerk.pfe.api.Pageflow;
import com.fenterix.clerk.pfe.api.State;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zul.Messagebox;

/**
 * This allows to intercept the closing of a pageflow instance container.
 *
 */
public class PfInstanceContainerClosingListener implements EventListener, Serializable {
	/**
	 * ChoiceListener compares the event data with this value, and only an equal value counts as
	 * confirmation.
	 */
	public static final Integer YES = Integer.valueOf(16);

	private static final Logger LOG = LoggerFactory.getLogger(PfInstanceContainerClosingListener.class);

	private PfInstanceContainer _pfInstanceContainer;

	private static final long serialVersionUID = -161016753684316779L;


	public PfInstanceContainerClosingListener(PfInstanceContainer pPfInstanceContainer) {
		// Rejecting null here lets onEvent and ChoiceListener dereference the container without
		// further checks.
		_pfInstanceContainer = checkNonNull(pPfInstanceContainer, "pageflow instance container");
	}

	public void onEvent(Event pCloseEvent) {
		final Pageflow pf = _pfInstanceContainer.getPageflow();

		if (pf.getState() != State.FINISHED) {
			//stop the close event
			pCloseEvent.stopPropagation();

			try {
				final I18NRegistry i18nreg = pf.getContext().getI18NRegistry();
				//ask for confirmation: YES/NO buttons, NO is the default
				Messagebox.show(
				  i18nreg.fetch("system", "pf.cancellation", null),
					i18nreg.fetch("system", "title.warning", null),
				  48,
				  "z-msgbox z-msgbox-exclamation",
				  32,
					new ChoiceListener()
				);
			} catch(Exception iex) {
				// Propagation was already stopped, so a failure here leaves the container open
				// with no prompt; the error is only logged.
				LOG.error(iex.getMessage(), iex);
			}
		}
	}

	//----------------------6<-----Listener class

	public class ChoiceListener implements EventListener, Serializable {
		private static final long serialVersionUID = 6667182028833491114L;

		public void onEvent(Event pEvent) {
			if (YES.equals(pEvent.getData())) {
				//remove listener
				final Pageflow pf = _pfInstanceContainer.getPageflow();
				pf.removeMainStateListener();

				//close container
				_pfInstanceContainer.close();

				pf.setState(State.CANCELLED);
			}
		}
	} //Listener

	//--------------------------6<-----UTILS

	protected static <T> T checkNonNull(T t, String pParamName) {
		if (t == null) {
			throw new IllegalArgumentException("Null "+pParamName+"not allowed");
		} else return t;
	}
}
