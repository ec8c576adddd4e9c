/*
 * Names the WS-Addressing namespace and its Action element name as constants.
 */
package com.fenterix.clerk.ws.wsa;

public interface WsAddressing {

	String NS = "http://www.w3.org/2005/08/addressing/";

	String ACTION = "Action";
	
}
