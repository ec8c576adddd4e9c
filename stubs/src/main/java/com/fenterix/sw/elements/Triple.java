// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.elements;

import java.io.Serializable;

/** An RDF statement (subject, predicate, object). */
public interface Triple extends Serializable {

	Element getSubject();

	Element getPredicate();

	Element getObject();

	Element getElementAt(TriplePos pPos);
}
