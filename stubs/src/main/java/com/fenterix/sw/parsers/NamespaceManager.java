// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.parsers;

import java.util.Map;

/** A registry of namespace prefixes: filled from the documents read, used when writing. */
public interface NamespaceManager {

	/** Registers (or re-binds) pPrefix to pNamespace. */
	void setPrefix(String pPrefix, String pNamespace);

	/** @return the namespace bound to pPrefix, or null */
	String getNamespace(String pPrefix);

	/** @return a prefix bound to pNamespace, or null */
	String getPrefix(String pNamespace);

	/** @return prefix -> namespace, a copy */
	Map<String, String> getPrefixes();
}
