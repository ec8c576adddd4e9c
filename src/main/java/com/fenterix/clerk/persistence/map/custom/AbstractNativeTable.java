package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.NativeTable;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * Base for native table beans; constructors only delegate to AbstractRdfBean.
 */
public abstract class AbstractNativeTable extends AbstractRdfBean implements NativeTable {

	/**
	 * Main constructor to be used by implementing classes
	 * @param pBeanSpace Bean space for this element
	 * @param pIdentity Linked network element containing properties
	 */
	protected AbstractNativeTable(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	/**
	 * Alternate constructor
	 * @param pBeanSpace
	 */
	protected AbstractNativeTable(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

}
