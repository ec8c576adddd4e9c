/*
 * Generic callback for events of type E, returning a boolean result to the notifier.
 */
package com.fenterix.clerk.scomp;

public interface Listener<E> {

	public boolean onEvent(E pEvent);
	
}
