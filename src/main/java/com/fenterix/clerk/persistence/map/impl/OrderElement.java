/*
 * Contract for one ordering entry: the simple property to sort by and a Boolean ascending flag,
 * each with get, set, remove, presence, validity and reason-listing methods.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface OrderElement
	extends RdfBean
{

	SimpleProperty getOrderProperty();

	void setOrderProperty(SimpleProperty pOrderProperty);

	void removeOrderProperty();

	boolean hasOrderProperty();

	boolean isOrderPropertyValid();

	Collection<InvalidityReason> getOrderPropertyInvalidityReasons();


	Boolean getAscendingOrder();

	void setAscendingOrder(Boolean pAscendingOrder);

	void removeAscendingOrder();

	boolean hasAscendingOrder();

	boolean isAscendingOrderValid();

	Collection<InvalidityReason> getAscendingOrderInvalidityReasons();

}
