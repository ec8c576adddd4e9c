/*
 * Creates WsInvoker instances from a WSDL reference, and also receives deployment and index events
 * through the two listener interfaces it extends.
 */
package com.fenterix.clerk.ws;

import com.fenterix.clerk.devcycle.event.DeployListener;
import com.fenterix.clerk.psm.api.IndexListener;

public interface WsFactory extends DeployListener, IndexListener
{
	public WsInvoker 			newInvoker(String wsdl) throws WsFactoryException;

	public WsInvoker 			newInvoker(String wsdl, String[] endpoints, boolean validate) throws WsFactoryException;


}
