/*
 * Holds a response ID and stream, rejecting nulls in the two-argument constructor.
 */
package com.fenterix.clerk.ws.server.response;

import com.fenterix.clerk.ws.WsFeature;

import java.io.InputStream;
import java.util.Collection;

public class WsResponseImpl implements WsResponse {

	private String id;

	private InputStream response;
	
	private Collection<WsFeature> features;

	public WsResponseImpl(String id, InputStream response) {
		this.id = checkNonNull(id);
		this.response = checkNonNull(response);
	}

	/**
	 * Leaves id, response and features null, so every getter returns null.
	 */
	public WsResponseImpl() {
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
	public InputStream getResponse() {
		return this.response;
	}

	@Override
	public Collection<WsFeature> getFeatures() {
		// features is never assigned in this class, so this always returns null.
		return this.features;
	}

}
