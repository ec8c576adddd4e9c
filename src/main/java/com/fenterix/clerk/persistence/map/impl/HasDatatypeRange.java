package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * Interface for C_PM_HASDATATYPERANGE
 */
public interface HasDatatypeRange
extends RdfBean {


  /**
  * Sets the property value of <code>datatypeRange</code>.
  * @param pDatatypeRange The literal value to be set.
  */
  void setDatatypeRange( String pDatatypeRange );

  /**
  * Returns one arbitrary value of the 
  * <code>datatypeRange</code> property.
  * @return Property value or <code>null</code> if no value 
  * exists.
  */
  String getDatatypeRange();

  /**
  * Removes the property value of <code>datatypeRange</code>.
  */
  void removeDatatypeRange();

  /**
  * Returns whether there is at least one 
  * value of <code>datatypeRange</code>.
  * @return <code>true</code> if there is at least one property 
  * value, otherwise <code>false</code>.
  */
  boolean hasDatatypeRange();

  /**
  * Returns whether all property values for <code>datatypeRange</code>
  * are valid. All constraints defined in the ontology must be 
  * met for a property value to be valid.
  * @see #getDatatypeRangeInvalidityReasons()
  * @return <code>true</code> if all property values are valid, 
  * otherwise <code>false</code>.
  */
  boolean isDatatypeRangeValid();

  /**
  * Returns validity information about the property values for <code>datatypeRange</code>.
  * These information can be used to automatically rectify the C_PM_HASDATATYPERANGE instance.
  * The reasons are computed based on the constraints(e.g. <code>owl:cardinality</code>) 
  * defined in the ontology.
  * @see #isDatatypeRangeValid()
  * @return The collection description the violations of the
  * <code>datatypeRange</code> property that can be detected based on the
  * ontology level constraints. 
  */
  Collection<InvalidityReason> getDatatypeRangeInvalidityReasons();

}
