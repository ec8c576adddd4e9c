// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.elements;

/** A predicate on elements, used to constrain a position of a {@link MutablePattern}. */
public interface ElementPattern {

	boolean matches(Element pElement);
}
