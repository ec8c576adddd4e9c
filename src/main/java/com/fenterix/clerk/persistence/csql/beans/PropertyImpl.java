package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractProperty;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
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
 * RDFBeans Property Implementation for CRE
 * 
 * @generated
 */
public class PropertyImpl extends AbstractProperty
{

	/* class constants */
	/**
	 * @generated
	 */
	private final static Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet (new HashSet<URIRef> (Arrays.asList (new URIRef[] {R2bHelper.C_CSQL_PROPERTY, R2bHelper.C_CSQL_MODEL_ELEMENT })));
	/**
	 * @generated
	 */
	private final static URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_PROPERTY;
	
	/**
	 * @param pBeanSpace The bean space for which the bean should be created
	 * @param pIdentity The element identifying the resource of this bean
	 * 
	 * @generated
	 */
	public PropertyImpl (final RdfBeanSpace pBeanSpace, final Element pIdentity)
	{
		super (pBeanSpace, pIdentity);
	}
	
	/**
	 * @param pBeanSpace The bean space for which the bean should be created
	 * 
	 * @generated
	 */
	public PropertyImpl (final RdfBeanSpace pBeanSpace)
	{
		super (pBeanSpace);
	}
	
	/* (non-Javadoc)
	 * @generated
	 */
	public Set<URIRef> getAssociatedTypes ()
	{
		return ASSOCIATED_TYPES;
	}
	
	/* (non-Javadoc)
	 * @generated
	 */
	public URIRef getOneAssociatedType ()
	{
		return ONE_ASSOCIATED_TYPE;
	}
	
	/* (non-Javadoc)
	 * @generated
	 */
	protected Collection<URIRef> getRestrictedProperties ()
	{
		return Collections.emptySet();
	}
	
	/**
	 * Checks whether this bean is valid, i.e. whether the values of all of its
	 * properties are valid.
	 * 
	 * @return Whether this bean is valid
	 * @validator
	 * @generated
	 */
	public boolean isValid ()
	{
		return isColumnTypeValid() && isColAliasValid() && isTableAliasValid() && isColNameValid() && isMapPropertyValid() && isIsMNValid() && isIsSimpleValid() && isSimpleColNameValid();
	}
	
