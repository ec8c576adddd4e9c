// Stand-in for the maker's library com.fenterix.commons (commons ontology beans): working replacement written from the
// callers; the same name handling as the generated clerk beans (e.g. csql ParameterImpl), on commons:name.
package com.fenterix.commons.beans;

import com.fenterix.commons.beans.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.LiteralRangeViolation;
import com.fenterix.sw.tools.r2b.LiteralRangeViolationType;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.tools.r2b.Validity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Bean of commons:HasName; also the base of other maker beans that carry names.
 */
public class HasNameImpl extends AbstractRdfBean implements HasName {

	private static final long serialVersionUID = 1L;

	private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(new URIRef[] { R2bHelper.C_COMMONS_HAS_NAME })));

	public HasNameImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	public HasNameImpl(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	@Override
	public Set<URIRef> getAssociatedTypes() {
		return ASSOCIATED_TYPES;
	}

	@Override
	public URIRef getOneAssociatedType() {
		return R2bHelper.C_COMMONS_HAS_NAME;
	}

	@Override
	public void setName(String pName) {
		removeTriples(R2bHelper.P_COMMONS_NAME);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING) });
	}

	@Override
	public void setName(Collection<String> pName) {
		removeName();
		for (String aux : pName) {
			addName(aux);
		}
	}

	@Override
	public void addName(String pName) {
		getModel().add(new Triple[] { newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING) });
	}

	@Override
	public void removeName(String pName) {
		removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
	}

	@Override
	public void removeName() {
		removeTriples(R2bHelper.P_COMMONS_NAME);
	}

	@Override
	public Collection<String> getName() {
		Collection<String> values = new LinkedHashSet<String>();
		for (Element literal : getValues(R2bHelper.P_COMMONS_NAME)) {
			if (literal.isLiteral()) {
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}

	@Override
	public String getOneName() {
		Collection<String> all = getName();
		return all.isEmpty() ? null : all.iterator().next();
	}

	@Override
	public boolean hasName() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
	}

	@Override
	public boolean isNameValid() {
		return getNameInvalidityReasons().isEmpty();
	}

	@Override
	public Collection<InvalidityReason> getNameInvalidityReasons() {
		return literalReasons(R2bHelper.P_COMMONS_NAME, XSD.STRING);
	}

	/** @return why the values of a datatype property are not valid literals of pDatatype (empty if they are) */
	protected Collection<InvalidityReason> literalReasons(URIRef pProperty, URIRef pDatatype) {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		for (Element value : getValues(pProperty)) {
			LiteralRangeViolationType type = null;
			if (!value.isLiteral()) {
				type = LiteralRangeViolationType.NOT_A_LITERAL;
			} else if (!value.asLiteral().hasDatatype()) {
				type = LiteralRangeViolationType.NO_TYPE;
			} else if (!pDatatype.equals(value.asLiteral().getDatatype())) {
				type = LiteralRangeViolationType.WRONG_TYPE;
			} else if (!getDtMappings().isValid(value.asLiteral())) {
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			if (type != null) {
				reasons.add(new LiteralRangeViolation(pProperty, value, pDatatype, type));
			}
		}
		return reasons;
	}

	@Override
	protected Collection<URIRef> getRestrictedProperties() {
		return Collections.emptySet();
	}

	@Override
	public boolean isValid() {
		return getValidity().getInvalidityReasons().isEmpty();
	}

	@Override
	public Validity getValidity() {
		Validity validity = new Validity();
		for (InvalidityReason reason : getNameInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		return validity;
	}
}
