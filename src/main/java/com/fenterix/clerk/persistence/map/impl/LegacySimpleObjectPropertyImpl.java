/*
 * Maps one RDF resource, named by its identity in a bean space, onto a Java bean whose properties
 * are read and written as triples in the model that the bean space exposes. Every property follows
 * one pattern: set replaces stored values, get converts a stored literal or resolves a linked
 * bean, has tests for any matching triple, and a validity pair checks each stored value against
 * the property's declared range. Literal properties are checked against an XSD datatype, and
 * object properties by resolving the value to a bean and testing its Java class. isValid and
 * getValidity combine the sixteen per-property checks into one answer or one collected report.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractLegacySimpleObjectProperty;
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

/**
 * Implementation for the class LegacySimpleObjectProperty.
 *
 * @see com.fenterix.clerk.persistence.map.LegacySimpleObjectProperty
 * @see com.fenterix.clerk.persistence.map.custom.AbstractLegacySimpleObjectProperty
 */

@SuppressWarnings({"unchecked", "unused", "deprecation"})
public class LegacySimpleObjectPropertyImpl extends AbstractLegacySimpleObjectProperty
{
	// Eight type URIs shared by every instance. The set is wrapped unmodifiable so that the same
	// object can be handed out by getAssociatedTypes: a caller that tries to add or remove a
	// member gets UnsupportedOperationException and cannot change the types seen by other
	// instances.
	private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(
		R2bHelper.C_PM_LEGACY_SIMPLE_OBJECT_PROPERTY,R2bHelper.C_PM_OBJECT_PROPERTY,R2bHelper.C_PM_PROPERTY,R2bHelper.C_PM_HAS_UNIQUE,R2bHelper.C_PM_HAS_NAMESPACE,R2bHelper.C_PM_LEGACY_PROPERTY,R2bHelper.C_PM_MODEL_ELEMENT,R2bHelper.C_COMMONS_HAS_NAME)));

	// The first listed member of ASSOCIATED_TYPES, kept apart for callers that want a single type
	// rather than the whole set.
	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_LEGACY_SIMPLE_OBJECT_PROPERTY;

	/**
	 * Constructs a new instance associated with the identity "pIdentity" in
	 * the bean space "pBeanSpace".
	 *
	 * @param pBeanSpace bean space
	 * @param pIdentity identity
	 */
	public LegacySimpleObjectPropertyImpl(RdfBeanSpace pBeanSpace, Element pIdentity)
	{
		// Identity and space go to the superclass unchanged. This class declares only static
		// fields, so all per-instance property state lives in the model and not in the Java
		// object.
		super(pBeanSpace, pIdentity);
	}

	/**
	 * Constructs a new instance associated with a new identity
	 * in the bean space "pBeanSpace".
	 *
	 * @param pBeanSpace bean space
	 */
	public LegacySimpleObjectPropertyImpl(RdfBeanSpace pBeanSpace)
	{
		// Creating the new identity is left to the superclass, and this class adds no state of its
		// own.
		super(pBeanSpace);
	}

	/**
	 * Returns the associated RDF RDFS types of this Java
	 * instance.
	 *
	 * @return class types
	 */
	public Set<URIRef> getAssociatedTypes()
	{
		// Returns the shared unmodifiable set itself rather than a copy, so every call and every
		// instance yields the same object.
		return ASSOCIATED_TYPES;
	}

	/**
	 * Returns one RDF RDFS types of this Java
	 * instance.
	 *
	 * @return class type
	 */
	public URIRef getOneAssociatedType()
	{
		// Always the same constant, independent of which triples are stored for this identity.
		return ONE_ASSOCIATED_TYPE;
	}

	public void setRuntimeUriRef(String pRuntimeUriRef)
	{
		// Stored triples for the predicate are removed before the new one is added, so this setter
		// replaces rather than appends. Calling it with "a" and then "b" leaves only "b" stored.
		removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
		getModel().add(newTriple(R2bHelper.P_PM_RUNTIME_URI_REF,pRuntimeUriRef,XSD.STRING));
	}

	public String getRuntimeUriRef()
	{
		final Element stored = getValue(R2bHelper.P_PM_RUNTIME_URI_REF);
		// A null from getValue means the property is absent and gives a null result; otherwise the
		// stored value is read as a literal and converted through the string datatype mapping.
		return stored == null ? null : (String) getDtMappings().toJava(stored.asLiteral().getValue(),XSD.STRING);
	}

	public void removeRuntimeUriRef()
	{
		removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
	}

	public boolean hasRuntimeUriRef()
	{
		// The pattern fixes only subject and predicate, so any object counts, including a value
		// that isRuntimeUriRefValid would reject.
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_PM_RUNTIME_URI_REF));
	}

	public boolean isRuntimeUriRefValid()
	{
		// Every stored value is checked, not just the first. With no values the loop never runs,
		// so an absent property counts as valid.
		final Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
		boolean result = true;
		for (Element value : values)
		{
			// The literal test comes first because asLiteral is only meaningful for literals. The
			// || chain then short-circuits left to right: getDatatype is read only when a datatype
			// exists, and the lexical check runs only for an xsd:string literal.
			if (!value.isLiteral()) result = false;
			else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) result = false;
			// One failing value already decides the outcome, so the loop stops there instead of
			// checking the remaining values.
			if (!result) break;
		}

		return result;
	}

	public Collection<InvalidityReason> getRuntimeUriRefInvalidityReasons()
	{
		// Holds one reason for each failing value. The capacity of 3 is only an initial size, and
		// the set grows as needed.
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF); boolean result = true;
		for (Element value : values)
		{
			// A value that is not a literal is reported as NOT_A_LITERAL and skips the datatype
			// checks, which would need a literal.
			if (!value.isLiteral()) reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_RUNTIME_URI_REF,value,XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			else
			{
				LiteralRangeViolationType type = null;
				// Exactly one violation type is chosen per literal: the first failing check in the
				// order missing datatype, wrong datatype, bad lexical form. For example, an
				// xsd:integer literal gets WRONG_TYPE, and its lexical form is never tested.
				if (!value.asLiteral().hasDatatype()) type = LiteralRangeViolationType.NO_TYPE;
				else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) type = LiteralRangeViolationType.WRONG_TYPE; else if (!getDtMappings().isValid(value.asLiteral())) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				// A literal that passes all three checks leaves type null and adds no reason, so
				// valid values never show up in the result.
				if (type!=null) reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_RUNTIME_URI_REF,value,XSD.STRING,type));
			}
		}
		return reasons;
	}

	public void setInverseOf(ObjectProperty pInverseOf)
	{
		// Any previous inverse link is dropped first, so at most one inverse is stored after this
		// setter runs.
		removeTriples(R2bHelper.P_PM_INVERSE_OF);
		getModel().add(newTriple(R2bHelper.P_PM_INVERSE_OF,pInverseOf));
	}

	public ObjectProperty getInverseOf()
	{
		// Values are fetched already typed as ObjectProperty beans. When several are stored, the
		// result is whichever element the collection's iterator yields first. With none stored,
		// the result is null.
		final Collection<ObjectProperty> values = getValues(ObjectProperty.class,R2bHelper.P_PM_INVERSE_OF);
		return values.isEmpty() ? null : values.iterator().next();
	}

	public void removeInverseOf()
	{
		removeTriples(R2bHelper.P_PM_INVERSE_OF);
	}

	public boolean hasInverseOf()
	{
		// True for any object under this predicate, even one that does not resolve to an
		// ObjectProperty bean.
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_PM_INVERSE_OF));
	}

	public boolean isInverseOfValid()
	{
		// Works on raw elements rather than typed beans, so that values which fail to resolve can
		// still be seen and judged.
		final Collection<Element> values = getValues(R2bHelper.P_PM_INVERSE_OF);
		boolean result = true;
		for (Element value : values)
		{
			try
			{
				// The value is resolved through the bean space. A null bean, a bean of another
				// class, or any exception thrown during the lookup all make the property invalid.
				final RdfBean bean = getSpace().get(value);
				result = bean!=null ? ObjectProperty.class.isAssignableFrom(bean.getClass()) : false;
			}
			catch (Exception ex) { result = false; }
			// Stops at the first value that fails, because one failure already makes the property
			// invalid.
			if (!result) break;
		}

		return result;
	}

	public Collection<InvalidityReason> getInverseOfInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = getValues(R2bHelper.P_PM_INVERSE_OF); boolean result = true;
		for (Element value : values)
		{
			// The value's types are read before the lookup so that every violation reports them,
			// whatever caused it. This call sits outside the try, so its exceptions are not caught
			// here.
			final Collection<Element> types = getModel().getTypes(value);
			try
			{
				final RdfBean bean = getSpace().get(value);
				// The same violation is recorded whether the bean has the wrong class, is missing,
				// or the lookup threw, so the reason alone does not tell these cases apart.
				if (bean!=null) { if (!ObjectProperty.class.isAssignableFrom(bean.getClass())) reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_INVERSE_OF,value,ObjectProperty.class,types)); }
				else reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_INVERSE_OF,value,ObjectProperty.class,types));
			}
			catch (Exception ex) { reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_INVERSE_OF,value,ObjectProperty.class,types)); }
		}

		return reasons;
	}

	public void setNamespace(String pNamespace)
	{
		// Replacing, not appending: an earlier namespace is removed before the new triple is
		// added.
		removeTriples(R2bHelper.P_PM_NAMESPACE);
		getModel().add(newTriple(R2bHelper.P_PM_NAMESPACE,pNamespace,XSD.STRING));
	}

	public String getNamespace()
	{
		final Element stored = getValue(R2bHelper.P_PM_NAMESPACE);
		// Absent gives null; a present value is converted from its literal form with the string
		// mapping.
		return stored == null ? null : (String) getDtMappings().toJava(stored.asLiteral().getValue(),XSD.STRING);
	}

	public void removeNamespace()
	{
		removeTriples(R2bHelper.P_PM_NAMESPACE);
	}

	public boolean hasNamespace()
	{
		// Presence test on subject and predicate only; it says nothing about whether the stored
		// value is well typed.
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_PM_NAMESPACE));
	}

	public boolean isNamespaceValid()
	{
		// Same per-value rules as the other string properties: literal, with a datatype, equal to
		// xsd:string, and lexically valid.
		final Collection<Element> values = getValues(R2bHelper.P_PM_NAMESPACE);
		boolean result = true;
		for (Element value : values)
		{
			if (!value.isLiteral()) result = false;
			else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) result = false;
			if (!result) break;
		}

		return result;
	}

	public Collection<InvalidityReason> getNamespaceInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		// Every value is examined here, even after a failure, so all offending namespace values
		// are reported, not just the first.
		final Collection<Element> values = getValues(R2bHelper.P_PM_NAMESPACE); boolean result = true;
		for (Element value : values)
		{
			if (!value.isLiteral()) reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_NAMESPACE,value,XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			else
			{
				LiteralRangeViolationType type = null;
				// For example, a plain literal with no datatype stops at NO_TYPE, and the string
				// comparison is never made.
				if (!value.asLiteral().hasDatatype()) type = LiteralRangeViolationType.NO_TYPE;
				else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) type = LiteralRangeViolationType.WRONG_TYPE; else if (!getDtMappings().isValid(value.asLiteral())) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				if (type!=null) reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_NAMESPACE,value,XSD.STRING,type));
			}
		}
		return reasons;
	}

	public void setJpaSetter(String pJpaSetter)
	{
		// Single-value form of a multi-valued property: all existing setter names are dropped and
		// exactly one is stored.
		removeTriples(R2bHelper.P_PM_JPA_SETTER);
		getModel().add(newTriple(R2bHelper.P_PM_JPA_SETTER,pJpaSetter,XSD.STRING));
	}

	public void setJpaSetter(Collection<String> pJpaSetter)
	{
		// Old values are cleared before each element is added. An empty collection leaves the
		// property empty. A null collection throws NullPointerException from the loop, after the
		// clearing has already happened.
		removeJpaSetter();
		for (String setter : pJpaSetter) addJpaSetter(setter);
	}

	public void addJpaSetter(String pJpaSetter)
	{
		// Adds without removing anything, so several setter names can be stored for the same
		// identity.
		getModel().add(newTriple(R2bHelper.P_PM_JPA_SETTER,pJpaSetter,XSD.STRING));
	}

	public void removeJpaSetter(String pJpaSetter)
	{
		// Targets only the triple whose object is this string typed as xsd:string. Other setter
		// names stay.
		removeTriple(R2bHelper.P_PM_JPA_SETTER,pJpaSetter,XSD.STRING);
	}

	public void removeJpaSetter()
	{
		// Drops every stored setter name at once. The collection form of setJpaSetter relies on
		// this.
		removeTriples(R2bHelper.P_PM_JPA_SETTER);
	}

	public Collection<String> getJpaSetter()
	{
		// Results are collected in a HashSet sized to the number of stored values, so equal
		// strings collapse to one entry and no order is kept.
		final Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_SETTER); final Collection<String> values = new HashSet<String>(literals.size());
		// Non-literal values are skipped silently instead of being reported. Stored literals
		// "setA" and "setB" plus one resource give the set {"setA", "setB"}.
		for (Element literal : literals) if (literal.isLiteral()) values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(),XSD.STRING));
		return values;
	}

	public String getOneJpaSetter()
	{
		final Collection<String> all = getJpaSetter();
		// With several names stored, this returns an arbitrary one, because the HashSet from
		// getJpaSetter has no defined order. It returns null when none are stored.
		if (all.isEmpty()) return null; return all.iterator().next();
	}

	public boolean hasJpaSetter()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_PM_JPA_SETTER));
	}

	public boolean isJpaSetterValid()
	{
		// An empty value set passes, so a property with no setter names counts as valid.
		final Collection<Element> values = getValues(R2bHelper.P_PM_JPA_SETTER);
		boolean result = true;
		for (Element value : values)
		{
			if (!value.isLiteral()) result = false;
			else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) result = false;
			if (!result) break;
		}

		return result;
	}

	public Collection<InvalidityReason> getJpaSetterInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		// Unlike isJpaSetterValid, this never breaks early, so each bad setter value gets its own
		// reason.
		final Collection<Element> values = getValues(R2bHelper.P_PM_JPA_SETTER); boolean result = true;
		for (Element value : values)
		{
			if (!value.isLiteral()) reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_SETTER,value,XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			else
			{
				LiteralRangeViolationType type = null;
				if (!value.asLiteral().hasDatatype()) type = LiteralRangeViolationType.NO_TYPE;
				else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) type = LiteralRangeViolationType.WRONG_TYPE; else if (!getDtMappings().isValid(value.asLiteral())) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				if (type!=null) reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_SETTER,value,XSD.STRING,type));
			}
		}
		return reasons;
	}

	public void setDomain(Class pDomain)
	{
		// A previous domain link is removed first, so one Class link at most remains after this
		// setter.
		removeTriples(R2bHelper.P_PM_DOMAIN);
		getModel().add(newTriple(R2bHelper.P_PM_DOMAIN,pDomain));
	}

	public Class getDomain()
	{
		// Values are fetched as Class beans, and the first from the iterator is returned. The
		// result is null when none are stored.
		final Collection<Class> values = getValues(Class.class,R2bHelper.P_PM_DOMAIN);
		return values.isEmpty() ? null : values.iterator().next();
	}

	public void removeDomain()
	{
		removeTriples(R2bHelper.P_PM_DOMAIN);
	}

	public boolean hasDomain()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_PM_DOMAIN));
	}

	public boolean isDomainValid()
	{
		// Each domain value must resolve through the bean space to a bean whose class is
		// assignable to Class.
		final Collection<Element> values = getValues(R2bHelper.P_PM_DOMAIN);
		boolean result = true;
		for (Element value : values)
		{
			try
			{
				final RdfBean bean = getSpace().get(value);
				// A missing bean counts as invalid, just like a bean of the wrong type.
				result = bean!=null ? Class.class.isAssignableFrom(bean.getClass()) : false;
			}
			catch (Exception ex) { result = false; }
			if (!result) break;
		}

		return result;
	}

	public Collection<InvalidityReason> getDomainInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = getValues(R2bHelper.P_PM_DOMAIN); boolean result = true;
		for (Element value : values)
		{
			// Types are read before the lookup so that each violation can report what the value is
			// typed as.
			final Collection<Element> types = getModel().getTypes(value);
			try
			{
				final RdfBean bean = getSpace().get(value);
				// A wrong class, a missing bean or an exception from the lookup all add the same
				// ObjectPropertyRangeViolation against Class.
				if (bean!=null) { if (!Class.class.isAssignableFrom(bean.getClass())) reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_DOMAIN,value,Class.class,types)); }
				else reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_DOMAIN,value,Class.class,types));
			}
			catch (Exception ex) { reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_DOMAIN,value,Class.class,types)); }
		}

		return reasons;
	}

	public void setUnique(Boolean pUnique)
	{
		// Stored as an xsd:boolean literal, replacing any earlier value.
		removeTriples(R2bHelper.P_PM_UNIQUE);
		getModel().add(newTriple(R2bHelper.P_PM_UNIQUE,pUnique,XSD.BOOLEAN));
	}

	public Boolean getUnique()
	{
		final Element stored = getValue(R2bHelper.P_PM_UNIQUE);
		// Converted through the boolean mapping. An absent value gives null rather than false, so
		// callers must tell "unset" apart from false.
		return stored == null ? null : (Boolean) getDtMappings().toJava(stored.asLiteral().getValue(),XSD.BOOLEAN);
	}

	public void removeUnique()
	{
		removeTriples(R2bHelper.P_PM_UNIQUE);
	}

	public boolean hasUnique()
	{
		// Tests only for a triple with this predicate; its content and datatype are not checked.
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_PM_UNIQUE));
	}

	public boolean isUniqueValid()
	{
		final Collection<Element> values = getValues(R2bHelper.P_PM_UNIQUE);
		boolean result = true;
		for (Element value : values)
		{
			if (!value.isLiteral()) result = false;
			else if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) result = false;
			if (!result) break;
		}

		return result;
	}

	public Collection<InvalidityReason> getUniqueInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = getValues(R2bHelper.P_PM_UNIQUE); boolean result = true;
		for (Element value : values)
		{
			if (!value.isLiteral()) reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_UNIQUE,value,XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
			else
			{
				LiteralRangeViolationType type = null;
				// For example, a literal typed xsd:string is reported as WRONG_TYPE even if its
				// text reads as a boolean.
				if (!value.asLiteral().hasDatatype()) type = LiteralRangeViolationType.NO_TYPE;
				else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) type = LiteralRangeViolationType.WRONG_TYPE; else if (!getDtMappings().isValid(value.asLiteral())) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				if (type!=null) reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_UNIQUE,value,XSD.BOOLEAN,type));
			}
		}
		return reasons;
	}

	public void setDesignUriRef(String pDesignUriRef)
	{
		// Replaces any earlier design URI ref with one xsd:string literal.
		removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
		getModel().add(newTriple(R2bHelper.P_PM_DESIGN_URI_REF,pDesignUriRef,XSD.STRING));
	}

	public String getDesignUriRef()
	{
		final Element stored = getValue(R2bHelper.P_PM_DESIGN_URI_REF);
		// Returns null when absent; otherwise the stored literal is converted with the string
		// mapping.
		return stored == null ? null : (String) getDtMappings().toJava(stored.asLiteral().getValue(),XSD.STRING);
	}

	public void removeDesignUriRef()
	{
		removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
	}

	public boolean hasDesignUriRef()
	{
		// Subject-and-predicate match, so any stored value counts as present.
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_PM_DESIGN_URI_REF));
	}

	public boolean isDesignUriRefValid()
	{
		// Valid when empty; otherwise every value must be a lexically valid xsd:string literal.
		final Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
		boolean result = true;
		for (Element value : values)
		{
			if (!value.isLiteral()) result = false;
			else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) result = false;
			if (!result) break;
		}

		return result;
	}

	public Collection<InvalidityReason> getDesignUriRefInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		// Collects one reason for each offending design URI ref value without stopping early.
		final Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF); boolean result = true;
		for (Element value : values)
		{
			if (!value.isLiteral()) reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_DESIGN_URI_REF,value,XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			else
			{
				LiteralRangeViolationType type = null;
				if (!value.asLiteral().hasDatatype()) type = LiteralRangeViolationType.NO_TYPE;
				else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) type = LiteralRangeViolationType.WRONG_TYPE; else if (!getDtMappings().isValid(value.asLiteral())) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				if (type!=null) reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_DESIGN_URI_REF,value,XSD.STRING,type));
			}
		}
		return reasons;
	}

	public void setJpaGetter(String pJpaGetter)
	{
		// Clears every stored getter name and then stores exactly this one.
		removeTriples(R2bHelper.P_PM_JPA_GETTER);
		getModel().add(newTriple(R2bHelper.P_PM_JPA_GETTER,pJpaGetter,XSD.STRING));
	}

	public void setJpaGetter(Collection<String> pJpaGetter)
	{
		// Each element goes through addJpaGetter, so equal strings in the collection are added
		// once per occurrence. Reading back through getJpaGetter collapses them.
		removeJpaGetter();
		for (String getter : pJpaGetter) addJpaGetter(getter);
	}

	public void addJpaGetter(String pJpaGetter)
	{
		// Appends to the stored getter names; nothing is removed.
		getModel().add(newTriple(R2bHelper.P_PM_JPA_GETTER,pJpaGetter,XSD.STRING));
	}

	public void removeJpaGetter(String pJpaGetter)
	{
		// Only the triple carrying this exact string as an xsd:string literal is removed.
		removeTriple(R2bHelper.P_PM_JPA_GETTER,pJpaGetter,XSD.STRING);
	}

	public void removeJpaGetter()
	{
		removeTriples(R2bHelper.P_PM_JPA_GETTER);
	}

	public Collection<String> getJpaGetter()
	{
		// Gathered into a HashSet, so duplicate strings merge and the order is unspecified.
		final Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_GETTER); final Collection<String> values = new HashSet<String>(literals.size());
		// Values that are not literals are left out without any error.
		for (Element literal : literals) if (literal.isLiteral()) values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(),XSD.STRING));
		return values;
	}

	public String getOneJpaGetter()
	{
		final Collection<String> all = getJpaGetter();
		// Returns an arbitrary member when several getters are stored, and null when the set is
		// empty.
		if (all.isEmpty()) return null; return all.iterator().next();
	}

	public boolean hasJpaGetter()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_PM_JPA_GETTER));
	}

	public boolean isJpaGetterValid()
	{
		// Every stored getter value must be a valid xsd:string literal; the first failure ends the
		// check.
		final Collection<Element> values = getValues(R2bHelper.P_PM_JPA_GETTER);
		boolean result = true;
		for (Element value : values)
		{
			if (!value.isLiteral()) result = false;
			else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) result = false;
			if (!result) break;
		}

		return result;
	}

	public Collection<InvalidityReason> getJpaGetterInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		// Each failing value contributes its own reason, built from the first failing check on
		// that value.
		final Collection<Element> values = getValues(R2bHelper.P_PM_JPA_GETTER); boolean result = true;
		for (Element value : values)
		{
			if (!value.isLiteral()) reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_GETTER,value,XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			else
			{
				LiteralRangeViolationType type = null;
				if (!value.asLiteral().hasDatatype()) type = LiteralRangeViolationType.NO_TYPE;
				else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) type = LiteralRangeViolationType.WRONG_TYPE; else if (!getDtMappings().isValid(value.asLiteral())) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				if (type!=null) reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_GETTER,value,XSD.STRING,type));
			}
		}
		return reasons;
	}

	public void setName(String pName)
	{
		// Drops all stored names and stores this one, so afterwards exactly one name is present.
		removeTriples(R2bHelper.P_COMMONS_NAME);
		getModel().add(newTriple(R2bHelper.P_COMMONS_NAME,pName,XSD.STRING));
	}

	public void setName(Collection<String> pName)
	{
		// Replaces the whole set of names. An empty collection removes them all, and a null one
		// throws after the removal.
		removeName();
		for (String name : pName) addName(name);
	}

	public void addName(String pName)
	{
		getModel().add(newTriple(R2bHelper.P_COMMONS_NAME,pName,XSD.STRING));
	}

	public void removeName(String pName)
	{
		// Removes only the matching xsd:string literal, so other names are kept.
		removeTriple(R2bHelper.P_COMMONS_NAME,pName,XSD.STRING);
	}

	public void removeName()
	{
		removeTriples(R2bHelper.P_COMMONS_NAME);
	}

	public Collection<String> getName()
	{
		// Names come back as a HashSet, so "a", "a", "b" stored as separate literals read as {"a",
		// "b"}.
		final Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME); final Collection<String> values = new HashSet<String>(literals.size());
		for (Element literal : literals) if (literal.isLiteral()) values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(),XSD.STRING));
		return values;
	}

	public String getOneName()
	{
		final Collection<String> all = getName();
		// With several names stored, which one is returned is not defined, because it comes from a
		// HashSet iterator.
		if (all.isEmpty()) return null; return all.iterator().next();
	}

	public boolean hasName()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_COMMONS_NAME));
	}

	public boolean isNameValid()
	{
		// With no names the property counts as valid; with any name, each must pass all literal
		// checks.
		final Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		boolean result = true;
		for (Element value : values)
		{
			if (!value.isLiteral()) result = false;
			else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) result = false;
			if (!result) break;
		}

		return result;
	}

	public Collection<InvalidityReason> getNameInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		// Reports every bad name value, one reason each, rather than stopping at the first.
		final Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME); boolean result = true;
		for (Element value : values)
		{
			if (!value.isLiteral()) reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME,value,XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			else
			{
				LiteralRangeViolationType type = null;
				if (!value.asLiteral().hasDatatype()) type = LiteralRangeViolationType.NO_TYPE;
				else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) type = LiteralRangeViolationType.WRONG_TYPE; else if (!getDtMappings().isValid(value.asLiteral())) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				if (type!=null) reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME,value,XSD.STRING,type));
			}
		}
		return reasons;
	}

	public void setJpaAdder(String pJpaAdder)
	{
		// Replaces every stored adder name with this single value.
		removeTriples(R2bHelper.P_PM_JPA_ADDER);
		getModel().add(newTriple(R2bHelper.P_PM_JPA_ADDER,pJpaAdder,XSD.STRING));
	}

	public void setJpaAdder(Collection<String> pJpaAdder)
	{
		removeJpaAdder();
		for (String adder : pJpaAdder) addJpaAdder(adder);
	}

	public void addJpaAdder(String pJpaAdder)
	{
		// Adds one more adder name, leaving those already stored in place.
		getModel().add(newTriple(R2bHelper.P_PM_JPA_ADDER,pJpaAdder,XSD.STRING));
	}

	public void removeJpaAdder(String pJpaAdder)
	{
		removeTriple(R2bHelper.P_PM_JPA_ADDER,pJpaAdder,XSD.STRING);
	}

	public void removeJpaAdder()
	{
		removeTriples(R2bHelper.P_PM_JPA_ADDER);
	}

	public Collection<String> getJpaAdder()
	{
		// Non-literal values are dropped, and equal strings merge in the HashSet.
		final Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_ADDER); final Collection<String> values = new HashSet<String>(literals.size());
		for (Element literal : literals) if (literal.isLiteral()) values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(),XSD.STRING));
		return values;
	}

	public String getOneJpaAdder()
	{
		final Collection<String> all = getJpaAdder();
		// Null when no adder names are stored; otherwise an arbitrary one of them.
		if (all.isEmpty()) return null; return all.iterator().next();
	}

	public boolean hasJpaAdder()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_PM_JPA_ADDER));
	}

	public boolean isJpaAdderValid()
	{
		// Validity requires every adder value to be an xsd:string literal with a valid lexical
		// form.
		final Collection<Element> values = getValues(R2bHelper.P_PM_JPA_ADDER);
		boolean result = true;
		for (Element value : values)
		{
			if (!value.isLiteral()) result = false;
			else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) result = false;
			if (!result) break;
		}

		return result;
	}

	public Collection<InvalidityReason> getJpaAdderInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		// Collects one reason per offending adder value, with the violation type from the first
		// failing check.
		final Collection<Element> values = getValues(R2bHelper.P_PM_JPA_ADDER); boolean result = true;
		for (Element value : values)
		{
			if (!value.isLiteral()) reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_ADDER,value,XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			else
			{
				LiteralRangeViolationType type = null;
				if (!value.asLiteral().hasDatatype()) type = LiteralRangeViolationType.NO_TYPE;
				else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) type = LiteralRangeViolationType.WRONG_TYPE; else if (!getDtMappings().isValid(value.asLiteral())) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				if (type!=null) reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_ADDER,value,XSD.STRING,type));
			}
		}
		return reasons;
	}

	public void setLegacyObjectPropertyBindings(ListLegacyObjectPropertyBindings pLegacyObjectPropertyBindings)
	{
		// Removes the previous bindings link, then stores a link to the given
		// ListLegacyObjectPropertyBindings bean.
		removeTriples(R2bHelper.P_PM_LEGACY_OBJECT_PROPERTY_BINDINGS);
		getModel().add(newTriple(R2bHelper.P_PM_LEGACY_OBJECT_PROPERTY_BINDINGS,pLegacyObjectPropertyBindings));
	}

	public ListLegacyObjectPropertyBindings getLegacyObjectPropertyBindings()
	{
		// Fetched already typed; the first element from the iterator is returned, or null when
		// none is stored.
		final Collection<ListLegacyObjectPropertyBindings> values = getValues(ListLegacyObjectPropertyBindings.class,R2bHelper.P_PM_LEGACY_OBJECT_PROPERTY_BINDINGS);
		return values.isEmpty() ? null : values.iterator().next();
	}

	public void removeLegacyObjectPropertyBindings()
	{
		removeTriples(R2bHelper.P_PM_LEGACY_OBJECT_PROPERTY_BINDINGS);
	}

	public boolean hasLegacyObjectPropertyBindings()
	{
		// True if any object is stored under the bindings predicate, whether or not it resolves to
		// a bean.
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_PM_LEGACY_OBJECT_PROPERTY_BINDINGS));
	}

	public boolean isLegacyObjectPropertyBindingsValid()
	{
		final Collection<Element> values = getValues(R2bHelper.P_PM_LEGACY_OBJECT_PROPERTY_BINDINGS);
		boolean result = true;
		for (Element value : values)
		{
			try
			{
				// The value is resolved through the bean space; a null result or any exception
				// makes the property invalid.
				final RdfBean bean = getSpace().get(value);
				result = bean!=null ? ListLegacyObjectPropertyBindings.class.isAssignableFrom(bean.getClass()) : false;
			}
			catch (Exception ex) { result = false; }
			if (!result) break;
		}

		return result;
	}

	public Collection<InvalidityReason> getLegacyObjectPropertyBindingsInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = getValues(R2bHelper.P_PM_LEGACY_OBJECT_PROPERTY_BINDINGS); boolean result = true;
		for (Element value : values)
		{
			// Reading the types first lets every violation carry them. This call sits outside the
			// try.
			final Collection<Element> types = getModel().getTypes(value);
			try
			{
				final RdfBean bean = getSpace().get(value);
				// A wrong class, a missing bean and a failed lookup all produce the same range
				// violation against ListLegacyObjectPropertyBindings.
				if (bean!=null) { if (!ListLegacyObjectPropertyBindings.class.isAssignableFrom(bean.getClass())) reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_LEGACY_OBJECT_PROPERTY_BINDINGS,value,ListLegacyObjectPropertyBindings.class,types)); }
				else reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_LEGACY_OBJECT_PROPERTY_BINDINGS,value,ListLegacyObjectPropertyBindings.class,types));
			}
			catch (Exception ex) { reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_LEGACY_OBJECT_PROPERTY_BINDINGS,value,ListLegacyObjectPropertyBindings.class,types)); }
		}

		return reasons;
	}

	public void setJpaField(String pJpaField)
	{
		// Clears every stored field name and stores exactly this one.
		removeTriples(R2bHelper.P_PM_JPA_FIELD);
		getModel().add(newTriple(R2bHelper.P_PM_JPA_FIELD,pJpaField,XSD.STRING));
	}

	public void setJpaField(Collection<String> pJpaField)
	{
		// Clears and then re-adds each element in turn. An empty collection leaves no field names
		// stored.
		removeJpaField();
		for (String field : pJpaField) addJpaField(field);
	}

	public void addJpaField(String pJpaField)
	{
		getModel().add(newTriple(R2bHelper.P_PM_JPA_FIELD,pJpaField,XSD.STRING));
	}

	public void removeJpaField(String pJpaField)
	{
		// Removes only the triple with this exact string as an xsd:string object.
		removeTriple(R2bHelper.P_PM_JPA_FIELD,pJpaField,XSD.STRING);
	}

	public void removeJpaField()
	{
		removeTriples(R2bHelper.P_PM_JPA_FIELD);
	}

	public Collection<String> getJpaField()
	{
		// Collected into a HashSet: duplicates merge, order is lost, and non-literals are skipped.
		final Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_FIELD); final Collection<String> values = new HashSet<String>(literals.size());
		for (Element literal : literals) if (literal.isLiteral()) values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(),XSD.STRING));
		return values;
	}

	public String getOneJpaField()
	{
		final Collection<String> all = getJpaField();
		// Returns any one stored field name, or null when none are stored.
		if (all.isEmpty()) return null; return all.iterator().next();
	}

	public boolean hasJpaField()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_PM_JPA_FIELD));
	}

	public boolean isJpaFieldValid()
	{
		// Valid when empty; otherwise the loop stops at the first value that is not a valid
		// xsd:string literal.
		final Collection<Element> values = getValues(R2bHelper.P_PM_JPA_FIELD);
		boolean result = true;
		for (Element value : values)
		{
			if (!value.isLiteral()) result = false;
			else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) result = false;
			if (!result) break;
		}

		return result;
	}

	public Collection<InvalidityReason> getJpaFieldInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		// Unlike the boolean check above, this visits every field value and reports each failure.
		final Collection<Element> values = getValues(R2bHelper.P_PM_JPA_FIELD); boolean result = true;
		for (Element value : values)
		{
			if (!value.isLiteral()) reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_FIELD,value,XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			else
			{
				LiteralRangeViolationType type = null;
				if (!value.asLiteral().hasDatatype()) type = LiteralRangeViolationType.NO_TYPE;
				else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) type = LiteralRangeViolationType.WRONG_TYPE; else if (!getDtMappings().isValid(value.asLiteral())) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				if (type!=null) reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_FIELD,value,XSD.STRING,type));
			}
		}
		return reasons;
	}

	public void setColumn(Column pColumn)
	{
		// Drops the previous column link before adding the new one, so at most one column stays
		// linked.
		removeTriples(R2bHelper.P_PM_COLUMN);
		getModel().add(newTriple(R2bHelper.P_PM_COLUMN,pColumn));
	}

	public Column getColumn()
	{
		// Typed fetch. If several column links exist, the first from the iterator wins; with none,
		// the result is null.
		final Collection<Column> values = getValues(Column.class,R2bHelper.P_PM_COLUMN);
		return values.isEmpty() ? null : values.iterator().next();
	}

	public void removeColumn()
	{
		removeTriples(R2bHelper.P_PM_COLUMN);
	}

	public boolean hasColumn()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_PM_COLUMN));
	}

	public boolean isColumnValid()
	{
		final Collection<Element> values = getValues(R2bHelper.P_PM_COLUMN);
		boolean result = true;
		for (Element value : values)
		{
			try
			{
				// The column value must resolve to a bean assignable to Column; a null bean or an
				// exception counts as invalid.
				final RdfBean bean = getSpace().get(value);
				result = bean!=null ? Column.class.isAssignableFrom(bean.getClass()) : false;
			}
			catch (Exception ex) { result = false; }
			if (!result) break;
		}

		return result;
	}

	public Collection<InvalidityReason> getColumnInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = getValues(R2bHelper.P_PM_COLUMN); boolean result = true;
		for (Element value : values)
		{
			// Types are taken first so that each column violation reports what the value is typed
			// as.
			final Collection<Element> types = getModel().getTypes(value);
			try
			{
				final RdfBean bean = getSpace().get(value);
				// One ObjectPropertyRangeViolation against Column is added for a wrong class, a
				// missing bean or an exception.
				if (bean!=null) { if (!Column.class.isAssignableFrom(bean.getClass())) reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMN,value,Column.class,types)); }
				else reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMN,value,Column.class,types));
			}
			catch (Exception ex) { reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMN,value,Column.class,types)); }
		}

		return reasons;
	}

	public void setJpaRemover(String pJpaRemover)
	{
		// Replaces all stored remover names with this one value.
		removeTriples(R2bHelper.P_PM_JPA_REMOVER);
		getModel().add(newTriple(R2bHelper.P_PM_JPA_REMOVER,pJpaRemover,XSD.STRING));
	}

	public void setJpaRemover(Collection<String> pJpaRemover)
	{
		removeJpaRemover();
		for (String remover : pJpaRemover) addJpaRemover(remover);
	}

	public void addJpaRemover(String pJpaRemover)
	{
		// Appends a remover name while keeping the existing ones.
		getModel().add(newTriple(R2bHelper.P_PM_JPA_REMOVER,pJpaRemover,XSD.STRING));
	}

	public void removeJpaRemover(String pJpaRemover)
	{
		// Only the matching xsd:string literal is removed.
		removeTriple(R2bHelper.P_PM_JPA_REMOVER,pJpaRemover,XSD.STRING);
	}

	public void removeJpaRemover()
	{
		removeTriples(R2bHelper.P_PM_JPA_REMOVER);
	}

	public Collection<String> getJpaRemover()
	{
		// Non-literal remover values are skipped, and equal strings merge in the HashSet.
		final Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_REMOVER); final Collection<String> values = new HashSet<String>(literals.size());
		for (Element literal : literals) if (literal.isLiteral()) values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(),XSD.STRING));
		return values;
	}

	public String getOneJpaRemover()
	{
		final Collection<String> all = getJpaRemover();
		// Null when empty; otherwise an unordered pick from the stored remover names.
		if (all.isEmpty()) return null; return all.iterator().next();
	}

	public boolean hasJpaRemover()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_PM_JPA_REMOVER));
	}

	public boolean isJpaRemoverValid()
	{
		// Every remover value must be a valid xsd:string literal; the first failure ends the loop.
		final Collection<Element> values = getValues(R2bHelper.P_PM_JPA_REMOVER);
		boolean result = true;
		for (Element value : values)
		{
			if (!value.isLiteral()) result = false;
			else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) result = false;
			if (!result) break;
		}

		return result;
	}

	public Collection<InvalidityReason> getJpaRemoverInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		// Builds one reason per bad remover value, choosing NOT_A_LITERAL, NO_TYPE, WRONG_TYPE or
		// WRONG_LEXICAL_REPRESENTATION.
		final Collection<Element> values = getValues(R2bHelper.P_PM_JPA_REMOVER); boolean result = true;
		for (Element value : values)
		{
			if (!value.isLiteral()) reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_REMOVER,value,XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			else
			{
				LiteralRangeViolationType type = null;
				if (!value.asLiteral().hasDatatype()) type = LiteralRangeViolationType.NO_TYPE;
				else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) type = LiteralRangeViolationType.WRONG_TYPE; else if (!getDtMappings().isValid(value.asLiteral())) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				if (type!=null) reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_REMOVER,value,XSD.STRING,type));
			}
		}
		return reasons;
	}

	public void setPersistent(Boolean pPersistent)
	{
		// Replaces any previous flag with one xsd:boolean literal.
		removeTriples(R2bHelper.P_PM_PERSISTENT);
		getModel().add(newTriple(R2bHelper.P_PM_PERSISTENT,pPersistent,XSD.BOOLEAN));
	}

	public Boolean getPersistent()
	{
		final Element stored = getValue(R2bHelper.P_PM_PERSISTENT);
		// Null means no flag is stored, which is distinct from an explicit false.
		return stored == null ? null : (Boolean) getDtMappings().toJava(stored.asLiteral().getValue(),XSD.BOOLEAN);
	}

	public void removePersistent()
	{
		removeTriples(R2bHelper.P_PM_PERSISTENT);
	}

	public boolean hasPersistent()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_PM_PERSISTENT));
	}

	public boolean isPersistentValid()
	{
		// The only other boolean-typed property besides unique; the required datatype is
		// xsd:boolean, not xsd:string.
		final Collection<Element> values = getValues(R2bHelper.P_PM_PERSISTENT);
		boolean result = true;
		for (Element value : values)
		{
			if (!value.isLiteral()) result = false;
			else if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) result = false;
			if (!result) break;
		}

		return result;
	}

	public Collection<InvalidityReason> getPersistentInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		// Every persistent value is examined, so a stored literal of the wrong type is reported
		// even if others are fine.
		final Collection<Element> values = getValues(R2bHelper.P_PM_PERSISTENT); boolean result = true;
		for (Element value : values)
		{
			if (!value.isLiteral()) reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_PERSISTENT,value,XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
			else
			{
				LiteralRangeViolationType type = null;
				if (!value.asLiteral().hasDatatype()) type = LiteralRangeViolationType.NO_TYPE;
				else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) type = LiteralRangeViolationType.WRONG_TYPE; else if (!getDtMappings().isValid(value.asLiteral())) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				if (type!=null) reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_PERSISTENT,value,XSD.BOOLEAN,type));
			}
		}
		return reasons;
	}

	public void setObjectRange(Class pObjectRange)
	{
		// The earlier object range link is removed first, leaving at most one.
		removeTriples(R2bHelper.P_PM_OBJECT_RANGE);
		getModel().add(newTriple(R2bHelper.P_PM_OBJECT_RANGE,pObjectRange));
	}

	public Class getObjectRange()
	{
		// First typed value from the iterator, or null when no range is stored.
		final Collection<Class> values = getValues(Class.class,R2bHelper.P_PM_OBJECT_RANGE);
		return values.isEmpty() ? null : values.iterator().next();
	}

	public void removeObjectRange()
	{
		removeTriples(R2bHelper.P_PM_OBJECT_RANGE);
	}

	public boolean hasObjectRange()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_PM_OBJECT_RANGE));
	}

	public boolean isObjectRangeValid()
	{
		final Collection<Element> values = getValues(R2bHelper.P_PM_OBJECT_RANGE);
		boolean result = true;
		for (Element value : values)
		{
			try
			{
				// Resolves the value through the bean space and requires a bean assignable to
				// Class; lookup failures count as invalid.
				final RdfBean bean = getSpace().get(value);
				result = bean!=null ? Class.class.isAssignableFrom(bean.getClass()) : false;
			}
			catch (Exception ex) { result = false; }
			if (!result) break;
		}

		return result;
	}

	public Collection<InvalidityReason> getObjectRangeInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = getValues(R2bHelper.P_PM_OBJECT_RANGE); boolean result = true;
		for (Element value : values)
		{
			// Types are fetched before the lookup so the violation can report them whatever the
			// failure was.
			final Collection<Element> types = getModel().getTypes(value);
			try
			{
				final RdfBean bean = getSpace().get(value);
				// Wrong class, missing bean and exception all map to the same violation against
				// Class.
				if (bean!=null) { if (!Class.class.isAssignableFrom(bean.getClass())) reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_OBJECT_RANGE,value,Class.class,types)); }
				else reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_OBJECT_RANGE,value,Class.class,types));
			}
			catch (Exception ex) { reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_OBJECT_RANGE,value,Class.class,types)); }
		}

		return reasons;
	}

	protected Collection<URIRef> getRestrictedProperties()
	{
		// No property of this type is listed as restricted. Collections.emptySet is immutable, and
		// the same instance is shared.
		return Collections.emptySet();
	}

	public boolean isValid()
	{
		// The && chain short-circuits: evaluation stops at the first invalid property, and the
		// later checks and their bean-space lookups are skipped. The order changes only the amount
		// of work done, not the result.
		return
			isRuntimeUriRefValid() &&
			isInverseOfValid() &&
			isNamespaceValid() &&
			isJpaSetterValid() &&
			isDomainValid() &&
			isUniqueValid() &&
			isDesignUriRefValid() &&
			isJpaGetterValid() &&
			isNameValid() &&
			isJpaAdderValid() &&
			isLegacyObjectPropertyBindingsValid() &&
			isJpaFieldValid() &&
			isColumnValid() &&
			isJpaRemoverValid() &&
			isPersistentValid() &&
			isObjectRangeValid()
		;
	}

	public Validity getValidity()
	{
		// Unlike isValid, every property's reasons are gathered, so one call reports all problems.
		// The per-property checks apply the same rules as the isXValid methods, so a property adds
		// reasons here exactly when its own valid check returns false.
		final Validity validity = new Validity();
		for (InvalidityReason reason : getRuntimeUriRefInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getInverseOfInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getNamespaceInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getJpaSetterInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getDomainInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getUniqueInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getDesignUriRefInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getJpaGetterInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getNameInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getJpaAdderInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getLegacyObjectPropertyBindingsInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getJpaFieldInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getColumnInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getJpaRemoverInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getPersistentInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getObjectRangeInvalidityReasons()) validity.addInvalidityReason(reason);
		return validity;
	}
}
