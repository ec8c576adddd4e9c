package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.api.core.RelationType;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * Defaults for all properties: single-valued, not JPA mapped, no relation and no Java type;
 * subclasses override what applies.
 */
public abstract class AbstractProperty extends AbstractRdfBean implements Property {

	/**
	 * Main constructor to be used by implementing classes
	 * @param pBeanSpace Bean space for this element
	 * @param pIdentity Linked network element containing properties
	 */
	protected AbstractProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	/**
	 * Alternate constructor
	 * @param pBeanSpace
	 */
	protected AbstractProperty(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	public boolean isMultiple() { return false; }

	public boolean isJpaMapped() { return false; }

	public RelationType getRelationType() {
		return RelationType.None;
	}

	/**
	 * A null Java type is the default for properties that do not define one.
	 */
	public String getJavaType() {
		return (String)null;
	}

}
