package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.cre.VisibilityResource;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * Java bean interface to model the ontology class ObjectProperty.
 */
public interface ObjectProperty
    extends IResource,
            ModelProperty,
            HasOptional,
            RdfBean
{
    /**
     * Returns the value associated with this bean through the datatype property 'breakPoint'.
     * <p>
     * @return breakPoint associated with this instance.
     */
    public Boolean getBreakPoint();
	
    /**
     * Sets the datatype property 'breakPoint' to the specified value.
     * <p>
     * @param pBreakPoint boolean to be set as breakpoint.
     */
    public void setBreakPoint(
            Boolean pBreakPoint
            );
	
    /**
     * Removes all property assertions of the property 'breakPoint'.
     * <p>
     * @see #setBreakPoint(java.lang.Boolean)
     */
    public void removeBreakPoint();

    /**
     * Returns <code>true</code> if:
     * <ul>
     *   <li>At least one property assertion of the property 'breakPoint' exists.</li>
     * </ul>
     */ 
    public boolean hasBreakPoint();

    /**
     * Returns <code>true</code> if the property 'breakPoint' associated with
     * this bean is valid.
     * <p>
     * @see #getBreakPointInvalidityReasons()
     */
    public boolean isBreakPointValid();

    /**
     * Returns a collection of reasons why the datatype property 'breakPoint'
     * associated with this bean is invalid.
     * <p>
     * @see #isBreakPointValid()
     */
    public Collection<InvalidityReason> getBreakPointInvalidityReasons();

    /**
     * Returns the correctly typed Java bean 'opVisibilityResource' associated
     * with this bean through the object property 'opVisibilityResource'.
     * <p>
     * @return Java bean 'opVisibilityResource' associated with this instance if present or
     * <code>null</code> if not present.
     */
    public VisibilityResource getOpVisibilityResource();
	
    /**
     * Associates the specified JavaBean with this instance through the object property 'opVisibilityResource'.
     * <p>
     * @param pOpVisibilityResource JavaBean to be associated.
     */
    public void setOpVisibilityResource(
            VisibilityResource pOpVisibilityResource
            );

    /**
     * Removes all property assertions of the property 'opVisibilityResource'.
     * <p>
     * @see #setOpVisibilityResource(com.fenterix.clerk.persistence.csql.beans.cre.VisibilityResource)
     */
    public void removeOpVisibilityResource();

    /**
     * Returns <code>true</code> if:
     * <ul>
     *   <li>At least one property assertion of the property 'opVisibilityResource' exists.</li>
     * </ul>
     */ 
    public boolean hasOpVisibilityResource();

    /**
     * Returns <code>true</code> if the property 'opVisibilityResource' associated with this bean is valid.
     * <p>
     * @see #getOpVisibilityResourceInvalidityReasons()
     */
    public boolean isOpVisibilityResourceValid();

    /**
     * Returns a collection of reasons why the object property 'opVisibilityResource'
     * associated with this bean is invalid.
     * <p>
     * @see #isOpVisibilityResourceValid()
     */
    public Collection<InvalidityReason> getOpVisibilityResourceInvalidityReasons();

}
