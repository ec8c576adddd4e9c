package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractModelElement;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.InvalidityReason;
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
 * RDFBeans ModelElement Implementation for CRE
 * 
 * @generated
 */
public class ModelElementImpl extends AbstractModelElement
{

	/* class constants */
	/**
	 * @generated
	 */
	private final static Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet (new HashSet<URIRef> (Arrays.asList (new URIRef[] {R2bHelper.C_CSQL_MODEL_ELEMENT, R2bHelper.C_CSQL_SECOND_ARGUMENT })));
	/**
	 * @generated
	 */
	private final static URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_MODEL_ELEMENT;

	/* constructors */
	/**
	 * @generated
	 */
	public ModelElementImpl (final RdfBeanSpace pBeanSpace, final Element pIdentity)
	{
		super (pBeanSpace, pIdentity);
	}

	/**
	 * @generated
	 */
	public ModelElementImpl (final RdfBeanSpace pBeanSpace)
	{
		super (pBeanSpace);
	}

	/* RdfBean methods */
	/**
	 * @generated
	 */
	@Override
	public Set<URIRef> getAssociatedTypes()
	{
		return ASSOCIATED_TYPES;
	}

	/**
	 * @generated
	 */
	@Override
	public URIRef getOneAssociatedType()
	{
		return ONE_ASSOCIATED_TYPE;
	}

	/**
	 * @generated
	 */
	@Override
	protected Collection<URIRef> getRestrictedProperties()
	{
		return Collections.emptySet();
	}

	/**
	 * @generated
	 */
	@Override
	public boolean isValid()
	{
		return isColumnTypeValid();
	}

	/**
	 * @generated
	 */
	@Override
	public Validity getValidity()
	{
		Validity validity = new Validity();
		for (InvalidityReason reason :  getColumnTypeInvalidityReasons())
		{
			validity.addInvalidityReason (reason);
		}
		return validity;
	}
	
	/* tool methods */
	/**
	 * @set
	 * @generated
	 */
	@Override
	public void setColumnType (final ColumnTypeEnum pColumnType)
	{	
		removeTriples (R2bHelper.P_CRE_COLUMN_TYPE);
		getModel().add (new Triple [] {newTriple (R2bHelper.P_CRE_COLUMN_TYPE, pColumnType)});
	}
	
	/**
	 * @get
	 * @generated
	 */
	@Override
	public ColumnTypeEnum getColumnType()
	{
		Collection<ColumnTypeEnum> values = getValues (ColumnTypeEnum.class, R2bHelper.P_CRE_COLUMN_TYPE);
		
		return values.isEmpty() ? null : values.iterator().next();
	}
	
	/**
	 * @remove
	 * @generated
	 */
	@Override
	public void removeColumnType()
	{
		removeTriples (R2bHelper.P_CRE_COLUMN_TYPE);
	}
	
	/**
	 * @test
	 * @generated
	 */
	@Override
	public boolean hasColumnType()
	{
		return getModel().contains (MutablePattern.newSP (getIdentity(), R2bHelper.P_CRE_COLUMN_TYPE));
	}
	
	/**
	 * Checks the validity of all values of this property
	 * 
	 * @return Whether all values of this property are valid
	 * @generated
	 */
	@Override
	public boolean isColumnTypeValid ()
	{
		Collection<Element> values = getValues (R2bHelper.P_CRE_COLUMN_TYPE);
		boolean result = true;
		
		for (Element value :  values)
		{			
			try
			{
				RdfBean aux = getSpace().get (value);
				
				if (aux != null)
				{
					result = ColumnTypeEnum.class.isAssignableFrom (aux.getClass());
				}
				else
				{
					result = false;
				}
			}
			catch (Exception ex)
			{
				result = false;
			}
			
			if (! result)
			{
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Retrieves the collection of reasons why the values of this property are invalid. If there
	 * are no invalid values, this method returns an empty collection.
	 *
	 * @return Collection of invalidity reasons
	 * @generated
	 */
	@Override
	public Collection<InvalidityReason> getColumnTypeInvalidityReasons ()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason> (3);
		Collection<Element> values = getValues (R2bHelper.P_CRE_COLUMN_TYPE);
		boolean result = true;
		
		for (Element value :  values)
		{
			Collection<Element> types = getModel().getTypes (value);				

			try
			{
				RdfBean aux = getSpace().get (value);
				
				if (aux != null)
				{
					if (! ColumnTypeEnum.class.isAssignableFrom (aux.getClass()))
					{
						reasons.add (new ObjectPropertyRangeViolation (R2bHelper.P_CRE_COLUMN_TYPE, value, ColumnTypeEnum.class, types));
					}
				}
				else
				{
					reasons.add (new ObjectPropertyRangeViolation (R2bHelper.P_CRE_COLUMN_TYPE, value, ColumnTypeEnum.class, types));
				}
			}
			catch (Exception ex)
			{
				reasons.add (new ObjectPropertyRangeViolation (R2bHelper.P_CRE_COLUMN_TYPE, value, ColumnTypeEnum.class, types));
			}
		}
		
		return reasons;
	}
}
