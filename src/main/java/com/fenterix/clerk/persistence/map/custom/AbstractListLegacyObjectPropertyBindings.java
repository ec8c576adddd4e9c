package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.LegacyObjectPropertyBinding;
import com.fenterix.clerk.persistence.map.impl.ListLegacyObjectPropertyBindings;
import com.fenterix.sw.elements.ElementContainer;
import com.fenterix.sw.tools.r2b.AbstractRefList;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * Typed list of LegacyObjectPropertyBinding beans; it only binds the element type and the
 * ListLegacyObjectPropertyBindings interface to AbstractRefList.
 */
public abstract class AbstractListLegacyObjectPropertyBindings extends AbstractRefList<LegacyObjectPropertyBinding>
												implements ListLegacyObjectPropertyBindings {

	/**
	 * Main constructor, to be used by implementing classes
	 * @param pBeanSpace Bean Space for this element
	 * @param pIdentity Linked network element containing the iterable
	 */
	protected AbstractListLegacyObjectPropertyBindings(RdfBeanSpace pBeanSpace, ElementContainer pIdentity) {
		super(pBeanSpace, pIdentity);
	}

}
