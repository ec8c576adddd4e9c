package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

//*****************************************************************************
/**
r2b Java representation for a (sub)class 'ptb:csql:HasMaxItems' according to
the OWL specification.
*/
public interface HasMaxItems
    extends
      RdfBean
    {
  // <b>OWL class representation:</b>
  // HasMaxItems a owl:Class.
  //****************************************************************
  /**
  Returns all defined values for the 'getMaxItems' property restriction.
  
  @return the collection of values; may be an empty collection, if no values are assigned.
  @see #setMaxItems(Collection)
  @see #setMaxItems(Integer)
  @see #addMaxItems(Integer)
  @see #removeMaxItems(Integer)
  @see #removeMaxItems()
  */
  public Collection<Integer> getMaxItems ();

  //****************************************************************
  /**
  Adds a new value for a 'getMaxItems' property restriction.  
  Does not remove any previous assignments.
  
  @param pMaxItem the value to add
  @see #removeMaxItems(Integer)
  @see #getMaxItems()
  @see #setMaxItems(Integer)
  @see #setMaxItems(Collection)
  */
  public void addMaxItems (Integer pMaxItem);

  //****************************************************************
  /**
  Removes one or more values from the assignments for the 'getMaxItems' property restriction.
  
  @param pMaxItem the value to remove
  @see #setMaxItems(Integer)
  @see #setMaxItems(Collection)
  @see #addMaxItems(Integer)
  @see #removeMaxItems()
  */
  public void removeMaxItems (Integer pMaxItem);

  //****************************************************************
  /**
  Removes all values of the 'getMaxItems' property restriction, i.e., removes the entire 
  property information for the property 'getMaxItems', so that no values are assigned at all.
  
  @see #setMaxItems(Integer)
  @see #setMaxItems(Collection)
  @see #addMaxItems(Integer)
  @see #removeMaxItems(Integer)
  */
  public void removeMaxItems ();

  //****************************************************************
  /**
  Sets new values for the 'getMaxItems' property restriction.

  In contrast to {@link #addMaxItems(Integer)}, first removes
  all existing values for the 'getMaxItems' property, then
  assigns the values in the (given) collection.
  If the collection contains no values, the effect is the same
  as calling {@link #removeMaxItems()}: no values are assigned to this
  property.
  If only one value should be set, an alternative method could be
  {@link #setMaxItems(Integer)}, which allows for using a single value directly.
  
  @param pMaxItems the collection containing the values to assign
  @see #setMaxItems(Integer)
  @see #addMaxItems(Integer)
  @see #removeMaxItems()
  @see #getMaxItems()
  */
  public void setMaxItems (Collection<Integer> pMaxItems);

  //****************************************************************
  /**
  Sets a new value for the 'getMaxItems' property restriction.
  First removes
  all existing values for the 'getMaxItems' property, then
  assigns the new value.
  
  @param pMaxItems the value to set
  @see #removeMaxItems()
  @see #getMaxItems()
  @see #setMaxItems(Collection)
  @see #addMaxItems(Integer)
  */
  public void setMaxItems (Integer pMaxItems);

  //****************************************************************
  /**
  Returns just one - 'any' - defined value for the 'getMaxItems' property restriction.
  A default strategy is used whenever more than one value has been assigned
  to this property.
  To consider all assigned values, use {@link #getMaxItems()} instead.
  
  @return the (any) property value, or <code>null</code> if none found
  @see #getMaxItems()
  */
  public Integer getOneMaxItems ();

  //****************************************************************
  /**
  Test if there is a value for the 'getMaxItems' property restriction.
  
  @return <code>true</code> if there is a value assigned
  @see #isMaxItemsValid()
  */
  public boolean hasMaxItems ();

  //****************************************************************
  /**
  Test if the values assigned to the 'getMaxItems' property restriction are OK
  according to the allowed value range.
  
  @return <code>true</code> if all values assigned are valid
  @see #hasMaxItems()
  @see #getMaxItemsInvalidityReasons()
  */
  public boolean isMaxItemsValid ();

  //****************************************************************
  /**
  Obtains a collection of invalid property values for the 'getMaxItems'
  property restriction. If there are no value range violations, the collection is empty.

  @return the invalidity reasons found, or an empty collection if none
  @see #hasMaxItems()
  @see #isMaxItemsValid()
  */
  public Collection<InvalidityReason> getMaxItemsInvalidityReasons ();

}
//*****************************************************************************
// end of HasMaxItems.java
//*****************************************************************************
