/*
 * Publishes CSQL queries as SOAP endpoints and routes their requests to modules. findServices
 * reads each CSQL unit's RDF model and builds a service for each query whose configuration enables
 * an operation. startServer publishes a WsEndpointImpl for each service on a CXF bus shared
 * through the servlet context, and each endpoint calls back into doRequest. Index LOAD and UNLOAD
 * events start and stop the server, and a DEPLOY_END restarts it. The services map and endpoint
 * list are shared state, replaced or cleared under this object's lock, and a non-empty endpoint
 * list marks the server as started.
 */
package com.fenterix.clerk.ws.server.impl;

import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.devcycle.event.DeployEvent;
import com.fenterix.clerk.devcycle.event.DeployEventType;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.IndexEvent;
import com.fenterix.clerk.psm.api.IndexEventType;
import com.fenterix.clerk.psm.api.ProjectMetadataConstants;
import com.fenterix.clerk.psm.api.PsmUnit;
import com.fenterix.clerk.ws.WsFeature;
import com.fenterix.clerk.ws.server.WsProxyServer;
import com.fenterix.clerk.ws.server.WsServerException;
import com.fenterix.clerk.ws.server.module.WsServerModule;
import com.fenterix.clerk.ws.server.request.WsRequest;
import com.fenterix.clerk.ws.server.response.WsResponse;
import com.fenterix.clerk.ws.server.response.WsResponseImpl;
import com.fenterix.clerk.ws.server.service.WsService;
import com.fenterix.clerk.ws.server.service.WsServiceDescriptionImpl;
import com.fenterix.clerk.ws.server.service.WsServiceImpl;
import com.fenterix.project.beans.FormatEnum;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.xml.namespace.QName;

