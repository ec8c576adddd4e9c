package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.cre.HasDatatypeRange;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

//*****************************************************************************
/**
r2b Java representation for a (sub)class 'ptb:csql:DerivedProperty' according to
the OWL specification.
*/
public interface DerivedProperty
    extends
      HasDatatypeRange, 
      SortableProperty, 
      ComplexPropertyDerivedPropertyUnion, 
      RdfBean
    {
  // <b>OWL class representation:</b>
  // DerivedProperty a owl:Class.
  //****************************************************************
  /**
  Returns a defined value for the 'getModelProperty' property restriction.
  
  @return the property value, or <code>null</code> if none found
  @see #setModelProperty(ModelProperty)
  @see #removeModelProperty()
  */
  public ModelProperty getModelProperty ();

  //****************************************************************
  /**
  Sets a new value for the 'getModelProperty' property restriction.
  
  @param pModelProperty the value to set
  @see #removeModelProperty()
  @see #getModelProperty()
  */
  public void setModelProperty (ModelProperty pModelProperty);

  //****************************************************************
  /**
  Removes the property value for the 'getModelProperty' property restriction.
  
  @see #setModelProperty(ModelProperty)
  @see #hasModelProperty()
  */
  public void removeModelProperty ();

  //****************************************************************
  /**
  Test if there is a value for the 'getModelProperty' property restriction.
  
  @return <code>true</code> if there is a value assigned
  @see #isModelPropertyValid()
  */
  public boolean hasModelProperty ();

  //****************************************************************
  /**
  Test if the value assigned to the 'getModelProperty' property restriction is OK
  according to the allowed value range.
  
  @return <code>true</code> if all values assigned are valid
  @see #hasModelProperty()
  @see #getModelPropertyInvalidityReasons()
  */
  public boolean isModelPropertyValid ();

  //****************************************************************
  /**
  Obtains a collection of invalid property values for the 'getModelProperty'
  property restriction. If there are no value range violations, the collection is empty.

  @return the invalidity reasons found, or an empty collection if none
  @see #hasModelProperty()
  @see #isModelPropertyValid()
  */
  public Collection<InvalidityReason> getModelPropertyInvalidityReasons ();

}
//*****************************************************************************
// end of DerivedProperty.java
//*****************************************************************************
