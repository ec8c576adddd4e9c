/*
 * Checked exception thrown by WsProvider methods, wrapping either a cause or a message.
 */
package com.fenterix.clerk.ws.client.provider;

public class WsProviderException extends Exception {
	public WsProviderException(Throwable cause) {
		super(cause);
	}
	
	public WsProviderException(String cause) {
		super(cause);
	}
}
