// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw;

import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.TriplePattern;
import com.fenterix.sw.elements.TriplePos;

import java.io.Serializable;
import java.util.Collection;
import java.util.Set;

/**
 * A set of RDF triples, indexed by subject, predicate and object, that tells its {@link ModelListener}s of every
 * edit. In all find methods a null element is a wildcard.
 */
public interface Model extends Serializable {

	/** @return true if the model changed */
	boolean add(Triple... pTriples);

	boolean add(Collection<? extends Triple> pTriples);

	boolean add(Element pSubject, Element pPredicate, Element pObject);

	boolean remove(Triple... pTriples);

	boolean remove(Collection<? extends Triple> pTriples);

	/** Removes every triple matching the pattern ({@code TriplePattern.ALL} clears the model). */
	boolean remove(TriplePattern pPattern);

	/** Removes every triple that has pElement as subject or object. */
	boolean remove(Element pElement);

	/** Adds and removes triples in one edit (one event). */
	boolean change(Collection<? extends Triple> pAdd, Collection<? extends Triple> pRemove);

	boolean contains(TriplePattern pPattern);

	boolean contains(Triple pTriple);

	Set<Triple> find(Element pSubject, Element pPredicate, Element pObject);

	Set<Triple> find(TriplePattern pPattern);

	/** @return the elements at pPos of the triples matching pPattern */
	Set<Element> find(TriplePos pPos, TriplePattern pPattern);

	/** @return the triples having pElement at pPos */
	Set<Triple> find(TriplePos pPos, Element pElement);

	/** @return one matching triple or null */
	Triple findOne(Element pSubject, Element pPredicate, Element pObject);

	Triple findOne(TriplePattern pPattern);

	/** @return the element at pPos of one triple matching pPattern, or null */
	Element findOne(TriplePos pPos, TriplePattern pPattern);

	/** @return the distinct elements at pPos */
	Set<Element> get(TriplePos pPos);

	/** @return the subjects having rdf:type pType */
	Set<Element> findByType(Element pType);

	/** @return the subjects that are never the object of a triple */
	Set<Element> getRootNodes();

	/** @return a copy of all triples */
	Set<Triple> getTriples();

	int getTripleCount();

	boolean isEmpty();

	/** @return one rdf:type of pElement, or null */
	Element getType(Element pElement);

	Collection<Element> getTypes(Element pElement);

	boolean hasType(Element pElement, Element pType);

	/** Adds (pElement rdf:type pType). */
	void setType(Element pElement, Element pType);

	void addModelListener(ModelListener pListener);

	void removeModelListener(ModelListener pListener);
}
