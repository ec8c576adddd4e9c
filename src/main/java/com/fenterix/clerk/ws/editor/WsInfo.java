package com.fenterix.clerk.ws.editor;

/**
 * Read-only view of one service, as exposed to the editor and its constraints.
 */
public interface WsInfo {

	/**
	 * The ID of the service.
	 */
	String getId();

	/**
	 * The name of the service.
	 */
	String getName();

	/**
	 * The target endpoint address of the service.
	 */
	String getEndpoint();

	/**
	 * The target endpoint URL of the service.
	 */
	String getEndpointURL();
}
