/*
 * Maps an index onto RDF triples whose subject is this bean's identity in the model from
 * getModel(), one predicate each for name, index properties, unique and add-primary-key.
 * Single-valued setters remove every triple for their predicate before adding the new one, while
 * the name property also supports adding and removing single values. Getters read stored values
 * back and turn literals into Java objects through getDtMappings(). Each property has a boolean
 * check that stops at the first bad value and a reasons method that reports every bad value, and
 * isValid and getValidity combine the four properties.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractIndex;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.LiteralRangeViolation;
import com.fenterix.sw.tools.r2b.LiteralRangeViolationType;
import com.fenterix.sw.tools.r2b.ObjectPropertyRangeViolation;
import com.fenterix.sw.tools.r2b.RdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.tools.r2b.Validity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class IndexImpl extends AbstractIndex {

	/**
	 * Types returned by getAssociatedTypes; wrapped as unmodifiable because the same static set is
	 * handed to every caller.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES = Collections
			.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(
					R2bHelper.C_PM_INDEX, R2bHelper.C_PM_HAS_UNIQUE)));

	/**
	 * Single type given by getOneAssociatedType, chosen from the members of ASSOCIATED_TYPES.
	 */
	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_INDEX;

	// #################################
	// ##########CONSTRUCTORS###########
	// #################################

	public IndexImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
		// Binds the bean to the given identity inside the given bean space.
		super(pBeanSpace, pIdentity);
	}

	public IndexImpl(RdfBeanSpace pBeanSpace) {
		// No identity is passed here, so identity handling is left to the superclass constructor.
		super(pBeanSpace);
	}

	// #################################
	// ########RDF BEAN METHODS#########
	// #################################
	public Set<URIRef> getAssociatedTypes() {
		return ASSOCIATED_TYPES;
	}

	public URIRef getOneAssociatedType() {
		return ONE_ASSOCIATED_TYPE;
	}

	// #################################
	// ###########GETTERS N SETTERS#####
	// #################################

	// Property:name
	public void setName(String pName) {
		// Removing first gives replace semantics, so the name holds just this value afterwards;
		// use addName to keep existing names.
		removeTriples(R2bHelper.P_COMMONS_NAME);
		getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
	}

	public void setName(Collection<String> pName) {
		// Clears all names, then adds each element in turn, so an empty collection leaves the
		// index with no name.
		removeName();
		for (String aux : pName) {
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

	public Collection<String> getName() {
		Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
		// Non-literal values are skipped silently, and the HashSet merges values that convert to
		// equal strings.
		Collection<String> values = new HashSet<String>(literals.size());
		for (Element literal : literals) {
			if (literal.isLiteral()) {
				values.add((String) getDtMappings().toJava(
						literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}

	/**
	 * Picks from a HashSet, so with several names the one returned is not predictable; null means
	 * no name is stored.
	 */
	public String getOneName() {
		Collection<String> all = getName();
		if (all.isEmpty()) {
			return null;
		}
		return all.iterator().next();
	}

	public boolean hasName() {
		// True when any triple with this predicate exists, whether or not its value is valid.
		return getModel().contains(
				MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
	}

	public boolean isNameValid() {
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		// Stays true when no name is stored, so an absent name counts as valid.
		boolean result = true;
		for (Element value : values) {
			// Checks run in order: literal, has a datatype, datatype is xsd:string, lexical form
			// accepted by the datatype mappings.
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype()
					|| (!XSD.STRING.equals(value.asLiteral().getDatatype()))
					|| !(getDtMappings().isValid(value.asLiteral()))) {
				result = false;
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	public Collection<InvalidityReason> getNameInvalidityReasons() {
		// Each bad value adds exactly one reason, for the first check it fails; a literal with no
		// datatype gets NO_TYPE even if its text is fine.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(
						R2bHelper.P_COMMONS_NAME, value, XSD.STRING,
						LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				LiteralRangeViolationType type = null;

				if (!value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(
							R2bHelper.P_COMMONS_NAME, value, XSD.STRING, type));
				}
			}
		}
		return reasons;
	}

	// Property:indexProperties

	@Override
	public void setIndexProperties(ListOrderElements pIndexProperties) {
		// Drops every earlier list link so only the new list object is attached.
		removeTriples(R2bHelper.P_PM_INDEX_PROPERTIES);

		getModel().add(
				newTriple(R2bHelper.P_PM_INDEX_PROPERTIES, pIndexProperties));
	}

	@Override
	public ListOrderElements getIndexProperties() {
		// With several stored lists, which one is returned depends on the order getValues yields;
		// null when none is stored.
		Collection values = getValues(ListOrderElements.class,
				R2bHelper.P_PM_INDEX_PROPERTIES);
		return values.isEmpty() ? null : (ListOrderElements) values.iterator()
				.next();
	}

	@Override
	public void removeIndexProperties() {
		removeTriples(R2bHelper.P_PM_INDEX_PROPERTIES);
	}

	@Override
	public boolean hasIndexProperties() {
		return getModel().contains(
				MutablePattern.newSP(getIdentity(),
						R2bHelper.P_PM_INDEX_PROPERTIES));
	}

	@Override
	public boolean isIndexPropertiesValid() {
		// A value passes only if the bean space resolves it to a bean whose class is
		// ListOrderElements or a subclass; an unresolved value or a thrown exception counts as
		// invalid.
		Collection<Element> values = getValues(R2bHelper.P_PM_INDEX_PROPERTIES);
		boolean result = true;
		for (Element value : values) {
			try {
				RdfBean aux = getSpace().get(value);
				if (aux != null) {
					result = ListOrderElements.class.isAssignableFrom(aux
							.getClass());
				} else {
					result = false;
				}
			} catch (Exception ex) {
				result = false;
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getIndexPropertiesInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_INDEX_PROPERTIES);
		boolean result = true;
		for (Element value : values) {
			// The value's RDF types are read before the lookup so each violation can report what
			// the value was typed as.
			Collection<Element> types = getModel().getTypes(value);
			try {
				RdfBean aux = getSpace().get(value);
				if (aux != null) {
					if (!ListOrderElements.class.isAssignableFrom(aux
							.getClass())) {
						reasons.add(new ObjectPropertyRangeViolation(
								R2bHelper.P_PM_INDEX_PROPERTIES, value,
								ListOrderElements.class, types));
					}
				} else {
					// A value the space cannot resolve to a bean is reported the same way as one
					// of the wrong class.
					reasons.add(new ObjectPropertyRangeViolation(
							R2bHelper.P_PM_INDEX_PROPERTIES, value,
							ListOrderElements.class, types));
				}
			} catch (Exception ex) {
				// Lookup failures are turned into a range violation instead of propagating to the
				// caller.
				reasons.add(new ObjectPropertyRangeViolation(
						R2bHelper.P_PM_INDEX_PROPERTIES, value,
						ListOrderElements.class, types));
			}
		}
		return reasons;
	}

	// Property:unique
	@Override
	public void setUnique(Boolean pUnique) {
		removeTriples(R2bHelper.P_PM_UNIQUE);
		// Stored as an xsd:boolean literal after all earlier values are removed.
		getModel().add(newTriple(R2bHelper.P_PM_UNIQUE, pUnique, XSD.BOOLEAN));

	}

	@Override
	public Boolean getUnique() {
		Element aux = getValue(R2bHelper.P_PM_UNIQUE);
		// Null when no value is stored; otherwise the literal text is converted to Boolean through
		// the datatype mappings.
		return aux == null ? null : (Boolean) getDtMappings().toJava(
				aux.asLiteral().getValue(), XSD.BOOLEAN);
	}

	@Override
	public void removeUnique() {
		removeTriples(R2bHelper.P_PM_UNIQUE);
	}

	@Override
	public boolean hasUnique() {
		return getModel().contains(
				MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_UNIQUE));
	}

	@Override
	public boolean isUniqueValid() {
		// Same checks as isNameValid, but the expected datatype is xsd:boolean.
		Collection<Element> values = getValues(R2bHelper.P_PM_UNIQUE);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype()
					|| (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))
					|| !(getDtMappings().isValid(value.asLiteral()))) {
				result = false;
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getUniqueInvalidityReasons() {
		// Reports one reason per bad value, using the same check order as getNameInvalidityReasons
		// with xsd:boolean expected.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_UNIQUE);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_UNIQUE,
						value, XSD.BOOLEAN,
						LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				LiteralRangeViolationType type = null;

				if (!value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.BOOLEAN
						.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(
							R2bHelper.P_PM_UNIQUE, value, XSD.BOOLEAN, type));
				}
			}
		}
		return reasons;
	}

	// Property: addPrimaryKey
	@Override
	public void setAddPrimaryKey(Boolean pAddPrimaryKey) {
		// Replace semantics as in setUnique: earlier values are removed before the new boolean
		// literal is added.
		removeTriples(R2bHelper.P_PM_ADD_PRIMARY_KEY);
		getModel().add(
				newTriple(R2bHelper.P_PM_ADD_PRIMARY_KEY, pAddPrimaryKey,
						XSD.BOOLEAN));
	}

	@Override
	public Boolean getAddPrimaryKey() {
		Element aux = getValue(R2bHelper.P_PM_ADD_PRIMARY_KEY);
		// Null when absent; otherwise the stored literal converted to Boolean.
		return aux == null ? null : (Boolean) getDtMappings().toJava(
				aux.asLiteral().getValue(), XSD.BOOLEAN);
	}

	@Override
	public void removeAddPrimaryKey() {
		removeTriples(R2bHelper.P_PM_ADD_PRIMARY_KEY);
	}

	@Override
	public boolean hasAddPrimaryKey() {
		return getModel().contains(
				MutablePattern.newSP(getIdentity(),
						R2bHelper.P_PM_ADD_PRIMARY_KEY));
	}

	@Override
	public boolean isAddPrimaryKeyValid() {
		// An empty value set is valid; the loop stops at the first value that is not a well-formed
		// xsd:boolean literal.
		Collection<Element> values = getValues(R2bHelper.P_PM_ADD_PRIMARY_KEY);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype()
					|| (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))
					|| !(getDtMappings().isValid(value.asLiteral()))) {
				result = false;
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getAddPrimaryKeyInvalidityReasons() {
		// Collects one reason per bad value instead of stopping, so callers see every problem.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_ADD_PRIMARY_KEY);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(
						R2bHelper.P_PM_ADD_PRIMARY_KEY, value, XSD.BOOLEAN,
						LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				LiteralRangeViolationType type = null;

				if (!value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.BOOLEAN
						.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(
							R2bHelper.P_PM_ADD_PRIMARY_KEY, value,
							XSD.BOOLEAN, type));
				}
			}
		}
		return reasons;
	}

	// #################################
	// ######AUXILIARY FUNCTIONS########
	// #################################

	protected Collection<URIRef> getRestrictedProperties() {
		// Index declares no restricted properties, so an empty immutable set is returned.
		return Collections.emptySet();

	}

	public boolean isValid() {
		// Short-circuits: properties are checked in the order name, index properties, unique,
		// add-primary-key, and later checks are skipped once one fails.
		return (isNameValid() && isIndexPropertiesValid() && isUniqueValid() && isAddPrimaryKeyValid());
	}

	public Validity getValidity() {
		// Unlike isValid, gathers reasons from all four properties without stopping, so an index
		// with no problems yields a Validity with no reasons added.
		Validity validity = new Validity();
		for (InvalidityReason reason : getNameInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getIndexPropertiesInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getUniqueInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getAddPrimaryKeyInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		return validity;
	}

}
