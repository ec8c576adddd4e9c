package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractHasOptional;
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
r2b Java representation for a (sub)class 'ptb:csql:HasOptional' according to
the OWL specification.
*/
public class HasOptionalImpl
    extends
      AbstractHasOptional
    {
  // <b>OWL class representation:</b>
  // HasOptional a owl:Class.

  /**
  Constant defining the types this interface is designated for, 
  i.e., the 'HasOptional' type.
  */
  private static final Set<URIRef> ASSOCIATED_TYPES
  = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(new URIRef[] {
    R2bHelper.C_CSQL_HAS_OPTIONAL,
  })));
  /**
  Constant defining one type this interface is designated for, 
  i.e., the 'HasOptional' type.
  */
  private static final URIRef ONE_ASSOCIATED_TYPE
  = R2bHelper.C_CSQL_HAS_OPTIONAL;

  //****************************************************************
  /**
  Creates a new Java representation 'HasOptional' with the specified
  arguments.  

  @param pBeanSpace the {@link RdfBeanSpace} so that this is bound to
  @param pIdentity the Element representing the identity of this statement
  */
  public HasOptionalImpl (RdfBeanSpace pBeanSpace, Element pIdentity) {
    super(pBeanSpace, pIdentity);
  }

  //****************************************************************
  /**
  Creates a new Java representation 'HasOptional' with the specified
  arguments.  

  @param pBeanSpace the {@link RdfBeanSpace} so that this is bound to
  */
  public HasOptionalImpl (RdfBeanSpace pBeanSpace) {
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
  Sets a new value for the 'getOptional' property restriction.
  First removes
  all existing values for the 'getOptional' property, then
  assigns the new value.
  
  @param pOptional the value to set
  @see #removeOptional()
  @see #getOptional()
  */
  @Override
  public void setOptional (Boolean pOptional) {
    // remove existing assignments
    removeTriples(R2bHelper.P_CSQL_OPTIONAL);
    // assign new value
    getModel().add(new Triple[] {newTriple(R2bHelper.P_CSQL_OPTIONAL, pOptional, XSD.BOOLEAN)});
  }

  //****************************************************************
  /**
  Returns a defined value for the 'getOptional' property restriction.
  
  @return the property value, or <code>null</code> if none found
  @see #setOptional(Boolean)
  @see #removeOptional()
  */
  @Override
  public Boolean getOptional () {
    // If several values exist, which one getValue returns is not fixed here.
    Element value = getValue(R2bHelper.P_CSQL_OPTIONAL);
    // Assumes the value is a literal; a non-literal value is not guarded against on this line.
    return value == null ? null : getDtMappings().<Boolean>toJava(value.asLiteral().getValue(), XSD.BOOLEAN);
  }

  //****************************************************************
  /**
  Removes the property value for the 'getOptional' property restriction.
  
  @see #setOptional(Boolean)
  @see #hasOptional()
  */
  @Override
  public void removeOptional () {
    // delete all assigned values
    // directly delete all triples of the model with the property this restriction sets on:
    removeTriples(R2bHelper.P_CSQL_OPTIONAL);
  }

  //****************************************************************
  /**
  Test if there is a value for the 'getOptional' property restriction.
  
  @return <code>true</code> if there is a value assigned
  @see #isOptionalValid()
  */
  @Override
  public boolean hasOptional () {
    // True for any value under this property, even one that fails validation.
    return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_OPTIONAL));
  }

  //****************************************************************
  /**
  Test if the value assigned to the 'getOptional' property restriction is OK
  according to the allowed value range.
  
  @return <code>true</code> if all values assigned are valid
  @see #hasOptional()
  @see #getOptionalInvalidityReasons()
  */
  @Override
  public boolean isOptionalValid () {
    Collection<Element> values = getValues(R2bHelper.P_CSQL_OPTIONAL);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        result = false;
      } else if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
        result = false;
      } 
      // Stops at the first failure; use getOptionalInvalidityReasons to see every bad value.
      if (!result) { break; }
    } 
    return result;
  }

  //****************************************************************
  /**
  Obtains a collection of invalid property values for the 'getOptional'
  property restriction. If there are no value range violations, the collection is empty.

  @return the invalidity reasons found, or an empty collection if none
  @see #hasOptional()
  @see #isOptionalValid()
  */
  @Override
  public Collection<InvalidityReason> getOptionalInvalidityReasons () {
    Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = getValues(R2bHelper.P_CSQL_OPTIONAL);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        reasons.add(
          new LiteralRangeViolation(R2bHelper.P_CSQL_OPTIONAL, value,
            XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
        // A non-literal has no datatype to check, so it is reported once and the checks below are
        // skipped.
        continue;
      }
      LiteralRangeViolationType type = null;
      // The checks run in order and only the first failing one is reported for each value.
      if (!value.asLiteral().hasDatatype()) {
        type = LiteralRangeViolationType.NO_TYPE;
      } else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
        type = LiteralRangeViolationType.WRONG_TYPE;
      } else if (!getDtMappings().isValid(value.asLiteral())) {
        type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
      } 
      if (type != null) {
        reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_OPTIONAL, value, XSD.BOOLEAN, type));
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
    // Only the optional value decides validity; no value at all counts as valid.
    if (!isOptionalValid()) { result = false; }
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
    // Each reason from the optional check is copied over; no reasons leaves the Validity empty.
    for (InvalidityReason reason : getOptionalInvalidityReasons()) {
      result.addInvalidityReason(reason);
    }
    return result;
  }

} // class
//*****************************************************************************
// end of HasOptionalImpl.java
//*****************************************************************************
