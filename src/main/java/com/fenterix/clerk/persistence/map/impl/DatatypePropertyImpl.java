/*
 * Maps a datatype property's settings onto triples in the model of an RdfBeanSpace, with this
 * bean's identity as the subject of every triple. Each property has its own set of accessors.
 * Setters remove the old triples for the predicate before adding one. Adders append, removers
 * delete, and getters convert literals back to Java values through getDtMappings().toJava. The
 * has-checks ask the model for any triple with this subject and predicate. For each property, an
 * isXValid check stops at the first bad value, while a getXInvalidityReasons method collects every
 * problem. isValid chains the sixteen boolean checks, and getValidity gathers the sixteen reason
 * collections into one Validity.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractDatatypeProperty;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.tools.r2b.Cardinality;
import com.fenterix.sw.tools.r2b.InvalidCardinality;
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
 * Declares no instance fields of its own. Every accessor below reaches its data through the model
 * and the base-class helpers getValue, getValues, newTriple, removeTriple and removeTriples at the
 * moment it is called.
 */
public class DatatypePropertyImpl extends AbstractDatatypeProperty 
{


	/**
	 * Seven type URIs this bean answers for. The unmodifiable view lets getAssociatedTypes hand
	 * out the shared constant, because writes through the view throw
	 * UnsupportedOperationException. The view is backed by a HashSet, so the order of the listing
	 * here carries no meaning.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(new URIRef[]{
		R2bHelper.C_PM_DATATYPE_PROPERTY,
		R2bHelper.C_PM_PROPERTY,
		R2bHelper.C_PM_HAS_UNIQUE,
		R2bHelper.C_PM_HAS_NAMESPACE,
		R2bHelper.C_PM_HAS_DATATYPE_RANGE,
		R2bHelper.C_PM_MODEL_ELEMENT,
		R2bHelper.C_COMMONS_HAS_NAME
	})));

	/**
	 * The single type for callers that want just one. It is also among the seven entries of
	 * ASSOCIATED_TYPES, so both answers agree.
	 */
	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_DATATYPE_PROPERTY;

	/**
	 * Both constructors only forward to the base class. This one passes an existing identity
	 * element, which every subject pattern below reaches through getIdentity().
	 */
	public DatatypePropertyImpl(RdfBeanSpace pBeanSpace, Element pIdentity)
	{
		super(pBeanSpace, pIdentity);
	}
	/**
	 * Forwards only the space, so the identity is whatever the base class supplies.
	 */
	public DatatypePropertyImpl(RdfBeanSpace pBeanSpace)
	{
		super(pBeanSpace);
	}

	/**
	 * Returns the shared unmodifiable set itself, not a copy.
	 */
	public Set<URIRef> getAssociatedTypes(){ return ASSOCIATED_TYPES; }
	public URIRef getOneAssociatedType(){ return ONE_ASSOCIATED_TYPE; }

