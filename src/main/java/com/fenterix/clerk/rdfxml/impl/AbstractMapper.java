package com.fenterix.clerk.rdfxml.impl;

import com.fenterix.clerk.rdfxml.MapperException;
import com.fenterix.clerk.rdfxml.MapperMode;
import com.fenterix.sw.elements.RDF;
import com.fenterix.sw.elements.URIRef;

import java.util.concurrent.atomic.AtomicLong;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.apache.ws.commons.schema.XmlSchemaElement;
import org.apache.ws.commons.schema.XmlSchemaType;

/**
 * What both mappers share: the key (a global element, or a global type, as URIRef of namespace +
 * local name), the mode and, in STRICT mode, the schema declaration of the key.
 *
 * The RDF shape: an XML element with attributes or element children (in STRICT mode: of a complex
 * type) is a resource whose rdf:type is the element's URIRef; simple content is a literal (datatype
 * from the schema in STRICT mode, xsd:string in RELAXED mode), under rdf:value when the element
 * also has attributes. A child element or attribute is a property named by its namespace (an
 * unqualified one takes the namespace of the element holding it) + local name.
 */
abstract class AbstractMapper {

	static final URIRef RDF_VALUE = new URIRef(RDF.NS, "value");

	static final String XSI_NS = XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI;

	/**
	 * Shared by every mapper, so blank node labels stay distinct across mappers and threads within
	 * one run.
	 */
	private static final AtomicLong COUNTER = new AtomicLong();

	/** Tells the blank nodes of this run from those of earlier runs. */
	private static final String RUN = Long.toString(System.currentTimeMillis(), 36);

	protected final MapperMode _mode;

	protected final SchemaSet _schemas;

	protected final URIRef _key;

	/** STRICT: the global element of the key, or null when the key names a type */
	protected final XmlSchemaElement _element;

	/** STRICT: the type of the root element; null for anyType */
	protected final XmlSchemaType _type;

	/** The root element's name */
	protected final QName _name;

	AbstractMapper(MapperMode pMode, SchemaSet pSchemas, URIRef pKey) throws MapperException {
		if (pKey == null) {
			throw new MapperException("No type given");
		}
		_mode = pMode;
		_schemas = pSchemas;
		_key = pKey;
		if (pMode == MapperMode.STRICT) {
			XmlSchemaElement element = pSchemas.element(pKey);
			XmlSchemaType type;
			if (element != null) {
				type = pSchemas.typeOf(element);
			} else {
				type = pSchemas.type(pKey);
				if (type == null) {
					throw new MapperException("No schema declares the element or type " + pKey);
				}
				element = pSchemas.elementOfType(type);
			}
			_element = element;
			_type = type;
			// Here either element or type is non-null, so this never dereferences null.
			_name = element != null ? element.getQName() : type.getQName();
		} else {
			_element = null;
			_type = null;
			// RELAXED takes the root name straight from the key and consults no schema, so
			// pSchemas may be null.
			_name = new QName(pKey.getNS(), pKey.getLocalName());
		}
	}

	public MapperMode getMode() {
		return _mode;
	}

	protected boolean isStrict() {
		return _mode == MapperMode.STRICT;
	}

	/** @return a new blank node */
	protected static URIRef newResource() {
		// Example: with RUN "k2x9" the fifth call gives BLANK_PREFIX + "xk2x9_5".
		return new URIRef(URIRef.BLANK_PREFIX + "x" + RUN + "_" + COUNTER.incrementAndGet());
	}

	protected static String ns(String pNs) {
		// An empty namespace means none, so "" and null both become null.
		return pNs == null || pNs.isEmpty() ? null : pNs;
	}
}
