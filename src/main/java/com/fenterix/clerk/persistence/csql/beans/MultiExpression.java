package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * Java bean interface to model the ontology class MultiExpression.
 *
 * @see MultiExpressionImpl
 */
public interface MultiExpression
    extends Expression,
            RdfBean
{

    /**
     * Returns the correctly typed Java bean 'expressions' associated with this bean through
     * the object property 'expressions'.
     * <p>
     * @return Object expressions associated with this instance, or <code>null</code> if none is set.
     */
    public ListExpressions getExpressions();
	
    /**
     * Associates the specified JavaBean with this instance through the object property 'expressions',
     * replacing any previous association.
     * <p>
     * @param pExpressions JavaBean to be associated.
     */
    public void setExpressions(
            ListExpressions pExpressions
            );

    /**
     * This method removes all property assertions of the property 'expressions' from the graph.
     */
    public void removeExpressions();

    /**
     * Returns <code>true</code> if:
     * <ul>
     *   <li>At least one property assertion of the property 'expressions' exists.</li>
     * </ul>
     */ 
    public boolean hasExpressions();

    /**
     * Returns <code>true</code> if the property 'expressions' associated with this bean is valid.
     * <p>
     * @see #getExpressionsInvalidityReasons()
     */
    public boolean isExpressionsValid();

    /**
     * Returns a collection of reasons why the object property 'expressions'
     * associated with this bean is invalid.
     * <p>
     * @see #isExpressionsValid()
     */
    public Collection<InvalidityReason> getExpressionsInvalidityReasons();

}
