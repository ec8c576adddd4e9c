/*
 * Mutable holder of where a service description can be read, in which format, and whether it needs
 * transforming.
 */
package com.fenterix.clerk.ws.server.service;

import com.fenterix.project.beans.FormatEnum;

import java.net.URL;

/**
 * Where the description of a service can be read, and in which format.
 */
public class WsServiceDescriptionImpl implements WsServiceDescription {

	/**
	 * Starts null when the server creates the service and is set only once an absolute publish
	 * address is known.
	 */
	private URL url;

	private FormatEnum format;

	/**
	 * False until setNeedTransformation is called.
	 */
	private boolean transformed;

	public WsServiceDescriptionImpl(URL url, FormatEnum format) {
		this.url = url;
		this.format = format;
	}

	@Override
	public FormatEnum getFormat() {
		return format;
	}

	@Override
	public URL getURL() {
		return url;
	}

	@Override
	public void setURL(URL url) {
		this.url = url;
	}

	@Override
	public void setFormat(FormatEnum format) {
		this.format = format;
	}

	@Override
	public void setNeedTransformation(boolean transformed) {
		this.transformed = transformed;
	}

	@Override
	public boolean needTransformation() {
		return transformed;
	}
}
