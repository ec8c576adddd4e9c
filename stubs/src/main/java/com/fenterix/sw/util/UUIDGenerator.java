// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.util;

import com.fenterix.sw.elements.URIRef;

import java.util.UUID;

/** {@link IDGenerator} making URIs {@code urn:uuid:<random UUID>}. */
public class UUIDGenerator implements IDGenerator {

	/** The namespace of the URIs made. */
	public static final String DEFAULT_NS = "urn:uuid:";

	public UUIDGenerator() {
	}

	public URIRef newURIRef() {
		return new URIRef(DEFAULT_NS + UUID.randomUUID());
	}
}
