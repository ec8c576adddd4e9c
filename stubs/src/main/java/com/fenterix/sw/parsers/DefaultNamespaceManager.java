// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.parsers;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The in-memory {@link NamespaceManager}, knowing rdf, rdfs, owl and xsd from the start. Thread-safe. */
public class DefaultNamespaceManager implements NamespaceManager {

	private final Map<String, String> _prefixes = Collections.synchronizedMap(new LinkedHashMap<String, String>());

	public DefaultNamespaceManager() {
		setPrefix("rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
		setPrefix("rdfs", "http://www.w3.org/2000/01/rdf-schema#");
		setPrefix("owl", "http://www.w3.org/2002/07/owl#");
		setPrefix("xsd", "http://www.w3.org/2001/XMLSchema#");
	}

	public void setPrefix(String pPrefix, String pNamespace) {
		if (pPrefix != null && pNamespace != null) {
			_prefixes.put(pPrefix, pNamespace);
		}
	}

	public String getNamespace(String pPrefix) {
		return _prefixes.get(pPrefix);
	}

	public String getPrefix(String pNamespace) {
		synchronized (_prefixes) {
			for (Map.Entry<String, String> e : _prefixes.entrySet()) {
				if (e.getValue().equals(pNamespace)) {
					return e.getKey();
				}
			}
		}
		return null;
	}

	public Map<String, String> getPrefixes() {
		synchronized (_prefixes) {
			return new LinkedHashMap<String, String>(_prefixes);
		}
	}
}
