/*
 * Contract for turning a SOAP request message into a SOAP message, and for building one from a
 * WsInvokerException and a SOAP body.
 */
package com.fenterix.clerk.ws.client.provider;

import com.fenterix.clerk.ws.WsInvokerException;

import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPMessage;

public interface WsProvider {
	public SOAPMessage processRequest(SOAPMessage request) throws WsProviderException;
	public boolean faultBusinnessMsg();
	public SOAPMessage processException(WsInvokerException ex, SOAPBody body ) throws WsProviderException;
}
