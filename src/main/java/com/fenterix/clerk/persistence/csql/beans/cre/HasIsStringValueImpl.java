/*
 * Binds the has-is-string-value concept to an RDF model, keeping its value as an xsd:boolean
 * literal on this bean's identity under the is-string-value property. Writing replaces all
 * existing values with one, reading converts one stored literal back to a Boolean, and the
 * validity methods inspect every stored value, since a model filled elsewhere may hold several or
 * mistyped ones.
 */
package com.fenterix.clerk.persistence.csql.beans.cre;

import com.fenterix.clerk.persistence.csql.beans.cre.custom.AbstractHasIsStringValue;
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

public class HasIsStringValueImpl extends AbstractHasIsStringValue {

    /**
     * A single-class set made unmodifiable so the static instance can be returned to callers as
     * is.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES =
        Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(
            R2bHelper.C_CRE_HAS_IS_STRING_VALUE)));

    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CRE_HAS_IS_STRING_VALUE;

    public HasIsStringValueImpl(final RdfBeanSpace pBeanSpace, final Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    public HasIsStringValueImpl(final RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

    public Set<URIRef> getAssociatedTypes() {
        return ASSOCIATED_TYPES;
    }

    public URIRef getOneAssociatedType() {
        return ONE_ASSOCIATED_TYPE;
    }


    /**
     * Clearing the old values first keeps the property single-valued; skipping it would let values
     * pile up and make the getter's pick ambiguous.
     */
    public void setIsStringValue(final Boolean pIsStringValue) {
        removeTriples(R2bHelper.P_CRE_IS_STRING_VALUE);
        getModel().add(newTriple(R2bHelper.P_CRE_IS_STRING_VALUE, pIsStringValue, XSD.BOOLEAN));
    }

    public Boolean getIsStringValue() {
        final Element aux = getValue(R2bHelper.P_CRE_IS_STRING_VALUE);
        // Null means no value is stored; otherwise the literal's lexical form goes through the
        // xsd:boolean mapping and is cast to Boolean.
        return aux == null ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }

    public void removeIsStringValue() {
        removeTriples(R2bHelper.P_CRE_IS_STRING_VALUE);
    }

    /**
     * Any object under this property makes this true, including a non-literal that the validity
     * checks reject.
     */
    public boolean hasIsStringValue() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_IS_STRING_VALUE));
    }

    /**
     * An empty value set is valid; the first value that is not a literal typed xsd:boolean with a
     * valid lexical form ends the loop with false.
     */
    public boolean isIsStringValueValid() {
        final Collection<Element> values = getValues(R2bHelper.P_CRE_IS_STRING_VALUE);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                    !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral()))
                result = false;
            if (!result) break;
        }
        return result;
    }

    /**
     * Reports every bad value rather than stopping at the first, each with the first test it
     * fails, checked in this order: NOT_A_LITERAL, NO_TYPE, WRONG_TYPE,
     * WRONG_LEXICAL_REPRESENTATION; e.g. a plain literal without datatype gives NO_TYPE.
     */
    public Collection<InvalidityReason> getIsStringValueInvalidityReasons() {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        final Collection<Element> values = getValues(R2bHelper.P_CRE_IS_STRING_VALUE);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_STRING_VALUE, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype()) type = LiteralRangeViolationType.NO_TYPE;
            else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))
                type = LiteralRangeViolationType.WRONG_TYPE;
            else if (!getDtMappings().isValid(value.asLiteral()))
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            if (type != null)
                reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_STRING_VALUE, value, XSD.BOOLEAN, type));
        }
        return reasons;
    }

    /**
     * This concept restricts no properties.
     */
    protected Collection<URIRef> getRestrictedProperties() {
        return Collections.emptySet();
    }

    public boolean isValid() {
        return isIsStringValueValid();
    }

    /**
     * Collects the reasons into a new Validity; no reasons leaves it empty.
     */
    public Validity getValidity() {
        final Validity validity = new Validity();
        for (final InvalidityReason reason : getIsStringValueInvalidityReasons()) validity.addInvalidityReason(reason);
        return validity;
    }
}
