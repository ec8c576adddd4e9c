/*
 * Read-only view of binding settings, with a has* check paired with each value so callers can test
 * for it before using it.
 */
package com.fenterix.clerk.ws;

public interface WsBindingInfo
{
	WsBindingType getType();

	String 	getName();
	String 	getTargetNs();
	String 	getServiceName();
	String 	getEndpointName();
	String 	getEndpointUrl();
	String 	getActionUri();
	String 	getActionAddress();

	boolean hasName();
	boolean hasTargetNs();
	boolean hasEndpointName();
	boolean hasEndpointUrl();
	boolean hasActionAddress();
	boolean hasActionUri();
	boolean hasServiceName();
	boolean hasType();
}
