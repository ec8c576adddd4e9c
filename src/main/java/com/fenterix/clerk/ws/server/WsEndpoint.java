package com.fenterix.clerk.ws.server;

import com.fenterix.clerk.ws.WsFaultPropertyEnum;
import com.fenterix.clerk.ws.server.request.WsRequest;
import com.fenterix.clerk.ws.server.response.WsResponse;
import com.fenterix.sw.elements.Element;

import java.io.InputStream;
import java.net.URI;
import java.util.Map;

import javax.xml.ws.Provider;

/**
 * JAX-WS Provider that also converts between the platform's WsRequest and WsResponse types.
 */
public interface WsEndpoint<T> extends Provider<T> {

	/**
	 * Transforms a request into a WsResponse object.
	 */
	WsResponse createResponse(WsRequest wsReq) throws WsServerException;

	/**
	 * Creates a new request for the given action and request stream.
	 */
	WsRequest createRequest(URI action, InputStream requestStream);
	
	/**
	 * Create custom response message to indicate a service fault.
	 */
	public WsResponse createResponseFault(WsRequest wsReq, Map<WsFaultPropertyEnum, Element> props) throws WsServerException;

}
