package com.fenterix.clerk.ws.server.module;

import com.fenterix.clerk.ws.server.request.WsRequest;
import com.fenterix.clerk.ws.server.response.WsResponse;

import java.util.Collection;

/**
 * This interface must be implemented to handle requests of different original protocols.
 */
public interface WsServerModule {

	/**
	 * Handles one request on behalf of the server and returns the response for it.
	 */
	public WsResponse newRequest(WsRequest wsReqImpl);

	/**
	 * isSupported should agree with the types listed here.
	 */
	public Collection<String> getSupportedType();

	public boolean isSupported(String type);

}
