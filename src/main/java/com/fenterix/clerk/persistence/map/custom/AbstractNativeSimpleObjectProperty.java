/*
 * Describes a single-valued object property typed as a JPA entity of its range class. Its relation
 * type depends on its inverse property, if it has one. An inverse that is itself simple reports
 * OneToOne, and this side then reports OneToOne as well.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.api.core.RelationType;
import com.fenterix.clerk.persistence.map.impl.NativeClass;
import com.fenterix.clerk.persistence.map.impl.NativeSimpleObjectProperty;
import com.fenterix.clerk.persistence.map.impl.VisibilityEnum;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractNativeSimpleObjectProperty extends AbstractNativeProperty
													implements NativeSimpleObjectProperty  {

	/**
	 * Main constructor to be used by implementing classes
	 * @param pBeanSpace Bean space for this element
	 * @param pIdentity Linked network element containing properties
	 */
	protected AbstractNativeSimpleObjectProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	/**
	 * Alternate constructor
	 * @param pBeanSpace
	 */
	protected AbstractNativeSimpleObjectProperty(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	public String getType() {
		return "NativeSimpleObjectProperty";
	}

	@Override
	public boolean isMultiple() { return false; }

	/**
	 * With no inverse the result is ManyToOne. An inverse whose getIsSimple is true gives
	 * OneToOne. An inverse whose getIsSimple is false, which that class reports as OneToMany,
	 * gives ManyToOne. The inverse must be an AbstractNativeObjectPropertyInverseFunctional, or
	 * the cast throws ClassCastException.
	 */
	@Override
	public RelationType getRelationType() {
		if ( ! this.hasInverseOf() ) {
			return RelationType.ManyToOne;
		}
		if ( ((AbstractNativeObjectPropertyInverseFunctional)this.getInverseOf()).getIsSimple() ) {
			return RelationType.OneToOne;
		}
		else {
			return RelationType.ManyToOne;
		}
	}

	/**
	 * Uses the same visibility rule as the inverse-functional property. PUBLIC takes the public
	 * visibility class; otherwise the private class is used when present, and the public one when
	 * it is not.
	 */
	@Override
	public String getJavaType() {
		if ( this.getVisibility() == VisibilityEnum.PUBLIC) {
			return ((NativeClass)getObjectRange()).getOnePublicVisibilityClass().getJpaEntity();
		} else {
			if ( ((NativeClass)getObjectRange()).hasPrivateVisibilityClass() ) {
				return ((NativeClass)getObjectRange()).getOnePrivateVisibilityClass().getJpaEntity();
			} else {
				return ((NativeClass)getObjectRange()).getOnePublicVisibilityClass().getJpaEntity();
			}
		}
	}

}
