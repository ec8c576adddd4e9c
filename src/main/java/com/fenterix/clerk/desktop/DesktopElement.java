/*
 * Contract for desktop parts that return their associated ZK component.
 */
package com.fenterix.clerk.desktop;

import org.zkoss.zk.ui.Component;

public interface DesktopElement {
	public Component getAssociatedComponent();
}
