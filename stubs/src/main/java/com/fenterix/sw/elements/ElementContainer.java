// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.elements;

import java.util.List;

/**
 * An RDF list or container (rdf:Seq/Bag/Alt) held as ONE node of the graph. The members are kept in order;
 * edits are reported to the models holding the node (ModelListener.elementAddition/elementRemoval).
 * Equality is by node identity (two containers with equal members are still two nodes).
 */
public interface ElementContainer extends Element {

	ContainerType getContainerType();

	boolean contains(Element pElement);

	int size();

	Element get(int pIndex);

	/** @return a read-only view of the members, in order */
	List<Element> getElements();

	void add(Element pElement);

	void add(int pIndex, Element pElement);

	/** Replaces the member at pIndex; @return the former member */
	Element set(int pIndex, Element pElement);

	boolean remove(Element pElement);

	Element remove(int pIndex);

	/** Registers an observer told of member edits (models holding this node register themselves). */
	void addObserver(ContainerObserver pObserver);

	void removeObserver(ContainerObserver pObserver);

	/** Told of the member edits of an {@link ElementContainer}. */
	interface ContainerObserver {
		void elementAddition(ElementContainer pContainer, java.util.Map<Integer, Element> pAdded);

		void elementRemoval(ElementContainer pContainer, java.util.Map<Integer, Element> pRemoved);
	}
}
