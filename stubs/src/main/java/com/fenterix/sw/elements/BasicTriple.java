// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.elements;

/** An immutable triple with value equality. */
public class BasicTriple implements Triple {
	private static final long serialVersionUID = 1L;

	private final Element _s;
	private final Element _p;
	private final Element _o;

	public BasicTriple(Element pSubject, Element pPredicate, Element pObject) {
		if (pSubject == null || pPredicate == null || pObject == null) {
			throw new IllegalArgumentException("null element in triple (" + pSubject + ", " + pPredicate + ", "
					+ pObject + ")");
		}
		_s = pSubject;
		_p = pPredicate;
		_o = pObject;
	}

	public Element getSubject() {
		return _s;
	}

	public Element getPredicate() {
		return _p;
	}

	public Element getObject() {
		return _o;
	}

	public Element getElementAt(TriplePos pPos) {
		switch (pPos) {
		case SUBJECT:
			return _s;
		case PREDICATE:
			return _p;
		default:
			return _o;
		}
	}

	@Override
	public boolean equals(Object pObj) {
		if (pObj == this) {
			return true;
		}
		if (!(pObj instanceof Triple)) {
			return false;
		}
		Triple t = (Triple) pObj;
		return _s.equals(t.getSubject()) && _p.equals(t.getPredicate()) && _o.equals(t.getObject());
	}

	@Override
	public int hashCode() {
		return (_s.hashCode() * 31 + _p.hashCode()) * 31 + _o.hashCode();
	}

	@Override
	public String toString() {
		return "(" + _s + ", " + _p + ", " + _o + ")";
	}
}
