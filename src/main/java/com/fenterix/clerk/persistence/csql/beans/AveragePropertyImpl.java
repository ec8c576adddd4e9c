/*
 * Gives an RDF resource typed as an average property a bean view with eleven properties. Each
 * property is stored as triples whose subject is this bean's identity in the shared model, and
 * read back either through the datatype mappings (string and boolean literals) or through the bean
 * space (linked beans). Every property has the same six operations: a setter that removes old
 * triples before adding one, a getter that converts the stored value, remove, has, a boolean
 * validity check and a method that lists invalidity reasons. isValid and getValidity combine those
 * per-property checks for the whole bean.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractAverageProperty;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.tools.r2b.AllValuesFromViolation;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.LiteralRangeViolation;
import com.fenterix.sw.tools.r2b.LiteralRangeViolationType;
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
 * Concrete bean for the average-property type. Model access (getModel, getValues, getValue,
 * newTriple, removeTriples) and the space lookup used throughout come from the abstract parent
 * chain, not from this class.
 */
public class AveragePropertyImpl
    extends AbstractAverageProperty
{
  /**
   * These are the RDF class URIs the bean reports through getAssociatedTypes: the average-property
   * class itself plus five broader csql classes. The set is wrapped unmodifiable because one
   * static instance is shared by every bean of this class.
   */
  private static final Set<URIRef> ASSOCIATED_TYPES =
      Collections.unmodifiableSet( new HashSet<URIRef>( Arrays.asList(
          R2bHelper.C_CSQL_AVERAGE_PROPERTY,
          R2bHelper.C_CSQL_SECOND_ARGUMENT,
          R2bHelper.C_CSQL_SORTABLE_PROPERTY,
          R2bHelper.C_CSQL_MODEL_ELEMENT,
          R2bHelper.C_CSQL_DERIVED_PROPERTY,
          R2bHelper.C_CSQL_PROPERTY ) ) );

  /** One associated type. */
  private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_AVERAGE_PROPERTY;

  /**
   * Creates a bean for the given identity.
   * @param pBeanSpace
   *     bean space
   * @param pIdentity
   *     identity
   */
  public AveragePropertyImpl( RdfBeanSpace pBeanSpace, Element pIdentity )
  {
    // The given identity becomes the subject that every getter, setter and has pattern below works
    // on.
    super( pBeanSpace, pIdentity );
  }

  /**
   * Creates a bean without a given identity.
   * @param pBeanSpace
   *     bean space
   */
  public AveragePropertyImpl( RdfBeanSpace pBeanSpace )
  {
    // No identity is passed, so the parent constructor supplies one. The hasX patterns rely on
    // getIdentity() returning it.
    super( pBeanSpace );
  }

  /**
   * Returns the shared unmodifiable set itself, not a copy, so all instances hand out the same
   * object.
   */
  public Set<URIRef> getAssociatedTypes()
  {
    return ASSOCIATED_TYPES;
  }

  /**
   * Always the average-property class, which is also one of the six members of ASSOCIATED_TYPES.
   */
  public URIRef getOneAssociatedType()
  {
    return ONE_ASSOCIATED_TYPE;
  }

  @Override
  @SuppressWarnings( "unchecked" )
  public void setColumnType( ColumnTypeEnum pColumnType )
  {
    // Removing first makes the setter replace whatever was stored under this property, including
    // values of the wrong kind, instead of adding a second value beside them.
    removeTriples( R2bHelper.P_CRE_COLUMN_TYPE );
    // newTriple gets the bean itself with no XSD datatype, unlike the string and boolean setters
    // further down.
    getModel().add( new Triple[]{ newTriple( R2bHelper.P_CRE_COLUMN_TYPE, pColumnType ) } );
  }

  @Override
  @SuppressWarnings( "unchecked" )
  public ColumnTypeEnum getColumnType()
  {
    // With several stored values, which one is returned depends on this collection's iteration
    // order. With none, the getter returns null.
    final Collection<ColumnTypeEnum> result =
        getValues( ColumnTypeEnum.class,
            R2bHelper.P_CRE_COLUMN_TYPE );
    return result.isEmpty() ? null : result.iterator().next();
  }

  @Override
  public void removeColumnType()
  {
    removeTriples( R2bHelper.P_CRE_COLUMN_TYPE );
  }

  @Override
  public boolean hasColumnType()
  {
    // Matches any triple with this bean as subject and the column-type property, whatever its
    // object. So it can return true while the stored value fails isColumnTypeValid.
    return getModel().contains(
        MutablePattern.newSP( getIdentity(), R2bHelper.P_CRE_COLUMN_TYPE ) );
  }

  @Override
  public boolean isColumnTypeValid()
  {
    // An empty collection skips the loop and leaves valid true, so an absent column type counts as
    // valid.
    final Collection<Element> values = getValues( R2bHelper.P_CRE_COLUMN_TYPE );
    boolean valid = true;
    for ( final Element value : values )
    {
      try
      {
        // Each value is resolved to a bean through the space. A missing bean or any exception from
        // the lookup makes the property invalid.
        final RdfBean bean = getSpace().get( value );
        if ( bean != null )
        {
          // valid is overwritten for each value, but the break below stops at the first false, so
          // one failing value decides the result. Example: value a is a ColumnTypeEnum bean and
          // value b has no bean; a gives true, b gives false, and the loop stops.
          valid =
              ColumnTypeEnum.class.isAssignableFrom( bean.getClass() );
        }
        else
        {
          valid = false;
        }
      }
      catch ( Exception e )
      {
        valid = false;
      }
      if ( !valid )
      {
        break;
      }
    }
    return valid;
  }

  @Override
  public Collection<InvalidityReason> getColumnTypeInvalidityReasons()
  {
    // Unlike isColumnTypeValid, this loop never stops early, so every failing value adds its own
    // violation. Identical violations collapse into one entry, following the HashSet's equals.
    final Collection<InvalidityReason> reasons =
        new HashSet<InvalidityReason>( 3 );
    final Collection<Element> values = getValues( R2bHelper.P_CRE_COLUMN_TYPE );
    boolean valid = true;
    for ( final Element value : values )
    {
      // The value's RDF types are read before the try, so every violation reports what the value
      // was typed as, including the one built after a lookup exception.
      final Collection<Element> types = getModel().getTypes( value );
      try
      {
        final RdfBean bean = getSpace().get( value );
        if ( bean != null )
        {
          valid = ColumnTypeEnum.class.isAssignableFrom( bean.getClass() );
          if ( !valid )
          {
            reasons.add( new ObjectPropertyRangeViolation(
                R2bHelper.P_CRE_COLUMN_TYPE,
                value,
                ColumnTypeEnum.class,
                types ) );
          }
        }
        else
        {
          // A value with no bean in the space yields the same violation as a bean of the wrong
          // class, so the reason alone cannot tell the two cases apart.
          reasons.add( new ObjectPropertyRangeViolation(
              R2bHelper.P_CRE_COLUMN_TYPE,
              value,
              ColumnTypeEnum.class,
              types ) );
        }
      }
      catch ( Exception e )
      {
        // Any lookup exception is swallowed and turned into the same range violation.
        reasons.add( new ObjectPropertyRangeViolation( R2bHelper.P_CRE_COLUMN_TYPE,
            value,
            ColumnTypeEnum.class,
            types ) );
      }
    }
    return reasons;
  }

  @Override
  public void setColAlias( String pColAlias )
  {
    // Replaces any earlier alias, whatever its type, with one xsd:string literal.
    removeTriples( R2bHelper.P_CRE_COL_ALIAS );
    getModel().add( new Triple[]{
        newTriple( R2bHelper.P_CRE_COL_ALIAS, pColAlias, XSD.STRING ) } );
  }

  @Override
  public String getColAlias()
  {
    // getValue yields one element. It is read as a literal and converted to a Java String by the
    // xsd:string mapping, and an absent value gives null.
    final Element result = getValue( R2bHelper.P_CRE_COL_ALIAS );
    return result == null ? null : (String) getDtMappings().toJava(
        result.asLiteral().getValue(), XSD.STRING );
  }

  @Override
  public void removeColAlias()
  {
    removeTriples( R2bHelper.P_CRE_COL_ALIAS );
  }

  @Override
  public boolean hasColAlias()
  {
    return getModel().contains(
        MutablePattern.newSP( getIdentity(), R2bHelper.P_CRE_COL_ALIAS ) );
  }

  @Override
  public boolean isColAliasValid()
  {
    // Runs four checks in order: the value is a literal, it has a datatype, that datatype is
    // exactly xsd:string, and the mappings accept its lexical form. The first failure ends the
    // scan, and no values at all means valid.
    final Collection<Element> values = getValues( R2bHelper.P_CRE_COL_ALIAS );
    boolean valid = true;
    for ( final Element value : values )
    {
      if ( !value.isLiteral() )
      {
        valid = false;
      }
      else if ( !value.asLiteral().hasDatatype()
          || !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
      {
        // A plain literal with no datatype and a literal of any other datatype both fail here.
        // This method does not tell them apart; the reasons method does.
        valid = false;
      }
      else if ( !getDtMappings().isValid( value.asLiteral() ) )
      {
        valid = false;
      }
      if ( !valid )
      {
        break;
      }
    }
    return valid;
  }

  @Override
  public Collection<InvalidityReason> getColAliasInvalidityReasons()
  {
    final Collection<InvalidityReason> reasons =
        new HashSet<InvalidityReason>( 3 );
    final Collection<Element> values = getValues( R2bHelper.P_CRE_COL_ALIAS );
    boolean valid = true;
    for ( final Element value : values )
    {
      // error keeps only the first check a value fails, so each bad value adds exactly one
      // violation. Example: a plain literal gets NO_TYPE, an xsd:boolean literal gets WRONG_TYPE,
      // and a resource gets NOT_A_LITERAL.
      LiteralRangeViolationType error = null;
      if ( !value.isLiteral() )
      {
        error = LiteralRangeViolationType.NOT_A_LITERAL;
      }
      else if ( !value.asLiteral().hasDatatype() )
      {
        error = LiteralRangeViolationType.NO_TYPE;
      }
      else if ( !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
      {
        error = LiteralRangeViolationType.WRONG_TYPE;
      }
      else if ( !getDtMappings().isValid( value.asLiteral() ) )
      {
        // This branch is reached only by a literal already typed xsd:string, so it reports a
        // lexical form the mappings reject.
        error = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
      }
      if ( error != null )
      {
        // Every value is scanned without stopping, so two different bad aliases give two
        // violations.
        reasons.add( new LiteralRangeViolation( R2bHelper.P_CRE_COL_ALIAS, value,
            XSD.STRING, error ) );
      }
    }
    return reasons;
  }

  @Override
  public void setPropRuntimeUriRef( String pPropRuntimeUriRef )
  {
    // Uses the same replace-then-add step as setColAlias, storing the value as an xsd:string
    // literal.
    removeTriples( R2bHelper.P_CRE_PROP_RUNTIME_URI_REF );
    getModel().add( new Triple[]{
        newTriple( R2bHelper.P_CRE_PROP_RUNTIME_URI_REF, pPropRuntimeUriRef, XSD.STRING ) } );
  }

  @Override
  public String getPropRuntimeUriRef()
  {
    final Element result = getValue( R2bHelper.P_CRE_PROP_RUNTIME_URI_REF );
    // The value comes back as a plain Java String through the xsd:string mapping. No URI parsing
    // or checking happens here.
    return result == null ? null : (String) getDtMappings().toJava(
        result.asLiteral().getValue(), XSD.STRING );
  }

  @Override
  public void removePropRuntimeUriRef()
  {
    removeTriples( R2bHelper.P_CRE_PROP_RUNTIME_URI_REF );
  }

  @Override
  public boolean hasPropRuntimeUriRef()
  {
    return getModel().contains(
        MutablePattern.newSP( getIdentity(), R2bHelper.P_CRE_PROP_RUNTIME_URI_REF ) );
  }

  @Override
  public boolean isPropRuntimeUriRefValid()
  {
    // Applies the same four ordered checks as isColAliasValid with xsd:string as the required
    // datatype. A missing value counts as valid.
    final Collection<Element> values = getValues( R2bHelper.P_CRE_PROP_RUNTIME_URI_REF );
    boolean valid = true;
    for ( final Element value : values )
    {
      if ( !value.isLiteral() )
      {
        valid = false;
      }
      else if ( !value.asLiteral().hasDatatype()
          || !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
      {
        valid = false;
      }
      else if ( !getDtMappings().isValid( value.asLiteral() ) )
      {
        valid = false;
      }
      if ( !valid )
      {
        break;
      }
    }
    return valid;
  }

  @Override
  public Collection<InvalidityReason> getPropRuntimeUriRefInvalidityReasons()
  {
    final Collection<InvalidityReason> reasons =
        new HashSet<InvalidityReason>( 3 );
    final Collection<Element> values = getValues( R2bHelper.P_CRE_PROP_RUNTIME_URI_REF );
    boolean valid = true;
    for ( final Element value : values )
    {
      LiteralRangeViolationType error = null;
      // Each value gets at most one LiteralRangeViolation, tagged with the first check it failed.
      if ( !value.isLiteral() )
      {
        error = LiteralRangeViolationType.NOT_A_LITERAL;
      }
      else if ( !value.asLiteral().hasDatatype() )
      {
        error = LiteralRangeViolationType.NO_TYPE;
      }
      else if ( !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
      {
        error = LiteralRangeViolationType.WRONG_TYPE;
      }
      else if ( !getDtMappings().isValid( value.asLiteral() ) )
      {
        error = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
      }
      if ( error != null )
      {
        reasons.add( new LiteralRangeViolation( R2bHelper.P_CRE_PROP_RUNTIME_URI_REF,
            value, XSD.STRING, error ) );
      }
    }
    return reasons;
  }

  @Override
  public void setTableAlias( String pTableAlias )
  {
    // Replaces any stored table alias with one xsd:string literal.
    removeTriples( R2bHelper.P_CRE_TABLE_ALIAS );
    getModel().add( new Triple[]{
        newTriple( R2bHelper.P_CRE_TABLE_ALIAS, pTableAlias, XSD.STRING ) } );
  }

  @Override
  public String getTableAlias()
  {
    final Element result = getValue( R2bHelper.P_CRE_TABLE_ALIAS );
    // An absent alias gives null. Otherwise the literal's value goes through the xsd:string
    // mapping.
    return result == null ? null : (String) getDtMappings().toJava(
        result.asLiteral().getValue(), XSD.STRING );
  }

  @Override
  public void removeTableAlias()
  {
    removeTriples( R2bHelper.P_CRE_TABLE_ALIAS );
  }

  @Override
  public boolean hasTableAlias()
  {
    // True for any triple under this property, whether or not its value would pass
    // isTableAliasValid.
    return getModel().contains(
        MutablePattern.newSP( getIdentity(), R2bHelper.P_CRE_TABLE_ALIAS ) );
  }

  @Override
  public boolean isTableAliasValid()
  {
    // Same ordered checks as isColAliasValid, stopping at the first bad value.
    final Collection<Element> values = getValues( R2bHelper.P_CRE_TABLE_ALIAS );
    boolean valid = true;
    for ( final Element value : values )
    {
      if ( !value.isLiteral() )
      {
        valid = false;
      }
      else if ( !value.asLiteral().hasDatatype()
          || !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
      {
        valid = false;
      }
      else if ( !getDtMappings().isValid( value.asLiteral() ) )
      {
        valid = false;
      }
      if ( !valid )
      {
        break;
      }
    }
    return valid;
  }

  @Override
  public Collection<InvalidityReason> getTableAliasInvalidityReasons()
  {
    final Collection<InvalidityReason> reasons =
        new HashSet<InvalidityReason>( 3 );
    final Collection<Element> values = getValues( R2bHelper.P_CRE_TABLE_ALIAS );
    boolean valid = true;
    for ( final Element value : values )
    {
      LiteralRangeViolationType error = null;
      // NOT_A_LITERAL is tested first, so asLiteral is only called in the later branches on values
      // already known to be literals.
      if ( !value.isLiteral() )
      {
        error = LiteralRangeViolationType.NOT_A_LITERAL;
      }
      else if ( !value.asLiteral().hasDatatype() )
      {
        error = LiteralRangeViolationType.NO_TYPE;
      }
      else if ( !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
      {
        error = LiteralRangeViolationType.WRONG_TYPE;
      }
      else if ( !getDtMappings().isValid( value.asLiteral() ) )
      {
        error = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
      }
      if ( error != null )
      {
        reasons.add( new LiteralRangeViolation( R2bHelper.P_CRE_TABLE_ALIAS, value,
            XSD.STRING, error ) );
      }
    }
    return reasons;
  }

  @Override
  public void setColName( String pColName )
  {
    // Replaces any stored column name with one xsd:string literal.
    removeTriples( R2bHelper.P_CRE_COL_NAME );
    getModel().add( new Triple[]{
        newTriple( R2bHelper.P_CRE_COL_NAME, pColName, XSD.STRING ) } );
  }

  @Override
  public String getColName()
  {
    final Element result = getValue( R2bHelper.P_CRE_COL_NAME );
    // Returns null when no column name is stored. Otherwise it returns the mapped String form of
    // the literal.
    return result == null ? null : (String) getDtMappings().toJava(
        result.asLiteral().getValue(), XSD.STRING );
  }

  @Override
  public void removeColName()
  {
    removeTriples( R2bHelper.P_CRE_COL_NAME );
  }

  @Override
  public boolean hasColName()
  {
    return getModel().contains(
        MutablePattern.newSP( getIdentity(), R2bHelper.P_CRE_COL_NAME ) );
  }

  @Override
  public boolean isColNameValid()
  {
    // A column name passes only if every stored value is an xsd:string literal with a form the
    // mappings accept. An empty set of values passes.
    final Collection<Element> values = getValues( R2bHelper.P_CRE_COL_NAME );
    boolean valid = true;
    for ( final Element value : values )
    {
      if ( !value.isLiteral() )
      {
        valid = false;
      }
      else if ( !value.asLiteral().hasDatatype()
          || !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
      {
        valid = false;
      }
      else if ( !getDtMappings().isValid( value.asLiteral() ) )
      {
        valid = false;
      }
      if ( !valid )
      {
        break;
      }
    }
    return valid;
  }

  @Override
  public Collection<InvalidityReason> getColNameInvalidityReasons()
  {
    final Collection<InvalidityReason> reasons =
        new HashSet<InvalidityReason>( 3 );
    final Collection<Element> values = getValues( R2bHelper.P_CRE_COL_NAME );
    boolean valid = true;
    for ( final Element value : values )
    {
      LiteralRangeViolationType error = null;
      // As with the alias properties, only the first failing check of each value is reported.
      if ( !value.isLiteral() )
      {
        error = LiteralRangeViolationType.NOT_A_LITERAL;
      }
      else if ( !value.asLiteral().hasDatatype() )
      {
        error = LiteralRangeViolationType.NO_TYPE;
      }
      else if ( !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
      {
        error = LiteralRangeViolationType.WRONG_TYPE;
      }
      else if ( !getDtMappings().isValid( value.asLiteral() ) )
      {
        error = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
      }
      if ( error != null )
      {
        reasons.add( new LiteralRangeViolation( R2bHelper.P_CRE_COL_NAME, value,
            XSD.STRING, error ) );
      }
    }
    return reasons;
  }

  @Override
  public void setIsSimple( Boolean pIsSimple )
  {
    removeTriples( R2bHelper.P_CRE_IS_SIMPLE );
    // Stored as an xsd:boolean literal, so the two validity methods for this property compare
    // against XSD.BOOLEAN instead of XSD.STRING.
    getModel().add( new Triple[]{
        newTriple( R2bHelper.P_CRE_IS_SIMPLE, pIsSimple, XSD.BOOLEAN ) } );
  }

  @Override
  public Boolean getIsSimple()
  {
    final Element result = getValue( R2bHelper.P_CRE_IS_SIMPLE );
    // The literal is converted with the xsd:boolean mapping and cast to Boolean. With no stored
    // value the getter returns null, not false.
    return result == null ? null : (Boolean) getDtMappings().toJava(
        result.asLiteral().getValue(), XSD.BOOLEAN );
  }

  @Override
  public void removeIsSimple()
  {
    removeTriples( R2bHelper.P_CRE_IS_SIMPLE );
  }

  @Override
  public boolean hasIsSimple()
  {
    return getModel().contains(
        MutablePattern.newSP( getIdentity(), R2bHelper.P_CRE_IS_SIMPLE ) );
  }

  @Override
  public boolean isIsSimpleValid()
  {
    final Collection<Element> values = getValues( R2bHelper.P_CRE_IS_SIMPLE );
    boolean valid = true;
    for ( final Element value : values )
    {
      if ( !value.isLiteral() )
      {
        valid = false;
      }
      else if ( !value.asLiteral().hasDatatype()
          || !XSD.BOOLEAN.equals( value.asLiteral().getDatatype() ) )
      {
        // A literal typed xsd:string fails here even if its text reads like a boolean, because the
        // datatype must equal XSD.BOOLEAN.
        valid = false;
      }
      else if ( !getDtMappings().isValid( value.asLiteral() ) )
      {
        valid = false;
      }
      if ( !valid )
      {
        break;
      }
    }
    return valid;
  }

  @Override
  public Collection<InvalidityReason> getIsSimpleInvalidityReasons()
  {
    final Collection<InvalidityReason> reasons =
        new HashSet<InvalidityReason>( 3 );
    final Collection<Element> values = getValues( R2bHelper.P_CRE_IS_SIMPLE );
    boolean valid = true;
    for ( final Element value : values )
    {
      LiteralRangeViolationType error = null;
      if ( !value.isLiteral() )
      {
        error = LiteralRangeViolationType.NOT_A_LITERAL;
      }
      else if ( !value.asLiteral().hasDatatype() )
      {
        error = LiteralRangeViolationType.NO_TYPE;
      }
      else if ( !XSD.BOOLEAN.equals( value.asLiteral().getDatatype() ) )
      {
        // Any datatype other than xsd:boolean, including xsd:string, is reported as WRONG_TYPE.
        error = LiteralRangeViolationType.WRONG_TYPE;
      }
      else if ( !getDtMappings().isValid( value.asLiteral() ) )
      {
        error = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
      }
      if ( error != null )
      {
        reasons.add( new LiteralRangeViolation( R2bHelper.P_CRE_IS_SIMPLE, value,
            XSD.BOOLEAN, error ) );
      }
    }
    return reasons;
  }

  @Override
  public void setIsMN( Boolean pIsMN )
  {
    removeTriples( R2bHelper.P_CRE_IS_MN );
    // Same replace-then-add step as setIsSimple, under the IsMN property. A false value is still
    // written as a triple, so hasIsMN becomes true.
    getModel().add( new Triple[]{
        newTriple( R2bHelper.P_CRE_IS_MN, pIsMN, XSD.BOOLEAN ) } );
  }

  @Override
  public Boolean getIsMN()
  {
    final Element result = getValue( R2bHelper.P_CRE_IS_MN );
    // Returns null when nothing is stored, so callers must tell an absent flag apart from false.
    return result == null ? null : (Boolean) getDtMappings().toJava(
        result.asLiteral().getValue(), XSD.BOOLEAN );
  }

  @Override
  public void removeIsMN()
  {
    removeTriples( R2bHelper.P_CRE_IS_MN );
  }

  @Override
  public boolean hasIsMN()
  {
    return getModel().contains(
        MutablePattern.newSP( getIdentity(), R2bHelper.P_CRE_IS_MN ) );
  }

  @Override
  public boolean isIsMNValid()
  {
    // Same ordered checks as isIsSimpleValid with xsd:boolean required. An absent value is valid.
    final Collection<Element> values = getValues( R2bHelper.P_CRE_IS_MN );
    boolean valid = true;
    for ( final Element value : values )
    {
      if ( !value.isLiteral() )
      {
        valid = false;
      }
      else if ( !value.asLiteral().hasDatatype()
          || !XSD.BOOLEAN.equals( value.asLiteral().getDatatype() ) )
      {
        valid = false;
      }
      else if ( !getDtMappings().isValid( value.asLiteral() ) )
      {
        valid = false;
      }
      if ( !valid )
      {
        break;
      }
    }
    return valid;
  }

  @Override
  public Collection<InvalidityReason> getIsMNInvalidityReasons()
  {
    final Collection<InvalidityReason> reasons =
        new HashSet<InvalidityReason>( 3 );
    final Collection<Element> values = getValues( R2bHelper.P_CRE_IS_MN );
    boolean valid = true;
    for ( final Element value : values )
    {
      LiteralRangeViolationType error = null;
      if ( !value.isLiteral() )
      {
        error = LiteralRangeViolationType.NOT_A_LITERAL;
      }
      else if ( !value.asLiteral().hasDatatype() )
      {
        error = LiteralRangeViolationType.NO_TYPE;
      }
      else if ( !XSD.BOOLEAN.equals( value.asLiteral().getDatatype() ) )
      {
        error = LiteralRangeViolationType.WRONG_TYPE;
      }
      else if ( !getDtMappings().isValid( value.asLiteral() ) )
      {
        // Reached by a literal typed xsd:boolean whose lexical form the mappings reject.
        error = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
      }
      if ( error != null )
      {
        reasons.add( new LiteralRangeViolation( R2bHelper.P_CRE_IS_MN, value,
            XSD.BOOLEAN, error ) );
      }
    }
    return reasons;
  }

  @Override
  @SuppressWarnings( "unchecked" )
  public void setMapProperty(
      com.fenterix.clerk.persistence.map.impl.Property pMapProperty )
  {
    removeTriples( R2bHelper.P_CRE_MAP_PROPERTY );
    // Replaces any earlier link with one triple pointing at the given Property bean. The full
    // class name selects the Property type from the map implementation package.
    getModel().add( new Triple[]{ newTriple( R2bHelper.P_CRE_MAP_PROPERTY, pMapProperty ) } );
  }

  @Override
  @SuppressWarnings( "unchecked" )
  public com.fenterix.clerk.persistence.map.impl.Property getMapProperty()
  {
    final Collection<com.fenterix.clerk.persistence.map.impl.Property> result =
        getValues(
            com.fenterix.clerk.persistence.map.impl.Property.class,
            R2bHelper.P_CRE_MAP_PROPERTY );
    // Returns the first value from the collection, or null when none is stored.
    return result.isEmpty() ? null : result.iterator().next();
  }

  @Override
  public void removeMapProperty()
  {
    removeTriples( R2bHelper.P_CRE_MAP_PROPERTY );
  }

  @Override
  public boolean hasMapProperty()
  {
    return getModel().contains(
        MutablePattern.newSP( getIdentity(), R2bHelper.P_CRE_MAP_PROPERTY ) );
  }

  @Override
  public boolean isMapPropertyValid()
  {
    final Collection<Element> values = getValues( R2bHelper.P_CRE_MAP_PROPERTY );
    boolean valid = true;
    for ( final Element value : values )
    {
      try
      {
        // Resolved the same way as the column type: a bean must exist for the value and be an
        // instance of the map Property class.
        final RdfBean bean = getSpace().get( value );
        if ( bean != null )
        {
          valid =
              com.fenterix.clerk.persistence.map.impl.Property.class.isAssignableFrom( bean.getClass() );
        }
        else
        {
          valid = false;
        }
      }
      catch ( Exception e )
      {
        valid = false;
      }
      if ( !valid )
      {
        break;
      }
    }
    return valid;
  }

  @Override
  public Collection<InvalidityReason> getMapPropertyInvalidityReasons()
  {
    final Collection<InvalidityReason> reasons =
        new HashSet<InvalidityReason>( 3 );
    final Collection<Element> values = getValues( R2bHelper.P_CRE_MAP_PROPERTY );
    boolean valid = true;
    for ( final Element value : values )
    {
      // Mirrors getColumnTypeInvalidityReasons: each value with no bean, a bean of the wrong class
      // or a failed lookup adds one range violation carrying the value's RDF types.
      final Collection<Element> types = getModel().getTypes( value );
      try
      {
        final RdfBean bean = getSpace().get( value );
        if ( bean != null )
        {
          valid =
              com.fenterix.clerk.persistence.map.impl.Property.class.isAssignableFrom( bean.getClass() );
          if ( !valid )
          {
            reasons.add( new ObjectPropertyRangeViolation(
                R2bHelper.P_CRE_MAP_PROPERTY,
                value,
                com.fenterix.clerk.persistence.map.impl.Property.class,
                types ) );
          }
        }
        else
        {
          reasons.add(
              new ObjectPropertyRangeViolation(
                  R2bHelper.P_CRE_MAP_PROPERTY,
                  value,
                  com.fenterix.clerk.persistence.map.impl.Property.class, types ) );
        }
      }
      catch ( Exception e )
      {
        reasons.add( new ObjectPropertyRangeViolation( R2bHelper.P_CRE_MAP_PROPERTY,
            value,
            com.fenterix.clerk.persistence.map.impl.Property.class, types ) );
      }
    }
    return reasons;
  }

  @Override
  @SuppressWarnings( "unchecked" )
  public void setModelProperty( ModelProperty pModelProperty )
  {
    removeTriples( R2bHelper.P_CSQL_MODEL_PROPERTY );
    // Replaces any stored model property with a link to the given bean.
    getModel().add( new Triple[]{ newTriple( R2bHelper.P_CSQL_MODEL_PROPERTY, pModelProperty ) } );
  }

  @Override
  @SuppressWarnings( "unchecked" )
  public ModelProperty getModelProperty()
  {
    final Collection<ModelProperty> result =
        getValues( ModelProperty.class,
            R2bHelper.P_CSQL_MODEL_PROPERTY );
    // Returns the first resolved ModelProperty, or null when none is stored.
    return result.isEmpty() ? null : result.iterator().next();
  }

  @Override
  public void removeModelProperty()
  {
    removeTriples( R2bHelper.P_CSQL_MODEL_PROPERTY );
  }

  @Override
  public boolean hasModelProperty()
  {
    return getModel().contains(
        MutablePattern.newSP( getIdentity(), R2bHelper.P_CSQL_MODEL_PROPERTY ) );
  }

  @Override
  public boolean isModelPropertyValid()
  {
    // This is the first of two stages. Here each value must resolve to a bean whose class is a
    // ModelProperty; the loop further down looks each value up again against the datatype-property
    // class.
    final Collection<Element> values = getValues( R2bHelper.P_CSQL_MODEL_PROPERTY );
    boolean valid = true;
    for ( final Element value : values )
    {
      try
      {
        final RdfBean bean = getSpace().get( value );
        if ( bean != null )
        {
          valid = ModelProperty.class.isAssignableFrom( bean.getClass() );
        }
        else
        {
          valid = false;
        }
      }
      catch ( Exception e )
      {
        valid = false;
      }
      if ( !valid )
      {
        break;
      }
    }
    // The second stage runs only when the first passed, so the method returns false as soon as
    // either stage fails. With no values both loops are skipped and the result is true.
    if ( valid )
    {
      for ( final Element value : values )
      {
        // Values pass the class check above first; this pass then fails the property when any
        // value does not resolve, looked up as a datatype property, to a DatatypeProperty bean. So
        // a value can be a ModelProperty and still make the property invalid.
        if ( !( getSpace().get( value, R2bHelper.C_CSQL_DATATYPE_PROPERTY ) instanceof DatatypeProperty ) )
        {
          valid = false;
          break;
        }
      }
    }
    return valid;
  }

  @Override
  public Collection<InvalidityReason> getModelPropertyInvalidityReasons()
  {
    final Collection<InvalidityReason> reasons =
        new HashSet<InvalidityReason>( 3 );
    final Collection<Element> values = getValues( R2bHelper.P_CSQL_MODEL_PROPERTY );
    boolean valid = true;
    for ( final Element value : values )
    {
      // As with the other linked properties, each value that fails resolution or the class test
      // adds its own range violation here.
      final Collection<Element> types = getModel().getTypes( value );
      try
      {
        final RdfBean bean = getSpace().get( value );
        if ( bean != null )
        {
          valid = ModelProperty.class.isAssignableFrom( bean.getClass() );
          if ( !valid )
          {
            reasons.add( new ObjectPropertyRangeViolation(
                R2bHelper.P_CSQL_MODEL_PROPERTY,
                value,
                ModelProperty.class,
                types ) );
          }
        }
        else
        {
          reasons.add(
              new ObjectPropertyRangeViolation(
                  R2bHelper.P_CSQL_MODEL_PROPERTY,
                  value,
                  ModelProperty.class, types ) );
        }
      }
      catch ( Exception e )
      {
        reasons.add( new ObjectPropertyRangeViolation( R2bHelper.P_CSQL_MODEL_PROPERTY,
            value,
            ModelProperty.class, types ) );
      }
    }
    // valid is reset so the restriction pass does not depend on the first loop. A value can add a
    // range violation above and also trigger the AllValuesFromViolation below.
    valid = true;
    for ( final Element value : values )
    {
      // One non-matching value is enough: it adds a single AllValuesFromViolation for the whole
      // property, not one per value.
      if ( !( getSpace().get( value, R2bHelper.C_CSQL_DATATYPE_PROPERTY ) instanceof DatatypeProperty ) )
      {
        valid = false;
        break;
      }
    }
    if ( !valid )
    {
      // The violation names the property and the required DatatypeProperty class, but not which
      // value failed.
      reasons.add( new AllValuesFromViolation( R2bHelper.P_CSQL_MODEL_PROPERTY,
          DatatypeProperty.class ) );
    }
    return reasons;
  }

  @Override
  public void setSimpleColName( String pSimpleColName )
  {
    // Stores the simple column name as xsd:string, replacing any previous value.
    removeTriples( R2bHelper.P_CRE_SIMPLE_COL_NAME );
    getModel().add( new Triple[]{
        newTriple( R2bHelper.P_CRE_SIMPLE_COL_NAME, pSimpleColName, XSD.STRING ) } );
  }

  @Override
  public String getSimpleColName()
  {
    final Element result = getValue( R2bHelper.P_CRE_SIMPLE_COL_NAME );
    // Returns null when absent, otherwise the String mapped from the stored literal.
    return result == null ? null : (String) getDtMappings().toJava(
        result.asLiteral().getValue(), XSD.STRING );
  }

  @Override
  public void removeSimpleColName()
  {
    removeTriples( R2bHelper.P_CRE_SIMPLE_COL_NAME );
  }

  @Override
  public boolean hasSimpleColName()
  {
    return getModel().contains(
        MutablePattern.newSP( getIdentity(), R2bHelper.P_CRE_SIMPLE_COL_NAME ) );
  }

  @Override
  public boolean isSimpleColNameValid()
  {
    // Same four ordered checks as the other string properties. An empty value set passes.
    final Collection<Element> values = getValues( R2bHelper.P_CRE_SIMPLE_COL_NAME );
    boolean valid = true;
    for ( final Element value : values )
    {
      if ( !value.isLiteral() )
      {
        valid = false;
      }
      else if ( !value.asLiteral().hasDatatype()
          || !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
      {
        valid = false;
      }
      else if ( !getDtMappings().isValid( value.asLiteral() ) )
      {
        valid = false;
      }
      if ( !valid )
      {
        break;
      }
    }
    return valid;
  }

  @Override
  public Collection<InvalidityReason> getSimpleColNameInvalidityReasons()
  {
    final Collection<InvalidityReason> reasons =
        new HashSet<InvalidityReason>( 3 );
    final Collection<Element> values = getValues( R2bHelper.P_CRE_SIMPLE_COL_NAME );
    boolean valid = true;
    for ( final Element value : values )
    {
      LiteralRangeViolationType error = null;
      // The first failing check for each value decides its violation type, as in
      // getColNameInvalidityReasons.
      if ( !value.isLiteral() )
      {
        error = LiteralRangeViolationType.NOT_A_LITERAL;
      }
      else if ( !value.asLiteral().hasDatatype() )
      {
        error = LiteralRangeViolationType.NO_TYPE;
      }
      else if ( !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
      {
        error = LiteralRangeViolationType.WRONG_TYPE;
      }
      else if ( !getDtMappings().isValid( value.asLiteral() ) )
      {
        error = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
      }
      if ( error != null )
      {
        reasons.add( new LiteralRangeViolation( R2bHelper.P_CRE_SIMPLE_COL_NAME, value,
            XSD.STRING, error ) );
      }
    }
    return reasons;
  }

  @Override
  public void setDatatypeRange( String pDatatypeRange )
  {
    // The range is stored as an xsd:string literal, not as a datatype URI, so the checks below
    // only test it as a string.
    removeTriples( R2bHelper.P_CRE_DATATYPE_RANGE );
    getModel().add( new Triple[]{
        newTriple( R2bHelper.P_CRE_DATATYPE_RANGE, pDatatypeRange, XSD.STRING ) } );
  }

  @Override
  public String getDatatypeRange()
  {
    final Element result = getValue( R2bHelper.P_CRE_DATATYPE_RANGE );
    // Returns null when no range is stored. Otherwise the mapped String is returned unchanged.
    return result == null ? null : (String) getDtMappings().toJava(
        result.asLiteral().getValue(), XSD.STRING );
  }

  @Override
  public void removeDatatypeRange()
  {
    removeTriples( R2bHelper.P_CRE_DATATYPE_RANGE );
  }

  @Override
  public boolean hasDatatypeRange()
  {
    return getModel().contains(
        MutablePattern.newSP( getIdentity(), R2bHelper.P_CRE_DATATYPE_RANGE ) );
  }

  @Override
  public boolean isDatatypeRangeValid()
  {
    // An absent range is valid. A present one only needs to be a lexically valid xsd:string
    // literal.
    final Collection<Element> values = getValues( R2bHelper.P_CRE_DATATYPE_RANGE );
    boolean valid = true;
    for ( final Element value : values )
    {
      if ( !value.isLiteral() )
      {
        valid = false;
      }
      else if ( !value.asLiteral().hasDatatype()
          || !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
      {
        valid = false;
      }
      else if ( !getDtMappings().isValid( value.asLiteral() ) )
      {
        valid = false;
      }
      if ( !valid )
      {
        break;
      }
    }
    return valid;
  }

  @Override
  public Collection<InvalidityReason> getDatatypeRangeInvalidityReasons()
  {
    final Collection<InvalidityReason> reasons =
        new HashSet<InvalidityReason>( 3 );
    final Collection<Element> values = getValues( R2bHelper.P_CRE_DATATYPE_RANGE );
    boolean valid = true;
    for ( final Element value : values )
    {
      LiteralRangeViolationType error = null;
      if ( !value.isLiteral() )
      {
        error = LiteralRangeViolationType.NOT_A_LITERAL;
      }
      else if ( !value.asLiteral().hasDatatype() )
      {
        error = LiteralRangeViolationType.NO_TYPE;
      }
      else if ( !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
      {
        error = LiteralRangeViolationType.WRONG_TYPE;
      }
      else if ( !getDtMappings().isValid( value.asLiteral() ) )
      {
        error = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
      }
      if ( error != null )
      {
        // Reported under the datatype-range property with xsd:string as the expected datatype.
        reasons.add( new LiteralRangeViolation( R2bHelper.P_CRE_DATATYPE_RANGE, value,
            XSD.STRING, error ) );
      }
    }
    return reasons;
  }

  /**
   * Holds one URI, the model property, which is also the only property in this class checked with
   * an AllValuesFromViolation.
   */
  private static Collection<URIRef> RESTRICTED_PROPERTIES = Arrays.asList(
      R2bHelper.P_CSQL_MODEL_PROPERTY );

  /**
   * Returns the shared fixed-size list created by Arrays.asList rather than a copy.
   */
  protected Collection<URIRef> getRestrictedProperties()
  {
    return RESTRICTED_PROPERTIES;
  }

  /**
   * Combines the eleven per-property checks with short-circuit &&, so evaluation stops at the
   * first invalid property in this order. A bean with none of the properties stored is valid.
   */
  public boolean isValid()
  {
    return isColumnTypeValid()
        && isColAliasValid()
        && isPropRuntimeUriRefValid()
        && isTableAliasValid()
        && isColNameValid()
        && isIsSimpleValid()
        && isIsMNValid()
        && isMapPropertyValid()
        && isModelPropertyValid()
        && isSimpleColNameValid()
        && isDatatypeRangeValid();
  }

  public Validity getValidity()
  {
    // Unlike isValid, every reasons method runs here, so the result gathers all violations from
    // all eleven properties in the order listed.
    final Validity validity = new Validity();
    for ( final InvalidityReason reason : getColumnTypeInvalidityReasons() )
    {
      validity.addInvalidityReason( reason );
    }
    for ( final InvalidityReason reason : getColAliasInvalidityReasons() )
    {
      validity.addInvalidityReason( reason );
    }
    for ( final InvalidityReason reason : getPropRuntimeUriRefInvalidityReasons() )
    {
      validity.addInvalidityReason( reason );
    }
    for ( final InvalidityReason reason : getTableAliasInvalidityReasons() )
    {
      validity.addInvalidityReason( reason );
    }
    for ( final InvalidityReason reason : getColNameInvalidityReasons() )
    {
      validity.addInvalidityReason( reason );
    }
    for ( final InvalidityReason reason : getIsSimpleInvalidityReasons() )
    {
      validity.addInvalidityReason( reason );
    }
    for ( final InvalidityReason reason : getIsMNInvalidityReasons() )
    {
      validity.addInvalidityReason( reason );
    }
    for ( final InvalidityReason reason : getMapPropertyInvalidityReasons() )
    {
      validity.addInvalidityReason( reason );
    }
    for ( final InvalidityReason reason : getModelPropertyInvalidityReasons() )
    {
      validity.addInvalidityReason( reason );
    }
    for ( final InvalidityReason reason : getSimpleColNameInvalidityReasons() )
    {
      validity.addInvalidityReason( reason );
    }
    for ( final InvalidityReason reason : getDatatypeRangeInvalidityReasons() )
    {
      validity.addInvalidityReason( reason );
    }
    // When every property passes, the Validity is returned with no reasons added.
    return validity;
  }
}
