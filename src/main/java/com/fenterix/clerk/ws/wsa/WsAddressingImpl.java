/*
 * Class implementing WsAddressing, adding no members beyond its inherited constants.
 */
package com.fenterix.clerk.ws.wsa;

public class WsAddressingImpl implements WsAddressing {

}
