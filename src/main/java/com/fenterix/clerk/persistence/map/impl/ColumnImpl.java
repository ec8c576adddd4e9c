/*
 * Maps one database column description onto RDF triples in the model of a bean space, all with the
 * bean's identity as subject and one predicate from R2bHelper per property. Literal properties
 * (name, total digits, is-pk, unique, length, db column type, fraction digits) are written as
 * typed XSD literals and read back through getDtMappings(), while column type and property link to
 * other beans resolved through getSpace(). Setters remove every triple of their predicate before
 * writing, add methods, where present, append, and getters collect whatever values exist. Each
 * property has a quick isXValid that stops at its first problem and a getXInvalidityReasons that
 * lists all of them; isValid chains the quick checks and getValidity merges every list.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractColumn;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.tools.r2b.Cardinality;
import com.fenterix.sw.tools.r2b.InvalidCardinality;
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

public class ColumnImpl
    extends AbstractColumn
{
    /**
     * The two RDF types tied to this bean, wrapped unmodifiable so the shared static set handed
     * out by getAssociatedTypes cannot be changed by a caller; being a HashSet underneath, it has
     * no defined order.
     */
    private final static Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet( new HashSet<URIRef>( Arrays.asList(
            new URIRef[] {
                R2bHelper.C_PM_COLUMN,
                R2bHelper.C_PM_HAS_UNIQUE
            } ) ) );
    /**
     * The single type picked from ASSOCIATED_TYPES when only one is wanted: the column type, not
     * C_PM_HAS_UNIQUE.
     */
    private final static URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_COLUMN;

    public ColumnImpl( RdfBeanSpace pBeanSpace, Element pIdentity )
    {
        super( pBeanSpace, pIdentity );
    }

    public ColumnImpl( RdfBeanSpace pBeanSpace )
    {
        super( pBeanSpace );
    }

    /**
     * Returns the shared constant, not a copy; since it is unmodifiable, any add or remove on it
     * throws UnsupportedOperationException.
     */
    public Set<URIRef> getAssociatedTypes()
    {
        return ASSOCIATED_TYPES;
    }

    public URIRef getOneAssociatedType()
    {
        return ONE_ASSOCIATED_TYPE;
    }

    /**
     * Replaces rather than appends: every name triple is removed first, so only the new name,
     * typed XSD.STRING, is left. addName is the method that keeps existing names.
     */
    public void setName( String pName )
    {
        removeTriples( R2bHelper.P_COMMONS_NAME );
        getModel().add( newTriple( R2bHelper.P_COMMONS_NAME, pName, XSD.STRING ) );
    }

    /**
     * Clears all names, then adds each element through addName; an empty collection leaves the
     * column with no name, and a null one throws NullPointerException in the for-each after the
     * old names are already gone.
     */
    public void setName( Collection<String> pName )
    {
        removeName();
        for ( String aux : pName )
        {
            addName( aux );
        }
    }

    /**
     * Appends a name without touching existing ones; names are multi-valued, and no validity check
     * limits how many there are.
     */
    public void addName( String pName )
    {
        getModel().add( newTriple( R2bHelper.P_COMMONS_NAME, pName, XSD.STRING ) );
    }

    /**
     * Removes just the given name, matched as a literal typed XSD.STRING, the same form addName
     * and setName write.
     */
    public void removeName( String pName )
    {
        removeTriple( R2bHelper.P_COMMONS_NAME, pName, XSD.STRING );
    }

    public void removeName()
    {
        removeTriples( R2bHelper.P_COMMONS_NAME );
    }

    /**
     * Reads every object of the name predicate and converts each literal to a String through
     * getDtMappings(); non-literal objects are skipped silently, and since results go into a
     * HashSet, triples that convert to the same String give one entry. The result is never null,
     * only empty.
     */
    public Collection<String> getName()
    {
        Collection<Element> literals = getValues( R2bHelper.P_COMMONS_NAME );
        Collection<String> values = new HashSet<String>( literals.size() );
        for ( Element literal : literals )
        {
            if ( literal.isLiteral() )
            {
                // The cast relies on toJava returning a String for XSD.STRING; any other returned
                // type would throw ClassCastException here.
                values.add( (String)getDtMappings().toJava( literal.asLiteral().getValue(), XSD.STRING ) );
            }
        }
        return values;
    }

    /**
     * Returns null when there is no name; otherwise the first element of a HashSet, so with
     * several names which one comes back is not defined and need not match the order they were
     * added.
     */
    public String getOneName()
    {
        Collection<String> all = getName();
        if ( all.isEmpty() )
        {
            return null;
        }
        else
        {
            return all.iterator().next();
        }
    }

    /**
     * Tests for any triple with this identity as subject and the name predicate, whatever its
     * object; so it can be true while getName is empty, for example when the only value is a
     * resource rather than a literal.
     */
    public boolean hasName()
    {
        return getModel().contains( MutablePattern.newSP( getIdentity(), R2bHelper.P_COMMONS_NAME ) );
    }

    /**
     * Valid means every value is a literal typed exactly XSD.STRING that getDtMappings() accepts.
     * No values at all is valid, and unlike total digits there is no count stage, so any number of
     * names passes.
     */
    public boolean isNameValid()
    {
        Collection<Element> values = getValues( R2bHelper.P_COMMONS_NAME );
        boolean result = true;
        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                result = false;
            }
            else if ( !value.asLiteral().hasDatatype()
                || !XSD.STRING.equals( value.asLiteral().getDatatype() )
                || !getDtMappings().isValid( value.asLiteral() ) )
            {
                result = false;
            }
            // Once a value fails, result can never become true again, so the loop exits instead of
            // checking the rest.
            if ( !result )
            {
                break;
            }
        }
        return result;
    }

    /**
     * Walks all values instead of stopping, giving one LiteralRangeViolation per bad value. The
     * checks run in the order NOT_A_LITERAL, NO_TYPE, WRONG_TYPE, WRONG_LEXICAL_REPRESENTATION and
     * the first that fails decides the type, so a literal with no datatype is reported as NO_TYPE
     * and never reaches the lexical check. An empty result matches isNameValid returning true.
     */
    public Collection<InvalidityReason> getNameInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = getValues( R2bHelper.P_COMMONS_NAME );
        boolean result = true;
        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                reasons.add( new LiteralRangeViolation( R2bHelper.P_COMMONS_NAME, value, XSD.STRING,
                    LiteralRangeViolationType.NOT_A_LITERAL ) );
            }
            else
            {
                // Stays null when the literal passes all three tests, which is how a good value
                // adds no reason.
                LiteralRangeViolationType type = null;
                if ( !value.asLiteral().hasDatatype() )
                {
                    type = LiteralRangeViolationType.NO_TYPE;
                }
                else if ( !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
                {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                }
                else if ( !getDtMappings().isValid( value.asLiteral() ) )
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if ( type != null )
                {
                    reasons.add( new LiteralRangeViolation( R2bHelper.P_COMMONS_NAME, value, XSD.STRING, type ) );
                }
            }
        }
        return reasons;
    }

    /**
     * Stores the Integer as an XSD.INT literal after removing every earlier total-digits triple,
     * which keeps this at-most-one property at a single value.
     */
    @Override
    public void setTotalDigits( Integer pTotalDigits )
    {
        removeTriples( R2bHelper.P_PM_TOTAL_DIGITS );
        getModel().add( newTriple( R2bHelper.P_PM_TOTAL_DIGITS, pTotalDigits, XSD.INT ) );
    }

    /**
     * Every element is stored, so a collection with two distinct values such as 8 and 10 leaves
     * two triples, and isTotalDigitsValid then returns false.
     */
    @Override
    public void setTotalDigits( Collection<Integer> pTotalDigits )
    {
        removeTotalDigits();
        for ( Integer aux : pTotalDigits )
        {
            addTotalDigits( aux );
        }
    }

    /**
     * Appends without removing; calling it while a value already exists pushes the count past the
     * one allowed by isTotalDigitsValid, whereas setTotalDigits replaces.
     */
    @Override
    public void addTotalDigits( Integer pTotalDigits )
    {
        getModel().add( newTriple( R2bHelper.P_PM_TOTAL_DIGITS, pTotalDigits, XSD.INT ) );
    }

    @Override
    public void removeTotalDigits( Integer pTotalDigits )
    {
        removeTriple( R2bHelper.P_PM_TOTAL_DIGITS, pTotalDigits, XSD.INT );
    }

    @Override
    public void removeTotalDigits()
    {
        removeTriples( R2bHelper.P_PM_TOTAL_DIGITS );
    }

    /**
     * The stored literal's datatype is not checked here; its lexical value is simply converted as
     * XSD.INT. Returns a new HashSet, empty rather than null when nothing is stored.
     */
    @Override
    public Collection<Integer> getTotalDigits()
    {
        Collection<Element> literals = getValues( R2bHelper.P_PM_TOTAL_DIGITS );
        Collection<Integer> values = new HashSet<Integer>( literals.size() );
        for ( Element literal : literals )
        {
            if ( literal.isLiteral() )
            {
                values.add( (Integer)getDtMappings().toJava( literal.asLiteral().getValue(), XSD.INT ) );
            }
        }
        return values;
    }

    /**
     * Null when absent; with the single value that validation allows, that value.
     */
    @Override
    public Integer getOneTotalDigits()
    {
        Collection<Integer> all = getTotalDigits();
        if ( all.isEmpty() )
        {
            return null;
        }
        else
        {
            return all.iterator().next();
        }
    }

    /**
     * Presence test only; it says nothing about whether the stored value is a well-formed XSD.INT.
     */
    @Override
    public boolean hasTotalDigits()
    {
        return getModel().contains( MutablePattern.newSP( getIdentity(), R2bHelper.P_PM_TOTAL_DIGITS ) );
    }

    /**
     * Two stages: each value must be a literal typed XSD.INT that getDtMappings() accepts, then
     * the count must be at most one. Zero values pass; two well-formed values 8 and 10 pass the
     * loop but give size 2 and return false.
     */
    @Override
    public boolean isTotalDigitsValid()
    {
        Collection<Element> values = getValues( R2bHelper.P_PM_TOTAL_DIGITS );
        boolean result = true;
        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                result = false;
            }
            else if ( !value.asLiteral().hasDatatype()
                || !XSD.INT.equals( value.asLiteral().getDatatype() )
                || !getDtMappings().isValid( value.asLiteral() ) )
            {
                result = false;
            }
            if ( !result )
            {
                break;
            }
        }
        // The count is tested only when the loop found no bad value; after a break, result is
        // already false and stays so.
        if ( result )
        {
            int aux = values.size();
            result = aux <= 1;
        }
        return result;
    }

    /**
     * Unlike isTotalDigitsValid, both stages always run, so a badly typed literal and a surplus
     * count are reported together in one set.
     */
    @Override
    public Collection<InvalidityReason> getTotalDigitsInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = getValues( R2bHelper.P_PM_TOTAL_DIGITS );
        boolean result = true;
        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_TOTAL_DIGITS, value, XSD.INT,
                    LiteralRangeViolationType.NOT_A_LITERAL ) );
            }
            else
            {
                LiteralRangeViolationType type = null;
                if ( !value.asLiteral().hasDatatype() )
                {
                    type = LiteralRangeViolationType.NO_TYPE;
                }
                else if ( !XSD.INT.equals( value.asLiteral().getDatatype() ) )
                {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                }
                else if ( !getDtMappings().isValid( value.asLiteral() ) )
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if ( type != null )
                {
                    reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_TOTAL_DIGITS, value, XSD.INT, type ) );
                }
            }
        }
        // A count above one adds an InvalidCardinality carrying the expected 1 and the actual
        // count, for example three values give (EXACT, 1, 3); zero values add nothing, so only a
        // surplus reaches this reason.
        int aux = values.size();
        if ( aux > 1 )
        {
            reasons.add( new InvalidCardinality( R2bHelper.P_PM_TOTAL_DIGITS, Cardinality.EXACT, 1, aux ) );
        }
        return reasons;
    }

    /**
     * Writes the flag as an XSD.BOOLEAN literal after clearing all earlier ones, so setIsPk(true)
     * followed by setIsPk(false) leaves only false.
     */
    @Override
    public void setIsPk( Boolean pIsPk )
    {
        removeTriples( R2bHelper.P_PM_IS_PK );
        getModel().add( newTriple( R2bHelper.P_PM_IS_PK, pIsPk, XSD.BOOLEAN ) );
    }

    /**
     * A collection such as [true, false] stores both flags, which isIsPkValid then rejects for
     * holding two values.
     */
    @Override
    public void setIsPk( Collection<Boolean> pIsPk )
    {
        removeIsPk();
        for ( Boolean aux : pIsPk )
        {
            addIsPk( aux );
        }
    }

    /**
     * Adds alongside any existing flag; a second value makes the property fail its at-most-one
     * check.
     */
    @Override
    public void addIsPk( Boolean pIsPk )
    {
        getModel().add( newTriple( R2bHelper.P_PM_IS_PK, pIsPk, XSD.BOOLEAN ) );
    }

    @Override
    public void removeIsPk( Boolean pIsPk )
    {
        removeTriple( R2bHelper.P_PM_IS_PK, pIsPk, XSD.BOOLEAN );
    }

    @Override
    public void removeIsPk()
    {
        removeTriples( R2bHelper.P_PM_IS_PK );
    }

    /**
     * Flags that convert to the same Boolean collapse in the HashSet, so three triples all reading
     * true yield the single entry true.
     */
    @Override
    public Collection<Boolean> getIsPk()
    {
        Collection<Element> literals = getValues( R2bHelper.P_PM_IS_PK );
        Collection<Boolean> values = new HashSet<Boolean>( literals.size() );
        for ( Element literal : literals )
        {
            if ( literal.isLiteral() )
            {
                values.add( (Boolean)getDtMappings().toJava( literal.asLiteral().getValue(), XSD.BOOLEAN ) );
            }
        }
        return values;
    }

    /**
     * Returns a Boolean object that is null when unset; unboxing it to boolean without a check
     * throws NullPointerException.
     */
    @Override
    public Boolean getOneIsPk()
    {
        Collection<Boolean> all = getIsPk();
        if ( all.isEmpty() )
        {
            return null;
        }
        else
        {
            return all.iterator().next();
        }
    }

    @Override
    public boolean hasIsPk()
    {
        return getModel().contains( MutablePattern.newSP( getIdentity(), R2bHelper.P_PM_IS_PK ) );
    }

    /**
     * Same two-stage test as total digits, but against XSD.BOOLEAN: a single literal typed
     * XSD.STRING fails in the loop, and two well-formed booleans fail the count.
     */
    @Override
    public boolean isIsPkValid()
    {
        Collection<Element> values = getValues( R2bHelper.P_PM_IS_PK );
        boolean result = true;
        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                result = false;
            }
            else if ( !value.asLiteral().hasDatatype()
                || !XSD.BOOLEAN.equals( value.asLiteral().getDatatype() )
                || !getDtMappings().isValid( value.asLiteral() ) )
            {
                result = false;
            }
            if ( !result )
            {
                break;
            }
        }
        if ( result )
        {
            int aux = values.size();
            result = aux <= 1;
        }
        return result;
    }

    /**
     * Reports per-value range problems against XSD.BOOLEAN and, separately, a count over one; both
     * kinds can appear in one result.
     */
    @Override
    public Collection<InvalidityReason> getIsPkInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = getValues( R2bHelper.P_PM_IS_PK );
        boolean result = true;
        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_IS_PK, value, XSD.BOOLEAN,
                    LiteralRangeViolationType.NOT_A_LITERAL ) );
            }
            else
            {
                LiteralRangeViolationType type = null;
                if ( !value.asLiteral().hasDatatype() )
                {
                    type = LiteralRangeViolationType.NO_TYPE;
                }
                else if ( !XSD.BOOLEAN.equals( value.asLiteral().getDatatype() ) )
                {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                }
                else if ( !getDtMappings().isValid( value.asLiteral() ) )
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if ( type != null )
                {
                    reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_IS_PK, value, XSD.BOOLEAN, type ) );
                }
            }
        }
        // With true and false both stored the count is 2, giving InvalidCardinality(EXACT, 1, 2).
        int aux = values.size();
        if ( aux > 1 )
        {
            reasons.add( new InvalidCardinality( R2bHelper.P_PM_IS_PK, Cardinality.EXACT, 1, aux ) );
        }
        return reasons;
    }

    /**
     * Points the column-type predicate at the given enum bean, with no datatype since the object
     * is a bean rather than a literal. Earlier values are removed first, and there is no add
     * method for this property.
     */
    @Override
    public void setColumnType( ColumnTypeEnum pColumnType )
    {
        removeTriples( R2bHelper.P_PM_COLUMN_TYPE );
        getModel().add( newTriple( R2bHelper.P_PM_COLUMN_TYPE, pColumnType ) );
    }

    /**
     * getValues with a class argument is used here as an untyped Collection, so the first element
     * is cast to ColumnTypeEnum; null when nothing is stored.
     */
    @Override
    public ColumnTypeEnum getColumnType()
    {
        Collection values = getValues( ColumnTypeEnum.class, R2bHelper.P_PM_COLUMN_TYPE );
        return values.isEmpty() ? null : (ColumnTypeEnum)values.iterator().next();
    }

    @Override
    public void removeColumnType()
    {
        removeTriples( R2bHelper.P_PM_COLUMN_TYPE );
    }

    @Override
    public boolean hasColumnType()
    {
        return getModel().contains( MutablePattern.newSP( getIdentity(), R2bHelper.P_PM_COLUMN_TYPE ) );
    }

    /**
     * Each value must resolve through getSpace().get to a bean whose class is ColumnTypeEnum or a
     * subtype; a null result or any exception from the lookup counts as invalid. There is no count
     * stage.
     */
    @Override
    public boolean isColumnTypeValid()
    {
        Collection<Element> values = getValues( R2bHelper.P_PM_COLUMN_TYPE );
        boolean result = true;
        for ( Element value : values )
        {
            try
            {
                // The lookup may throw; the catch below turns that into an invalid result rather
                // than letting it leave the method.
                RdfBean aux = getSpace().get( value );
                if ( aux != null )
                {
                    result = ColumnTypeEnum.class.isAssignableFrom( aux.getClass() );
                }
                else
                {
                    result = false;
                }
            }
            catch ( Exception ex )
            {
                result = false;
            }
            if ( !result )
            {
                break;
            }
        }
        return result;
    }

    /**
     * Every failing value yields an ObjectPropertyRangeViolation naming the expected class and the
     * value's RDF types, whether the bean is missing, of the wrong class or the lookup threw; the
     * reason does not tell these three cases apart.
     */
    @Override
    public Collection<InvalidityReason> getColumnTypeInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = getValues( R2bHelper.P_PM_COLUMN_TYPE );
        boolean result = true;
        for ( Element value : values )
        {
            // Fetched before the try so the types are at hand in all three branches; being outside
            // the try, an exception from getTypes is not caught and leaves the method.
            Collection<Element> types = getModel().getTypes( value );
            try
            {
                RdfBean aux = getSpace().get( value );
                if ( aux != null )
                {
                    if ( !ColumnTypeEnum.class.isAssignableFrom( aux.getClass() ) )
                    {
                        reasons.add( new ObjectPropertyRangeViolation( R2bHelper.P_PM_COLUMN_TYPE, value,
                            ColumnTypeEnum.class, types ) );
                    }
                }
                else
                {
                    reasons.add( new ObjectPropertyRangeViolation( R2bHelper.P_PM_COLUMN_TYPE, value,
                        ColumnTypeEnum.class, types ) );
                }
            }
            catch ( Exception ex )
            {
                reasons.add( new ObjectPropertyRangeViolation( R2bHelper.P_PM_COLUMN_TYPE, value,
                    ColumnTypeEnum.class, types ) );
            }
        }
        return reasons;
    }

    /**
     * Single-valued: clears the predicate, then writes one XSD.BOOLEAN literal; there is no add
     * method for this property.
     */
    @Override
    public void setUnique( Boolean pUnique )
    {
        removeTriples( R2bHelper.P_PM_UNIQUE );
        getModel().add( newTriple( R2bHelper.P_PM_UNIQUE, pUnique, XSD.BOOLEAN ) );
    }

    /**
     * Reads one value through getValue and converts it as XSD.BOOLEAN; null when absent.
     */
    @Override
    public Boolean getUnique()
    {
        Element aux = getValue( R2bHelper.P_PM_UNIQUE );
        return aux == null ? null : (Boolean)getDtMappings().toJava( aux.asLiteral().getValue(), XSD.BOOLEAN );
    }

    @Override
    public void removeUnique()
    {
        removeTriples( R2bHelper.P_PM_UNIQUE );
    }

    @Override
    public boolean hasUnique()
    {
        return getModel().contains( MutablePattern.newSP( getIdentity(), R2bHelper.P_PM_UNIQUE ) );
    }

    /**
     * Only range is checked, not count: every value must be a well-formed XSD.BOOLEAN literal, and
     * having none is valid.
     */
    @Override
    public boolean isUniqueValid()
    {
        Collection<Element> values = getValues( R2bHelper.P_PM_UNIQUE );
        boolean result = true;
        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                result = false;
            }
            else if ( !value.asLiteral().hasDatatype()
                || !XSD.BOOLEAN.equals( value.asLiteral().getDatatype() )
                || !getDtMappings().isValid( value.asLiteral() ) )
            {
                result = false;
            }
            if ( !result )
            {
                break;
            }
        }
        return result;
    }

    /**
     * Literal range only; no InvalidCardinality is ever added for this property, in line with
     * isUniqueValid.
     */
    @Override
    public Collection<InvalidityReason> getUniqueInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = getValues( R2bHelper.P_PM_UNIQUE );
        boolean result = true;
        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_UNIQUE, value, XSD.BOOLEAN,
                    LiteralRangeViolationType.NOT_A_LITERAL ) );
            }
            else
            {
                LiteralRangeViolationType type = null;
                if ( !value.asLiteral().hasDatatype() )
                {
                    type = LiteralRangeViolationType.NO_TYPE;
                }
                else if ( !XSD.BOOLEAN.equals( value.asLiteral().getDatatype() ) )
                {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                }
                else if ( !getDtMappings().isValid( value.asLiteral() ) )
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if ( type != null )
                {
                    reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_UNIQUE, value, XSD.BOOLEAN, type ) );
                }
            }
        }
        return reasons;
    }

    /**
     * Replaces all length values with one XSD.INT literal.
     */
    @Override
    public void setLength( Integer pLength )
    {
        removeTriples( R2bHelper.P_PM_LENGTH );
        getModel().add( newTriple( R2bHelper.P_PM_LENGTH, pLength, XSD.INT ) );
    }

    /**
     * Length is multi-valued: every element is kept, and neither isLengthValid nor its reasons
     * limit the count.
     */
    @Override
    public void setLength( Collection<Integer> pLength )
    {
        removeLength();
        for ( Integer aux : pLength )
        {
            addLength( aux );
        }
    }

    @Override
    public void addLength( Integer pLength )
    {
        getModel().add( newTriple( R2bHelper.P_PM_LENGTH, pLength, XSD.INT ) );
    }

    @Override
    public void removeLength( Integer pLength )
    {
        removeTriple( R2bHelper.P_PM_LENGTH, pLength, XSD.INT );
    }

    @Override
    public void removeLength()
    {
        removeTriples( R2bHelper.P_PM_LENGTH );
    }

    /**
     * Non-literal values are left out of the Integer set, so it can hold fewer entries than there
     * are stored triples.
     */
    @Override
    public Collection<Integer> getLength()
    {
        Collection<Element> literals = getValues( R2bHelper.P_PM_LENGTH );
        Collection<Integer> values = new HashSet<Integer>( literals.size() );
        for ( Element literal : literals )
        {
            if ( literal.isLiteral() )
            {
                values.add( (Integer)getDtMappings().toJava( literal.asLiteral().getValue(), XSD.INT ) );
            }
        }
        return values;
    }

    /**
     * With several lengths an arbitrary one from the HashSet is returned, so a caller needing a
     * particular length should read getLength.
     */
    @Override
    public Integer getOneLength()
    {
        Collection<Integer> all = getLength();
        if ( all.isEmpty() )
        {
            return null;
        }
        else
        {
            return all.iterator().next();
        }
    }

    @Override
    public boolean hasLength()
    {
        return getModel().contains( MutablePattern.newSP( getIdentity(), R2bHelper.P_PM_LENGTH ) );
    }

    /**
     * Per-value XSD.INT range only; unlike total and fraction digits there is no at-most-one
     * stage.
     */
    @Override
    public boolean isLengthValid()
    {
        Collection<Element> values = getValues( R2bHelper.P_PM_LENGTH );
        boolean result = true;
        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                result = false;
            }
            else if ( !value.asLiteral().hasDatatype()
                || !XSD.INT.equals( value.asLiteral().getDatatype() )
                || !getDtMappings().isValid( value.asLiteral() ) )
            {
                result = false;
            }
            if ( !result )
            {
                break;
            }
        }
        return result;
    }

    /**
     * A length literal typed XSD.STRING is reported as WRONG_TYPE, one with no datatype as
     * NO_TYPE, and a resource value as NOT_A_LITERAL.
     */
    @Override
    public Collection<InvalidityReason> getLengthInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = getValues( R2bHelper.P_PM_LENGTH );
        boolean result = true;
        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_LENGTH, value, XSD.INT,
                    LiteralRangeViolationType.NOT_A_LITERAL ) );
            }
            else
            {
                LiteralRangeViolationType type = null;
                if ( !value.asLiteral().hasDatatype() )
                {
                    type = LiteralRangeViolationType.NO_TYPE;
                }
                else if ( !XSD.INT.equals( value.asLiteral().getDatatype() ) )
                {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                }
                else if ( !getDtMappings().isValid( value.asLiteral() ) )
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if ( type != null )
                {
                    reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_LENGTH, value, XSD.INT, type ) );
                }
            }
        }
        return reasons;
    }

    /**
     * Single-valued string: clears the predicate, then writes one XSD.STRING literal.
     */
    @Override
    public void setDbColumnType( String pDbColumnType )
    {
        removeTriples( R2bHelper.P_PM_DB_COLUMN_TYPE );
        getModel().add( newTriple( R2bHelper.P_PM_DB_COLUMN_TYPE, pDbColumnType, XSD.STRING ) );
    }

    /**
     * Returns the value from getValue converted as XSD.STRING, or null when absent.
     */
    @Override
    public String getDbColumnType()
    {
        Element aux = getValue( R2bHelper.P_PM_DB_COLUMN_TYPE );
        return aux == null ? null : (String)getDtMappings().toJava( aux.asLiteral().getValue(), XSD.STRING );
    }

    @Override
    public void removeDbColumnType()
    {
        removeTriples( R2bHelper.P_PM_DB_COLUMN_TYPE );
    }

    @Override
    public boolean hasDbColumnType()
    {
        return getModel().contains( MutablePattern.newSP( getIdentity(), R2bHelper.P_PM_DB_COLUMN_TYPE ) );
    }

    /**
     * Checks only that each value is a well-formed XSD.STRING literal; the text itself is not
     * compared with any list of database types.
     */
    @Override
    public boolean isDbColumnTypeValid()
    {
        Collection<Element> values = getValues( R2bHelper.P_PM_DB_COLUMN_TYPE );
        boolean result = true;
        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                result = false;
            }
            else if ( !value.asLiteral().hasDatatype()
                || !XSD.STRING.equals( value.asLiteral().getDatatype() )
                || !getDtMappings().isValid( value.asLiteral() ) )
            {
                result = false;
            }
            if ( !result )
            {
                break;
            }
        }
        return result;
    }

    /**
     * One LiteralRangeViolation per bad value, in the same check order as the name reasons, and no
     * count reason.
     */
    @Override
    public Collection<InvalidityReason> getDbColumnTypeInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = getValues( R2bHelper.P_PM_DB_COLUMN_TYPE );
        boolean result = true;
        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_DB_COLUMN_TYPE, value, XSD.STRING,
                    LiteralRangeViolationType.NOT_A_LITERAL ) );
            }
            else
            {
                LiteralRangeViolationType type = null;
                if ( !value.asLiteral().hasDatatype() )
                {
                    type = LiteralRangeViolationType.NO_TYPE;
                }
                else if ( !XSD.STRING.equals( value.asLiteral().getDatatype() ) )
                {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                }
                else if ( !getDtMappings().isValid( value.asLiteral() ) )
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if ( type != null )
                {
                    reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_DB_COLUMN_TYPE, value, XSD.STRING, type ) );
                }
            }
        }
        return reasons;
    }

    /**
     * Links the column to one Property bean, removing every earlier link first.
     */
    @Override
    public void setProperty( Property pProperty )
    {
        removeTriples( R2bHelper.P_PM_PROPERTY );
        getModel().add( newTriple( R2bHelper.P_PM_PROPERTY, pProperty ) );
    }

    /**
     * Stores each Property as its own link; two or more make isPropertyValid false because this
     * link allows at most one.
     */
    @Override
    public void setProperty( Collection<Property> pProperty )
    {
        removeProperty();
        for ( Property aux : pProperty )
        {
            addProperty( aux );
        }
    }

    /**
     * Appends a link; combined with an existing one it breaks the at-most-one rule checked in
     * isPropertyValid.
     */
    @Override
    public void addProperty( Property pProperty )
    {
        getModel().add( newTriple( R2bHelper.P_PM_PROPERTY, pProperty ) );
    }

    /**
     * Removes just the link to the given bean and leaves any other links.
     */
    @Override
    public void removeProperty( Property pProperty )
    {
        removeTriple( R2bHelper.P_PM_PROPERTY, pProperty );
    }

    @Override
    public void removeProperty()
    {
        removeTriples( R2bHelper.P_PM_PROPERTY );
    }

    /**
     * Typed conversion is left to getValues with Property.class, unlike the literal getters that
     * convert through getDtMappings().
     */
    @Override
    public Collection<Property> getProperty()
    {
        return getValues( Property.class, R2bHelper.P_PM_PROPERTY );
    }

    /**
     * Null when unlinked; with the single link that validation permits, that link.
     */
    @Override
    public Property getOneProperty()
    {
        Collection<Property> all = getProperty();
        if ( all.isEmpty() )
        {
            return null;
        }
        else
        {
            return all.iterator().next();
        }
    }

    @Override
    public boolean hasProperty()
    {
        return getModel().contains( MutablePattern.newSP( getIdentity(), R2bHelper.P_PM_PROPERTY ) );
    }

    /**
     * Combines the bean check used for column type with a count stage: every value must resolve to
     * a Property bean, then at most one may exist. One link to a bean of another class fails in
     * the loop; two Property links fail the count.
     */
    @Override
    public boolean isPropertyValid()
    {
        Collection<Element> values = getValues( R2bHelper.P_PM_PROPERTY );
        boolean result = true;
        for ( Element value : values )
        {
            try
            {
                RdfBean aux = getSpace().get( value );
                if ( aux != null )
                {
                    result = Property.class.isAssignableFrom( aux.getClass() );
                }
                else
                {
                    result = false;
                }
            }
            catch ( Exception ex )
            {
                result = false;
            }
            if ( !result )
            {
                break;
            }
        }
        if ( result )
        {
            int aux = values.size();
            result = aux <= 1;
        }
        return result;
    }

    /**
     * Collects a range violation for every bad link and, when more than one link exists, an
     * InvalidCardinality too, so one result can hold both kinds.
     */
    @Override
    public Collection<InvalidityReason> getPropertyInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = getValues( R2bHelper.P_PM_PROPERTY );
        boolean result = true;
        for ( Element value : values )
        {
            Collection<Element> types = getModel().getTypes( value );
            try
            {
                RdfBean aux = getSpace().get( value );
                if ( aux != null )
                {
                    if ( !Property.class.isAssignableFrom( aux.getClass() ) )
                    {
                        reasons.add( new ObjectPropertyRangeViolation( R2bHelper.P_PM_PROPERTY, value,
                            Property.class, types ) );
                    }
                }
                else
                {
                    reasons.add( new ObjectPropertyRangeViolation( R2bHelper.P_PM_PROPERTY, value, Property.class,
                        types ) );
                }
            }
            catch ( Exception ex )
            {
                reasons.add( new ObjectPropertyRangeViolation( R2bHelper.P_PM_PROPERTY, value, Property.class, types ) );
            }
        }
        int aux = values.size();
        if ( aux > 1 )
        {
            reasons.add( new InvalidCardinality( R2bHelper.P_PM_PROPERTY, Cardinality.EXACT, 1, aux ) );
        }
        return reasons;
    }

    /**
     * Replaces earlier fraction-digit values with one XSD.INT literal.
     */
    @Override
    public void setFractionDigits( Integer pFractionDigits )
    {
        removeTriples( R2bHelper.P_PM_FRACTION_DIGITS );
        getModel().add( newTriple( R2bHelper.P_PM_FRACTION_DIGITS, pFractionDigits, XSD.INT ) );
    }

    @Override
    public void setFractionDigits( Collection<Integer> pFractionDigits )
    {
        removeFractionDigits();
        for ( Integer aux : pFractionDigits )
        {
            addFractionDigits( aux );
        }
    }

    @Override
    public void addFractionDigits( Integer pFractionDigits )
    {
        getModel().add( newTriple( R2bHelper.P_PM_FRACTION_DIGITS, pFractionDigits, XSD.INT ) );
    }

    @Override
    public void removeFractionDigits( Integer pFractionDigits )
    {
        removeTriple( R2bHelper.P_PM_FRACTION_DIGITS, pFractionDigits, XSD.INT );
    }

    @Override
    public void removeFractionDigits()
    {
        removeTriples( R2bHelper.P_PM_FRACTION_DIGITS );
    }

    /**
     * Returns a new HashSet of Integer, empty rather than null when nothing is stored; non-literal
     * values are skipped.
     */
    @Override
    public Collection<Integer> getFractionDigits()
    {
        Collection<Element> literals = getValues( R2bHelper.P_PM_FRACTION_DIGITS );
        Collection<Integer> values = new HashSet<Integer>( literals.size() );
        for ( Element literal : literals )
        {
            if ( literal.isLiteral() )
            {
                values.add( (Integer)getDtMappings().toJava( literal.asLiteral().getValue(), XSD.INT ) );
            }
        }
        return values;
    }

    @Override
    public Integer getOneFractionDigits()
    {
        Collection<Integer> all = getFractionDigits();
        if ( all.isEmpty() )
        {
            return null;
        }
        else
        {
            return all.iterator().next();
        }
    }

    @Override
    public boolean hasFractionDigits()
    {
        return getModel().contains( MutablePattern.newSP( getIdentity(), R2bHelper.P_PM_FRACTION_DIGITS ) );
    }

    /**
     * Range then count: one well-formed value 2 gives true, a literal typed XSD.BOOLEAN gives
     * false as a wrong type, and values 2 and 4 pass the loop but fail the count.
     */
    @Override
    public boolean isFractionDigitsValid()
    {
        Collection<Element> values = getValues( R2bHelper.P_PM_FRACTION_DIGITS );
        boolean result = true;
        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                result = false;
            }
            else if ( !value.asLiteral().hasDatatype()
                || !XSD.INT.equals( value.asLiteral().getDatatype() )
                || !getDtMappings().isValid( value.asLiteral() ) )
            {
                result = false;
            }
            if ( !result )
            {
                break;
            }
        }
        if ( result )
        {
            int aux = values.size();
            result = aux <= 1;
        }
        return result;
    }

    /**
     * XSD.INT range violations for each bad value, followed by a cardinality reason when more than
     * one value exists.
     */
    @Override
    public Collection<InvalidityReason> getFractionDigitsInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = getValues( R2bHelper.P_PM_FRACTION_DIGITS );
        boolean result = true;
        for ( Element value : values )
        {
            if ( !value.isLiteral() )
            {
                reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_FRACTION_DIGITS, value, XSD.INT,
                    LiteralRangeViolationType.NOT_A_LITERAL ) );
            }
            else
            {
                LiteralRangeViolationType type = null;
                if ( !value.asLiteral().hasDatatype() )
                {
                    type = LiteralRangeViolationType.NO_TYPE;
                }
                else if ( !XSD.INT.equals( value.asLiteral().getDatatype() ) )
                {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                }
                else if ( !getDtMappings().isValid( value.asLiteral() ) )
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if ( type != null )
                {
                    reasons.add( new LiteralRangeViolation( R2bHelper.P_PM_FRACTION_DIGITS, value, XSD.INT, type ) );
                }
            }
        }
        // Values 2 and 4 give a count of 2 and so InvalidCardinality(EXACT, 1, 2).
        int aux = values.size();
        if ( aux > 1 )
        {
            reasons.add( new InvalidCardinality( R2bHelper.P_PM_FRACTION_DIGITS, Cardinality.EXACT, 1, aux ) );
        }
        return reasons;
    }

    /**
     * The four predicates whose validity checks cap the count at one: total digits, property,
     * fraction digits and is-pk. Arrays.asList gives a fixed-size list, so add and remove on it
     * throw.
     */
    private static Collection<URIRef> RESTRICTED_PROPERTIES = Arrays.asList( new URIRef[] {
        R2bHelper.P_PM_TOTAL_DIGITS,
        R2bHelper.P_PM_PROPERTY,
        R2bHelper.P_PM_FRACTION_DIGITS,
        R2bHelper.P_PM_IS_PK
    } );

    /**
     * Returns the same shared list on every call rather than a copy.
     */
    protected Collection<URIRef> getRestrictedProperties()
    {
        return RESTRICTED_PROPERTIES;
    }

    /**
     * && short-circuits, so checks run in this order and stop at the first false; an invalid name
     * means no other property is examined. A column with no triples is valid, since each check
     * accepts zero values.
     */
    public boolean isValid()
    {
        return isNameValid() && isTotalDigitsValid() && isIsPkValid() && isColumnTypeValid()
            && isUniqueValid() && isLengthValid() && isDbColumnTypeValid() && isPropertyValid()
            && isFractionDigitsValid();
    }

    /**
     * Unlike isValid, calls every reasons method and copies all reasons into one Validity, in the
     * order name, total digits, is-pk, column type, unique, length, db column type, property,
     * fraction digits; a column with no problems gives a Validity with no reasons added.
     */
    public Validity getValidity()
    {
        Validity validity = new Validity();
        for ( InvalidityReason reason : getNameInvalidityReasons() )
        {
            validity.addInvalidityReason( reason );
        }
        for ( InvalidityReason reason : getTotalDigitsInvalidityReasons() )
        {
            validity.addInvalidityReason( reason );
        }
        for ( InvalidityReason reason : getIsPkInvalidityReasons() )
        {
            validity.addInvalidityReason( reason );
        }
        for ( InvalidityReason reason : getColumnTypeInvalidityReasons() )
        {
            validity.addInvalidityReason( reason );
        }
        for ( InvalidityReason reason : getUniqueInvalidityReasons() )
        {
            validity.addInvalidityReason( reason );
        }
        for ( InvalidityReason reason : getLengthInvalidityReasons() )
        {
            validity.addInvalidityReason( reason );
        }
        for ( InvalidityReason reason : getDbColumnTypeInvalidityReasons() )
        {
            validity.addInvalidityReason( reason );
        }
        for ( InvalidityReason reason : getPropertyInvalidityReasons() )
        {
            validity.addInvalidityReason( reason );
        }
        for ( InvalidityReason reason : getFractionDigitsInvalidityReasons() )
        {
            validity.addInvalidityReason( reason );
        }
        return validity;
    }

}
