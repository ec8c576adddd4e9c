/*
 * Binds one RDF individual, identified by an Element in an RdfBeanSpace, to Java accessors for
 * four xsd:string datatype properties: a multi-valued name, plus three single-valued strings for a
 * runtime URI reference, a database value and a design URI reference. Setters write typed literal
 * triples into the shared model through getModel and newTriple. Getters read values through
 * getValue or getValues and convert each literal with the datatype mappings. Every property uses
 * the same validity rule. isValid combines the four per-property checks and stops early, while
 * getValidity combines them and gathers every reason.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractLegacyIndividual;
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

public class LegacyIndividualImpl
    extends
        AbstractLegacyIndividual
{
    /**
     * The three type URIs reported for this bean: the legacy individual and model element types
     * plus the commons has-name type. The set is wrapped unmodifiable because this one static
     * instance is handed to every caller.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(
        Arrays.asList(new URIRef[]
                      {
                          R2bHelper.C_PM_LEGACY_INDIVIDUAL,
                          R2bHelper.C_PM_MODEL_ELEMENT,
                          R2bHelper.C_COMMONS_HAS_NAME
                      })));

    /**
     * The legacy individual type, which is also a member of ASSOCIATED_TYPES; it is returned when
     * a single type is wanted.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_LEGACY_INDIVIDUAL;

    //
    // Constructors
    //

    public LegacyIndividualImpl( RdfBeanSpace pBeanSpace, Element pIdentity )
    {
        // Hands the bean space and an existing identity to the superclass; this class has no
        // instance fields, so every property value lives in the model.
        super(pBeanSpace, pIdentity);
    }

    public LegacyIndividualImpl( RdfBeanSpace pBeanSpace )
    {
        // Constructor without an identity; choosing the identity is left to the superclass.
        super(pBeanSpace);
    }

    //
    // RdfBean implementation
    //

    public Set<URIRef> getAssociatedTypes()
    {
        // Returns the shared unmodifiable set itself, so any add or remove through it throws
        // UnsupportedOperationException.
        return ASSOCIATED_TYPES;
    }

    public URIRef getOneAssociatedType()
    {
        return ONE_ASSOCIATED_TYPE;
    }

    //
    // User model property restrictions:
    //

    //
    // Property P_COMMONS_NAME (may have several values):
    // datatype property with datatype "http://www.w3.org/2001/XMLSchema#string"
    //

    public void setName( String pName )
    {
        // Replaces rather than appends. Existing name triples are cleared with removeTriples
        // before the one new literal is added, which is the difference from addName.
        removeTriples(R2bHelper.P_COMMONS_NAME);
        getModel().add(
            new Triple[] { newTriple(
                R2bHelper.P_COMMONS_NAME,
                pName,
                XSD.STRING) });
    }

    public void setName( Collection<String> pName )
    {
        // Clears first, then adds each element in iteration order. An empty collection leaves no
        // name. A null collection throws NullPointerException in the loop, after the old names are
        // already gone.
        removeName();
        for (String aux : pName)
        {
            addName(aux);
        }
    }

    public void addName( String pName )
    {
        // Adds one more xsd:string literal and leaves existing names in place.
        getModel().add(
            new Triple[] { newTriple(
                R2bHelper.P_COMMONS_NAME,
                pName,
                XSD.STRING) });
    }

    public void removeName( String pName )
    {
        // Targets only the triple for this exact string with the xsd:string datatype; other names
        // are not passed to the removal.
        removeTriple(
            R2bHelper.P_COMMONS_NAME,
            pName,
            XSD.STRING);
    }

    public void removeName()
    {
        removeTriples(R2bHelper.P_COMMONS_NAME);
    }

    public Collection<String> getName()
    {
        Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
        // The HashSet collapses equal strings and gives no defined order; its size hint is the raw
        // value count.
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals)
        {
            // Non-literal values are skipped silently. For stored values "Ann" and a resource
            // reference, the result is just {"Ann"}; only the validity methods report the
            // resource.
            if (literal.isLiteral())
            {
                values.add((String)getDtMappings().toJava(
                    literal.asLiteral().getValue(),
                    XSD.STRING));
            }
        }
        return values;
    }

    public String getOneName()
    {
        // Returns whichever element the HashSet iterator yields first, which need not be the first
        // name added. Returns null when there is no literal name, even if non-literal name values
        // exist.
        Collection<String> all = getName();
        if (all.isEmpty())
        {
            return null;
        }
        return all.iterator().next();
    }

    public boolean hasName()
    {
        // Matches any object for this subject and predicate, so this can be true while getOneName
        // returns null because the only value is not a literal.
        return getModel().contains(
            MutablePattern.newSP(
                getIdentity(),
                R2bHelper.P_COMMONS_NAME));
    }

    public boolean isNameValid()
    {
        // With no stored values the loop never runs and the result stays true.
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
        boolean result = true;
        for (Element value : values)
        {
            // The literal test comes first because the later tests call asLiteral. The || chain
            // then checks for a datatype, then for equality to xsd:string, and only then asks the
            // mappings whether the lexical form is valid.
            if (!value.isLiteral())
            {
                result = false;
            }
            else if (
                !value.asLiteral().hasDatatype()
                    || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(
                        value.asLiteral()))
            {
                result = false;
            }
            // Stops at the first failing value, so later values are not examined.
            if (!result)
            {
                break;
            }
        }
        return result;
    }

    public Collection<InvalidityReason> getNameInvalidityReasons()
    {
        // Each failing value contributes one reason instead of ending the scan; 3 is only the
        // initial capacity.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(
            3);
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
        boolean result = true;
        for (Element value : values)
        {
            if (!value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_COMMONS_NAME,
                    value,
                    XSD.STRING,
                    LiteralRangeViolationType.NOT_A_LITERAL));
                // Skips the checks below, which call asLiteral and so apply only to literals.
                continue;
            }
            // The checks run in order and the first failure names the reason. An untyped literal
            // gives NO_TYPE. A literal typed xsd:integer gives WRONG_TYPE. An xsd:string literal
            // the mappings reject gives WRONG_LEXICAL_REPRESENTATION. Null means the value passed.
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype())
            {
                type = LiteralRangeViolationType.NO_TYPE;
            }
            else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
            {
                type = LiteralRangeViolationType.WRONG_TYPE;
            }
            else if (!getDtMappings().isValid(
                value.asLiteral()))
            {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            if (type != null)
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_COMMONS_NAME,
                    value,
                    XSD.STRING,
                    type));
            }
        }
        return reasons;
    }

    //
    // Property P_PM_RUNTIME_URI_REF (single value):
    // datatype property with datatype "http://www.w3.org/2001/XMLSchema#string"
    //

    @Override
    public void setRuntimeUriRef( String pRuntimeUriRef )
    {
        // Single-valued property: existing triples are cleared with removeTriples before the new
        // literal is added, so a second call replaces the first value.
        removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
        getModel().add(
            new Triple[] { newTriple(
                R2bHelper.P_PM_RUNTIME_URI_REF,
                pRuntimeUriRef,
                XSD.STRING) });
    }

    @Override
    public String getRuntimeUriRef()
    {
        // getValue yields one element or null. Null becomes a null result; otherwise the element
        // is read as a literal and converted with the xsd:string mapping.
        Element aux = getValue(R2bHelper.P_PM_RUNTIME_URI_REF);
        return (aux == null ? null : (String)getDtMappings().toJava(
            aux.asLiteral().getValue(),
            XSD.STRING));
    }

    @Override
    public void removeRuntimeUriRef()
    {
        removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
    }

    @Override
    public boolean hasRuntimeUriRef()
    {
        // Like hasName, this is true for any object under the predicate, literal or not.
        return getModel().contains(
            MutablePattern.newSP(
                getIdentity(),
                R2bHelper.P_PM_RUNTIME_URI_REF));
    }

    @Override
    public boolean isRuntimeUriRefValid()
    {
        // Same rule as isNameValid. Only each value's form is checked, not how many values exist,
        // so two well-formed strings still count as valid.
        Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
        boolean result = true;
        for (Element value : values)
        {
            if (!value.isLiteral())
            {
                result = false;
            }
            else if (
                !value.asLiteral().hasDatatype()
                    || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(
                        value.asLiteral()))
            {
                result = false;
            }
            if (!result)
            {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getRuntimeUriRefInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(
            3);
        // Same per-value reason rules as getNameInvalidityReasons, tagged with the runtime URI
        // reference property.
        Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
        boolean result = true;
        for (Element value : values)
        {
            if (!value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_PM_RUNTIME_URI_REF,
                    value,
                    XSD.STRING,
                    LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype())
            {
                type = LiteralRangeViolationType.NO_TYPE;
            }
            else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
            {
                type = LiteralRangeViolationType.WRONG_TYPE;
            }
            else if (!getDtMappings().isValid(
                value.asLiteral()))
            {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            if (type != null)
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_PM_RUNTIME_URI_REF,
                    value,
                    XSD.STRING,
                    type));
            }
        }
        return reasons;
    }

    //
    // Property P_PM_DB_VALUE (single value):
    // datatype property with datatype "http://www.w3.org/2001/XMLSchema#string"
    //

    @Override
    public void setDbValue( String pDbValue )
    {
        // Replaces the database value in the same clear-then-add way as setRuntimeUriRef.
        removeTriples(R2bHelper.P_PM_DB_VALUE);
        getModel().add(
            new Triple[] { newTriple(
                R2bHelper.P_PM_DB_VALUE,
                pDbValue,
                XSD.STRING) });
    }

    @Override
    public String getDbValue()
    {
        // Null when nothing is stored; otherwise the literal is converted with the xsd:string
        // mapping.
        Element aux = getValue(R2bHelper.P_PM_DB_VALUE);
        return (aux == null ? null : (String)getDtMappings().toJava(
            aux.asLiteral().getValue(),
            XSD.STRING));
    }

    @Override
    public void removeDbValue()
    {
        removeTriples(R2bHelper.P_PM_DB_VALUE);
    }

    @Override
    public boolean hasDbValue()
    {
        // True for any value under this predicate, whether or not it is a literal.
        return getModel().contains(
            MutablePattern.newSP(
                getIdentity(),
                R2bHelper.P_PM_DB_VALUE));
    }

    @Override
    public boolean isDbValueValid()
    {
        // Valid when empty, or when every value is an xsd:string literal that the mappings accept;
        // the scan stops at the first failure.
        Collection<Element> values = getValues(R2bHelper.P_PM_DB_VALUE);
        boolean result = true;
        for (Element value : values)
        {
            if (!value.isLiteral())
            {
                result = false;
            }
            else if (
                !value.asLiteral().hasDatatype()
                    || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(
                        value.asLiteral()))
            {
                result = false;
            }
            if (!result)
            {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getDbValueInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(
            3);
        // One reason per failing value, chosen by the same ordered checks as for names.
        Collection<Element> values = getValues(R2bHelper.P_PM_DB_VALUE);
        boolean result = true;
        for (Element value : values)
        {
            if (!value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_PM_DB_VALUE,
                    value,
                    XSD.STRING,
                    LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype())
            {
                type = LiteralRangeViolationType.NO_TYPE;
            }
            else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
            {
                type = LiteralRangeViolationType.WRONG_TYPE;
            }
            else if (!getDtMappings().isValid(
                value.asLiteral()))
            {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            if (type != null)
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_PM_DB_VALUE,
                    value,
                    XSD.STRING,
                    type));
            }
        }
        return reasons;
    }

    //
    // Property P_PM_DESIGN_URI_REF (single value):
    // datatype property with datatype "http://www.w3.org/2001/XMLSchema#string"
    //

    @Override
    public void setDesignUriRef( String pDesignUriRef )
    {
        // Clears the design URI reference before adding, so the setter leaves only the new value
        // written by this call.
        removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
        getModel().add(
            new Triple[] { newTriple(
                R2bHelper.P_PM_DESIGN_URI_REF,
                pDesignUriRef,
                XSD.STRING) });
    }

    @Override
    public String getDesignUriRef()
    {
        // Null when absent; otherwise the literal value is converted as an xsd:string.
        Element aux = getValue(R2bHelper.P_PM_DESIGN_URI_REF);
        return (aux == null ? null : (String)getDtMappings().toJava(
            aux.asLiteral().getValue(),
            XSD.STRING));
    }

    @Override
    public void removeDesignUriRef()
    {
        removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
    }

    @Override
    public boolean hasDesignUriRef()
    {
        return getModel().contains(
            MutablePattern.newSP(
                getIdentity(),
                R2bHelper.P_PM_DESIGN_URI_REF));
    }

    @Override
    public boolean isDesignUriRefValid()
    {
        // Same per-value rule as the other three properties, applied to design URI reference
        // values.
        Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
        boolean result = true;
        for (Element value : values)
        {
            if (!value.isLiteral())
            {
                result = false;
            }
            else if (
                !value.asLiteral().hasDatatype()
                    || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(
                        value.asLiteral()))
            {
                result = false;
            }
            if (!result)
            {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getDesignUriRefInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(
            3);
        // Same ordered reason checks as the other properties, tagged with the design URI reference
        // property.
        Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
        boolean result = true;
        for (Element value : values)
        {
            if (!value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_PM_DESIGN_URI_REF,
                    value,
                    XSD.STRING,
                    LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype())
            {
                type = LiteralRangeViolationType.NO_TYPE;
            }
            else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
            {
                type = LiteralRangeViolationType.WRONG_TYPE;
            }
            else if (!getDtMappings().isValid(
                value.asLiteral()))
            {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            if (type != null)
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_PM_DESIGN_URI_REF,
                    value,
                    XSD.STRING,
                    type));
            }
        }
        return reasons;
    }

    protected Collection<URIRef> getRestrictedProperties()
    {
        // Returns the immutable empty set, so this bean reports no restricted properties.
        return Collections.emptySet();
    }

    /**
     * Determines whether this object's user model restrictions are satisfied, i.e. whether the
     * values of the properties <code>P_COMMONS_NAME, P_PM_RUNTIME_URI_REF, P_PM_DB_VALUE,
     * P_PM_DESIGN_URI_REF</code> are all valid.
     * 
     * @return <tt>true</tt> if this object's user model restrictions are satisfied.
     */
    public boolean isValid()
    {
        // && short-circuits left to right, so once names fail the other three checks do not run. A
        // bean holding none of the four properties is valid.
        return isNameValid() && isRuntimeUriRefValid() && isDbValueValid() && isDesignUriRefValid();
    }

    /**
     * Determines this object's validity by collecting the invalidity reasons of the properties
     * <code>P_COMMONS_NAME, P_PM_RUNTIME_URI_REF, P_PM_DB_VALUE, P_PM_DESIGN_URI_REF</code>.
     * 
     * @return this object's validity.
     */
    public Validity getValidity()
    {
        // Unlike isValid, this gathers every property's reasons with no early exit. For example,
        // an untyped name plus a database value typed xsd:integer yield a Validity holding a
        // NO_TYPE reason and a WRONG_TYPE reason.
        Validity aux = new Validity();
        for (InvalidityReason ir : getNameInvalidityReasons())
        {
            aux.addInvalidityReason(ir);
        }
        for (InvalidityReason ir : getRuntimeUriRefInvalidityReasons())
        {
            aux.addInvalidityReason(ir);
        }
        for (InvalidityReason ir : getDbValueInvalidityReasons())
        {
            aux.addInvalidityReason(ir);
        }
        for (InvalidityReason ir : getDesignUriRefInvalidityReasons())
        {
            aux.addInvalidityReason(ir);
        }
        return aux;
    }
}
