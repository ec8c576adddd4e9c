/*
 * Path whose roots are the objects of every triple matching
 * MutablePattern.newP(CPTHelper.P_CPT_ROOT) in the model being evaluated; the property chain and
 * filters work as in any AbstractPath.
 */
package com.fenterix.clerk.pfe.api.var.path;

import com.fenterix.clerk.persistence.api.model.CPTHelper;
import com.fenterix.clerk.pfe.api.var.filter.Filter;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.TriplePos;
import com.fenterix.sw.elements.URIRef;

import java.util.ArrayList;
import java.util.List;

public class PathFromQueryRoot extends AbstractPath {

	private static final long serialVersionUID = 7558275823494787564L;

	/**
	 * Constructor for transfer purposes only
	 */
	public PathFromQueryRoot() {
	}

	/**
	 * @param pProperties - properties to follow from the root element
	 */
	public PathFromQueryRoot(URIRef... pProperties) {
		super(pProperties);
	}

	public PathFromQueryRoot(URIRef[] pProperties, Filter[] pFilters) {
		super(pProperties, pFilters);
	}

	/**
	 * Copied into a new ArrayList because resolveN may remove roots from the list it is given.
	 */
	protected List<Element> getRoots(Model m) {
		return new ArrayList<Element>(m.find(TriplePos.OBJECT, MutablePattern.newP(CPTHelper.P_CPT_ROOT)));
	}
}
