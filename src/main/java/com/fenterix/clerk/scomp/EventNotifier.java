package com.fenterix.clerk.scomp;

/**
 * Source of events of type {@code E} that notifies its registered listeners.
 * 
 */
public interface EventNotifier<E> {
	
	
	/**
	 * Stops notifying the given listener.
	 */
	public void removeListener(Listener<E> listener);
	
	
	public void addListener(Listener<E> listener);
	
}
