/*
 * Binds the has-datatype-range concept to an RDF model: each accessor reads or writes triples
 * whose subject is this bean's identity and whose predicate is the datatype-range property, with
 * values stored as xsd:string literals. The setter replaces every existing value, but a model
 * filled elsewhere may still hold several or ill-typed values, which the validation methods
 * detect; isValid and getValidity rest only on that one property's checks.
 */
package com.fenterix.clerk.persistence.csql.beans.cre;

import com.fenterix.clerk.persistence.csql.beans.cre.custom.AbstractHasDatatypeRange;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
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

public class HasDatatypeRangeImpl extends AbstractHasDatatypeRange {

    /**
     * Holds just the one class and is wrapped unmodifiable, so getAssociatedTypes can hand out the
     * shared static set directly.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES =
        Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(
            R2bHelper.C_CRE_HAS_DATATYPE_RANGE)));

    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CRE_HAS_DATATYPE_RANGE;

    public HasDatatypeRangeImpl(final RdfBeanSpace pBeanSpace, final Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    public HasDatatypeRangeImpl(final RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

    public Set<URIRef> getAssociatedTypes() {
        return ASSOCIATED_TYPES;
    }

    public URIRef getOneAssociatedType() {
        return ONE_ASSOCIATED_TYPE;
    }


    /**
     * Removing first turns the add into a replace; without it each call would leave one more
     * value, and getDatatypeRange could return any of them.
     */
    public void setDatatypeRange(final String pDatatypeRange) {
        removeTriples(R2bHelper.P_CRE_DATATYPE_RANGE);
        getModel().add(newTriple(R2bHelper.P_CRE_DATATYPE_RANGE, pDatatypeRange, XSD.STRING));
    }

    public String getDatatypeRange() {
        final Element aux = getValue(R2bHelper.P_CRE_DATATYPE_RANGE);
        // Returns null when no value exists; otherwise the literal's lexical value is converted to
        // Java through the xsd:string mapping.
        return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }

    public void removeDatatypeRange() {
        removeTriples(R2bHelper.P_CRE_DATATYPE_RANGE);
    }

    /**
     * Matches subject and predicate with any object, so this is true even when the only value is
     * one that isDatatypeRangeValid rejects.
     */
    public boolean hasDatatypeRange() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_DATATYPE_RANGE));
    }

    /**
     * No values counts as valid; the loop stops at the first value that is not a literal, lacks a
     * datatype, has a datatype other than xsd:string, or fails the lexical check.
     */
    public boolean isDatatypeRangeValid() {
        final Collection<Element> values = getValues(R2bHelper.P_CRE_DATATYPE_RANGE);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                    !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral()))
                result = false;
            if (!result) break;
        }
        return result;
    }

    /**
     * Unlike the boolean check, this visits every value and records one reason per bad value for
     * its first failing test; e.g. a literal typed xsd:int yields WRONG_TYPE and is never checked
     * lexically.
     */
    public Collection<InvalidityReason> getDatatypeRangeInvalidityReasons() {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        final Collection<Element> values = getValues(R2bHelper.P_CRE_DATATYPE_RANGE);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_DATATYPE_RANGE, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype()) type = LiteralRangeViolationType.NO_TYPE;
            else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
                type = LiteralRangeViolationType.WRONG_TYPE;
            else if (!getDtMappings().isValid(value.asLiteral()))
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            if (type != null)
                reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_DATATYPE_RANGE, value, XSD.STRING, type));
        }
        return reasons;
    }

    /**
     * No properties are restricted for this concept.
     */
    protected Collection<URIRef> getRestrictedProperties() {
        return Collections.emptySet();
    }

    public boolean isValid() {
        return isDatatypeRangeValid();
    }

    /**
     * Builds a fresh Validity from the reason list, so an empty Validity means every value passed.
     */
    public Validity getValidity() {
        final Validity validity = new Validity();
        for (final InvalidityReason reason : getDatatypeRangeInvalidityReasons()) validity.addInvalidityReason(reason);
        return validity;
    }
}
