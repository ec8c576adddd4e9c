// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.elements;

/** Orders the kinds of elements for {@link Element#compareTo}: URI references, then containers, then literals. */
final class ElementOrder {
	private ElementOrder() {
	}

	static int rank(Element pElement) {
		if (pElement instanceof URIRef) {
			return 0;
		}
		if (pElement instanceof ElementContainer) {
			return 1;
		}
		return 2;
	}
}
