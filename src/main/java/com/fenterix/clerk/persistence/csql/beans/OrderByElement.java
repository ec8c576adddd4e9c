package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * Java bean interface to model the ontology class OrderByElement.
 */
public interface OrderByElement
    extends RdfBean
{
	
    /**
     * Returns the correctly typed Java bean 'orderProperty' associated with this bean through
     * the object property 'orderProperty'.
     * <p>
     * @return Object orderProperty associated with this instance.
     */
    public SortableProperty getOrderProperty();
	
    /**
     * Associates the specified JavaBean with this instance through the object property 'orderProperty'.
     * <p>
     * @param pOrderProperty JavaBean to be associated.
     */
    public void setOrderProperty(
            SortableProperty pOrderProperty
            );

    /**
     * This method removes all property assertions of the property 'orderProperty' from the graph.
     */
    public void removeOrderProperty();

    /**
     * Returns <code>true</code> if:
     * <ul>
     *   <li>At least one property assertion of the property 'orderProperty' exists.</li>
     * </ul>
     */ 
    public boolean hasOrderProperty();

    /**
     * Returns <code>true</code> if the property 'orderProperty' associated with this bean is valid.
     * <p>
     * @see #getOrderPropertyInvalidityReasons()
     */
    public boolean isOrderPropertyValid();

    /**
     * Returns a collection of reasons why the object property 'orderProperty'
     * associated with this bean is invalid.
     * <p>
     * @see #isOrderPropertyValid()
     */
    public Collection<InvalidityReason> getOrderPropertyInvalidityReasons();

    /**
     * Returns the value associated with this bean through the datatype property 'ascendingOrder'.
     * <p>
     * @return ascendingOrder associated with this instance.
     */
    public Boolean getAscendingOrder();
	
    /**
     * Sets the datatype property 'ascendingOrder' to the specified value.
     * <p>
     * @param pAscendingOrder boolean to be set as ascendingOrder.
     */
    public void setAscendingOrder(
            Boolean pAscendingOrder
            );
	
    /**
     * This method removes all property assertions of the property 'ascendingOrder' from the graph.
     * <p>
     * @see #setAscendingOrder(java.lang.Boolean)
     */
    public void removeAscendingOrder();

    /**
     * Returns <code>true</code> if:
     * <ul>
     *   <li>At least one property assertion of the property 'ascendingOrder' exists.</li>
     * </ul>
     */ 
    public boolean hasAscendingOrder();

    /**
     * Returns <code>true</code> if the property 'ascendingOrder' associated with
     * this bean is valid.
     * <p>
     * @see #getAscendingOrderInvalidityReasons()
     */
    public boolean isAscendingOrderValid();

    /**
     * Returns a collection of reasons why the datatype property 'ascendingOrder'
     * associated with this bean is invalid.
     * <p>
     * @see #isAscendingOrderValid()
     */
    public Collection<InvalidityReason> getAscendingOrderInvalidityReasons();

}
