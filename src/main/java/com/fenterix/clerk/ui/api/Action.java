/*
 * Serializable command object, run by a single no-argument execute call.
 */
package com.fenterix.clerk.ui.api;

import java.io.Serializable;

public interface Action extends Serializable
{
	public void execute();
}
