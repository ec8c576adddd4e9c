package com.fenterix.clerk.ws.server;

import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.devcycle.event.DeployListener;
import com.fenterix.clerk.psm.api.IndexListener;
import com.fenterix.clerk.ws.WsFeature;
import com.fenterix.clerk.ws.server.request.WsRequest;
import com.fenterix.clerk.ws.server.response.WsResponse;
import com.fenterix.clerk.ws.server.service.WsService;
import com.fenterix.project.beans.FormatEnum;
import com.fenterix.service.Service;

import java.net.URI;
import java.util.Collection;

/**
 * This interface defines the methods of a local Web Services server for one specific application. Its role is
 * to handle requests and return responses to their respective callers.
 */
public interface  WsProxyServer extends Service, IndexListener, DeployListener {

	/**
	 * All Web Services expose certain functional features that can be used by their clients.
	 * @return Collection of features supported by this server.
	 */
	public Collection<WsFeature> getSupportedFeatures();

	/**
	 * All Web Services expose one or more data representations.
	 * @return The enumerated FormatEnum types supported by this server.
	 */
	public Collection<FormatEnum> getSupportedTypes();

	/**
	 * Resolves an endpoint to the WsService that handles it.
	 * @param co the endpoint to resolve to a WsService
	 * @return the WsService found
	 */
	public WsService getService(URI co) throws WsServerException;

	/**
	 * This method starts the WebService server listening to incoming requests.
	 */
	public void startServer(Project project) throws WsServerException;

	/**
	 * This method restarts the WebService server.
	 * @throws WsServerException
	 */
	public void restartServer(Project project) throws WsServerException;

	/**
	 * This method stops the WebService server.
	 */
	public void stopServer() throws WsServerException;

	/**
	 * Interface entry point to handle a Web Services request.
	 * @return The Web Services response as a platform defined WsResponse.
	 */
	public WsResponse doRequest(WsRequest wsRequest);

}
