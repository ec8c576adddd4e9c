package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

//*****************************************************************************
/**
r2b Java representation for a (sub)class 'ptb:csql:HasOptional' according to
the OWL specification.
*/
public interface HasOptional
    extends
      RdfBean
    {
  // <b>OWL class representation:</b>
  // HasOptional a owl:Class.
  //****************************************************************
  /**
  Returns a defined value for the 'getOptional' property restriction.
  
  @return the property value, or <code>null</code> if none found
  @see #setOptional(Boolean)
  @see #removeOptional()
  */
  public Boolean getOptional ();

  //****************************************************************
  /**
  Sets a new value for the 'getOptional' property restriction.
  
  @param pOptional the value to set
  @see #removeOptional()
  @see #getOptional()
  */
  public void setOptional (Boolean pOptional);

  //****************************************************************
  /**
  Removes the property value for the 'getOptional' property restriction.
  
  @see #setOptional(Boolean)
  @see #hasOptional()
  */
  public void removeOptional ();

  //****************************************************************
  /**
  Test if there is a value for the 'getOptional' property restriction.
  
  @return <code>true</code> if there is a value assigned
  @see #isOptionalValid()
  */
  public boolean hasOptional ();

  //****************************************************************
  /**
  Test if the value assigned to the 'getOptional' property restriction is OK
  according to the allowed value range.
  
  @return <code>true</code> if all values assigned are valid
  @see #hasOptional()
  @see #getOptionalInvalidityReasons()
  */
  public boolean isOptionalValid ();

  //****************************************************************
  /**
  Obtains a collection of invalid property values for the 'getOptional'
  property restriction. If there are no value range violations, the collection is empty.

  @return the invalidity reasons found, or an empty collection if none
  @see #hasOptional()
  @see #isOptionalValid()
  */
  public Collection<InvalidityReason> getOptionalInvalidityReasons ();

}
//*****************************************************************************
// end of HasOptional.java
//*****************************************************************************
