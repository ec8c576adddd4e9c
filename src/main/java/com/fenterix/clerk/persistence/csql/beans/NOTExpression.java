package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * Java bean interface to model the ontology class NOTExpression.
 *
 * @see NOTExpressionImpl
 */
public interface NOTExpression
    extends Expression,
            RdfBean
{
	
    /**
     * Returns the correctly typed Java bean 'expression' associated with this bean through
     * the object property 'expression'.
     * <p>
     * @return Object expression associated with this instance, or <code>null</code> if none is set.
     */
    public Expression getExpression();
	
    /**
     * Associates the specified JavaBean with this instance through the object property 'expression',
     * replacing any previous association.
     * <p>
     * @param pExpression JavaBean to be associated.
     */
    public void setExpression(
            Expression pExpression
            );

    /**
     * This method removes all property assertions of the property 'expression' from the graph.
     */
    public void removeExpression();

    /**
     * Returns <code>true</code> if:
     * <ul>
     *   <li>At least one property assertion of the property 'expression' exists.</li>
     * </ul>
     */ 
    public boolean hasExpression();

    /**
     * Returns <code>true</code> if the property 'expression' associated with this bean is valid.
     * <p>
     * @see #getExpressionInvalidityReasons()
     */
    public boolean isExpressionValid();

    /**
     * Returns a collection of reasons why the object property 'expression'
     * associated with this bean is invalid.
     * <p>
     * @see #isExpressionValid()
     */
    public Collection<InvalidityReason> getExpressionInvalidityReasons();

}
