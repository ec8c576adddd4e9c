// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.elements;

/** A pattern over triples: each position is free, bound to an element, or constrained by an {@link ElementPattern}. */
public interface TriplePattern {

	/** Matches every triple. */
	TriplePattern ALL = new MutablePattern();

	/** @return the element bound at pPos, or null if the position is not bound to one element */
	Element getElement(TriplePos pPos);

	boolean matches(Triple pTriple);
}
