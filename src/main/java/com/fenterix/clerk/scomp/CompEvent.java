/*
 * Compilation event contract: a CompEventType tag plus the Context that listeners read to react.
 */
package com.fenterix.clerk.scomp;

public interface CompEvent {

	public CompEventType getType();
	
	public Context getContext();
	
}
