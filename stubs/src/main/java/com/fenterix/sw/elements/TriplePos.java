// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.elements;

/** A position in a triple. */
public enum TriplePos {
	SUBJECT, PREDICATE, OBJECT
}
