package com.fenterix.clerk.pfe.api;

/**
 * Entity that can switch between a 'mute' or an 'unmute' state.
 * Some entities can be just in one state at a time.  
 *  
 */
public interface Muteable {

	/**
	 * Some implementations accept only one of the two states.
	 */
	public boolean isMute();

	public void setMute(boolean pMute);
}
