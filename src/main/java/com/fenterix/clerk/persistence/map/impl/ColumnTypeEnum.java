/*
 * Defines a fixed set of read-only column-type individuals. Each has an identity URI from
 * R2bHelper and one shared associated type, C_PM_COLUMN_TYPE. The constructor pairs each property
 * with the value at the same index to build triples, then freezes that set. Read methods return
 * these fixed values, and copyInto adds a constant's triples to another bean space's model. All
 * add, remove, move and delete methods throw UnsupportedOperationException.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.helper.R2bHelper;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.EnumUtils;
import com.fenterix.sw.tools.r2b.RdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.tools.r2b.Validity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Enum with all individuals of C_PM_COLUMNTYPE
 */
public enum ColumnTypeEnum implements ColumnType {

  /**
   * Every constant passes two empty arrays, so each constant's triple set is empty and get and
   * findTriple have nothing to match.
   */
  INT ( 
    R2bHelper.I_PM_INT,
    new URIRef[]{} ,
    new Element[]{} 
  ),
  FLOAT ( 
    R2bHelper.I_PM_FLOAT,
    new URIRef[]{} ,
    new Element[]{} 
  ),
  TIME ( 
    R2bHelper.I_PM_TIME,
    new URIRef[]{} ,
    new Element[]{} 
  ),
  DECIMAL ( 
    R2bHelper.I_PM_DECIMAL,
    new URIRef[]{} ,
    new Element[]{} 
  ),
  BIGINTEGER ( 
    R2bHelper.I_PM_BIGINTEGER,
    new URIRef[]{} ,
    new Element[]{} 
  ),
  BOOLEAN ( 
    R2bHelper.I_PM_BOOLEAN,
    new URIRef[]{} ,
    new Element[]{} 
  ),
  CLOB ( 
    R2bHelper.I_PM_CLOB,
    new URIRef[]{} ,
    new Element[]{} 
  ),
  STRING ( 
    R2bHelper.I_PM_STRING,
    new URIRef[]{} ,
    new Element[]{} 
  ),
  DATE ( 
    R2bHelper.I_PM_DATE,
    new URIRef[]{} ,
    new Element[]{} 
  ),
  DOUBLE ( 
    R2bHelper.I_PM_DOUBLE,
    new URIRef[]{} ,
    new Element[]{} 
  ),
  DURATION ( 
    R2bHelper.I_PM_DURATION,
    new URIRef[]{} ,
    new Element[]{} 
  ),
  LONG ( 
    R2bHelper.I_PM_LONG,
    new URIRef[]{} ,
    new Element[]{} 
  ),
  BLOB ( 
    R2bHelper.I_PM_BLOB,
    new URIRef[]{} ,
    new Element[]{} 
  ),
  DATETIME ( 
    R2bHelper.I_PM_DATETIME,
    new URIRef[]{} ,
    new Element[]{} 
  ),
  CHAR ( 
    R2bHelper.I_PM_CHAR,
    new URIRef[]{} ,
    new Element[]{} 
  ),
  SMALLINT ( 
    R2bHelper.I_PM_SMALLINT,
    new URIRef[]{} ,
    new Element[]{} 
  );

  /**
   * One set is shared by all constants and holds a single URI, so hasJustOneType is true for each
   * constant. The trailing comma inside the array initializer is legal Java.
   */
  private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(
    new HashSet<URIRef>( Arrays.asList( 
      new URIRef[]{
        R2bHelper.C_PM_COLUMN_TYPE, 
      } 
    ) ) );
  /**
   * This is the same URI as the only member of ASSOCIATED_TYPES.
   */
  private static final URIRef ONE_ASSOCIATED_TYPE = 
    R2bHelper.C_PM_COLUMN_TYPE;
  private static DatatypeMappings DT_HELPER = 
    DatatypeMappings.getInstance();

  private Element _identity;
  private Set<Triple> _triples;

