// Stand-in for the maker's library com.fenterix.project (design-project model): working replacement written from the
// callers (scomp/deploy, WsService, ProjectMetadataGenerator). r2b enum of the
// pr:Format individuals, the pattern of the generated clerk enums (e.g. csql ExpressionOperationEnum).
package com.fenterix.project.beans;

import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.RDF;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.EnumUtils;
import com.fenterix.sw.tools.r2b.RdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.tools.r2b.Validity;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

/**
 * The document formats: each constant is the individual pr:&lt;NAME&gt; of class pr:Format.
 */
public enum FormatEnum implements RdfBean {
	MODEL, GENERATED_MODEL, CSQL, PF, VIEW, WSDL, BPMN_WF, BPMN_COLLABORATION, CONF, CONSTANTS, DESKTOP, DOCX, ODT, ED, PERMISSION;

	private static final Set<URIRef> ASSOCIATED_TYPES = Collections.singleton(R2bHelper.C_PR_FORMAT);

	private final URIRef _identity;

	private final Set<Triple> _triples;

	FormatEnum() {
		_identity = new URIRef(R2bHelper.NS_PR, name());
		_triples = Collections.<Triple> singleton(new BasicTriple(_identity, RDF.TYPE, R2bHelper.C_PR_FORMAT));
	}

	/** @return the format whose individual is pIdentity, or null */
	public static FormatEnum valueOf(Element pIdentity) {
		for (FormatEnum f : values()) {
			if (f._identity.equals(pIdentity)) {
				return f;
			}
		}
		return null;
	}

	@Override
	public Element getIdentity() {
		return _identity;
	}

	@Override
	public Set<URIRef> getAssociatedTypes() {
		return ASSOCIATED_TYPES;
	}

	@Override
	public URIRef getOneAssociatedType() {
		return R2bHelper.C_PR_FORMAT;
	}

	@Override
	public boolean hasJustOneType() {
		return true;
	}

	@Override
	public Set<Triple> getTriples() {
		return _triples;
	}

	@Override
	public void add(Element pProperty, Element pValue) {
		illegalModificationAttempt();
	}

	@Override
	public void add(Element pProperty, RdfBean pValue) {
		illegalModificationAttempt();
	}

	@Override
	public void add(URIRef pProperty, RdfBean pValue) {
		illegalModificationAttempt();
	}

	@Override
	public void add(URIRef pProperty, Literal pValue) {
		illegalModificationAttempt();
	}

	@Override
	public void remove(Element pProperty, Element pValue) {
		illegalModificationAttempt();
	}

	@Override
	public void remove(Element pProperty, RdfBean pValue) {
		illegalModificationAttempt();
	}

	@Override
	public Collection<Element> get(Element pProperty) {
		return EnumUtils.get(_triples, _identity, pProperty);
	}

	@Override
	public boolean copyInto(RdfBeanSpace pSpace) {
		return pSpace.getModel().add(_triples);
	}

	@Override
	public boolean moveInto(RdfBeanSpace pSpace) {
		throw new UnsupportedOperationException("Property values of individuals cannot be modified");
	}

	@Override
	public boolean delete() {
		throw new UnsupportedOperationException("Property values of individuals cannot be modified");
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public RdfBeanSpace getSpace() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Validity getValidity() {
		return new Validity();
	}

	private static void illegalModificationAttempt() {
		throw new UnsupportedOperationException("Property values of individuals cannot be modified");
	}
}
