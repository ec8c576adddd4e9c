/*
 * Loads an index whose only unit is an XSD schema for an order element, and builds an
 * RDFXMLMapperServiceImpl over it. The test reads the XML document into RDF with getXml2Rdf and
 * checks the typed literals, the repeated children and the nil element. It then writes the model
 * back with getRdf2Xml, which must return the original string, and asks for an element that no
 * schema declares.
 */
package com.fenterix.clerk.rdfxml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.psm.IndexImpl;
import com.fenterix.clerk.rdfxml.impl.RDFXMLMapperServiceImpl;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A reply document is read into RDF by the mapper of its element, in the project's STRICT mode with
 * the schema of an .xsd unit of the index, and written back by the mapper of the same element
 * (reply side and request side of WsInvokerImpl / WtcInvocation).
 */
public class RDFXMLMapperServiceTest {

	/**
	 * This namespace is the schema's targetNamespace, and the test builds every expected type and
	 * property URI from it.
	 */
	static final String NS = "http://example.org/order/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mapsXmlToRdfAndBack() throws Exception {
		File psm = tmp.newFolder("psm");
		Files.write(new File(psm, "index.json").toPath(),
				"{\"order\":{\"id\":\"order\",\"name\":\"order\",\"type\":\"XSD\",\"ts\":0,\"path\":\"order.xsd\"}}".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(psm, "order.xsd").toPath(), XSD_TEXT.getBytes(StandardCharsets.UTF_8));
		IndexImpl index = new IndexImpl();
		index.load(psm);
		// The stub Configuration answers getMappingMode with STRICT, and its interface-typed
		// getters give nested proxies that do the same.
		RDFXMLMapperService service = new RDFXMLMapperServiceImpl(stub(Configuration.class), index);
		URIRef order = new URIRef(NS, "order");

		Model m = service.getXml2Rdf(order).getRdf(XML);
		Element root = m.getRootNodes().iterator().next();
		assertEquals(1, m.getRootNodes().size());
		assertEquals(order, m.getType(root));
		// The id attribute becomes a property like the child elements. Its value is an xsd:int
		// literal because the Id simple type restricts xs:int.
		assertEquals(new Literal("7", XSD.INT), m.findOne(root, new URIRef(NS, "id"), null).getObject());
		assertEquals(new Literal("Ann", XSD.STRING), m.findOne(root, new URIRef(NS, "customer"), null).getObject());
		List<String> qty = new ArrayList<String>();
		// Each line element becomes its own node linked from the root, and its qty is typed xs:int
		// by the Line complex type. The collected values [2, 5] show the document order was kept.
		for (Triple line : m.find(root, new URIRef(NS, "line"), null)) {
			Literal q = m.findOne(line.getObject(), new URIRef(NS, "qty"), null).getObject().asLiteral();
			assertEquals(XSD.INT, q.getDatatype());
			qty.add(q.getValue());
		}
		assertEquals("[2, 5]", qty.toString());
		// The nil note produces no triple. Writing back still emits the element with xsi:nil,
		// because the schema declares note nillable.
		assertEquals(null, m.findOne(root, new URIRef(NS, "note"), null));

		// The write-back must equal the input character for character, including prefixes,
		// attribute placement and element order.
		assertEquals(XML, service.getRdf2Xml(order).getXML(m));

		try {
			// The unknown element is rejected when getRdf2Xml is called, before any model is
			// converted.
			service.getRdf2Xml(new URIRef(NS, "invoice"));
			fail("unknown element accepted");
		} catch (MapperException e) {
			assertEquals("No schema declares the element or type " + NS + "invoice", e.getMessage());
		}
	}

	/** A stand-in whose interface-typed getters give stand-ins; the project's mapping mode is STRICT. */
	private static <T> T stub(Class<T> pType) {
		// Any other method returns null. A method with a primitive return type would therefore not
		// get a usable value from this stub.
		return pType.cast(Proxy.newProxyInstance(pType.getClassLoader(), new Class<?>[] { pType },
				(p, m, a) -> "getMappingMode".equals(m.getName()) ? "STRICT" : m.getReturnType().isInterface() ? stub(m.getReturnType()) : null));
	}

	/**
	 * order holds customer, a repeated line of type Line (item, qty) and a nillable note, plus an
	 * id attribute of type Id (xs:int with minInclusive 1).
	 */
	static final String XSD_TEXT = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:o='" + NS + "' targetNamespace='" + NS + "' elementFormDefault='qualified'>"
			+ "<xs:element name='order'><xs:complexType><xs:sequence>"
			+ "<xs:element name='customer' type='xs:string'/><xs:element name='line' type='o:Line' maxOccurs='unbounded'/>"
			+ "<xs:element name='note' type='xs:string' nillable='true'/>"
			+ "</xs:sequence><xs:attribute name='id' type='o:Id'/></xs:complexType></xs:element>"
			+ "<xs:complexType name='Line'><xs:sequence><xs:element name='item' type='xs:string'/><xs:element name='qty' type='xs:int'/></xs:sequence></xs:complexType>"
			+ "<xs:simpleType name='Id'><xs:restriction base='xs:int'><xs:minInclusive value='1'/></xs:restriction></xs:simpleType>"
			+ "</xs:schema>";

	/** Written back exactly so: prefixes ns0/xsi, attributes and elements in schema order, nil note. */
	static final String XML = "<ns0:order xmlns:ns0=\"" + NS + "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" id=\"7\">"
			+ "<ns0:customer>Ann</ns0:customer>"
			+ "<ns0:line><ns0:item>pen</ns0:item><ns0:qty>2</ns0:qty></ns0:line>"
			+ "<ns0:line><ns0:item>ink</ns0:item><ns0:qty>5</ns0:qty></ns0:line>"
			+ "<ns0:note xsi:nil=\"true\"/></ns0:order>";
}
