package com.fenterix.clerk.ws.server.service;

import com.fenterix.project.beans.FormatEnum;

import java.net.URI;

/**
 * A deployed service that the server can route requests to by path or namespace.
 */
public interface WsService {

	/**
	 * Returns the format in which this service was deployed and may handle
	 * requests.
	 */
	public FormatEnum getFormat();

	/**
	 * Returns the path for this service requests in the server.
	 */
	public String getPath();

	/**
	 * Returns the service ID.
	 */
	public String getId();

	/**
	 * Returns the namespace URI this service maps to.
	 */
	public URI getNamespace();

	/**
	 * Returns the description of this service.
	 */
	public WsServiceDescription getDescription();

	/**
	 * Whether this service is a common one.
	 */
	public boolean isCommons();
	
}
