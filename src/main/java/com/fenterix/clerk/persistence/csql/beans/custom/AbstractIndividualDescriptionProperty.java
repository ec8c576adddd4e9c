/*
 * Subclass of AbstractIndividualProperty for an individual's description. It adds only
 * constructors and inherits the type name "IndividualProperty" and the MIN/MAX argument lookups
 * unchanged.
 */
package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.IndividualDescriptionProperty;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * AbstractIndividualDescriptionProperty
 * 
 * A <code>IndividualDescriptionProperty</code> class represents the description value of that Individual
 * 
 */
public abstract class AbstractIndividualDescriptionProperty extends AbstractIndividualProperty implements IndividualDescriptionProperty {

	protected AbstractIndividualDescriptionProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	/**
	 * No-identity form; the choice of identity is left to the superclass chain.
	 */
	protected AbstractIndividualDescriptionProperty(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

}
