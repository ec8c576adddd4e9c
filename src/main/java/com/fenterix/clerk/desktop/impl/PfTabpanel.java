package com.fenterix.clerk.desktop.impl;

import com.fenterix.clerk.desktop.PfInstanceContainer;
import com.fenterix.clerk.pfe.api.Pageflow;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Tabpanel;

/**
 * A pageflow instance shown in a tab panel of the desktop's tab box.
 */
public class PfTabpanel implements PfInstanceContainer {

	private static final long serialVersionUID = 5126482302473157744L;

	private final Pageflow _pageflow;
	private final Tabpanel _tabpanel;

	public PfTabpanel(Pageflow pPageflow, Tabpanel pTabpanel) {
		_pageflow = pPageflow;
		_tabpanel = pTabpanel;
	}

	/**
	 * Returns the ZK tab panel itself, not its tab.
	 */
	public Component getRawComponent() {
		return _tabpanel;
	}

	/**
	 * Removes the tab and its panel (closing the tab detaches its linked panel too).
	 */
	public void close() {
		Tab tab = _tabpanel.getLinkedTab();
		// A panel with no linked tab has nothing to close, so the panel itself is detached.
		if (tab != null) {
			tab.close();
		} else {
			_tabpanel.detach();
		}
	}

	public Pageflow getPageflow() {
		return _pageflow;
	}
}