import org.apache.cxf.Bus;
import org.apache.cxf.BusFactory;
import org.apache.cxf.common.util.ClassHelper;
import org.apache.cxf.jaxws.EndpointImpl;
import org.apache.cxf.transport.http.HttpDestinationFactory;
import org.apache.cxf.transport.servlet.ServletDestinationFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The local web services server of the active project: every CSQL query whose WS configuration
 * enables an operation is published as a SOAP endpoint at "/&lt;query&gt;" of the {@link WsServlet}
 * (mapped on /ws/*), and its requests go to the first module supporting the service's format. It
 * starts itself when the index is loaded, stops when it is unloaded and restarts after a deploy.
 */
public class WsProxyServerImpl implements WsProxyServer {

	private static final Logger LOG = LoggerFactory.getLogger(WsProxyServerImpl.class);

	/** Servlet-context attribute holding the CXF bus shared with the {@link WsServlet}. */
	public static final String BUS_ATTRIBUTE = WsProxyServerImpl.class.getName() + ".bus";

	private final Configuration _configuration;

	private final Index _index;

	/**
	 * Order matters: doRequest and getSupportedTypes walk the modules in array order, and the
	 * first module that supports a format handles it.
	 */
	private final WsServerModule[] _modules;

	/**
	 * Created or fetched lazily by bus() on the first start and kept afterwards, across restarts
	 * too.
	 */
	private Bus _bus;

	/**
	 * Keyed by service id; replaced as a whole by startServer and stopServer and read only under
	 * this object's lock.
	 */
	private Map<String, WsService> _services = Collections.emptyMap();

	/**
	 * Non-empty once an endpoint is published; startServer uses this as its already-started test.
	 */
	private final List<EndpointImpl> _endpoints = new ArrayList<EndpointImpl>();

	public WsProxyServerImpl(Configuration pConfiguration, Index pIndex, WsServerModule[] pModules) {
		_configuration = pConfiguration;
		_index = pIndex;
		_modules = pModules == null ? new WsServerModule[0] : pModules;
		// Registering here lets LOAD and UNLOAD index events reach onEvent from construction on.
		_index.addListener(this);
	}

	@Override
	public Collection<WsFeature> getSupportedFeatures() {
		return Collections.emptyList();
	}

	@Override
	public Collection<FormatEnum> getSupportedTypes() {
		Collection<FormatEnum> types = new LinkedHashSet<FormatEnum>();
		for (WsServerModule module : _modules) {
			for (String type : module.getSupportedType()) {
				for (FormatEnum f : FormatEnum.values()) {
					// A type string counts only if it equals a FormatEnum constant name exactly;
					// unknown strings are dropped, and the set removes duplicates while keeping
					// module order.
					if (f.name().equals(type)) {
						types.add(f);
					}
				}
			}
		}
		return types;
	}

	/** The service whose namespace is the given URI, or whose path ends it. */
	@Override
	public synchronized WsService getService(URI co) throws WsServerException {
		for (WsService s : _services.values()) {
			String path = co.getPath();
			if (co.equals(s.getNamespace()) || (path != null && (path.equals(s.getPath()) || path.endsWith("/" + s.getPath())))) {
				return s;
			}
		}
		throw new WsServerException("No web service for " + co);
	}

	@Override
	public synchronized void startServer(Project project) throws WsServerException {
		// Starting while endpoints exist does nothing, which is why a restart has to stop first.
		if (!_endpoints.isEmpty()) {
			return;
		}
		if (!hasWsServer()) {
			LOG.info("The project has no web services server");
			return;
		}
		Map<String, WsService> services = findServices();
		StringBuilder failed = new StringBuilder();
		// CXF looks some things up on the thread's bus while publishing
		Bus previous = BusFactory.getAndSetThreadDefaultBus(bus());
		try {
			for (WsService s : services.values()) {
				try {
					EndpointImpl ep = new EndpointImpl(_bus, new WsEndpointImpl(this, s));
					String ns = s.getNamespace().toString();
					// Names derive from namespace and id: namespace urn:a and id orders give
					// service {urn:a}orders and port {urn:a}ordersPort.
					ep.setServiceName(new QName(ns, s.getId()));
					ep.setEndpointName(new QName(ns, s.getId() + "Port"));
					// The address is relative, so it is resolved under the servlet's destination
					// rather than opening its own listener.
					ep.publish("/" + s.getPath());
					_endpoints.add(ep);
					String address = ep.getServer().getEndpoint().getEndpointInfo().getAddress();
					// Only an absolute address yields a WSDL URL; a relative one leaves the
					// description's URL unset.
					if (address != null && address.contains("://")) {
						s.getDescription().setURL(new URL(address + "?wsdl"));
					}
					LOG.info("Web service {} published", s);
				} catch (Exception e) {
					LOG.error("Web service " + s + " cannot be published", e);
					// A failing service is logged and skipped so the others still get published;
					// its id is collected for the exception below.
					failed.append(' ').append(s.getId());
				}
			}
		} finally {
			// Restoring the previous thread bus in finally leaves this thread's default bus as it
			// was, even when publishing throws.
			BusFactory.setThreadDefaultBus(previous);
		}
		// Holds every service found, including those whose publishing failed.
		_services = services;
		if (failed.length() > 0) {
			// Thrown after the successful endpoints are already live; they stay published.
			throw new WsServerException("Web services not published:" + failed);
		}
	}

	@Override
	public synchronized void restartServer(Project project) throws WsServerException {
		// Both calls run under this object's reentrant lock, so no other synchronized caller sees
		// the server between stop and start.
		stopServer();
		startServer(project);
	}

	@Override
	public synchronized void stopServer() throws WsServerException {
		for (EndpointImpl ep : _endpoints) {
			try {
				ep.stop();
			} catch (Exception e) {
				// A failing stop is only logged, so the remaining endpoints are still stopped and
				// the list is cleared.
				LOG.warn("Endpoint {} not stopped: {}", ep.getAddress(), e.getMessage());
			}
		}
		_endpoints.clear();
		_services = Collections.emptyMap();
	}

	/** Hands the request to the first module supporting the service's format; else a fault document. */
	@Override
	public WsResponse doRequest(WsRequest wsRequest) {
		WsService service;
		// Only the map lookup is locked; the module call runs outside the lock, so a long request
		// does not block start or stop.
		synchronized (this) {
			service = wsRequest.getId() == null ? null : _services.get(wsRequest.getId());
		}
		if (service == null) {
			return fault(wsRequest, "Unknown web service " + wsRequest.getId());
		}
		for (WsServerModule module : _modules) {
			if (module.isSupported(service.getFormat().name())) {
				return module.newRequest(wsRequest);
			}
		}
		// Unknown services and unsupported formats return a fault document as an ordinary
		// response, not an exception.
		return fault(wsRequest, "No module serves " + service.getFormat());
	}

	private static WsResponse fault(WsRequest pRequest, String pMessage) {
		// Ampersands are escaped first so the entities added next are not escaped twice; a message
		// a<b becomes a&lt;b.
		String xml = "<BMFault><errorMsg>" + pMessage.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				+ "</errorMsg><errorType>" + WsServerException.class.getName() + "</errorType></BMFault>";
		// A null request id appears as the text null.
		return new WsResponseImpl(String.valueOf(pRequest.getId()), new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	/** False only when the project metadata says has.ws.server=false. */
	private boolean hasWsServer() {
		try {
			// A missing metadata unit, a missing property or an unreadable unit all count as
			// having a server; false in any letter case disables it.
			if (_index.containsPsmUnit(ProjectMetadataConstants.PROJECT_METADATA)) {
				String v = _index.getPsmUnit(ProjectMetadataConstants.PROJECT_METADATA).asProperties("UTF-8")
						.getProperty(ProjectMetadataConstants.HAS_WS_SERVER);
				return !"false".equalsIgnoreCase(v);
			}
		} catch (Exception e) {
			LOG.warn("Project metadata cannot be read: {}", e.getMessage());
		}
		return true;
	}

	/** The CSQL queries whose WS configuration enables at least one operation. */
	private Map<String, WsService> findServices() {
		Map<String, WsService> services = new LinkedHashMap<String, WsService>();
		// Each unit is read inside its own try, so an error in one unit skips only that unit's
		// remaining queries.
		for (PsmUnit unit : _index.getPsmUnitsByType(FormatEnum.CSQL.name())) {
			try {
				Model model = unit.asRDF();
				for (Element q : model.findByType(R2bHelper.C_CSQL_QUERY)) {
					Triple cfg = model.findOne(q, R2bHelper.P_CSQL_WS_CONFIGURATION, null);
					// A query needs a configuration in which at least one of the four operation
					// flags is set.
					if (cfg == null || !(isTrue(model, cfg.getObject(), R2bHelper.P_CSQL_SELECT_OPERATION)
							|| isTrue(model, cfg.getObject(), R2bHelper.P_CSQL_INSERT_OPERATION)
							|| isTrue(model, cfg.getObject(), R2bHelper.P_CSQL_UPDATE_OPERATION)
							|| isTrue(model, cfg.getObject(), R2bHelper.P_CSQL_DELETE_OPERATION))) {
						continue;
					}
					URIRef query = q.asURIRef();
					Triple ns = model.findOne(q, R2bHelper.P_CRE_NAMESPACE, null);
					// A literal namespace property wins; otherwise the namespace part of the query
					// URI is used.
					String namespace = ns != null && ns.getObject().isLiteral() ? ns.getObject().asLiteral().getValue() : query.getNS();
					String id = query.getLocalName();
					// Id and path are both the query's local name, so a query with the same local
					// name in a later unit replaces the earlier one while keeping its position in
					// the map.
					services.put(id, new WsServiceImpl(id, id, new URI(namespace), FormatEnum.CSQL, new WsServiceDescriptionImpl(null, FormatEnum.WSDL)));
				}
			} catch (Exception e) {
				LOG.error("CSQL unit " + unit.getId() + " cannot be read for web services", e);
			}
		}
		return services;
	}

	private static boolean isTrue(Model pModel, Element pConfig, Element pOperation) {
		Triple t = pModel.findOne(pConfig, pOperation, null);
		// Only a literal whose trimmed value is true in any case counts, so " TRUE " enables an
		// operation, while a missing triple or a URI object does not.
		return t != null && t.getObject().isLiteral() && "true".equalsIgnoreCase(t.getObject().asLiteral().getValue().trim());
	}

	/** The bus the {@link WsServlet} serves: taken from the servlet context, or made and put there. */
	private Bus bus() {
		if (_bus == null) {
			ServletContext sc = _configuration == null ? null : _configuration.getServletContext();
			// Locking the servlet context, which WsServlet also locks, lets whichever comes first
			// create the bus and the other reuse it; without a context the bus stays private to
			// this server.
			synchronized (sc == null ? this : sc) {
				Object b = sc == null ? null : sc.getAttribute(BUS_ATTRIBUTE);
				if (b instanceof Bus) {
					_bus = (Bus) b;
				} else {
					_bus = BusFactory.newInstance().createBus();
					// The servlet destination factory makes published endpoints reachable through
					// the servlet instead of a separate HTTP listener.
					_bus.setExtension(new ServletDestinationFactory(), HttpDestinationFactory.class);
					if (sc != null) {
						sc.setAttribute(BUS_ATTRIBUTE, _bus);
					}
				}
			}
			// the Spring class unwrapper of CXF 3.5 calls a method Spring 3.0 lacks
			_bus.setProperty(ClassHelper.USE_DEFAULT_CLASS_HELPER, Boolean.TRUE);
		}
		return _bus;
	}

	@Override
	public void onEvent(IndexEvent event) {
		try {
			if (event.getType() == IndexEventType.LOAD) {
				// The active project is passed when a web context exists, else null; startServer
				// does not read it.
				startServer(_configuration.getWebContext() == null ? null : _configuration.getWebContext().getActiveProject());
			} else if (event.getType() == IndexEventType.UNLOAD) {
				stopServer();
			}
		} catch (Exception e) {
			// Failures here are only logged; unlike the deploy listener below, nothing is
			// rethrown.
			LOG.error("Web services server: " + e.getMessage(), e);
		}
	}

	@Override
	public void onEvent(DeployEvent event, Project project) throws Exception {
		// Only the end of a deploy triggers a restart; other deploy events are ignored, and
		// restart failures propagate to the caller.
		if (event.getType() == DeployEventType.DEPLOY_END) {
			restartServer(project);
		}
	}

	@Override
	public String getDeployPhase() {
		// Label of the deploy step this listener handles.
		return "Publishing web services";
	}

	@Override
	public String getInfoMsg() {
		// No info message is reported.
		return null;
	}

	@Override
	public String getInfoMsgHeader() {
		return null;
	}
}
