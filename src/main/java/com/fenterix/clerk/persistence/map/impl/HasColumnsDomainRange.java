package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * Interface for C_PM_HASCOLUMNSDOMAINRANGE
 */
public interface HasColumnsDomainRange
extends RdfBean {


  /**
  * Sets the property value of <code>colRange</code>.
  * @param pColRange The Column value to be set.
  */
  void setColRange( Column pColRange );

  /**
  * Returns one arbitrary value of the 
  * <code>colRange</code> property.
  * @return Property value or <code>null</code> if no value 
  * exists.
  */
  Column getColRange();

  /**
  * Removes the property value of <code>colRange</code>.
  */
  void removeColRange();

  /**
  * Returns whether there is at least one 
  * value of <code>colRange</code>.
  * @return <code>true</code> if there is at least one property 
  * value, otherwise <code>false</code>.
  */
  boolean hasColRange();

  /**
  * Returns whether all property values for <code>colRange</code>
  * are valid. All constraints defined in the ontology must be 
  * met for a property value to be valid.
  * @see #getColRangeInvalidityReasons()
  * @return <code>true</code> if all property values are valid, 
  * otherwise <code>false</code>.
  */
  boolean isColRangeValid();

  /**
  * Returns validity information about the property values for <code>colRange</code>.
  * These information can be used to automatically rectify the C_PM_HASCOLUMNSDOMAINRANGE instance.
  * The reasons are computed based on the constraints(e.g. <code>owl:cardinality</code>) 
  * defined in the ontology.
  * @see #isColRangeValid()
  * @return The collection description the violations of the
  * <code>colRange</code> property that can be detected based on the
  * ontology level constraints. 
  */
  Collection<InvalidityReason> getColRangeInvalidityReasons();

  /**
  * Sets the property value of <code>colDomain</code>.
  * @param pColDomain The Column value to be set.
  */
  void setColDomain( Column pColDomain );

  /**
  * Returns one arbitrary value of the 
  * <code>colDomain</code> property.
  * @return Property value or <code>null</code> if no value 
  * exists.
  */
  Column getColDomain();

  /**
  * Removes the property value of <code>colDomain</code>.
  */
  void removeColDomain();

  /**
  * Returns whether there is at least one 
  * value of <code>colDomain</code>.
  * @return <code>true</code> if there is at least one property 
  * value, otherwise <code>false</code>.
  */
  boolean hasColDomain();

  /**
  * Returns whether all property values for <code>colDomain</code>
  * are valid. All constraints defined in the ontology must be 
  * met for a property value to be valid.
  * @see #getColDomainInvalidityReasons()
  * @return <code>true</code> if all property values are valid, 
  * otherwise <code>false</code>.
  */
  boolean isColDomainValid();

  /**
  * Returns validity information about the property values for <code>colDomain</code>.
  * These information can be used to automatically rectify the C_PM_HASCOLUMNSDOMAINRANGE instance.
  * The reasons are computed based on the constraints(e.g. <code>owl:cardinality</code>) 
  * defined in the ontology.
  * @see #isColDomainValid()
  * @return The collection description the violations of the
  * <code>colDomain</code> property that can be detected based on the
  * ontology level constraints. 
  */
  Collection<InvalidityReason> getColDomainInvalidityReasons();

}
