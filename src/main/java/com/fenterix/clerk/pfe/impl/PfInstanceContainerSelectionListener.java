package com.fenterix.clerk.pfe.impl;

import com.fenterix.clerk.pfe.api.Pageflow;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.State;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Window;

/**
 * A <code>PfInstanceContainerSelectionListener</code> is used to intercept
 * a reselection of a <code>PfInstanceContainer</code>.
 *
 */
public class PfInstanceContainerSelectionListener implements EventListener, Serializable {
	private static final Logger LOG = LoggerFactory.getLogger(PfInstanceContainerSelectionListener.class);

	private static final long serialVersionUID = -2528405951331651043L;

	private Pageflow _pf;

	public PfInstanceContainerSelectionListener(Pageflow pPageflow) {
		_pf = checkNonNull(pPageflow, "pageflow");
	}

	/**
	 * Runs when the container is selected again; it restores the focus and marks the pageflow
	 * REACTIVATED.
	 */
	public void onEvent(Event pEvent) {
		//ensure to set focus in case the view is selected
		final PageflowContext pfc = _pf.getContext();
		// Without a context or loader no focus is restored and the state is left unchanged.
		if( pfc == null ) return;

		final Component loader = pfc.getLoader();
		if(loader == null ) return;

		//find the first visible window and set focus to its focusOwner if it is not null
		for( final Object obj : loader.getChildren() ) {
			// Children that are not windows are skipped.
			if( ! (obj instanceof Window) ) continue;

			final Window page = (Window)obj;
			// Only the first visible window gets focus; the loop stops after it.
			if( page.isVisible() ) {
				Clients.evalJavaScript(
						String.format(
								"var fo = zk.Widget.$('$%s').__focusOwner; if( fo ) { fo.focus(); }",
								page.getId()
						)
				);
				break;
			}
		}

		// Reached whether or not a visible window was found.
		_pf.setState(State.REACTIVATED);
	}

	protected static <T> T checkNonNull(T t, String pParamName) {
		if (t == null) {
			throw new IllegalArgumentException("Null "+pParamName+"not allowed");
		} else return t;
	}

} //PfInstanceContainerSelectionListener
