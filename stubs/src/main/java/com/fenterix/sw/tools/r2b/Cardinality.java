// Stand-in for the maker's RDF library com.fenterix.sw (r2b, RDF <-> Java beans): working replacement written from the callers.
package com.fenterix.sw.tools.r2b;

/** Kind of a cardinality restriction. */
public enum Cardinality {
	EXACT, MIN, MAX
}
