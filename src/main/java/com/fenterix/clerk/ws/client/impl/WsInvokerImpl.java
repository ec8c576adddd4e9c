/*
 * Sends the first message of a payload to one SOAP operation and maps the reply back. invoke picks
 * a port with choosePort, an operation with chooseOperation and the input and output elements with
 * element, then renders the request XML through the mapper; urls turns the given endpoints into
 * the list to try. Without a configured provider, each URL gets a new JAX-WS Dispatch until one
 * answers. With a provider, callProvider builds the SOAP message itself and targets only the first
 * URL. Both paths read the reply element back into a Model in toPayload.
 */
package com.fenterix.clerk.ws.client.impl;

import com.fenterix.clerk.conf.WsConf;
import com.fenterix.clerk.conf.WsConfProperties;
import com.fenterix.clerk.rdfxml.MapperException;
import com.fenterix.clerk.rdfxml.RDFXMLMapperService;
import com.fenterix.clerk.ws.Message;
import com.fenterix.clerk.ws.Payload;
import com.fenterix.clerk.ws.WsBindingType;
import com.fenterix.clerk.ws.WsInvoker;
import com.fenterix.clerk.ws.WsInvokerException;
import com.fenterix.clerk.ws.client.provider.WsProvider;
import com.fenterix.clerk.ws.client.provider.WsProviderException;
import com.fenterix.clerk.ws.handler.ReceiveHandler;
import com.fenterix.clerk.ws.handler.SendHandler;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.URIRef;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.BindingOperation;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.extensions.soap12.SOAP12Address;
import javax.wsdl.extensions.soap12.SOAP12Operation;
import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.Detail;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Service;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.soap.SOAPBinding;
import javax.xml.ws.soap.SOAPFaultException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;

/**
 * Calls one operation of a WSDL service (document/literal) through a JAX-WS Dispatch in payload
 * mode. The request element is written from the message's Model by the RDF-to-XML mapper of the
 * operation's input element; the reply element is read back into a Model by the XML-to-RDF mapper
 * of the output element. Several endpoints are tried in order; a SOAP fault is passed on as it is.
 */
public class WsInvokerImpl implements WsInvoker {

	private static final Logger LOG = LoggerFactory.getLogger(WsInvokerImpl.class);

	/**
	 * The WSDL service whose ports and operations every call is resolved against.
	 */
	private final javax.wsdl.Service _service;

	/**
	 * Already resolved from declared hosts by the factory; may be empty but is iterated without a
	 * null check.
	 */
	private final List<String> _endpoints;

	/**
	 * May be null; each reader of it then falls back to a default: SOAP 1.1 port choice, default
	 * timeout, no provider.
	 */
	private final WsConf _conf;

	private final RDFXMLMapperService _mapper;

	/**
	 * @param pEndpoints URLs to try in order; empty to use the address of the WSDL port
	 * @param pConf the active project's settings, or null
	 */
	public WsInvokerImpl(javax.wsdl.Service pService, List<String> pEndpoints, WsConf pConf, RDFXMLMapperService pMapper) {
		_service = pService;
		_endpoints = pEndpoints;
		_conf = pConf;
		_mapper = pMapper;
	}

	@Override
	public Payload call(Payload payload) throws WsInvokerException {
		return invoke(payload, false);
	}

	/** One-way: nothing is awaited and the returned payload holds no messages. */
	@Override
	public Payload send(Payload payload) throws WsInvokerException {
		return invoke(payload, true);
	}

	@Override
	public Payload send(Payload payload, SendHandler handler) throws WsInvokerException {
		throw new WsInvokerException("not supported");
	}

	@Override
	public Payload receive(ReceiveHandler handler) throws WsInvokerException {
		throw new WsInvokerException("not supported");
	}

	@Override
	public Payload receive() throws WsInvokerException {
		throw new WsInvokerException("not supported");
	}

