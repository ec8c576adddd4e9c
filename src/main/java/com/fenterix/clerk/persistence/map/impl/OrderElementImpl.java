/*
 * Implements an ordering entry as an RDF-backed bean with two properties stored as triples on its
 * identity. One is the property to order by, an object value that must resolve in the bean space
 * to a SimpleProperty. The other is the ascending flag, an XSD.BOOLEAN literal. Setters replace
 * existing triples and getters read them back. Each property has a check that stops at its first
 * failure plus a full reason report, which isValid and getValidity combine.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractOrderElement;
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

public class OrderElementImpl
	extends AbstractOrderElement
{
	/**
	 * Unmodifiable one-element set holding the order-element type URI.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES
		= Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(new URIRef[]{R2bHelper.C_PM_ORDER_ELEMENT	}	)));
		
	private static final URIRef ONE_ASSOCIATED_TYPE
		= R2bHelper.C_PM_ORDER_ELEMENT;

		
	public OrderElementImpl(RdfBeanSpace pBeanSpace, Element pIdentity) 
	{
		super(pBeanSpace, pIdentity);
	}
	
	public OrderElementImpl(RdfBeanSpace pBeanSpace) 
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
	
	@Override
	public 
	void setOrderProperty(SimpleProperty pOrderProperty)
	{
		// Removing the existing triples first means only pOrderProperty remains after the add.
		removeTriples(R2bHelper.P_PM_ORDER_PROPERTY);
		getModel().add(new Triple[]{ newTriple(R2bHelper.P_PM_ORDER_PROPERTY,pOrderProperty)});
	}
	
	@Override
	public
	SimpleProperty getOrderProperty()
	{
		final Collection values = getValues(SimpleProperty.class,R2bHelper.P_PM_ORDER_PROPERTY);
		// Returns null when unset; if several values exist, the first in iteration order wins.
		return values.isEmpty() ? null : (SimpleProperty)values.iterator().next();
	}
	
	@Override
	public
	void removeOrderProperty()
	{
		removeTriples(R2bHelper.P_PM_ORDER_PROPERTY);
	}
	
	@Override
	public
	boolean hasOrderProperty()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_PM_ORDER_PROPERTY));
	}
	
	@Override
	public
	boolean isOrderPropertyValid()
	{
		final Collection<Element> values = getValues(R2bHelper.P_PM_ORDER_PROPERTY);
		
		boolean result = true;
		
		for (Element value : values)
		{
			try
			{
				// A value passes only when the space resolves it to a SimpleProperty bean. A
				// missing bean or a thrown exception fails, and the loop stops at the first
				// failure; no values means valid.
				final RdfBean aux = getSpace().get(value);
				if (aux != null)
					result = SimpleProperty.class.isAssignableFrom(aux.getClass());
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
	Collection<InvalidityReason> getOrderPropertyInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		
		final Collection<Element> values = getValues(R2bHelper.P_PM_ORDER_PROPERTY);
		
		boolean result = true;
		
		Collection<Element> types;
		
		for (Element value : values)
		{
			// Types are read up front so each of the three failure paths below can report them.
			types = getModel().getTypes(value);
			
			try
			{
				final RdfBean aux = getSpace().get(value);
				if (aux != null)
				{
					if (!SimpleProperty.class.isAssignableFrom(aux.getClass()))
					{
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_ORDER_PROPERTY, value, SimpleProperty.class, types));
					}
				}
				else
				{
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_ORDER_PROPERTY, value, SimpleProperty.class, types));
				}
			}
			catch (Exception ex)
			{
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_ORDER_PROPERTY, value, SimpleProperty.class, types));
			}
		}
		
		return reasons;
	}
	
	@Override
	public 
	void setAscendingOrder(Boolean pAscendingOrder)
	{
		removeTriples(R2bHelper.P_PM_ASCENDING_ORDER);
		// Stores the flag as a literal typed XSD.BOOLEAN, replacing any earlier one, which is the
		// form isAscendingOrderValid accepts.
		getModel().add(new Triple[]{ newTriple(R2bHelper.P_PM_ASCENDING_ORDER,pAscendingOrder,XSD.BOOLEAN)});
	}
	
	@Override
	public
	Boolean getAscendingOrder()
	{
		// Null when no value is stored; otherwise the literal's lexical value is converted to
		// Boolean through the datatype mappings.
		final Element aux = getValue(R2bHelper.P_PM_ASCENDING_ORDER);
		return aux == null ? null : (Boolean)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
	}
	
	@Override
	public
	void removeAscendingOrder()
	{
		removeTriples(R2bHelper.P_PM_ASCENDING_ORDER);
	}
	
	@Override
	public
	boolean hasAscendingOrder()
	{
		// True if any ascending-order triple exists, even an invalid one.
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_PM_ASCENDING_ORDER));
	}
	
	@Override
	public
	boolean isAscendingOrderValid()
	{
		final Collection<Element> values = getValues(R2bHelper.P_PM_ASCENDING_ORDER);
		
		boolean result = true;
		
		for (Element value : values)
		{
			// Fails on a non-literal, a missing datatype, a datatype other than XSD.BOOLEAN, or a
			// form the mappings reject; with no values the result stays true.
			if (!value.isLiteral())
			{
				result = false;
			}
			else if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral()) )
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
	Collection<InvalidityReason> getAscendingOrderInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		
		final Collection<Element> values = getValues(R2bHelper.P_PM_ASCENDING_ORDER);
		
		boolean result = true;
		
		LiteralRangeViolationType type;
		
		for (Element value : values)
		{
			// Non-literals are reported as NOT_A_LITERAL and skip the datatype checks below.
			if (!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_ASCENDING_ORDER, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			
			type = null;
			
			// The first match wins. An untyped literal is NO_TYPE and one typed XSD.STRING is
			// WRONG_TYPE; a boolean-typed literal the mappings reject is
			// WRONG_LEXICAL_REPRESENTATION.
			if (!value.asLiteral().hasDatatype())
			{
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))
			{
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if (!getDtMappings().isValid(value.asLiteral()) )
			{
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			
			if (type != null)
			{
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_ASCENDING_ORDER, value, XSD.BOOLEAN, type));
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
		// Short-circuits, so the ascending flag is checked only if the order property passed.
		return isOrderPropertyValid() && isAscendingOrderValid() ;
	}
	
	public
	Validity getValidity()
	{
		// Collects the reasons of both properties without short-circuiting, so every problem is
		// listed.
		final Validity validity = new Validity();
		
		for (InvalidityReason reason : getOrderPropertyInvalidityReasons())
			validity.addInvalidityReason(reason);
			
		for (InvalidityReason reason : getAscendingOrderInvalidityReasons())
			validity.addInvalidityReason(reason);
			
			
		return validity;
	}

}
