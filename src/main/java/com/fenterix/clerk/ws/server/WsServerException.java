/*
 * Checked exception for server errors that can also carry fault properties keyed by
 * WsFaultPropertyEnum, the same map type that WsEndpoint.createResponseFault accepts.
 */
package com.fenterix.clerk.ws.server;

import com.fenterix.clerk.ws.WsFaultPropertyEnum;
import com.fenterix.sw.elements.Element;

import java.util.Map;

public class WsServerException extends Exception {

	/**
	 * Null unless setProps is called; no constructor sets it.
	 */
	private Map<WsFaultPropertyEnum, Element> props;

	public WsServerException() {
		super();
	}

	public WsServerException(String message) {
		super(message);
	}

	public WsServerException(Throwable cause) {
		super(cause);
	}

	public WsServerException(String message, Throwable cause) {
		super(message, cause);
	}

	public Map<WsFaultPropertyEnum, Element> getProps() {
		return props;
	}

	public void setProps(Map<WsFaultPropertyEnum, Element> props) {
		this.props = props;
	}

}
