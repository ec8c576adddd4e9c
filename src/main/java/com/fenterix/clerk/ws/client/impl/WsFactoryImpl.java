package com.fenterix.clerk.ws.client.impl;

import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.conf.WebContext;
import com.fenterix.clerk.conf.WsConf;
import com.fenterix.clerk.conf.WsDeclaredHost;
import com.fenterix.clerk.devcycle.event.DeployEvent;
import com.fenterix.clerk.devcycle.event.DeployEventType;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.IndexEvent;
import com.fenterix.clerk.psm.api.PsmUnit;
import com.fenterix.clerk.rdfxml.RDFXMLMapperService;
import com.fenterix.clerk.ws.WsFactory;
import com.fenterix.clerk.ws.WsFactoryException;
import com.fenterix.clerk.ws.WsInvoker;
import com.fenterix.project.beans.FormatEnum;

import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.Service;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * Creates SOAP invokers for the WSDL units of the loaded index. A service is named by the id of its
 * WSDL unit, by its qualified name "{ns}local" or by its local name. Hosts are declared-host ids of
 * the active project's WsConf, or literal URLs. Parsed WSDLs are cached per unit until the index or
 * a deploy changes them.
 */
public class WsFactoryImpl implements WsFactory {

	private static final Logger LOG = LoggerFactory.getLogger(WsFactoryImpl.class);

	/** Type of the PSM units holding a WSDL document. */
	public static final String WSDL_TYPE = FormatEnum.WSDL.name();

	private final Configuration _configuration;

	private final Index _index;

	private final RDFXMLMapperService _mapper;

	/** Parsed WSDL definitions, by unit id. */
	private final Map<String, Definition> _definitions = new HashMap<String, Definition>();

	public WsFactoryImpl(Configuration pConfiguration, Index pIndex, RDFXMLMapperService pMapper) {
		_configuration = pConfiguration;
		_index = pIndex;
		_mapper = pMapper;
		// Registered so that index events reach onEvent and clear the parsed-WSDL cache.
		_index.addListener(this);
	}

	@Override
	public WsInvoker newInvoker(String wsdl) throws WsFactoryException {
		return newInvoker(wsdl, null, false);
	}

	/**
	 * @param pValidate when set, declared hosts that do not answer are skipped
	 */
	@Override
	public WsInvoker newInvoker(String pService, String[] pEndpoints, boolean pValidate) throws WsFactoryException {
		if (pService == null || pService.isEmpty()) {
			throw new WsFactoryException("No web service named");
		}
		Service service = null;
		// A unit id is matched before any service name. The WSDL's first service, in the order its
		// service map yields, is used.
		if (_index.containsPsmUnit(pService)) {
			Collection<?> services = getDefinition(pService).getAllServices().values();
			if (services.isEmpty()) {
				throw new WsFactoryException("WSDL " + pService + " declares no service");
			}
			service = (Service) services.iterator().next();
		} else {
			// Otherwise every WSDL unit is parsed and cached until a service matches, by
			// "{ns}local" or by local name alone. The first match in index order wins, so equal
			// local names in two WSDLs resolve to one of them.
			for (PsmUnit unit : _index.getPsmUnitsByType(WSDL_TYPE)) {
				Definition d = getDefinition(unit.getId());
				for (Object o : d.getAllServices().values()) {
					Service s = (Service) o;
					if (pService.equals(s.getQName().toString()) || pService.equals(s.getQName().getLocalPart())) {
						service = s;
						break;
					}
				}
				if (service != null) {
					break;
				}
			}
			if (service == null) {
				throw new WsFactoryException("Unknown web service " + pService);
			}
		}
		WsConf conf = getWsConf();
		return new WsInvokerImpl(service, endpoints(pEndpoints, pValidate, conf), conf, _mapper);
	}

