/*
 * Gathers the XML schemas of the index into one XmlSchemaCollection and answers the lookups the
 * mappers make. These cover global elements and types by a namespace+local URIRef, an element's
 * type and wire name, built-in datatypes, derivation, and the children and attributes of complex
 * types with those of the base first. load reads the types section of each WSDL unit, then each
 * .xsd unit, and then builds the element and type maps once. When two schemas declare the same
 * name, only the first one the collection lists is kept.
 */
package com.fenterix.clerk.rdfxml.impl;

import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.PsmUnit;
import com.fenterix.project.beans.FormatEnum;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.ws.commons.schema.XmlSchema;
import org.apache.ws.commons.schema.XmlSchemaAll;
import org.apache.ws.commons.schema.XmlSchemaAttribute;
import org.apache.ws.commons.schema.XmlSchemaAttributeGroup;
import org.apache.ws.commons.schema.XmlSchemaAttributeGroupRef;
import org.apache.ws.commons.schema.XmlSchemaChoice;
import org.apache.ws.commons.schema.XmlSchemaCollection;
import org.apache.ws.commons.schema.XmlSchemaComplexContentExtension;
import org.apache.ws.commons.schema.XmlSchemaComplexContentRestriction;
import org.apache.ws.commons.schema.XmlSchemaComplexType;
import org.apache.ws.commons.schema.XmlSchemaContent;
import org.apache.ws.commons.schema.XmlSchemaElement;
import org.apache.ws.commons.schema.XmlSchemaGroup;
import org.apache.ws.commons.schema.XmlSchemaGroupRef;
import org.apache.ws.commons.schema.XmlSchemaSequence;
import org.apache.ws.commons.schema.XmlSchemaSimpleContentExtension;
import org.apache.ws.commons.schema.XmlSchemaSimpleContentRestriction;
import org.apache.ws.commons.schema.XmlSchemaSimpleType;
import org.apache.ws.commons.schema.XmlSchemaSimpleTypeRestriction;
import org.apache.ws.commons.schema.XmlSchemaType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The XML schemas of the loaded index: the schemas in the types of the WSDL units and the units that
 * are .xsd files (their imports and includes are read relative to the unit). Global elements and
 * types are found by the URIRef of namespace + local name. A unit that cannot be read is skipped.
 */
class SchemaSet {

	private static final Logger LOG = LoggerFactory.getLogger(SchemaSet.class);

	/**
	 * WSDL 1.1 namespace. Only its types element is searched for schemas.
	 */
	static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";

	/**
	 * One collection for all read schemas, so type and group references resolve across schemas.
	 */
	private final XmlSchemaCollection _schemas = new XmlSchemaCollection();

	/**
	 * Filled by index(). The key is uri() of each global QName.
	 */
	private final Map<URIRef, XmlSchemaElement> _elements = new HashMap<URIRef, XmlSchemaElement>();

	private final Map<URIRef, XmlSchemaType> _types = new HashMap<URIRef, XmlSchemaType>();

	static SchemaSet load(Index pIndex) {
		SchemaSet set = new SchemaSet();
		// A missing or unloaded index gives an empty set, so every lookup returns null or an empty
		// list.
		if (pIndex == null || !pIndex.isLoaded()) {
			return set;
		}
		// Units are read one at a time and failures are only logged, so one unreadable unit leaves
		// the others usable.
		for (PsmUnit unit : pIndex.getPsmUnitsByType(FormatEnum.WSDL.name())) {
			try {
				set.readWsdl(unit);
			} catch (Exception e) {
				LOG.warn("Schemas of WSDL unit {} cannot be read: {}", unit.getId(), e.toString());
			}
		}
		for (String id : pIndex.getPsmIds()) {
			try {
				PsmUnit unit = pIndex.getPsmUnit(id);
				// Only units whose path ends in .xsd, in any case, are read as standalone schemas.
				if (unit.getPath() != null && unit.getPath().toLowerCase().endsWith(".xsd")) {
					set.readXsd(unit);
				}
			} catch (Exception e) {
				LOG.warn("Schema unit {} cannot be read: {}", id, e.toString());
			}
		}
		// Indexing runs after all reads, so it sees every schema in the collection, including
		// imported and included ones.
		set.index();
		return set;
	}

