package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.ListNativeClasses;
import com.fenterix.clerk.persistence.map.impl.NativeClass;
import com.fenterix.sw.elements.ElementContainer;
import com.fenterix.sw.tools.r2b.AbstractRefList;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * Typed list of NativeClass beans; it adds nothing beyond binding the element type and interface
 * to AbstractRefList.
 */
public abstract class AbstractListNativeClasses extends AbstractRefList<NativeClass>
												implements ListNativeClasses {

	/**
	 * Main constructor, to be used by implementing classes
	 * @param pBeanSpace Bean Space for this element
	 * @param pIdentity Linked network element containing the iterable
	 */
	protected AbstractListNativeClasses(RdfBeanSpace pBeanSpace, ElementContainer pIdentity) {
		super(pBeanSpace, pIdentity);
	}

}
