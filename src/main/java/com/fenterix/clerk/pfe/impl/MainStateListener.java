/*
 * Reacts to pageflow state changes when the loader is a Tabpanel and a ZK execution is current.
 * FINISHED and CANCELLED close the linked tab. FAILED makes the tab closable, shows a localized
 * error box, and then either disables the controls of the visible window or closes the tab.
 * Exceptions raised while handling a state are logged and swallowed.
 */
package com.fenterix.clerk.pfe.impl;

import com.fenterix.clerk.pfe.api.I18NRegistry;
import com.fenterix.clerk.pfe.api.Pageflow;
import com.fenterix.clerk.pfe.api.State;
import com.fenterix.clerk.pfe.api.StateListener;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.AbstractComponent;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Tabpanel;
import org.zkoss.zul.Window;

/** Closes the linked tab when the pageflow ends; on failure shows an error
 * and disables the visible window or closes the tab. */
public class MainStateListener 
implements StateListener,Serializable { 
	
	private static final Logger LOG = 
			LoggerFactory.getLogger(MainStateListener.class);
	
	private static final long serialVersionUID = -9155939630891433637L;

	
	@Override
	public boolean change
	(Pageflow pPf,final State pOldState, final State pNewState) {				
		Tabpanel tabpanel 
			= (Tabpanel)pPf.getContext().getLoader();
		if(tabpanel == null || Executions.getCurrent() == null) {
			return true;
		}
		try {
			switch(pNewState) {
			case FINISHED:
			case CANCELLED:
				if(tabpanel.getLinkedTab() != null) {
					tabpanel.getLinkedTab().onClose();
				}
				break;
			case FAILED:
				tabpanel.getLinkedTab().setClosable(true);
				Window visibleWindow = pPf.getContext()
						.getCurrentlyVisibleWindow();
				I18NRegistry i18nreg = pPf.getContext().getI18NRegistry();
				Messagebox.show(i18nreg.fetch("system", "pf.exception.msg", null), 
						i18nreg.fetch("system", "title.error", null), 
						Messagebox.OK, Messagebox.ERROR);
				if(visibleWindow != null) {
					disableComponents(visibleWindow);
					// Leaving here keeps the tab and its now disabled window open; the tab is
					// closed only when no window is visible.
					break;
				}
				else {
					tabpanel.getLinkedTab().onClose();
				}
			}
		} catch(Exception ex) {
			LOG.error(ex.getMessage(), ex);
		}
		return true;
	}
	
	
	/** Recursively calls setDisabled(true) on every descendant that has it. */
	private static void disableComponents(AbstractComponent pComponent) {
		for(Iterator iterator = pComponent.getChildren().iterator(); 
		iterator.hasNext(); ) {
			Component component = (Component)iterator.next();
			AbstractComponent ac = (AbstractComponent)component; 
			try {
				// Reflection finds any public setDisabled(boolean). Children without one throw
				// NoSuchMethodException, which the empty catch ignores, so traversal continues.
				Method m = ac.getClass().getMethod("setDisabled", boolean.class);
				m.invoke(ac, true);				
			} 
			catch (Exception e){
				
			}
			// The recursion goes depth first, so a control nested several levels deep is still
			// reached.
			List children = ac.getChildren();
			if(children != null) {
				disableComponents(ac);
			}
		}
	}
}
