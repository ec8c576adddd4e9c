/*
 * Gives one RDF resource, identified by getIdentity(), a typed bean interface, storing each of its
 * properties as triples in the model from getModel(). Every property follows one pattern: a
 * single-value setter that calls removeTriples before adding one triple, a getter that reads
 * values back and converts literals through getDtMappings(), a has-check against a
 * subject-predicate pattern, a boolean validity check, and a method that lists InvalidityReason
 * objects. Literal properties are checked against XSD.STRING or XSD.BOOLEAN. The table, domain,
 * column and visibility properties are resolved through getSpace() and checked by Java class
 * instead. isValid joins the boolean checks, getValidity gathers every reason list into one
 * Validity, and the table property alone carries an extra MultipleDatatypeTable restriction.
 */
package com.fenterix.clerk.persistence.map.impl;

import static com.fenterix.clerk.persistence.map.helper.R2bHelper.*;

import com.fenterix.clerk.persistence.map.custom.AbstractNativeMultipleDatatypeProperty;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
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
 * Holds no instance fields of its own; every instance method reads and writes through inherited
 * accessors such as getModel(), getSpace(), getDtMappings() and getIdentity().
 */
public class NativeMultipleDatatypePropertyImpl
		extends AbstractNativeMultipleDatatypeProperty {

	/**
	 * Type URIs reported by getAssociatedTypes. The set is wrapped unmodifiable, so callers that
	 * try to add or remove get UnsupportedOperationException, and because it is built as a HashSet
	 * any constant listed twice would be kept once.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES = Collections
			.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(new URIRef[] {
					C_PM_NATIVE_MULTIPLE_DATATYPE_PROPERTY, C_PM_HAS_VISIBILITY,
					C_PM_PROPERTY, C_PM_DATATYPE_PROPERTY, C_PM_HAS_NAMESPACE, C_PM_HAS_UNIQUE,
					C_PM_NATIVE_PROPERTY, C_PM_HAS_DATATYPE_RANGE, C_PM_HAS_TABLE, C_PM_MODEL_ELEMENT,
					C_COMMONS_HAS_NAME })));

	/**
	 * The single type handed out by getOneAssociatedType; the same constant is also a member of
	 * ASSOCIATED_TYPES.
	 */
	private static final URIRef ONE_ASSOCIATED_TYPE = C_PM_NATIVE_MULTIPLE_DATATYPE_PROPERTY;

	/**
	 * Wraps a resource whose identity element the caller already has; both arguments go unchanged
	 * to the superclass.
	 */
	public NativeMultipleDatatypePropertyImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	/**
	 * Builds a bean from the space alone; choosing the identity is left entirely to the superclass
	 * constructor.
	 */
	public NativeMultipleDatatypePropertyImpl(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	/**
	 * Returns the shared static set itself, not a copy, so all instances hand out the same
	 * unmodifiable object.
	 */
	public Set<URIRef> getAssociatedTypes() {
		return ASSOCIATED_TYPES;
	}

	public URIRef getOneAssociatedType() {
		return ONE_ASSOCIATED_TYPE;
	}

	@Override
	public void setRuntimeUriRef(String pRuntimeUriRef) {
		// The predicate goes through removeTriples before the add; this is the step that makes set
		// differ from the add methods of the multi-valued properties such as addJpaSetter.
		removeTriples(P_PM_RUNTIME_URI_REF);
		// Written with XSD.STRING, the exact datatype that isRuntimeUriRefValid and the reasons
		// method test for.
		getModel().add(newTriple(P_PM_RUNTIME_URI_REF, pRuntimeUriRef, XSD.STRING));
	}

	@Override
	public String getRuntimeUriRef() {
		// getValue yields one element or null; null becomes a null result, otherwise the literal's
		// value is mapped by getDtMappings().toJava for XSD.STRING and cast to String.
		com.fenterix.sw.elements.Element value = getValue(P_PM_RUNTIME_URI_REF);
		return value == null ? null
				: (String) getDtMappings().toJava(value.asLiteral().getValue(),
						XSD.STRING);
	}

	@Override
	public void removeRuntimeUriRef() {
		// Same removeTriples call as the setter but with nothing added back, which is how the
		// property is left unset.
		removeTriples(P_PM_RUNTIME_URI_REF);
	}

	@Override
	public boolean hasRuntimeUriRef() {
		// Matches any triple with this identity as subject and the property as predicate, whatever
		// its object, so a value that fails isRuntimeUriRefValid still makes this true.
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_RUNTIME_URI_REF));
	}

	@Override
	public boolean isRuntimeUriRefValid() {
		// Every value must be a literal typed exactly XSD.STRING whose form getDtMappings accepts;
		// no values at all leaves result true.
		Collection<Element> values = getValues(P_PM_RUNTIME_URI_REF);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			// A non-literal fails at once; otherwise the three literal conditions are tried in
			// order and the first that fails decides.
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype()
					|| !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			// Breaking early is enough because result only ever goes from true to false; for
			// values [a typed xsd:string, an untyped literal, a resource] the loop stops at the
			// second.
			if (!result)
				break;
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getRuntimeUriRefInvalidityReasons() {
		// Unlike isRuntimeUriRefValid this examines every value, adding one LiteralRangeViolation
		// per bad one; the HashSet keeps reasons that are equal under their equals method only
		// once.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(P_PM_RUNTIME_URI_REF);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			// NOT_A_LITERAL is recorded, then continue skips the checks below, which would
			// otherwise call asLiteral on a non-literal.
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(P_PM_RUNTIME_URI_REF, value,
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}

			// The first failing check picks the type: a missing datatype gives NO_TYPE before any
			// comparison, and a wrong datatype gives WRONG_TYPE before the lexical check, so a
			// literal typed xsd:int is reported as WRONG_TYPE, never WRONG_LEXICAL_REPRESENTATION.
			LiteralRangeViolationType type = null;
			if (!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if (!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;

			// type stays null only when all three checks pass, and then nothing is added for that
			// value.
			if (type != null)
				reasons.add(new LiteralRangeViolation(P_PM_RUNTIME_URI_REF, value,
						XSD.STRING, type));
		}
		return reasons;
	}

	@Override
	public void setTable(Table pTable) {
		// Clears the table link first; unlike the literal setters, newTriple is given the bean
		// itself and no datatype.
		removeTriples(P_PM_TABLE);
		getModel().add(newTriple(P_PM_TABLE, pTable));
	}

	@Override
	public Table getTable() {
		// getValues is asked for Table instances; the raw collection is cast per element, and with
		// several table links whichever the iterator yields first is returned, or null when empty.
		Collection values = getValues(Table.class, P_PM_TABLE);
		return values.isEmpty() ? null : (Table) values.iterator().next();
	}

	@Override
	public void removeTable() {
		removeTriples(P_PM_TABLE);
	}

	@Override
	public boolean hasTable() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_TABLE));
	}

	@Override
	public boolean isTableValid() {
		// First pass resolves each value through getSpace().get and requires a Table; a null bean
		// or any exception from the lookup counts as invalid instead of propagating.
		Collection<Element> values = getValues(P_PM_TABLE);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			try {
				RdfBean bean = getSpace().get(value);
				if (bean != null)
					result = Table.class.isAssignableFrom(bean.getClass());
				else
					result = false;
			} catch (Exception ex) {
				result = false;
			}
			// Leaves result false at the first non-Table value, which also skips the second pass
			// below.
			if (!result)
				break;
		}
		// Second pass, run only if every value is a Table: the property is restricted (see
		// RESTRICTED_PROPERTIES), so a value that the space does not return as a
		// MultipleDatatypeTable when asked for the C_PM_MULTIPLE_DATATYPE_TABLE type makes the
		// property invalid.
		if (result) {
			for (Element value : values) {
				// Here null also fails instanceof, and unlike the first pass an exception from
				// this lookup is not caught.
				final RdfBean bean = getSpace().get(value, C_PM_MULTIPLE_DATATYPE_TABLE);
				if (!(bean instanceof MultipleDatatypeTable)) {
					result = false;
					break;
				}
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getTableInvalidityReasons() {
		// Builds reasons in two stages: one ObjectPropertyRangeViolation per value that does not
		// resolve to a Table, then at most one AllValuesFromViolation for the whole property.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(P_PM_TABLE);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			// The types are read before the lookup so that the violation can still carry them when
			// getSpace().get throws.
			Collection<Element> types = getModel().getTypes(value);
			try {
				RdfBean bean = getSpace().get(value);
				// A wrong class, a null bean and a thrown exception all yield the same violation,
				// so the reason does not say which of the three occurred.
				if (bean != null) {
					if (!Table.class.isAssignableFrom(bean.getClass()))
						reasons.add(new ObjectPropertyRangeViolation(P_PM_TABLE, value,
								Table.class, types));
				} else {
					reasons.add(new ObjectPropertyRangeViolation(P_PM_TABLE, value,
							Table.class, types));
				}
			} catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(P_PM_TABLE, value,
						Table.class, types));
			}
		}

		// Unlike isTableValid, this pass runs even after the first loop found non-Table values, so
		// one bad value can produce both kinds of reason.
		for (Element value : values) {
			final RdfBean bean = getSpace().get(value, C_PM_MULTIPLE_DATATYPE_TABLE);
			if (!(bean instanceof MultipleDatatypeTable)) {
				result = false;
				break;
			}
		}
		// A single AllValuesFromViolation is added however many values fail, because the loop
		// above breaks at the first failure.
		if (!result) {
			reasons.add(
					new AllValuesFromViolation(P_PM_TABLE, MultipleDatatypeTable.class));
		}

		return reasons;
	}

	@Override
	public void setJpaEntity(String pJpaEntity) {
		// Single-valued like the runtime URI ref: removeTriples first, then one XSD.STRING
		// literal; removeJpaEntity, not this setter, is the way to leave the property unset.
		removeTriples(P_PM_JPA_ENTITY);
		getModel().add(newTriple(P_PM_JPA_ENTITY, pJpaEntity, XSD.STRING));
	}

	@Override
	public String getJpaEntity() {
		// null when getValue finds nothing; otherwise the stored literal is mapped for XSD.STRING
		// and cast to String.
		com.fenterix.sw.elements.Element value = getValue(P_PM_JPA_ENTITY);
		return value == null ? null
				: (String) getDtMappings().toJava(value.asLiteral().getValue(),
						XSD.STRING);
	}

	@Override
	public void removeJpaEntity() {
		removeTriples(P_PM_JPA_ENTITY);
	}

	@Override
	public boolean hasJpaEntity() {
		// Presence only; says nothing about whether the stored value has the expected datatype.
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_JPA_ENTITY));
	}

	@Override
	public boolean isJpaEntityValid() {
		// For example, one value Order typed xsd:string that getDtMappings accepts gives true,
		// while the same text with no datatype gives false.
		Collection<Element> values = getValues(P_PM_JPA_ENTITY);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype()
					|| !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getJpaEntityInvalidityReasons() {
		// Each reason carries P_PM_JPA_ENTITY, the offending value and XSD.STRING as the expected
		// range, so a caller can tell which property and value failed.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(P_PM_JPA_ENTITY);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(P_PM_JPA_ENTITY, value,
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}

			// Order matters here: a literal with no datatype is never compared to XSD.STRING, so
			// it can only be NO_TYPE.
			LiteralRangeViolationType type = null;
			if (!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if (!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;

			if (type != null)
				reasons.add(
						new LiteralRangeViolation(P_PM_JPA_ENTITY, value, XSD.STRING, type));
		}
		return reasons;
	}

	@Override
	public void setJpaSetter(String pJpaSetter) {
		// This overload ends with exactly one newly added value after removeTriples, whereas
		// addJpaSetter appends to whatever is there.
		removeTriples(P_PM_JPA_SETTER);
		getModel().add(newTriple(P_PM_JPA_SETTER, pJpaSetter, XSD.STRING));
	}

	@Override
	public void setJpaSetter(Collection<String> pJpaSetter) {
		// Clears through removeJpaSetter, then adds each item in iteration order; an empty
		// collection ends with no setter values, and a null collection throws NullPointerException
		// only after the clear has run.
		removeJpaSetter();
		for (String item : pJpaSetter) {
			addJpaSetter(item);
		}
	}

	@Override
	public void addJpaSetter(String pJpaSetter) {
		// Appends without removing anything, which is what lets this property hold several values
		// at once.
		getModel().add(newTriple(P_PM_JPA_SETTER, pJpaSetter, XSD.STRING));
	}

	@Override
	public void removeJpaSetter(String pJpaSetter) {
		// Passes the string with XSD.STRING so the triple to remove is identified by the typed
		// literal, not just the text.
		removeTriple(P_PM_JPA_SETTER, pJpaSetter, XSD.STRING);
	}

	@Override
	public void removeJpaSetter() {
		// Drops every setter value at once; setJpaSetter(Collection) relies on this before
		// re-adding.
		removeTriples(P_PM_JPA_SETTER);
	}

	@Override
	public Collection<String> getJpaSetter() {
		// Non-literal values are skipped silently; the results go into a HashSet, so two literals
		// converting to the same String appear once and no order is kept.
		Collection<com.fenterix.sw.elements.Element> literals = getValues(P_PM_JPA_SETTER);
		Collection<String> values = new HashSet<>(literals.size());
		for (com.fenterix.sw.elements.Element literal : literals) {
			if (literal.isLiteral())
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(),
						XSD.STRING));
		}
		return values;
	}

	@Override
	public String getOneJpaSetter() {
		// Returns whatever the HashSet from getJpaSetter iterates first, so with several values
		// which one comes back is not fixed; null when there are none.
		Collection<String> all = getJpaSetter();
		if (all.isEmpty())
			return null;
		return all.iterator().next();
	}

	@Override
	public boolean hasJpaSetter() {
		// True as soon as any setter triple exists, even one that getJpaSetter would skip because
		// it is not a literal.
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_JPA_SETTER));
	}

	@Override
	public boolean isJpaSetterValid() {
		// Fails the whole property if any one setter value is bad, for example three good string
		// literals plus one resource gives false.
		Collection<Element> values = getValues(P_PM_JPA_SETTER);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype()
					|| !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getJpaSetterInvalidityReasons() {
		// Reports each bad setter value separately, so two non-literal values give two
		// NOT_A_LITERAL reasons unless their equals makes them equal.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(P_PM_JPA_SETTER);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(P_PM_JPA_SETTER, value,
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}

			LiteralRangeViolationType type = null;
			if (!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if (!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;

			if (type != null)
				reasons.add(
						new LiteralRangeViolation(P_PM_JPA_SETTER, value, XSD.STRING, type));
		}
		return reasons;
	}

	@Override
	public void setNamespace(String pNamespace) {
		// Single-valued string: removeTriples on P_PM_NAMESPACE, then one XSD.STRING literal.
		removeTriples(P_PM_NAMESPACE);
		getModel().add(newTriple(P_PM_NAMESPACE, pNamespace, XSD.STRING));
	}

	@Override
	public String getNamespace() {
		// Casting to String assumes the mapping for XSD.STRING yields a String; any other result
		// would throw ClassCastException here.
		com.fenterix.sw.elements.Element value = getValue(P_PM_NAMESPACE);
		return value == null ? null
				: (String) getDtMappings().toJava(value.asLiteral().getValue(),
						XSD.STRING);
	}

	@Override
	public void removeNamespace() {
		// Leaves no replacement, after which getNamespace returns null if removeTriples cleared
		// every value.
		removeTriples(P_PM_NAMESPACE);
	}

	@Override
	public boolean hasNamespace() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_NAMESPACE));
	}

	@Override
	public boolean isNamespaceValid() {
		// Same three literal checks as the other string properties; an empty namespace property is
		// valid.
		Collection<Element> values = getValues(P_PM_NAMESPACE);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype()
					|| !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getNamespaceInvalidityReasons() {
		// Reasons for namespace values, built in the same order of checks as isNamespaceValid so
		// both agree on which values are bad.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(P_PM_NAMESPACE);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(P_PM_NAMESPACE, value, XSD.STRING,
						LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}

			LiteralRangeViolationType type = null;
			if (!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if (!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;

			if (type != null)
				reasons.add(
						new LiteralRangeViolation(P_PM_NAMESPACE, value, XSD.STRING, type));
		}
		return reasons;
	}

	@Override
	public void setDomain(Class pDomain) {
		// Object property: the domain bean is linked with newTriple without a datatype after the
		// old links are cleared.
		removeTriples(P_PM_DOMAIN);
		getModel().add(newTriple(P_PM_DOMAIN, pDomain));
	}

	@Override
	public Class getDomain() {
		// First element of the Class-typed values or null; with several domain links the choice
		// follows the collection's iteration order.
		Collection values = getValues(Class.class, P_PM_DOMAIN);
		return values.isEmpty() ? null : (Class) values.iterator().next();
	}

	@Override
	public void removeDomain() {
		removeTriples(P_PM_DOMAIN);
	}

	@Override
	public boolean hasDomain() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_DOMAIN));
	}

	@Override
	public boolean isDomainValid() {
		// Resolves each value through getSpace().get and checks the bean class; P_PM_DOMAIN is not
		// in RESTRICTED_PROPERTIES, so there is no second typed lookup as for the table.
		Collection<Element> values = getValues(P_PM_DOMAIN);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			try {
				RdfBean bean = getSpace().get(value);
				if (bean != null)
					result = Class.class.isAssignableFrom(bean.getClass());
				else
					result = false;
			} catch (Exception ex) {
				// A lookup that throws is treated as an invalid value rather than letting the
				// exception escape isValid.
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getDomainInvalidityReasons() {
		// One ObjectPropertyRangeViolation per value that is null, of the wrong class or throws,
		// carrying the types read from the model for that value.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(P_PM_DOMAIN);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			Collection<Element> types = getModel().getTypes(value);
			try {
				RdfBean bean = getSpace().get(value);
				if (bean != null) {
					if (!Class.class.isAssignableFrom(bean.getClass()))
						reasons.add(new ObjectPropertyRangeViolation(P_PM_DOMAIN, value,
								Class.class, types));
				} else {
					reasons.add(new ObjectPropertyRangeViolation(P_PM_DOMAIN, value,
							Class.class, types));
				}
			} catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(P_PM_DOMAIN, value,
						Class.class, types));
			}
		}
		return reasons;
	}

	@Override
	public void setUnique(Boolean pUnique) {
		removeTriples(P_PM_UNIQUE);
		// Stored with XSD.BOOLEAN, the datatype getUnique converts with and isUniqueValid
		// requires.
		getModel().add(newTriple(P_PM_UNIQUE, pUnique, XSD.BOOLEAN));
	}

	@Override
	public Boolean getUnique() {
		// The toJava result is cast to Boolean, so a mapping for XSD.BOOLEAN that produced another
		// type would throw ClassCastException.
		com.fenterix.sw.elements.Element value = getValue(P_PM_UNIQUE);
		return value == null ? null
				: (Boolean) getDtMappings().toJava(value.asLiteral().getValue(),
						XSD.BOOLEAN);
	}

	@Override
	public void removeUnique() {
		removeTriples(P_PM_UNIQUE);
	}

	@Override
	public boolean hasUnique() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_UNIQUE));
	}

	@Override
	public boolean isUniqueValid() {
		// Checks against XSD.BOOLEAN rather than XSD.STRING; a value true stored as an xsd:string
		// literal fails here and is reported as WRONG_TYPE.
		Collection<Element> values = getValues(P_PM_UNIQUE);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype()
					|| !XSD.BOOLEAN.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getUniqueInvalidityReasons() {
		// Reason objects name XSD.BOOLEAN as the expected range, matching the check order NO_TYPE,
		// WRONG_TYPE, WRONG_LEXICAL_REPRESENTATION.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(P_PM_UNIQUE);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(P_PM_UNIQUE, value, XSD.BOOLEAN,
						LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}

			LiteralRangeViolationType type = null;
			if (!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if (!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;

			if (type != null)
				reasons.add(
						new LiteralRangeViolation(P_PM_UNIQUE, value, XSD.BOOLEAN, type));
		}
		return reasons;
	}

	@Override
	public void setDesignUriRef(String pDesignUriRef) {
		// Single-valued string property handled the same way as the runtime URI ref, but on
		// P_PM_DESIGN_URI_REF.
		removeTriples(P_PM_DESIGN_URI_REF);
		getModel().add(newTriple(P_PM_DESIGN_URI_REF, pDesignUriRef, XSD.STRING));
	}

	@Override
	public String getDesignUriRef() {
		// Null when no design URI ref value is found; otherwise the literal is converted for
		// XSD.STRING.
		com.fenterix.sw.elements.Element value = getValue(P_PM_DESIGN_URI_REF);
		return value == null ? null
				: (String) getDtMappings().toJava(value.asLiteral().getValue(),
						XSD.STRING);
	}

	@Override
	public void removeDesignUriRef() {
		removeTriples(P_PM_DESIGN_URI_REF);
	}

	@Override
	public boolean hasDesignUriRef() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_DESIGN_URI_REF));
	}

	@Override
	public boolean isDesignUriRefValid() {
		// Empty values give true; the first value that is not a valid XSD.STRING literal ends the
		// loop with false.
		Collection<Element> values = getValues(P_PM_DESIGN_URI_REF);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype()
					|| !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getDesignUriRefInvalidityReasons() {
		// Collects one reason per bad design URI ref value without stopping early.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(P_PM_DESIGN_URI_REF);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(P_PM_DESIGN_URI_REF, value,
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}

			LiteralRangeViolationType type = null;
			if (!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if (!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;

			if (type != null)
				reasons.add(
						new LiteralRangeViolation(P_PM_DESIGN_URI_REF, value, XSD.STRING,
								type));
		}
		return reasons;
	}

	@Override
	public void setDefaultValue(String pDefaultValue) {
		// This overload leaves exactly one newly added default after removeTriples; use
		// addDefaultValue to keep existing ones.
		removeTriples(P_PM_DEFAULT_VALUE);
		getModel().add(newTriple(P_PM_DEFAULT_VALUE, pDefaultValue, XSD.STRING));
	}

	@Override
	public void setDefaultValue(Collection<String> pDefaultValue) {
		// removeDefaultValue runs first, so the collection replaces the old defaults rather than
		// merging with them.
		removeDefaultValue();
		for (String item : pDefaultValue) {
			addDefaultValue(item);
		}
	}

	@Override
	public void addDefaultValue(String pDefaultValue) {
		// Appends a further default value; nothing is removed.
		getModel().add(newTriple(P_PM_DEFAULT_VALUE, pDefaultValue, XSD.STRING));
	}

	@Override
	public void removeDefaultValue(String pDefaultValue) {
		// Targets the one literal equal to this string typed XSD.STRING.
		removeTriple(P_PM_DEFAULT_VALUE, pDefaultValue, XSD.STRING);
	}

	@Override
	public void removeDefaultValue() {
		removeTriples(P_PM_DEFAULT_VALUE);
	}

	@Override
	public Collection<String> getDefaultValue() {
		// Only literal values are converted; results land in a HashSet, so duplicates collapse and
		// order is lost.
		Collection<com.fenterix.sw.elements.Element> literals = getValues(
				P_PM_DEFAULT_VALUE);
		Collection<String> values = new HashSet<>(literals.size());
		for (com.fenterix.sw.elements.Element literal : literals) {
			if (literal.isLiteral())
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(),
						XSD.STRING));
		}
		return values;
	}

	@Override
	public String getOneDefaultValue() {
		// Arbitrary member of the HashSet from getDefaultValue, or null when it is empty.
		Collection<String> all = getDefaultValue();
		if (all.isEmpty())
			return null;
		return all.iterator().next();
	}

	@Override
	public boolean hasDefaultValue() {
		// Presence test on subject and predicate only.
		return getModel()
				.contains(MutablePattern.newSP(getIdentity(), P_PM_DEFAULT_VALUE));
	}

	@Override
	public boolean isDefaultValueValid() {
		// Every default value must pass; one untyped literal among many makes the property
		// invalid.
		Collection<Element> values = getValues(P_PM_DEFAULT_VALUE);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype()
					|| !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getDefaultValueInvalidityReasons() {
		// Unlike isDefaultValueValid, every default value is examined and each failure is
		// recorded.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(P_PM_DEFAULT_VALUE);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(P_PM_DEFAULT_VALUE, value,
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}

			LiteralRangeViolationType type = null;
			if (!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if (!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;

			if (type != null)
				reasons.add(
						new LiteralRangeViolation(P_PM_DEFAULT_VALUE, value, XSD.STRING,
								type));
		}
		return reasons;
	}

	@Override
	public void setJpaGetter(String pJpaGetter) {
		// Replaces all getter values with a single new one.
		removeTriples(P_PM_JPA_GETTER);
		getModel().add(newTriple(P_PM_JPA_GETTER, pJpaGetter, XSD.STRING));
	}

	@Override
	public void setJpaGetter(Collection<String> pJpaGetter) {
		// Clear then add each item; an empty collection leaves the property with no getter values.
		removeJpaGetter();
		for (String item : pJpaGetter) {
			addJpaGetter(item);
		}
	}

	@Override
	public void addJpaGetter(String pJpaGetter) {
		// Appends one getter value without touching the others.
		getModel().add(newTriple(P_PM_JPA_GETTER, pJpaGetter, XSD.STRING));
	}

	@Override
	public void removeJpaGetter(String pJpaGetter) {
		removeTriple(P_PM_JPA_GETTER, pJpaGetter, XSD.STRING);
	}

	@Override
	public void removeJpaGetter() {
		removeTriples(P_PM_JPA_GETTER);
	}

	@Override
	public Collection<String> getJpaGetter() {
		// Skips non-literals and deduplicates through the HashSet, so the returned size can be
		// smaller than the number of stored values.
		Collection<com.fenterix.sw.elements.Element> literals = getValues(P_PM_JPA_GETTER);
		Collection<String> values = new HashSet<>(literals.size());
		for (com.fenterix.sw.elements.Element literal : literals) {
			if (literal.isLiteral())
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(),
						XSD.STRING));
		}
		return values;
	}

	@Override
	public String getOneJpaGetter() {
		// No fixed choice among several getter values; null if none.
		Collection<String> all = getJpaGetter();
		if (all.isEmpty())
			return null;
		return all.iterator().next();
	}

	@Override
	public boolean hasJpaGetter() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_JPA_GETTER));
	}

	@Override
	public boolean isJpaGetterValid() {
		// Short-circuits at the first getter value that is not a valid XSD.STRING literal.
		Collection<Element> values = getValues(P_PM_JPA_GETTER);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype()
					|| !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getJpaGetterInvalidityReasons() {
		// Each failing getter value contributes its own LiteralRangeViolation.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(P_PM_JPA_GETTER);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(P_PM_JPA_GETTER, value,
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}

			LiteralRangeViolationType type = null;
			if (!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if (!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;

			if (type != null)
				reasons.add(
						new LiteralRangeViolation(P_PM_JPA_GETTER, value, XSD.STRING, type));
		}
		return reasons;
	}

	@Override
	public void setFormat(String pFormat) {
		// Replaces all format values with a single new one.
		removeTriples(P_PM_FORMAT);
		getModel().add(newTriple(P_PM_FORMAT, pFormat, XSD.STRING));
	}

	@Override
	public void setFormat(Collection<String> pFormat) {
		// removeFormat runs before the loop so the collection becomes the complete set of formats.
		removeFormat();
		for (String item : pFormat) {
			addFormat(item);
		}
	}

	@Override
	public void addFormat(String pFormat) {
		// Adds one more format value alongside any existing ones.
		getModel().add(newTriple(P_PM_FORMAT, pFormat, XSD.STRING));
	}

	@Override
	public void removeFormat(String pFormat) {
		removeTriple(P_PM_FORMAT, pFormat, XSD.STRING);
	}

	@Override
	public void removeFormat() {
		removeTriples(P_PM_FORMAT);
	}

	@Override
	public Collection<String> getFormat() {
		// Converts literal format values for XSD.STRING into a HashSet, skipping anything that is
		// not a literal.
		Collection<com.fenterix.sw.elements.Element> literals = getValues(P_PM_FORMAT);
		Collection<String> values = new HashSet<>(literals.size());
		for (com.fenterix.sw.elements.Element literal : literals) {
			if (literal.isLiteral())
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(),
						XSD.STRING));
		}
		return values;
	}

	@Override
	public String getOneFormat() {
		// Returns one format, chosen by HashSet iteration order, or null.
		Collection<String> all = getFormat();
		if (all.isEmpty())
			return null;
		return all.iterator().next();
	}

	@Override
	public boolean hasFormat() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_FORMAT));
	}

	@Override
	public boolean isFormatValid() {
		// All format values must be valid XSD.STRING literals; none at all counts as valid.
		Collection<Element> values = getValues(P_PM_FORMAT);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype()
					|| !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getFormatInvalidityReasons() {
		// Collects a reason for every bad format value rather than stopping at the first.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(P_PM_FORMAT);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(P_PM_FORMAT, value, XSD.STRING,
						LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}

			LiteralRangeViolationType type = null;
			if (!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if (!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;

			if (type != null)
				reasons.add(
						new LiteralRangeViolation(P_PM_FORMAT, value, XSD.STRING, type));
		}
		return reasons;
	}

	@Override
	public void setJpaAdder(String pJpaAdder) {
		// Replaces all adder values with a single new one.
		removeTriples(P_PM_JPA_ADDER);
		getModel().add(newTriple(P_PM_JPA_ADDER, pJpaAdder, XSD.STRING));
	}

	@Override
	public void setJpaAdder(Collection<String> pJpaAdder) {
		// Clears through removeJpaAdder, then adds each item, so the collection replaces rather
		// than extends.
		removeJpaAdder();
		for (String item : pJpaAdder) {
			addJpaAdder(item);
		}
	}

	@Override
	public void addJpaAdder(String pJpaAdder) {
		getModel().add(newTriple(P_PM_JPA_ADDER, pJpaAdder, XSD.STRING));
	}

	@Override
	public void removeJpaAdder(String pJpaAdder) {
		removeTriple(P_PM_JPA_ADDER, pJpaAdder, XSD.STRING);
	}

	@Override
	public void removeJpaAdder() {
		removeTriples(P_PM_JPA_ADDER);
	}

	@Override
	public Collection<String> getJpaAdder() {
		// Literal adder values converted and deduplicated; non-literals are left out.
		Collection<com.fenterix.sw.elements.Element> literals = getValues(P_PM_JPA_ADDER);
		Collection<String> values = new HashSet<>(literals.size());
		for (com.fenterix.sw.elements.Element literal : literals) {
			if (literal.isLiteral())
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(),
						XSD.STRING));
		}
		return values;
	}

	@Override
	public String getOneJpaAdder() {
		// Arbitrary adder value or null when none are stored.
		Collection<String> all = getJpaAdder();
		if (all.isEmpty())
			return null;
		return all.iterator().next();
	}

	@Override
	public boolean hasJpaAdder() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_JPA_ADDER));
	}

	@Override
	public boolean isJpaAdderValid() {
		// False at the first adder value that is not a valid XSD.STRING literal.
		Collection<Element> values = getValues(P_PM_JPA_ADDER);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype()
					|| !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getJpaAdderInvalidityReasons() {
		// One LiteralRangeViolation per bad adder value.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(P_PM_JPA_ADDER);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(P_PM_JPA_ADDER, value, XSD.STRING,
						LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}

			LiteralRangeViolationType type = null;
			if (!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if (!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;

			if (type != null)
				reasons.add(
						new LiteralRangeViolation(P_PM_JPA_ADDER, value, XSD.STRING, type));
		}
		return reasons;
	}

	/**
	 * Uses P_COMMONS_NAME rather than a P_PM predicate, but follows the same replace-with-one
	 * pattern.
	 */
	public void setName(String pName) {
		removeTriples(P_COMMONS_NAME);
		getModel().add(newTriple(P_COMMONS_NAME, pName, XSD.STRING));
	}

	/**
	 * removeName then addName for each item; an empty collection leaves no names.
	 */
	public void setName(Collection<String> pName) {
		removeName();
		for (String item : pName) {
			addName(item);
		}
	}

	public void addName(String pName) {
		getModel().add(newTriple(P_COMMONS_NAME, pName, XSD.STRING));
	}

	public void removeName(String pName) {
		removeTriple(P_COMMONS_NAME, pName, XSD.STRING);
	}

	public void removeName() {
		removeTriples(P_COMMONS_NAME);
	}

	/**
	 * Names come back as a HashSet of the literal values, so two identical names stored as
	 * separate triples appear once.
	 */
	public Collection<String> getName() {
		Collection<com.fenterix.sw.elements.Element> literals = getValues(P_COMMONS_NAME);
		Collection<String> values = new HashSet<>(literals.size());
		for (com.fenterix.sw.elements.Element literal : literals) {
			if (literal.isLiteral())
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(),
						XSD.STRING));
		}
		return values;
	}

	/**
	 * One name picked by HashSet iteration order, or null if there are none.
	 */
	public String getOneName() {
		Collection<String> all = getName();
		if (all.isEmpty())
			return null;
		return all.iterator().next();
	}

	public boolean hasName() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_COMMONS_NAME));
	}

	/**
	 * Every name must be an XSD.STRING literal accepted by getDtMappings.
	 */
	public boolean isNameValid() {
		Collection<Element> values = getValues(P_COMMONS_NAME);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype()
					|| !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	/**
	 * Reasons for names name P_COMMONS_NAME as the property, so they can be told apart from the
	 * P_PM reasons in getValidity.
	 */
	public Collection<InvalidityReason> getNameInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(P_COMMONS_NAME);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(P_COMMONS_NAME, value, XSD.STRING,
						LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}

			LiteralRangeViolationType type = null;
			if (!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if (!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;

			if (type != null)
				reasons.add(
						new LiteralRangeViolation(P_COMMONS_NAME, value, XSD.STRING, type));
		}
		return reasons;
	}

	@Override
	public void setJpaField(String pJpaField) {
		// Replaces all field values with a single new one.
		removeTriples(P_PM_JPA_FIELD);
		getModel().add(newTriple(P_PM_JPA_FIELD, pJpaField, XSD.STRING));
	}

	@Override
	public void setJpaField(Collection<String> pJpaField) {
		// Clear then add each item in iteration order.
		removeJpaField();
		for (String item : pJpaField) {
			addJpaField(item);
		}
	}

	@Override
	public void addJpaField(String pJpaField) {
		getModel().add(newTriple(P_PM_JPA_FIELD, pJpaField, XSD.STRING));
	}

	@Override
	public void removeJpaField(String pJpaField) {
		removeTriple(P_PM_JPA_FIELD, pJpaField, XSD.STRING);
	}

	@Override
	public void removeJpaField() {
		removeTriples(P_PM_JPA_FIELD);
	}

	@Override
	public Collection<String> getJpaField() {
		// Non-literal field values are skipped and duplicates collapse in the HashSet.
		Collection<com.fenterix.sw.elements.Element> literals = getValues(P_PM_JPA_FIELD);
		Collection<String> values = new HashSet<>(literals.size());
		for (com.fenterix.sw.elements.Element literal : literals) {
			if (literal.isLiteral())
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(),
						XSD.STRING));
		}
		return values;
	}

	@Override
	public String getOneJpaField() {
		// Arbitrary field value or null.
		Collection<String> all = getJpaField();
		if (all.isEmpty())
			return null;
		return all.iterator().next();
	}

	@Override
	public boolean hasJpaField() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_JPA_FIELD));
	}

	@Override
	public boolean isJpaFieldValid() {
		// Empty field values give true; the first bad one gives false.
		Collection<Element> values = getValues(P_PM_JPA_FIELD);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype()
					|| !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getJpaFieldInvalidityReasons() {
		// Records every bad field value.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(P_PM_JPA_FIELD);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(P_PM_JPA_FIELD, value, XSD.STRING,
						LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}

			LiteralRangeViolationType type = null;
			if (!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if (!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;

			if (type != null)
				reasons.add(
						new LiteralRangeViolation(P_PM_JPA_FIELD, value, XSD.STRING, type));
		}
		return reasons;
	}

	@Override
	public void setColumn(Column pColumn) {
		// Object property: old column links are cleared, then the column bean is linked without a
		// datatype.
		removeTriples(P_PM_COLUMN);
		getModel().add(newTriple(P_PM_COLUMN, pColumn));
	}

	@Override
	public Column getColumn() {
		// First Column-typed value or null; with several column links the iterator decides which.
		Collection values = getValues(Column.class, P_PM_COLUMN);
		return values.isEmpty() ? null : (Column) values.iterator().next();
	}

	@Override
	public void removeColumn() {
		removeTriples(P_PM_COLUMN);
	}

	@Override
	public boolean hasColumn() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_COLUMN));
	}

	@Override
	public boolean isColumnValid() {
		// Resolves each column value through getSpace().get; null, a thrown exception or a
		// non-Column bean all make the property invalid.
		Collection<Element> values = getValues(P_PM_COLUMN);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			try {
				RdfBean bean = getSpace().get(value);
				if (bean != null)
					result = Column.class.isAssignableFrom(bean.getClass());
				else
					result = false;
			} catch (Exception ex) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getColumnInvalidityReasons() {
		// Types are fetched before the lookup so each violation can include them even if the
		// lookup throws.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(P_PM_COLUMN);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			Collection<Element> types = getModel().getTypes(value);
			try {
				RdfBean bean = getSpace().get(value);
				if (bean != null) {
					if (!Column.class.isAssignableFrom(bean.getClass()))
						reasons.add(new ObjectPropertyRangeViolation(P_PM_COLUMN, value,
								Column.class, types));
				} else {
					reasons.add(new ObjectPropertyRangeViolation(P_PM_COLUMN, value,
							Column.class, types));
				}
			} catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(P_PM_COLUMN, value,
						Column.class, types));
			}
		}
		return reasons;
	}

	@Override
	public void setDatatypeRange(String pDatatypeRange) {
		// Single-valued string property; the old range values go through removeTriples first.
		removeTriples(P_PM_DATATYPE_RANGE);
		getModel().add(newTriple(P_PM_DATATYPE_RANGE, pDatatypeRange, XSD.STRING));
	}

	@Override
	public String getDatatypeRange() {
		// Null when no range value is found; otherwise the literal converted for XSD.STRING.
		com.fenterix.sw.elements.Element value = getValue(P_PM_DATATYPE_RANGE);
		return value == null ? null
				: (String) getDtMappings().toJava(value.asLiteral().getValue(),
						XSD.STRING);
	}

	@Override
	public void removeDatatypeRange() {
		removeTriples(P_PM_DATATYPE_RANGE);
	}

	@Override
	public boolean hasDatatypeRange() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_DATATYPE_RANGE));
	}

	@Override
	public boolean isDatatypeRangeValid() {
		// The datatype range itself is stored as an XSD.STRING literal, and that is all this
		// checks; its text is not compared to any known datatype.
		Collection<Element> values = getValues(P_PM_DATATYPE_RANGE);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype()
					|| !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getDatatypeRangeInvalidityReasons() {
		// Reasons for the range literal, one per bad value.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(P_PM_DATATYPE_RANGE);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(P_PM_DATATYPE_RANGE, value,
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}

			LiteralRangeViolationType type = null;
			if (!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if (!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;

			if (type != null)
				reasons.add(new LiteralRangeViolation(P_PM_DATATYPE_RANGE, value,
						XSD.STRING, type));
		}
		return reasons;
	}

	@Override
	public void setJpaRemover(String pJpaRemover) {
		// Replaces all remover values with a single new one.
		removeTriples(P_PM_JPA_REMOVER);
		getModel().add(newTriple(P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING));
	}

	@Override
	public void setJpaRemover(Collection<String> pJpaRemover) {
		// removeJpaRemover runs first, then each item is added.
		removeJpaRemover();
		for (String item : pJpaRemover) {
			addJpaRemover(item);
		}
	}

	@Override
	public void addJpaRemover(String pJpaRemover) {
		getModel().add(newTriple(P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING));
	}

	@Override
	public void removeJpaRemover(String pJpaRemover) {
		removeTriple(P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING);
	}

	@Override
	public void removeJpaRemover() {
		removeTriples(P_PM_JPA_REMOVER);
	}

	@Override
	public Collection<String> getJpaRemover() {
		// Literal remover values only, deduplicated in a HashSet.
		Collection<com.fenterix.sw.elements.Element> literals = getValues(P_PM_JPA_REMOVER);
		Collection<String> values = new HashSet<>(literals.size());
		for (com.fenterix.sw.elements.Element literal : literals) {
			if (literal.isLiteral())
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(),
						XSD.STRING));
		}
		return values;
	}

	@Override
	public String getOneJpaRemover() {
		// Arbitrary remover value or null.
		Collection<String> all = getJpaRemover();
		if (all.isEmpty())
			return null;
		return all.iterator().next();
	}

	@Override
	public boolean hasJpaRemover() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_JPA_REMOVER));
	}

	@Override
	public boolean isJpaRemoverValid() {
		// First bad remover value ends the loop with false.
		Collection<Element> values = getValues(P_PM_JPA_REMOVER);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype()
					|| !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getJpaRemoverInvalidityReasons() {
		// Records every bad remover value.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(P_PM_JPA_REMOVER);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(P_PM_JPA_REMOVER, value,
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}

			LiteralRangeViolationType type = null;
			if (!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if (!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;

			if (type != null)
				reasons.add(
						new LiteralRangeViolation(P_PM_JPA_REMOVER, value, XSD.STRING, type));
		}
		return reasons;
	}

	@Override
	public void setPersistent(Boolean pPersistent) {
		removeTriples(P_PM_PERSISTENT);
		// Boolean property stored with XSD.BOOLEAN after the old values are cleared.
		getModel().add(newTriple(P_PM_PERSISTENT, pPersistent, XSD.BOOLEAN));
	}

	@Override
	public Boolean getPersistent() {
		// Cast to Boolean; null when no persistent value is found.
		com.fenterix.sw.elements.Element value = getValue(P_PM_PERSISTENT);
		return value == null ? null
				: (Boolean) getDtMappings().toJava(value.asLiteral().getValue(),
						XSD.BOOLEAN);
	}

	@Override
	public void removePersistent() {
		removeTriples(P_PM_PERSISTENT);
	}

	@Override
	public boolean hasPersistent() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_PERSISTENT));
	}

	@Override
	public boolean isPersistentValid() {
		// Checks against XSD.BOOLEAN, so a value false stored as an xsd:string literal is invalid.
		Collection<Element> values = getValues(P_PM_PERSISTENT);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype()
					|| !XSD.BOOLEAN.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getPersistentInvalidityReasons() {
		// Reason objects name XSD.BOOLEAN as the expected range.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(P_PM_PERSISTENT);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(P_PM_PERSISTENT, value,
						XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}

			LiteralRangeViolationType type = null;
			if (!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if (!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;

			if (type != null)
				reasons.add(
						new LiteralRangeViolation(P_PM_PERSISTENT, value, XSD.BOOLEAN, type));
		}
		return reasons;
	}

	@Override
	public void setVisibility(VisibilityEnum pVisibility) {
		// The visibility enum value is linked as an object, like the table and column, not written
		// as a literal.
		removeTriples(P_PM_VISIBILITY);
		getModel().add(newTriple(P_PM_VISIBILITY, pVisibility));
	}

	@Override
	public VisibilityEnum getVisibility() {
		// First VisibilityEnum-typed value or null.
		Collection values = getValues(VisibilityEnum.class, P_PM_VISIBILITY);
		return values.isEmpty() ? null : (VisibilityEnum) values.iterator().next();
	}

	@Override
	public void removeVisibility() {
		removeTriples(P_PM_VISIBILITY);
	}

	@Override
	public boolean hasVisibility() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_VISIBILITY));
	}

	@Override
	public boolean isVisibilityValid() {
		// Requires each visibility value to resolve through getSpace().get to a VisibilityEnum
		// bean; a failed lookup counts as invalid.
		Collection<Element> values = getValues(P_PM_VISIBILITY);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			try {
				RdfBean bean = getSpace().get(value);
				if (bean != null)
					result = VisibilityEnum.class.isAssignableFrom(bean.getClass());
				else
					result = false;
			} catch (Exception ex) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getVisibilityInvalidityReasons() {
		// One violation per visibility value that is null, of the wrong class or throws.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(P_PM_VISIBILITY);
		boolean result = true;
		for (com.fenterix.sw.elements.Element value : values) {
			Collection<Element> types = getModel().getTypes(value);
			try {
				RdfBean bean = getSpace().get(value);
				if (bean != null) {
					if (!VisibilityEnum.class.isAssignableFrom(bean.getClass()))
						reasons.add(new ObjectPropertyRangeViolation(P_PM_VISIBILITY, value,
								VisibilityEnum.class, types));
				} else {
					reasons.add(new ObjectPropertyRangeViolation(P_PM_VISIBILITY, value,
							VisibilityEnum.class, types));
				}
			} catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(P_PM_VISIBILITY, value,
						VisibilityEnum.class, types));
			}
		}
		return reasons;
	}

	/**
	 * Properties carrying an extra all-values restriction; only P_PM_TABLE is listed, matching the
	 * second pass that isTableValid and getTableInvalidityReasons perform. Arrays.asList gives a
	 * fixed-size list, so add and remove throw.
	 */
	private static Collection<URIRef> RESTRICTED_PROPERTIES = Arrays
			.asList(new URIRef[] { P_PM_TABLE });

	/**
	 * Returns the shared list itself, not a copy.
	 */
	protected Collection<URIRef> getRestrictedProperties() {
		return RESTRICTED_PROPERTIES;
	}

	/**
	 * The && chain evaluates in the listed order and stops at the first false, so later checks,
	 * including the table lookups, are skipped once an earlier property fails.
	 */
	public boolean isValid() {
		return isRuntimeUriRefValid() && isTableValid() && isJpaEntityValid()
				&& isJpaSetterValid() && isNamespaceValid() && isDomainValid()
				&& isUniqueValid() && isDesignUriRefValid() && isDefaultValueValid()
				&& isJpaGetterValid() && isFormatValid() && isJpaAdderValid()
				&& isNameValid() && isJpaFieldValid() && isColumnValid()
				&& isDatatypeRangeValid() && isJpaRemoverValid()
				&& isPersistentValid() && isVisibilityValid();
	}

	/**
	 * Unlike isValid, this calls every reasons method with no short-circuit, so the Validity lists
	 * problems of all properties together; a bean with a bad name and a non-Table link gets
	 * reasons from both.
	 */
	public Validity getValidity() {
		Validity validity = new Validity();
		for (InvalidityReason reason : getRuntimeUriRefInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		// The table reasons can include the AllValuesFromViolation from the restricted-property
		// pass as well as per-value range violations.
		for (InvalidityReason reason : getTableInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getJpaEntityInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getJpaSetterInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getNamespaceInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getDomainInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getUniqueInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getDesignUriRefInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getDefaultValueInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getJpaGetterInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getFormatInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getJpaAdderInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getNameInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getJpaFieldInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getColumnInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getDatatypeRangeInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getJpaRemoverInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getPersistentInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getVisibilityInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		return validity;
	}

}
