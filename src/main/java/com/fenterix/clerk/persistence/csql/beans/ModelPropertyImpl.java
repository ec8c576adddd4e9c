/*
 * Wraps one RDF resource, identified by getIdentity(), as a bean whose ten properties are kept as
 * triples in the model returned by getModel(). Each property has a setter, a getter, and a
 * has/remove pair that tests or deletes triples by subject and predicate. Literal getters convert
 * through getDtMappings(), while the two bean-valued properties resolve their values as beans of a
 * given class. Each property also has two checks: a boolean test that stops at the first bad
 * value, and a collector that returns one reason per bad value. isValid and getValidity chain
 * those checks over all ten properties, so a property added here must be added to both.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractModelProperty;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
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
 * Declares no instance fields, so every read and write goes straight to the model and nothing is
 * cached in the bean. Nine properties are single-valued, because their setters clear the predicate
 * before adding. MaxItems alone is multi-valued and also has add, remove-one and collection-setter
 * methods.
 */
public class ModelPropertyImpl extends AbstractModelProperty {

      /** The RDF types associated with this model element. */
      private static final Set<URIRef> ASSOCIATED_TYPES =
            Collections.unmodifiableSet(
                new HashSet<>(
                    Arrays.asList(
                        R2bHelper.C_CSQL_MODEL_PROPERTY,
                        R2bHelper.C_CSQL_MODEL_ELEMENT,
                        R2bHelper.C_CSQL_SECOND_ARGUMENT,
                        R2bHelper.C_CSQL_HAS_MAX_ITEMS,
                        R2bHelper.C_CSQL_PROPERTY
                    )
                )
            );
            
      /**
       * A single member of ASSOCIATED_TYPES, the model-property type, for callers that need one
       * type rather than the whole set.
       */
      private static final URIRef ONE_ASSOCIATED_TYPE =
          R2bHelper.C_CSQL_MODEL_PROPERTY;
            

            
      /**
       * Constructor of ModelPropertyImpl.
       *
       * @param pBeanSpace bean space
       * @param pIdentity the identifier
       *
       */
      public ModelPropertyImpl( 
            final RdfBeanSpace pBeanSpace,  
            final Element pIdentity ) {
         // The bean reads and writes triples whose subject is the given identity, within the model
         // of the given space.
         super( pBeanSpace, pIdentity );
      }
    
      /**
       * Constructor of ModelPropertyImpl.
       *
       * @param pBeanSpace bean space
       */
      public ModelPropertyImpl( final RdfBeanSpace pBeanSpace ) {
         // No identity is passed here; how the resource this bean stands for is chosen is left to
         // the superclass constructor.
         super( pBeanSpace );
      }
    
      /**
       * Returns the shared unmodifiable set itself, the same instance on every call, not a copy.
       */
      public Set<URIRef> getAssociatedTypes() {
         return ASSOCIATED_TYPES;
      }
      
      /**
       * Constant result; it does not look at the triples actually stored for this resource.
       */
      public URIRef getOneAssociatedType() {
          return ONE_ASSOCIATED_TYPE;
      }
            
            
    /**
     * Replaces rather than adds. Removing every triple with this predicate first keeps the
     * property single-valued: calling it with A and then with B leaves only B, where adding alone
     * would leave both.
     */
    public void setColumnType( final ColumnTypeEnum pColumnType ) {
        removeTriples( R2bHelper.P_CRE_COLUMN_TYPE );
        // Uses the two-argument newTriple, as the other bean-valued setter does; the literal
        // setters pass an XSD datatype as a third argument instead.
        getModel().add( newTriple( R2bHelper.P_CRE_COLUMN_TYPE, pColumnType ) );
    }
    
    public ColumnTypeEnum getColumnType() {
        // Asks for the values as beans of ColumnTypeEnum; the raw Collection is why the element is
        // cast. An empty collection gives null. If several values were stored, for instance
        // through direct writes to the model, the result is whichever the collection's iterator
        // yields first.
        Collection values =
            getValues( ColumnTypeEnum.class, R2bHelper.P_CRE_COLUMN_TYPE );
        return values.isEmpty() ? null : (ColumnTypeEnum) values.iterator().next();
    }    
    
    /**
     * Deletes all values for the predicate, leaving hasColumnType false afterwards.
     */
    public void removeColumnType(  ) {
        removeTriples( R2bHelper.P_CRE_COLUMN_TYPE );
    }
    
    public boolean hasColumnType(  ) {
        // True as soon as any triple with this subject and predicate exists, whatever its object
        // is. It says nothing about whether that object is a valid column type; that is the job of
        // isColumnTypeValid.
        return getModel().contains(
            MutablePattern.newSP( getIdentity(), R2bHelper.P_CRE_COLUMN_TYPE ) );
    }
    
