package com.fenterix.clerk.pfe.api.var;

import com.fenterix.clerk.pfe.api.Variable;

import java.util.Collection;

/**
 * A variable holding a  {@link Collection} of elements.
 * Ordering  policies  can be  defined  through  the  {@link OrderType}
 * modeling the different types of internal representation.
 *
 * @see OrderType
 */
public interface CollectionVar extends Variable<Collection>, Collection {

    /**
     * Find out the order policy of the collection.
     *
     * @return the order policy of the collection.
     */
	OrderType getOrderType();
}
