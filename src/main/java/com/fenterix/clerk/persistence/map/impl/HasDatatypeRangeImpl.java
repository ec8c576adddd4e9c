/*
 * Maps an individual with one string-valued datatypeRange property, stored as an xsd:string typed
 * literal in the bean space's model. setDatatypeRange replaces any existing values.
 * getDatatypeRange converts one stored literal back to a Java String through the datatype
 * mappings. A value is valid only if it is a literal, has a datatype, that datatype is xsd:string,
 * and the mappings accept its lexical form. getDatatypeRangeInvalidityReasons reports which of
 * these checks failed for each value.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractHasDatatypeRange;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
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

/**
 * Implementation class for C_PM_HASDATATYPERANGE
 */
public class HasDatatypeRangeImpl extends AbstractHasDatatypeRange {

  private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(
    new HashSet<URIRef>( Arrays.asList( 
      new URIRef[]{
        R2bHelper.C_PM_HAS_DATATYPE_RANGE, 
      } 
    ) ) );
  private static final URIRef ONE_ASSOCIATED_TYPE = 
    R2bHelper.C_PM_HAS_DATATYPE_RANGE;

  /**
  * Creates an instance of this class based on an existing OWL individual.
  */
  public HasDatatypeRangeImpl( RdfBeanSpace pBeanSpace, Element pIdentity ) {
    super( pBeanSpace, pIdentity );
  }

  /**
  * Creates an instance of this class without an assigned identity (aka blank node) - it's anonymous individual.
  */
  public HasDatatypeRangeImpl( RdfBeanSpace pBeanSpace ) {
    super( pBeanSpace );
  }

  /**
  * Returns a set of all associated types of this entity. 
  * For an explanation of associated types @see com.fenterix.sw.tools.r2b.RdfBean#getAssociatedTypes()
  */
  public Set<URIRef> getAssociatedTypes() {
      return ASSOCIATED_TYPES;
  }

  /**
  * Returns one - arbitrarily chosen - type of this entity.
  * For an explanation of associated types @see com.fenterix.sw.tools.r2b.RdfBean#getOneAssociatedType()
  */
  public URIRef getOneAssociatedType() {
      return ONE_ASSOCIATED_TYPE; 
  }

  public void setDatatypeRange( 
    String pDatatypeRange ) {

    removeTriples( R2bHelper.P_PM_DATATYPE_RANGE );
    // Tagging the literal with XSD.STRING is what lets it pass the datatype test in
    // isDatatypeRangeValid.
    getModel(). add( new Triple[]{ newTriple( R2bHelper.P_PM_DATATYPE_RANGE, pDatatypeRange, XSD.STRING ) } );
  }

  public String getDatatypeRange(){
    Element aux = getValue( R2bHelper.P_PM_DATATYPE_RANGE );
    // With no value this returns null without touching the mappings. The cast relies on the
    // mappings returning a String for XSD.STRING.
    return aux == null ?  null : (String) getDtMappings(). toJava( aux. asLiteral(). getValue(), XSD.STRING );
  }

  public void removeDatatypeRange() { removeTriples( R2bHelper.P_PM_DATATYPE_RANGE ); }

  public boolean hasDatatypeRange() {
    // This is a presence check on subject and predicate only, so it is true even for a value that
    // would fail validation.
    return getModel(). contains( MutablePattern. newSP( getIdentity(), R2bHelper.P_PM_DATATYPE_RANGE ) );
  }

  public boolean isDatatypeRangeValid() {
    Collection<Element> values = getValues( R2bHelper.P_PM_DATATYPE_RANGE );
    boolean result = true;
    for ( Element value : values ) {
      // The tests run in order. For example, an untyped literal fails at hasDatatype, and a
      // literal typed xsd:int fails at the equals test. The loop stops at the first failure.
      if ( !value.isLiteral() ) result = false;
      else if ( !value.asLiteral(). hasDatatype() || ! XSD.STRING.equals( value.asLiteral(). getDatatype() ) 
                || !getDtMappings(). isValid( value.asLiteral() ) )
        result = false;
      if ( !result ) break;
    }
    return result;
  }

  public Collection<InvalidityReason> getDatatypeRangeInvalidityReasons() {
    Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = getValues( R2bHelper.P_PM_DATATYPE_RANGE );
    boolean result = true;
    for ( Element value : values ) {
      if ( !value.isLiteral() ) {
        reasons. add( new LiteralRangeViolation( R2bHelper.P_PM_DATATYPE_RANGE, value, XSD.STRING, LiteralRangeViolationType. NOT_A_LITERAL ) );
      } else {
        // Only the first failed check is recorded for each value: untyped gives NO_TYPE, another
        // datatype gives WRONG_TYPE, and an xsd:string with a rejected lexical form gives
        // WRONG_LEXICAL_REPRESENTATION.
        LiteralRangeViolationType type = null;
        if ( !value.asLiteral(). hasDatatype() )
          type = LiteralRangeViolationType. NO_TYPE;
        else if ( ! XSD.STRING.equals( value.asLiteral(). getDatatype() ) )
          type = LiteralRangeViolationType. WRONG_TYPE;
        else if ( !getDtMappings(). isValid( value.asLiteral() ) )
          type = LiteralRangeViolationType. WRONG_LEXICAL_REPRESENTATION;
        // type stays null when the value passes every check, so no reason is added for it.
        if ( type != null )
          reasons. add( new LiteralRangeViolation( R2bHelper.P_PM_DATATYPE_RANGE, value, XSD.STRING, type ) );
      }
    }
    return reasons;
  }

  protected Collection<URIRef> getRestrictedProperties(){
	  // Returns an immutable empty set: no restricted properties are declared.
	  return Collections.emptySet();
  }
  
  public boolean isValid() {
    // With a single property, overall validity equals that property's validity.
    return isDatatypeRangeValid();
  }

  public Validity getValidity() {
    // The Validity stays empty when every datatypeRange value passes.
    Validity validity = new Validity();
    for ( InvalidityReason reason : getDatatypeRangeInvalidityReasons() ) {
      validity. addInvalidityReason( reason );
    }
    return validity;
  }

}
