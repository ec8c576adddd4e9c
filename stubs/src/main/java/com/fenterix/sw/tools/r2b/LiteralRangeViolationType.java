// Stand-in for the maker's RDF library com.fenterix.sw (r2b, RDF <-> Java beans): working replacement written from the callers.
package com.fenterix.sw.tools.r2b;

/** How a datatype property value misses its range. */
public enum LiteralRangeViolationType {
	/** the value is a resource, not a literal */
	NOT_A_LITERAL,
	/** the literal has no datatype */
	NO_TYPE,
	/** the literal has another datatype than the range */
	WRONG_TYPE,
	/** the lexical form is not valid for the datatype */
	WRONG_LEXICAL_REPRESENTATION
}
