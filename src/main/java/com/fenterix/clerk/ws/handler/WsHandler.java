/*
 * AsyncHandler of type T that is also given declared hosts, and whose WsHandlerListener callbacks
 * can be added and removed.
 */
package com.fenterix.clerk.ws.handler;

import com.fenterix.clerk.conf.WsDeclaredHost;

import java.util.Collection;

import javax.xml.ws.AsyncHandler;

public interface WsHandler <T> extends AsyncHandler<T> {

	public void setHosts(Collection<WsDeclaredHost> hosts);

	public void addHandlerListener(WsHandlerListener listener);

	public void removeHandlerListener(WsHandlerListener listener);

}
