/*
 * Publishes a payload-mode SOAP provider on a free local port with its own CXF bus, then runs the
 * page-flow WebService command against it twice. A PSM folder holding one WSDL unit is loaded into
 * IndexImpl. WsFactoryImpl builds clients from that index, a null-answering Configuration and
 * TextMapper, and a stub PageflowContext hands the factory to the command. The first call sends a
 * greet request and reads the mapped greeting from the output container. The second sends the name
 * that makes the provider fault and expects that SOAPFaultException back. The endpoint and bus are
 * stopped in the finally block.
 */
package com.fenterix.clerk.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.impl.commands.ws.WebService;
import com.fenterix.clerk.psm.IndexImpl;
import com.fenterix.clerk.rdfxml.RDF2XMLMapper;
import com.fenterix.clerk.rdfxml.RDFXMLMapperService;
import com.fenterix.clerk.rdfxml.XML2RDFMapper;
import com.fenterix.clerk.ws.client.impl.WsFactoryImpl;
import com.fenterix.clerk.psm.api.IndexEvent;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.mimpl.MemMultiIndexModel;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.SOAPFactory;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.ws.Provider;
import javax.xml.ws.Service;
import javax.xml.ws.ServiceMode;
import javax.xml.ws.WebServiceProvider;
import javax.xml.ws.soap.SOAPFaultException;

import org.apache.cxf.Bus;
import org.apache.cxf.BusFactory;
import org.apache.cxf.common.util.ClassHelper;
import org.apache.cxf.jaxws.EndpointImpl;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * The page-flow WebService command calls a document/literal SOAP service named in a WSDL unit of the
 * index, at the host given by the "host" mapping, and puts the mapped reply into its output
 * variable; a SOAP fault reaches the page flow unwrapped.
 */
public class WebServiceCommandTest {

