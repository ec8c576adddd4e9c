package com.fenterix.clerk.rdfxml.impl;

import com.fenterix.clerk.rdfxml.ConfigurableXML2RDFMapper;
import com.fenterix.clerk.rdfxml.MapperException;
import com.fenterix.clerk.rdfxml.MapperMode;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.mimpl.MemMultiIndexModel;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.ws.commons.schema.XmlSchemaAttribute;
import org.apache.ws.commons.schema.XmlSchemaElement;
import org.apache.ws.commons.schema.XmlSchemaType;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads an XML document into a Model whose only root node is the resource of the document element
 * (see {@link AbstractMapper} for the shape). xsi:type adds an rdf:type (and, in STRICT mode, gives
 * the type used below it); an xsi:nil element gives no value; the other xsi attributes are left out.
 * In STRICT mode an element the schema does not declare is read as in RELAXED mode.
 */
public class XML2RDFMapperImpl extends AbstractMapper implements ConfigurableXML2RDFMapper {

	XML2RDFMapperImpl(MapperMode pMode, SchemaSet pSchemas, URIRef pKey) throws MapperException {
		super(pMode, pSchemas, pKey);
	}

	@Override
	public Model getRdf(String aXml) throws MapperException {
		// A null document is reported as a MapperException naming the target key, the same way as
		// a parse failure.
		if (aXml == null) {
			throw new MapperException("No XML to map to " + _key);
		}
		org.w3c.dom.Element root;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Namespace awareness is required: without it DOM leaves getLocalName null and
			// getNamespaceURI unset, and every name built below would lose its parts.
			dbf.setNamespaceAware(true);
			dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			root = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(aXml))).getDocumentElement();
		} catch (Exception e) {
			// Any parser configuration or parse error comes out as one MapperException that keeps
			// the cause.
			throw new MapperException("The XML for " + _key + " cannot be read", e);
		}
		String ns = ns(root.getNamespaceURI());
		URIRef name = new URIRef(ns, root.getLocalName());
		XmlSchemaType type = null;
		// In STRICT mode a declared root uses its declared type. An undeclared root is accepted
		// only when no expected element is set or when it carries the expected name, and it then
		// uses this mapper's type.
		if (isStrict()) {
			XmlSchemaElement decl = _schemas.element(name);
			if (decl != null) {
				type = _schemas.typeOf(decl);
			} else if (_element == null || name.equals(SchemaSet.uri(_name))) {
				type = _type;
			} else {
				throw new MapperException("No schema declares the element " + name + " (expected " + _key + ")");
			}
		}
		Model model = new MemMultiIndexModel();
		// The root is always read as a resource, even with simple content or xsi:nil, so this cast
		// holds.
		URIRef res = (URIRef) value(model, root, ns, type, true);
		// value already sets the element-name type, so the key is added only when it differs from
		// that name.
		if (!_key.equals(name)) {
			model.setType(res, _key);
		}
		return model;
	}

	/**
	 * @param pNs the namespace of pElement, or that of its parent when it is unqualified
	 * @param pType its schema type; null to read it without schema
	 * @param pResource true to make a resource even of simple content
	 * @return the literal or resource for pElement; null for xsi:nil
	 */
	private Element value(Model pModel, org.w3c.dom.Element pElement, String pNs, XmlSchemaType pType, boolean pResource) throws MapperException {
		String nil = pElement.getAttributeNS(XSI_NS, "nil");
		// Only the xsd:boolean true forms "true" and "1", after trimming, mark nil. Nil on the
		// root is ignored.
		if (!pResource && ("true".equals(nil.trim()) || "1".equals(nil.trim()))) {
			return null;
		}
		XmlSchemaType type = pType;
		URIRef xsiType = null;
		String xsiTypeValue = pElement.getAttributeNS(XSI_NS, "type").trim();
		if (!xsiTypeValue.isEmpty()) {
			int colon = xsiTypeValue.indexOf(':');
			// Without a colon the prefix is null, which looks up the default namespace, and
			// substring(0) keeps the whole value. "xs:int" gives prefix "xs" and local name "int".
			String prefix = colon < 0 ? null : xsiTypeValue.substring(0, colon);
			xsiType = new URIRef(ns(pElement.lookupNamespaceURI(prefix)), xsiTypeValue.substring(colon + 1));
			// An xsi:type that the schemas do not know still adds its rdf:type, but the declared
			// type stays in force.
			if (isStrict() && _schemas.type(xsiType) != null) {
				type = _schemas.type(xsiType);
			}
		}
		boolean schema = isStrict() && type != null;
		List<Attr> attributes = attributes(pElement);
		List<org.w3c.dom.Element> children = new ArrayList<org.w3c.dom.Element>();
		for (Node n = pElement.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				children.add((org.w3c.dom.Element) n);
			}
		}
		URIRef datatype = schema ? _schemas.datatype(type) : null;
		// With a schema, the child elements in the document do not count: a type is simple when it
		// has a datatype and declares no attributes. Without a schema, any child element or data
		// attribute makes a resource.
		boolean simple = schema ? datatype != null && _schemas.attributes(type).isEmpty() : children.isEmpty() && attributes.isEmpty();
		if (simple && !pResource) {
			// getTextContent joins the text of all descendants.
			return new Literal(pElement.getTextContent(), schema ? datatype : XSD.STRING);
		}

		URIRef res = newResource();
		pModel.setType(res, new URIRef(pNs, pElement.getLocalName()));
		if (xsiType != null) {
			pModel.setType(res, xsiType);
		}
		List<XmlSchemaAttribute> declared = schema ? _schemas.attributes(type) : new ArrayList<XmlSchemaAttribute>();
		for (Attr a : attributes) {
			String ans = ns(a.getNamespaceURI());
			URIRef dt = XSD.STRING;
			for (XmlSchemaAttribute d : declared) {
				// Referenced top-level attributes match by their qualified name and local ones by
				// their wire name. An undeclared attribute stays xsd:string.
				QName wire = d.isTopLevel() ? d.getQName() : d.getWireName();
				if (wire.getLocalPart().equals(a.getLocalName()) && eq(ns(wire.getNamespaceURI()), ans)) {
					dt = _schemas.datatype(d);
					break;
				}
			}
			// When ans is null the property takes pNs.
			pModel.add(res, new URIRef(ans == null ? pNs : ans, a.getLocalName()), new Literal(a.getValue(), dt));
		}
		if (children.isEmpty()) {
			String text = pElement.getTextContent();
			// A typed leaf always gets rdf:value, even when it is empty. Untyped text that is only
			// whitespace gives none.
			if (datatype != null || !text.trim().isEmpty()) {
				pModel.add(res, RDF_VALUE, new Literal(text, datatype != null ? datatype : XSD.STRING));
			}
			return res;
		}
		List<XmlSchemaElement> particles = schema ? _schemas.children(type) : new ArrayList<XmlSchemaElement>();
		for (org.w3c.dom.Element c : children) {
			String cns = ns(c.getNamespaceURI());
			XmlSchemaType ctype = null;
			// A child that no particle matches gets a null type and is read without schema.
			for (XmlSchemaElement p : particles) {
				QName wire = SchemaSet.wireName(p);
				if (wire.getLocalPart().equals(c.getLocalName()) && eq(ns(wire.getNamespaceURI()), cns)) {
					ctype = _schemas.typeOf(p);
					break;
				}
			}
			// An unqualified child takes its parent's namespace for both its type and its
			// property.
			String effective = cns == null ? pNs : cns;
			Element v = value(pModel, c, effective, ctype, false);
			// An xsi:nil child adds no triple at all.
			if (v != null) {
				pModel.add(res, new URIRef(effective, c.getLocalName()), v);
			}
		}
		return res;
	}

	/** @return the attributes that carry data: no namespace declarations, no xsi attributes (XsdReservedAttribute) */
	private static List<Attr> attributes(org.w3c.dom.Element pElement) {
		List<Attr> out = new ArrayList<Attr>();
		NamedNodeMap attrs = pElement.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Attr a = (Attr) attrs.item(i);
			if (!XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(a.getNamespaceURI()) && !XSI_NS.equals(a.getNamespaceURI())) {
				out.add(a);
			}
		}
		return out;
	}

	/**
	 * Null-safe equality: two nulls are equal.
	 */
	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
