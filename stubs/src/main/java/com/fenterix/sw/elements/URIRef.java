// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.elements;

/**
 * A URI reference. Blank nodes are URIRefs whose URI starts with {@code "_:"} (see {@link #isBlank()}).
 * Equality is by URI; {@link #toString()} returns the URI.
 */
public class URIRef implements Element {
	private static final long serialVersionUID = 1L;

	/** URI prefix of blank nodes. */
	public static final String BLANK_PREFIX = "_:";

	private final String _uri;

	public URIRef(String pURI) {
		if (pURI == null) {
			throw new IllegalArgumentException("URI must not be null");
		}
		_uri = pURI;
	}

	/** @param pNS namespace (ends with '#' or '/'), @param pLocalName local name appended to it */
	public URIRef(String pNS, String pLocalName) {
		this((pNS == null ? "" : pNS) + (pLocalName == null ? "" : pLocalName));
	}

	public String getURI() {
		return _uri;
	}

	/** @return the namespace: the URI up to and including the last '#', '/' or ':' */
	public String getNS() {
		return _uri.substring(0, splitIndex());
	}

	public String getLocalName() {
		return _uri.substring(splitIndex());
	}

	private int splitIndex() {
		int i = _uri.lastIndexOf('#');
		if (i < 0) {
			i = _uri.lastIndexOf('/');
		}
		if (i < 0) {
			i = _uri.lastIndexOf(':');
		}
		return i + 1;
	}

	/** @return true for a blank node */
	public boolean isBlank() {
		return _uri.startsWith(BLANK_PREFIX);
	}

	public boolean isLiteral() {
		return false;
	}

	public Literal asLiteral() {
		throw new ClassCastException("Not a literal: " + _uri);
	}

	public URIRef asURIRef() {
		return this;
	}

	public ElementContainer asElementContainer() {
		throw new ClassCastException("Not a container: " + _uri);
	}

	public int compareTo(Element pOther) {
		int r = ElementOrder.rank(this) - ElementOrder.rank(pOther);
		return r != 0 ? r : _uri.compareTo(((URIRef) pOther)._uri);
	}

	@Override
	public boolean equals(Object pObj) {
		return pObj == this || (pObj instanceof URIRef && _uri.equals(((URIRef) pObj)._uri));
	}

	@Override
	public int hashCode() {
		return _uri.hashCode();
	}

	@Override
	public String toString() {
		return _uri;
	}
}
