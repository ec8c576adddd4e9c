/*
 * Maps an individual that links two Column beans through the colRange and colDomain properties,
 * held as triples in the bean space's model. Each setter replaces the values: it removes every
 * triple for the property, then adds one new triple. Each getter converts the stored values to
 * Column and returns the first, or null when there are none. Validation resolves each stored value
 * through the space and requires the resolved bean to be a Column. isValid and getValidity combine
 * the checks for both properties.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractHasColumnsDomainRange;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.ObjectPropertyRangeViolation;
import com.fenterix.sw.tools.r2b.RdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.tools.r2b.Validity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Implementation class for C_PM_HASCOLUMNSDOMAINRANGE
 */
public class HasColumnsDomainRangeImpl extends AbstractHasColumnsDomainRange {

  /**
   * A single type, so this bean reports exactly one associated type.
   */
  private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(
    new HashSet<URIRef>( Arrays.asList( 
      new URIRef[]{
        R2bHelper.C_PM_HAS_COLUMNS_DOMAIN_RANGE, 
      } 
    ) ) );
  private static final URIRef ONE_ASSOCIATED_TYPE = 
    R2bHelper.C_PM_HAS_COLUMNS_DOMAIN_RANGE;

  /**
  * Creates an instance of this class based on an existing OWL individual.
  */
  public HasColumnsDomainRangeImpl( RdfBeanSpace pBeanSpace, Element pIdentity ) {
    super( pBeanSpace, pIdentity );
  }

