// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.elements;

/** RDF vocabulary. */
public final class RDF {
	public static final String NS = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";

	public static final URIRef TYPE = new URIRef(NS, "type");
	public static final URIRef FIRST = new URIRef(NS, "first");
	public static final URIRef REST = new URIRef(NS, "rest");
	public static final URIRef NIL = new URIRef(NS, "nil");
	public static final URIRef XML_LITERAL = new URIRef(NS, "XMLLiteral");
	public static final URIRef LANG_STRING = new URIRef(NS, "langString");

	private RDF() {
	}
}
