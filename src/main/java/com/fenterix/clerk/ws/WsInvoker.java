/*
 * Exchanges Payload objects with a web service through call, send and receive. Send and receive
 * can optionally take a handler, and every operation reports failure as WsInvokerException.
 */
package com.fenterix.clerk.ws;

import com.fenterix.clerk.ws.handler.ReceiveHandler;
import com.fenterix.clerk.ws.handler.SendHandler;

public interface WsInvoker
{
	Payload	call(Payload payload) throws WsInvokerException;

	Payload send(Payload payload, SendHandler handler) throws WsInvokerException;

	Payload send(Payload payload) throws WsInvokerException;

	Payload receive(ReceiveHandler handler) throws WsInvokerException;

	Payload receive() throws WsInvokerException;
}
