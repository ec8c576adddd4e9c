package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.NativeClassTable;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * Base for native class table beans; constructors only delegate to AbstractRdfBean.
 */
public abstract class AbstractNativeClassTable extends AbstractRdfBean implements NativeClassTable {

	/**
	 * Main constructor to be used by implementing classes
	 * @param pBeanSpace Bean space for this element
	 * @param pIdentity Linked network element containing properties
	 */
	protected AbstractNativeClassTable(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	/**
	 * Alternate constructor
	 * @param pBeanSpace
	 */
	protected AbstractNativeClassTable(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

}