    public boolean isColumnTypeValid(  ) {
        // Reads the raw elements, not beans, so values that cannot be resolved are still seen and
        // judged. With no values the loop never runs and the method returns true, so an absent
        // column type counts as valid.
        Collection< Element > values = getValues( R2bHelper.P_CRE_COLUMN_TYPE );
        boolean result = true;
        for( Element value : values ) {
            try {
                // Looks up the bean the space holds for this element. A null result and any
                // exception from the lookup both count as invalid; the exception is swallowed, not
                // passed on.
                RdfBean aux = getSpace().get( value );
                if ( aux != null ) {
                    // isAssignableFrom accepts ColumnTypeEnum itself or any subclass of it.
                    result = ColumnTypeEnum.class.isAssignableFrom(
                        aux.getClass(  ) );
                } else {
                    result = false;
                }
            } catch( Exception ex ) {
                result = false;
            }
            
            // The break is needed, not just a shortcut: result is reassigned on every pass, so
            // without it a later valid value would set result back to true and hide an earlier
            // failure.
            if ( ! result ) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Applies the same three failure cases as isColumnTypeValid (no bean, wrong class, lookup
     * threw) but visits every value and records one violation for each failing one. No values, or
     * only valid ones, give an empty set.
     */
    public Collection< InvalidityReason > getColumnTypeInvalidityReasons(  ) {
        // The capacity of 3 is only a starting size; the set grows as needed. Reasons that are
        // equal under their own equals are kept once.
        Collection< InvalidityReason > reasons = new HashSet<  >( 3 );        
        
        Collection< Element > values = getValues( R2bHelper.P_CRE_COLUMN_TYPE );
        boolean result = true;
        for( Element value : values ) {
            // Fetched before the try, so the violation can report the value's RDF types even when
            // the bean lookup throws. An exception from getTypes itself is outside the try and
            // propagates to the caller.
            Collection< Element > types = getModel().getTypes( value );
        
            try {
                RdfBean aux = getSpace().get( value );
                
                if ( aux != null ) {
                    if ( !ColumnTypeEnum.class.isAssignableFrom(
                            aux.getClass(  ) ) ) {
                        reasons.add( new ObjectPropertyRangeViolation(
                            R2bHelper.P_CRE_COLUMN_TYPE, value,
                                ColumnTypeEnum.class, types ) );
                    }
                } else {
                    reasons.add( new ObjectPropertyRangeViolation(
                        R2bHelper.P_CRE_COLUMN_TYPE, value,
                            ColumnTypeEnum.class, types ) );
                }
            } catch( Exception ex ) {
                // The caught exception is dropped. The violation recorded for it is identical in
                // form to the one for a missing bean, so the two causes cannot be told apart
                // afterwards.
                reasons.add( new ObjectPropertyRangeViolation(
                    R2bHelper.P_CRE_COLUMN_TYPE, value,
                        ColumnTypeEnum.class, types ) );
            }
        }
        return reasons;        
    }
    
                        
    /**
     * Stored as a literal typed XSD.STRING, after every earlier alias triple has been removed.
     */
    public void setColAlias( final String pColAlias ) {
        removeTriples( R2bHelper.P_CRE_COL_ALIAS );
        getModel().add( newTriple(
            R2bHelper.P_CRE_COL_ALIAS, pColAlias, XSD.STRING ) );
    }
    
    public String getColAlias( ) {
        // getValue yields a single element or null. The literal's lexical value is converted with
        // XSD.STRING whatever datatype the stored literal actually carries, so this getter does
        // not check the type; isColAliasValid does.
        Element aux = getValue( R2bHelper.P_CRE_COL_ALIAS );
        return  aux == null
            ? null
            : (String) getDtMappings().toJava(
                aux.asLiteral().getValue(  ), XSD.STRING );
    }
    
    public void removeColAlias(  ) {
        // Removes the alias triples only; other properties of the resource are untouched.
        removeTriples( R2bHelper.P_CRE_COL_ALIAS );
    }
    
    public boolean hasColAlias(  ) {
        // True as soon as any alias triple exists, even one that is not a literal.
        return getModel().contains(
            MutablePattern.newSP( getIdentity(), R2bHelper.P_CRE_COL_ALIAS ) );
    }
    
    public boolean isColAliasValid(  ) {
        // Empty means valid. Otherwise each value must pass, in order: be a literal, carry a
        // datatype, have exactly XSD.STRING as that datatype, and be accepted by
        // getDtMappings().isValid. The && chain stops early, so the lexical check only runs on
        // string-typed literals.
        Collection< Element > values = getValues( R2bHelper.P_CRE_COL_ALIAS );
        boolean result = true;
        for( Element value : values ) {

            if ( ! value.isLiteral() ) {
                result = false;
            } else if ( ! ( value.asLiteral().hasDatatype(  ) &&
                    XSD.STRING.equals(
                        value.asLiteral().getDatatype(  ) ) &&
                    getDtMappings().isValid(
                        value.asLiteral(  ) ) ) ) {
                result = false;
            }
            
            // As with the column type, result is reassigned on each pass, so this break is what
            // keeps an earlier failure from being overwritten.
            if ( ! result ) {
                break;
            }
        }
        return result;
    }
    
    public Collection< InvalidityReason > getColAliasInvalidityReasons(  ) {
        // Each value adds at most one LiteralRangeViolation, naming the first check it fails. For
        // example, a plain literal with no datatype gives NO_TYPE, and a literal typed XSD.INT
        // gives WRONG_TYPE without the lexical check ever running.
        Collection< InvalidityReason > reasons = new HashSet<  >( 3 );        
        
        Collection< Element > values = getValues( R2bHelper.P_CRE_COL_ALIAS );
        boolean result = true;
        for( Element value : values ) {

            if ( ! value.isLiteral() ) {
                // A value that is not a literal, such as a resource, is reported as NOT_A_LITERAL
                // and none of the datatype checks are tried, since they need asLiteral().
                reasons.add( new LiteralRangeViolation(
                    R2bHelper.P_CRE_COL_ALIAS, value, XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL ) );
            } else {
                // Null means the literal passed all three checks, and no reason is added for it.
                LiteralRangeViolationType type = null;
                
                if ( ! value.asLiteral().hasDatatype(  ) ) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if ( ! XSD.STRING.equals(
                        value.asLiteral().getDatatype(  ) ) ) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if ( ! getDtMappings().isValid(
                        value.asLiteral(  ) ) ) {
                    // Reached only for a literal already typed XSD.STRING whose lexical form
                    // getDtMappings() still rejects.
                    type = LiteralRangeViolationType.
                        WRONG_LEXICAL_REPRESENTATION;
                }
                
                if ( type != null ) {
                    reasons.add( new LiteralRangeViolation(
                        R2bHelper.P_CRE_COL_ALIAS, value, XSD.STRING,
                            type ) ); 
                }
            }
        }
        return reasons;        
    }
    
                        
    /**
     * Same replace-then-add contract as setColAlias, applied to the table-alias predicate.
     */
    public void setTableAlias( final String pTableAlias ) {
        removeTriples( R2bHelper.P_CRE_TABLE_ALIAS );
        getModel().add( newTriple(
            R2bHelper.P_CRE_TABLE_ALIAS, pTableAlias, XSD.STRING ) );
    }
    
    public String getTableAlias( ) {
        // Null when no table alias is stored. Otherwise the stored literal's value is converted as
        // XSD.STRING, without checking its actual datatype.
        Element aux = getValue( R2bHelper.P_CRE_TABLE_ALIAS );
        return  aux == null
            ? null
            : (String) getDtMappings().toJava(
                aux.asLiteral().getValue(  ), XSD.STRING );
    }
    
    public void removeTableAlias(  ) {
        removeTriples( R2bHelper.P_CRE_TABLE_ALIAS );
    }
    
    public boolean hasTableAlias(  ) {
        // Existence test on subject and predicate only; an invalid value still makes this true.
        return getModel().contains(
            MutablePattern.newSP( getIdentity(), R2bHelper.P_CRE_TABLE_ALIAS ) );
    }
    
    public boolean isTableAliasValid(  ) {
        // Empty means valid. A value must be a literal typed XSD.STRING that getDtMappings()
        // accepts, and the first value that fails ends the loop with false.
        Collection< Element > values = getValues( R2bHelper.P_CRE_TABLE_ALIAS );
        boolean result = true;
        for( Element value : values ) {

            if ( ! value.isLiteral() ) {
                result = false;
            } else if ( ! ( value.asLiteral().hasDatatype(  ) &&
                    XSD.STRING.equals(
                        value.asLiteral().getDatatype(  ) ) &&
                    getDtMappings().isValid(
                        value.asLiteral(  ) ) ) ) {
                result = false;
            }
            
            if ( ! result ) {
                break;
            }
        }
        return result;
    }
    
    public Collection< InvalidityReason > getTableAliasInvalidityReasons(  ) {
        // One violation at most per stored value, its type picked by the first failing check in
        // the order NOT_A_LITERAL, NO_TYPE, WRONG_TYPE, WRONG_LEXICAL_REPRESENTATION.
        Collection< InvalidityReason > reasons = new HashSet<  >( 3 );        
        
        Collection< Element > values = getValues( R2bHelper.P_CRE_TABLE_ALIAS );
        boolean result = true;
        for( Element value : values ) {

            if ( ! value.isLiteral() ) {
                reasons.add( new LiteralRangeViolation(
                    R2bHelper.P_CRE_TABLE_ALIAS, value, XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL ) );
            } else {
                LiteralRangeViolationType type = null;
                
                if ( ! value.asLiteral().hasDatatype(  ) ) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if ( ! XSD.STRING.equals(
                        value.asLiteral().getDatatype(  ) ) ) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if ( ! getDtMappings().isValid(
                        value.asLiteral(  ) ) ) {
                    type = LiteralRangeViolationType.
                        WRONG_LEXICAL_REPRESENTATION;
                }
                
                if ( type != null ) {
                    reasons.add( new LiteralRangeViolation(
                        R2bHelper.P_CRE_TABLE_ALIAS, value, XSD.STRING,
                            type ) ); 
                }
            }
        }
        return reasons;        
    }
    
                        
    /**
     * Replaces any earlier column name with a single XSD.STRING literal.
     */
    public void setColName( final String pColName ) {
        removeTriples( R2bHelper.P_CRE_COL_NAME );
        getModel().add( newTriple(
            R2bHelper.P_CRE_COL_NAME, pColName, XSD.STRING ) );
    }
    
    public String getColName( ) {
        // Null when absent; otherwise the first value returned by getValue, converted to a Java
        // String through the datatype mappings.
        Element aux = getValue( R2bHelper.P_CRE_COL_NAME );
        return  aux == null
            ? null
            : (String) getDtMappings().toJava(
                aux.asLiteral().getValue(  ), XSD.STRING );
    }
    
    public void removeColName(  ) {
        removeTriples( R2bHelper.P_CRE_COL_NAME );
    }
    
    public boolean hasColName(  ) {
        // Existence test only; pair it with isColNameValid to know whether the stored value is
        // usable.
        return getModel().contains(
            MutablePattern.newSP( getIdentity(), R2bHelper.P_CRE_COL_NAME ) );
    }
    
    public boolean isColNameValid(  ) {
        // With no stored values the loop never runs, so a missing column name counts as valid.
        Collection< Element > values = getValues( R2bHelper.P_CRE_COL_NAME );
        boolean result = true;
        for( Element value : values ) {

            if ( ! value.isLiteral() ) {
                result = false;
            } else if ( ! ( value.asLiteral().hasDatatype(  ) &&
                    XSD.STRING.equals(
                        value.asLiteral().getDatatype(  ) ) &&
                    getDtMappings().isValid(
                        value.asLiteral(  ) ) ) ) {
                result = false;
            }
            
            if ( ! result ) {
                break;
            }
        }
        return result;
    }
    
    public Collection< InvalidityReason > getColNameInvalidityReasons(  ) {
        // Collects at most one violation per value, all tagged with the column-name predicate and
        // XSD.STRING as the expected range.
        Collection< InvalidityReason > reasons = new HashSet<  >( 3 );        
        
        Collection< Element > values = getValues( R2bHelper.P_CRE_COL_NAME );
        boolean result = true;
        for( Element value : values ) {

            if ( ! value.isLiteral() ) {
                reasons.add( new LiteralRangeViolation(
                    R2bHelper.P_CRE_COL_NAME, value, XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL ) );
            } else {
                LiteralRangeViolationType type = null;
                
                if ( ! value.asLiteral().hasDatatype(  ) ) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if ( ! XSD.STRING.equals(
                        value.asLiteral().getDatatype(  ) ) ) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if ( ! getDtMappings().isValid(
                        value.asLiteral(  ) ) ) {
                    type = LiteralRangeViolationType.
                        WRONG_LEXICAL_REPRESENTATION;
                }
                
                if ( type != null ) {
                    reasons.add( new LiteralRangeViolation(
                        R2bHelper.P_CRE_COL_NAME, value, XSD.STRING,
                            type ) ); 
                }
            }
        }
        return reasons;        
    }
    
                        
    /**
     * Stores the flag as an XSD.BOOLEAN literal, replacing any earlier one.
     */
    public void setConstruct( final Boolean pConstruct ) {
        removeTriples( R2bHelper.P_CSQL_CONSTRUCT );
        getModel().add( newTriple( R2bHelper.P_CSQL_CONSTRUCT, pConstruct, XSD.BOOLEAN ) );
    }
    
    public Boolean getConstruct( ) {
        // Three possible results: null when no triple exists, or TRUE or FALSE from the converted
        // literal. Unboxing the result into a primitive boolean throws NullPointerException when
        // the property is absent.
        Element aux = getValue( R2bHelper.P_CSQL_CONSTRUCT );
        return  aux == null
            ? null
            : (Boolean) getDtMappings().toJava(
                aux.asLiteral().getValue(  ), XSD.BOOLEAN );
    }
    
    public void removeConstruct(  ) {
        removeTriples( R2bHelper.P_CSQL_CONSTRUCT );
    }
    
    public boolean hasConstruct(  ) {
        // A stored FALSE still makes this true; it tests presence, not the flag's value.
        return getModel().contains(
            MutablePattern.newSP( getIdentity(), R2bHelper.P_CSQL_CONSTRUCT ) );
    }
    
    public boolean isConstructValid(  ) {
        // Same checks as the string properties, except that the required datatype is XSD.BOOLEAN.
        // A literal typed XSD.STRING fails here even if its text reads like a boolean.
        Collection< Element > values = getValues( R2bHelper.P_CSQL_CONSTRUCT );
        boolean result = true;
        for( Element value : values ) {

            if ( ! value.isLiteral() ) {
                result = false;
            } else if ( ! ( value.asLiteral().hasDatatype(  ) &&
                    XSD.BOOLEAN.equals(
                        value.asLiteral().getDatatype(  ) ) &&
                    getDtMappings().isValid(
                        value.asLiteral(  ) ) ) ) {
                result = false;
            }
            
            if ( ! result ) {
                break;
            }
        }
        return result;
    }
    
    public Collection< InvalidityReason > getConstructInvalidityReasons(  ) {
        // For example, a string-typed literal under this predicate yields WRONG_TYPE, while a
        // boolean-typed literal that getDtMappings() rejects yields WRONG_LEXICAL_REPRESENTATION.
        Collection< InvalidityReason > reasons = new HashSet<  >( 3 );        
        
        Collection< Element > values = getValues( R2bHelper.P_CSQL_CONSTRUCT );
        boolean result = true;
        for( Element value : values ) {

            if ( ! value.isLiteral() ) {
                reasons.add( new LiteralRangeViolation(
                    R2bHelper.P_CSQL_CONSTRUCT, value, XSD.BOOLEAN,
                        LiteralRangeViolationType.NOT_A_LITERAL ) );
            } else {
                LiteralRangeViolationType type = null;
                
                if ( ! value.asLiteral().hasDatatype(  ) ) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if ( ! XSD.BOOLEAN.equals(
                        value.asLiteral().getDatatype(  ) ) ) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if ( ! getDtMappings().isValid(
                        value.asLiteral(  ) ) ) {
                    type = LiteralRangeViolationType.
                        WRONG_LEXICAL_REPRESENTATION;
                }
                
                if ( type != null ) {
                    reasons.add( new LiteralRangeViolation(
                        R2bHelper.P_CSQL_CONSTRUCT, value, XSD.BOOLEAN,
                            type ) ); 
                }
            }
        }
        return reasons;        
    }
    
                        
    /**
     * Replace-then-add with an XSD.BOOLEAN literal under the is-simple predicate.
     */
    public void setIsSimple( final Boolean pIsSimple ) {
        removeTriples( R2bHelper.P_CRE_IS_SIMPLE );
        getModel().add( newTriple( R2bHelper.P_CRE_IS_SIMPLE, pIsSimple, XSD.BOOLEAN ) );
    }
    
    public Boolean getIsSimple( ) {
        // Null when absent, so callers must tell "not set" apart from FALSE.
        Element aux = getValue( R2bHelper.P_CRE_IS_SIMPLE );
        return  aux == null
            ? null
            : (Boolean) getDtMappings().toJava(
                aux.asLiteral().getValue(  ), XSD.BOOLEAN );
    }
    
    public void removeIsSimple(  ) {
        removeTriples( R2bHelper.P_CRE_IS_SIMPLE );
    }
    
    public boolean hasIsSimple(  ) {
        return getModel().contains(
            MutablePattern.newSP( getIdentity(), R2bHelper.P_CRE_IS_SIMPLE ) );
    }
    
    public boolean isIsSimpleValid(  ) {
        // An empty value set is valid. Each value must be a boolean-typed literal accepted by the
        // datatype mappings, and checking stops at the first one that is not.
        Collection< Element > values = getValues( R2bHelper.P_CRE_IS_SIMPLE );
        boolean result = true;
        for( Element value : values ) {

            if ( ! value.isLiteral() ) {
                result = false;
            } else if ( ! ( value.asLiteral().hasDatatype(  ) &&
                    XSD.BOOLEAN.equals(
                        value.asLiteral().getDatatype(  ) ) &&
                    getDtMappings().isValid(
                        value.asLiteral(  ) ) ) ) {
                result = false;
            }
            
            if ( ! result ) {
                break;
            }
        }
        return result;
    }
    
    public Collection< InvalidityReason > getIsSimpleInvalidityReasons(  ) {
        // Runs the same ordered checks as the other literal collectors, expecting XSD.BOOLEAN
        // under the is-simple predicate.
        Collection< InvalidityReason > reasons = new HashSet<  >( 3 );        
        
        Collection< Element > values = getValues( R2bHelper.P_CRE_IS_SIMPLE );
        boolean result = true;
        for( Element value : values ) {

            if ( ! value.isLiteral() ) {
                reasons.add( new LiteralRangeViolation(
                    R2bHelper.P_CRE_IS_SIMPLE, value, XSD.BOOLEAN,
                        LiteralRangeViolationType.NOT_A_LITERAL ) );
            } else {
                LiteralRangeViolationType type = null;
                
                if ( ! value.asLiteral().hasDatatype(  ) ) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if ( ! XSD.BOOLEAN.equals(
                        value.asLiteral().getDatatype(  ) ) ) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if ( ! getDtMappings().isValid(
                        value.asLiteral(  ) ) ) {
                    type = LiteralRangeViolationType.
                        WRONG_LEXICAL_REPRESENTATION;
                }
                
                if ( type != null ) {
                    reasons.add( new LiteralRangeViolation(
                        R2bHelper.P_CRE_IS_SIMPLE, value, XSD.BOOLEAN,
                            type ) ); 
                }
            }
        }
        return reasons;        
    }
    
                        
    /**
     * Replace-then-add with an XSD.BOOLEAN literal under the is-MN predicate.
     */
    public void setIsMN( final Boolean pIsMN ) {
        removeTriples( R2bHelper.P_CRE_IS_MN );
        getModel().add( newTriple( R2bHelper.P_CRE_IS_MN, pIsMN, XSD.BOOLEAN ) );
    }
    
    public Boolean getIsMN( ) {
        // Null when absent; otherwise the literal is converted as XSD.BOOLEAN regardless of its
        // stored datatype.
        Element aux = getValue( R2bHelper.P_CRE_IS_MN );
        return  aux == null
            ? null
            : (Boolean) getDtMappings().toJava(
                aux.asLiteral().getValue(  ), XSD.BOOLEAN );
    }
    
    public void removeIsMN(  ) {
        removeTriples( R2bHelper.P_CRE_IS_MN );
    }
    
    public boolean hasIsMN(  ) {
        return getModel().contains(
            MutablePattern.newSP( getIdentity(), R2bHelper.P_CRE_IS_MN ) );
    }
    
    public boolean isIsMNValid(  ) {
        // Returns false at the first value that is not a valid boolean-typed literal, and true
        // when there are no values at all.
        Collection< Element > values = getValues( R2bHelper.P_CRE_IS_MN );
        boolean result = true;
        for( Element value : values ) {

            if ( ! value.isLiteral() ) {
                result = false;
            } else if ( ! ( value.asLiteral().hasDatatype(  ) &&
                    XSD.BOOLEAN.equals(
                        value.asLiteral().getDatatype(  ) ) &&
                    getDtMappings().isValid(
                        value.asLiteral(  ) ) ) ) {
                result = false;
            }
            
            if ( ! result ) {
                break;
            }
        }
        return result;
    }
    
    public Collection< InvalidityReason > getIsMNInvalidityReasons(  ) {
        // Reports every bad value under the is-MN predicate, at most one violation each.
        Collection< InvalidityReason > reasons = new HashSet<  >( 3 );        
        
        Collection< Element > values = getValues( R2bHelper.P_CRE_IS_MN );
        boolean result = true;
        for( Element value : values ) {

            if ( ! value.isLiteral() ) {
                reasons.add( new LiteralRangeViolation(
                    R2bHelper.P_CRE_IS_MN, value, XSD.BOOLEAN,
                        LiteralRangeViolationType.NOT_A_LITERAL ) );
            } else {
                LiteralRangeViolationType type = null;
                
                if ( ! value.asLiteral().hasDatatype(  ) ) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if ( ! XSD.BOOLEAN.equals(
                        value.asLiteral().getDatatype(  ) ) ) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if ( ! getDtMappings().isValid(
                        value.asLiteral(  ) ) ) {
                    type = LiteralRangeViolationType.
                        WRONG_LEXICAL_REPRESENTATION;
                }
                
                if ( type != null ) {
                    reasons.add( new LiteralRangeViolation(
                        R2bHelper.P_CRE_IS_MN, value, XSD.BOOLEAN,
                            type ) ); 
                }
            }
        }
        return reasons;        
    }
    
                        
    /**
     * Bean-valued like setColumnType: all earlier map-property triples are removed, then one
     * triple is added with the two-argument newTriple.
     */
    public void setMapProperty( final com.fenterix.clerk.persistence.map.impl.Property pMapProperty ) {
        removeTriples( R2bHelper.P_CRE_MAP_PROPERTY );
        getModel().add( newTriple( R2bHelper.P_CRE_MAP_PROPERTY, pMapProperty ) );
    }
    
    public com.fenterix.clerk.persistence.map.impl.Property getMapProperty() {
        // Asks for the values as beans of the map.impl Property class and returns the first the
        // iterator yields, or null when there are none.
        Collection values =
            getValues( com.fenterix.clerk.persistence.map.impl.Property.class, R2bHelper.P_CRE_MAP_PROPERTY );
        return values.isEmpty() ? null : (com.fenterix.clerk.persistence.map.impl.Property) values.iterator().next();
    }    
    
    public void removeMapProperty(  ) {
        removeTriples( R2bHelper.P_CRE_MAP_PROPERTY );
    }
    
    public boolean hasMapProperty(  ) {
        // True for any triple with this predicate, even one whose object does not resolve to a
        // Property bean.
        return getModel().contains(
            MutablePattern.newSP( getIdentity(), R2bHelper.P_CRE_MAP_PROPERTY ) );
    }
    
    public boolean isMapPropertyValid(  ) {
        // Each value must resolve through the space to a non-null bean whose class is Property or
        // a subclass of it. A lookup that throws counts as invalid, and the break stops a later
        // valid value from resetting result to true.
        Collection< Element > values = getValues( R2bHelper.P_CRE_MAP_PROPERTY );
        boolean result = true;
        for( Element value : values ) {
            try {
                RdfBean aux = getSpace().get( value );
                if ( aux != null ) {
                    result = com.fenterix.clerk.persistence.map.impl.Property.class.isAssignableFrom(
                        aux.getClass(  ) );
                } else {
                    result = false;
                }
            } catch( Exception ex ) {
                result = false;
            }
            
            if ( ! result ) {
                break;
            }
        }
        return result;
    }
    
    public Collection< InvalidityReason > getMapPropertyInvalidityReasons(  ) {
        // One ObjectPropertyRangeViolation per value that has no bean, the wrong bean class, or a
        // failing lookup. Each violation carries the value's RDF types, read before the lookup.
        Collection< InvalidityReason > reasons = new HashSet<  >( 3 );        
        
        Collection< Element > values = getValues( R2bHelper.P_CRE_MAP_PROPERTY );
        boolean result = true;
        for( Element value : values ) {
            Collection< Element > types = getModel().getTypes( value );
        
            try {
                RdfBean aux = getSpace().get( value );
                
                if ( aux != null ) {
                    if ( !com.fenterix.clerk.persistence.map.impl.Property.class.isAssignableFrom(
                            aux.getClass(  ) ) ) {
                        reasons.add( new ObjectPropertyRangeViolation(
                            R2bHelper.P_CRE_MAP_PROPERTY, value,
                                com.fenterix.clerk.persistence.map.impl.Property.class, types ) );
                    }
                } else {
                    reasons.add( new ObjectPropertyRangeViolation(
                        R2bHelper.P_CRE_MAP_PROPERTY, value,
                            com.fenterix.clerk.persistence.map.impl.Property.class, types ) );
                }
            } catch( Exception ex ) {
                reasons.add( new ObjectPropertyRangeViolation(
                    R2bHelper.P_CRE_MAP_PROPERTY, value,
                        com.fenterix.clerk.persistence.map.impl.Property.class, types ) );
            }
        }
        return reasons;        
    }
    
                        
    /**
     * Single-value form: clears every existing value, then stores one XSD.INT literal. For
     * example, with stored values 3 and 5, setMaxItems(7) leaves only 7.
     */
    public void setMaxItems( final Integer pMaxItems  ) {
        removeTriples( R2bHelper.P_CSQL_MAX_ITEMS );
        getModel().add(
            newTriple( R2bHelper.P_CSQL_MAX_ITEMS, pMaxItems, XSD.INT ) );
    }
    
    /**
     * Replaces the whole value set. An empty collection leaves the property with no values. A null
     * collection throws NullPointerException in the loop, after the old values have already been
     * removed.
     */
    public void setMaxItems( final Collection< Integer > pMaxItems ) {
        removeMaxItems(  );
        for( Integer aux : pMaxItems ) {
            addMaxItems( aux );
        }
    }
    
    /**
     * Adds without removing, which is what makes this property multi-valued. Adding 3 and then 5
     * leaves both values stored.
     */
    public void addMaxItems( final Integer pMaxItems  ) {
        getModel().add(
            newTriple( R2bHelper.P_CSQL_MAX_ITEMS, pMaxItems, XSD.INT ) );
    }
        
    public void removeMaxItems( final Integer pMaxItems ) {
        // Removes only the triple whose object is this value as an XSD.INT literal; other stored
        // values stay.
        removeTriple(
            R2bHelper.P_CSQL_MAX_ITEMS, pMaxItems, XSD.INT );
    }
    
    public void removeMaxItems( ) {
        // Clears every value for the predicate, regardless of datatype or literal status.
        removeTriples( R2bHelper.P_CSQL_MAX_ITEMS );
    }    
    
    public Collection< Integer > getMaxItems( ) {
        // Reads the raw elements so that non-literal ones can be skipped quietly. Such elements
        // never appear in the result and cause no exception here.
        Collection< Element > literals =
            getValues( R2bHelper.P_CSQL_MAX_ITEMS );
        // Sized to the number of elements read. Being a set, it collapses equal converted values
        // into one.
        Collection< Integer > values = new HashSet<  >( literals.size(  ) );
        for( Element literal : literals ) {
            if ( literal.isLiteral(  ) ) {
                // Each literal is converted as XSD.INT whatever datatype it carries; only
                // isMaxItemsValid checks that the datatype really is XSD.INT.
                values.add(
                    (Integer) getDtMappings().toJava(
                        literal.asLiteral(  ).getValue(  ), XSD.INT ) );
            }
        }
        return values;
    }
    
    public Integer getOneMaxItems( ) {
        // Builds the full converted set first, so any failure in converting a literal surfaces
        // here too.
        Collection< Integer > all = getMaxItems(  );
        if ( all.isEmpty(  ) ) {
            return null;
        }
        // When several values exist, which one comes first follows HashSet iteration order, not
        // the order the values were added.
        return all.iterator(  ).next(  );
    }
    
    
    
    public boolean hasMaxItems( ) {
        // Existence test on subject and predicate; true even if every stored value would be
        // skipped by getMaxItems.
        return getModel().contains(
            MutablePattern.newSP( getIdentity(), R2bHelper.P_CSQL_MAX_ITEMS ) );
    }
    
    public boolean isMaxItemsValid(  ) {
        // Unlike getMaxItems, a non-literal value is not skipped here but makes the result false.
        // Every literal must be typed XSD.INT and accepted by getDtMappings(). With no values, the
        // result is true.
        Collection< Element > values = getValues( R2bHelper.P_CSQL_MAX_ITEMS );
        boolean result = true;
        for( Element value : values ) {

            if ( ! value.isLiteral() ) {
                result = false;
            } else if ( ! ( value.asLiteral().hasDatatype(  ) &&
                    XSD.INT.equals(
                        value.asLiteral().getDatatype(  ) ) &&
                    getDtMappings().isValid(
                        value.asLiteral(  ) ) ) ) {
                result = false;
            }
            
            if ( ! result ) {
                break;
            }
        }
        return result;
    }
    
    public Collection< InvalidityReason > getMaxItemsInvalidityReasons(  ) {
        // Checks every stored value, not just one, since the property can hold several. For
        // example, with one valid int literal and one string literal stored, the result holds a
        // single WRONG_TYPE violation.
        Collection< InvalidityReason > reasons = new HashSet<  >( 3 );        
        
        Collection< Element > values = getValues( R2bHelper.P_CSQL_MAX_ITEMS );
        boolean result = true;
        for( Element value : values ) {

            if ( ! value.isLiteral() ) {
                reasons.add( new LiteralRangeViolation(
                    R2bHelper.P_CSQL_MAX_ITEMS, value, XSD.INT,
                        LiteralRangeViolationType.NOT_A_LITERAL ) );
            } else {
                LiteralRangeViolationType type = null;
                
                if ( ! value.asLiteral().hasDatatype(  ) ) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if ( ! XSD.INT.equals(
                        value.asLiteral().getDatatype(  ) ) ) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if ( ! getDtMappings().isValid(
                        value.asLiteral(  ) ) ) {
                    type = LiteralRangeViolationType.
                        WRONG_LEXICAL_REPRESENTATION;
                }
                
                if ( type != null ) {
                    reasons.add( new LiteralRangeViolation(
                        R2bHelper.P_CSQL_MAX_ITEMS, value, XSD.INT,
                            type ) ); 
                }
            }
        }
        return reasons;        
    }
    
                        
    /**
     * Replace-then-add with an XSD.STRING literal under the simple-column-name predicate.
     */
    public void setSimpleColName( final String pSimpleColName ) {
        removeTriples( R2bHelper.P_CRE_SIMPLE_COL_NAME );
        getModel().add( newTriple(
            R2bHelper.P_CRE_SIMPLE_COL_NAME, pSimpleColName, XSD.STRING ) );
    }
    
    public String getSimpleColName( ) {
        // Null when absent; otherwise the first value from getValue, converted as XSD.STRING.
        Element aux = getValue( R2bHelper.P_CRE_SIMPLE_COL_NAME );
        return  aux == null
            ? null
            : (String) getDtMappings().toJava(
                aux.asLiteral().getValue(  ), XSD.STRING );
    }
    
    public void removeSimpleColName(  ) {
        removeTriples( R2bHelper.P_CRE_SIMPLE_COL_NAME );
    }
    
    public boolean hasSimpleColName(  ) {
        // Presence test only, like the other has-methods.
        return getModel().contains(
            MutablePattern.newSP( getIdentity(), R2bHelper.P_CRE_SIMPLE_COL_NAME ) );
    }
    
    public boolean isSimpleColNameValid(  ) {
        // Empty means valid. The first value that is not a literal typed XSD.STRING and accepted
        // by the mappings makes the result false.
        Collection< Element > values = getValues( R2bHelper.P_CRE_SIMPLE_COL_NAME );
        boolean result = true;
        for( Element value : values ) {

            if ( ! value.isLiteral() ) {
                result = false;
            } else if ( ! ( value.asLiteral().hasDatatype(  ) &&
                    XSD.STRING.equals(
                        value.asLiteral().getDatatype(  ) ) &&
                    getDtMappings().isValid(
                        value.asLiteral(  ) ) ) ) {
                result = false;
            }
            
            if ( ! result ) {
                break;
            }
        }
        return result;
    }
    
    public Collection< InvalidityReason > getSimpleColNameInvalidityReasons(  ) {
        // Reports at most one violation per value, under the simple-column-name predicate, with
        // XSD.STRING as the expected range.
        Collection< InvalidityReason > reasons = new HashSet<  >( 3 );        
        
        Collection< Element > values = getValues( R2bHelper.P_CRE_SIMPLE_COL_NAME );
        boolean result = true;
        for( Element value : values ) {

            if ( ! value.isLiteral() ) {
                reasons.add( new LiteralRangeViolation(
                    R2bHelper.P_CRE_SIMPLE_COL_NAME, value, XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL ) );
            } else {
                LiteralRangeViolationType type = null;
                
                if ( ! value.asLiteral().hasDatatype(  ) ) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if ( ! XSD.STRING.equals(
                        value.asLiteral().getDatatype(  ) ) ) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if ( ! getDtMappings().isValid(
                        value.asLiteral(  ) ) ) {
                    type = LiteralRangeViolationType.
                        WRONG_LEXICAL_REPRESENTATION;
                }
                
                if ( type != null ) {
                    reasons.add( new LiteralRangeViolation(
                        R2bHelper.P_CRE_SIMPLE_COL_NAME, value, XSD.STRING,
                            type ) ); 
                }
            }
        }
        return reasons;        
    }
    
                
     /**
      * No properties are restricted for this bean. The set returned by Collections.emptySet is
      * immutable, so a caller that tries to add to it gets UnsupportedOperationException.
      */
     protected Collection< URIRef > getRestrictedProperties(  ) {
        return Collections.emptySet(  );
     }
      

    public boolean isValid(  ) {
        // The && chain stops at the first property that fails. For example, an invalid column type
        // means none of the other nine checks run. A property with no values passes its check, so
        // a bean with nothing set is valid.
        return  
            isColumnTypeValid(  ) &&
            isColAliasValid(  ) &&
            isTableAliasValid(  ) &&
            isColNameValid(  ) &&
            isConstructValid(  ) &&
            isIsSimpleValid(  ) &&
            isIsMNValid(  ) &&
            isMapPropertyValid(  ) &&
            isMaxItemsValid(  ) &&
            isSimpleColNameValid(  ) ;
    }
    
    public Validity getValidity(  ) {
        // Unlike isValid, this runs all ten collectors with no early exit, so the result lists
        // every problem found. Reasons are added property by property in the same order isValid
        // uses.
        Validity validity = new Validity(  );
        
        // Each loop copies one property's reasons into the shared Validity; a property with no
        // problems adds nothing.
        for( InvalidityReason reason : getColumnTypeInvalidityReasons(  ) ) {
            validity.addInvalidityReason( reason );
        }
    
        for( InvalidityReason reason : getColAliasInvalidityReasons(  ) ) {
            validity.addInvalidityReason( reason );
        }
    
        for( InvalidityReason reason : getTableAliasInvalidityReasons(  ) ) {
            validity.addInvalidityReason( reason );
        }
    
        for( InvalidityReason reason : getColNameInvalidityReasons(  ) ) {
            validity.addInvalidityReason( reason );
        }
    
        for( InvalidityReason reason : getConstructInvalidityReasons(  ) ) {
            validity.addInvalidityReason( reason );
        }
    
        for( InvalidityReason reason : getIsSimpleInvalidityReasons(  ) ) {
            validity.addInvalidityReason( reason );
        }
    
        for( InvalidityReason reason : getIsMNInvalidityReasons(  ) ) {
            validity.addInvalidityReason( reason );
        }
    
        for( InvalidityReason reason : getMapPropertyInvalidityReasons(  ) ) {
            validity.addInvalidityReason( reason );
        }
    
        for( InvalidityReason reason : getMaxItemsInvalidityReasons(  ) ) {
            validity.addInvalidityReason( reason );
        }
    
        for( InvalidityReason reason : getSimpleColNameInvalidityReasons(  ) ) {
            validity.addInvalidityReason( reason );
        }
    
        // A Validity with no reasons added corresponds to isValid returning true, since both rest
        // on the same per-property checks.
        return validity;
    }
   
 
}
