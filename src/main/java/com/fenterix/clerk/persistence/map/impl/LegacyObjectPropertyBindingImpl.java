/*
 * Binds one RDF resource in an RdfBeanSpace to a domain field and a range field, each a
 * single-valued xsd:string datatype property. Setters clear the property with removeTriples and
 * then add one literal triple to the shared model. Getters take one value through getValue and
 * convert it with the datatype mappings. Each property has a boolean check that stops at the first
 * bad value and a reason collector that reports every bad value. isValid and getValidity combine
 * the two properties, domain field first.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractLegacyObjectPropertyBinding;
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

public class LegacyObjectPropertyBindingImpl
    extends
        AbstractLegacyObjectPropertyBinding
{
    /**
     * The one type URI reported for this bean; it is wrapped unmodifiable since the single static
     * set is returned to every caller.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(
        Arrays.asList(new URIRef[]
        { R2bHelper.C_PM_LEGACY_OBJECT_PROPERTY_BINDING })));

    /**
     * The same URI as the only member of ASSOCIATED_TYPES.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_LEGACY_OBJECT_PROPERTY_BINDING;

    //
    // Constructors
    //

    public LegacyObjectPropertyBindingImpl( RdfBeanSpace pBeanSpace, Element pIdentity )
    {
        // Passes the bean space and an existing identity to the superclass; property values live
        // in the model, not in fields here.
        super(pBeanSpace, pIdentity);
    }

    public LegacyObjectPropertyBindingImpl( RdfBeanSpace pBeanSpace )
    {
        // Identity choice is left to the superclass.
        super(pBeanSpace);
    }

    //
    // RdfBean implementation
    //

    public Set<URIRef> getAssociatedTypes()
    {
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
    // Property P_PM_DOMAIN_FIELD (single value):
    // datatype property with datatype "http://www.w3.org/2001/XMLSchema#string"
    //

    @Override
    public void setDomainField( String pDomainField )
    {
        // Clears existing domain field triples before adding, so a second call replaces the value
        // rather than adding another.
        removeTriples(R2bHelper.P_PM_DOMAIN_FIELD);
        getModel().add(
            new Triple[] { newTriple(
                R2bHelper.P_PM_DOMAIN_FIELD,
                pDomainField,
                XSD.STRING) });
    }

    @Override
    public String getDomainField()
    {
        // Null when nothing is stored; otherwise the element is read as a literal and converted
        // with the xsd:string mapping.
        Element aux = getValue(R2bHelper.P_PM_DOMAIN_FIELD);
        return (aux == null ? null : (String)getDtMappings().toJava(
            aux.asLiteral().getValue(),
            XSD.STRING));
    }

    @Override
    public void removeDomainField()
    {
        removeTriples(R2bHelper.P_PM_DOMAIN_FIELD);
    }

    @Override
    public boolean hasDomainField()
    {
        // Matches any object for this subject and predicate, literal or not, so this can be true
        // while isDomainFieldValid is false.
        return getModel().contains(
            MutablePattern.newSP(
                getIdentity(),
                R2bHelper.P_PM_DOMAIN_FIELD));
    }

    @Override
    public boolean isDomainFieldValid()
    {
        // An empty value set is valid. Each value must first be a literal, since the later tests
        // call asLiteral. It then needs a datatype, that datatype must be xsd:string, and the
        // mappings must accept its lexical form. The number of values is not checked.
        Collection<Element> values = getValues(R2bHelper.P_PM_DOMAIN_FIELD);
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
            // Stops on the first failing value.
            if (!result)
            {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getDomainFieldInvalidityReasons()
    {
        // Collects one reason per failing value instead of stopping; 3 is only the initial
        // capacity.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(
            3);
        Collection<Element> values = getValues(R2bHelper.P_PM_DOMAIN_FIELD);
        boolean result = true;
        for (Element value : values)
        {
            if (!value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_PM_DOMAIN_FIELD,
                    value,
                    XSD.STRING,
                    LiteralRangeViolationType.NOT_A_LITERAL));
                // A non-literal gets NOT_A_LITERAL and skips the checks below, which need
                // asLiteral.
                continue;
            }
            // The first failed check wins. Untyped gives NO_TYPE. A literal typed xsd:integer
            // gives WRONG_TYPE. An xsd:string literal the mappings reject gives
            // WRONG_LEXICAL_REPRESENTATION. Null means no reason is added.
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
                    R2bHelper.P_PM_DOMAIN_FIELD,
                    value,
                    XSD.STRING,
                    type));
            }
        }
        return reasons;
    }

    //
    // Property P_PM_RANGE_FIELD (single value):
    // datatype property with datatype "http://www.w3.org/2001/XMLSchema#string"
    //

    @Override
    public void setRangeField( String pRangeField )
    {
        // Same clear-then-add replacement as setDomainField, for the range field.
        removeTriples(R2bHelper.P_PM_RANGE_FIELD);
        getModel().add(
            new Triple[] { newTriple(
                R2bHelper.P_PM_RANGE_FIELD,
                pRangeField,
                XSD.STRING) });
    }

    @Override
    public String getRangeField()
    {
        // Null when absent; otherwise the literal is converted as an xsd:string.
        Element aux = getValue(R2bHelper.P_PM_RANGE_FIELD);
        return (aux == null ? null : (String)getDtMappings().toJava(
            aux.asLiteral().getValue(),
            XSD.STRING));
    }

    @Override
    public void removeRangeField()
    {
        removeTriples(R2bHelper.P_PM_RANGE_FIELD);
    }

    @Override
    public boolean hasRangeField()
    {
        return getModel().contains(
            MutablePattern.newSP(
                getIdentity(),
                R2bHelper.P_PM_RANGE_FIELD));
    }

    @Override
    public boolean isRangeFieldValid()
    {
        // Same rule as isDomainFieldValid, applied to range field values.
        Collection<Element> values = getValues(R2bHelper.P_PM_RANGE_FIELD);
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
    public Collection<InvalidityReason> getRangeFieldInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(
            3);
        // Same per-value reasons as for the domain field, tagged with the range field property.
        Collection<Element> values = getValues(R2bHelper.P_PM_RANGE_FIELD);
        boolean result = true;
        for (Element value : values)
        {
            if (!value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_PM_RANGE_FIELD,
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
                    R2bHelper.P_PM_RANGE_FIELD,
                    value,
                    XSD.STRING,
                    type));
            }
        }
        return reasons;
    }

    protected Collection<URIRef> getRestrictedProperties()
    {
        // Immutable empty set: this bean reports no restricted properties.
        return Collections.emptySet();
    }

    /**
     * Determines whether this object's user model restrictions are satisfied, i.e. whether the
     * values of the properties <code>P_PM_DOMAIN_FIELD, P_PM_RANGE_FIELD</code> are all valid.
     * 
     * @return <tt>true</tt> if this object's user model restrictions are satisfied.
     */
    public boolean isValid()
    {
        // Short-circuits, so if the domain field fails, range field values are not examined. A
        // binding with neither property is valid.
        return isDomainFieldValid() && isRangeFieldValid();
    }

    /**
     * Determines this object's validity by collecting the invalidity reasons of the properties
     * <code>P_PM_DOMAIN_FIELD, P_PM_RANGE_FIELD</code>.
     * 
     * @return this object's validity.
     */
    public Validity getValidity()
    {
        // Gathers reasons from both properties with no early exit, domain field first. A binding
        // whose domain field is a resource and whose range field is untyped ends with a
        // NOT_A_LITERAL reason and a NO_TYPE reason.
        Validity aux = new Validity();
        for (InvalidityReason ir : getDomainFieldInvalidityReasons())
        {
            aux.addInvalidityReason(ir);
        }
        for (InvalidityReason ir : getRangeFieldInvalidityReasons())
        {
            aux.addInvalidityReason(ir);
        }
        return aux;
    }
}
