package com.fenterix.clerk.bpm;

/**
 * Collect results
 *
 */
public interface MessageCollector {

	/**
	 * Clear messages, errors and warnings
	 */
	public void clear();

	/**
	 * Add new Message
	 *
	 * @param pMessage
	 */
	public void addMessage(String pMessage);

}