	/* (non-Javadoc)
	 * @generated
	 */
	public Validity getValidity ()
	{
		Validity validity = new Validity();
		for (InvalidityReason reason :  getColumnTypeInvalidityReasons())
		{
			validity.addInvalidityReason (reason);
		}
		for (InvalidityReason reason :  getColAliasInvalidityReasons())
		{
			validity.addInvalidityReason (reason);
		}
		for (InvalidityReason reason :  getTableAliasInvalidityReasons())
		{
			validity.addInvalidityReason (reason);
		}
		for (InvalidityReason reason :  getColNameInvalidityReasons())
		{
			validity.addInvalidityReason (reason);
		}
		for (InvalidityReason reason :  getMapPropertyInvalidityReasons())
		{
			validity.addInvalidityReason (reason);
		}
		for (InvalidityReason reason :  getIsMNInvalidityReasons())
		{
			validity.addInvalidityReason (reason);
		}
		for (InvalidityReason reason :  getIsSimpleInvalidityReasons())
		{
			validity.addInvalidityReason (reason);
		}
		for (InvalidityReason reason :  getSimpleColNameInvalidityReasons())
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
	
	/**
	 * @set
	 * @generated
	 */
	@Override
	public void setColAlias (final String pColAlias)
	{
		removeTriples (R2bHelper.P_CRE_COL_ALIAS);
		getModel().add (new Triple [] {newTriple (R2bHelper.P_CRE_COL_ALIAS, pColAlias, XSD.STRING)});
	}
	
	/**
	 * @get
	 * @generated
	 */
	@Override
	public String getColAlias ()
	{
		Element aux = getValue (R2bHelper.P_CRE_COL_ALIAS);
		
		return aux == null ? null : (String) getDtMappings().toJava (aux.asLiteral().getValue(), XSD.STRING);
	}
	
	/**
	 * @remove
	 * @generated
	 */
	@Override
	public void removeColAlias ()
	{
		removeTriples (R2bHelper.P_CRE_COL_ALIAS);
	}
	
	/**
	 * @test
	 * @generated
	 */
	@Override
	public boolean hasColAlias ()
	{
		return getModel().contains (MutablePattern.newSP (getIdentity(), R2bHelper.P_CRE_COL_ALIAS));
	}
	
	/**
	 * Checks the validity of all values of this property
	 * 
	 * @return Whether all values of this property are valid
	 * @generated
	 */
	@Override
	public boolean isColAliasValid ()
	{
		Collection<Element> values = getValues (R2bHelper.P_CRE_COL_ALIAS);
		boolean result = true;
		
		for (Element value : values) 
		{			
			if (! value.isLiteral())
			{
				result = false;
			}
			else
			{
				if (! value.asLiteral().hasDatatype() ||
						! XSD.STRING.equals (value.asLiteral().getDatatype()) ||
						! getDtMappings().isValid (value.asLiteral()))
				{
					result = false;							
				}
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
	public Collection<InvalidityReason> getColAliasInvalidityReasons ()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason> (3);
		Collection<Element> values = getValues (R2bHelper.P_CRE_COL_ALIAS);
		boolean result = true;
		
		for (Element value : values) 
		{			
			if (! value.isLiteral())
			{
				reasons.add (new LiteralRangeViolation (R2bHelper.P_CRE_COL_ALIAS, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				LiteralRangeViolationType type = null;					
				
				if (! value.asLiteral().hasDatatype())
				{
					type = LiteralRangeViolationType.NO_TYPE;					
				}
				else if (! XSD.STRING.equals (value.asLiteral().getDatatype()))
				{
					type = LiteralRangeViolationType.WRONG_TYPE;
				}
				else if (! getDtMappings().isValid (value.asLiteral()))
				{
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				
				if (type != null)
				{
					reasons.add (new LiteralRangeViolation (R2bHelper.P_CRE_COL_ALIAS, value, XSD.STRING, type));
				}
			}
		}
		
		return reasons;
	}
	
	/**
	 * @set
	 * @generated
	 */
	@Override
	public void setTableAlias (final String pTableAlias)
	{
		removeTriples (R2bHelper.P_CRE_TABLE_ALIAS);
		getModel().add (new Triple [] {newTriple (R2bHelper.P_CRE_TABLE_ALIAS, pTableAlias, XSD.STRING)});
	}
	
	/**
	 * @get
	 * @generated
	 */
	@Override
	public String getTableAlias ()
	{
		Element aux = getValue (R2bHelper.P_CRE_TABLE_ALIAS);
		
		return aux == null ? null : (String) getDtMappings().toJava (aux.asLiteral().getValue(), XSD.STRING);
	}
	
	/**
	 * @remove
	 * @generated
	 */
	@Override
	public void removeTableAlias ()
	{
		removeTriples (R2bHelper.P_CRE_TABLE_ALIAS);
	}
	
	/**
	 * @test
	 * @generated
	 */
	@Override
	public boolean hasTableAlias ()
	{
		return getModel().contains (MutablePattern.newSP (getIdentity(), R2bHelper.P_CRE_TABLE_ALIAS));
	}
	
	/**
	 * Checks the validity of all values of this property
	 * 
	 * @return Whether all values of this property are valid
	 * @generated
	 */
	@Override
	public boolean isTableAliasValid ()
	{
		Collection<Element> values = getValues (R2bHelper.P_CRE_TABLE_ALIAS);
		boolean result = true;
		
		for (Element value : values) 
		{			
			if (! value.isLiteral())
			{
				result = false;
			}
			else
			{
				if (! value.asLiteral().hasDatatype() ||
						! XSD.STRING.equals (value.asLiteral().getDatatype()) ||
						! getDtMappings().isValid (value.asLiteral()))
				{
					result = false;							
				}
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
	public Collection<InvalidityReason> getTableAliasInvalidityReasons ()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason> (3);
		Collection<Element> values = getValues (R2bHelper.P_CRE_TABLE_ALIAS);
		boolean result = true;
		
		for (Element value : values) 
		{			
			if (! value.isLiteral())
			{
				reasons.add (new LiteralRangeViolation (R2bHelper.P_CRE_TABLE_ALIAS, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				LiteralRangeViolationType type = null;					
				
				if (! value.asLiteral().hasDatatype())
				{
					type = LiteralRangeViolationType.NO_TYPE;					
				}
				else if (! XSD.STRING.equals (value.asLiteral().getDatatype()))
				{
					type = LiteralRangeViolationType.WRONG_TYPE;
				}
				else if (! getDtMappings().isValid (value.asLiteral()))
				{
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				
				if (type != null)
				{
					reasons.add (new LiteralRangeViolation (R2bHelper.P_CRE_TABLE_ALIAS, value, XSD.STRING, type));
				}
			}
		}
		
		return reasons;
	}
	
	/**
	 * @set
	 * @generated
	 */
	@Override
	public void setColName (final String pColName)
	{
		removeTriples (R2bHelper.P_CRE_COL_NAME);
		getModel().add (new Triple [] {newTriple (R2bHelper.P_CRE_COL_NAME, pColName, XSD.STRING)});
	}
	
	/**
	 * @get
	 * @generated
	 */
	@Override
	public String getColName ()
	{
		Element aux = getValue (R2bHelper.P_CRE_COL_NAME);
		
		return aux == null ? null : (String) getDtMappings().toJava (aux.asLiteral().getValue(), XSD.STRING);
	}
	
	/**
	 * @remove
	 * @generated
	 */
	@Override
	public void removeColName ()
	{
		removeTriples (R2bHelper.P_CRE_COL_NAME);
	}
	
	/**
	 * @test
	 * @generated
	 */
	@Override
	public boolean hasColName ()
	{
		return getModel().contains (MutablePattern.newSP (getIdentity(), R2bHelper.P_CRE_COL_NAME));
	}
	
	/**
	 * Checks the validity of all values of this property
	 * 
	 * @return Whether all values of this property are valid
	 * @generated
	 */
	@Override
	public boolean isColNameValid ()
	{
		Collection<Element> values = getValues (R2bHelper.P_CRE_COL_NAME);
		boolean result = true;
		
		for (Element value : values) 
		{			
			if (! value.isLiteral())
			{
				result = false;
			}
			else
			{
				if (! value.asLiteral().hasDatatype() ||
						! XSD.STRING.equals (value.asLiteral().getDatatype()) ||
						! getDtMappings().isValid (value.asLiteral()))
				{
					result = false;							
				}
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
	public Collection<InvalidityReason> getColNameInvalidityReasons ()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason> (3);
		Collection<Element> values = getValues (R2bHelper.P_CRE_COL_NAME);
		boolean result = true;
		
		for (Element value : values) 
		{			
			if (! value.isLiteral())
			{
				reasons.add (new LiteralRangeViolation (R2bHelper.P_CRE_COL_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				LiteralRangeViolationType type = null;					
				
				if (! value.asLiteral().hasDatatype())
				{
					type = LiteralRangeViolationType.NO_TYPE;					
				}
				else if (! XSD.STRING.equals (value.asLiteral().getDatatype()))
				{
					type = LiteralRangeViolationType.WRONG_TYPE;
				}
				else if (! getDtMappings().isValid (value.asLiteral()))
				{
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				
				if (type != null)
				{
					reasons.add (new LiteralRangeViolation (R2bHelper.P_CRE_COL_NAME, value, XSD.STRING, type));
				}
			}
		}
		
		return reasons;
	}
	
	/**
	 * @set
	 * @generated
	 */
	@Override
	public void setMapProperty (final com.fenterix.clerk.persistence.map.impl.Property pMapProperty)
	{	
		removeTriples (R2bHelper.P_CRE_MAP_PROPERTY);
		getModel().add (new Triple [] {newTriple (R2bHelper.P_CRE_MAP_PROPERTY, pMapProperty)});
	}
	
	/**
	 * @get
	 * @generated
	 */
	@Override
	public com.fenterix.clerk.persistence.map.impl.Property getMapProperty()
	{
		Collection<com.fenterix.clerk.persistence.map.impl.Property> values = getValues (com.fenterix.clerk.persistence.map.impl.Property.class, R2bHelper.P_CRE_MAP_PROPERTY);
		
		return values.isEmpty() ? null : values.iterator().next();
	}
	
	/**
	 * @remove
	 * @generated
	 */
	@Override
	public void removeMapProperty()
	{
		removeTriples (R2bHelper.P_CRE_MAP_PROPERTY);
	}
	
	/**
	 * @test
	 * @generated
	 */
	@Override
	public boolean hasMapProperty()
	{
		return getModel().contains (MutablePattern.newSP (getIdentity(), R2bHelper.P_CRE_MAP_PROPERTY));
	}
	
	/**
	 * Checks the validity of all values of this property
	 * 
	 * @return Whether all values of this property are valid
	 * @generated
	 */
	@Override
	public boolean isMapPropertyValid ()
	{
		Collection<Element> values = getValues (R2bHelper.P_CRE_MAP_PROPERTY);
		boolean result = true;
		
		for (Element value :  values)
		{			
			try
			{
				RdfBean aux = getSpace().get (value);
				
				if (aux != null)
				{
					result = com.fenterix.clerk.persistence.map.impl.Property.class.isAssignableFrom (aux.getClass());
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
	public Collection<InvalidityReason> getMapPropertyInvalidityReasons ()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason> (3);
		Collection<Element> values = getValues (R2bHelper.P_CRE_MAP_PROPERTY);
		boolean result = true;
		
		for (Element value :  values)
		{
			Collection<Element> types = getModel().getTypes (value);				

			try
			{
				RdfBean aux = getSpace().get (value);
				
				if (aux != null)
				{
					if (! com.fenterix.clerk.persistence.map.impl.Property.class.isAssignableFrom (aux.getClass()))
					{
						reasons.add (new ObjectPropertyRangeViolation (R2bHelper.P_CRE_MAP_PROPERTY, value, com.fenterix.clerk.persistence.map.impl.Property.class, types));
					}
				}
				else
				{
					reasons.add (new ObjectPropertyRangeViolation (R2bHelper.P_CRE_MAP_PROPERTY, value, com.fenterix.clerk.persistence.map.impl.Property.class, types));
				}
			}
			catch (Exception ex)
			{
				reasons.add (new ObjectPropertyRangeViolation (R2bHelper.P_CRE_MAP_PROPERTY, value, com.fenterix.clerk.persistence.map.impl.Property.class, types));
			}
		}
		
		return reasons;
	}
	
	/**
	 * @set
	 * @generated
	 */
	@Override
	public void setIsMN (final java.lang.Boolean pIsMN)
	{
		removeTriples (R2bHelper.P_CRE_IS_MN);
		getModel().add (new Triple [] {newTriple (R2bHelper.P_CRE_IS_MN, pIsMN, XSD.BOOLEAN)});
	}
	
	/**
	 * @get
	 * @generated
	 */
	@Override
	public java.lang.Boolean getIsMN ()
	{
		Element aux = getValue (R2bHelper.P_CRE_IS_MN);
		
		return aux == null ? null : (java.lang.Boolean) getDtMappings().toJava (aux.asLiteral().getValue(), XSD.BOOLEAN);
	}
	
	/**
	 * @remove
	 * @generated
	 */
	@Override
	public void removeIsMN ()
	{
		removeTriples (R2bHelper.P_CRE_IS_MN);
	}
	
	/**
	 * @test
	 * @generated
	 */
	@Override
	public boolean hasIsMN ()
	{
		return getModel().contains (MutablePattern.newSP (getIdentity(), R2bHelper.P_CRE_IS_MN));
	}
	
	/**
	 * Checks the validity of all values of this property
	 * 
	 * @return Whether all values of this property are valid
	 * @generated
	 */
	@Override
	public boolean isIsMNValid ()
	{
		Collection<Element> values = getValues (R2bHelper.P_CRE_IS_MN);
		boolean result = true;
		
		for (Element value : values) 
		{			
			if (! value.isLiteral())
			{
				result = false;
			}
			else
			{
				if (! value.asLiteral().hasDatatype() ||
						! XSD.BOOLEAN.equals (value.asLiteral().getDatatype()) ||
						! getDtMappings().isValid (value.asLiteral()))
				{
					result = false;							
				}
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
	public Collection<InvalidityReason> getIsMNInvalidityReasons ()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason> (3);
		Collection<Element> values = getValues (R2bHelper.P_CRE_IS_MN);
		boolean result = true;
		
		for (Element value : values) 
		{			
			if (! value.isLiteral())
			{
				reasons.add (new LiteralRangeViolation (R2bHelper.P_CRE_IS_MN, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				LiteralRangeViolationType type = null;					
				
				if (! value.asLiteral().hasDatatype())
				{
					type = LiteralRangeViolationType.NO_TYPE;					
				}
				else if (! XSD.BOOLEAN.equals (value.asLiteral().getDatatype()))
				{
					type = LiteralRangeViolationType.WRONG_TYPE;
				}
				else if (! getDtMappings().isValid (value.asLiteral()))
				{
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				
				if (type != null)
				{
					reasons.add (new LiteralRangeViolation (R2bHelper.P_CRE_IS_MN, value, XSD.BOOLEAN, type));
				}
			}
		}
		
		return reasons;
	}
	
	/**
	 * @set
	 * @generated
	 */
	@Override
	public void setIsSimple (final java.lang.Boolean pIsSimple)
	{
		removeTriples (R2bHelper.P_CRE_IS_SIMPLE);
		getModel().add (new Triple [] {newTriple (R2bHelper.P_CRE_IS_SIMPLE, pIsSimple, XSD.BOOLEAN)});
	}
	
	/**
	 * @get
	 * @generated
	 */
	@Override
	public java.lang.Boolean getIsSimple ()
	{
		Element aux = getValue (R2bHelper.P_CRE_IS_SIMPLE);
		
		return aux == null ? null : (java.lang.Boolean) getDtMappings().toJava (aux.asLiteral().getValue(), XSD.BOOLEAN);
	}
	
	/**
	 * @remove
	 * @generated
	 */
	@Override
	public void removeIsSimple ()
	{
		removeTriples (R2bHelper.P_CRE_IS_SIMPLE);
	}
	
	/**
	 * @test
	 * @generated
	 */
	@Override
	public boolean hasIsSimple ()
	{
		return getModel().contains (MutablePattern.newSP (getIdentity(), R2bHelper.P_CRE_IS_SIMPLE));
	}
	
	/**
	 * Checks the validity of all values of this property
	 * 
	 * @return Whether all values of this property are valid
	 * @generated
	 */
	@Override
	public boolean isIsSimpleValid ()
	{
		Collection<Element> values = getValues (R2bHelper.P_CRE_IS_SIMPLE);
		boolean result = true;
		
		for (Element value : values) 
		{			
			if (! value.isLiteral())
			{
				result = false;
			}
			else
			{
				if (! value.asLiteral().hasDatatype() ||
						! XSD.BOOLEAN.equals (value.asLiteral().getDatatype()) ||
						! getDtMappings().isValid (value.asLiteral()))
				{
					result = false;							
				}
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
	public Collection<InvalidityReason> getIsSimpleInvalidityReasons ()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason> (3);
		Collection<Element> values = getValues (R2bHelper.P_CRE_IS_SIMPLE);
		boolean result = true;
		
		for (Element value : values) 
		{			
			if (! value.isLiteral())
			{
				reasons.add (new LiteralRangeViolation (R2bHelper.P_CRE_IS_SIMPLE, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				LiteralRangeViolationType type = null;					
				
				if (! value.asLiteral().hasDatatype())
				{
					type = LiteralRangeViolationType.NO_TYPE;					
				}
				else if (! XSD.BOOLEAN.equals (value.asLiteral().getDatatype()))
				{
					type = LiteralRangeViolationType.WRONG_TYPE;
				}
				else if (! getDtMappings().isValid (value.asLiteral()))
				{
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				
				if (type != null)
				{
					reasons.add (new LiteralRangeViolation (R2bHelper.P_CRE_IS_SIMPLE, value, XSD.BOOLEAN, type));
				}
			}
		}
		
		return reasons;
	}
	
	/**
	 * @set
	 * @generated
	 */
	@Override
	public void setSimpleColName (final String pSimpleColName)
	{
		removeTriples (R2bHelper.P_CRE_SIMPLE_COL_NAME);
		getModel().add (new Triple [] {newTriple (R2bHelper.P_CRE_SIMPLE_COL_NAME, pSimpleColName, XSD.STRING)});
	}
	
	/**
	 * @get
	 * @generated
	 */
	@Override
	public String getSimpleColName ()
	{
		Element aux = getValue (R2bHelper.P_CRE_SIMPLE_COL_NAME);
		
		return aux == null ? null : (String) getDtMappings().toJava (aux.asLiteral().getValue(), XSD.STRING);
	}
	
	/**
	 * @remove
	 * @generated
	 */
	@Override
	public void removeSimpleColName ()
	{
		removeTriples (R2bHelper.P_CRE_SIMPLE_COL_NAME);
	}
	
	/**
	 * @test
	 * @generated
	 */
	@Override
	public boolean hasSimpleColName ()
	{
		return getModel().contains (MutablePattern.newSP (getIdentity(), R2bHelper.P_CRE_SIMPLE_COL_NAME));
	}
	
	/**
	 * Checks the validity of all values of this property
	 * 
	 * @return Whether all values of this property are valid
	 * @generated
	 */
	@Override
	public boolean isSimpleColNameValid ()
	{
		Collection<Element> values = getValues (R2bHelper.P_CRE_SIMPLE_COL_NAME);
		boolean result = true;
		
		for (Element value : values) 
		{			
			if (! value.isLiteral())
			{
				result = false;
			}
			else
			{
				if (! value.asLiteral().hasDatatype() ||
						! XSD.STRING.equals (value.asLiteral().getDatatype()) ||
						! getDtMappings().isValid (value.asLiteral()))
				{
					result = false;							
				}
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
	public Collection<InvalidityReason> getSimpleColNameInvalidityReasons ()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason> (3);
		Collection<Element> values = getValues (R2bHelper.P_CRE_SIMPLE_COL_NAME);
		boolean result = true;
		
		for (Element value : values) 
		{			
			if (! value.isLiteral())
			{
				reasons.add (new LiteralRangeViolation (R2bHelper.P_CRE_SIMPLE_COL_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else
			{
				LiteralRangeViolationType type = null;					
				
				if (! value.asLiteral().hasDatatype())
				{
					type = LiteralRangeViolationType.NO_TYPE;					
				}
				else if (! XSD.STRING.equals (value.asLiteral().getDatatype()))
				{
					type = LiteralRangeViolationType.WRONG_TYPE;
				}
				else if (! getDtMappings().isValid (value.asLiteral()))
				{
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				
				if (type != null)
				{
					reasons.add (new LiteralRangeViolation (R2bHelper.P_CRE_SIMPLE_COL_NAME, value, XSD.STRING, type));
				}
			}
		}
		
		return reasons;
	}
	
}
