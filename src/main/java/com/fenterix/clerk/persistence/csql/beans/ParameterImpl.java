/*
 * Exposes a graph node as a query parameter bean with three properties stored as triples in the
 * model: a name, an is-string-value flag and an optional flag. The flag setters replace any
 * earlier triples with one xsd:boolean literal, whereas the name can hold several xsd:string
 * literals through addName and the collection form of setName. Each property has a boolean check
 * that stops at the first bad value and a reason method that reports every bad value. isValid and
 * getValidity combine these over all three properties.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractParameter;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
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

public class ParameterImpl extends AbstractParameter {
	
	/**
	 * Lists this parameter class together with the type classes of the four interfaces Parameter
	 * extends besides RdfBean, so the bean is associated with each of them; the set is
	 * unmodifiable.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(new URIRef[] {R2bHelper.C_CSQL_PARAMETER, R2bHelper.C_CRE_HAS_IS_STRING_VALUE, R2bHelper.C_COMMONS_HAS_NAME, R2bHelper.C_CSQL_HAS_OPTIONAL, R2bHelper.C_CSQL_SECOND_ARGUMENT})));

	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_PARAMETER;
	

	public ParameterImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	public ParameterImpl(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	@Override
	public Set<URIRef> getAssociatedTypes() {
		return ASSOCIATED_TYPES;
	}

	@Override
	public URIRef getOneAssociatedType() {
		return ONE_ASSOCIATED_TYPE;
	}

	@Override
	public void setName(String pName) {
		removeTriples(R2bHelper.P_COMMONS_NAME);
		// Replaces all existing names with this single one, whereas addName appends.
		getModel().add(new Triple[] {newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING)});
	}

	@Override
	public void setName(Collection<String> pName) {
		// Clears first, so afterwards the names are exactly the given ones; an empty collection
		// leaves no name at all.
		removeName();
		for (String aux : pName) {
			addName(aux);
		}
	}

	@Override
	public void addName(String pName) {
		// No removal happens here, so repeated calls build up a multi-valued name.
		getModel().add(new Triple[] {newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING)});
	}

	@Override
	public void removeName(String pName) {
		// Targets the name triple built from this string as an xsd:string literal; other names
		// stay.
		removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
	}

	@Override
	public void removeName() {
		removeTriples(R2bHelper.P_COMMONS_NAME);
	}

	@Override
	public Collection<String> getName() {
		Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
		// A HashSet, so equal names collapse into one and the order of the returned names is not
		// defined.
		Collection<String> values = new HashSet<>(literals.size());
		for (Element literal : literals) {
			// Non-literal values are skipped here rather than failing; isNameValid and
			// getNameInvalidityReasons are where they are reported.
			if (literal.isLiteral()) {
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}

	@Override
	public String getOneName() {
		Collection<String> all = getName();
		if (all.isEmpty()) {
			return null;
		} else {
			// With several names, which one is returned depends on HashSet iteration order, so
			// callers cannot rely on getting a particular one.
			return all.iterator().next();
		}
	}

	@Override
	public boolean hasName() {
		// True for any name triple, whether or not its value is valid.
		return (getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME)));
	}

	@Override
	public boolean isNameValid() {
		// An absent name passes, because only values that are present are checked.
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		boolean result = true;
		for (Element value : values) {
			if (! value.isLiteral()) {
				result = false;
			} else {
				// Each value must be a literal with datatype xsd:string and a lexical form the
				// mappings accept; the first failure ends the loop.
				if ((! value.asLiteral().hasDatatype()) || (! XSD.STRING.equals(value.asLiteral().getDatatype())) || (! getDtMappings().isValid(value.asLiteral()))) {
					result = false;
				}
			}
			if (result == false) {
				break;
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getNameInvalidityReasons() {
		// Reports one violation per bad value. The checks run in this order: is it a literal, does
		// it have a datatype, is that datatype xsd:string, is its lexical form valid. Only the
		// first failing check is kept, so for example a literal without a datatype gets NO_TYPE.
		Collection<InvalidityReason> reasons = new HashSet<>(3);
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		boolean result = true;
		for (Element value : values) {
			if (! value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			} else {
				LiteralRangeViolationType type = null;
				if (! value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (! XSD.STRING.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (! getDtMappings().isValid(value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, type));
					continue;
				}
			}
		}
		return reasons;
	}

	@Override
	public void setIsStringValue(Boolean pIsStringValue) {
		removeTriples(R2bHelper.P_CRE_IS_STRING_VALUE);
		// Removes earlier values first, so at most one is-string-value triple written here
		// remains.
		getModel().add(new Triple[] {newTriple(R2bHelper.P_CRE_IS_STRING_VALUE, pIsStringValue, XSD.BOOLEAN)});
	}

	@Override
	public Boolean getIsStringValue() {
		Element aux = getValue(R2bHelper.P_CRE_IS_STRING_VALUE);
		// Null when absent; otherwise the literal's lexical value is mapped to a Boolean as
		// xsd:boolean.
		return ((aux == null) ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN));
	}

	@Override
	public void removeIsStringValue() {
		removeTriples(R2bHelper.P_CRE_IS_STRING_VALUE);
	}

	@Override
	public boolean hasIsStringValue() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_IS_STRING_VALUE));
	}

	@Override
	public boolean isIsStringValueValid() {
		Collection<Element> values = getValues(R2bHelper.P_CRE_IS_STRING_VALUE);
		boolean result = true;
		for (Element value : values) {
			if (! value.isLiteral()) {
				result = false;
			} else {
				// These are the same three literal checks as for the name, but against
				// xsd:boolean.
				if ((! value.asLiteral().hasDatatype()) || (! XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) || (! getDtMappings().isValid(value.asLiteral()))) {
					result = false;
				}
			}
			if (result == false) {
				break;
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getIsStringValueInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_IS_STRING_VALUE);
		boolean result = true;
		for (Element value : values) {
			if (! value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_STRING_VALUE, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			} else {
				LiteralRangeViolationType type = null;
				// For example, a value typed xsd:integer does have a datatype, but not
				// xsd:boolean, so it is reported as WRONG_TYPE.
				if (! value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (! XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (! getDtMappings().isValid(value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_STRING_VALUE, value, XSD.BOOLEAN, type));
					continue;
				}
			}
		}
		return reasons;
	}

	@Override
	public void setOptional(Boolean pOptional) {
		removeTriples(R2bHelper.P_CSQL_OPTIONAL);
		// Replaces any earlier optional flag with a single xsd:boolean literal.
		getModel().add(new Triple[] {newTriple(R2bHelper.P_CSQL_OPTIONAL, pOptional, XSD.BOOLEAN)});
	}

	@Override
	public Boolean getOptional() {
		Element aux = getValue(R2bHelper.P_CSQL_OPTIONAL);
		return ((aux == null) ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN));
	}

	@Override
	public void removeOptional() {
		removeTriples(R2bHelper.P_CSQL_OPTIONAL);
	}

	@Override
	public boolean hasOptional() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_OPTIONAL));
	}

	@Override
	public boolean isOptionalValid() {
		// An absent optional flag counts as valid, since the loop only inspects present values.
		Collection<Element> values = getValues(R2bHelper.P_CSQL_OPTIONAL);
		boolean result = true;
		for (Element value : values) {
			if (! value.isLiteral()) {
				result = false;
			} else {
				if ((! value.asLiteral().hasDatatype()) || (! XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) || (! getDtMappings().isValid(value.asLiteral()))) {
					result = false;
				}
			}
			if (result == false) {
				break;
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getOptionalInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<>(3);
		Collection<Element> values = getValues(R2bHelper.P_CSQL_OPTIONAL);
		boolean result = true;
		for (Element value : values) {
			if (! value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_OPTIONAL, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			} else {
				LiteralRangeViolationType type = null;
				if (! value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (! XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (! getDtMappings().isValid(value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_OPTIONAL, value, XSD.BOOLEAN, type));
					continue;
				}
			}
		}
		return reasons;
	}

	@Override
	protected Collection<URIRef> getRestrictedProperties() {
		// No properties are restricted for this bean; the returned empty set is immutable.
		return Collections.emptySet();
	}

	@Override
	public boolean isValid() {
		// Short-circuits from left to right: name, then is-string-value, then optional.
		return (isNameValid() && isIsStringValueValid() && isOptionalValid());
	}

	@Override
	public Validity getValidity() {
		// Gathers the reasons from all three properties without stopping, adding them in the order
		// name, is-string-value, optional.
		Validity validity = new Validity();
		for (InvalidityReason reason : getNameInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getIsStringValueInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getOptionalInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		return validity;
	}

}
