/*
 * Callback receiving, for one message ID, a response string per WsDeclaredHost.
 */
package com.fenterix.clerk.ws.handler;

import com.fenterix.clerk.conf.WsDeclaredHost;

import java.util.Map;

public interface WsHandlerListener {

	public void notifyWsResponse(String originalMessageId,	Map<WsDeclaredHost, String> wsResponses);

}
