/*
 * Defines the fixed individuals of cre:Visibility as enum constants that act as read-only RDF
 * beans. Each constant keeps its identity and a frozen set of triples built in the constructor;
 * reads go through that set, copyInto writes it into another space's model, and every method that
 * would modify the individual throws UnsupportedOperationException. Because neither constant is
 * given properties, their triple sets are empty and their validity is always empty.
 */
package com.fenterix.clerk.persistence.csql.beans.cre;

import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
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
 * This enumeration represents all the instances of cre:Visibility defined in the
 * CRE ontology
 */
public enum VisibilityEnum implements Visibility {

    /**
     * Empty property and value arrays give this individual no triples.
     */
    PUBLIC(R2bHelper.I_CRE_PUBLIC, new URIRef[0], new Element[0]),
    PRIVATE(R2bHelper.I_CRE_PRIVATE, new URIRef[0], new Element[0]);

    private static final Set<URIRef> ASSOCIATED_TYPES =
        Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            R2bHelper.C_CRE_VISIBILITY)));

    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CRE_VISIBILITY;

    /**
     * Set first in the constructor, before the triples are built, since each triple's subject
     * comes from getIdentity.
     */
    private Element _identity;
    private Set<Triple> _triples;
    /**
     * Enum constants are constructed before static fields like this and the type sets are
     * initialized, so the constructor must not read them.
     */
    private static DatatypeMappings DT_HELPER = DatatypeMappings.getInstance();

    VisibilityEnum(final URIRef pIdentity, 
                   final URIRef[] pProperties,
                   final Element[] pValues) {
        _identity = pIdentity;
        // Properties and values are parallel arrays paired by index, so a length mismatch makes
        // construction of the enum fail.
        if (pProperties.length != pValues.length)
        throw new IllegalArgumentException("Property/value length mismatch: " +
            pProperties.length + " vs. " + pValues.length);
        _triples = new HashSet<>(pProperties.length);
        // Walks backwards, but a HashSet keeps no order, so the direction has no effect on what
        // getTriples returns.
        for (int i=pProperties.length-1; i >= 0; i--)
            _triples.add(new BasicTriple(getIdentity(), pProperties[i], pValues[i]));
        // Makes the set read-only, which getTriples relies on since it hands out the field
        // directly.
        _triples = Collections.unmodifiableSet(_triples);
    }

    public Element getIdentity() { return _identity; }

    public Set<URIRef> getAssociatedTypes() { return ASSOCIATED_TYPES; }

    public URIRef getOneAssociatedType() { return ONE_ASSOCIATED_TYPE; }

    /**
     * True here because the type set holds one class.
     */
    public boolean hasJustOneType() { return getAssociatedTypes().size() == 1; }

    public Set<Triple> getTriples() { return _triples; }

    public void add(final Element pProperty, final Element pValue) {
        illegalModificationAttempt();
    }

    public void add(final Element pProperty, final RdfBean pRdfBean) {
        illegalModificationAttempt();
    }

    public void remove(final Element pElement, final Element pElement1) {
        illegalModificationAttempt();
    }

    public void remove(final Element pElement, final RdfBean pRdfBean) {
        illegalModificationAttempt();
    }

    /**
     * Reads from the frozen triples through EnumUtils, filtered by this identity and the given
     * property; for these constants the triple set is empty.
     */
    public Collection<Element> get(final Element pElement) {
        return EnumUtils.get(getTriples(), _identity, pElement);
    }

    public void add(final URIRef pProperty, final RdfBean pValue) {
        illegalModificationAttempt();
    }

    public void add(final URIRef pProperty, final Literal pValue) {
        illegalModificationAttempt();
    }

    /**
     * Adds this constant's triples to the target space's model and returns that model's add
     * result; the constant itself is unchanged.
     */
    public boolean copyInto(final RdfBeanSpace pRdfBeanSpace) {
        return pRdfBeanSpace.getModel().add(getTriples());
    }

    /**
     * Moving or deleting would change an individual, so both throw instead of returning false.
     */
    public boolean moveInto(final RdfBeanSpace pRdfBeanSpace) {
        throw new UnsupportedOperationException("Property values of individuals cannot be modified"); 
    }

    public boolean delete() {
        throw new UnsupportedOperationException("Property values of individuals cannot be modified"); 
    }

    public boolean isValid() { return true; }

    /**
     * An enum constant belongs to no bean space, so there is none to return.
     */
    public RdfBeanSpace getSpace() {
        throw new UnsupportedOperationException();
    }

    public Validity getValidity() { return new Validity(); }


    /**
     * Linear scan returning the first triple with the given predicate, or null when none matches.
     */
    private Triple findTriple(final Element pPredicate) {
        for (final Triple t : getTriples())
            if (pPredicate.equals(t.getPredicate()))
                return t;
        return null;
    }

    private void illegalModificationAttempt() {
        throw new UnsupportedOperationException(
            "Property values of individuals cannot be modified");
    }

    /**
     * Returns its argument so it can wrap an expression; throws IllegalArgumentException on null.
     */
    private static <T> T checkNonNull(final T t) {
        if (t == null) throw new IllegalArgumentException("Null not allowed");
        return t;
    }

}
