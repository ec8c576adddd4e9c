package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.IndividualIdProperty;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * AbstractIndividualIdProperty
 * 
 * A <code>IndividualIdProperty</code> class represents the ID (uuid or integer) of that Individual
 * 
 */
public abstract class AbstractIndividualIdProperty extends AbstractIndividualProperty implements IndividualIdProperty {

	/**
	 * Adds nothing beyond its parent; getType still returns IndividualProperty.
	 */
	protected AbstractIndividualIdProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractIndividualIdProperty(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

}
