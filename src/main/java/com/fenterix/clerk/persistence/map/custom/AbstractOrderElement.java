package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.OrderElement;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * Base for order element beans; constructors only delegate to AbstractRdfBean.
 */
public abstract class AbstractOrderElement extends AbstractRdfBean implements OrderElement {

	/**
	 * Main constructor to be used by implementing classes
	 * @param pBeanSpace Bean space for this element
	 * @param pIdentity Linked network element containing properties
	 */
	protected AbstractOrderElement(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	/**
	 * Alternate constructor
	 * @param pBeanSpace
	 */
	protected AbstractOrderElement(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

}
