/*
 * Turns an RDF model into an XML element for the mapper's key. build picks the root resource, then
 * a Writer walks its properties recursively through content and child, creating DOM elements,
 * attributes and text. getXML either serializes the result to a string or appends it under a node
 * the caller passes in. The Writer keeps the prefix map for one document and declares each new
 * namespace on the root element, so a prefix is valid in every nested element. A path set passed
 * through the recursion stops at cycles in the model.
 */
package com.fenterix.clerk.rdfxml.impl;

import com.fenterix.clerk.rdfxml.ConfigurableRDF2XMLMapper;
import com.fenterix.clerk.rdfxml.MapperException;
import com.fenterix.clerk.rdfxml.MapperMode;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.RDF;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.ws.commons.schema.XmlSchemaAttribute;
import org.apache.ws.commons.schema.XmlSchemaElement;
import org.apache.ws.commons.schema.XmlSchemaType;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Writes the resource of the key's type (see {@link AbstractMapper} for the shape) as an XML element.
 * STRICT mode follows the schema: attributes and child elements in declaration order, qualified
 * or not per their form, a required nillable element with no value as xsi:nil, properties the
 * schema does not declare left out. RELAXED mode writes every property as a child element in the
 * order of the model.
 */
public class RDF2XMLMapperImpl extends AbstractMapper implements ConfigurableRDF2XMLMapper {

	/**
	 * Package-private. The mapper service creates instances and passes schemas only in STRICT mode
	 * (null otherwise).
	 */
	RDF2XMLMapperImpl(MapperMode pMode, SchemaSet pSchemas, URIRef pKey) throws MapperException {
		super(pMode, pSchemas, pKey);
	}

