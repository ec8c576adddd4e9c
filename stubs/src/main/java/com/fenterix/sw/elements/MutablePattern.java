// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.elements;

import java.util.EnumMap;
import java.util.Map;

/** A {@link TriplePattern} whose positions are set one by one. */
public class MutablePattern implements TriplePattern {

	private final Map<TriplePos, Element> _elements = new EnumMap<TriplePos, Element>(TriplePos.class);
	private final Map<TriplePos, ElementPattern> _patterns = new EnumMap<TriplePos, ElementPattern>(TriplePos.class);

	public MutablePattern() {
	}

	public static MutablePattern newS(Element pSubject) {
		return of(pSubject, null, null);
	}

	public static MutablePattern newP(Element pPredicate) {
		return of(null, pPredicate, null);
	}

	public static MutablePattern newSP(Element pSubject, Element pPredicate) {
		return of(pSubject, pPredicate, null);
	}

	public static MutablePattern newPO(Element pPredicate, Element pObject) {
		return of(null, pPredicate, pObject);
	}

	/** @return a pattern binding the non-null arguments (null = any) */
	public static MutablePattern of(Element pS, Element pP, Element pO) {
		MutablePattern p = new MutablePattern();
		p.setCombination(TriplePos.SUBJECT, pS);
		p.setCombination(TriplePos.PREDICATE, pP);
		p.setCombination(TriplePos.OBJECT, pO);
		return p;
	}

	/** Binds pPos to pElement (null frees it). */
	public void setCombination(TriplePos pPos, Element pElement) {
		_patterns.remove(pPos);
		if (pElement == null) {
			_elements.remove(pPos);
		} else {
			_elements.put(pPos, pElement);
		}
	}

	/** Constrains pPos to the elements pPattern matches (null frees it). */
	public void setCombination(TriplePos pPos, ElementPattern pPattern) {
		_elements.remove(pPos);
		if (pPattern == null) {
			_patterns.remove(pPos);
		} else {
			_patterns.put(pPos, pPattern);
		}
	}

	public Element getElement(TriplePos pPos) {
		return _elements.get(pPos);
	}

	public boolean matches(Triple pTriple) {
		for (TriplePos pos : TriplePos.values()) {
			Element e = _elements.get(pos);
			if (e != null && !e.equals(pTriple.getElementAt(pos))) {
				return false;
			}
			ElementPattern ep = _patterns.get(pos);
			if (ep != null && !ep.matches(pTriple.getElementAt(pos))) {
				return false;
			}
		}
		return true;
	}

	/** @return the triple of a fully bound pattern; IllegalStateException if a position is not bound */
	public Triple freeze() {
		if (_elements.size() != 3) {
			throw new IllegalStateException("Pattern is not fully bound: " + this);
		}
		return new BasicTriple(_elements.get(TriplePos.SUBJECT), _elements.get(TriplePos.PREDICATE),
				_elements.get(TriplePos.OBJECT));
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("(");
		for (TriplePos pos : TriplePos.values()) {
			if (pos != TriplePos.SUBJECT) {
				sb.append(", ");
			}
			sb.append(_elements.containsKey(pos) ? _elements.get(pos) : _patterns.containsKey(pos) ? _patterns.get(pos) : "*");
		}
		return sb.append(')').toString();
	}
}
