/*
 * Subclass of AbstractIndividualProperty for an individual's name. It adds only constructors, so
 * getType still returns "IndividualProperty" and the MIN/MAX lookups are inherited.
 */
package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.IndividualNameProperty;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * AbstractIndividualNameProperty
 * 
 * A <code>IndividualNameProperty</code> class represents the name of that Individual
 * 
 */
public abstract class AbstractIndividualNameProperty extends AbstractIndividualProperty implements IndividualNameProperty {

	protected AbstractIndividualNameProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	/**
	 * No-identity form; the choice of identity is left to the superclass chain.
	 */
	protected AbstractIndividualNameProperty(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

}
