/*
 * Maps an individual to triples in its bean space's model, with three string-valued properties: a
 * design URI ref, a runtime URI ref and a multi-valued name. Each property has the same group of
 * accessors. Setters first remove the old triples and then add an xsd:string-typed literal.
 * Getters read the values back and convert them through the datatype mappings. The is…Valid
 * methods stop at the first bad value, while the …InvalidityReasons methods collect a reason for
 * every bad value. isValid and getValidity combine the three properties.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractIndividual;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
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

public class IndividualImpl extends AbstractIndividual
{

	/**
	 * Type URIs this bean answers to; the set is wrapped unmodifiable, so callers of
	 * getAssociatedTypes cannot alter the shared static instance.
	 */
	private static final Set<URIRef>	ASSOCIATED_TYPES		= Collections.unmodifiableSet(new HashSet<URIRef>(
																		Arrays.asList(
																				R2bHelper.C_PM_INDIVIDUAL, R2bHelper.C_PM_MODEL_ELEMENT)));

	/**
	 * A single representative from ASSOCIATED_TYPES, for callers that need exactly one type rather
	 * than the whole set.
	 */
	private static final URIRef			ONE_ASSOCIATED_TYPE		= R2bHelper.C_PM_INDIVIDUAL;

	public IndividualImpl(RdfBeanSpace pBeanSpace, Element pIdentity)
	{
		super(pBeanSpace, pIdentity);
	}

	public IndividualImpl(RdfBeanSpace pBeanSpace)
	{
		super(pBeanSpace);
	}

	public Set<URIRef> getAssociatedTypes()
	{
		return ASSOCIATED_TYPES;
	}

	public URIRef getOneAssociatedType()
	{
		return ONE_ASSOCIATED_TYPE;
	}

	@Override
	public void setDesignUriRef(final String pDesignUriRef)
	{
		// we assume to be a property which can occur only one times at all
		removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
		// The value is stored as a literal typed xsd:string; because every existing design URI ref
		// triple was removed first, this setter leaves exactly one such triple on the subject.
		getModel().add(newTriple(R2bHelper.P_PM_DESIGN_URI_REF, pDesignUriRef, XSD.STRING));

	}

	@Override
	public String getDesignUriRef()
	{
		final Element aux = getValue(R2bHelper.P_PM_DESIGN_URI_REF);
		// Returns null when no triple exists; otherwise the literal's lexical value is converted
		// to a Java String through the datatype mappings for xsd:string.
		return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}

	@Override
	public void removeDesignUriRef()
	{
		removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
	}

	@Override
	public boolean hasDesignUriRef()
	{
		// True as soon as any triple with this subject and predicate exists, whatever its object,
		// so a value that fails isDesignUriRefValid still counts as present.
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_DESIGN_URI_REF));
	}

	@Override
	public boolean isDesignUriRefValid()
	{
		// With no values the loop never runs and the result is true. Each value must be a literal,
		// must carry a datatype equal to xsd:string and must be lexically valid. For example, an
		// untyped literal "abc" fails hasDatatype and makes the result false.
		final Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
		boolean result = true;
		for (final Element value : values)
		{
			if (!value.isLiteral())
			{
				result = false;
			}
			else
			{
				if (!(value.asLiteral().hasDatatype() && XSD.STRING.equals(value.asLiteral().getDatatype()) && getDtMappings()
						.isValid(value.asLiteral())))
				{
					result = false;
				}
			}
			if (!result)
			{
				break; // we found a violation, stop searching
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getDesignUriRefInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		// Unlike isDesignUriRefValid, this loop never breaks, so the collection holds one reason
		// per offending value and stays empty when every value passes.
		final Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
		boolean result = true;
		for (final Element value : values)
		{
			if (!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(
						R2bHelper.P_PM_DESIGN_URI_REF,
						value,
						XSD.STRING,
						LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				// The else-if chain records only the first check that fails. A literal typed
				// xsd:int is reported as WRONG_TYPE, and its lexical form is never tested.
				LiteralRangeViolationType type = null;
				if (!value.asLiteral().hasDatatype())
				{
					type = LiteralRangeViolationType.NO_TYPE;
				}
				else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
				{
					type = LiteralRangeViolationType.WRONG_TYPE;
				}
				else if (!getDtMappings().isValid(value.asLiteral()))
				{
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null)
				{
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_DESIGN_URI_REF, value, XSD.STRING, type));
				}
			}
		}
		return reasons;
	}

	@Override
	public void setRuntimeUriRef(final String pRuntimeUriRef)
	{
		// we assume to be a property which can occur only one times at all
		removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
		// Same replace-then-add step as for the design URI ref, under the runtime predicate.
		getModel().add(newTriple(R2bHelper.P_PM_RUNTIME_URI_REF, pRuntimeUriRef, XSD.STRING));

	}

	@Override
	public String getRuntimeUriRef()
	{
		final Element aux = getValue(R2bHelper.P_PM_RUNTIME_URI_REF);
		// Null when absent, otherwise the xsd:string conversion of the stored literal.
		return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}

	@Override
	public void removeRuntimeUriRef()
	{
		removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
	}

	@Override
	public boolean hasRuntimeUriRef()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_RUNTIME_URI_REF));
	}

	@Override
	public boolean isRuntimeUriRefValid()
	{
		// Same three checks as isDesignUriRefValid, applied to the runtime URI ref values.
		final Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
		boolean result = true;
		for (final Element value : values)
		{
			if (!value.isLiteral())
			{
				result = false;
			}
			else
			{
				if (!(value.asLiteral().hasDatatype() && XSD.STRING.equals(value.asLiteral().getDatatype()) && getDtMappings()
						.isValid(value.asLiteral())))
				{
					result = false;
				}
			}
			if (!result)
			{
				break; // we found a violation, stop searching
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getRuntimeUriRefInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		// Collects one reason per bad runtime URI ref value, with the same precedence NO_TYPE,
		// WRONG_TYPE, WRONG_LEXICAL_REPRESENTATION as the design URI ref.
		final Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
		boolean result = true;
		for (final Element value : values)
		{
			if (!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(
						R2bHelper.P_PM_RUNTIME_URI_REF,
						value,
						XSD.STRING,
						LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				LiteralRangeViolationType type = null;
				if (!value.asLiteral().hasDatatype())
				{
					type = LiteralRangeViolationType.NO_TYPE;
				}
				else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
				{
					type = LiteralRangeViolationType.WRONG_TYPE;
				}
				else if (!getDtMappings().isValid(value.asLiteral()))
				{
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null)
				{
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING, type));
				}
			}
		}
		return reasons;
	}

	public void setName(final String pName)
	{
		// we assume to be a property which can occur only one times at all
		removeTriples(R2bHelper.P_COMMONS_NAME);
		// Collapses the multi-valued name to a single value; use addName to keep the existing
		// names.
		getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));

	}

	/**
	 * An empty collection leaves the subject with no name triples at all.
	 */
	public void setName(final Collection<String> pName)
	{
		// make sure there is none
		removeName();
		for (final String aux : pName)
		{
			addName(aux);
		}
	}

	public void addName(final String pName)
	{
		// Appends a name without touching the existing ones.
		getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));

	}

	public void removeName(final String pName)
	{
		// Removes only the triple whose object is pName typed as xsd:string, so other names stay
		// in place.
		removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
	}

	public void removeName()
	{
		removeTriples(R2bHelper.P_COMMONS_NAME);
	}

	public Collection<String> getName()
	{
		// Values that are not literals are skipped silently rather than reported;
		// getNameInvalidityReasons is the place where they show up.
		final Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
		// A HashSet, so equal strings collapse into one entry and iteration order is unspecified.
		final Collection<String> values = new HashSet<String>(literals.size());
		for (final Element literal : literals)
		{
			if (literal.isLiteral())
			{
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}

	public String getOneName()
	{
		final Collection<String> all = getName();
		if (all.isEmpty())
		{
			return null;
		}
		else
		{
			// The element returned depends on HashSet iteration order. With the names "a" and "b",
			// either one may come back.
			return all.iterator().next();
		}
	}

	public boolean hasName()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
	}

	public boolean isNameValid()
	{
		// Applies the same literal, datatype and lexical checks as the URI ref properties to every
		// name value, and returns true when there are none.
		final Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		boolean result = true;
		for (final Element value : values)
		{
			if (!value.isLiteral())
			{
				result = false;
			}
			else
			{
				if (!(value.asLiteral().hasDatatype() && XSD.STRING.equals(value.asLiteral().getDatatype()) && getDtMappings()
						.isValid(value.asLiteral())))
				{
					result = false;
				}
			}
			if (!result)
			{
				break; // we found a violation, stop searching
			}
		}
		return result;
	}

	public Collection<InvalidityReason> getNameInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		boolean result = true;
		for (final Element value : values)
		{
			if (!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(
						R2bHelper.P_COMMONS_NAME,
						value,
						XSD.STRING,
						LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				LiteralRangeViolationType type = null;
				if (!value.asLiteral().hasDatatype())
				{
					type = LiteralRangeViolationType.NO_TYPE;
				}
				else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
				{
					type = LiteralRangeViolationType.WRONG_TYPE;
				}
				else if (!getDtMappings().isValid(value.asLiteral()))
				{
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null)
				{
					reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, type));
				}
			}
		}
		return reasons;
	}

	protected Collection<URIRef> getRestrictedProperties()
	{
		// No properties are restricted for this type.
		return Collections.emptySet();
	}

	public boolean isValid()
	{
		// Short-circuits in the order design, runtime, name. If the design URI ref is invalid, the
		// other two are not evaluated.
		return isDesignUriRefValid() && isRuntimeUriRefValid() && isNameValid();
	}

	public Validity getValidity()
	{
		// Unlike isValid, this gathers the reasons of all three properties, so a single call
		// reports every violation.
		final Validity validity = new Validity();
		for (final InvalidityReason reason : getDesignUriRefInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for (final InvalidityReason reason : getRuntimeUriRefInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for (final InvalidityReason reason : getNameInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		return validity;
	}
}
