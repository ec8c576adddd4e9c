/*
 * Builds CXF JAX-RS client proxies for CoreRestService. When no URL is given, the base URL comes
 * from RestClientUtil, and "/cxf" is always appended to it. The two timeout overloads also put a
 * new HTTPClientPolicy on the proxy's HTTP conduit.
 */
package com.fenterix.clerk.core.rest.client;

import com.fenterix.clerk.core.rest.CoreRestService;

import org.apache.cxf.jaxrs.client.ClientConfiguration;
import org.apache.cxf.jaxrs.client.JAXRSClientFactory;
import org.apache.cxf.jaxrs.client.WebClient;
import org.apache.cxf.transport.http.HTTPConduit;
import org.apache.cxf.transports.http.configuration.HTTPClientPolicy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CoreRestClient {

	private static Logger LOG = LoggerFactory.getLogger(CoreRestClient.class);

	public static CoreRestService getCoreService() {
		String url = RestClientUtil.getRestClientUrl();
		return getCoreService(url);
	}

	/**
	 * A null url gives back null instead of a proxy. So the no-argument overload returns null when
	 * no URL setting is found.
	 */
	public static CoreRestService getCoreService(String url) {
		CoreRestService coreService = null;
		if (url != null) {
			LOG.debug("Init core service");

			coreService = JAXRSClientFactory.create(url+"/cxf", CoreRestService.class);
		}
		return coreService;
	}
	public static CoreRestService getCoreService(long receiveTimeOut) {
		String url = RestClientUtil.getRestClientUrl();
		return getCoreService(url, receiveTimeOut);
	}

	/**
	 * The same value becomes both the connection timeout and the receive timeout, in CXF's
	 * milliseconds. The new policy replaces the conduit's client policy for this proxy only.
	 */
	public static CoreRestService getCoreService(String url, long receiveTimeOut) {
		LOG.debug("Init core service");
		CoreRestService customCoreService = JAXRSClientFactory.create(url+"/cxf", CoreRestService.class);
		ClientConfiguration config = WebClient.getConfig(customCoreService);
		HTTPConduit conduit = (HTTPConduit) config.getConduit(); 
		HTTPClientPolicy httpClientPolicy = new HTTPClientPolicy();
		httpClientPolicy.setConnectionTimeout(receiveTimeOut);
		httpClientPolicy.setReceiveTimeout(receiveTimeOut);
		conduit.setClient(httpClientPolicy);
		return customCoreService;
	}
	
	
}
