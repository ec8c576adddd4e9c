package com.fenterix.clerk.ws.server.request;

import com.fenterix.clerk.ws.WsFeature;

import java.io.InputStream;
import java.net.URI;
import java.util.Collection;

/**
 * Carries a request from any supported protocol into the server and identifies the target service.
 */
public interface WsRequest {

	/**
	 * The ID of the WsService that will process this WsRequest.
	 */
	public String getId();

	/**
	 * The namespace of the WS this request is addressed to.
	 */
	public URI getNamespace();

	/**
	 * This method gives the action that must be chosen among the operations
	 * handled by the WS.
	 */
	public URI getAction();

	/**
	 * The incoming request stream.
	 */
	public InputStream getRequest();

	/**
	 * All request can add description of their capabilities to external features.
	 * @return Collection of WsFeature.
	 */
	public Collection<WsFeature> getFeatures();

}
