package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.ListProperties;
import com.fenterix.clerk.persistence.csql.beans.Property;
import com.fenterix.sw.elements.ElementContainer;
import com.fenterix.sw.tools.r2b.AbstractRefList;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * <code>AbstractListProperties</code>
 *
 * The ListProperties implements an ordered property list. It can be used only
 * within CBT global of collection queries.
 *
 *
 */
public abstract class AbstractListProperties extends AbstractRefList<Property>
		implements ListProperties {

	protected AbstractListProperties(RdfBeanSpace pBeanSpace, ElementContainer pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	/**
	 * Fixed type name for property lists.
	 */
	public String getType() {
		return "ListProperties";
	}

}
