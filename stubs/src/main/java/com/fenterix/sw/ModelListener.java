// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw;

import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementContainer;
import com.fenterix.sw.elements.Triple;

import java.util.Collection;
import java.util.Map;

/** Told of the edits of a {@link Model}: triple edits, and member edits of the container nodes it holds. */
public interface ModelListener {

	void modelChanged(Collection<? extends Triple> pAdded, Collection<? extends Triple> pRemoved);

	/** @param pAdded index in the container -> member added there */
	void elementAddition(ElementContainer pContainer, Map<Integer, Element> pAdded);

	/** @param pRemoved index in the container -> member removed from there */
	void elementRemoval(ElementContainer pContainer, Map<Integer, Element> pRemoved);
}
