package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.Index;
import com.fenterix.clerk.persistence.map.impl.ListIndices;
import com.fenterix.sw.elements.ElementContainer;
import com.fenterix.sw.tools.r2b.AbstractRefList;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * Typed list of Index beans; all element access comes from AbstractRefList, this class only binds
 * the element type and the ListIndices interface.
 */
public abstract class AbstractListIndices extends AbstractRefList<Index>
												implements ListIndices {

	/**
	 * Main constructor, to be used by implementing classes
	 * @param pBeanSpace Bean Space for this element
	 * @param pIdentity Linked network element containing the iterable
	 */
	protected AbstractListIndices(RdfBeanSpace pBeanSpace, ElementContainer pIdentity) {
		super(pBeanSpace, pIdentity);
	}

}
