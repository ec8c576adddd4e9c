// Stand-in for the maker's RDF library com.fenterix.sw (r2b, RDF <-> Java beans): working replacement written from the callers.
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.elements.Element;

/**
 * Asked by a bean space for nodes it cannot build a bean for itself (e.g. a query space asks the
 * persistence-map space for the map beans its query refers to).
 */
public interface MissingBeanResolver {

	/** @return true if the resolver has a bean for this identity */
	boolean everHeardAbout(Element pElement);

	/** @return the bean of this identity, or null */
	<T extends RdfBean> T resolve(Element pElement);

	/** @return the bean of this identity viewed as the given type, or null */
	<T extends RdfBean> T resolve(Element pElement, Element pType);
}
