// Stand-in for the maker's RDF library com.fenterix.sw (r2b, RDF <-> Java beans): working replacement written from the callers.
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Triple;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

/** Helpers for the enum beans (individuals holding a fixed set of triples). */
public final class EnumUtils {

	private EnumUtils() {
	}

	/** @return the objects of the triples (pSubject, pProperty, ?) among pTriples */
	public static Collection<Element> get(Set<Triple> pTriples, Element pSubject, Element pProperty) {
		Collection<Element> values = new ArrayList<Element>();
		for (Triple t : pTriples) {
			if (t.getSubject().equals(pSubject) && t.getPredicate().equals(pProperty)) {
				values.add(t.getObject());
			}
		}
		return values;
	}
}
