/*
 * Describes a JPA-mapped object property whose shape follows getIsSimple. When the flag is true,
 * it is a single one-to-one reference typed as a JPA entity of its range class. Otherwise it is a
 * one-to-many list typed as java.util.ArrayList. The flag is read again on every call, so
 * isMultiple, getRelationType and getJavaType agree only while it stays unchanged.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.api.core.RelationType;
import com.fenterix.clerk.persistence.map.impl.NativeClass;
import com.fenterix.clerk.persistence.map.impl.NativeObjectPropertyInverseFunctional;
import com.fenterix.clerk.persistence.map.impl.VisibilityEnum;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.util.ArrayList;

public abstract class AbstractNativeObjectPropertyInverseFunctional extends AbstractNativeProperty
													implements NativeObjectPropertyInverseFunctional  {

	/**
	 * Main constructor to be used by implementing classes
	 * @param pBeanSpace Bean space for this element
	 * @param pIdentity Linked network element containing properties
	 */
	protected AbstractNativeObjectPropertyInverseFunctional(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	/**
	 * Alternate constructor
	 * @param pBeanSpace
	 */
	protected AbstractNativeObjectPropertyInverseFunctional(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	public String getType() {
		return "NativeObjectPropertyInverseFunctional";
	}

	@Override
	public boolean isMultiple() { return ! getIsSimple(); }

	@Override
	public boolean isJpaMapped() { return true; }

	@Override
	public RelationType getRelationType() {
		if ( getIsSimple() ) {
			return RelationType.OneToOne;
		} else {
			return RelationType.OneToMany;
		}
	}

	/**
	 * For a simple property, PUBLIC visibility takes the range's public visibility class. Any
	 * other visibility prefers the private visibility class and falls back to the public one when
	 * the range has none. The range must be a NativeClass, or the cast throws ClassCastException.
	 */
	@Override
	public String getJavaType() {
		if ( getIsSimple() ) {
			if ( this.getVisibility() == VisibilityEnum.PUBLIC) {
				return ((NativeClass)getObjectRange()).getOnePublicVisibilityClass().getJpaEntity();
			} else {
				if ( ((NativeClass)getObjectRange()).hasPrivateVisibilityClass() ) {
					return ((NativeClass)getObjectRange()).getOnePrivateVisibilityClass().getJpaEntity();
				} else {
					return ((NativeClass)getObjectRange()).getOnePublicVisibilityClass().getJpaEntity();
				}
			}
		} else {
			return ArrayList.class.getName();
		}
	}

}
