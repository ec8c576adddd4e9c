/*
 * Serializable holder exposing a pageflow, its raw ZK component, and a close operation.
 */
package com.fenterix.clerk.desktop;

import com.fenterix.clerk.pfe.api.Pageflow;

import java.io.Serializable;

import org.zkoss.zk.ui.Component;

public interface PfInstanceContainer extends Serializable {
	Component getRawComponent();
	public void close();
	public Pageflow getPageflow();
}
