/*
 * Marker subtype of WsHandler; SOAPMessage here is a type parameter, not a class.
 */
package com.fenterix.clerk.ws.handler;

public interface ReceiveHandler<SOAPMessage> extends WsHandler<SOAPMessage> {

}