  /**
   * _identity must be set before the loop, because the loop reads it through getIdentity() as each
   * triple's subject.
   */
  private ColumnTypeEnum( URIRef pIdentity, URIRef[] pProperties, Element[] pValues ) {
    _identity = pIdentity;
    // For example, two properties and one value throw "Property/value length mismatch: 2 vs. 1".
    // During enum initialisation this exception would fail loading of the whole class.
    if ( pProperties. length != pValues. length ) {
      throw new IllegalArgumentException( "Property/value length mismatch: " + pProperties. length + " vs. " + pValues. length );
    }
    _triples = new HashSet<Triple>( pProperties. length );
    // Walking backwards has no effect on the result, because the triples go into a HashSet.
    for ( int i = pProperties. length - 1; i >= 0; --i ) {
      _triples. add( new BasicTriple( getIdentity(), pProperties[i], pValues[i] ) );
    }
    // Wrapping the set lets getTriples hand it out directly without callers being able to change
    // it.
    _triples = Collections.unmodifiableSet( _triples );
  }

  /**
  * Returns the identity of the represented OWL individual.
  */
  public Element getIdentity() {
    return _identity;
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

  /**
  * Returns whether this entity has just one associated type.
  * For an explanation of associated types @see com.fenterix.sw.tools.r2b.RdfBean#hasJustOneType()
  */
  public boolean hasJustOneType() {
  	return getAssociatedTypes().size() == 1;
  }

  public Set<Triple> getTriples() {
    return _triples;
  }

  /**
   * The add and remove overloads all route here, so any attempt to change a constant throws.
   */
  public void add( Element pProperty, Element pValue ) {
    illegalModificationAttempt();
  }

  public void add( Element pProperty, RdfBean pRdfBean ) {
    illegalModificationAttempt();
  }

  public void remove( Element pElement, Element pElement1 ) {
    illegalModificationAttempt();
  }

  public void remove( Element pElement, RdfBean pRdfBean ) {
    illegalModificationAttempt();
  }

  /**
   * EnumUtils does the lookup over this constant's own triples, with its identity as the subject.
   */
  public Collection<Element> get( Element pElement ) {
    return EnumUtils. get(getTriples(), _identity, pElement);
  }

  public void add( URIRef pProperty, RdfBean pValue ) {
    illegalModificationAttempt();
  }

  public void add( URIRef pProperty, Literal pValue ) {
    illegalModificationAttempt();
  }

  /**
   * The constant itself is left unchanged. The return value is whatever the target model's add
   * reports.
   */
  public boolean copyInto( RdfBeanSpace pRdfBeanSpace ) {
    return pRdfBeanSpace. getModel().add( getTriples() );
  }

  public boolean moveInto( RdfBeanSpace pRdfBeanSpace ) {
    throw new UnsupportedOperationException( "Property values of individuals cannot be modified" );
  }

  public boolean delete() {
    throw new UnsupportedOperationException( "Property values of individuals cannot be modified" );
  }

  /**
   * A constant carries no values to check, so it is reported valid, and getValidity returns a new,
   * empty Validity.
   */
  public boolean isValid() {
    return true;
  }

  public RdfBeanSpace getSpace() {
    throw new UnsupportedOperationException();
  }

  public Validity getValidity() {
    return new Validity();
  }

  /**
   * Scans the triples and returns the first one whose predicate equals the argument. Returns null
   * when none matches.
   */
  private Triple findTriple( Element pPredicate ) {
    for ( Triple t : getTriples() ) {
      if ( pPredicate. equals( t. getPredicate() ) ) {
        return t;
      }
    }
    return null;
  }

  private void illegalModificationAttempt() {
    throw new UnsupportedOperationException( "Property values of individuals cannot be modified" );
  }

  /**
   * Returns its argument unchanged, or throws IllegalArgumentException when the argument is null.
   */
  private static <T> T checkNonNull( T t ) {
    if ( t == null ) {
      throw new IllegalArgumentException("Null not allowed");
    }
    return t;
  }

}