	/** @return the element as text, without XML declaration */
	@Override
	public String getXML(Model aModel) throws MapperException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			doc.appendChild(build(aModel, doc));
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter w = new StringWriter();
			t.transform(new DOMSource(doc), new StreamResult(w));
			return w.toString();
		} catch (MapperException e) {
			// MapperExceptions pass through unwrapped. Parser and transformer failures below are
			// wrapped with the key.
			throw e;
		} catch (Exception e) {
			throw new MapperException("The model cannot be written as " + _key, e);
		}
	}

	/** Appends the element under anElement (a Document or an Element) and returns anElement. */
	@Override
	public Node getXML(Model aModel, Node anElement) throws MapperException {
		// A Document has no owner document, so when it is the parent it is used itself to create
		// the nodes.
		Document doc = anElement instanceof Document ? (Document) anElement : anElement.getOwnerDocument();
		anElement.appendChild(build(aModel, doc));
		return anElement;
	}

	private org.w3c.dom.Element build(Model pModel, Document pDoc) throws MapperException {
		if (pModel == null) {
			throw new MapperException("No model to map to " + _key);
		}
		Writer w = new Writer(pModel, pDoc);
		String ns = ns(_name.getNamespaceURI());
		org.w3c.dom.Element root = w.element(ns, _name.getLocalPart());
		// _root is set only after element() has allocated the root's prefix, so declare below
		// writes that declaration. Prefixes allocated later are declared on the root as soon as
		// they appear.
		w._root = root;
		w.declare(root, ns);
		// The schema type is passed only in STRICT mode. The path set starts empty for cycle
		// detection.
		w.content(root(pModel).asURIRef(), ns, isStrict() ? _type : null, root, new HashSet<Element>());
		return root;
	}

	/** The resource of the key's type (a root node first), else the model's only root node. */
	private Element root(Model pModel) throws MapperException {
		Set<Element> typed = pModel.findByType(_key);
		// Falls back to the root element's name when the key named a type. For example, key
		// tns:OrderType resolved to element tns:order searches for resources typed tns:order.
		if (typed.isEmpty() && !_key.equals(SchemaSet.uri(_name))) {
			typed = pModel.findByType(SchemaSet.uri(_name));
		}
		Set<Element> roots = pModel.getRootNodes();
		for (Element e : typed) {
			// A typed resource that is also a root node is preferred over one nested under another
			// resource.
			if (roots.contains(e)) {
				return e;
			}
		}
		if (!typed.isEmpty()) {
			return typed.iterator().next();
		}
		// When no resource is typed, a model with exactly one root node uses that node.
		if (roots.size() == 1) {
			return roots.iterator().next();
		}
		throw new MapperException("The model holds no resource of type " + _key);
	}

	/** One document being written: its namespace prefixes are declared on the top element. */
	private class Writer {

		private final Model _model;

		private final Document _doc;

		private final Map<String, String> _prefixes = new HashMap<String, String>();

		private org.w3c.dom.Element _root;

		Writer(Model pModel, Document pDoc) {
			_model = pModel;
			_doc = pDoc;
		}

		String prefix(String pNs) {
			String p = _prefixes.get(pNs);
			if (p == null) {
				// Prefixes are numbered by the map size at allocation, so the first namespace gets
				// ns0 and the next ns1. The xsi namespace gets "xsi" but still counts, so a
				// namespace allocated after it becomes ns1.
				p = XSI_NS.equals(pNs) ? "xsi" : "ns" + _prefixes.size();
				_prefixes.put(pNs, p);
				// Once the root exists, a newly seen namespace is declared on it, so nested
				// elements can use its prefix anywhere in the document.
				if (_root != null) {
					declare(_root, pNs);
				}
			}
			return p;
		}

		void declare(org.w3c.dom.Element pElement, String pNs) {
			if (pNs != null) {
				pElement.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:" + prefix(pNs), pNs);
			}
		}

		org.w3c.dom.Element element(String pNs, String pLocal) {
			// A null namespace gives an unprefixed element with no namespace.
			return pNs == null ? _doc.createElementNS(null, pLocal) : _doc.createElementNS(pNs, prefix(pNs) + ":" + pLocal);
		}

		/**
		 * Writes the properties of pRes into pElement.
		 * @param pNs the namespace naming the properties (pElement's, or its parent's when unqualified)
		 * @param pType the schema type; null to write without schema
		 */
		void content(URIRef pRes, String pNs, XmlSchemaType pType, org.w3c.dom.Element pElement, Set<Element> pPath) throws MapperException {
			// A resource stays on the path only while its own content is written. Two siblings may
			// therefore share a resource, but a resource that contains itself is refused.
			if (!pPath.add(pRes)) {
				throw new MapperException("The model has a cycle at " + pRes);
			}
			XmlSchemaType type = pType;
			if (type != null) {
				// If an rdf:type names a schema type derived from the declared one, the writer
				// switches to that type and records it as xsi:type. The first such type wins.
				for (Element t : _model.getTypes(pRes)) {
					XmlSchemaType derived = t.isLiteral() ? null : _schemas.type(t.asURIRef());
					if (derived != null && derived != type && _schemas.derivesFrom(derived, type)) {
						QName qn = derived.getQName();
						// The xsi:type value is prefix:local, or just local for a type with no
						// namespace.
						pElement.setAttributeNS(XSI_NS, prefix(XSI_NS) + ":type", (ns(qn.getNamespaceURI()) == null ? "" : prefix(qn.getNamespaceURI()) + ":") + qn.getLocalPart());
						type = derived;
						break;
					}
				}
			}
			// Without a schema, every property except rdf:type is written in model order.
			// rdf:value becomes text of this element, and every other property becomes a child
			// element in the predicate's namespace.
			if (type == null) {
				for (Triple t : _model.find(pRes, null, null)) {
					URIRef p = t.getPredicate().asURIRef();
					if (RDF.TYPE.equals(p)) {
						continue;
					} else if (RDF_VALUE.equals(p)) {
						text(pElement, t.getObject());
					} else {
						child(t.getObject(), ns(p.getNS()), p.getLocalName(), ns(p.getNS()), null, pElement, pPath);
					}
				}
			} else {
				for (XmlSchemaAttribute a : _schemas.attributes(type)) {
					QName wire = a.isTopLevel() ? a.getQName() : a.getWireName();
					String ans = ns(wire.getNamespaceURI());
					// An unqualified attribute is looked up as a property in the element's
					// namespace pNs but is written without a namespace. Only literal values are
					// written.
					Triple t = _model.findOne(pRes, new URIRef(ans == null ? pNs : ans, wire.getLocalPart()), null);
					if (t != null && t.getObject().isLiteral()) {
						String value = t.getObject().asLiteral().getValue();
						if (ans == null) {
							pElement.setAttributeNS(null, wire.getLocalPart(), value);
						} else {
							pElement.setAttributeNS(ans, prefix(ans) + ":" + wire.getLocalPart(), value);
						}
					}
				}
				// Only a type with simple content takes text from rdf:value.
				if (_schemas.datatype(type) != null) {
					Triple t = _model.findOne(pRes, RDF_VALUE, null);
					if (t != null) {
						text(pElement, t.getObject());
					}
				}
				for (XmlSchemaElement c : _schemas.children(type)) {
					QName wire = SchemaSet.wireName(c);
					String cns = ns(wire.getNamespaceURI());
					// An unqualified child is looked up in the parent's namespace but written
					// without a namespace. Its own unqualified children inherit that effective
					// namespace.
					String effective = cns == null ? pNs : cns;
					List<Element> values = new ArrayList<Element>();
					for (Triple t : _model.find(pRes, new URIRef(effective, wire.getLocalPart()), null)) {
						values.add(t.getObject());
					}
					// A required, nillable element with no value is written empty with
					// xsi:nil="true". A required element that is not nillable and has no value is
					// left out.
					if (values.isEmpty() && c.getMinOccurs() > 0 && SchemaSet.target(c).isNillable()) {
						org.w3c.dom.Element nil = element(cns, wire.getLocalPart());
						nil.setAttributeNS(XSI_NS, prefix(XSI_NS) + ":nil", "true");
						pElement.appendChild(nil);
					}
					for (Element v : values) {
						// Writes one element per value, in the model's order for this property.
						child(v, cns, wire.getLocalPart(), effective, _schemas.typeOf(c), pElement, pPath);
					}
				}
			}
			// Removed on the way out, so the set holds only the ancestors of the current resource.
			pPath.remove(pRes);
		}

		private void child(Element pValue, String pNs, String pLocal, String pEffective, XmlSchemaType pType, org.w3c.dom.Element pParent, Set<Element> pPath) throws MapperException {
			org.w3c.dom.Element e = element(pNs, pLocal);
			pParent.appendChild(e);
			if (pValue.isLiteral()) {
				text(e, pValue);
			} else {
				content(pValue.asURIRef(), pEffective, pType, e, pPath);
			}
		}

		private void text(org.w3c.dom.Element pElement, Element pValue) {
			// Resource values are ignored here, so an rdf:value that points to a resource writes
			// no text.
			if (pValue.isLiteral()) {
				pElement.appendChild(_doc.createTextNode(pValue.asLiteral().getValue()));
			}
		}
	}
}