	private Document parse(PsmUnit pUnit) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		// Secure processing turns on the JAXP parser's processing limits.
		dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		InputStream in = pUnit.asStream();
		try {
			// The system id lets relative imports and includes resolve against the unit's
			// location.
			return dbf.newDocumentBuilder().parse(in, systemId(pUnit));
		} finally {
			// The stream is closed even when parsing fails.
			in.close();
		}
	}

	private static String systemId(PsmUnit pUnit) {
		// A unit without a location falls back to its id as the system id.
		return pUnit.getLocation() != null ? pUnit.getLocation().toURI().toString() : pUnit.getId();
	}

	private void readXsd(PsmUnit pUnit) throws Exception {
		_schemas.read(parse(pUnit), systemId(pUnit));
	}

	/** Each schema of the types section, with the namespace declarations it inherits from the WSDL. */
	private void readWsdl(PsmUnit pUnit) throws Exception {
		Document wsdl = parse(pUnit);
		int n = 0;
		// Only the direct children of the WSDL root are checked for types, and only the direct
		// children of types are checked for xs:schema.
		for (Node types = wsdl.getDocumentElement().getFirstChild(); types != null; types = types.getNextSibling()) {
			if (!WSDL_NS.equals(types.getNamespaceURI()) || !"types".equals(types.getLocalName())) {
				continue;
			}
			for (Node s = types.getFirstChild(); s != null; s = s.getNextSibling()) {
				if (!XMLConstants.W3C_XML_SCHEMA_NS_URI.equals(s.getNamespaceURI()) || !"schema".equals(s.getLocalName())) {
					continue;
				}
				// Each schema is copied into a document of its own, with the schema as the
				// document root, before the collection reads it.
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				org.w3c.dom.Element schema = (org.w3c.dom.Element) doc.importNode(s, true);
				doc.appendChild(schema);
				// Copies the xmlns attributes of every ancestor, nearest first, so QName
				// references in the schema that rely on prefixes declared on wsdl:definitions
				// still resolve. A declaration already on the schema, or copied from a nearer
				// ancestor, is not overwritten.
				for (Node p = s.getParentNode(); p instanceof org.w3c.dom.Element; p = p.getParentNode()) {
					NamedNodeMap attrs = p.getAttributes();
					for (int i = 0; i < attrs.getLength(); i++) {
						Attr a = (Attr) attrs.item(i);
						if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(a.getNamespaceURI()) && !schema.hasAttributeNS(a.getNamespaceURI(), a.getLocalName())) {
							schema.setAttributeNS(a.getNamespaceURI(), a.getName(), a.getValue());
						}
					}
				}
				// Each embedded schema gets its own system id, for example x.wsdl#types0 and
				// x.wsdl#types1, so two schemas of one WSDL stay apart.
				_schemas.read(doc, systemId(pUnit) + "#types" + (n++));
			}
		}
	}

	private void index() {
		for (XmlSchema schema : _schemas.getXmlSchemas()) {
			// Skips the XSD namespace's own schema, so built-in types are not indexed as global
			// declarations.
			if (XMLConstants.W3C_XML_SCHEMA_NS_URI.equals(schema.getTargetNamespace())) {
				continue;
			}
			for (Map.Entry<QName, XmlSchemaElement> e : schema.getElements().entrySet()) {
				URIRef key = uri(e.getKey());
				// When a name is declared twice, the first declaration is kept.
				if (!_elements.containsKey(key)) {
					_elements.put(key, e.getValue());
				}
			}
			for (Map.Entry<QName, XmlSchemaType> e : schema.getSchemaTypes().entrySet()) {
				URIRef key = uri(e.getKey());
				if (!_types.containsKey(key)) {
					_types.put(key, e.getValue());
				}
			}
		}
	}

	static URIRef uri(QName pName) {
		return new URIRef(pName.getNamespaceURI(), pName.getLocalPart());
	}

	/** @return the global element declared under pName, or null */
	XmlSchemaElement element(URIRef pName) {
		return _elements.get(pName);
	}

	/** @return the global type declared under pName, or null */
	XmlSchemaType type(URIRef pName) {
		return _types.get(pName);
	}

	/** @return a global element of type pType, or null */
	XmlSchemaElement elementOfType(XmlSchemaType pType) {
		// Linear search over the global elements. When several elements have the type, which one
		// is returned depends on the HashMap's iteration order.
		for (XmlSchemaElement e : _elements.values()) {
			if (pType.getQName() != null && pType.getQName().equals(e.getSchemaTypeName())) {
				return e;
			}
		}
		return null;
	}

	static XmlSchemaElement target(XmlSchemaElement pElement) {
		// An element reference is followed to its declaration. An unresolved reference returns the
		// reference itself.
		return pElement.isRef() && pElement.getRef().getTarget() != null ? pElement.getRef().getTarget() : pElement;
	}

	private XmlSchemaType type(QName pName) {
		return pName == null ? null : _schemas.getTypeByQName(pName);
	}

	/** @return the type of an element declaration or reference; null when it is xs:anyType or unknown */
	XmlSchemaType typeOf(XmlSchemaElement pElement) {
		XmlSchemaElement e = target(pElement);
		// An inline anonymous type is used first. Otherwise the named type is looked up in the
		// collection.
		XmlSchemaType t = e.getSchemaType() != null ? e.getSchemaType() : type(e.getSchemaTypeName());
		// anyType gives null, so callers write the element without a schema.
		return t == null || isAnyType(t) ? null : t;
	}

	private static boolean isAnyType(XmlSchemaType pType) {
		return pType.getQName() != null && XMLConstants.W3C_XML_SCHEMA_NS_URI.equals(pType.getQName().getNamespaceURI())
				&& "anyType".equals(pType.getQName().getLocalPart());
	}

	/** @return the element name as written in documents (qualified or not, per its form) */
	static QName wireName(XmlSchemaElement pElement) {
		XmlSchemaElement e = target(pElement);
		// Top-level elements use their global QName. Local ones use the wire name the library
		// derives from their form.
		return e.isTopLevel() ? e.getQName() : e.getWireName();
	}

	/**
	 * @return the built-in XSD datatype (as xsd:* URIRef) of a simple type or of simple content; null
	 *         for complex content. Lists and unions give xsd:string.
	 */
	URIRef datatype(XmlSchemaType pType) {
		if (pType == null) {
			return null;
		}
		QName name = pType.getQName();
		if (name != null && XMLConstants.W3C_XML_SCHEMA_NS_URI.equals(name.getNamespaceURI())) {
			// A built-in type maps directly to xsd:local, for example xs:int to xsd:int. anyType
			// counts as complex and gives null.
			return "anyType".equals(name.getLocalPart()) ? null : new URIRef(XSD.NS, name.getLocalPart());
		}
		if (pType instanceof XmlSchemaSimpleType) {
			Object content = ((XmlSchemaSimpleType) pType).getContent();
			// A restriction takes its base's datatype, for example a restriction of xs:decimal
			// gives xsd:decimal. A base that resolves to nothing gives xsd:string, and so do lists
			// and unions below.
			if (content instanceof XmlSchemaSimpleTypeRestriction) {
				XmlSchemaSimpleTypeRestriction r = (XmlSchemaSimpleTypeRestriction) content;
				URIRef dt = datatype(r.getBaseType() != null ? r.getBaseType() : type(r.getBaseTypeName()));
				return dt == null ? XSD.STRING : dt;
			}
			return XSD.STRING;
		}
		if (pType instanceof XmlSchemaComplexType && ((XmlSchemaComplexType) pType).getContentModel() != null) {
			XmlSchemaContent content = ((XmlSchemaComplexType) pType).getContentModel().getContent();
			// Simple content of a complex type takes its base's datatype, so an element with
			// attributes and text still gets a typed literal.
			if (content instanceof XmlSchemaSimpleContentExtension) {
				URIRef dt = datatype(type(((XmlSchemaSimpleContentExtension) content).getBaseTypeName()));
				return dt == null ? XSD.STRING : dt;
			} else if (content instanceof XmlSchemaSimpleContentRestriction) {
				XmlSchemaSimpleContentRestriction r = (XmlSchemaSimpleContentRestriction) content;
				URIRef dt = datatype(r.getBaseType() != null ? r.getBaseType() : type(r.getBaseTypeName()));
				return dt == null ? XSD.STRING : dt;
			}
		}
		// Complex content, or a complex type with only a particle, has no datatype.
		return null;
	}

	/** @return true if pType is derived (by extension or restriction of complex content) from pBase */
	boolean derivesFrom(XmlSchemaType pType, XmlSchemaType pBase) {
		// Walks up the chain of complex-content bases. The walk stops at a simple type, at a type
		// without a content model, or at a base name that does not resolve.
		for (XmlSchemaType t = pType; t instanceof XmlSchemaComplexType && ((XmlSchemaComplexType) t).getContentModel() != null;) {
			XmlSchemaContent content = ((XmlSchemaComplexType) t).getContentModel().getContent();
			QName base = content instanceof XmlSchemaComplexContentExtension ? ((XmlSchemaComplexContentExtension) content).getBaseTypeName()
					: content instanceof XmlSchemaComplexContentRestriction ? ((XmlSchemaComplexContentRestriction) content).getBaseTypeName() : null;
			t = type(base);
			// Matches by identity or by equal QName, so a base found by name still matches a pBase
			// obtained elsewhere.
			if (t != null && (t == pBase || t.getQName() != null && t.getQName().equals(pBase.getQName()))) {
				return true;
			}
		}
		return false;
	}

	/** @return the element particles of a complex type in document order, those of its base first */
	List<XmlSchemaElement> children(XmlSchemaType pType) {
		List<XmlSchemaElement> out = new ArrayList<XmlSchemaElement>();
		if (!(pType instanceof XmlSchemaComplexType)) {
			return out;
		}
		XmlSchemaComplexType ct = (XmlSchemaComplexType) pType;
		XmlSchemaContent content = ct.getContentModel() == null ? null : ct.getContentModel().getContent();
		if (content instanceof XmlSchemaComplexContentExtension) {
			XmlSchemaComplexContentExtension ext = (XmlSchemaComplexContentExtension) content;
			// For an extension, the base's children come before the ones this type adds.
			out.addAll(children(type(ext.getBaseTypeName())));
			particle(ext.getParticle(), out);
		} else if (content instanceof XmlSchemaComplexContentRestriction) {
			// A restriction restates its whole content model, so the base's children are not
			// added.
			particle(((XmlSchemaComplexContentRestriction) content).getParticle(), out);
		} else {
			// With no content model, the type's own particle is used.
			particle(ct.getParticle(), out);
		}
		return out;
	}

	private void particle(Object pParticle, List<XmlSchemaElement> pOut) {
		if (pParticle instanceof XmlSchemaElement) {
			pOut.add((XmlSchemaElement) pParticle);
		} else if (pParticle instanceof XmlSchemaSequence) {
			for (Object m : ((XmlSchemaSequence) pParticle).getItems()) {
				particle(m, pOut);
			}
		} else if (pParticle instanceof XmlSchemaChoice) {
			// Every branch of a choice is listed, so the writer tries each branch and writes those
			// the model has values for.
			for (Object m : ((XmlSchemaChoice) pParticle).getItems()) {
				particle(m, pOut);
			}
		} else if (pParticle instanceof XmlSchemaAll) {
			for (Object m : ((XmlSchemaAll) pParticle).getItems()) {
				particle(m, pOut);
			}
		} else if (pParticle instanceof XmlSchemaGroupRef) {
			XmlSchemaGroupRef ref = (XmlSchemaGroupRef) pParticle;
			// The group reference's resolved particle is used first. Otherwise the group is looked
			// up by name, and an unknown group adds nothing.
			if (ref.getParticle() != null) {
				particle(ref.getParticle(), pOut);
			} else {
				XmlSchemaGroup group = _schemas.getGroupByQName(ref.getRefName());
				particle(group == null ? null : group.getParticle(), pOut);
			}
		} else if (pParticle instanceof XmlSchemaGroup) {
			particle(((XmlSchemaGroup) pParticle).getParticle(), pOut);
		}
	}

	/** @return the attribute declarations of a complex type, those of its base first */
	List<XmlSchemaAttribute> attributes(XmlSchemaType pType) {
		List<XmlSchemaAttribute> out = new ArrayList<XmlSchemaAttribute>();
		if (!(pType instanceof XmlSchemaComplexType)) {
			return out;
		}
		XmlSchemaComplexType ct = (XmlSchemaComplexType) pType;
		XmlSchemaContent content = ct.getContentModel() == null ? null : ct.getContentModel().getContent();
		if (content instanceof XmlSchemaComplexContentExtension) {
			out.addAll(attributes(type(((XmlSchemaComplexContentExtension) content).getBaseTypeName())));
			// Base attributes come first, then the ones the extension adds.
			attributes(((XmlSchemaComplexContentExtension) content).getAttributes(), out);
		} else if (content instanceof XmlSchemaComplexContentRestriction) {
			// A restriction contributes only the attributes it lists.
			attributes(((XmlSchemaComplexContentRestriction) content).getAttributes(), out);
		} else if (content instanceof XmlSchemaSimpleContentExtension) {
			out.addAll(attributes(type(((XmlSchemaSimpleContentExtension) content).getBaseTypeName())));
			attributes(((XmlSchemaSimpleContentExtension) content).getAttributes(), out);
		} else if (content instanceof XmlSchemaSimpleContentRestriction) {
			attributes(((XmlSchemaSimpleContentRestriction) content).getAttributes(), out);
		} else {
			// Without a content model, the type's own attribute list is used.
			attributes(ct.getAttributes(), out);
		}
		return out;
	}

	private void attributes(List<?> pItems, List<XmlSchemaAttribute> pOut) {
		for (Object o : pItems) {
			if (o instanceof XmlSchemaAttribute) {
				XmlSchemaAttribute a = (XmlSchemaAttribute) o;
				// An attribute reference resolves to its global declaration, whose top-level name
				// the writer then uses.
				pOut.add(a.isRef() && a.getRef().getTarget() != null ? a.getRef().getTarget() : a);
			} else if (o instanceof XmlSchemaAttributeGroupRef) {
				// Attribute groups are expanded in place. An unresolved group reference adds
				// nothing.
				XmlSchemaAttributeGroup g = ((XmlSchemaAttributeGroupRef) o).getRef().getTarget();
				if (g != null) {
					attributes(g.getAttributes(), pOut);
				}
			} else if (o instanceof XmlSchemaAttributeGroup) {
				attributes(((XmlSchemaAttributeGroup) o).getAttributes(), pOut);
			}
		}
	}

	/** @return the datatype of an attribute, xsd:string when unknown */
	URIRef datatype(XmlSchemaAttribute pAttribute) {
		// The inline simple type comes first, otherwise the named type. For example, xs:date gives
		// xsd:date, and an unknown name gives xsd:string.
		XmlSchemaType t = pAttribute.getSchemaType() != null ? pAttribute.getSchemaType() : type(pAttribute.getSchemaTypeName());
		URIRef dt = datatype(t);
		return dt == null ? XSD.STRING : dt;
	}
}
