// Stand-in for the maker's library com.fenterix.commons (commons ontology beans): working replacement written from the
// callers (QueryBeans, MapUtils transfer it into their helpers). The namespace is the commons one
// the csql R2bHelper names.
package com.fenterix.commons.beans.helper;

import com.fenterix.commons.beans.HasNameImpl;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.AbstractHelper;

/**
 * Registrations of the commons ontology (commons:HasName and its name property).
 */
public class R2bHelper extends AbstractHelper {

	private static final long serialVersionUID = 1L;

	public static final String NS_COMMONS = "http://ontologies.ptbsl.com/clerk/commons/1.0/Commons.owl#";

	public static final URIRef C_COMMONS_HAS_NAME = new URIRef(NS_COMMONS, "HasName");

	public static final URIRef P_COMMONS_NAME = new URIRef(NS_COMMONS, "name");

	public R2bHelper() {
		super();
	}

	@Override
	protected void initClasses() {
		_element2Class.put(C_COMMONS_HAS_NAME, HasNameImpl.class);
		_class2Element.put(HasNameImpl.class, C_COMMONS_HAS_NAME);
	}

	@Override
	protected void initIndividuals() {
	}

	@Override
	protected void initHierarchy() {
		_hierarchy.addVertex(C_COMMONS_HAS_NAME);
	}
}
