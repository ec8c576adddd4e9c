package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.api.core.RelationType;
import com.fenterix.clerk.persistence.map.impl.NativeObjectPropertyMN;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.util.ArrayList;

/**
 * Many-to-many object property; only the side that is not principal is JPA mapped.
 */
public abstract class AbstractNativeObjectPropertyMN extends AbstractNativeProperty
													implements NativeObjectPropertyMN  {

	/**
	 * Main constructor to be used by implementing classes
	 * @param pBeanSpace Bean space for this element
	 * @param pIdentity Linked network element containing properties
	 */
	protected AbstractNativeObjectPropertyMN(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	/**
	 * Alternate constructor
	 * @param pBeanSpace
	 */
	protected AbstractNativeObjectPropertyMN(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	public String getType() {
		return "NativeObjectPropertyMN";
	}

	@Override
	public boolean isMultiple() { return true; }

	/**
	 * The principal side is left unmapped, so the relation is mapped from one side only.
	 */
	@Override
	public boolean isJpaMapped() { return ! this.getPrincipalProperty() ; }

	@Override
	public RelationType getRelationType() {
		return RelationType.ManyToMany;
	}

	@Override
	public String getJavaType() {
		return ArrayList.class.getName();
	}

}
