/*
 * Fixed, read-only set of visibility individuals, each identified by a URIRef and carrying a set
 * of triples built at construction from parallel property and value arrays. Both constants pass
 * empty arrays, so their triple sets are empty. Getters return shared values. The add and remove
 * methods, moveInto, delete and getSpace all throw UnsupportedOperationException, while copyInto
 * only adds the stored triples to another space's model.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.helper.R2bHelper;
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

public enum VisibilityEnum implements Visibility {

	PRIVATE(R2bHelper.I_PM_PRIVATE, new URIRef[] {}, new Element[] {}),

	PUBLIC(R2bHelper.I_PM_PUBLIC, new URIRef[] {}, new Element[] {});

	/**
	 * Holds a single type, so every constant reports the same associated type and hasJustOneType
	 * always returns true.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES = Collections
			.unmodifiableSet(new HashSet<URIRef>(Arrays
					.asList(new URIRef[] { R2bHelper.C_PM_VISIBILITY })));

	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_VISIBILITY;

	private static DatatypeMappings DT_HELPER = DatatypeMappings.getInstance();

	private Element _identity;

	private Set<Triple> _triples;

	private VisibilityEnum(URIRef pIdentity, URIRef[] pProperties,
			Element[] pValues) {
		// Must be assigned before the triples are built, because each triple takes its subject
		// from getIdentity().
		_identity = pIdentity;

		// Verify property/value mapping
		if (pProperties.length != pValues.length)
			throw new IllegalArgumentException("Property/value length mismatch: " +
					pProperties.length + " vs. " + pValues.length);

		// Create triples
		_triples = new HashSet<Triple>(pProperties.length);
		// Walks the arrays from the last index down, pairing property i with value i; the order
		// does not matter because the triples go into a HashSet.
		for (int i = pProperties.length - 1; i >= 0; i--) {
			_triples.add(new BasicTriple(getIdentity(), pProperties[i],
					pValues[i]));
		}

		// Wrapped read-only after filling, so callers of getTriples cannot add or remove triples.
		_triples = Collections.unmodifiableSet(_triples);
	}

	@Override
	public Element getIdentity() {
		return _identity;
	}

	public java.util.Set<URIRef> getAssociatedTypes() {
		return ASSOCIATED_TYPES;
	}

	public URIRef getOneAssociatedType() {
		return ONE_ASSOCIATED_TYPE;
	}

	public boolean hasJustOneType() {
		return getAssociatedTypes().size() == 1;
	}

	@Override
	public Set<Triple> getTriples() {
		return _triples;
	}

	public void add(Element pProperty, Element pValue) {
		illegalModificationAttempt();
	}

	public void add(Element pProperty, RdfBean pRdfBean) {
		illegalModificationAttempt();
	}

	public void remove(Element pElement, Element pElement1) {
		illegalModificationAttempt();
	}

	public void remove(Element pElement, RdfBean pRdfBean) {
		illegalModificationAttempt();
	}

	/**
	 * Delegates to EnumUtils with this constant's triples and its identity as the subject to
	 * search under.
	 */
	public Collection<Element> get(Element pElement) {
		return EnumUtils.get(getTriples(), _identity, pElement);
	}

	public void add(URIRef pProperty, RdfBean pValue) {
		illegalModificationAttempt();
	}

	public void add(URIRef pProperty, Literal pValue) {
		illegalModificationAttempt();
	}

	/**
	 * Returns whatever the target model's add reports; with the empty triple sets of both
	 * constants, nothing is added.
	 */
	public boolean copyInto(RdfBeanSpace pSpace) {
		return pSpace.getModel().add(getTriples());
	}

	public boolean moveInto(RdfBeanSpace pSpace) {
		throw new UnsupportedOperationException(
				"Property values of individuals cannot be modified");
	}

	public boolean delete() {
		throw new UnsupportedOperationException(
				"Property values of individuals cannot be modified");
	}

	public boolean isValid() {
		return true;
	}

	public RdfBeanSpace getSpace() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Builds a new Validity on each call, consistent with isValid always being true.
	 */
	public Validity getValidity() {
		return new Validity();
	}

	private Triple findTriple(Element pPredicate) {
		for (Triple t : getTriples()) {
			if (pPredicate.equals(t.getPredicate()))
				return t;
		}
		return null;
	}

	private void illegalModificationAttempt() {
		throw new UnsupportedOperationException(
				"Property values of individuals cannot be modified");
	}

	@SuppressWarnings("unused")
	private static <T> T checkNonNull(T pObject) {
		if (pObject == null)
			throw new IllegalArgumentException("Null not allowed");
		return pObject;
	}
}