	private Payload invoke(Payload pPayload, boolean pOneWay) throws WsInvokerException {
		// Only the first message is ever sent; an empty data array is rejected here instead of
		// failing on the index below.
		if (pPayload.getData().length == 0) {
			throw new WsInvokerException("No message to send");
		}
		Message msg = pPayload.getData()[0];
		Port port = choosePort();
		// The binding follows the chosen port's address element and decides both the JAX-WS
		// binding id and the SOAP protocol version of a provider message.
		boolean soap12 = address(port) instanceof SOAP12Address;
		BindingOperation bop = chooseOperation(port, msg.getId());
		Operation op = bop.getOperation();
		// The input element is required: element throws when the operation has no input. The
		// output is optional; a null out turns the call into one-way below.
		QName in = element(op.getInput() == null ? null : op.getInput().getMessage(), "input", op);
		QName out = op.getOutput() == null ? null : element(op.getOutput().getMessage(), "output", op);
		String action = soapAction(bop);

		String xml;
		try {
			// The request body comes only from the RDF-to-XML mapper of the input element, so the
			// message content must be a Model.
			xml = _mapper.getRdf2Xml(new URIRef(in.getNamespaceURI(), in.getLocalPart())).getXML((Model) msg.getContent());
		} catch (MapperException e) {
			throw new WsInvokerException(e);
		}
		LOG.debug("Request to {} ({}): {}", new Object[] { _service.getQName(), op.getName(), xml });

		// Never empty: urls throws when neither endpoints nor a WSDL address exist, which makes
		// urls.get(0) on the provider path valid.
		List<String> urls = urls(port);
		// A provider takes over completely and gets only the first URL, so the later endpoints are
		// not tried on that path.
		if (hasProvider()) {
			return callProvider(xml, soap12, action, urls.get(0), out);
		}
		WebServiceException last = null;
		for (String url : urls) {
			try {
				// A new Service and port are built for each URL, so a failed endpoint leaves no
				// state behind for the next attempt.
				Service svc = Service.create(_service.getQName());
				QName portName = new QName(_service.getQName().getNamespaceURI(), port.getName());
				svc.addPort(portName, soap12 ? SOAPBinding.SOAP12HTTP_BINDING : SOAPBinding.SOAP11HTTP_BINDING, url);
				Dispatch<Source> dispatch = svc.createDispatch(portName, Source.class, Service.Mode.PAYLOAD);
				Map<String, Object> rc = dispatch.getRequestContext();
				// SOAPAction is set only when the binding declares a non-empty one; otherwise the
				// request context is left as it is.
				if (action != null && !action.isEmpty()) {
					rc.put(BindingProvider.SOAPACTION_USE_PROPERTY, Boolean.TRUE);
					rc.put(BindingProvider.SOAPACTION_URI_PROPERTY, action);
				}
				// The same value serves as both receive and connection timeout of the CXF
				// transport.
				long timeout = timeout();
				rc.put(org.apache.cxf.message.Message.RECEIVE_TIMEOUT, timeout);
				rc.put(org.apache.cxf.message.Message.CONNECTION_TIMEOUT, timeout);
				Source request = new StreamSource(new StringReader(xml));
				// Both an explicit send and an operation without output skip waiting for a reply.
				if (pOneWay || out == null) {
					dispatch.invokeOneWay(request);
					return new Payload(Payload.NO_MESSAGES);
				}
				Source reply = dispatch.invoke(request);
				return reply == null ? new Payload(Payload.NO_MESSAGES) : toPayload(toString(reply), out);
			} catch (SOAPFaultException e) {
				throw e;
			} catch (WebServiceException e) {
				LOG.warn("Call to {} failed: {}", url, e.getMessage());
				last = e;
			}
		}
		// Reached only when every URL failed with a non-fault WebServiceException.
		throw new WsInvokerException("No endpoint of " + _service.getQName() + " answered", last);
	}

	/**
	 * The resulting message is named by the output element's local name, mirroring the input
	 * element match that chooseOperation uses for the message id.
	 */
	private Payload toPayload(String pXml, QName pElement) throws WsInvokerException {
		LOG.debug("Response: {}", pXml);
		try {
			Model model = _mapper.getXml2Rdf(new URIRef(pElement.getNamespaceURI(), pElement.getLocalPart())).getRdf(pXml);
			return new Payload(new Message[] { new Message(pElement.getLocalPart(), model) });
		} catch (MapperException e) {
			throw new WsInvokerException(e);
		}
	}

	/** The SOAP 1.1 port, or the SOAP 1.2 one; with both, the configured default binding decides. */
	private Port choosePort() throws WsInvokerException {
		// Only the first port of each SOAP version in the map's iteration order is kept; ports
		// without a SOAP address are ignored.
		Port soap11 = null;
		Port soap12 = null;
		for (Object o : _service.getPorts().values()) {
			Port p = (Port) o;
			Object address = address(p);
			if (address instanceof SOAPAddress && soap11 == null) {
				soap11 = p;
			} else if (address instanceof SOAP12Address && soap12 == null) {
				soap12 = p;
			}
		}
		if (soap11 != null && soap12 != null) {
			WsBindingType binding = WsConfProperties.WS_CLIENT_DEFAULT_BINDING_DEFAULT_VALUE;
			try {
				if (_conf != null && _conf.hasDefaultBinding()) {
					binding = _conf.getDefaultBinding();
				}
			} catch (Exception e) {
				LOG.warn("Default binding cannot be read: {}", e.getMessage());
			}
			// Any binding value other than SOAP12, including the default when the setting cannot
			// be read, picks the SOAP 1.1 port.
			return binding == WsBindingType.SOAP12 ? soap12 : soap11;
		} else if (soap11 != null || soap12 != null) {
			return soap11 != null ? soap11 : soap12;
		}
		throw new WsInvokerException("Service " + _service.getQName() + " has no SOAP port");
	}

