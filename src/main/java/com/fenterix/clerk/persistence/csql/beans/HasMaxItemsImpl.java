package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractHasMaxItems;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.LiteralRangeViolation;
import com.fenterix.sw.tools.r2b.LiteralRangeViolationType;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.tools.r2b.Validity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

//*****************************************************************************
/**
r2b Java representation for a (sub)class 'ptb:csql:HasMaxItems' according to
the OWL specification.
*/
public class HasMaxItemsImpl
    extends
      AbstractHasMaxItems
    {
  // <b>OWL class representation:</b>
  // HasMaxItems a owl:Class.

  /**
  Constant defining the types this interface is designated for, 
  i.e., the 'HasMaxItems' type.
  */
  private static final Set<URIRef> ASSOCIATED_TYPES
  = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(new URIRef[] {
    R2bHelper.C_CSQL_HAS_MAX_ITEMS,
  })));
  /**
  Constant defining one type this interface is designated for, 
  i.e., the 'HasMaxItems' type.
  */
  private static final URIRef ONE_ASSOCIATED_TYPE
  = R2bHelper.C_CSQL_HAS_MAX_ITEMS;

  //****************************************************************
  /**
  Creates a new Java representation 'HasMaxItems' with the specified
  arguments.  

  @param pBeanSpace the {@link RdfBeanSpace} so that this is bound to
  @param pIdentity the Element representing the identity of this statement
  */
  public HasMaxItemsImpl (RdfBeanSpace pBeanSpace, Element pIdentity) {
    super(pBeanSpace, pIdentity);
  }

  //****************************************************************
  /**
  Creates a new Java representation 'HasMaxItems' with the specified
  arguments.  

  @param pBeanSpace the {@link RdfBeanSpace} so that this is bound to
  */
  public HasMaxItemsImpl (RdfBeanSpace pBeanSpace) {
    super(pBeanSpace);
  }

  //****************************************************************
  /**
  Returns the set of types, as formulated in terms of the OWL ontology,
  that this bean is designated to.

  @return the set of types this interface can wrap.
  @see #getOneAssociatedType()
  */
  @Override
  public Set<URIRef> getAssociatedTypes () { return ASSOCIATED_TYPES; }

  //****************************************************************
  /**
  Returns one (fixed) associated type this bean is expected to wrap.
  Although a single r2b bean implementation can be designed for several types,
  this is a designated type this bean was designed for.

  @return one OWL-based type
  @see #getAssociatedTypes()
  */
  @Override
  public URIRef getOneAssociatedType () { return ONE_ASSOCIATED_TYPE; }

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
  @Override
  public void setMaxItems (Integer pMaxItems) {
    // remove existing assignments
    removeTriples(R2bHelper.P_CSQL_MAX_ITEMS);
    // assign new value
    getModel().add(new Triple[] {newTriple(R2bHelper.P_CSQL_MAX_ITEMS, pMaxItems, XSD.INT)});
  }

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
  @Override
  public void setMaxItems (Collection<Integer> pMaxItems) {
    // just remove all values 
    removeMaxItems();
    // push all new values
    for (Integer maxItem : pMaxItems) {
      // Each value becomes its own xsd:int triple; an empty collection leaves the property with no
      // value at all.
      addMaxItems(maxItem);
    }
  }

  //****************************************************************
  /**
  Adds a new value for a 'getMaxItems' property restriction.  
  Does not remove any previous assignments.
  
  @param pMaxItems the value to add
  @see #removeMaxItems(Integer)
  @see #getMaxItems()
  @see #setMaxItems(Integer)
  @see #setMaxItems(Collection)
  */
  @Override
  public void addMaxItems (Integer pMaxItems) {
    // attach new statement
    getModel().add(new Triple[] {newTriple(R2bHelper.P_CSQL_MAX_ITEMS, pMaxItems, XSD.INT)});
  }

  //****************************************************************
  /**
  Removes one or more values from the assignments for the 'getMaxItems' property restriction.
  
  @param pMaxItems the value to remove
  @see #setMaxItems(Integer)
  @see #setMaxItems(Collection)
  @see #addMaxItems(Integer)
  @see #removeMaxItems()
  */
  @Override
  public void removeMaxItems (Integer pMaxItems) {
    // Only a triple whose literal matches this value as xsd:int is removed; other values of the
    // property stay.
    removeTriple(R2bHelper.P_CSQL_MAX_ITEMS, pMaxItems, XSD.INT);
  }

  //****************************************************************
  /**
  Removes all values of the 'getMaxItems' property restriction, i.e., removes the entire 
  property information for the property 'getMaxItems', so that no values are assigned at all.
  
  @see #setMaxItems(Integer)
  @see #setMaxItems(Collection)
  @see #addMaxItems(Integer)
  @see #removeMaxItems(Integer)
  */
  @Override
  public void removeMaxItems () {
    // delete all assigned values
    // directly delete all triples of the model with the property this restriction sets on:
    removeTriples(R2bHelper.P_CSQL_MAX_ITEMS);
  }

  //****************************************************************
  /**
  Returns all defined values for the 'getMaxItems' property restriction.
  
  @return the collection of values; may be an empty collection, if no values are assigned.
  @see #setMaxItems(Collection)
  @see #setMaxItems(Integer)
  @see #addMaxItems(Integer)
  @see #removeMaxItems(Integer)
  @see #removeMaxItems()
  @see #getOneMaxItems()
  */
  @Override
  public Collection<Integer> getMaxItems () {
    Collection<Element> literals = getValues(R2bHelper.P_CSQL_MAX_ITEMS);
    // A HashSet drops duplicates, so two triples holding the same number give one entry, e.g. 5
    // and 5 give {5}.
    Collection<Integer> values = new HashSet<Integer>(literals.size());
    for (Element literal : literals) {
      // Values that are not literals are skipped here rather than reported; isMaxItemsValid flags
      // them.
      if (literal.isLiteral()) {
        values.add(getDtMappings().<Integer>toJava(literal.asLiteral().getValue(), XSD.INT));
      }
    }
    return values;
  }

  //****************************************************************
  /**
  Returns just one - 'any' - defined value for the 'getMaxItems' property restriction.
  A default strategy is used whenever more than one value has been assigned
  to this property.
  To consider all assigned values, use {@link #getMaxItems()} instead.
  
  @return the (any) property value, or <code>null</code> if none found
  @see #getMaxItems()
  */
  @Override
  public Integer getOneMaxItems () {
    Collection<Integer> all = getMaxItems();
    // No value gives null, not zero, so callers can tell an unset limit from a limit of 0.
    if (all.isEmpty()) { return null; }
    // With several values the pick follows HashSet iteration order, so which one is returned is
    // not fixed.
    return all.iterator().next();
  }

  //****************************************************************
  /**
  Test if there is a value for the 'getMaxItems' property restriction.
  
  @return <code>true</code> if there is a value assigned
  @see #isMaxItemsValid()
  */
  @Override
  public boolean hasMaxItems () {
    // True for any value under this property, even one that fails validation.
    return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_MAX_ITEMS));
  }

  //****************************************************************
  /**
  Test if the values assigned to the 'getMaxItems' property restriction are OK
  according to the allowed value range.
  
  @return <code>true</code> if all values assigned are valid
  @see #hasMaxItems()
  @see #getMaxItemsInvalidityReasons()
  */
  @Override
  public boolean isMaxItemsValid () {
    Collection<Element> values = getValues(R2bHelper.P_CSQL_MAX_ITEMS);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        result = false;
      } else if (!value.asLiteral().hasDatatype() || !XSD.INT.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
        result = false;
      } 
      // Stops at the first failure; use getMaxItemsInvalidityReasons to see every bad value.
      if (!result) { break; }
    } 
    return result;
  }

  //****************************************************************
  /**
  Obtains a collection of invalid property values for the 'getMaxItems'
  property restriction. If there are no value range violations, the collection is empty.

  @return the invalidity reasons found, or an empty collection if none
  @see #hasMaxItems()
  @see #isMaxItemsValid()
  */
  @Override
  public Collection<InvalidityReason> getMaxItemsInvalidityReasons () {
    Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = getValues(R2bHelper.P_CSQL_MAX_ITEMS);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        reasons.add(
          new LiteralRangeViolation(R2bHelper.P_CSQL_MAX_ITEMS, value,
            XSD.INT, LiteralRangeViolationType.NOT_A_LITERAL));
        // A non-literal has no datatype to check, so it is reported once and the checks below are
        // skipped.
        continue;
      }
      LiteralRangeViolationType type = null;
      // The checks run in order and only the first failing one is reported for each value.
      if (!value.asLiteral().hasDatatype()) {
        type = LiteralRangeViolationType.NO_TYPE;
      } else if (!XSD.INT.equals(value.asLiteral().getDatatype())) {
        type = LiteralRangeViolationType.WRONG_TYPE;
      } else if (!getDtMappings().isValid(value.asLiteral())) {
        type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
      } 
      if (type != null) {
        reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_MAX_ITEMS, value, XSD.INT, type));
      }
    }
    return reasons;
  }

  //****************************************************************
  /**
  Returns an empty collection.

  @return an empty collection 
  */
  @SuppressWarnings("unchecked")
  @Override
  protected Collection<URIRef> getRestrictedProperties () {
    return Collections.EMPTY_SET;
  }

  //****************************************************************
  /**
  Tells if this can be regarded as a kind of 'valid' bean, given a domain
  model and a range spec.
  Use {@link #getValidity()} for checking validity details.
 
  @return <code>true</code>, if this bean is considered to fulfil domain model restrictions.
  @see #getValidity()
  */
  @Override
  public boolean isValid() {
    boolean result = true;
    // Only the maxItems values decide validity; no value at all counts as valid.
    if (!isMaxItemsValid()) { result = false; }
    return result;
  }

  //****************************************************************
  /**
  Returns combined domain- and range-model restriction violations, if any.
  This is a better form of the method {@link #isValid()}.

  @return empty validity, if no restrictions are violated; the validity reason otherwise
  @see #isValid()
  */
  @Override
  public Validity getValidity() {
    Validity result = new Validity();
    // Each reason from the maxItems check is copied over; no reasons leaves the Validity empty.
    for (InvalidityReason reason : getMaxItemsInvalidityReasons()) {
      result.addInvalidityReason(reason);
    }
    return result;
  }

} // class
//*****************************************************************************
// end of HasMaxItemsImpl.java
//*****************************************************************************
