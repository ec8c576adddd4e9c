// Stand-in for the maker's RDF library com.fenterix.sw (r2b, RDF <-> Java beans): working replacement written from the callers.
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.elements.URIRef;

/** Why a bean's property values break its ontology. Reasons are kept in sets: implementations have value equality. */
public interface InvalidityReason {

	/** @return the property whose values are invalid */
	URIRef getProperty();

	/** @return a readable description */
	String getMessage();
}
