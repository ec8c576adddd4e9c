package com.fenterix.clerk.persistence.csql.beans.cre;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * This interface represents the has-datatype-range concept
 */
public interface HasDatatypeRange extends RdfBean {

    /**
     * Sets the new value for the "has datatype range" dimension for this object.
     * @param pDatatypeRange the new value
     */
    void setDatatypeRange(String pDatatypeRange);

    /**
     * Gets the value for the "has datatype range" dimension for this object. This is one value chosen arbitrarily
     * from all existing ones.
     * @return the value of the "has datatype range" dimension
     */
    String getDatatypeRange();

    /**
     * Removes all values of the "has datatype range" dimension.
     */
    void removeDatatypeRange();

    /**
     * Returns whether all values of the "has datatype range" dimension are literals of the right type
     * with a valid lexical representation. If you need to know if such a property just exists,
     * then use {@link #hasDatatypeRange()}.
     *
     * @return true, if all such values are valid
     */
    boolean isDatatypeRangeValid();

    /**
     * Returns the invalidity reasons (if any) for this object w.r.t. "has datatype range".
     * An empty collection means lack of invalidity.
     *
     * @return the collection of invalidity reasons, see above.
     */
    Collection<InvalidityReason> getDatatypeRangeInvalidityReasons();

    /**
     * Returns whether this object has any value of the "has datatype range" property.
     * @return true, if there exists a "has datatype range" property, false otherwise
     */
    boolean hasDatatypeRange();


}
