/*
 * Stores a model element as RDF triples on its identity: design and runtime URI references read as
 * single strings, plus a name. Setters remove all old triples for their property before adding one
 * xsd:string literal. Validation checks each literal's datatype and lexical form. For the name
 * only, it also demands exactly one value, and the name is the only entry in the restricted
 * property list. isValid stops at the first failing property, while getValidity collects reasons
 * from all three.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractModelElement;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.tools.r2b.Cardinality;
import com.fenterix.sw.tools.r2b.InvalidCardinality;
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

public class ModelElementImpl extends AbstractModelElement {
	
	/**
	 * Holds only the model element type, wrapped unmodifiable so callers of getAssociatedTypes
	 * cannot change the shared set.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList( new URIRef[] {R2bHelper.C_PM_MODEL_ELEMENT} )));
	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_MODEL_ELEMENT;

	public ModelElementImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	public ModelElementImpl(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	public Set<URIRef> getAssociatedTypes() {
		return ASSOCIATED_TYPES;
	}

	public URIRef getOneAssociatedType() {
		return ONE_ASSOCIATED_TYPE;
	}

	@Override
	public void setDesignUriRef(String pDesignUriRef) {
		removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
		getModel().add(newTriple(R2bHelper.P_PM_DESIGN_URI_REF, pDesignUriRef, XSD.STRING));
	}

	@Override
	public String getDesignUriRef() {
		Element aux = getValue(R2bHelper.P_PM_DESIGN_URI_REF);
		return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}

	@Override
	public void removeDesignUriRef() {
		removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
	}

	@Override
	public boolean hasDesignUriRef() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_DESIGN_URI_REF));
	}

	@Override
	public boolean isDesignUriRefValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
		boolean result = true;
		for ( Element value : values ) {
			if ( !value.isLiteral() ) {
				result = false;
			} else if ( !value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral()) ) {
				result = false;
			}
			if ( !result ) {
				break;
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getDesignUriRefInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
		boolean result = true;
		for ( Element value : values ) {
			if ( !value.isLiteral() ) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_DESIGN_URI_REF, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}

			LiteralRangeViolationType type = null;
			if ( !value.asLiteral().hasDatatype() ) {
				type = LiteralRangeViolationType.NO_TYPE;
			} else if ( !XSD.STRING.equals(value.asLiteral().getDatatype()) ) {
				type = LiteralRangeViolationType.WRONG_TYPE;
			} else if ( !getDtMappings().isValid(value.asLiteral()) ) {
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			if ( type != null ) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_DESIGN_URI_REF, value, XSD.STRING, type));
			}
		}
		return reasons;
	}

	@Override
	public void setRuntimeUriRef(String pRuntimeUriRef) {
		removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
		getModel().add(newTriple(R2bHelper.P_PM_RUNTIME_URI_REF, pRuntimeUriRef, XSD.STRING));
	}

	@Override
	public String getRuntimeUriRef() {
		Element aux = getValue(R2bHelper.P_PM_RUNTIME_URI_REF);
		return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}

	@Override
	public void removeRuntimeUriRef() {
		removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
	}

	@Override
	public boolean hasRuntimeUriRef() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_RUNTIME_URI_REF));
	}

	@Override
	public boolean isRuntimeUriRefValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
		boolean result = true;
		for ( Element value : values ) {
			if ( !value.isLiteral() ) {
				result = false;
			} else if ( !value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral()) ) {
				result = false;
			}
			if ( !result ) {
				break;
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getRuntimeUriRefInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
		boolean result = true;
		for ( Element value : values ) {
			if ( !value.isLiteral() ) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}

			LiteralRangeViolationType type = null;
			if ( !value.asLiteral().hasDatatype() ) {
				type = LiteralRangeViolationType.NO_TYPE;
			} else if ( !XSD.STRING.equals(value.asLiteral().getDatatype()) ) {
				type = LiteralRangeViolationType.WRONG_TYPE;
			} else if ( !getDtMappings().isValid(value.asLiteral()) ) {
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			if ( type != null ) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING, type));
			}
		}
		return reasons;
	}

	public void setName(String pName) {
		removeTriples(R2bHelper.P_COMMONS_NAME);
		getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
	}

	/**
	 * Clears all names, then adds each element. An empty collection leaves zero names, which
	 * isNameValid then rejects.
	 */
	public void setName(Collection<String> pName) {
		removeName();
		for ( String aux : pName ) {
			addName(aux);
		}
	}

	public void addName(String pName) {
		getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
	}

	public void removeName(String pName) {
		removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
	}

	public void removeName() {
		removeTriples(R2bHelper.P_COMMONS_NAME);
	}

	/**
	 * Non-literal values are skipped. Equal strings collapse in the HashSet, so the returned size
	 * can be smaller than the number of name triples.
	 */
	public Collection<String> getName() {
		Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
		Collection<String> values = new HashSet<String>(literals.size());
		for ( Element literal : literals ) {
			if ( literal.isLiteral() ) {
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}

	/**
	 * Returns null with no name. With several names, the one returned follows HashSet iteration
	 * order.
	 */
	public String getOneName() {
		Collection<String> all = getName();
		if ( all.isEmpty() ) {
			return null;
		} else {
			return all.iterator().next();
		}
	}

	public boolean hasName() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
	}

	/**
	 * After the per-value checks pass, also requires exactly one name value. For example, no name
	 * gives a count of 0 and two names give 2, both false, while one valid xsd:string name gives
	 * true.
	 */
	public boolean isNameValid() {
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		boolean result = true;
		for ( Element value : values ) {
			if ( !value.isLiteral() ) {
				result = false;
			} else if ( !value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral()) ) {
				result = false;
			}
			if ( !result ) {
				break;
			}
		}
		// The count is checked only when every value passed, because a failed literal has already
		// decided the result.
		if ( result ) {
			int aux = values.size();
			result = aux == 1;
		}
		return result;
	}

	/**
	 * Reports literal problems per value and, separately, an InvalidCardinality of EXACT 1
	 * carrying the actual count. For example, two names where one lacks a datatype yield a NO_TYPE
	 * violation plus a cardinality reason with count 2.
	 */
	public Collection<InvalidityReason> getNameInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		boolean result = true;
		for ( Element value : values ) {
			if ( !value.isLiteral() ) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}

			LiteralRangeViolationType type = null;
			if ( !value.asLiteral().hasDatatype() ) {
				type = LiteralRangeViolationType.NO_TYPE;
			} else if ( !XSD.STRING.equals(value.asLiteral().getDatatype()) ) {
				type = LiteralRangeViolationType.WRONG_TYPE;
			} else if ( !getDtMappings().isValid(value.asLiteral()) ) {
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			if ( type != null ) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, type));
			}
		}
		int aux = values.size();
		if ( aux != 1 ) {
			reasons.add(new InvalidCardinality(R2bHelper.P_COMMONS_NAME, Cardinality.EXACT, 1, aux));
		}
		return reasons;
	}

	/**
	 * Lists the name property, the only property in this class with a cardinality rule.
	 */
	private static Collection<URIRef> RESTRICTED_PROPERTIES = Arrays.asList(new URIRef[]{R2bHelper.P_COMMONS_NAME});
	protected Collection<URIRef> getRestrictedProperties() {
		return RESTRICTED_PROPERTIES;
	}

	/**
	 * Short-circuits in the order design URI, runtime URI, name, so later properties are skipped
	 * after a failure.
	 */
	public boolean isValid() {
		return isDesignUriRefValid() && isRuntimeUriRefValid() && isNameValid();
	}

	/**
	 * Adds every reason from the three properties, in the same order as isValid, without stopping
	 * at the first failure.
	 */
	public Validity getValidity() {
		Validity validity = new Validity();
		for (InvalidityReason reason : getDesignUriRefInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getRuntimeUriRefInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getNameInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		return validity;
	}

}
