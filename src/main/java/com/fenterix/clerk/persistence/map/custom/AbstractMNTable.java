/*
 * An abstract table that hands both constructors unchanged to AbstractTable and reports itself as
 * not simple.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.MNTable;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractMNTable extends AbstractTable implements MNTable {

	protected AbstractMNTable(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractMNTable(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	/**
	 * This is a constant, so a subclass has to override it to report a simple table.
	 */
	public boolean isSimple() {
		return false;
	}

}
