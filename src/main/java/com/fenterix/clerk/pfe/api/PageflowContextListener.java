package com.fenterix.clerk.pfe.api;

import java.io.Serializable;

import org.zkoss.zul.Window;

/**
 * Listener for the knowledge over certain events in the pageflow context
 *  
 *
 */
public interface PageflowContextListener extends Serializable {
	
	/**
	 * Called when the currently visible window changes. pWindow is the window now shown.
	 */
	public void visibleWindowChanged(Window pWindow);
}
