/*
 * Describes a binding that creates JAX-WS Dispatch objects, either by itself or from given binding
 * info.
 */
package com.fenterix.clerk.ws;

import javax.xml.ws.Dispatch;

public interface WsBinding
{
	Dispatch	createDispatch();

	Dispatch	createDispatch(WsBindingInfo pBindingInfo);

	WsBindingType 	getType();

	String	getEndpointName();
}