	/** @return the URLs to try in order; empty to use the WSDL's address */
	private List<String> endpoints(String[] pHosts, boolean pValidate, WsConf pConf) throws WsFactoryException {
		List<String> urls = new ArrayList<String>();
		// No hosts means the invoker uses the WSDL's own address.
		if (pHosts == null) {
			return urls;
		}
		boolean declared = false;
		for (String host : pHosts) {
			// Empty entries and the literal "null" are skipped and do not count as asked-for
			// hosts, so an array holding only these behaves like none.
			if (host == null || host.isEmpty() || "null".equals(host)) {
				continue;
			}
			declared = true;
			// A declared-host id maps to its configured URL, and any other string is taken as a
			// URL as it is. A declared host with an empty value adds nothing.
			if (pConf != null && pConf.hasWsDeclaredHost(host)) {
				try {
					WsDeclaredHost dh = pConf.getDeclaredHost(host);
					if (pValidate && !dh.isAvailable()) {
						LOG.warn("Host {} is not available, skipped", host);
						continue;
					}
					if (dh.getValue() != null && !dh.getValue().isEmpty()) {
						urls.add(dh.getValue());
					}
				} catch (Exception e) {
					throw new WsFactoryException("Declared host " + host + " cannot be read", e);
				}
			} else {
				urls.add(host);
			}
		}
		// Hosts were asked for but all were skipped or empty. Failing here keeps the call from
		// going to the WSDL address instead.
		if (declared && urls.isEmpty()) {
			throw new WsFactoryException("None of the hosts " + java.util.Arrays.toString(pHosts) + " can be used");
		}
		return urls;
	}

	private WsConf getWsConf() {
		WebContext wctx = _configuration == null ? null : _configuration.getWebContext();
		Project project = wctx == null ? null : wctx.getActiveProject();
		return project == null ? null : project.getWsConf();
	}

	private Definition getDefinition(String pUnitId) throws WsFactoryException {
		// Parsing happens under the lock, so concurrent callers parse a unit once; callers for
		// other units wait meanwhile.
		synchronized (_definitions) {
			Definition def = _definitions.get(pUnitId);
			if (def == null) {
				def = parse(pUnitId);
				_definitions.put(pUnitId, def);
			}
			return def;
		}
	}

	/** Parses a WSDL unit; imports and schemas are resolved against the unit's location. */
	private Definition parse(String pUnitId) throws WsFactoryException {
		try {
			PsmUnit unit = _index.getPsmUnit(pUnitId);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			// Secure processing makes the parser apply its resource limits, such as bounds on
			// entity expansion.
			dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			Document doc;
			InputStream in = unit.asStream();
			try {
				doc = dbf.newDocumentBuilder().parse(in);
			} finally {
				in.close();
			}
			// The location is the base URI that relative imports and schema locations resolve
			// against; without one they stay unresolved.
			URI base = unit.getLocation() != null ? unit.getLocation().toURI() : null;
			WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
			// Verbose off keeps the WSDL reader from printing progress to standard output.
			reader.setFeature("javax.wsdl.verbose", false);
			return reader.readWSDL(base == null ? null : base.toString(), doc);
		} catch (Exception e) {
			throw new WsFactoryException("Cannot read the WSDL unit " + pUnitId, e);
		}
	}

	private void clear() {
		synchronized (_definitions) {
			_definitions.clear();
		}
	}

	/** Any change of the index may replace a WSDL unit. */
	@Override
	public void onEvent(IndexEvent event) {
		clear();
	}

	/** The deploy may have rewritten hosts, timeout and binding of the project. */
	@Override
	public void onEvent(DeployEvent event, Project project) throws Exception {
		// Only the end of a deploy clears the cache; other deploy events leave it.
		if (event.getType() == DeployEventType.DEPLOY_END) {
			clear();
		}
	}

	@Override
	public String getDeployPhase() {
		return "Configuring web service clients";
	}

	@Override
	public String getInfoMsg() {
		return null;
	}

	@Override
	public String getInfoMsgHeader() {
		return null;
	}
}
