/*
 * Exposes a persistence-model class description stored as RDF triples, with each bean property
 * held as triples whose subject is this bean's identity. String and Boolean properties are
 * literals typed xsd:string or xsd:boolean and are read back through the datatype mappings. Two
 * properties point at other beans, which are resolved through the bean space. Every property has a
 * replacing setter, a getter, a remover, a presence test, a short-circuit validity test and a full
 * reason collector. isValid and getValidity combine those per-property checks for the whole bean.
 * Name is the only property with add and remove calls for single values, so it can hold several
 * values.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractLegacyIndividualsClass;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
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

/**
 * RDF bean implementation of a legacy individuals class of the persistence model
 */
public class LegacyIndividualsClassImpl extends AbstractLegacyIndividualsClass {

	/**
	 * The seven RDF types reported for beans of this class, built once and shared by every
	 * instance. Wrapping it as unmodifiable means a caller that changes the returned set gets an
	 * exception instead of altering the types seen by all other beans.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES = Collections
			.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(new URIRef[] { R2bHelper.C_PM_LEGACY_INDIVIDUALS_CLASS, R2bHelper.C_PM_CLASS,
					R2bHelper.C_PM_HAS_NAMESPACE, R2bHelper.C_PM_HAS_DATATYPE_RANGE, R2bHelper.C_PM_MODEL_ELEMENT, R2bHelper.C_COMMONS_HAS_NAME, R2bHelper.C_PM_HAS_PROPERTIES })));
	/**
	 * The single type returned where one representative type is needed; it is also one of the
	 * members of ASSOCIATED_TYPES.
	 */
	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_LEGACY_INDIVIDUALS_CLASS;

