// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.util;

import com.fenterix.sw.elements.URIRef;

/** Makes fresh URI references (a new one per call). */
public interface IDGenerator {

	URIRef newURIRef();
}
