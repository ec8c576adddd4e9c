/*
 * Wraps one RDF resource describing a legacy class and exposes its statements as typed Java
 * properties. Reads and writes go through the model, identity, space and datatype mappings
 * inherited from the base class. Every property has a setter, getter, remover, presence test, a
 * boolean validity check and a method that collects invalidity reasons. Literal properties are
 * checked against an XSD datatype; object properties are checked against a bean class. The name
 * property alone can hold several values, with add and per-value remove. isValid chains the twelve
 * boolean checks and stops at the first failure, while getValidity gathers every reason from every
 * property into one Validity.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractLegacyClass;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.tools.r2b.AllValuesFromViolation;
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

/**
 * The Class LegacyClassImpl.
 */
public class LegacyClassImpl extends AbstractLegacyClass {
	
	/** The associated types. */
	private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(
			Arrays.asList(new URIRef[] {R2bHelper.C_PM_LEGACY_CLASS, R2bHelper.C_PM_CLASS, R2bHelper.C_PM_HAS_NAMESPACE,
					R2bHelper.C_COMMONS_HAS_NAME, R2bHelper.C_PM_HAS_TABLE, R2bHelper.C_PM_MODEL_ELEMENT,
					R2bHelper.C_PM_HAS_PROPERTIES})));

	/** The one associated type. */
	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_LEGACY_CLASS;

	/**
	 * Instantiates a new legacy class impl.
	 * 
	 * @param pBeanSpace
	 *            the bean space
	 * @param pIdentity
	 *            the identity
	 */
	public LegacyClassImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
		// Delegates entirely to the base class; the accessors below reach the model, identity and
		// space only through inherited getters.
		super(pBeanSpace, pIdentity);
	}

	/**
	 * Instantiates a new legacy class impl.
	 * 
	 * @param pBeanSpace
	 *            the bean space
	 */
	public LegacyClassImpl(RdfBeanSpace pBeanSpace) {
		// Variant without an identity argument. It also defers wholly to the base class, so how
		// the identity is obtained is decided there.
		super(pBeanSpace);
	}

	/**
	 * Gets the associated types.
	 * 
	 * @return the associated types
	 */
	public Set<URIRef> getAssociatedTypes() {
		// Returns the shared unmodifiable set of seven type URIs built once in the static field.
		// Callers cannot alter it, and each call returns the same instance.
		return ASSOCIATED_TYPES;
	}

	/**
	 * Gets the one associated type.
	 * 
	 * @return the one associated type
	 */
	public URIRef getOneAssociatedType() {
		// The single type returned here is the legacy class type, which is also a member of the
		// associated types set.
		return ONE_ASSOCIATED_TYPE;
	}

	/**
	 * Set the value of the runtimeURIRef property.
	 * 
	 * @param pRuntimeUriRef
	 *            The value to set.
	 */
	public void setRuntimeUriRef(String pRuntimeUriRef) {
		// Clearing every triple of the predicate first makes this a replace, so repeated calls do
		// not pile up values. The new value is then stored as an xsd:string literal.
		removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
		getModel().add(new Triple[] {newTriple(R2bHelper.P_PM_RUNTIME_URI_REF, pRuntimeUriRef, XSD.STRING)});
	}

	/**
	 * Get the value of the runtimeURIRef property.
	 * 
	 * @return The value of the property.
	 */
	public String getRuntimeUriRef() {
		// getValue yields one element or null; null passes straight through, so an absent property
		// reads as null rather than as an empty string.
		Element element = getValue(R2bHelper.P_PM_RUNTIME_URI_REF);
		// The literal's lexical value is converted by the datatype mappings with xsd:string as the
		// target, and the cast relies on that mapping producing a String.
		return element == null ? null : (String) getDtMappings().toJava(element.asLiteral().getValue(), XSD.STRING);
	}

	/**
	 * Remove all the triples of the property "runtimeUriRef".
	 */
	public void removeRuntimeUriRef() {
		removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
	}

	/**
	 * Determine the existence of the property "runtimeUriRef" in the model.
	 * 
	 * @return True if the property exists.
	 */
	public boolean hasRuntimeUriRef() {
		// Matches on subject and predicate only, so any stored object counts, including one that
		// would fail isRuntimeUriRefValid.
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_RUNTIME_URI_REF));
	}

	/**
	 * Determines the validity of the values of the property "runtimeUriRef".
	 * 
	 * @return True if every value is a typed literal with the type
	 *         "xsd:string" and its lexical representation is correct.
	 */
	public boolean isRuntimeUriRefValid() {
		// An empty value set leaves result true, so an absent property counts as valid.
		Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
		boolean result = true;

		// Values are checked in iteration order and the loop stops at the first failing one; later
		// values are never examined.
		for (Element value : values) {
			// The tests are ordered: non-literal first, then missing datatype, datatype other than
			// xsd:string, and finally the lexical check by the mappings. For example, "abc" with
			// no datatype fails on the missing-datatype test before any comparison is made.
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}

			if (!result) {
				break;
			}
		}

		return result;
	}

	/**
	 * Returns the constraint violations for the property "runtimeUriRef".
	 * 
	 * @return The reasons for the invalidity of this property.
	 */
	public Collection<InvalidityReason> getRuntimeUriRefInvalidityReasons() {
		// The capacity of three is only a sizing hint. The set grows to hold one reason per
		// failing value, and equal reasons collapse as the HashSet requires.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
		boolean result = true;

		// Unlike the boolean check, every value is inspected, so the caller gets a reason for each
		// bad value.
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING,
						LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				// Only the first failing test is recorded per value, in the order missing
				// datatype, wrong datatype, bad lexical form. For example, a literal typed xsd:int
				// gives WRONG_TYPE, and its lexical form is never checked.
				LiteralRangeViolationType type = null;

				if (!value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}

				// A null type means the literal passed all three tests and contributes no reason.
				if (type != null) {
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING, type));
				}
			}
		}

		// An empty set means no value failed, which is exactly the case in which
		// isRuntimeUriRefValid returns true.
		return reasons;
	}

	/**
	 * Same replace semantics as the string setters, but the Boolean argument is written as an
	 * xsd:boolean literal.
	 */
	public void setMassiveDeleteAllowed(Boolean pMassiveDeleteAllowed) {
		removeTriples(R2bHelper.P_PM_MASSIVE_DELETE_ALLOWED);
		getModel().add(
				new Triple[] {newTriple(R2bHelper.P_PM_MASSIVE_DELETE_ALLOWED, pMassiveDeleteAllowed, XSD.BOOLEAN)});
	}

	/**
	 * An unset property yields null rather than false, so callers must check before unboxing or a
	 * NullPointerException follows.
	 */
	public Boolean getMassiveDeleteAllowed() {
		Element element = getValue(R2bHelper.P_PM_MASSIVE_DELETE_ALLOWED);
		return element == null ? null : (Boolean) getDtMappings().toJava(element.asLiteral().getValue(), XSD.BOOLEAN);
	}

	/**
	 * Removes every triple of this predicate; the getter then returns null.
	 */
	public void removeMassiveDeleteAllowed() {
		removeTriples(R2bHelper.P_PM_MASSIVE_DELETE_ALLOWED);
	}

	/**
	 * True as soon as any triple with this subject and predicate exists, whatever its value or
	 * datatype.
	 */
	public boolean hasMassiveDeleteAllowed() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_MASSIVE_DELETE_ALLOWED));
	}

	/**
	 * Same short-circuit scan as the runtimeUriRef check, with xsd:boolean as the required
	 * datatype. A value "true" typed xsd:string therefore fails on the datatype comparison.
	 */
	public boolean isMassiveDeleteAllowedValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_MASSIVE_DELETE_ALLOWED);
		boolean result = true;

		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}

			if (!result) {
				break;
			}
		}

		return result;
	}

	/**
	 * Builds one LiteralRangeViolation per failing value, with xsd:boolean as the expected range.
	 */
	public Collection<InvalidityReason> getMassiveDeleteAllowedInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_MASSIVE_DELETE_ALLOWED);
		boolean result = true;

		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_MASSIVE_DELETE_ALLOWED, value, XSD.BOOLEAN,
						LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				LiteralRangeViolationType type = null;

				// A literal typed xsd:boolean passes the datatype tests and reaches the lexical
				// check, where the datatype mappings decide whether its text is acceptable.
				if (!value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}

				if (type != null) {
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_MASSIVE_DELETE_ALLOWED, value, XSD.BOOLEAN,
							type));
				}
			}
		}

		return reasons;
	}

	/**
	 * Single-value form: it drops all names and stores one, so after setName("A") getName returns
	 * a set holding only "A".
	 */
	public void setName(String pName) {
		removeTriples(R2bHelper.P_COMMONS_NAME);
		getModel().add(new Triple[] {newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING)});
	}

	/**
	 * Replaces the whole set of names, and an empty collection leaves no names. The collection
	 * must be non-null, because the loop would throw only after the old names had already been
	 * removed.
	 */
	public void setName(Collection<String> pName) {
		removeName();

		for (String name : pName) {
			addName(name);
		}
	}

	/**
	 * Adds without removing anything. This, and the collection setter, are the only ways to hold
	 * several names at once.
	 */
	public void addName(String pName) {
		getModel().add(new Triple[] {newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING)});
	}

	/**
	 * Removes only the triple whose object is this string as an xsd:string literal; other names
	 * stay.
	 */
	public void removeName(String pName) {
		removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
	}

	public void removeName() {
		removeTriples(R2bHelper.P_COMMONS_NAME);
	}

	/**
	 * Collects into a HashSet sized to the number of stored values. Non-literal values are skipped
	 * rather than converted, equal strings collapse, and order is not preserved.
	 */
	public Collection<String> getName() {
		Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
		Collection<String> values = new HashSet<String>(literals.size());

		for (Element literal : literals) {
			if (literal.isLiteral()) {
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}

		return values;
	}

	/**
	 * With several names, the one returned depends on HashSet iteration order, so it is not
	 * stable. With no names, the result is null.
	 */
	public String getOneName() {
		Collection<String> all = getName();

		if (all.isEmpty()) {
			return null;
		}

		return all.iterator().next();
	}

	/**
	 * Counts any stored name triple, including non-literal ones that getName silently skips.
	 */
	public boolean hasName() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
	}

	/**
	 * Every name must be an xsd:string literal; one bad value among many makes the whole property
	 * invalid.
	 */
	public boolean isNameValid() {
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		boolean result = true;

		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}

			if (!result) {
				break;
			}
		}

		return result;
	}

	/**
	 * Each bad name yields its own reason, so two untyped names give two NO_TYPE violations.
	 */
	public Collection<InvalidityReason> getNameInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		boolean result = true;

		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING,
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
					reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, type));
				}
			}
		}

		return reasons;
	}

	/**
	 * Links this class to a table bean. Any previous table link is removed first, and the new
	 * triple is built from the bean itself rather than from a literal.
	 */
	public void setTable(Table pTable) {
		removeTriples(R2bHelper.P_PM_TABLE);
		getModel().add(new Triple[] {newTriple(R2bHelper.P_PM_TABLE, pTable)});
	}

	/**
	 * Asks the base class for the values as Table beans. It returns the first in the collection's
	 * iteration order, or null when none exist.
	 */
	public Table getTable() {
		@SuppressWarnings("unchecked")
		Collection<Table> values = getValues(Table.class, R2bHelper.P_PM_TABLE);
		return values.isEmpty() ? null : values.iterator().next();
	}

	public void removeTable() {
		removeTriples(R2bHelper.P_PM_TABLE);
	}

	public boolean hasTable() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_TABLE));
	}

	/**
	 * Validation runs in two passes. The first resolves each value to a bean in the space and
	 * requires its class to be Table or a subclass; a missing bean or any exception during lookup
	 * makes the result invalid.
	 */
	public boolean isTableValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_TABLE);
		boolean result = true;

		for (Element value : values) {
			try {
				RdfBean bean = getSpace().get(value);

				if (bean != null) {
					result = Table.class.isAssignableFrom(bean.getClass());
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

		// The second pass runs only if every value resolved to a Table. It then fetches each value
		// under the legacy class table type and requires a LegacyClassTable, the all-values-from
		// restriction on the table predicate. A value whose bean is a Table but is not a
		// LegacyClassTable under that type passes the first pass and fails here.
		if (result) {
			for (Element value : values) {
				if (!(getSpace().get(value, R2bHelper.C_PM_LEGACY_CLASS_TABLE) instanceof LegacyClassTable)) {
					result = false;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Mirrors isTableValid but collects reasons. Each value failing the Table class check gets an
	 * ObjectPropertyRangeViolation carrying the value's types from the model.
	 */
	public Collection<InvalidityReason> getTableInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_TABLE);
		boolean result = true;

		for (Element value : values) {
			// Types are read before the lookup, so they are available for the reason even when the
			// lookup throws.
			Collection<Element> types = getModel().getTypes(value);

			try {
				RdfBean bean = getSpace().get(value);

				if (bean != null) {
					if (!Table.class.isAssignableFrom(bean.getClass())) {
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_TABLE, value, Table.class, types));
					}
				} else {
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_TABLE, value, Table.class, types));
				}
			} catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_TABLE, value, Table.class, types));
			}
		}

		// result is never cleared in the first loop here, so the all-values-from pass always runs,
		// even when some values have already produced range violations.
		if (result) {
			for (Element value : values) {
				if (!(getSpace().get(value, R2bHelper.C_PM_LEGACY_CLASS_TABLE) instanceof LegacyClassTable)) {
					result = false;
					break;
				}
			}
		}

		// At most one AllValuesFromViolation is added for the whole property, however many values
		// break the restriction; two offending tables still give one such reason.
		if (!result) {
			reasons.add(new AllValuesFromViolation(R2bHelper.P_PM_TABLE, LegacyClassTable.class));
		}

		return reasons;
	}

	/**
	 * Stores the internal-class flag as xsd:boolean, replacing any earlier value.
	 */
	public void setInternalClass(Boolean pInternalClass) {
		removeTriples(R2bHelper.P_PM_INTERNAL_CLASS);
		getModel().add(new Triple[] {newTriple(R2bHelper.P_PM_INTERNAL_CLASS, pInternalClass, XSD.BOOLEAN)});
	}

	/**
	 * Null means unset, not false; an unboxing caller must test for it first.
	 */
	public Boolean getInternalClass() {
		Element element = getValue(R2bHelper.P_PM_INTERNAL_CLASS);
		return element == null ? null : (Boolean) getDtMappings().toJava(element.asLiteral().getValue(), XSD.BOOLEAN);
	}

	public void removeInternalClass() {
		removeTriples(R2bHelper.P_PM_INTERNAL_CLASS);
	}

	public boolean hasInternalClass() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_INTERNAL_CLASS));
	}

	/**
	 * Short-circuit xsd:boolean check; a property with no values counts as valid.
	 */
	public boolean isInternalClassValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_INTERNAL_CLASS);
		boolean result = true;

		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}

			if (!result) {
				break;
			}
		}

		return result;
	}

	/**
	 * One reason per failing value, with xsd:boolean as the expected range.
	 */
	public Collection<InvalidityReason> getInternalClassInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_INTERNAL_CLASS);
		boolean result = true;

		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_INTERNAL_CLASS, value, XSD.BOOLEAN,
						LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				LiteralRangeViolationType type = null;

				if (!value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}

				if (type != null) {
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_INTERNAL_CLASS, value, XSD.BOOLEAN, type));
				}
			}
		}

		return reasons;
	}

	/**
	 * Stores the business class as a single xsd:string literal, discarding the old value first.
	 */
	public void setBusinessClass(String pBusinessClass) {
		removeTriples(R2bHelper.P_PM_BUSINESS_CLASS);
		getModel().add(new Triple[] {newTriple(R2bHelper.P_PM_BUSINESS_CLASS, pBusinessClass, XSD.STRING)});
	}

	/**
	 * Null when no business class triple exists; otherwise the literal is converted through the
	 * string mapping.
	 */
	public String getBusinessClass() {
		Element element = getValue(R2bHelper.P_PM_BUSINESS_CLASS);
		return element == null ? null : (String) getDtMappings().toJava(element.asLiteral().getValue(), XSD.STRING);
	}

	public void removeBusinessClass() {
		removeTriples(R2bHelper.P_PM_BUSINESS_CLASS);
	}

	public boolean hasBusinessClass() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_BUSINESS_CLASS));
	}

	/**
	 * Short-circuit xsd:string check; no values counts as valid.
	 */
	public boolean isBusinessClassValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_BUSINESS_CLASS);
		boolean result = true;

		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}

			if (!result) {
				break;
			}
		}

		return result;
	}

	/**
	 * One reason per failing value, with xsd:string as the expected range.
	 */
	public Collection<InvalidityReason> getBusinessClassInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_BUSINESS_CLASS);
		boolean result = true;

		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_BUSINESS_CLASS, value, XSD.STRING,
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
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_BUSINESS_CLASS, value, XSD.STRING, type));
				}
			}
		}

		return reasons;
	}

	/**
	 * Same replace pattern as setTable, but the object is a ListProperties bean.
	 */
	public void setProperties(ListProperties pProperties) {
		removeTriples(R2bHelper.P_PM_PROPERTIES);
		getModel().add(new Triple[] {newTriple(R2bHelper.P_PM_PROPERTIES, pProperties)});
	}

	/**
	 * Returns the first ListProperties bean found for the predicate in iteration order, or null.
	 */
	public ListProperties getProperties() {
		@SuppressWarnings("unchecked")
		Collection<ListProperties> values = getValues(ListProperties.class, R2bHelper.P_PM_PROPERTIES);
		return values.isEmpty() ? null : values.iterator().next();
	}

	public void removeProperties() {
		removeTriples(R2bHelper.P_PM_PROPERTIES);
	}

	public boolean hasProperties() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_PROPERTIES));
	}

	/**
	 * Unlike the table check, there is no second pass: any bean whose class is ListProperties or a
	 * subclass is accepted, with no further restriction.
	 */
	public boolean isPropertiesValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_PROPERTIES);
		boolean result = true;

		for (Element value : values) {
			try {
				RdfBean bean = getSpace().get(value);

				if (bean != null) {
					result = ListProperties.class.isAssignableFrom(bean.getClass());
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

	/**
	 * Produces range violations only; no AllValuesFromViolation can arise for this property.
	 */
	public Collection<InvalidityReason> getPropertiesInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_PROPERTIES);
		boolean result = true;

		for (Element value : values) {
			Collection<Element> types = getModel().getTypes(value);

			try {
				RdfBean bean = getSpace().get(value);

				if (bean != null) {
					if (!ListProperties.class.isAssignableFrom(bean.getClass())) {
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_PROPERTIES, value,
								ListProperties.class, types));
					}
				} else {
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_PROPERTIES, value, ListProperties.class,
							types));
				}
			} catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_PROPERTIES, value, ListProperties.class,
						types));
			}
		}

		return reasons;
	}

	/**
	 * The persistent flag follows the same replace-and-store pattern as the other boolean
	 * properties.
	 */
	public void setPersistent(Boolean pPersistent) {
		removeTriples(R2bHelper.P_PM_PERSISTENT);
		getModel().add(new Triple[] {newTriple(R2bHelper.P_PM_PERSISTENT, pPersistent, XSD.BOOLEAN)});
	}

	/**
	 * Null when unset, so callers that unbox must check first.
	 */
	public Boolean getPersistent() {
		Element element = getValue(R2bHelper.P_PM_PERSISTENT);
		return element == null ? null : (Boolean) getDtMappings().toJava(element.asLiteral().getValue(), XSD.BOOLEAN);
	}

	public void removePersistent() {
		removeTriples(R2bHelper.P_PM_PERSISTENT);
	}

	public boolean hasPersistent() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_PERSISTENT));
	}

	/**
	 * Stops at the first value that is not a well-formed xsd:boolean literal.
	 */
	public boolean isPersistentValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_PERSISTENT);
		boolean result = true;

		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}

			if (!result) {
				break;
			}
		}

		return result;
	}

	/**
	 * Every failing value contributes one violation naming xsd:boolean as the expected range.
	 */
	public Collection<InvalidityReason> getPersistentInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_PERSISTENT);
		boolean result = true;

		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_PERSISTENT, value, XSD.BOOLEAN,
						LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				LiteralRangeViolationType type = null;

				if (!value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}

				if (type != null) {
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_PERSISTENT, value, XSD.BOOLEAN, type));
				}
			}
		}

		return reasons;
	}

	/**
	 * Replaces any stored namespace with one xsd:string literal.
	 */
	public void setNamespace(String pNamespace) {
		removeTriples(R2bHelper.P_PM_NAMESPACE);
		getModel().add(new Triple[] {newTriple(R2bHelper.P_PM_NAMESPACE, pNamespace, XSD.STRING)});
	}

	/**
	 * Null when unset; otherwise converted through the string mapping.
	 */
	public String getNamespace() {
		Element element = getValue(R2bHelper.P_PM_NAMESPACE);
		return element == null ? null : (String) getDtMappings().toJava(element.asLiteral().getValue(), XSD.STRING);
	}

	public void removeNamespace() {
		removeTriples(R2bHelper.P_PM_NAMESPACE);
	}

	public boolean hasNamespace() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_NAMESPACE));
	}

	/**
	 * Short-circuit xsd:string check over all namespace values.
	 */
	public boolean isNamespaceValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_NAMESPACE);
		boolean result = true;

		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}

			if (!result) {
				break;
			}
		}

		return result;
	}

	/**
	 * One reason per namespace value that is not a well-formed xsd:string literal.
	 */
	public Collection<InvalidityReason> getNamespaceInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_NAMESPACE);
		boolean result = true;

		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_NAMESPACE, value, XSD.STRING,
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
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_NAMESPACE, value, XSD.STRING, type));
				}
			}
		}

		return reasons;
	}

	/**
	 * Replaces any stored design URI reference with one xsd:string literal.
	 */
	public void setDesignUriRef(String pDesignUriRef) {
		removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
		getModel().add(new Triple[] {newTriple(R2bHelper.P_PM_DESIGN_URI_REF, pDesignUriRef, XSD.STRING)});
	}

	/**
	 * Null when unset; the value is returned as text, not parsed as a URI.
	 */
	public String getDesignUriRef() {
		Element element = getValue(R2bHelper.P_PM_DESIGN_URI_REF);
		return element == null ? null : (String) getDtMappings().toJava(element.asLiteral().getValue(), XSD.STRING);
	}

	public void removeDesignUriRef() {
		removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
	}

	public boolean hasDesignUriRef() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_DESIGN_URI_REF));
	}

	/**
	 * Short-circuit xsd:string check; an absent property is valid.
	 */
	public boolean isDesignUriRefValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
		boolean result = true;

		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}

			if (!result) {
				break;
			}
		}

		return result;
	}

	/**
	 * One reason per failing design URI reference value.
	 */
	public Collection<InvalidityReason> getDesignUriRefInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
		boolean result = true;

		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_DESIGN_URI_REF, value, XSD.STRING,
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
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_DESIGN_URI_REF, value, XSD.STRING, type));
				}
			}
		}

		return reasons;
	}

	/**
	 * Primary keys use the same ListProperties bean type as the properties link but a separate
	 * predicate, so the two lists are set, read and validated independently.
	 */
	public void setPrimaryKeys(ListProperties pPrimaryKeys) {
		removeTriples(R2bHelper.P_PM_PRIMARY_KEYS);
		getModel().add(new Triple[] {newTriple(R2bHelper.P_PM_PRIMARY_KEYS, pPrimaryKeys)});
	}

	/**
	 * Returns the first ListProperties bean for the primary keys predicate, or null.
	 */
	public ListProperties getPrimaryKeys() {
		@SuppressWarnings("unchecked")
		Collection<ListProperties> values = getValues(ListProperties.class, R2bHelper.P_PM_PRIMARY_KEYS);
		return values.isEmpty() ? null : values.iterator().next();
	}

	public void removePrimaryKeys() {
		removeTriples(R2bHelper.P_PM_PRIMARY_KEYS);
	}

	public boolean hasPrimaryKeys() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_PRIMARY_KEYS));
	}

	/**
	 * Only the class check applies, as for the properties link; there is no restriction pass.
	 */
	public boolean isPrimaryKeysValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_PRIMARY_KEYS);
		boolean result = true;

		for (Element value : values) {
			try {
				RdfBean bean = getSpace().get(value);

				if (bean != null) {
					result = ListProperties.class.isAssignableFrom(bean.getClass());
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

	/**
	 * Range violations only, each carrying the value's types from the model.
	 */
	public Collection<InvalidityReason> getPrimaryKeysInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_PRIMARY_KEYS);
		boolean result = true;

		for (Element value : values) {
			Collection<Element> types = getModel().getTypes(value);

			try {
				RdfBean bean = getSpace().get(value);

				if (bean != null) {
					if (!ListProperties.class.isAssignableFrom(bean.getClass())) {
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_PRIMARY_KEYS, value,
								ListProperties.class, types));
					}
				} else {
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_PRIMARY_KEYS, value,
							ListProperties.class, types));
				}
			} catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_PRIMARY_KEYS, value, ListProperties.class,
						types));
			}
		}

		return reasons;
	}

	/**
	 * Replaces any stored legacy ID with one xsd:string literal.
	 */
	public void setLegacyID(String pLegacyID) {
		removeTriples(R2bHelper.P_PM_LEGACY_ID);
		getModel().add(new Triple[] {newTriple(R2bHelper.P_PM_LEGACY_ID, pLegacyID, XSD.STRING)});
	}

	/**
	 * Null when unset; otherwise converted through the string mapping.
	 */
	public String getLegacyID() {
		Element element = getValue(R2bHelper.P_PM_LEGACY_ID);
		return element == null ? null : (String) getDtMappings().toJava(element.asLiteral().getValue(), XSD.STRING);
	}

	public void removeLegacyID() {
		removeTriples(R2bHelper.P_PM_LEGACY_ID);
	}

	public boolean hasLegacyID() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_LEGACY_ID));
	}

	/**
	 * Short-circuit xsd:string check over the legacy ID values.
	 */
	public boolean isLegacyIDValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_LEGACY_ID);
		boolean result = true;

		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}

			if (!result) {
				break;
			}
		}

		return result;
	}

	/**
	 * One reason per legacy ID value that fails the literal tests.
	 */
	public Collection<InvalidityReason> getLegacyIDInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_LEGACY_ID);
		boolean result = true;

		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_LEGACY_ID, value, XSD.STRING,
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
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_LEGACY_ID, value, XSD.STRING, type));
				}
			}
		}

		return reasons;
	}

	/** The restricted properties. */
	private static Collection<URIRef> RESTRICTED_PROPERTIES = Arrays.asList(new URIRef[] {R2bHelper.P_PM_TABLE});

	/**
	 * Gets the restricted properties.
	 * 
	 * @return the restricted properties
	 */
	protected Collection<URIRef> getRestrictedProperties() {
		// Names the predicates that carry an extra value restriction. Only the table predicate is
		// listed, matching the all-values-from pass in the table checks. The collection is a
		// fixed-size list view over the array.
		return RESTRICTED_PROPERTIES;
	}

	/**
	 * Checks run in the order written and stop at the first invalid property, so later checks,
	 * including the table lookups, may never execute. An entity with no triples at all is valid,
	 * because every check accepts an empty value set.
	 */
	public boolean isValid() {
		return isRuntimeUriRefValid() && isMassiveDeleteAllowedValid() && isNameValid() && isTableValid()
				&& isInternalClassValid() && isBusinessClassValid() && isPropertiesValid() && isPersistentValid()
				&& isNamespaceValid() && isDesignUriRefValid() && isPrimaryKeysValid() && isLegacyIDValid();
	}

	/**
	 * Unlike isValid, this always runs all twelve reason collectors. The result can therefore hold
	 * several reasons per property rather than only signalling that a failure exists.
	 */
	public Validity getValidity() {
		Validity validity = new Validity();

		for (InvalidityReason reason : getRuntimeUriRefInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}

		for (InvalidityReason reason : getMassiveDeleteAllowedInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}

		for (InvalidityReason reason : getNameInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}

		for (InvalidityReason reason : getTableInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}

		for (InvalidityReason reason : getInternalClassInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}

		for (InvalidityReason reason : getBusinessClassInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}

		for (InvalidityReason reason : getPropertiesInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}

		for (InvalidityReason reason : getPersistentInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}

		for (InvalidityReason reason : getNamespaceInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}

		for (InvalidityReason reason : getDesignUriRefInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}

		for (InvalidityReason reason : getPrimaryKeysInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}

		for (InvalidityReason reason : getLegacyIDInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}

		return validity;
	}
}
