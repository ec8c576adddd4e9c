package com.fenterix.clerk.conf.api.exception;

/**
 * Exception thrown in transparent configuration envelope
 */
public class ConfigurationHandlerException extends Exception {
	/**
	 * Carries only a message; no cause is chained.
	 */
	public ConfigurationHandlerException( String msg ) {
		super( msg );
	}
}