	/**
	 * Namespace of the WSDL types, of the request and reply elements, and of the RDF properties
	 * TextMapper turns into child elements.
	 */
	static final String NS = "http://example.org/greet/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Payload mode hands invoke only the body content, so the request Source is the greet element,
	 * not the envelope.
	 */
	@WebServiceProvider
	@ServiceMode(Service.Mode.PAYLOAD)
	public static class Greeter implements Provider<Source> {
		@Override
		public Source invoke(Source request) {
			try {
				DOMResult r = new DOMResult();
				// Copies the Source into a DOM, so the namespaced name element can be read
				// whatever kind of Source arrives.
				TransformerFactory.newInstance().newTransformer().transform(request, r);
				String name = ((Document) r.getNode()).getElementsByTagNameNS(NS, "name").item(0).getTextContent();
				// The name nobody yields a Client fault with the string no name, which the test
				// expects to receive unchanged.
				if ("nobody".equals(name)) {
					throw new SOAPFaultException(SOAPFactory.newInstance().createFault("no name", new QName("http://schemas.xmlsoap.org/soap/envelope/", "Client")));
				}
				return new StreamSource(new StringReader("<g:greeting xmlns:g='" + NS + "'><g:text>Hello " + name + "</g:text></g:greeting>"));
			} catch (SOAPFaultException e) {
				throw e;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Test
	public void callsTheServiceAtTheMappedHost() throws Exception {
		int port;
		// Port 0 makes the system pick a free port. The socket is closed at once, so the endpoint
		// can bind that port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		BusFactory.getDefaultBus();
		Bus bus = BusFactory.newInstance().createBus();
		bus.setProperty(ClassHelper.USE_DEFAULT_CLASS_HELPER, Boolean.TRUE);
		EndpointImpl endpoint = new EndpointImpl(bus, new Greeter());
		// The new bus is the thread default only while publishing, so the endpoint is created on
		// it. The previous default is restored right after, for the client calls made later on
		// this thread.
		Bus previous = BusFactory.getAndSetThreadDefaultBus(bus);
		endpoint.publish("http://localhost:" + port + "/greeter");
		BusFactory.setThreadDefaultBus(previous);
		try {
			File psm = tmp.newFolder("psm");
			// One WSDL unit named greeter, pointing at the file written next. Its service Greeter
			// is what the command's SERVICE mapping names.
			Files.write(new File(psm, "index.json").toPath(),
					"{\"greeter\":{\"id\":\"greeter\",\"name\":\"greeter\",\"type\":\"WSDL\",\"ts\":0,\"path\":\"greeter.wsdl\"}}".getBytes(StandardCharsets.UTF_8));
			Files.write(new File(psm, "greeter.wsdl").toPath(), WSDL.getBytes(StandardCharsets.UTF_8));
			IndexImpl index = new IndexImpl();
			index.load(psm);
			// Passing null makes every method of the Configuration stub answer null.
			Configuration conf = proxy(Configuration.class, null);
			WsFactory factory = new WsFactoryImpl(conf, index, new TextMapper());
			PageflowContext ctx = proxy(PageflowContext.class, factory);

			Container out = new Container("out");
			// execute returns true on success. The reply model's root is the resource TextMapper
			// built, typed with the type the command asked the mapper for.
			assertTrue(run(ctx, "Ann", out, port));
			Model reply = out.getValue();
			Element root = reply.getRootNodes().iterator().next();
			// A local name of greeting shows the reply was mapped with the WSDL output element's
			// type, and its text child became a string literal.
			assertEquals("greeting", reply.getType(root).asURIRef().getLocalName());
			assertEquals("Hello Ann", reply.findOne(root, new URIRef(NS, "text"), null).getObject().asLiteral().getValue());

			// The fault must leave execute as a SOAPFaultException that still carries the
			// provider's fault string.
			try {
				run(ctx, "nobody", new Container("out"), port);
				fail("fault expected");
			} catch (SOAPFaultException e) {
				assertEquals("no name", e.getFault().getFaultString());
			}
		} finally {
			endpoint.stop();
			bus.shutdown(true);
		}
	}

	/**
	 * Builds a one-resource request model typed greet, with a string name literal, puts it in the
	 * input container, and maps service, input binding, input, output and host before executing.
	 */
	private static boolean run(PageflowContext ctx, String name, Container out, int port) throws Exception {
		Model m = new MemMultiIndexModel();
		URIRef req = new URIRef("urn:req#1");
		m.setType(req, new URIRef(NS, "greet"));
		m.add(req, new URIRef(NS, "name"), new Literal(name, XSD.STRING));
		Container in = new Container("in");
		in.setValue(m);
		WebService cmd = new WebService();
		// The service is given as a qualified name in {namespace}local form, matching the WSDL's
		// Greeter service.
		cmd.setMapping(WebService.SERVICE, "{" + NS + "}Greeter");
		cmd.setMapping(WebService.INPUT_BINDING, "greet");
		cmd.setMapping(WebService.INPUT, in);
		cmd.setMapping(WebService.OUTPUT, out);
		// a host without a path keeps the WSDL's path (/greeter)
		cmd.setMapping(WebService.HOST, "http://localhost:" + port);
		return cmd.execute(ctx);
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, Object wsFactory) {
		// Every interface method answers null, except getWsFactory, which answers the given
		// factory.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(p, m, a) -> "getWsFactory".equals(m.getName()) ? wsFactory : null);
	}

	/** Test mapper: one element per resource, its literal properties as child elements. */
	static class TextMapper implements RDFXMLMapperService {
		@Override
		public void onEvent(IndexEvent event) {
		}

		@Override
		public XML2RDFMapper getXml2Rdf(URIRef aType) {
			// Parses the reply namespace-aware and turns each child of the root element into a
			// string literal property of one resource, urn:resp#1, typed aType. A parse failure
			// becomes RuntimeException.
			return xml -> {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				dbf.setNamespaceAware(true);
				org.w3c.dom.Element e;
				try {
					e = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				}
				Model m = new MemMultiIndexModel();
				URIRef res = new URIRef("urn:resp#1");
				m.setType(res, aType);
				// Every child node is taken, not only elements. The provider's greeting has no
				// whitespace between tags, so only its text element is mapped.
				for (org.w3c.dom.Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
					m.add(res, new URIRef(c.getNamespaceURI(), c.getLocalName()), new Literal(c.getTextContent(), XSD.STRING));
				}
				return m;
			};
		}

		@Override
		public RDF2XMLMapper getRdf2Xml(URIRef aType) {
			// Writes the first resource of type aType as an element named by the type's local name
			// in its namespace, with each literal property as a child. A greet resource with one
			// name literal becomes a g:greet element with a single g:name child.
			return new RDF2XMLMapper() {
				@Override
				public String getXML(Model m) {
					Element root = m.findByType(aType).iterator().next();
					StringBuilder sb = new StringBuilder("<g:" + aType.getLocalName() + " xmlns:g='" + aType.getNS() + "'>");
					// Only literal objects are written; triples whose object is a reference are
					// skipped.
					for (com.fenterix.sw.elements.Triple t : m.find(root, null, null)) {
						if (t.getObject().isLiteral()) {
							String p = t.getPredicate().asURIRef().getLocalName();
							sb.append("<g:" + p + ">" + t.getObject().asLiteral().getValue() + "</g:" + p + ">");
						}
					}
					return sb.append("</g:" + aType.getLocalName() + ">").toString();
				}

				@Override
				public org.w3c.dom.Node getXML(Model m, org.w3c.dom.Node n) {
					// The DOM variant throws, so this test passes only while the command asks for
					// the string form.
					throw new UnsupportedOperationException();
				}
			};
		}
	}

	/**
	 * Document/literal binding with one operation, sayHello: the input part is the greet element
	 * and the output part the greeting element. The soap:address names port 1, and the HOST
	 * mapping in run supplies the scheme, host and port actually used, while the path /greeter is
	 * kept.
	 */
	static final String WSDL = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
			+ " xmlns:g='" + NS + "' xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='" + NS + "'>"
			+ "<types><xs:schema targetNamespace='" + NS + "' elementFormDefault='qualified'>"
			+ "<xs:element name='greet'><xs:complexType><xs:sequence><xs:element name='name' type='xs:string'/></xs:sequence></xs:complexType></xs:element>"
			+ "<xs:element name='greeting'><xs:complexType><xs:sequence><xs:element name='text' type='xs:string'/></xs:sequence></xs:complexType></xs:element>"
			+ "</xs:schema></types>"
			+ "<message name='greetIn'><part name='p' element='g:greet'/></message>"
			+ "<message name='greetOut'><part name='p' element='g:greeting'/></message>"
			+ "<portType name='GreeterPT'><operation name='sayHello'><input message='g:greetIn'/><output message='g:greetOut'/></operation></portType>"
			+ "<binding name='GreeterB' type='g:GreeterPT'><soap:binding style='document' transport='http://schemas.xmlsoap.org/soap/http'/>"
			+ "<operation name='sayHello'><soap:operation soapAction='urn:sayHello'/><input><soap:body use='literal'/></input>"
			+ "<output><soap:body use='literal'/></output></operation></binding>"
			+ "<service name='Greeter'><port name='GreeterPort' binding='g:GreeterB'><soap:address location='http://localhost:1/greeter'/></port></service>"
			+ "</definitions>";
}
