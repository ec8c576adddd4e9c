package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * Interface for C_PM_HASNAMESPACE
 */
public interface HasNamespace
extends RdfBean {


  /**
  * Sets the property value of <code>namespace</code>.
  * @param pNamespace The literal value to be set.
  */
  void setNamespace( String pNamespace );

  /**
  * Returns one arbitrary value of the 
  * <code>namespace</code> property.
  * @return Property value or <code>null</code> if no value 
  * exists.
  */
  String getNamespace();

  /**
  * Removes the property value of <code>namespace</code>.
  */
  void removeNamespace();

  /**
  * Returns whether there is at least one 
  * value of <code>namespace</code>.
  * @return <code>true</code> if there is at least one property 
  * value, otherwise <code>false</code>.
  */
  boolean hasNamespace();

  /**
  * Returns whether all property values for <code>namespace</code>
  * are valid. All constraints defined in the ontology must be 
  * met for a property value to be valid.
  * @see #getNamespaceInvalidityReasons()
  * @return <code>true</code> if all property values are valid, 
  * otherwise <code>false</code>.
  */
  boolean isNamespaceValid();

  /**
  * Returns validity information about the property values for <code>namespace</code>.
  * These information can be used to automatically rectify the C_PM_HASNAMESPACE instance.
  * The reasons are computed based on the constraints(e.g. <code>owl:cardinality</code>) 
  * defined in the ontology.
  * @see #isNamespaceValid()
  * @return The collection description the violations of the
  * <code>namespace</code> property that can be detected based on the
  * ontology level constraints. 
  */
  Collection<InvalidityReason> getNamespaceInvalidityReasons();

}
