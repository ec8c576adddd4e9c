/*
 * Base for properties computed from another property, as the average and count properties that
 * extend it do. isDerived is fixed to true, and hasDerivedProperties is fixed to false.
 */
package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.DerivedProperty;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * <code>AbstractDerivedProperty</code>
 * 
 * 
 */
public abstract class AbstractDerivedProperty extends AbstractProperty implements DerivedProperty {

	protected AbstractDerivedProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractDerivedProperty(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	public boolean isDerived() {
		return true;
	}

	public boolean hasDerivedProperties() {
		return false;
	}

}