	/**
	 * Builds a bean over an existing identity in the given space; all setup is done by the
	 * superclass.
	 */
	public LegacyIndividualsClassImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	/**
	 * Builds a bean in the given space without passing an identity, so any identity it has comes
	 * from the superclass constructor.
	 */
	public LegacyIndividualsClassImpl(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	/**
	 * Returns the shared unmodifiable set itself rather than a copy, so no allocation happens per
	 * call.
	 */
	public Set<URIRef> getAssociatedTypes() {
		return ASSOCIATED_TYPES;
	}

	public URIRef getOneAssociatedType() {
		return ONE_ASSOCIATED_TYPE;
	}

	@Override
	public void setRuntimeUriRef(String pRuntimeUriRef) {
		// replace the current object
		removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
		// The add has to follow the removal: adding first and removing second would wipe out the
		// new value too, leaving the property empty.
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_RUNTIME_URI_REF, pRuntimeUriRef, XSD.STRING) });
	}

	@Override
	public String getRuntimeUriRef() {
		// getValue yields a single element for the predicate, or null when there is none.
		Element aux = getValue(R2bHelper.P_PM_RUNTIME_URI_REF);
		// Null is passed through for an absent property; otherwise the literal's lexical value is
		// turned into a Java String by the datatype mappings for xsd:string.
		return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}

	@Override
	public void removeRuntimeUriRef() {
		removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
	}

	@Override
	public boolean hasRuntimeUriRef() {
		// Only tests that some triple with this subject and predicate exists; it says nothing
		// about whether the value is a well-typed literal, which is what isRuntimeUriRefValid
		// checks.
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_RUNTIME_URI_REF));
	}

	@Override
	public boolean isRuntimeUriRefValid() {
		// An empty collection skips the loop, so a bean with no runtime URI ref counts as valid.
		Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
		boolean result = true;
		for (Element value : values) {
			if (! value.isLiteral()) {
				result = false;
			} else if (! value.asLiteral().hasDatatype() || ! XSD.STRING.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			// Stops at the first bad value, because one failure already decides the answer and the
			// remaining values need not be checked.
			if (! result) {
				break;
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getRuntimeUriRefInvalidityReasons() {
		// Unlike the validity test, this collects a reason for every bad value instead of stopping
		// at the first one; an empty result means the property is valid.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
		boolean result = true;
		for (Element value : values) {
			if (! value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				// The first failing test decides the violation type, in this order: no datatype,
				// wrong datatype, rejected lexical form. For example, an untyped literal is
				// reported as NO_TYPE, and the datatype is never compared.
				LiteralRangeViolationType type = null;
				if (! value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (! XSD.STRING.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (! getDtMappings().isValid(value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				// A null type means the literal passed all three tests, so nothing is recorded for
				// it.
				if (type != null) {
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING, type));
				}
			}
		}
		return reasons;
	}

	@Override
	public void setMassiveDeleteAllowed(Boolean pMassiveDeleteAllowed) {
		// replace the current object
		removeTriples(R2bHelper.P_PM_MASSIVE_DELETE_ALLOWED);
		// The Boolean is written as an xsd:boolean literal after any existing values are removed,
		// so this setter leaves a single value behind.
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_MASSIVE_DELETE_ALLOWED, pMassiveDeleteAllowed, XSD.BOOLEAN) });
	}

	@Override
	public Boolean getMassiveDeleteAllowed() {
		Element aux = getValue(R2bHelper.P_PM_MASSIVE_DELETE_ALLOWED);
		// The stored literal is converted with the xsd:boolean mapping, giving null when the
		// property is absent.
		return aux == null ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
	}

	@Override
	public void removeMassiveDeleteAllowed() {
		removeTriples(R2bHelper.P_PM_MASSIVE_DELETE_ALLOWED);
	}

	@Override
	public boolean hasMassiveDeleteAllowed() {
		// True when any value is present, whether or not it is well formed.
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_MASSIVE_DELETE_ALLOWED));
	}

	@Override
	public boolean isMassiveDeleteAllowedValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_MASSIVE_DELETE_ALLOWED);
		boolean result = true;
		for (Element value : values) {
			if (! value.isLiteral()) {
				result = false;
			} else if (! value.asLiteral().hasDatatype() || ! XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (! result) {
				break;
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getMassiveDeleteAllowedInvalidityReasons() {
		// A value with an xsd:integer datatype, for example, yields one WRONG_TYPE reason, and a
		// non-literal yields NOT_A_LITERAL.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_MASSIVE_DELETE_ALLOWED);
		boolean result = true;
		for (Element value : values) {
			if (! value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_MASSIVE_DELETE_ALLOWED, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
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
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_MASSIVE_DELETE_ALLOWED, value, XSD.BOOLEAN, type));
				}
			}
		}
		return reasons;
	}

	/**
	 * Replaces every existing name with exactly this one, unlike addName, which keeps the current
	 * names.
	 */
	public void setName(String pName) {
		removeTriples(R2bHelper.P_COMMONS_NAME);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING) });
	}

	/**
	 * Clears all names first and then adds each element in turn, so an empty collection leaves the
	 * bean with no name.
	 */
	public void setName(Collection<String> pName) {
		removeName();
		for (String aux : pName) {
			addName(aux);
		}
	}

	/**
	 * Appends another xsd:string name without touching the existing ones, which is how the
	 * property ends up holding several values.
	 */
	public void addName(String pName) {
		getModel().add(new Triple[] { newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING) });
	}

	/**
	 * Removes only the triple whose object matches this string typed as xsd:string; other names
	 * are left as they are.
	 */
	public void removeName(String pName) {
		removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
	}

	public void removeName() {
		removeTriples(R2bHelper.P_COMMONS_NAME);
	}

	/**
	 * Sized to the number of stored values, although the result can be smaller.
	 */
	public Collection<String> getName() {
		Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
		Collection<String> values = new HashSet<String>(literals.size());
		for (Element literal : literals) {
			// Values that are not literals are skipped without notice, and because the result is a
			// HashSet, names that convert to equal strings appear only once.
			if (literal.isLiteral()) {
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}

	/**
	 * Builds the full name set and returns one element of it, or null when there are none.
	 */
	public String getOneName() {
		Collection<String> all = getName();
		if (all.isEmpty()) {
			return null;
		}
		// HashSet iteration has no defined order, so when several names exist, which one is
		// returned is not predictable.
		return all.iterator().next();
	}

	/**
	 * Reports presence of any name triple, including ones getName would skip because they are not
	 * literals.
	 */
	public boolean hasName() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
	}

	/**
	 * Checks every stored name against the xsd:string rule and returns false at the first one that
	 * fails; no names at all counts as valid.
	 */
	public boolean isNameValid() {
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		boolean result = true;
		for (Element value : values) {
			if (! value.isLiteral()) {
				result = false;
			} else if (! value.asLiteral().hasDatatype() || ! XSD.STRING.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (! result) {
				break;
			}
		}
		return result;
	}

	/**
	 * One reason is recorded per bad name. For example, two untyped names give two NO_TYPE
	 * reasons, as long as the two violations are not equal under HashSet.
	 */
	public Collection<InvalidityReason> getNameInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		boolean result = true;
		for (Element value : values) {
			if (! value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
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
				}
			}
		}
		return reasons;
	}

	@Override
	public void setInternalClass(Boolean pInternalClass) {
		// replace the current object
		removeTriples(R2bHelper.P_PM_INTERNAL_CLASS);
		// Stored as an xsd:boolean literal after the previous values are dropped.
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_INTERNAL_CLASS, pInternalClass, XSD.BOOLEAN) });
	}

	@Override
	public Boolean getInternalClass() {
		Element aux = getValue(R2bHelper.P_PM_INTERNAL_CLASS);
		// Converts the stored literal through the xsd:boolean mapping; an absent property gives
		// null rather than false.
		return aux == null ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
	}

	@Override
	public void removeInternalClass() {
		removeTriples(R2bHelper.P_PM_INTERNAL_CLASS);
	}

	@Override
	public boolean hasInternalClass() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_INTERNAL_CLASS));
	}

	@Override
	public boolean isInternalClassValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_INTERNAL_CLASS);
		boolean result = true;
		for (Element value : values) {
			if (! value.isLiteral()) {
				result = false;
			} else if (! value.asLiteral().hasDatatype() || ! XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (! result) {
				break;
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getInternalClassInvalidityReasons() {
		// Collects NOT_A_LITERAL, NO_TYPE, WRONG_TYPE or WRONG_LEXICAL_REPRESENTATION for each
		// value that fails.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_INTERNAL_CLASS);
		boolean result = true;
		for (Element value : values) {
			if (! value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_INTERNAL_CLASS, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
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
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_INTERNAL_CLASS, value, XSD.BOOLEAN, type));
				}
			}
		}
		return reasons;
	}

	@Override
	public void setBusinessClass(String pBusinessClass) {
		// replace the current object
		removeTriples(R2bHelper.P_PM_BUSINESS_CLASS);
		// Stored as an xsd:string literal, replacing any earlier values.
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_BUSINESS_CLASS, pBusinessClass, XSD.STRING) });
	}

	@Override
	public String getBusinessClass() {
		Element aux = getValue(R2bHelper.P_PM_BUSINESS_CLASS);
		// Returns null when absent; otherwise it gives the string converted by the xsd:string
		// mapping.
		return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}

	@Override
	public void removeBusinessClass() {
		removeTriples(R2bHelper.P_PM_BUSINESS_CLASS);
	}

	@Override
	public boolean hasBusinessClass() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_BUSINESS_CLASS));
	}

	@Override
	public boolean isBusinessClassValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_BUSINESS_CLASS);
		boolean result = true;
		for (Element value : values) {
			if (! value.isLiteral()) {
				result = false;
			} else if (! value.asLiteral().hasDatatype() || ! XSD.STRING.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (! result) {
				break;
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getBusinessClassInvalidityReasons() {
		// Each failing value contributes one LiteralRangeViolation naming this predicate and
		// xsd:string as the expected range.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_BUSINESS_CLASS);
		boolean result = true;
		for (Element value : values) {
			if (! value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_BUSINESS_CLASS, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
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
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_BUSINESS_CLASS, value, XSD.STRING, type));
				}
			}
		}
		return reasons;
	}

	@Override
	public void setDatatypeRange(String pDatatypeRange) {
		// replace the current object
		removeTriples(R2bHelper.P_PM_DATATYPE_RANGE);
		// The range itself is kept as a plain xsd:string literal, not as a URI resource, so it is
		// checked like the other string properties.
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_DATATYPE_RANGE, pDatatypeRange, XSD.STRING) });
	}

	@Override
	public String getDatatypeRange() {
		Element aux = getValue(R2bHelper.P_PM_DATATYPE_RANGE);
		return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}

	@Override
	public void removeDatatypeRange() {
		removeTriples(R2bHelper.P_PM_DATATYPE_RANGE);
	}

	@Override
	public boolean hasDatatypeRange() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_DATATYPE_RANGE));
	}

	@Override
	public boolean isDatatypeRangeValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_DATATYPE_RANGE);
		boolean result = true;
		for (Element value : values) {
			if (! value.isLiteral()) {
				result = false;
			} else if (! value.asLiteral().hasDatatype() || ! XSD.STRING.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (! result) {
				break;
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getDatatypeRangeInvalidityReasons() {
		// Reasons are gathered for all values so a caller can see every problem at once.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_DATATYPE_RANGE);
		boolean result = true;
		for (Element value : values) {
			if (! value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_DATATYPE_RANGE, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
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
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_DATATYPE_RANGE, value, XSD.STRING, type));
				}
			}
		}
		return reasons;
	}

	/**
	 * Links this bean to a ListProperties bean; earlier links are removed first so only the new
	 * one remains.
	 */
	@Override
	public void setProperties(ListProperties pProperties) {
		// replace the current object
		removeTriples(R2bHelper.P_PM_PROPERTIES);
		// This newTriple form takes a bean rather than a value and datatype, so the object is a
		// resource reference, not a literal.
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_PROPERTIES, pProperties) });
	}

	@Override
	public ListProperties getProperties() {
		// Looks the values up as beans of ListProperties, which is why the raw Collection is cast
		// per element below.
		Collection values = getValues(ListProperties.class, R2bHelper.P_PM_PROPERTIES);
		// Empty gives null; otherwise the first bean from the collection's iterator is returned.
		return values.isEmpty() ? null : (ListProperties) values.iterator().next();
	}

	@Override
	public void removeProperties() {
		removeTriples(R2bHelper.P_PM_PROPERTIES);
	}

	@Override
	public boolean hasProperties() {
		// True if any triple exists for the predicate, even one pointing at something that is not
		// a ListProperties bean.
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_PROPERTIES));
	}

	@Override
	public boolean isPropertiesValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_PROPERTIES);
		boolean result = true;
		for (Element value : values) {
			try {
				// Resolves the referenced node through the bean space; a node that resolves to no
				// bean, or to a bean of another class, makes the property invalid.
				RdfBean aux = getSpace().get(value);
				if (aux != null) {
					// isAssignableFrom accepts subclasses of ListProperties as well as the class
					// itself.
					result = ListProperties.class.isAssignableFrom(aux.getClass());
				} else {
					result = false;
				}
			} catch (Exception ex) {
				result = false;
			}
			if (! result) {
				break;
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getPropertiesInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_PROPERTIES);
		boolean result = true;
		for (Element value : values) {
			// The node's RDF types are read before resolution so that each violation can report
			// what the value actually was, even when resolution fails.
			Collection<Element> types = getModel().getTypes(value);
			try {
				RdfBean aux = getSpace().get(value);
				if (aux != null) {
					if (! ListProperties.class.isAssignableFrom(aux.getClass())) {
						// The three failure paths (wrong bean class, no bean, exception) all
						// record the same kind of ObjectPropertyRangeViolation, so a reason does
						// not tell them apart.
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_PROPERTIES, value, ListProperties.class, types));
					}
				} else {
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_PROPERTIES, value, ListProperties.class, types));
				}
			} catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_PROPERTIES, value, ListProperties.class, types));
			}
		}
		return reasons;
	}

	@Override
	public void setPersistent(Boolean pPersistent) {
		// replace the current object
		removeTriples(R2bHelper.P_PM_PERSISTENT);
		// Written as an xsd:boolean literal, replacing any earlier values.
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_PERSISTENT, pPersistent, XSD.BOOLEAN) });
	}

	@Override
	public Boolean getPersistent() {
		Element aux = getValue(R2bHelper.P_PM_PERSISTENT);
		// Null means the flag is absent, which callers must tell apart from an explicit false.
		return aux == null ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
	}

	@Override
	public void removePersistent() {
		removeTriples(R2bHelper.P_PM_PERSISTENT);
	}

	@Override
	public boolean hasPersistent() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_PERSISTENT));
	}

	@Override
	public boolean isPersistentValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_PERSISTENT);
		boolean result = true;
		for (Element value : values) {
			if (! value.isLiteral()) {
				result = false;
			} else if (! value.asLiteral().hasDatatype() || ! XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (! result) {
				break;
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getPersistentInvalidityReasons() {
		// Yields an empty set when every value passes or when there are none.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_PERSISTENT);
		boolean result = true;
		for (Element value : values) {
			if (! value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_PERSISTENT, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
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
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_PERSISTENT, value, XSD.BOOLEAN, type));
				}
			}
		}
		return reasons;
	}

	@Override
	public void setNamespace(String pNamespace) {
		// replace the current object
		removeTriples(R2bHelper.P_PM_NAMESPACE);
		// Stored as an xsd:string literal after the old values are removed.
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_NAMESPACE, pNamespace, XSD.STRING) });
	}

	@Override
	public String getNamespace() {
		Element aux = getValue(R2bHelper.P_PM_NAMESPACE);
		// Converts the first available value through the xsd:string mapping, or returns null when
		// absent.
		return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}

	@Override
	public void removeNamespace() {
		removeTriples(R2bHelper.P_PM_NAMESPACE);
	}

	@Override
	public boolean hasNamespace() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_NAMESPACE));
	}

	@Override
	public boolean isNamespaceValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_NAMESPACE);
		boolean result = true;
		for (Element value : values) {
			if (! value.isLiteral()) {
				result = false;
			} else if (! value.asLiteral().hasDatatype() || ! XSD.STRING.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (! result) {
				break;
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getNamespaceInvalidityReasons() {
		// Lists one violation per failing namespace value, with the type set by the first test
		// that fails.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_NAMESPACE);
		boolean result = true;
		for (Element value : values) {
			if (! value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_NAMESPACE, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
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
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_NAMESPACE, value, XSD.STRING, type));
				}
			}
		}
		return reasons;
	}

	@Override
	public void setDesignUriRef(String pDesignUriRef) {
		// replace the current object
		removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
		// Replaces any existing design URI ref with this string as an xsd:string literal.
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_DESIGN_URI_REF, pDesignUriRef, XSD.STRING) });
	}

	@Override
	public String getDesignUriRef() {
		Element aux = getValue(R2bHelper.P_PM_DESIGN_URI_REF);
		// Null when absent; otherwise it gives the converted string.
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
		for (Element value : values) {
			if (! value.isLiteral()) {
				result = false;
			} else if (! value.asLiteral().hasDatatype() || ! XSD.STRING.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (! result) {
				break;
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getDesignUriRefInvalidityReasons() {
		// Builds the per-value violations for this predicate; an empty set means nothing is wrong.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
		boolean result = true;
		for (Element value : values) {
			if (! value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_DESIGN_URI_REF, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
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
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_DESIGN_URI_REF, value, XSD.STRING, type));
				}
			}
		}
		return reasons;
	}

	@Override
	public void setLegacyIndividuals(ListLegacyIndividuals pLegacyIndividuals) {
		// replace the current object
		removeTriples(R2bHelper.P_PM_LEGACY_INDIVIDUALS);
		// Links to a single ListLegacyIndividuals bean after dropping earlier links; the object is
		// a resource, not a literal.
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_LEGACY_INDIVIDUALS, pLegacyIndividuals) });
	}

	@Override
	public ListLegacyIndividuals getLegacyIndividuals() {
		// Reads the linked values as ListLegacyIndividuals beans and returns the first, or null
		// when none exists.
		Collection values = getValues(ListLegacyIndividuals.class, R2bHelper.P_PM_LEGACY_INDIVIDUALS);
		return values.isEmpty() ? null : (ListLegacyIndividuals) values.iterator().next();
	}

	@Override
	public void removeLegacyIndividuals() {
		removeTriples(R2bHelper.P_PM_LEGACY_INDIVIDUALS);
	}

	@Override
	public boolean hasLegacyIndividuals() {
		// Presence only; isLegacyIndividualsValid checks what the link resolves to.
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_LEGACY_INDIVIDUALS));
	}

	@Override
	public boolean isLegacyIndividualsValid() {
		Collection<Element> values = getValues(R2bHelper.P_PM_LEGACY_INDIVIDUALS);
		boolean result = true;
		for (Element value : values) {
			try {
				// Invalid if the node resolves to no bean, to a bean not assignable to
				// ListLegacyIndividuals, or throws while resolving; the loop stops at the first
				// such value.
				RdfBean aux = getSpace().get(value);
				if (aux != null) {
					result = ListLegacyIndividuals.class.isAssignableFrom(aux.getClass());
				} else {
					result = false;
				}
			} catch (Exception ex) {
				result = false;
			}
			if (! result) {
				break;
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getLegacyIndividualsInvalidityReasons() {
		// Reports every bad link with the node's RDF types attached, using one violation kind for
		// all three failure paths.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_LEGACY_INDIVIDUALS);
		boolean result = true;
		for (Element value : values) {
			Collection<Element> types = getModel().getTypes(value);
			try {
				RdfBean aux = getSpace().get(value);
				if (aux != null) {
					if (! ListLegacyIndividuals.class.isAssignableFrom(aux.getClass())) {
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_LEGACY_INDIVIDUALS, value, ListLegacyIndividuals.class, types));
					}
				} else {
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_LEGACY_INDIVIDUALS, value, ListLegacyIndividuals.class, types));
				}
			} catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_LEGACY_INDIVIDUALS, value, ListLegacyIndividuals.class, types));
			}
		}
		return reasons;
	}

	/**
	 * Returns an immutable empty set, so this class declares no restricted properties.
	 */
	protected Collection<URIRef> getRestrictedProperties() {
		return Collections.emptySet();
	}

	/**
	 * The && chain stops at the first invalid property, so later checks, including the bean-space
	 * lookups for the two object properties, run only while everything before them is valid.
	 */
	public boolean isValid() {
		return isRuntimeUriRefValid() && isMassiveDeleteAllowedValid() && isNameValid() && isInternalClassValid() && isBusinessClassValid() && isDatatypeRangeValid() && isPropertiesValid()
				&& isPersistentValid() && isNamespaceValid() && isDesignUriRefValid() && isLegacyIndividualsValid();
	}

	/**
	 * Unlike isValid, this runs all eleven reason collectors even after problems are found, so the
	 * result describes every invalid property.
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
		for (InvalidityReason reason : getInternalClassInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getBusinessClassInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getDatatypeRangeInvalidityReasons()) {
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
		for (InvalidityReason reason : getLegacyIndividualsInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		// A Validity with no reasons added corresponds to the case where isValid returns true,
		// since both use the same per-value rules.
		return validity;
	}
}
