package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.LegacyIndividual;
import com.fenterix.clerk.persistence.map.impl.ListLegacyIndividuals;
import com.fenterix.sw.elements.ElementContainer;
import com.fenterix.sw.tools.r2b.AbstractRefList;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * Typed list of LegacyIndividual beans; it only binds the element type and interface, with element
 * access inherited from AbstractRefList.
 */
public abstract class AbstractListLegacyIndividuals extends AbstractRefList<LegacyIndividual>
												implements ListLegacyIndividuals {

	/**
	 * Main constructor, to be used by implementing classes
	 * @param pBeanSpace Bean Space for this element
	 * @param pIdentity Linked network element containing the iterable
	 */
	protected AbstractListLegacyIndividuals(RdfBeanSpace pBeanSpace, ElementContainer pIdentity) {
		super(pBeanSpace, pIdentity);
	}

}
