/*
 * Exposes a literal constant node of an RDF model as a Java bean. Each property is read and
 * written as triples whose subject is the bean's identity, and values are converted through the
 * datatype mappings. Validation walks every stored value of a property and reports those that are
 * not well-formed literals of the expected XSD type. isValid and getValidity combine the checks
 * for the literal and is-string-value properties.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractLiteralConstant;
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

/**
 * Bean for a literal constant: its "literal" value, stored as an xsd:string literal, and the
 * "has is-string-value" flag, stored as an xsd:boolean literal.
 */
public class LiteralConstantImpl extends AbstractLiteralConstant {

    /**
     * The RDF classes this bean answers to: the literal constant class and the classes of the two
     * interfaces it extends.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES =
        Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(
            R2bHelper.C_CSQL_LITERAL_CONSTANT, R2bHelper.C_CRE_HAS_IS_STRING_VALUE, R2bHelper.C_CSQL_SECOND_ARGUMENT)));

    /**
     * The single class reported when only one type is asked for.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_LITERAL_CONSTANT;

    public LiteralConstantImpl(final RdfBeanSpace pBeanSpace, final Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    public LiteralConstantImpl(final RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

    public Set<URIRef> getAssociatedTypes() {
        return ASSOCIATED_TYPES;
    }

    public URIRef getOneAssociatedType() {
        return ONE_ASSOCIATED_TYPE;
    }


    /**
     * Removing first keeps a single value on the subject.
     */
    public void setLiteral(final String pLiteral) {
        removeTriples(R2bHelper.P_CSQL_LITERAL);
        getModel().add(newTriple(R2bHelper.P_CSQL_LITERAL, pLiteral, XSD.STRING));
    }

    public String getLiteral() {
        final Element aux = getValue(R2bHelper.P_CSQL_LITERAL);
        // getValue yields one stored value or null, and its lexical form is turned into a Java
        // String through the xsd:string mapping.
        return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }

    public void removeLiteral() {
        removeTriples(R2bHelper.P_CSQL_LITERAL);
    }

    public boolean hasLiteral() {
        // True as soon as any triple with this subject and predicate exists, whatever its object
        // is, so a value that fails validation still counts.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_LITERAL));
    }

    public boolean isLiteralValid() {
        return getLiteralInvalidityReasons().isEmpty();
    }

    public Collection<InvalidityReason> getLiteralInvalidityReasons() {
        return getLiteralReasons(R2bHelper.P_CSQL_LITERAL, XSD.STRING);
    }

    public void setIsStringValue(final Boolean pIsStringValue) {
        removeTriples(R2bHelper.P_CRE_IS_STRING_VALUE);
        // Uses the same replace-then-add order as setLiteral, but writes the value as an
        // xsd:boolean literal.
        getModel().add(newTriple(R2bHelper.P_CRE_IS_STRING_VALUE, pIsStringValue, XSD.BOOLEAN));
    }

    public Boolean getIsStringValue() {
        final Element aux = getValue(R2bHelper.P_CRE_IS_STRING_VALUE);
        return aux == null ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }

    public void removeIsStringValue() {
        removeTriples(R2bHelper.P_CRE_IS_STRING_VALUE);
    }

    public boolean hasIsStringValue() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_IS_STRING_VALUE));
    }

    public boolean isIsStringValueValid() {
        return getIsStringValueInvalidityReasons().isEmpty();
    }

    public Collection<InvalidityReason> getIsStringValueInvalidityReasons() {
        return getLiteralReasons(R2bHelper.P_CRE_IS_STRING_VALUE, XSD.BOOLEAN);
    }

    private Collection<InvalidityReason> getLiteralReasons(final URIRef pProperty, final URIRef pType) {
        // Each value is checked in turn, and only its first failing check is recorded. A resource
        // object gives NOT_A_LITERAL, an untyped literal NO_TYPE, a literal of another datatype
        // WRONG_TYPE, and one the mappings reject WRONG_LEXICAL_REPRESENTATION. For example, the
        // literal property holding "true" typed xsd:boolean yields WRONG_TYPE against xsd:string.
        // With no stored value the set is empty.
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        for (final Element value : getValues(pProperty)) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(pProperty, value, pType, LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype()) type = LiteralRangeViolationType.NO_TYPE;
            else if (!pType.equals(value.asLiteral().getDatatype()))
                type = LiteralRangeViolationType.WRONG_TYPE;
            else if (!getDtMappings().isValid(value.asLiteral()))
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            if (type != null)
                reasons.add(new LiteralRangeViolation(pProperty, value, pType, type));
        }
        return reasons;
    }

    /**
     * No property of this bean is restricted, so an empty set is returned.
     */
    protected Collection<URIRef> getRestrictedProperties() {
        return Collections.emptySet();
    }

    public boolean isValid() {
        // This check stops at the literal when that one fails, whereas getValidity gathers the
        // reasons of both properties.
        return isLiteralValid() && isIsStringValueValid();
    }

    public Validity getValidity() {
        final Validity validity = new Validity();
        for (final InvalidityReason reason : getLiteralInvalidityReasons()) validity.addInvalidityReason(reason);
        for (final InvalidityReason reason : getIsStringValueInvalidityReasons()) validity.addInvalidityReason(reason);
        return validity;
    }
}
