// Stand-in for the maker's RDF library com.fenterix.sw (r2b, RDF <-> Java beans): working replacement written from the callers.
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;

import java.util.Collection;
import java.util.Set;

/**
 * A Java view of one RDF node (its identity) in a bean space. Generated beans keep no state of their
 * own: every read and write goes to the triples of the space's model. Enumerated individuals are
 * enums implementing this interface.
 */
public interface RdfBean {

	/** @return the node this bean stands for (a URIRef, or an ElementContainer for list beans) */
	Element getIdentity();

	/** @return every ontology class the bean answers to (its class and all its supertypes) */
	Set<URIRef> getAssociatedTypes();

	/** @return the bean's own (most specific) ontology class */
	URIRef getOneAssociatedType();

	boolean hasJustOneType();

	/** @return the statements about this bean (triples having its identity as subject) */
	Set<Triple> getTriples();

	void add(Element pProperty, Element pValue);

	void add(Element pProperty, RdfBean pValue);

	void add(URIRef pProperty, RdfBean pValue);

	void add(URIRef pProperty, Literal pValue);

	void remove(Element pProperty, Element pValue);

	void remove(Element pProperty, RdfBean pValue);

	/** @return the values of a property of this bean */
	Collection<Element> get(Element pProperty);

	/** Copies the bean's statements into the model of another space. @return true if that model changed */
	boolean copyInto(RdfBeanSpace pSpace);

	/** Copies the bean's statements into another space and deletes them here. @return true if anything moved */
	boolean moveInto(RdfBeanSpace pSpace);

	/** Removes the bean's node from its model. @return true if the model changed */
	boolean delete();

	boolean isValid();

	RdfBeanSpace getSpace();

	/** @return every reason why the bean's values break the ontology (empty when valid) */
	Validity getValidity();
}
