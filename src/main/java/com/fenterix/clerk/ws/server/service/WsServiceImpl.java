package com.fenterix.clerk.ws.server.service;

import com.fenterix.project.beans.FormatEnum;

import java.net.URI;

/**
 * A service of the local server: its id, the path it is published at, its namespace and format.
 */
public class WsServiceImpl implements WsService {

	private final String id;

	/**
	 * The path has no leading slash: it is published at "/" + path and matched against the end of
	 * a request path.
	 */
	private final String path;

	private final URI namespace;

	private final FormatEnum format;

	private final WsServiceDescription description;

	public WsServiceImpl(String id, String path, URI namespace, FormatEnum format, WsServiceDescription description) {
		this.id = id;
		this.path = path;
		this.namespace = namespace;
		this.format = format;
		this.description = description;
	}

	@Override
	public FormatEnum getFormat() {
		return format;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public URI getNamespace() {
		return namespace;
	}

	@Override
	public WsServiceDescription getDescription() {
		return description;
	}

	/** Every service comes from the project's own queries. */
	@Override
	public boolean isCommons() {
		return false;
	}

	@Override
	public String toString() {
		// For example "orders (CSQL) at /orders".
		return id + " (" + format + ") at /" + path;
	}
}