	/**
	 * Single-valued write. The old triples for the predicate go first, then one xsd:string literal
	 * is added, so repeated calls replace the value rather than pile up values. Doing the add
	 * first would let the removal delete the value just written.
	 */
	public void setRuntimeUriRef(String pRuntimeUriRef)
	{
		removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
		getModel().add(newTriple(R2bHelper.P_PM_RUNTIME_URI_REF, pRuntimeUriRef, XSD.STRING));
	}
	public String getRuntimeUriRef()
	{
		// getValue yields one element or null. A null maps straight to a null result. Otherwise
		// the literal's lexical value is converted by toJava for xsd:string and cast to String.
		Element aux =  getValue(R2bHelper.P_PM_RUNTIME_URI_REF);
		// asLiteral is called here with no isLiteral test, unlike the multi-valued getters further
		// down, which filter with isLiteral before converting.
		return (aux == null?null:(String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING));
	}
	public void removeRuntimeUriRef()
	{
		removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
	}
	public boolean hasRuntimeUriRef()
	{
		// Matches on subject and predicate only, so it answers true for any object, including a
		// value that isRuntimeUriRefValid would reject.
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_RUNTIME_URI_REF));
	}
	/**
	 * An empty value set is valid. Otherwise every value must be a literal whose datatype is
	 * exactly xsd:string and whose lexical form getDtMappings().isValid accepts.
	 */
	public boolean isRuntimeUriRefValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
		boolean result = true;
		for(Element value : values)
		{
			// Non-literals are rejected here, before asLiteral is ever called on them.
			if(value.isLiteral() == false)
			{
				result = false;
			}
			else if(
				value.asLiteral().hasDatatype() == false || 
				XSD.STRING.equals(value.asLiteral().getDatatype()) == false ||
				getDtMappings().isValid(value.asLiteral()) == false
			)
			{
				// The || chain evaluates left to right. A literal with no datatype fails on
				// hasDatatype, so the datatype comparison and the lexical test never run for it.
				result = false;
			}
			// Ends the scan at the first bad value, since the boolean answer needs no more.
			if(result == false) break;
		}
		return result;
	}
	/**
	 * Visits every value instead of stopping early. It adds one LiteralRangeViolation per bad
	 * value, naming the predicate, the value, the expected datatype and the first test the value
	 * failed. An empty property, or one whose values are all good, yields an empty collection.
	 */
	public Collection<InvalidityReason> getRuntimeUriRefInvalidityReasons()
	{
		// A HashSet, so reasons come back in no particular order rather than in the order the
		// values were visited.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
		boolean result = true;
		for(Element value : values)
		{
			if(value.isLiteral() == false)
			{
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL
				));
				// Skips the datatype tests, which would call asLiteral on a value that is not a
				// literal.
				continue;
			}
			// Stays null when the value passes all three tests, which is how a good value adds no
			// reason.
			LiteralRangeViolationType type = null;
			// Tests run in a fixed order and only the first failure is kept. An untyped literal is
			// NO_TYPE, one typed xsd:int is WRONG_TYPE, and an xsd:string literal whose text the
			// mapping rejects is WRONG_LEXICAL_REPRESENTATION.
			if(value.asLiteral().hasDatatype() == false)
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if(XSD.STRING.equals(value.asLiteral().getDatatype()) == false)
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if(getDtMappings().isValid(value.asLiteral()) == false)
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			if(type != null)
			{
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING, type
				));
			}
		}
		return reasons;
	}

	/**
	 * Same replace-then-add pattern as setRuntimeUriRef, under the namespace predicate.
	 */
	public void setNamespace(String pNamespace)
	{
		removeTriples(R2bHelper.P_PM_NAMESPACE);
		getModel().add(newTriple(R2bHelper.P_PM_NAMESPACE, pNamespace, XSD.STRING));
	}
	public String getNamespace()
	{
		Element aux =  getValue(R2bHelper.P_PM_NAMESPACE);
		// Null when no namespace triple exists. The cast throws ClassCastException if toJava
		// returns anything other than a String for xsd:string.
		return (aux == null?null:(String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING));
	}
	public void removeNamespace()
	{
		removeTriples(R2bHelper.P_PM_NAMESPACE);
	}
	public boolean hasNamespace()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_NAMESPACE));
	}
	/**
	 * No count is checked, so two well-typed namespace literals both pass even though getNamespace
	 * reads only one. isDefaultValueValid and isFormatValid are the two checks here that cap the
	 * count.
	 */
	public boolean isNamespaceValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_NAMESPACE);
		boolean result = true;
		for(Element value : values)
		{
			if(value.isLiteral() == false)
			{
				result = false;
			}
			else if(
				value.asLiteral().hasDatatype() == false || 
				XSD.STRING.equals(value.asLiteral().getDatatype()) == false ||
				getDtMappings().isValid(value.asLiteral()) == false
			)
			{
				result = false;
			}
			if(result == false) break;
		}
		return result;
	}
	/**
	 * Reports against the namespace predicate with xsd:string as the expected datatype, so callers
	 * can tell which property and which value failed.
	 */
	public Collection<InvalidityReason> getNamespaceInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_NAMESPACE);
		boolean result = true;
		for(Element value : values)
		{
			if(value.isLiteral() == false)
			{
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_PM_NAMESPACE, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL
				));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(value.asLiteral().hasDatatype() == false)
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if(XSD.STRING.equals(value.asLiteral().getDatatype()) == false)
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if(getDtMappings().isValid(value.asLiteral()) == false)
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			if(type != null)
			{
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_PM_NAMESPACE, value, XSD.STRING, type
				));
			}
		}
		return reasons;
	}

	/**
	 * Unlike addJpaSetter, clears every existing setter value first, leaving only the one string
	 * given.
	 */
	public void setJpaSetter(String pJpaSetter)
	{
		removeTriples(R2bHelper.P_PM_JPA_SETTER);
		getModel().add(newTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING));
	}
	/**
	 * Clears first, then adds each entry in iteration order. An empty collection just empties the
	 * property. A null collection throws NullPointerException at the for-each, after the clear has
	 * already run.
	 */
	public void setJpaSetter(Collection<String> pJpaSetter)
	{
		removeJpaSetter();
		for(String aux : pJpaSetter)
		{
			addJpaSetter(aux);
		}
	}
	/**
	 * Appends with no removal, so the property can hold several setter strings. Whether adding a
	 * string already present makes a second triple is decided by the model.
	 */
	public void addJpaSetter(String pJpaSetter)
	{
		getModel().add(newTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING));
	}
	public void removeJpaSetter(String pJpaSetter)
	{
		// Removes only the triple whose object is this string as an xsd:string literal. Other
		// setter values stay.
		removeTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING);
	}
	public void removeJpaSetter()
	{
		removeTriples(R2bHelper.P_PM_JPA_SETTER);
	}
	/**
	 * Keeps only literal objects, silently dropping resource values, and converts each one through
	 * toJava. Collecting into a HashSet merges equal strings. Example: two distinct string
	 * literals plus one resource give a set of two strings.
	 */
	public Collection<String> getJpaSetter()
	{
		Collection<Element> literals =  getValues(R2bHelper.P_PM_JPA_SETTER);
		Collection<String> values = new HashSet<String>(literals.size());
		for(Element literal : literals)
		{
			if(literal.isLiteral())
			{
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}
	/**
	 * Null when no literal setter exists. With several, it returns whichever string the HashSet
	 * iterator yields first, which is not tied to insertion order.
	 */
	public String getOneJpaSetter()
	{
		Collection<String> all = getJpaSetter();
		if(all.isEmpty()) return null;
		return all.iterator().next();
	}
	/**
	 * Can be true while getJpaSetter is empty, for instance when the only value is a resource,
	 * because the pattern ignores the object.
	 */
	public boolean hasJpaSetter()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_SETTER));
	}
	/**
	 * Multi-valued property, so no upper bound on the count is checked.
	 */
	public boolean isJpaSetterValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_SETTER);
		boolean result = true;
		for(Element value : values)
		{
			if(value.isLiteral() == false)
			{
				result = false;
			}
			else if(
				value.asLiteral().hasDatatype() == false || 
				XSD.STRING.equals(value.asLiteral().getDatatype()) == false ||
				getDtMappings().isValid(value.asLiteral()) == false
			)
			{
				result = false;
			}
			if(result == false) break;
		}
		return result;
	}
	/**
	 * Non-literal values, which getJpaSetter drops without notice, surface here as NOT_A_LITERAL
	 * violations.
	 */
	public Collection<InvalidityReason> getJpaSetterInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_SETTER);
		boolean result = true;
		for(Element value : values)
		{
			if(value.isLiteral() == false)
			{
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_PM_JPA_SETTER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL
				));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(value.asLiteral().hasDatatype() == false)
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if(XSD.STRING.equals(value.asLiteral().getDatatype()) == false)
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if(getDtMappings().isValid(value.asLiteral()) == false)
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			if(type != null)
			{
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_PM_JPA_SETTER, value, XSD.STRING, type
				));
			}
		}
		return reasons;
	}

	/**
	 * Object-valued property. newTriple receives the bean itself instead of a string and datatype.
	 * Existing domain triples are removed first, so at most this one remains.
	 */
	public void setDomain(final Class pDomain)
	{
		removeTriples(R2bHelper.P_PM_DOMAIN);
		getModel().add(newTriple(R2bHelper.P_PM_DOMAIN, pDomain));
	}
	/**
	 * Values are fetched already typed as Class through getValues. The first is returned, or null
	 * when there are none.
	 */
	public Class getDomain()
	{
		Collection<Class> aux =  getValues(Class .class, R2bHelper.P_PM_DOMAIN);
		return (aux.isEmpty()?null:aux.iterator().next());
	}
	public void removeDomain()
	{
		removeTriples(R2bHelper.P_PM_DOMAIN);
	}
	public boolean hasDomain()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_PM_DOMAIN));
	}
	/**
	 * Each object element is resolved to a bean through the space. It counts only if a bean exists
	 * and its runtime class is assignable to Class. A null lookup or any exception counts as
	 * invalid, and the loop stops at the first such value.
	 */
	public boolean isDomainValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_DOMAIN);
		boolean result = true;
		for(Element value : values)
		{
			try
			{
				// The lookup may throw. The catch below turns that into an invalid value instead
				// of letting it escape.
				RdfBean aux = getSpace().get(value);
				if(aux != null)
				{
					// Tests the bean's runtime class, so a subclass of Class is also accepted.
					result = Class.class.isAssignableFrom(aux.getClass());
				}
				else
				{
					result = false;
				}
			}
			catch(Exception ex)
			{
				result = false;
			}
			if(result == false) break;
		}
		return result;
	}
	/**
	 * Collects an ObjectPropertyRangeViolation for every bad value. A bean of the wrong class, a
	 * missing bean and a lookup exception all yield the same violation shape, so the reason does
	 * not record which of the three occurred.
	 */
	public Collection<InvalidityReason> getDomainInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_DOMAIN);
		boolean result = true;
		for(Element value : values)
		{
			// Fetched before and outside the try. Each violation therefore carries the value's
			// model types even when the lookup fails, and an exception from getTypes itself is not
			// caught here.
			Collection<Element> types = getModel().getTypes(value);
			try
			{
				RdfBean aux = getSpace().get(value);
				if(aux != null)
				{
					if(Class.class.isAssignableFrom(aux.getClass()) == false)
					{
						reasons.add(new ObjectPropertyRangeViolation(
							R2bHelper.P_PM_DOMAIN, value, Class.class, types
						));
					}
				}
				else
				{
					reasons.add(new ObjectPropertyRangeViolation(
						R2bHelper.P_PM_DOMAIN, value, Class.class, types
					));
				}
			}
			catch(Exception ex)
			{
				reasons.add(new ObjectPropertyRangeViolation(
					R2bHelper.P_PM_DOMAIN, value, Class.class, types
				));
			}
		}
		return reasons;
	}

	/**
	 * Same replace pattern, but typed xsd:boolean, so the getter and both checks below compare
	 * against XSD.BOOLEAN rather than XSD.STRING.
	 */
	public void setUnique(Boolean pUnique)
	{
		removeTriples(R2bHelper.P_PM_UNIQUE);
		getModel().add(newTriple(R2bHelper.P_PM_UNIQUE, pUnique, XSD.BOOLEAN));
	}
	/**
	 * Returns a Boolean object that is null when the flag was never set. Unboxing that null to
	 * boolean throws NullPointerException.
	 */
	public Boolean getUnique()
	{
		Element aux =  getValue(R2bHelper.P_PM_UNIQUE);
		return (aux == null?null:(Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN));
	}
	public void removeUnique()
	{
		removeTriples(R2bHelper.P_PM_UNIQUE);
	}
	public boolean hasUnique()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_UNIQUE));
	}
	/**
	 * Example: a literal "true" typed xsd:string fails here on the datatype comparison, even
	 * though its text reads as a boolean.
	 */
	public boolean isUniqueValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_UNIQUE);
		boolean result = true;
		for(Element value : values)
		{
			if(value.isLiteral() == false)
			{
				result = false;
			}
			else if(
				value.asLiteral().hasDatatype() == false || 
				XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) == false ||
				getDtMappings().isValid(value.asLiteral()) == false
			)
			{
				result = false;
			}
			if(result == false) break;
		}
		return result;
	}
	/**
	 * That same "true" typed xsd:string is reported as WRONG_TYPE against XSD.BOOLEAN. A literal
	 * typed xsd:boolean whose text the mapping rejects is reported as
	 * WRONG_LEXICAL_REPRESENTATION.
	 */
	public Collection<InvalidityReason> getUniqueInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_UNIQUE);
		boolean result = true;
		for(Element value : values)
		{
			if(value.isLiteral() == false)
			{
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_PM_UNIQUE, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL
				));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(value.asLiteral().hasDatatype() == false)
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if(XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) == false)
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if(getDtMappings().isValid(value.asLiteral()) == false)
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			if(type != null)
			{
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_PM_UNIQUE, value, XSD.BOOLEAN, type
				));
			}
		}
		return reasons;
	}

	/**
	 * Single-valued string like the runtime URI reference: set replaces the value, and get reads
	 * one value through getValue.
	 */
	public void setDesignUriRef(String pDesignUriRef)
	{
		removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
		getModel().add(newTriple(R2bHelper.P_PM_DESIGN_URI_REF, pDesignUriRef, XSD.STRING));
	}
	public String getDesignUriRef()
	{
		Element aux =  getValue(R2bHelper.P_PM_DESIGN_URI_REF);
		return (aux == null?null:(String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING));
	}
	public void removeDesignUriRef()
	{
		removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
	}
	/**
	 * True even when the stored design reference is not a well-formed xsd:string literal.
	 */
	public boolean hasDesignUriRef()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_DESIGN_URI_REF));
	}
	/**
	 * Valid when absent, so this check treats the property as optional.
	 */
	public boolean isDesignUriRefValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
		boolean result = true;
		for(Element value : values)
		{
			if(value.isLiteral() == false)
			{
				result = false;
			}
			else if(
				value.asLiteral().hasDatatype() == false || 
				XSD.STRING.equals(value.asLiteral().getDatatype()) == false ||
				getDtMappings().isValid(value.asLiteral()) == false
			)
			{
				result = false;
			}
			if(result == false) break;
		}
		return result;
	}
	public Collection<InvalidityReason> getDesignUriRefInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
		boolean result = true;
		for(Element value : values)
		{
			if(value.isLiteral() == false)
			{
				// NOT_A_LITERAL is recorded with xsd:string as the expected datatype, the same as
				// the typed failures.
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_PM_DESIGN_URI_REF, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL
				));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(value.asLiteral().hasDatatype() == false)
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if(XSD.STRING.equals(value.asLiteral().getDatatype()) == false)
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if(getDtMappings().isValid(value.asLiteral()) == false)
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			if(type != null)
			{
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_PM_DESIGN_URI_REF, value, XSD.STRING, type
				));
			}
		}
		return reasons;
	}

	/**
	 * Single-string form, which replaces every getter value with this one.
	 */
	public void setJpaGetter(String pJpaGetter)
	{
		removeTriples(R2bHelper.P_PM_JPA_GETTER);
		getModel().add(newTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING));
	}
	/**
	 * Passing getJpaGetter()'s own result rewrites the same strings as fresh xsd:string literals.
	 * It also drops any non-literal values, since those never appear in that result.
	 */
	public void setJpaGetter(Collection<String> pJpaGetter)
	{
		removeJpaGetter();
		for(String aux : pJpaGetter)
		{
			addJpaGetter(aux);
		}
	}
	/**
	 * Appends a getter string without touching the existing ones.
	 */
	public void addJpaGetter(String pJpaGetter)
	{
		getModel().add(newTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING));
	}
	public void removeJpaGetter(String pJpaGetter)
	{
		removeTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING);
	}
	public void removeJpaGetter()
	{
		removeTriples(R2bHelper.P_PM_JPA_GETTER);
	}
	/**
	 * Same literal filtering and HashSet collection as getJpaSetter, under the getter predicate.
	 */
	public Collection<String> getJpaGetter()
	{
		Collection<Element> literals =  getValues(R2bHelper.P_PM_JPA_GETTER);
		Collection<String> values = new HashSet<String>(literals.size());
		for(Element literal : literals)
		{
			if(literal.isLiteral())
			{
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}
	/**
	 * Picks an arbitrary element when several getter strings exist.
	 */
	public String getOneJpaGetter()
	{
		Collection<String> all = getJpaGetter();
		if(all.isEmpty()) return null;
		return all.iterator().next();
	}
	public boolean hasJpaGetter()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_GETTER));
	}
	/**
	 * Same rules as isJpaSetterValid, under the getter predicate, with no count limit.
	 */
	public boolean isJpaGetterValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_GETTER);
		boolean result = true;
		for(Element value : values)
		{
			if(value.isLiteral() == false)
			{
				result = false;
			}
			else if(
				value.asLiteral().hasDatatype() == false || 
				XSD.STRING.equals(value.asLiteral().getDatatype()) == false ||
				getDtMappings().isValid(value.asLiteral()) == false
			)
			{
				result = false;
			}
			if(result == false) break;
		}
		return result;
	}
	public Collection<InvalidityReason> getJpaGetterInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_GETTER);
		boolean result = true;
		for(Element value : values)
		{
			if(value.isLiteral() == false)
			{
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_PM_JPA_GETTER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL
				));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(value.asLiteral().hasDatatype() == false)
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if(XSD.STRING.equals(value.asLiteral().getDatatype()) == false)
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if(getDtMappings().isValid(value.asLiteral()) == false)
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			if(type != null)
			{
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_PM_JPA_GETTER, value, XSD.STRING, type
				));
			}
		}
		return reasons;
	}

	/**
	 * Replaces all default values with one. This form keeps the count within isDefaultValueValid's
	 * cap, whereas the collection overload and addDefaultValue can leave more than one value.
	 */
	public void setDefaultValue(String pDefaultValue)
	{
		removeTriples(R2bHelper.P_PM_DEFAULT_VALUE);
		getModel().add(newTriple(R2bHelper.P_PM_DEFAULT_VALUE, pDefaultValue, XSD.STRING));
	}
	/**
	 * Two or more entries here make isDefaultValueValid return false and add an InvalidCardinality
	 * reason, because this property is capped at one value.
	 */
	public void setDefaultValue(Collection<String> pDefaultValue)
	{
		removeDefaultValue();
		for(String aux : pDefaultValue)
		{
			addDefaultValue(aux);
		}
	}
	/**
	 * Can push the count above one, which the validity checks then report.
	 */
	public void addDefaultValue(String pDefaultValue)
	{
		getModel().add(newTriple(R2bHelper.P_PM_DEFAULT_VALUE, pDefaultValue, XSD.STRING));
	}
	public void removeDefaultValue(String pDefaultValue)
	{
		removeTriple(R2bHelper.P_PM_DEFAULT_VALUE, pDefaultValue, XSD.STRING);
	}
	public void removeDefaultValue()
	{
		removeTriples(R2bHelper.P_PM_DEFAULT_VALUE);
	}
	public Collection<String> getDefaultValue()
	{
		Collection<Element> literals =  getValues(R2bHelper.P_PM_DEFAULT_VALUE);
		Collection<String> values = new HashSet<String>(literals.size());
		for(Element literal : literals)
		{
			if(literal.isLiteral())
			{
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}
	/**
	 * On a bean that passes isDefaultValueValid there is at most one value, so this returns it or
	 * null.
	 */
	public String getOneDefaultValue()
	{
		Collection<String> all = getDefaultValue();
		if(all.isEmpty()) return null;
		return all.iterator().next();
	}
	public boolean hasDefaultValue()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_DEFAULT_VALUE));
	}
	/**
	 * Adds a count cap to the usual per-value literal checks: zero or one value passes, and more
	 * fails.
	 */
	public boolean isDefaultValueValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_DEFAULT_VALUE);
		boolean result = true;
		for(Element value : values)
		{
			if(value.isLiteral() == false)
			{
				result = false;
			}
			else if(
				value.asLiteral().hasDatatype() == false || 
				XSD.STRING.equals(value.asLiteral().getDatatype()) == false ||
				getDtMappings().isValid(value.asLiteral()) == false
			)
			{
				result = false;
			}
			if(result == false) break;
		}
		// The count is checked only when every value passed, since a false result needs no more
		// work. Example: three good strings give aux 3, and 3 <= 1 is false.
		if(result)
		{
			int aux = values.size();
			result = aux <= 1;
		}
		return result;
	}
	public Collection<InvalidityReason> getDefaultValueInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_DEFAULT_VALUE);
		boolean result = true;
		for(Element value : values)
		{
			if(value.isLiteral() == false)
			{
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_PM_DEFAULT_VALUE, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL
				));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(value.asLiteral().hasDatatype() == false)
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if(XSD.STRING.equals(value.asLiteral().getDatatype()) == false)
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if(getDtMappings().isValid(value.asLiteral()) == false)
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			if(type != null)
			{
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_PM_DEFAULT_VALUE, value, XSD.STRING, type
				));
			}
		}
		// Counted over all values outside the loop, so non-literals count too. One resource plus
		// one string yields a NOT_A_LITERAL violation and an InvalidCardinality with expected 1
		// and actual 2. Zero values add no cardinality reason, since only aux > 1 is tested.
		int aux = values.size();
		if(aux > 1)
		{
			reasons.add(new InvalidCardinality(R2bHelper.P_PM_DEFAULT_VALUE, Cardinality.EXACT,1 ,aux));
		}
		return reasons;
	}

	/**
	 * Name is multi-valued. This form replaces all names with one, while addName appends.
	 */
	public void setName(String pName)
	{
		removeTriples(R2bHelper.P_COMMONS_NAME);
		getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
	}
	public void setName(Collection<String> pName)
	{
		removeName();
		for(String aux : pName)
		{
			addName(aux);
		}
	}
	public void addName(String pName)
	{
		getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
	}
	public void removeName(String pName)
	{
		removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
	}
	public void removeName()
	{
		removeTriples(R2bHelper.P_COMMONS_NAME);
	}
	/**
	 * Returns the names as an unordered set of strings, with non-literal values left out.
	 */
	public Collection<String> getName()
	{
		Collection<Element> literals =  getValues(R2bHelper.P_COMMONS_NAME);
		Collection<String> values = new HashSet<String>(literals.size());
		for(Element literal : literals)
		{
			if(literal.isLiteral())
			{
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}
	public String getOneName()
	{
		Collection<String> all = getName();
		if(all.isEmpty()) return null;
		return all.iterator().next();
	}
	public boolean hasName()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
	}
	/**
	 * No count cap, unlike format and default value, so several well-typed names are all valid.
	 */
	public boolean isNameValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		boolean result = true;
		for(Element value : values)
		{
			if(value.isLiteral() == false)
			{
				result = false;
			}
			else if(
				value.asLiteral().hasDatatype() == false || 
				XSD.STRING.equals(value.asLiteral().getDatatype()) == false ||
				getDtMappings().isValid(value.asLiteral()) == false
			)
			{
				result = false;
			}
			if(result == false) break;
		}
		return result;
	}
	public Collection<InvalidityReason> getNameInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		boolean result = true;
		for(Element value : values)
		{
			if(value.isLiteral() == false)
			{
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_COMMONS_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL
				));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(value.asLiteral().hasDatatype() == false)
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if(XSD.STRING.equals(value.asLiteral().getDatatype()) == false)
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if(getDtMappings().isValid(value.asLiteral()) == false)
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			if(type != null)
			{
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_COMMONS_NAME, value, XSD.STRING, type
				));
			}
		}
		return reasons;
	}

	/**
	 * JPA adder strings follow the same multi-valued pattern as the setter, getter and field
	 * strings.
	 */
	public void setJpaAdder(String pJpaAdder)
	{
		removeTriples(R2bHelper.P_PM_JPA_ADDER);
		getModel().add(newTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING));
	}
	public void setJpaAdder(Collection<String> pJpaAdder)
	{
		removeJpaAdder();
		for(String aux : pJpaAdder)
		{
			addJpaAdder(aux);
		}
	}
	public void addJpaAdder(String pJpaAdder)
	{
		getModel().add(newTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING));
	}
	public void removeJpaAdder(String pJpaAdder)
	{
		removeTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING);
	}
	public void removeJpaAdder()
	{
		removeTriples(R2bHelper.P_PM_JPA_ADDER);
	}
	public Collection<String> getJpaAdder()
	{
		Collection<Element> literals =  getValues(R2bHelper.P_PM_JPA_ADDER);
		Collection<String> values = new HashSet<String>(literals.size());
		for(Element literal : literals)
		{
			if(literal.isLiteral())
			{
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}
	public String getOneJpaAdder()
	{
		Collection<String> all = getJpaAdder();
		if(all.isEmpty()) return null;
		return all.iterator().next();
	}
	public boolean hasJpaAdder()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_ADDER));
	}
	/**
	 * Checks each adder value as an xsd:string literal and stops at the first failure. Any number
	 * of values is allowed.
	 */
	public boolean isJpaAdderValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_ADDER);
		boolean result = true;
		for(Element value : values)
		{
			if(value.isLiteral() == false)
			{
				result = false;
			}
			else if(
				value.asLiteral().hasDatatype() == false || 
				XSD.STRING.equals(value.asLiteral().getDatatype()) == false ||
				getDtMappings().isValid(value.asLiteral()) == false
			)
			{
				result = false;
			}
			if(result == false) break;
		}
		return result;
	}
	public Collection<InvalidityReason> getJpaAdderInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_ADDER);
		boolean result = true;
		for(Element value : values)
		{
			if(value.isLiteral() == false)
			{
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_PM_JPA_ADDER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL
				));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(value.asLiteral().hasDatatype() == false)
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if(XSD.STRING.equals(value.asLiteral().getDatatype()) == false)
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if(getDtMappings().isValid(value.asLiteral()) == false)
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			if(type != null)
			{
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_PM_JPA_ADDER, value, XSD.STRING, type
				));
			}
		}
		return reasons;
	}

	/**
	 * Multi-valued in its accessors but capped at one value by its validity checks. Format is one
	 * of the two entries in RESTRICTED_PROPERTIES.
	 */
	public void setFormat(String pFormat)
	{
		removeTriples(R2bHelper.P_PM_FORMAT);
		getModel().add(newTriple(R2bHelper.P_PM_FORMAT, pFormat, XSD.STRING));
	}
	public void setFormat(Collection<String> pFormat)
	{
		removeFormat();
		for(String aux : pFormat)
		{
			addFormat(aux);
		}
	}
	public void addFormat(String pFormat)
	{
		getModel().add(newTriple(R2bHelper.P_PM_FORMAT, pFormat, XSD.STRING));
	}
	public void removeFormat(String pFormat)
	{
		removeTriple(R2bHelper.P_PM_FORMAT, pFormat, XSD.STRING);
	}
	public void removeFormat()
	{
		removeTriples(R2bHelper.P_PM_FORMAT);
	}
	public Collection<String> getFormat()
	{
		Collection<Element> literals =  getValues(R2bHelper.P_PM_FORMAT);
		Collection<String> values = new HashSet<String>(literals.size());
		for(Element literal : literals)
		{
			if(literal.isLiteral())
			{
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}
	/**
	 * Returns the single format when isFormatValid holds, otherwise an arbitrary one of several.
	 */
	public String getOneFormat()
	{
		Collection<String> all = getFormat();
		if(all.isEmpty()) return null;
		return all.iterator().next();
	}
	public boolean hasFormat()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_FORMAT));
	}
	public boolean isFormatValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_FORMAT);
		boolean result = true;
		for(Element value : values)
		{
			if(value.isLiteral() == false)
			{
				result = false;
			}
			else if(
				value.asLiteral().hasDatatype() == false || 
				XSD.STRING.equals(value.asLiteral().getDatatype()) == false ||
				getDtMappings().isValid(value.asLiteral()) == false
			)
			{
				result = false;
			}
			if(result == false) break;
		}
		// Same cap as default value: zero or one format string is valid.
		if(result)
		{
			int aux = values.size();
			result = aux <= 1;
		}
		return result;
	}
	public Collection<InvalidityReason> getFormatInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_FORMAT);
		boolean result = true;
		for(Element value : values)
		{
			if(value.isLiteral() == false)
			{
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_PM_FORMAT, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL
				));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(value.asLiteral().hasDatatype() == false)
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if(XSD.STRING.equals(value.asLiteral().getDatatype()) == false)
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if(getDtMappings().isValid(value.asLiteral()) == false)
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			if(type != null)
			{
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_PM_FORMAT, value, XSD.STRING, type
				));
			}
		}
		// Example: formats "a" and "b", both good strings, add no literal violation but one
		// InvalidCardinality with expected 1 and actual 2.
		int aux = values.size();
		if(aux > 1)
		{
			reasons.add(new InvalidCardinality(R2bHelper.P_PM_FORMAT, Cardinality.EXACT,1 ,aux));
		}
		return reasons;
	}

	/**
	 * Multi-valued string like the other JPA accessors. The String overload of setJpaField
	 * replaces the values, and addJpaField appends.
	 */
	public void setJpaField(String pJpaField)
	{
		removeTriples(R2bHelper.P_PM_JPA_FIELD);
		getModel().add(newTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING));
	}
	public void setJpaField(Collection<String> pJpaField)
	{
		removeJpaField();
		for(String aux : pJpaField)
		{
			addJpaField(aux);
		}
	}
	public void addJpaField(String pJpaField)
	{
		getModel().add(newTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING));
	}
	public void removeJpaField(String pJpaField)
	{
		removeTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING);
	}
	public void removeJpaField()
	{
		removeTriples(R2bHelper.P_PM_JPA_FIELD);
	}
	public Collection<String> getJpaField()
	{
		Collection<Element> literals =  getValues(R2bHelper.P_PM_JPA_FIELD);
		Collection<String> values = new HashSet<String>(literals.size());
		for(Element literal : literals)
		{
			if(literal.isLiteral())
			{
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}
	public String getOneJpaField()
	{
		Collection<String> all = getJpaField();
		if(all.isEmpty()) return null;
		return all.iterator().next();
	}
	public boolean hasJpaField()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_FIELD));
	}
	public boolean isJpaFieldValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_FIELD);
		boolean result = true;
		for(Element value : values)
		{
			if(value.isLiteral() == false)
			{
				result = false;
			}
			else if(
				value.asLiteral().hasDatatype() == false || 
				XSD.STRING.equals(value.asLiteral().getDatatype()) == false ||
				getDtMappings().isValid(value.asLiteral()) == false
			)
			{
				result = false;
			}
			if(result == false) break;
		}
		return result;
	}
	public Collection<InvalidityReason> getJpaFieldInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_FIELD);
		boolean result = true;
		for(Element value : values)
		{
			if(value.isLiteral() == false)
			{
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_PM_JPA_FIELD, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL
				));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(value.asLiteral().hasDatatype() == false)
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if(XSD.STRING.equals(value.asLiteral().getDatatype()) == false)
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if(getDtMappings().isValid(value.asLiteral()) == false)
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			if(type != null)
			{
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_PM_JPA_FIELD, value, XSD.STRING, type
				));
			}
		}
		return reasons;
	}

	/**
	 * Object-valued like setDomain. The Column bean becomes the object, replacing any earlier one.
	 */
	public void setColumn(final Column pColumn)
	{
		removeTriples(R2bHelper.P_PM_COLUMN);
		getModel().add(newTriple(R2bHelper.P_PM_COLUMN, pColumn));
	}
	/**
	 * Returns the first value typed as Column, or null when none is stored.
	 */
	public Column getColumn()
	{
		Collection<Column> aux =  getValues(Column .class, R2bHelper.P_PM_COLUMN);
		return (aux.isEmpty()?null:aux.iterator().next());
	}
	public void removeColumn()
	{
		removeTriples(R2bHelper.P_PM_COLUMN);
	}
	public boolean hasColumn()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_PM_COLUMN));
	}
	/**
	 * Same resolution test as isDomainValid, but against Column. A value fails if its bean's class
	 * is not assignable to Column, if it resolves to nothing, or if the lookup throws.
	 */
	public boolean isColumnValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_COLUMN);
		boolean result = true;
		for(Element value : values)
		{
			try
			{
				RdfBean aux = getSpace().get(value);
				if(aux != null)
				{
					result = Column.class.isAssignableFrom(aux.getClass());
				}
				else
				{
					result = false;
				}
			}
			catch(Exception ex)
			{
				result = false;
			}
			if(result == false) break;
		}
		return result;
	}
	public Collection<InvalidityReason> getColumnInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_COLUMN);
		boolean result = true;
		for(Element value : values)
		{
			// Types are read up front, so each violation lists what the model records for the
			// value even when the bean lookup then throws.
			Collection<Element> types = getModel().getTypes(value);
			try
			{
				RdfBean aux = getSpace().get(value);
				if(aux != null)
				{
					if(Column.class.isAssignableFrom(aux.getClass()) == false)
					{
						reasons.add(new ObjectPropertyRangeViolation(
							R2bHelper.P_PM_COLUMN, value, Column.class, types
						));
					}
				}
				else
				{
					reasons.add(new ObjectPropertyRangeViolation(
						R2bHelper.P_PM_COLUMN, value, Column.class, types
					));
				}
			}
			catch(Exception ex)
			{
				reasons.add(new ObjectPropertyRangeViolation(
					R2bHelper.P_PM_COLUMN, value, Column.class, types
				));
			}
		}
		return reasons;
	}

	/**
	 * Single-valued string with no collection overload or adder. Set replaces the value, and get
	 * reads one value through getValue.
	 */
	public void setDatatypeRange(String pDatatypeRange)
	{
		removeTriples(R2bHelper.P_PM_DATATYPE_RANGE);
		getModel().add(newTriple(R2bHelper.P_PM_DATATYPE_RANGE, pDatatypeRange, XSD.STRING));
	}
	public String getDatatypeRange()
	{
		Element aux =  getValue(R2bHelper.P_PM_DATATYPE_RANGE);
		// Null when absent. asLiteral is applied directly to whatever getValue returns.
		return (aux == null?null:(String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING));
	}
	public void removeDatatypeRange()
	{
		removeTriples(R2bHelper.P_PM_DATATYPE_RANGE);
	}
	public boolean hasDatatypeRange()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_DATATYPE_RANGE));
	}
	/**
	 * Valid when the range is absent or every value is a well-formed xsd:string literal.
	 */
	public boolean isDatatypeRangeValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_DATATYPE_RANGE);
		boolean result = true;
		for(Element value : values)
		{
			if(value.isLiteral() == false)
			{
				result = false;
			}
			else if(
				value.asLiteral().hasDatatype() == false || 
				XSD.STRING.equals(value.asLiteral().getDatatype()) == false ||
				getDtMappings().isValid(value.asLiteral()) == false
			)
			{
				result = false;
			}
			if(result == false) break;
		}
		return result;
	}
	public Collection<InvalidityReason> getDatatypeRangeInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_DATATYPE_RANGE);
		boolean result = true;
		for(Element value : values)
		{
			if(value.isLiteral() == false)
			{
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_PM_DATATYPE_RANGE, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL
				));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(value.asLiteral().hasDatatype() == false)
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if(XSD.STRING.equals(value.asLiteral().getDatatype()) == false)
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if(getDtMappings().isValid(value.asLiteral()) == false)
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			if(type != null)
			{
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_PM_DATATYPE_RANGE, value, XSD.STRING, type
				));
			}
		}
		return reasons;
	}

	/**
	 * Multi-valued like the other JPA strings: this form replaces, and addJpaRemover appends.
	 */
	public void setJpaRemover(String pJpaRemover)
	{
		removeTriples(R2bHelper.P_PM_JPA_REMOVER);
		getModel().add(newTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING));
	}
	public void setJpaRemover(Collection<String> pJpaRemover)
	{
		removeJpaRemover();
		for(String aux : pJpaRemover)
		{
			addJpaRemover(aux);
		}
	}
	public void addJpaRemover(String pJpaRemover)
	{
		getModel().add(newTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING));
	}
	public void removeJpaRemover(String pJpaRemover)
	{
		removeTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING);
	}
	public void removeJpaRemover()
	{
		removeTriples(R2bHelper.P_PM_JPA_REMOVER);
	}
	public Collection<String> getJpaRemover()
	{
		Collection<Element> literals =  getValues(R2bHelper.P_PM_JPA_REMOVER);
		Collection<String> values = new HashSet<String>(literals.size());
		for(Element literal : literals)
		{
			if(literal.isLiteral())
			{
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}
	public String getOneJpaRemover()
	{
		Collection<String> all = getJpaRemover();
		if(all.isEmpty()) return null;
		return all.iterator().next();
	}
	public boolean hasJpaRemover()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_REMOVER));
	}
	public boolean isJpaRemoverValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_REMOVER);
		boolean result = true;
		for(Element value : values)
		{
			if(value.isLiteral() == false)
			{
				result = false;
			}
			else if(
				value.asLiteral().hasDatatype() == false || 
				XSD.STRING.equals(value.asLiteral().getDatatype()) == false ||
				getDtMappings().isValid(value.asLiteral()) == false
			)
			{
				result = false;
			}
			if(result == false) break;
		}
		return result;
	}
	public Collection<InvalidityReason> getJpaRemoverInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_REMOVER);
		boolean result = true;
		for(Element value : values)
		{
			if(value.isLiteral() == false)
			{
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_PM_JPA_REMOVER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL
				));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(value.asLiteral().hasDatatype() == false)
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if(XSD.STRING.equals(value.asLiteral().getDatatype()) == false)
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if(getDtMappings().isValid(value.asLiteral()) == false)
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			if(type != null)
			{
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_PM_JPA_REMOVER, value, XSD.STRING, type
				));
			}
		}
		return reasons;
	}

	/**
	 * Second boolean flag, stored and checked as xsd:boolean in the same way as unique.
	 */
	public void setPersistent(Boolean pPersistent)
	{
		removeTriples(R2bHelper.P_PM_PERSISTENT);
		getModel().add(newTriple(R2bHelper.P_PM_PERSISTENT, pPersistent, XSD.BOOLEAN));
	}
	public Boolean getPersistent()
	{
		Element aux =  getValue(R2bHelper.P_PM_PERSISTENT);
		// Null when never set, so callers needing a primitive must handle that case.
		return (aux == null?null:(Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN));
	}
	public void removePersistent()
	{
		removeTriples(R2bHelper.P_PM_PERSISTENT);
	}
	public boolean hasPersistent()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_PERSISTENT));
	}
	public boolean isPersistentValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_PERSISTENT);
		boolean result = true;
		for(Element value : values)
		{
			if(value.isLiteral() == false)
			{
				result = false;
			}
			else if(
				value.asLiteral().hasDatatype() == false || 
				XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) == false ||
				getDtMappings().isValid(value.asLiteral()) == false
			)
			{
				result = false;
			}
			if(result == false) break;
		}
		return result;
	}
	public Collection<InvalidityReason> getPersistentInvalidityReasons()
	{
		// Violations here name XSD.BOOLEAN as the expected datatype, not XSD.STRING.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_PERSISTENT);
		boolean result = true;
		for(Element value : values)
		{
			if(value.isLiteral() == false)
			{
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_PM_PERSISTENT, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL
				));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(value.asLiteral().hasDatatype() == false)
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if(XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) == false)
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if(getDtMappings().isValid(value.asLiteral()) == false)
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			if(type != null)
			{
				reasons.add(new LiteralRangeViolation(
					R2bHelper.P_PM_PERSISTENT, value, XSD.BOOLEAN, type
				));
			}
		}
		return reasons;
	}



	/**
	 * Lists exactly the two predicates, format and default value, whose validity checks here also
	 * cap the count at one. It is exposed through getRestrictedProperties. Keep it in step with
	 * those count checks when caps change.
	 */
	private static Collection<URIRef> RESTRICTED_PROPERTIES = Arrays.asList(
			R2bHelper.P_PM_FORMAT,
			R2bHelper.P_PM_DEFAULT_VALUE
	);

	/**
	 * Returns the shared list itself. Arrays.asList gives a fixed-size list, so add or remove
	 * through it throws UnsupportedOperationException.
	 */
	protected Collection<URIRef> getRestrictedProperties() { return RESTRICTED_PROPERTIES; }

	/**
	 * Joins the sixteen per-property checks with &&, so evaluation stops at the first failing
	 * property and later checks never run. A bean with no triples for any of these predicates is
	 * valid, since each check passes on no values and the count caps allow zero.
	 */
	public boolean isValid()
	{
		return
		isRuntimeUriRefValid() &&
		isNamespaceValid() &&
		isJpaSetterValid() &&
		isDomainValid() &&
		isUniqueValid() &&
		isDesignUriRefValid() &&
		isJpaGetterValid() &&
		isDefaultValueValid() &&
		isNameValid() &&
		isJpaAdderValid() &&
		isFormatValid() &&
		isJpaFieldValid() &&
		isColumnValid() &&
		isDatatypeRangeValid() &&
		isJpaRemoverValid() &&
		isPersistentValid();
	}

	/**
	 * Unlike isValid, calls every reasons method, so problems across all sixteen properties are
	 * collected. They are added property by property in the same order as isValid. When there are
	 * no bad values, nothing is added to the new Validity.
	 */
	public Validity getValidity()
	{
		Validity validity = new Validity();

		for(InvalidityReason reason : getRuntimeUriRefInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for(InvalidityReason reason : getNamespaceInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for(InvalidityReason reason : getJpaSetterInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for(InvalidityReason reason : getDomainInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for(InvalidityReason reason : getUniqueInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for(InvalidityReason reason : getDesignUriRefInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for(InvalidityReason reason : getJpaGetterInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for(InvalidityReason reason : getDefaultValueInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for(InvalidityReason reason : getNameInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for(InvalidityReason reason : getJpaAdderInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for(InvalidityReason reason : getFormatInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for(InvalidityReason reason : getJpaFieldInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for(InvalidityReason reason : getColumnInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for(InvalidityReason reason : getDatatypeRangeInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for(InvalidityReason reason : getJpaRemoverInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for(InvalidityReason reason : getPersistentInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}



		return validity;
	}
}
