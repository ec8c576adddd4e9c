/*
 * Contract for a response: its ID, a stream of response content, and attached WsFeature items.
 */
package com.fenterix.clerk.ws.server.response;

import com.fenterix.clerk.ws.WsFeature;

import java.io.InputStream;
import java.util.Collection;

public interface WsResponse {

	public String getId();

	public InputStream getResponse();

	public Collection<WsFeature> getFeatures();

}
