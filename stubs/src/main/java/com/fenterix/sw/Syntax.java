// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw;

/** The RDF serialization syntaxes read and written by the library. */
public enum Syntax {
	RDF_XML("rdf", "xml", "owl"),
	TURTLE("ttl");

	private final String[] _extensions;

	Syntax(String... pExtensions) {
		_extensions = pExtensions;
	}

	/** @return the usual file extensions, the most common first (without dot) */
	public String[] getCommonFileExtensions() {
		return _extensions.clone();
	}
}