	/**
	 * Returns the first SOAP 1.1 or 1.2 address element of the port, or null when it has neither.
	 */
	private static Object address(Port pPort) {
		for (Object e : pPort.getExtensibilityElements()) {
			if (e instanceof SOAPAddress || e instanceof SOAP12Address) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Called only for the port that choosePort returned, which always has one of the two address
	 * types.
	 */
	private static String addressUri(Port pPort) {
		Object a = address(pPort);
		return a instanceof SOAPAddress ? ((SOAPAddress) a).getLocationURI() : ((SOAP12Address) a).getLocationURI();
	}

	/**
	 * The operation whose input element has the message id as local name, else the one named so,
	 * else the only one.
	 */
	private BindingOperation chooseOperation(Port pPort, String pId) throws WsInvokerException {
		List<?> bops = pPort.getBinding().getBindingOperations();
		BindingOperation byName = null;
		// The element match wins anywhere in the list. For example, if operation "A" is named like
		// the id but operation "B" takes an element with that local name, B is returned.
		for (Object o : bops) {
			BindingOperation bop = (BindingOperation) o;
			Operation op = bop.getOperation();
			if (op.getInput() != null && op.getInput().getMessage() != null) {
				for (Object p : op.getInput().getMessage().getOrderedParts(null)) {
					QName el = ((Part) p).getElementName();
					if (el != null && el.getLocalPart().equals(pId)) {
						return bop;
					}
				}
			}
			if (byName == null && op.getName().equals(pId)) {
				byName = bop;
			}
		}
		if (byName != null) {
			return byName;
		}
		// With a single operation it is used whatever the message id is.
		if (bops.size() == 1) {
			return (BindingOperation) bops.get(0);
		}
		throw new WsInvokerException("No operation of " + _service.getQName() + " takes " + pId);
	}

	/**
	 * Document/literal only: the first part that names an element is used, and parts defined by
	 * type are skipped.
	 */
	private static QName element(javax.wsdl.Message pMessage, String pWhat, Operation pOp) throws WsInvokerException {
		if (pMessage != null) {
			for (Object p : pMessage.getOrderedParts(null)) {
				if (((Part) p).getElementName() != null) {
					return ((Part) p).getElementName();
				}
			}
		}
		throw new WsInvokerException("The " + pWhat + " of operation " + pOp.getName() + " names no element (document/literal only)");
	}

	/**
	 * Returns the action of the first SOAP 1.1 or 1.2 operation element; null when the binding
	 * operation has none.
	 */
	private static String soapAction(BindingOperation pBop) {
		for (Object e : pBop.getExtensibilityElements()) {
			if (e instanceof SOAPOperation) {
				return ((SOAPOperation) e).getSoapActionURI();
			} else if (e instanceof SOAP12Operation) {
				return ((SOAP12Operation) e).getSoapActionURI();
			}
		}
		return null;
	}

	/** The given endpoints (a URL with no path keeps the WSDL's path), else the WSDL address. */
	private List<String> urls(Port pPort) throws WsInvokerException {
		String wsdlAddress = addressUri(pPort);
		List<String> urls = new ArrayList<String>();
		for (String url : _endpoints) {
			try {
				URI u = new URI(url);
				if ((u.getPath() == null || u.getPath().isEmpty() || "/".equals(u.getPath())) && wsdlAddress != null) {
					URI w = new URI(wsdlAddress);
					u = new URI(u.getScheme(), u.getUserInfo(), u.getHost(), u.getPort(), w.getPath(), w.getQuery(), null);
				}
				urls.add(u.toString());
			} catch (Exception e) {
				throw new WsInvokerException("Bad endpoint " + url, e);
			}
		}
		// No endpoints given means the WSDL's own address is used, which must then be present.
		if (urls.isEmpty()) {
			if (wsdlAddress == null || wsdlAddress.isEmpty()) {
				throw new WsInvokerException("No address for " + _service.getQName());
			}
			urls.add(wsdlAddress);
		}
		return urls;
	}

	private long timeout() throws WsInvokerException {
		try {
			if (_conf != null && _conf.hasRequestTimeout()) {
				// The configured timeout is converted to milliseconds in the configured unit, or
				// in the default unit; for example, 30 in seconds gives 30000.
				return (_conf.hasRequestTimeoutUnit() ? _conf.getRequestTimeoutUnit() : WsConfProperties.WS_CLIENT_TIMEOUT_UNIT_DEFAULT)
						.toMillis(_conf.getRequestTimeout());
			}
		} catch (Exception e) {
			throw new WsInvokerException("Request timeout cannot be read", e);
		}
		// Without a configured timeout the default is returned as it stands, with no unit
		// conversion.
		return WsConfProperties.WS_CLIENT_TIMEOUT_DEFAULT;
	}

	private boolean hasProvider() {
		return _conf != null && _conf.hasProvider();
	}

	/**
	 * The configured provider carries the SOAP message itself. A failure of it is given back to it
	 * (processException); a fault it answers is thrown when it reports business errors as faults,
	 * otherwise the fault details become the payload's exceptions.
	 */
	private Payload callProvider(String pXml, boolean pSoap12, String pAction, String pUrl, QName pOut) throws WsInvokerException {
		try {
			// The provider class is loaded through the thread's context class loader and a new
			// instance is made for each call.
			WsProvider provider = (WsProvider) Class.forName(_conf.getProvider(), true, Thread.currentThread().getContextClassLoader()).newInstance();
			SOAPMessage request = MessageFactory.newInstance(pSoap12 ? SOAPConstants.SOAP_1_2_PROTOCOL : SOAPConstants.SOAP_1_1_PROTOCOL).createMessage();
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			// The request element parsed from the mapper's XML becomes the content of the SOAP
			// body.
			request.getSOAPBody().addDocument(dbf.newDocumentBuilder().parse(new org.xml.sax.InputSource(new StringReader(pXml))));
			if (pAction != null && !pAction.isEmpty()) {
				request.getMimeHeaders().setHeader("SOAPAction", "\"" + pAction + "\"");
			}
			// The target URL reaches the provider only as a property of the message.
			request.setProperty(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, pUrl);
			// Needed so the SOAPAction header and the body are written into the message before the
			// provider reads it.
			request.saveChanges();
			SOAPMessage response;
			try {
				response = provider.processRequest(request);
			} catch (WsProviderException e) {
				// Whatever processException returns is handled as the reply, so it can turn a
				// transport failure into a fault or a normal response.
				response = provider.processException(new WsInvokerException(e), request.getSOAPBody());
			}
			if (response == null) {
				throw new WsInvokerException("The provider gave no response");
			}
			SOAPBody body = response.getSOAPBody();
			if (body.hasFault()) {
				if (provider.faultBusinnessMsg()) {
					throw new SOAPFaultException(body.getFault());
				}
				List<Message> exceptions = new ArrayList<Message>();
				Detail detail = body.getFault().getDetail();
				if (detail != null) {
					for (Iterator<?> it = detail.getDetailEntries(); it.hasNext();) {
						Node entry = (Node) it.next();
						// Each detail entry is mapped by the XML-to-RDF mapper of its own element
						// and named by its local name.
						Model m = _mapper.getXml2Rdf(new URIRef(entry.getNamespaceURI(), entry.getLocalName())).getRdf(toString(new DOMSource(entry)));
						exceptions.add(new Message(entry.getLocalName(), m));
					}
				}
				return new Payload(Payload.NO_MESSAGES, Payload.NO_MESSAGES, exceptions.toArray(new Message[exceptions.size()]));
			}
			// Text nodes such as whitespace before the reply element are skipped; the first
			// element child is the reply.
			Node reply = body.getFirstChild();
			while (reply != null && reply.getNodeType() != Node.ELEMENT_NODE) {
				reply = reply.getNextSibling();
			}
			return reply == null || pOut == null ? new Payload(Payload.NO_MESSAGES) : toPayload(toString(new DOMSource(reply)), pOut);
		} catch (SOAPFaultException | WsInvokerException e) {
			throw e;
		} catch (Exception e) {
			throw new WsInvokerException(e);
		}
	}

	/**
	 * The XML declaration is left out so the mapper receives the bare element.
	 */
	private static String toString(Source pSource) throws WsInvokerException {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter w = new StringWriter();
			t.transform(pSource, new StreamResult(w));
			return w.toString();
		} catch (Exception e) {
			throw new WsInvokerException("Reply cannot be read", e);
		}
	}
}