  /**
  * Creates an instance of this class without an assigned identity (aka blank node) - it's anonymous individual.
  */
  public HasColumnsDomainRangeImpl( RdfBeanSpace pBeanSpace ) {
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

  public void setColRange( 
    Column pColRange ) {

    // Removing first makes the call a replacement. A property that held two columns holds only the
    // new one afterwards.
    removeTriples( R2bHelper.P_PM_COL_RANGE );
    getModel(). add( new Triple[]{ newTriple( R2bHelper.P_PM_COL_RANGE, pColRange ) } );
  }

  public Column getColRange(){

    // If several values exist, iteration order decides which one is returned. No values gives
    // null.
    Collection<Column> values = getValues( Column.class, R2bHelper.P_PM_COL_RANGE );
    return values. isEmpty() ?  null : values. iterator(). next();
  }

  public void removeColRange() { removeTriples( R2bHelper.P_PM_COL_RANGE ); }

  public boolean hasColRange() {
    // This matches any triple with this subject and predicate, whatever its object.
    return getModel(). contains( MutablePattern. newSP( getIdentity(), R2bHelper.P_PM_COL_RANGE ) );
  }

  public boolean isColRangeValid() {
    // The loop stops at the first bad value. With no values, the result stays true.
    Collection<Element> values = getValues( R2bHelper.P_PM_COL_RANGE );
    boolean result = true;
    for ( Element value : values ) {
      try {
        RdfBean aux = getSpace(). get( value );
        if ( aux != null ) {
          // This test on the runtime class is equivalent to an instanceof Column check.
          result = Column.class.isAssignableFrom( aux. getClass() );
        } else {
          // A value that the space resolves to no bean counts as invalid.
          result = false;
        }
      } catch ( Exception ex ) {
        // Any exception while resolving is treated as an invalid value and is not rethrown.
        result = false;
      }
      if ( !result ) break;
    }
    return result;
  }

  public Collection<InvalidityReason> getColRangeInvalidityReasons() {
    // Unlike isColRangeValid, this checks every value instead of stopping at the first failure.
    // Equal reasons collapse in the set.
    Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = getValues( R2bHelper.P_PM_COL_RANGE );
    boolean result = true;
    for ( Element value : values ) {
      // Types are read before resolving, so a violation can still report them when resolution
      // returns null or throws.
      Collection<Element> types = getModel(). getTypes( value );
      try {
        RdfBean aux = getSpace(). get( value );
        if ( aux != null ) {
          if( !Column.class.isAssignableFrom( aux. getClass() ) )
            reasons. add( new ObjectPropertyRangeViolation( R2bHelper.P_PM_COL_RANGE, value, Column.class, types ) );
        } else {
          reasons. add( new ObjectPropertyRangeViolation( R2bHelper.P_PM_COL_RANGE, value, Column.class, types ) );
        }
      } catch ( Exception ex ) {
        // Resolution failures become range violations, so the caller gets a reason instead of an
        // exception.
        reasons. add( new ObjectPropertyRangeViolation( R2bHelper.P_PM_COL_RANGE, value, Column.class, types ) );
      }
    }
    return reasons;
  }

  public void setColDomain( 
    Column pColDomain ) {

    removeTriples( R2bHelper.P_PM_COL_DOMAIN );
    getModel(). add( new Triple[]{ newTriple( R2bHelper.P_PM_COL_DOMAIN, pColDomain ) } );
  }

  public Column getColDomain(){

    Collection<Column> values = getValues( Column.class, R2bHelper.P_PM_COL_DOMAIN );
    return values. isEmpty() ?  null : values. iterator(). next();
  }

  public void removeColDomain() { removeTriples( R2bHelper.P_PM_COL_DOMAIN ); }

  public boolean hasColDomain() {
    return getModel(). contains( MutablePattern. newSP( getIdentity(), R2bHelper.P_PM_COL_DOMAIN ) );
  }

  /**
   * Applies the same rules as isColRangeValid, to the colDomain values.
   */
  public boolean isColDomainValid() {
    Collection<Element> values = getValues( R2bHelper.P_PM_COL_DOMAIN );
    boolean result = true;
    for ( Element value : values ) {
      try {
        RdfBean aux = getSpace(). get( value );
        if ( aux != null ) {
          result = Column.class.isAssignableFrom( aux. getClass() );
        } else {
          result = false;
        }
      } catch ( Exception ex ) {
        result = false;
      }
      if ( !result ) break;
    }
    return result;
  }

  /**
   * Applies the same per-value collection as getColRangeInvalidityReasons, to colDomain.
   */
  public Collection<InvalidityReason> getColDomainInvalidityReasons() {
    Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = getValues( R2bHelper.P_PM_COL_DOMAIN );
    boolean result = true;
    for ( Element value : values ) {
      Collection<Element> types = getModel(). getTypes( value );
      try {
        RdfBean aux = getSpace(). get( value );
        if ( aux != null ) {
          if( !Column.class.isAssignableFrom( aux. getClass() ) )
            reasons. add( new ObjectPropertyRangeViolation( R2bHelper.P_PM_COL_DOMAIN, value, Column.class, types ) );
        } else {
          reasons. add( new ObjectPropertyRangeViolation( R2bHelper.P_PM_COL_DOMAIN, value, Column.class, types ) );
        }
      } catch ( Exception ex ) {
        reasons. add( new ObjectPropertyRangeViolation( R2bHelper.P_PM_COL_DOMAIN, value, Column.class, types ) );
      }
    }
    return reasons;
  }

  protected Collection<URIRef> getRestrictedProperties(){
    // Returns an immutable empty set: this type declares no restricted properties.
    return Collections.emptySet();
  }

  public boolean isValid() {
    // This short-circuits, so colDomain is not checked once colRange has failed.
    return isColRangeValid() && isColDomainValid();
  }

  public Validity getValidity() {
    // Gathers colRange reasons first, then colDomain reasons. The Validity stays empty when both
    // properties pass.
    Validity validity = new Validity();
    for ( InvalidityReason reason : getColRangeInvalidityReasons() ) {
      validity. addInvalidityReason( reason );
    }
    for ( InvalidityReason reason : getColDomainInvalidityReasons() ) {
      validity. addInvalidityReason( reason );
    }
    return validity;
  }

}
