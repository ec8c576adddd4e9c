package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.NativeProperty;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * Common base for native properties; adds nothing beyond AbstractProperty.
 */
public abstract class AbstractNativeProperty extends AbstractProperty
													implements NativeProperty  {

	/**
	 * Main constructor to be used by implementing classes
	 * @param pBeanSpace Bean space for this element
	 * @param pIdentity Linked network element containing properties
	 */
	protected AbstractNativeProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	/**
	 * Alternate constructor
	 * @param pBeanSpace
	 */
	protected AbstractNativeProperty(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

}
