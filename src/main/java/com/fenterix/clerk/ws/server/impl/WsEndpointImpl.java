/*
 * Bridges the JAX-WS runtime to the local server. invoke serializes the payload to bytes and wraps
 * them, with the service and a URI taken from the SOAPAction, into a request. It passes the
 * request to the server's doRequest and copies the returned stream into the reply Source. A
 * missing response becomes a WsServerException, which invoke turns into a SOAP fault built from
 * the exception's properties. The injected context is read only to find the SOAPAction header.
 */
package com.fenterix.clerk.ws.server.impl;

import com.fenterix.clerk.ws.WsFaultPropertyEnum;
import com.fenterix.clerk.ws.server.WsEndpoint;
import com.fenterix.clerk.ws.server.WsServerException;
import com.fenterix.clerk.ws.server.request.WsRequest;
import com.fenterix.clerk.ws.server.request.WsRequestImpl;
import com.fenterix.clerk.ws.server.response.WsResponse;
import com.fenterix.clerk.ws.server.service.WsService;
import com.fenterix.sw.elements.Element;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPFault;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.ws.Provider;
import javax.xml.ws.Service;
import javax.xml.ws.ServiceMode;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceProvider;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.soap.SOAPFaultException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The SOAP endpoint of one service of the local server: the body's element goes, as a stream with
 * nothing before its root, to the server's module, and the module's answer is the reply body.
 */
@WebServiceProvider
@ServiceMode(Service.Mode.PAYLOAD)
// Provider<Source> named first: CXF reads the payload type only from a direct Provider<T> interface
public class WsEndpointImpl implements Provider<Source>, WsEndpoint<Source> {

	private static final Logger LOG = LoggerFactory.getLogger(WsEndpointImpl.class);

	/**
	 * Every request this endpoint receives is routed through this server; the endpoint itself
	 * keeps no per-request state.
	 */
	private final WsProxyServerImpl server;

	private final WsService service;

	@Resource
	private WebServiceContext context;

	public WsEndpointImpl(WsProxyServerImpl server, WsService service) {
		this.server = server;
		this.service = service;
	}

	@Override
	public Source invoke(Source request) {
		// The payload is fully buffered before the call, so the module reads a plain byte stream
		// independent of the runtime's Source.
		WsRequest wsReq = createRequest(action(), new ByteArrayInputStream(serialize(request)));
		try {
			WsResponse wsResp = createResponse(wsReq);
			InputStream in = wsResp.getResponse();
			try {
				// The response is copied into memory so the module's stream can be closed in the
				// finally block before the Source is returned.
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				// Copies until read returns -1 at end of stream.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				return new StreamSource(new ByteArrayInputStream(out.toByteArray()));
			} finally {
				in.close();
			}
		} catch (WsServerException e) {
			LOG.warn("Request to {} failed: {}", service.getId(), e.getMessage());
			try {
				// createResponseFault ends by throwing a SOAPFaultException, an unchecked
				// exception that leaves this method and becomes the fault reply; only when the
				// fault itself cannot be built is the original exception wrapped instead.
				createResponseFault(wsReq, e.getProps());
			} catch (WsServerException e2) {
				throw new WebServiceException(e);
			}
			throw new WebServiceException(e);
		} catch (java.io.IOException e) {
			throw new WebServiceException(e);
		}
	}

	@Override
	public WsResponse createResponse(WsRequest wsReq) throws WsServerException {
		WsResponse resp = server.doRequest(wsReq);
		// A null response or a response without a stream counts as no answer, so invoke reports it
		// as a fault instead of returning an empty body.
		if (resp == null || resp.getResponse() == null) {
			throw new WsServerException("No response from service " + service.getId());
		}
		return resp;
	}

	@Override
	public WsRequest createRequest(URI action, InputStream requestStream) {
		return new WsRequestImpl(service, action, requestStream);
	}

	/**
	 * Throws the SOAP fault made of the given properties (Code, Reason, and Actor or else Role),
	 * which the JAX-WS runtime sends back to the caller.
	 */
	@Override
	public WsResponse createResponseFault(WsRequest wsReq, Map<WsFaultPropertyEnum, Element> props) throws WsServerException {
		try {
			Element code = props == null ? null : props.get(WsFaultPropertyEnum.Code);
			// Defaults to the SOAP 1.1 Server code when no Code property is given.
			QName faultCode = new QName(SOAPConstants.URI_NS_SOAP_1_1_ENVELOPE, "Server");
			if (code != null && !code.isLiteral()) {
				// A URI code keeps its own namespace, so a URIRef with namespace urn:x# and local
				// name Busy gives the QName {urn:x#}Busy; a literal such as Client is put in the
				// SOAP 1.1 envelope namespace instead.
				faultCode = new QName(code.asURIRef().getNS(), code.asURIRef().getLocalName());
			} else if (code != null) {
				faultCode = new QName(SOAPConstants.URI_NS_SOAP_1_1_ENVELOPE, code.asLiteral().getValue());
			}
			String reason = text(props, WsFaultPropertyEnum.Reason);
			// Without a Reason property the fault string names the request id, for example Request
			// to orders failed.
			SOAPFault fault = SOAPFactory.newInstance().createFault(reason != null ? reason : "Request to " + wsReq.getId() + " failed", faultCode);
			String actor = text(props, WsFaultPropertyEnum.Actor);
			// Actor takes precedence; Role is consulted only when Actor is absent.
			if (actor == null) {
				actor = text(props, WsFaultPropertyEnum.Role);
			}
			if (actor != null) {
				fault.setFaultActor(actor);
			}
			throw new SOAPFaultException(fault);
		} catch (javax.xml.soap.SOAPException e) {
			throw new WsServerException(e);
		}
	}

	private static String text(Map<WsFaultPropertyEnum, Element> props, WsFaultPropertyEnum key) {
		Element e = props == null ? null : props.get(key);
		// Literals give their value and URI references their full URI; a missing map or key gives
		// null.
		return e == null ? null : e.isLiteral() ? e.asLiteral().getValue() : e.asURIRef().getURI();
	}

	/** The SOAPAction of the request, else the service's namespace. */
	private URI action() {
		try {
			if (context != null) {
				@SuppressWarnings("unchecked")
				Map<String, List<String>> headers = (Map<String, List<String>>) context.getMessageContext().get(MessageContext.HTTP_REQUEST_HEADERS);
				List<String> values = headers == null ? null : headers.get("SOAPAction");
				if (values != null && !values.isEmpty()) {
					// Quotes are stripped, so a header value of "urn:x:get" becomes urn:x:get; an
					// empty or all-quote value falls back to the namespace.
					String a = values.get(0).replace("\"", "").trim();
					if (!a.isEmpty()) {
						return new URI(a);
					}
				}
			}
		} catch (Exception e) {
			// Any failure above, such as a missing message context or a value that is not a valid
			// URI, is only logged at debug level and the namespace is used.
			LOG.debug("No usable SOAPAction: {}", e.getMessage());
		}
		return service.getNamespace();
	}

	/** The body element as bytes, with no declaration, comment or space before its root. */
	private static byte[] serialize(Source pSource) {
		try {
			// An identity transformer copies the Source unchanged into UTF-8 bytes.
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			t.transform(pSource, new StreamResult(out));
			return out.toByteArray();
		} catch (Exception e) {
			// An unreadable payload stops invoke before any request is built.
			throw new WebServiceException("Request cannot be read", e);
		}
	}
}
