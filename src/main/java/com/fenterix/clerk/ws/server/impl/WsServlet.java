package com.fenterix.clerk.ws.server.impl;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.apache.cxf.Bus;
import org.apache.cxf.common.util.ClassHelper;
import org.apache.cxf.transport.http.HttpDestinationFactory;
import org.apache.cxf.transport.servlet.CXFNonSpringServlet;
import org.apache.cxf.transport.servlet.ServletDestinationFactory;

/**
 * The CXF servlet of the local web services server (mapped on /ws/*). It serves the bus on which
 * {@link WsProxyServerImpl} publishes its endpoints, shared through a servlet-context attribute by
 * whichever of the two comes first.
 */
public class WsServlet extends CXFNonSpringServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void loadBus(ServletConfig sc) {
		ServletContext ctx = sc.getServletContext();
		// This is the same lock WsProxyServerImpl.bus() takes, so whichever comes first creates
		// the bus and the other takes it.
		synchronized (ctx) {
			Object b = ctx.getAttribute(WsProxyServerImpl.BUS_ATTRIBUTE);
			if (b instanceof Bus) {
				// A bus from the context was already configured by WsProxyServerImpl.bus().
				setBus((Bus) b);
			} else {
				super.loadBus(sc);
				getBus().setExtension(new ServletDestinationFactory(), HttpDestinationFactory.class);
				// the Spring class unwrapper of CXF 3.5 calls a method Spring 3.0 lacks
				getBus().setProperty(ClassHelper.USE_DEFAULT_CLASS_HELPER, Boolean.TRUE);
				// The bus is put in the context only after it is configured, so the server never
				// takes a half-set bus.
				ctx.setAttribute(WsProxyServerImpl.BUS_ATTRIBUTE, getBus());
			}
		}
	}
}
