/*
 * Holds one incoming request: its action URI, its request stream, and, when built from a service,
 * that service's ID and namespace. Constructors reject null values through checkNonNull. Without a
 * service, getNamespace derives the namespace from the action on its first call and caches it.
 */
package com.fenterix.clerk.ws.server.request;

import com.fenterix.clerk.ws.WsFeature;
import com.fenterix.clerk.ws.server.service.WsService;

import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WsRequestImpl implements WsRequest {

	private String id;

	private URI action;

	private URI namespace;

	private InputStream request;

	private Collection<WsFeature> features;

	private static final Logger LOG = LoggerFactory.getLogger(WsRequestImpl.class);
	
	/**
	 * Request constructor without a service; the namespace is derived from the action.
	 * @param action that has to be processed
	 * @param request the incoming stream
	 */
	public WsRequestImpl(URI action, InputStream request) {
		this.action = checkNonNull(action);
		this.request = checkNonNull(request);
	}

	public WsRequestImpl(WsService wsService, URI action, InputStream request) {
		// wsService itself must be non-null; a null one fails with NullPointerException before
		// checkNonNull runs.
		this.id = checkNonNull(wsService.getId());
		this.action = checkNonNull(action);
		this.request = checkNonNull(request);
		this.namespace = checkNonNull(wsService.getNamespace());
	}
	
	/** Check method to reject null arguments. */
	protected static <T> T checkNonNull(T o) {
		if (o == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		return o;
	}

	@Override
	public String getId() {
		return this.id;
	}

	@Override
	public URI getAction() {
		return action;
	}
	
	@Override
	public InputStream getRequest() {
		return this.request;
	}

	@Override
	public Collection<WsFeature> getFeatures() {
		return this.features;
	}

	@Override
	public URI getNamespace() {
		if (this.namespace == null) {
			try {
				this.namespace = new URI("http:" + action.getSchemeSpecificPart());
			} catch (URISyntaxException e) {
				// On a malformed result this logs and returns null, and namespace stays null so
				// the next call retries.
				LOG.error(e.getMessage(), e);
			}
		}
		return this.namespace;
	}

}
