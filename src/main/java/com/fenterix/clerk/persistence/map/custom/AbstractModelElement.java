package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.ModelElement;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * Common base for model element beans; both constructors only pass through to AbstractRdfBean.
 */
public abstract class AbstractModelElement extends AbstractRdfBean implements ModelElement {

	/**
	 * Main constructor to be used by implementing classes
	 * @param pBeanSpace Bean space for this element
	 * @param pIdentity Linked network element containing properties
	 */
	protected AbstractModelElement(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	/**
	 * Alternate constructor to be used by implementing classes
	 * @param pBeanSpace Bean space for this element
	 */
	protected AbstractModelElement(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}


}
