package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * Interface for C_PM_DATATYPEPROPERTY
 */
public interface DatatypeProperty
extends Property, HasDatatypeRange, RdfBean {


  /**
  * Returns all values of the 
  * <code>hasDefaultValue</code> property.
  * @return Property values.
  */
  Collection<String> getDefaultValue();

  /**
  * Adds a value of the 
  * <code>hasDefaultValue</code> property.
  * @param pDefaultValue The literal value to be added.
  */
  void addDefaultValue( String pDefaultValue );

  /**
  * Removes a value of the 
  * <code>hasDefaultValue</code> property.
  * @param pDefaultValue The default value to be removed.
  */
  void removeDefaultValue( String pDefaultValue );

  /**
  * Removes all values of the 
  * <code>hasDefaultValue</code> property.
  */
  void removeDefaultValue();

  /**
  * Sets all property values of 
  * <code>hasDefaultValue</code>.
  * @param pDefaultValues Collection with all property values.
  */
  void setDefaultValue( Collection<String> pDefaultValues );

  /**
  * Sets the property value of <code>hasDefaultValue</code>.
  * If multiple values are desired use 
  * <code>setDefaultValue( Collection<String> )</code> 
  * instead.
  * @param pDefaultValue The literal value to be set.
  */
  void setDefaultValue( String pDefaultValue );

  /**
  * Returns one arbitrary value of the 
  * <code>hasDefaultValue</code> property.
  * @return Property value or <code>null</code> if no value 
  * exists.
  * @see #getDefaultValue()
  */
  String getOneDefaultValue();

  /**
  * Returns whether there is at least one 
  * value of <code>hasDefaultValue</code>.
  * @return <code>true</code> if there is at least one property 
  * value, otherwise <code>false</code>.
  */
  boolean hasDefaultValue();

  /**
  * Returns whether all property values for <code>hasDefaultValue</code>
  * are valid. All constraints defined in the ontology must be 
  * met for a property value to be valid.
  * @see #getDefaultValueInvalidityReasons()
  * @return <code>true</code> if all property values are valid, 
  * otherwise <code>false</code>.
  */
  boolean isDefaultValueValid();

  /**
  * Returns validity information about the property values for <code>hasDefaultValue</code>.
  * These information can be used to automatically rectify the C_PM_DATATYPEPROPERTY instance.
  * The reasons are computed based on the constraints(e.g. <code>owl:cardinality</code>) 
  * defined in the ontology.
  * @see #isDefaultValueValid()
  * @return The collection description the violations of the
  * <code>hasDefaultValue</code> property that can be detected based on the
  * ontology level constraints. 
  */
  Collection<InvalidityReason> getDefaultValueInvalidityReasons();

  /**
  * Returns all values of the 
  * <code>hasFormat</code> property.
  * @return Property values.
  */
  Collection<String> getFormat();

  /**
  * Adds a value of the 
  * <code>hasFormat</code> property.
  * @param pFormat The literal value to be added.
  */
  void addFormat( String pFormat );

  /**
  * Removes a value of the 
  * <code>hasFormat</code> property.
  * @param pFormat The format value to be removed.
  */
  void removeFormat( String pFormat );

  /**
  * Removes all values of the 
  * <code>hasFormat</code> property.
  */
  void removeFormat();

  /**
  * Sets all property values of 
  * <code>hasFormat</code>.
  * @param pFormats Collection with all property values.
  */
  void setFormat( Collection<String> pFormats );

  /**
  * Sets the property value of <code>hasFormat</code>.
  * If multiple values are desired use 
  * <code>setFormat( Collection<String> )</code> 
  * instead.
  * @param pFormat The literal value to be set.
  */
  void setFormat( String pFormat );

  /**
  * Returns one arbitrary value of the 
  * <code>hasFormat</code> property.
  * @return Property value or <code>null</code> if no value 
  * exists.
  * @see #getFormat()
  */
  String getOneFormat();

  /**
  * Returns whether there is at least one 
  * value of <code>hasFormat</code>.
  * @return <code>true</code> if there is at least one property 
  * value, otherwise <code>false</code>.
  */
  boolean hasFormat();

  /**
  * Returns whether all property values for <code>hasFormat</code>
  * are valid. All constraints defined in the ontology must be 
  * met for a property value to be valid.
  * @see #getFormatInvalidityReasons()
  * @return <code>true</code> if all property values are valid, 
  * otherwise <code>false</code>.
  */
  boolean isFormatValid();

  /**
  * Returns validity information about the property values for <code>hasFormat</code>.
  * These information can be used to automatically rectify the C_PM_DATATYPEPROPERTY instance.
  * The reasons are computed based on the constraints(e.g. <code>owl:cardinality</code>) 
  * defined in the ontology.
  * @see #isFormatValid()
  * @return The collection description the violations of the
  * <code>hasFormat</code> property that can be detected based on the
  * ontology level constraints. 
  */
  Collection<InvalidityReason> getFormatInvalidityReasons();

}
