/*
 * Implements a native table as an RDF-backed bean. Its name, columns and visibility are stored as
 * triples on the bean's identity in the model, so every accessor reads or rewrites those triples
 * rather than a Java field. Names are string literals typed XSD.STRING. Columns and visibility are
 * object values that must resolve through the bean space. Each property has a boolean check that
 * stops at its first bad value and a report method that lists a reason per bad value; isValid and
 * getValidity combine these.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractNativeTable;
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

public
class NativeTableImpl
	extends AbstractNativeTable
{
	/**
	 * Fixed, unmodifiable set of the three type URIs that getAssociatedTypes hands out; callers
	 * cannot alter it.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES
		= Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(new URIRef[]{
			R2bHelper.C_PM_NATIVE_TABLE,
			R2bHelper.C_COMMONS_HAS_NAME,
			R2bHelper.C_PM_TABLE
		}
		)));
		
	/**
	 * The one type URI reported by getOneAssociatedType, the native-table member of
	 * ASSOCIATED_TYPES.
	 */
	private static final URIRef ONE_ASSOCIATED_TYPE
		= R2bHelper.C_PM_NATIVE_TABLE;
	
	
	public	NativeTableImpl(final RdfBeanSpace pBeanSpace, final Element pIdentity)
	{
		super(pBeanSpace, pIdentity);
	}
	
	public NativeTableImpl(final RdfBeanSpace pBeanSpace)
	{
		super(pBeanSpace);
	}
	
	public
	Set<URIRef> getAssociatedTypes()
	{
		return ASSOCIATED_TYPES;
	}
	
	public
	URIRef getOneAssociatedType()
	{
		return ONE_ASSOCIATED_TYPE;
	}
	
	public
	void setName(final String pName)
	{
		// Clearing every name triple first makes this a replace: only the new name remains
		// afterwards, whereas addName keeps the earlier ones.
		removeTriples(R2bHelper.P_COMMONS_NAME);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING) });
	}
	
	public
	void setName(final Collection<String> pName)
	{
		// Every name is removed before each element is added, so an empty collection leaves the
		// table with no name at all.
		removeName();
		for (String aux : pName)
			addName(aux);
	}
	
	public
	void addName(final String pName)
	{
		getModel().add(new Triple[] { newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING) });
	}
	
	public
	void removeName(final String pName)
	{
		// Removes only the triple whose value is this exact string typed XSD.STRING; other names
		// stay.
		removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
	}
	
	public
	void removeName()
	{
		removeTriples(R2bHelper.P_COMMONS_NAME);
	}
	
	public
	Collection<String> getName()
	{
		final Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
		
		// The HashSet collapses equal names and gives no stable order.
		final Collection<String> values = new HashSet<String>(literals.size());
		
		// Values that are not literals are skipped silently here; only the validity methods flag
		// them.
		for (Element literal : literals)
			if (literal.isLiteral())
				values.add((String)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
				
		return values;
	}
	
	public
	String getOneName()
	{
		// The result comes from getName's unordered set, so with two or more names which one is
		// returned is not predictable; null means no name literal was found.
		final Collection<String> all = getName();
		
		if (all.isEmpty())
			return null;
			
		return all.iterator().next();
	}
	
	public
	boolean hasName()
	{
		// Only tests whether any triple with this subject and predicate exists, whatever its value
		// is and whether or not it is valid.
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
	}
	
	public
	boolean isNameValid()
	{
		final Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		
		// If there are no values the loop never runs and result stays true, so a table without a
		// name counts as valid.
		boolean result = true;
		
		for (Element value : values)
		{
			// A value fails if it is not a literal, has no datatype, has a datatype other than
			// XSD.STRING, or has a lexical form the datatype mappings reject; the loop stops at
			// the first failure.
			if (!value.isLiteral())
			{
				result = false;
			}
			else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral()) )
			{
				result = false;
			}
			
			if (!result)
				break;
		}
		
		return result;
	}
	
	public
	Collection<InvalidityReason> getNameInvalidityReasons()
	{
		// Unlike isNameValid, every value is checked and each bad one adds its own reason; an
		// empty result means all names are valid.
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		
		final Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		
		boolean result = true;
		
		LiteralRangeViolationType type;
		
		for (Element value : values)
		{
			if (!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				// continue skips the datatype checks below, which need a literal.
				continue;
			}
			
			type = null;
			
			// The first matching check decides the kind. For example, an untyped literal is
			// NO_TYPE and a literal typed XSD.BOOLEAN is WRONG_TYPE. Only an XSD.STRING literal
			// that the mappings reject is WRONG_LEXICAL_REPRESENTATION.
			if (!value.asLiteral().hasDatatype())
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if (!getDtMappings().isValid(value.asLiteral()) )
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			
			if (type != null)
			{
				reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, type));
			}
		}
		
		return reasons;
	}
	
	@Override
	public
	void setColumns(final ListColumns pColumns)
	{
		// Same replace pattern as setName: existing columns triples go before the object triple
		// pointing at pColumns is added.
		removeTriples(R2bHelper.P_PM_COLUMNS);
		getModel().add(new Triple[]{ newTriple(R2bHelper.P_PM_COLUMNS,pColumns)});
	}
	
	@Override
	public
	ListColumns getColumns()
	{
		final Collection values = getValues(ListColumns.class,R2bHelper.P_PM_COLUMNS);
		// Returns null when unset; if several values exist, the first in the collection's
		// iteration order is returned.
		return values.isEmpty() ? null : (ListColumns)values.iterator().next();
	}
	
	@Override
	public
	void removeColumns()
	{
		removeTriples(R2bHelper.P_PM_COLUMNS);
	}
	
	@Override
	public
	boolean hasColumns()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_PM_COLUMNS));
	}
	
	@Override
	public
	boolean isColumnsValid()
	{
		final Collection<Element> values = getValues(R2bHelper.P_PM_COLUMNS);
		
		boolean result = true;
		
		for (Element value : values)
		{
			try
			{
				// A value passes only if the bean space resolves it to a bean whose class is
				// ListColumns or a subtype. A null result or any exception thrown by the lookup
				// counts as a failure.
				final RdfBean aux = getSpace().get(value);
				if (aux != null)
					result = ListColumns.class.isAssignableFrom(aux.getClass());
				else
					result = false;
			}
			catch (Exception ex)
			{
				result = false;
			}
			
			if (!result)
				break;
		}
		
		return result;
	}
	
	@Override
	public
	Collection<InvalidityReason> getColumnsInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		
		final Collection<Element> values = getValues(R2bHelper.P_PM_COLUMNS);
		
		boolean result = true;
		
		Collection<Element> types;
		
		for (Element value : values)
		{
			// The value's types are read before the lookup, so each reason, including one for a
			// failed lookup, can carry them.
			types = getModel().getTypes(value);
			
			try
			{
				// Three paths fail: a bean of the wrong class, no bean, or an exception. Each adds
				// the same kind of range-violation reason.
				final RdfBean aux = getSpace().get(value);
				if (aux != null)
				{
					if (!ListColumns.class.isAssignableFrom(aux.getClass()))
					{
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMNS, value, ListColumns.class, types));
					}
				}
				else
				{
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMNS, value, ListColumns.class, types));
				}
			}
			catch (Exception ex)
			{
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMNS, value, ListColumns.class, types));
			}
		}
		
		return reasons;
	}
	
	@Override
	public
	void setVisibility(final VisibilityEnum pVisibility)
	{
		removeTriples(R2bHelper.P_PM_VISIBILITY);
		// Same replace pattern as setColumns, storing the visibility as an object value.
		getModel().add(new Triple[]{ newTriple(R2bHelper.P_PM_VISIBILITY, pVisibility)});
	}
	
	@Override
	public
	VisibilityEnum getVisibility()
	{
		final Collection values = getValues(VisibilityEnum.class, R2bHelper.P_PM_VISIBILITY);
		return values.isEmpty() ? null : (VisibilityEnum)values.iterator().next();
	}
	
	@Override
	public
	void removeVisibility()
	{
		removeTriples(R2bHelper.P_PM_VISIBILITY);
	}
	
	@Override
	public
	boolean  hasVisibility()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_VISIBILITY));
	}
	
	@Override
	public
	boolean  isVisibilityValid()
	{
		final Collection<Element> values = getValues(R2bHelper.P_PM_VISIBILITY);
		
		boolean result = true;
		
		for (Element value : values)
		{
			try
			{
				// Same rule as isColumnsValid with VisibilityEnum as the required class; a null
				// bean or a thrown exception also fails.
				final RdfBean aux = getSpace().get(value);
				if (aux != null)
					result = VisibilityEnum.class.isAssignableFrom(aux.getClass());
				else
					result = false;
			}
			catch (Exception ex)
			{
				result = false;
			}
			
			if (!result)
				break;
		}
		
		return result;
	}
	
	@Override
	public
	Collection<InvalidityReason>  getVisibilityInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		
		final Collection<Element> values = getValues(R2bHelper.P_PM_VISIBILITY);
		
		boolean result = true;
		
		Collection<Element> types;
		
		for (Element value : values)
		{
			types = getModel().getTypes(value);
			
			try
			{
				// Reports the same three failure paths as getColumnsInvalidityReasons, with
				// VisibilityEnum as the expected class.
				final RdfBean aux = getSpace().get(value);
				if (aux != null)
				{
					if (!VisibilityEnum.class.isAssignableFrom(aux.getClass()))
					{
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_VISIBILITY, value, VisibilityEnum.class, types));
					}
				}
				else
				{
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_VISIBILITY, value, VisibilityEnum.class, types));
				}
			}
			catch (Exception ex)
			{
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_VISIBILITY, value, VisibilityEnum.class, types));
			}
		}
		
		return reasons;
	}
	
	protected
	Collection<URIRef> getRestrictedProperties()
	{
		// This type adds no restricted properties.
		return Collections.emptySet();
	}
	
	public
	boolean isValid()
	{
		// && short-circuits, so when the name is invalid, columns and visibility are never looked
		// up.
		return isNameValid()
			  && isColumnsValid()
			  && isVisibilityValid();
			  
	}
	
	public
	Validity getValidity()
	{
		// Unlike isValid, all three report methods always run, so the result lists every reason
		// across name, columns and visibility.
		final Validity validity = new Validity();
		
		for (InvalidityReason reason : getNameInvalidityReasons())
			validity.addInvalidityReason(reason);
			
		for (InvalidityReason reason : getColumnsInvalidityReasons())
			validity.addInvalidityReason(reason);
			
		for (InvalidityReason reason : getVisibilityInvalidityReasons())
			validity.addInvalidityReason(reason);
			
		return validity;
	}
}
