package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * Besides the sourceClass members declared here, this type takes the table, properties and
 * visibility accessors from the interfaces it extends.
 */
public interface VisibilityClass extends HasTable, HasProperties, HasVisibility, NativeMultipleDatatypePropertyVisibilityClassUnion, RdfBean {

	/**
     * Returns the value of the single-valued property <code>sourceClass</code>.
     * Range is exactly one  <code>java.lang.Class</code> object.
     *
     * @return the current value, if any, or null if there is none
     */
    Class getSourceClass();

    /**
     * Replaces all existing <code>sourceClass</code>
     * values by the  given value.
     * Range is exactly one  <code>java.lang.Class</code> object. 
     *
     * @param pSourceClass the new value
     */
    void setSourceClass(Class pSourceClass);

    /**
     * Removes the value for the single-valued <code>sourceClass</code> property.
     * If there is currently no value set, then no effect.
     * Range is exactly one  <code>java.lang.Class</code> object. 
     *
     */
    void removeSourceClass();

    /**
     * Returns true, iff the <code>sourceClass</code> property is set (i.e.\ there is a value).
     * Range is exactly one  <code>java.lang.Class</code> object. 
     *
     * @return true, iff there is a value.
     */
    boolean hasSourceClass();

    /**
     * Checks all directly restricted properties for compliance with all restrictions from the 
     * java bean validation framework and from 
     * associated types {@link #getAssociatedTypes()}.
     * This means that further validation criteria 
     * are not checked here. To check further criteria use 
     * {@link com.fenterix.sw.tools.r2b.Validators }.
     * @see #getSourceClassInvalidityReasons() 
     * @return true, if the property <code>sourceClass</code> is compliant with all restrictions from 
     *    the java bean validation framework and from 
     *    associated types {@link #getAssociatedTypes()}. 
     */
    boolean isSourceClassValid();

    /**
     * Checks all directly restricted properties for compliance with all restrictions from the 
     * java bean validation framework and from 
     * associated types {@link #getAssociatedTypes()}. 
     * This means that further validation criteria 
     * are not checked here. To check further criteria use 
     * {@link com.fenterix.sw.tools.r2b.Validators }.
     * @see #isSourceClassValid() 
     * @return all reasons why the property <code>sourceClass</code> is not compliant with 
     *  all restrictions from the 
     *    java bean validation framework and from 
     *    associated types {@link #getAssociatedTypes()}. An empty collection is returned,
     *    if the property is valid.
     */
    Collection<InvalidityReason> getSourceClassInvalidityReasons();


}
