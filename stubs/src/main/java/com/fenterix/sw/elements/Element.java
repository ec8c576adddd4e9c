// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.elements;

import java.io.Serializable;

/** A node of an RDF graph: a URI reference (or blank node), a literal or a container (list) node. */
public interface Element extends Comparable<Element>, Serializable {

	boolean isLiteral();

	/** @return this element as a literal; ClassCastException if it is none */
	Literal asLiteral();

	/** @return this element as a URI reference; ClassCastException if it is none */
	URIRef asURIRef();

	/** @return this element as a container node; ClassCastException if it is none */
	ElementContainer asElementContainer();
}
