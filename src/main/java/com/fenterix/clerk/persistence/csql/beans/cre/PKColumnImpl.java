/*
 * Stores the names of a cre:PKColumn as xsd:string literals under the commons name property of
 * this bean's identity. Name is multi-valued: the setters replace the whole set, addName appends,
 * removeName drops one value or all, and getName gathers the literal values back as strings.
 * Validity depends only on the name values.
 */
package com.fenterix.clerk.persistence.csql.beans.cre;

import com.fenterix.clerk.persistence.csql.beans.cre.custom.AbstractPKColumn;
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

public class PKColumnImpl extends AbstractPKColumn {

    /**
     * Only the PKColumn class, wrapped unmodifiable so the shared set can be returned directly.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES =
            Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(
                    R2bHelper.C_CRE_PK_COLUMN)));

    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CRE_PK_COLUMN;

    public PKColumnImpl(final RdfBeanSpace pBeanSpace, final Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    public PKColumnImpl(final RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

    public Set<URIRef> getAssociatedTypes() {
        return ASSOCIATED_TYPES;
    }

    public URIRef getOneAssociatedType() {
        return ONE_ASSOCIATED_TYPE;
    }


    /**
     * Clears all names before adding, so the column ends up with exactly this one name.
     */
    public void setName(final String pName) {
        removeTriples(R2bHelper.P_COMMONS_NAME);
        getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
    }

    /**
     * Clears first, then adds each entry; an empty collection leaves no names, and a null
     * collection throws NullPointerException only after the old names were removed.
     */
    public void setName(final Collection<String> pName) {
        removeName();
        for (final String aux : pName) addName(aux);
    }

    /**
     * Adds without removing anything, so repeated calls with different strings accumulate names.
     */
    public void addName(final String pName) {
        getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
    }

    /**
     * Removes only the triple whose object is this string as an xsd:string literal; other names
     * stay.
     */
    public void removeName(final String pName) {
        removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
    }

    public void removeName() {
        removeTriples(R2bHelper.P_COMMONS_NAME);
    }

    /**
     * Non-literal values are skipped and equal strings collapse in the HashSet, so e.g. two
     * literals "id" plus one resource give a collection of size 1.
     */
    public Collection<String> getName() {
        final Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
        final Collection<String> values = new HashSet<String>(literals.size());
        for (final Element literal : literals)
            if (literal.isLiteral())
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
        return values;

    }

    /**
     * Takes the first element in the HashSet's iteration order, so with several names which one
     * comes back is not fixed; null when no value is a literal.
     */
    public String getOneName() {
        final Collection<String> all = getName();
        if (all.isEmpty()) return null;
        return all.iterator().next();
    }

    /**
     * True for any object under the name property, so it can be true while getName is empty, e.g.
     * when the only value is a resource.
     */
    public boolean hasName() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
    }

    /**
     * Empty counts as valid; stops at the first value that is not an xsd:string-typed literal with
     * a valid lexical form.
     */
    public boolean isNameValid() {
        final Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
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
     * Checks every value; each bad value contributes one reason for its first failed test, in the
     * order NOT_A_LITERAL, NO_TYPE, WRONG_TYPE, WRONG_LEXICAL_REPRESENTATION.
     */
    public Collection<InvalidityReason> getNameInvalidityReasons() {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        final Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype()) type = LiteralRangeViolationType.NO_TYPE;
            else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
                type = LiteralRangeViolationType.WRONG_TYPE;
            else if (!getDtMappings().isValid(value.asLiteral()))
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            if (type != null)
                reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, type));
        }
        return reasons;
    }

    protected Collection<URIRef> getRestrictedProperties() {
        return Collections.emptySet();
    }

    /**
     * Depends only on the name checks, so a column with no name at all is valid.
     */
    public boolean isValid() {
        return isNameValid();
    }

    public Validity getValidity() {
        final Validity validity = new Validity();
        for (final InvalidityReason reason : getNameInvalidityReasons()) validity.addInvalidityReason(reason);
        return validity;
    }
}
