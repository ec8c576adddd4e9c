package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.ObjectProperty;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * Base for object properties; adds nothing beyond AbstractProperty.
 */
public abstract class AbstractObjectProperty extends AbstractProperty implements ObjectProperty {

	/**
	 * Main constructor to be used by implementing classes
	 * @param pBeanSpace Bean space for this element
	 * @param pIdentity Linked network element containing properties
	 */
	protected AbstractObjectProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	/**
	 * Alternate constructor
	 * @param pBeanSpace
	 */
	protected AbstractObjectProperty(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}


}
