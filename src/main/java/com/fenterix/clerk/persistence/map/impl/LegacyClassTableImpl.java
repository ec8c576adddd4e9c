/*
 * Maps a legacy class table to triples, with a multi-valued string name and a single ListColumns
 * object reference. The name accessors store and check xsd:string literals. The columns accessors
 * store a bean reference instead. They validate it by resolving each value through the bean space
 * and checking that the resolved bean is a ListColumns. isValid stops at the first failing
 * property, while getValidity gathers the reasons from both.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractLegacyClassTable;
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

public class LegacyClassTableImpl extends AbstractLegacyClassTable
{

	/**
	 * Unmodifiable set of the three type URIs this bean is associated with.
	 */
	private static final Set<URIRef>	ASSOCIATED_TYPES		= Collections.unmodifiableSet(new HashSet<URIRef>(
																		Arrays.asList(
																				R2bHelper.C_PM_LEGACY_CLASS_TABLE,
																				R2bHelper.C_PM_TABLE,
																				R2bHelper.C_PM_CLASS_TABLE)));

	private static final URIRef			ONE_ASSOCIATED_TYPE		= R2bHelper.C_PM_LEGACY_CLASS_TABLE;

	public LegacyClassTableImpl(RdfBeanSpace pBeanSpace, Element pIdentity)
	{
		super(pBeanSpace, pIdentity);
	}

	public LegacyClassTableImpl(RdfBeanSpace pBeanSpace)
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

	/**
	 * The name accessors follow the same pattern as those of IndividualImpl. The single-value
	 * setter clears the names first, while addName appends. getName drops non-literals and
	 * duplicate strings.
	 */
	public void setName(final String pName)
	{
		// we assume to be a property which can occur only one times at all
		removeTriples(R2bHelper.P_COMMONS_NAME);
		getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));

	}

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
		getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));

	}

	public void removeName(final String pName)
	{
		removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
	}

	public void removeName()
	{
		removeTriples(R2bHelper.P_COMMONS_NAME);
	}

	public Collection<String> getName()
	{
		final Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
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
			// Which name is returned follows HashSet iteration order, so it is unspecified when
			// there are several.
			return all.iterator().next();
		}
	}

	public boolean hasName()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
	}

	public boolean isNameValid()
	{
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

	@Override
	public void setColumns(final ListColumns pColumns)
	{
		// we assume to be a property which can occur only one times at all
		removeTriples(R2bHelper.P_PM_COLUMNS);
		// Stores the columns as an object triple pointing at the bean rather than as a typed
		// literal, after all earlier column triples were removed.
		getModel().add(newTriple(R2bHelper.P_PM_COLUMNS, pColumns));
	}

	@Override
	public ListColumns getColumns()
	{
		// The values come as a raw Collection filtered by ListColumns. Only the first element it
		// yields is returned, and the result is null when it is empty.
		final Collection values = getValues(ListColumns.class, R2bHelper.P_PM_COLUMNS);
		return values.isEmpty() ? null : (ListColumns) values.iterator().next();
	}

	@Override
	public void removeColumns()
	{
		removeTriples(R2bHelper.P_PM_COLUMNS);
	}

	@Override
	public boolean hasColumns()
	{
		// Checks only for the presence of a triple; it does not check whether the object resolves
		// to a ListColumns bean.
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_COLUMNS));
	}

	@Override
	public boolean isColumnsValid()
	{
		// With no column values the result is true. Each value must resolve through the bean space
		// to a non-null bean.
		final Collection<Element> values = getValues(R2bHelper.P_PM_COLUMNS);
		boolean result = true;
		for (final Element value : values)
		{
			try
			{
				final RdfBean aux = getSpace().get(value);
				if (aux != null)
				{
					// isAssignableFrom on the runtime class, so an implementation or subtype of
					// ListColumns passes.
					result = ListColumns.class.isAssignableFrom(aux.getClass());
				}
				else
				{
					result = false;
				}
			}
			catch (final Exception ex)
			{
				// Any exception while resolving the value is treated as a range violation and not
				// propagated.
				result = false;
			}
			if (!result)
			{
				break; // we found a violation, stop searching
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getColumnsInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = getValues(R2bHelper.P_PM_COLUMNS);
		boolean result = true;
		for (final Element value : values)
		{
			// The model types are read before the try block, so each of the three failure branches
			// can attach them to its violation.
			final Collection<Element> types = getModel().getTypes(value);
			try
			{
				final RdfBean aux = getSpace().get(value);
				if (aux != null)
				{
					if (!ListColumns.class.isAssignableFrom(aux.getClass()))
					{
						reasons.add(new ObjectPropertyRangeViolation(
								R2bHelper.P_PM_COLUMNS,
								value,
								ListColumns.class,
								types));
					}
				}
				else
				{
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMNS, value, ListColumns.class, types));
				}
			}
			catch (final Exception ex)
			{
				// A failed lookup gives the same ObjectPropertyRangeViolation as a bean of the
				// wrong class, so the cause of the exception is not kept.
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMNS, value, ListColumns.class, types));
			}
		}
		return reasons;
	}

	protected Collection<URIRef> getRestrictedProperties()
	{
		return Collections.emptySet();
	}

	public boolean isValid()
	{
		// Name is checked first; if it fails, the columns are never resolved.
		return isNameValid() && isColumnsValid();
	}

	public Validity getValidity()
	{
		// Gathers the name reasons and the columns reasons into one Validity.
		final Validity validity = new Validity();
		for (final InvalidityReason reason : getNameInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		for (final InvalidityReason reason : getColumnsInvalidityReasons())
		{
			validity.addInvalidityReason(reason);
		}
		return validity;
	}
}
