// Stand-in for the maker's RDF library com.fenterix.sw (r2b, RDF <-> Java beans): working replacement written from the callers.
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;

import java.util.Set;

/** The beans over one model: one bean per identity, built from the model's rdf:type statements. */
public interface RdfBeanSpace {

	/**
	 * @return the bean of this identity: the enum constant of a registered individual, else the
	 *         (cached) bean of its most specific registered rdf:type, else what the
	 *         MissingBeanResolver gives; null if none
	 */
	RdfBean get(Element pIdentity);

	/** @return the bean of this identity viewed as the given type (built as that type when the node has no type here) */
	RdfBean get(Element pIdentity, Element pType);

	/** @return true if this space (without its resolver) has a bean for the identity */
	boolean contains(Element pIdentity);

	/** @return the beans of the nodes typed with the given class or any of its subclasses */
	<T extends RdfBean> Set<T> getBeansByType(Element pType);

	/** @return the beans of the nodes typed with exactly the given class */
	<T extends RdfBean> Set<T> getBeansByStrictType(Element pType);

	Model getModel();

	void setMissingBeanResolver(MissingBeanResolver pResolver);

	MissingBeanResolver getMissingBeanResolver();
}
