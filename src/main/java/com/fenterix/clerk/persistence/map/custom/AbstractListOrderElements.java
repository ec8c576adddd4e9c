package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.ListOrderElements;
import com.fenterix.clerk.persistence.map.impl.OrderElement;
import com.fenterix.sw.elements.ElementContainer;
import com.fenterix.sw.tools.r2b.AbstractRefList;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractListOrderElements extends AbstractRefList<OrderElement>
												implements ListOrderElements {

	/**
	 * Main constructor, to be used by implementing classes
	 * @param pBeanSpace Bean Space for this element
	 * @param pIdentity Linked network element containing the iterable
	 */
	protected AbstractListOrderElements(RdfBeanSpace pBeanSpace, ElementContainer pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	/**
	 * Linear scan returning the first element whose order property has the given design URI, or
	 * null when none matches or the argument is null.
	 */
	public OrderElement getOrderElementByDesignUriRef(String pUriRef) {
		// Guards the equals call below, so a null argument yields null instead of an exception.
		if (pUriRef == null) return null;
		for ( OrderElement p : getElements()) {
			// Comparison runs from the argument side, so a null design URI on an element is a
			// non-match; a null order property would still throw.
			if ( pUriRef.equals(p.getOrderProperty().getDesignUriRef())) {
				return p;
			}
		}
		return null;
	}

}
