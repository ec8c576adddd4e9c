package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.ListProperties;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.sw.elements.ElementContainer;
import com.fenterix.sw.tools.r2b.AbstractRefList;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractListProperties extends AbstractRefList<Property>
												implements ListProperties {

	/**
	 * Main constructor, to be used by implementing classes
	 * @param pBeanSpace Bean Space for this element
	 * @param pIdentity Linked network element containing the iterable
	 */
	protected AbstractListProperties(RdfBeanSpace pBeanSpace, ElementContainer pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	/**
	 * Linear scan returning the first property whose design URI equals the argument; duplicates
	 * after the first are never returned.
	 */
	public Property getPropertyByDesignUriRef(String pUriRef) {
		// A null argument returns null at once rather than throwing in the equals call.
		if (pUriRef == null) return null;
		for ( Property p : getElements()) {
			// Calling equals on the argument lets properties without a design URI simply fail to
			// match.
			if ( pUriRef.equals(p.getDesignUriRef())) {
				return p;
			}
		}
		return null;
	}

}
