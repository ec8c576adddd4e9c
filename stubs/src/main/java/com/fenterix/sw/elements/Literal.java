// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.elements;

/** An RDF literal: lexical form plus an optional datatype (or language tag). Equality by value. */
public class Literal implements Element {
	private static final long serialVersionUID = 1L;

	private final String _value;
	private final URIRef _datatype;
	private final String _language;

	/** @param pLexical lexical form, @param pDatatype datatype, null for a plain literal */
	public Literal(String pLexical, URIRef pDatatype) {
		this(pLexical, pDatatype, null);
	}

	/** A literal with a language tag (plain, no datatype) when pDatatype is null. */
	public Literal(String pLexical, URIRef pDatatype, String pLanguage) {
		if (pLexical == null) {
			throw new IllegalArgumentException("lexical form must not be null");
		}
		_value = pLexical;
		_datatype = pDatatype;
		_language = pLanguage == null || pLanguage.isEmpty() ? null : pLanguage.toLowerCase();
	}

	/** @return the lexical form */
	public String getValue() {
		return _value;
	}

	/** @return the datatype, or null for an untyped literal */
	public URIRef getDatatype() {
		return _datatype;
	}

	public boolean hasDatatype() {
		return _datatype != null;
	}

	/** @return the language tag or null */
	public String getLanguage() {
		return _language;
	}

	public boolean isLiteral() {
		return true;
	}

	public Literal asLiteral() {
		return this;
	}

	public URIRef asURIRef() {
		throw new ClassCastException("Not a URI reference: " + this);
	}

	public ElementContainer asElementContainer() {
		throw new ClassCastException("Not a container: " + this);
	}

	public int compareTo(Element pOther) {
		int r = ElementOrder.rank(this) - ElementOrder.rank(pOther);
		if (r != 0) {
			return r;
		}
		Literal o = (Literal) pOther;
		r = _value.compareTo(o._value);
		if (r == 0) {
			r = String.valueOf(_datatype).compareTo(String.valueOf(o._datatype));
		}
		if (r == 0) {
			r = String.valueOf(_language).compareTo(String.valueOf(o._language));
		}
		return r;
	}

	@Override
	public boolean equals(Object pObj) {
		if (pObj == this) {
			return true;
		}
		if (!(pObj instanceof Literal)) {
			return false;
		}
		Literal o = (Literal) pObj;
		return _value.equals(o._value) && eq(_datatype, o._datatype) && eq(_language, o._language);
	}

	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		int h = _value.hashCode();
		h = 31 * h + (_datatype == null ? 0 : _datatype.hashCode());
		return 31 * h + (_language == null ? 0 : _language.hashCode());
	}

	@Override
	public String toString() {
		return "\"" + _value + "\"" + (_language != null ? "@" + _language : "")
				+ (_datatype != null ? "^^<" + _datatype + ">" : "");
	}
}
