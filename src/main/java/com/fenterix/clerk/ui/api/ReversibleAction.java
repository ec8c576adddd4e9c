/*
 * Action that can also be run in a chosen Direction.
 */
package com.fenterix.clerk.ui.api;

public interface ReversibleAction extends Action
{
	public void execute(Direction pDirection);
}
