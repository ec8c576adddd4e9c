package com.fenterix.clerk.persistence.csql.beans.cre;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * This interface represents the has-is-string-value concept
 */
public interface HasIsStringValue extends RdfBean {

    /**
     * Sets the new value for the "has is-string-value" dimension for this object.
     * @param pIsStringValue the new value
     */
    void setIsStringValue(Boolean pIsStringValue);

    /**
     * Gets the value for the "has is-string-value" dimension for this object. This is one value chosen arbitrarily
     * from all existing ones.
     * @return the value of the "has is-string-value" dimension
     */
    Boolean getIsStringValue();

    /**
     * Removes all values of the "has is-string-value" dimension.
     */
    void removeIsStringValue();

    /**
     * Returns whether all values of the "has is-string-value" dimension are literals of the right type
     * with a valid lexical representation. If you need to know if such a property just exists,
     * then use {@link #hasIsStringValue()}.
     *
     * @return true, if all such values are valid
     */
    boolean isIsStringValueValid();

    /**
     * Returns the invalidity reasons (if any) for this object w.r.t. "has is-string-value".
     * An empty collection means lack of invalidity.
     *
     * @return the collection of invalidity reasons, see above.
     */
    Collection<InvalidityReason> getIsStringValueInvalidityReasons();

    /**
     * Returns whether this object has any value of the "has is-string-value" property.
     * @return true, if there exists a "has is-string-value" property, false otherwise
     */
    boolean hasIsStringValue();


}
