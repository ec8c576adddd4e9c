/*
 * Lists four reserved XML Schema instance attributes (type, schemaLocation,
 * noNamespaceSchemaLocation and nil). Each is kept as a namespace plus a local name, so it can be
 * printed as a URI reference or matched against one.
 */
package com.fenterix.clerk.rdfxml;

import com.fenterix.sw.elements.URIRef;

public enum XsdReservedAttribute {
	XSI_TYPE("http://www.w3.org/2001/XMLSchema-instance", "type"), XSI_SCHEMALOCATION(
			"http://www.w3.org/2001/XMLSchema-instance", "schemaLocation"), XSI_NONAMESPACE_SCHEMALOCATION(
			"http://www.w3.org/2001/XMLSchema-instance", "noNamespaceSchemaLocation"), XSI_NIL(
			"http://www.w3.org/2001/XMLSchema-instance", "nil");

	private String ns;
	private String localName;

	XsdReservedAttribute(String ns, String name) {
		this.ns = ns;
		this.localName = name;
	}

	@Override
	public String toString() {
		// Builds a URIRef from the namespace and local name, so the text is whatever URIRef
		// renders for that pair.
		return new URIRef(ns, localName).toString();
	}
	
	protected static <T> T checkNonNull(T t) {
		if (t == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		return t;
	}

	/**
	 * Another constant matches only by identity. A URIRef matches when both its namespace and
	 * local name are equal to this constant's. Null and any other type give false.
	 */
	public boolean isEquals(Object o) {
		if (o == null)
			return false;
		if (o instanceof XsdReservedAttribute)
			return o == this;

		if (o instanceof URIRef) {
			URIRef uri = (URIRef) o;
			return uri.getNS().equals(ns) && uri.getLocalName().equals(localName);
		}
		return false;
	}
}
