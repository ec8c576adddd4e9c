/*
 * Maps one resource onto triples in an RDF model, with one group of accessors per property, eleven
 * in all, each keyed by a predicate constant from R2bHelper. Single-valued setters remove every
 * triple for their predicate before adding one, while the two visibility properties and the
 * individual id property also accept extra values through add and single-value remove methods.
 * Object-valued properties are checked by resolving each value through the bean space and testing
 * the bean's class; boolean and string properties are checked as typed literals through the
 * datatype mappings. Each property has a fast boolean check and a method that lists every
 * violation, and isValid and getValidity combine these across all eleven properties.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.cre.VisibilityResource;
import com.fenterix.clerk.persistence.csql.beans.custom.AbstractResource;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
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
 * RDF bean implementation of the CSQL resource type.
 */
public class ResourceImpl
	extends		AbstractResource
	{
	/**
	 * Four class URIs wrapped unmodifiable, so the one shared instance that getAssociatedTypes
	 * hands out cannot be changed by callers; any attempt to mutate it throws
	 * UnsupportedOperationException.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(R2bHelper.C_CSQL_RESOURCE, R2bHelper.C_CSQL_MODEL_ELEMENT, R2bHelper.C_CSQL_SECOND_ARGUMENT, R2bHelper.C_CSQL_I_RESOURCE)));
	/**
	 * The single class URI reported by getOneAssociatedType; it is also one of the four entries of
	 * ASSOCIATED_TYPES.
	 */
	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_RESOURCE;
	
	/**
	 * Passes the space and an existing identity element to the superclass unchanged; the has
	 * methods below look up triples whose subject is the element returned by getIdentity.
	 */
	public ResourceImpl(RdfBeanSpace pBeanSpace, Element pIdentity)
		{
		super(pBeanSpace, pIdentity);
		}
	
	/**
	 * Variant without an identity element; everything beyond passing the space is left to the
	 * superclass constructor.
	 */
	public ResourceImpl(RdfBeanSpace pBeanSpace)
		{
		super(pBeanSpace);
		}

    /**
     * Returns the shared constant itself rather than a copy, so every call yields the same
     * unmodifiable instance.
     */
    public java.util.Set<URIRef> getAssociatedTypes()
        {
        return ASSOCIATED_TYPES;
        }

    public URIRef getOneAssociatedType()
        {
        return ONE_ASSOCIATED_TYPE;
        }
    
    /**
     * No property of this type is restricted; the JDK's empty set is immutable, so callers cannot
     * add entries to the result.
     */
    protected Collection<URIRef> getRestrictedProperties()
        {
        return Collections.<URIRef>emptySet();
        }

	/**
	 * Replaces rather than appends: all existing column type triples are removed first, so only
	 * the new one remains. Without the removal, repeated calls would pile up values and
	 * getColumnType would return whichever came first in iteration.
	 */
	@Override
	public void setColumnType(ColumnTypeEnum pColumnType)
	    {
	    removeTriples(R2bHelper.P_CRE_COLUMN_TYPE);
	    getModel().add(newTriple(R2bHelper.P_CRE_COLUMN_TYPE, pColumnType));
	    }
	
	/**
	 * Reads the values as ColumnTypeEnum and returns the first in iteration order, or null when
	 * there are none; if several were added outside setColumnType, the collection order from
	 * getValues decides which one wins.
	 */
	@Override
	public ColumnTypeEnum getColumnType()
		{
		Collection<ColumnTypeEnum> aAll = getValues(ColumnTypeEnum.class, R2bHelper.P_CRE_COLUMN_TYPE);
		return aAll.isEmpty() ? null : aAll.iterator().next();
	    }
	
	/**
	 * Removes every column type value, the same removal that setColumnType performs before adding.
	 */
	@Override
	public void removeColumnType()
	    {
		removeTriples(R2bHelper.P_CRE_COLUMN_TYPE);
	    }
	
	/**
	 * Queries the model directly with a subject and predicate pattern and never resolves the value
	 * to a bean, so a true result says nothing about whether the value is a valid column type.
	 */
	@Override
	public boolean hasColumnType()
		{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COLUMN_TYPE));
	    }
	
	/**
	 * Resolves each stored value through the bean space; a value passes only if a bean comes back
	 * and its class is ColumnTypeEnum or a subtype. With no values at all the loop never runs and
	 * the result is true, so presence is not required here. Example: for values a and b, where a
	 * resolves to a ColumnTypeEnum bean and b to null, the flag is true after a, then false after
	 * b, and the loop exits.
	 */
	@Override
	public boolean isColumnTypeValid()
		{
		boolean aValid = true;
		    
		Collection<Element> aValues = getValues(R2bHelper.P_CRE_COLUMN_TYPE);
		for (Element aElement: aValues)
			{
	        // A lookup that throws counts the same as a missing or wrongly typed bean, so bean
	        // space exceptions do not escape validation.
	        try
	        	{
	        	RdfBean aBean = getSpace().get(aElement);
	            aValid = (aBean != null && ColumnTypeEnum.class.isAssignableFrom(aBean.getClass()));
	        	}
	        catch(Exception ex)
	            {
	            aValid = false;
	            }
	    	    
	        // The break keeps the first failure; the flag is reassigned on every pass, so without
	        // the break a later valid value would set it back to true.
	        if (!aValid)
	    	     break;
	    	}
		return aValid;
		}
	
	/**
	 * Unlike isColumnTypeValid, this does not stop at the first failure: each bad value adds its
	 * own ObjectPropertyRangeViolation, so the result names every offending value and is empty
	 * when every value passes the same resolve-and-class test.
	 */
	@Override
	public Collection<InvalidityReason> getColumnTypeInvalidityReasons()
		{
		Collection<InvalidityReason> aReasons = new HashSet<>(3);
		    
		Collection<Element> aValues = getValues(R2bHelper.P_CRE_COLUMN_TYPE);
		boolean aValid = true;
		
		for (Element aElement: aValues)
			{
			// The value's types are read before the try block so they can be attached to the
			// violation even when the bean lookup throws; an exception from getTypes itself is not
			// caught here.
			Collection<Element> aTypes = getModel().getTypes(aElement);
	        try
	        	{
	        	// Three outcomes, no bean, a bean of another class, or an exception, all produce
	        	// the same kind of violation, so the reason does not tell which of them occurred.
	        	RdfBean aBean = getSpace().get(aElement);
	            if (aBean != null)
	            	{
	            	if (!ColumnTypeEnum.class.isAssignableFrom(aBean.getClass()))
	            		aReasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, aElement, ColumnTypeEnum.class, aTypes));
	            	}
	            else
	            	aReasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, aElement, ColumnTypeEnum.class, aTypes));
	        	}
	        catch(Exception ex)
	            {
	            aReasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, aElement, ColumnTypeEnum.class, aTypes));
	            }
			}
		return aReasons;
		}

	/**
	 * Single-value form of a multi-valued property: clears every existing private visibility
	 * resource and leaves just this one.
	 */
	@Override
	public void setPrivateVisibilityResource(VisibilityResource pPrivateVisibilityResource)
	    {
	    removeTriples(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE);
	    getModel().add(newTriple(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE, pPrivateVisibilityResource));
	    }

	/**
	 * Replaces the whole set of values with the given collection; an empty collection leaves none.
	 * Removal runs before the loop, so a null collection has already cleared the values by the
	 * time the for-each throws its NullPointerException.
	 */
	@Override
	public void setPrivateVisibilityResource(Collection<VisibilityResource> pPrivateVisibilityResource)
		{
		removePrivateVisibilityResource();
		
		for (VisibilityResource aVisibilityResource : pPrivateVisibilityResource)
		    addPrivateVisibilityResource(aVisibilityResource);
		}
	
	/**
	 * Adds one more value without removing any; this is what lets the property hold several
	 * values, unlike column type.
	 */
	@Override
	public void addPrivateVisibilityResource(VisibilityResource pPrivateVisibilityResource)
	    {
	    getModel().add(newTriple(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE, pPrivateVisibilityResource));
	    }

	/**
	 * Removes only the triple linking to this particular resource; other private visibility values
	 * stay.
	 */
	@Override
	public void removePrivateVisibilityResource(VisibilityResource pPrivateVisibilityResource)
	    {
	    removeTriple(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE, pPrivateVisibilityResource);
	    }
	
	@Override
	public void removePrivateVisibilityResource()
	    {
	    removeTriples(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE);
	    }
	
	/**
	 * Returns all values read as VisibilityResource; the property may hold any number of them.
	 */
	@Override
	public Collection<VisibilityResource> getPrivateVisibilityResource()
	    {
	    return getValues(VisibilityResource.class, R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE);
	    }
	
	/**
	 * Picks the first value in iteration order, or null when there is none; with several values,
	 * this class does not decide which one is first.
	 */
	@Override
	public VisibilityResource getOnePrivateVisibilityResource()
		{
		Collection<VisibilityResource> aAllCol = getPrivateVisibilityResource();
		return aAllCol.isEmpty() ? null : aAllCol.iterator().next();
	    }
	
	/**
	 * Presence check on the raw triples, independent of whether the linked values resolve to
	 * VisibilityResource beans.
	 */
	@Override
	public boolean hasPrivateVisibilityResource()
		{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE));
	    }
	
	/**
	 * Applies the same resolve-and-class rule as isColumnTypeValid to each private visibility
	 * value; no values means valid.
	 */
	@Override
	public boolean isPrivateVisibilityResourceValid()
		{
		boolean aValid = true;
		    
		Collection<Element> aValues = getValues(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE);
		for (Element aElement: aValues)
			{
	        try
	        	{
	        	RdfBean aBean = getSpace().get(aElement);
	            aValid = (aBean != null && VisibilityResource.class.isAssignableFrom(aBean.getClass()));
	        	}
	        catch(Exception ex)
	            {
	            aValid = false;
	            }
	    	    
	        // Needed for the same reason as in isColumnTypeValid: the flag is overwritten on each
	        // pass.
	        if (!aValid)
	    	     break;
	    	}
		return aValid;
		}
	
	/**
	 * Collects one violation per private visibility value that does not resolve to a
	 * VisibilityResource bean, whether the lookup returns null, returns another class, or throws.
	 */
	@Override
	public Collection<InvalidityReason> getPrivateVisibilityResourceInvalidityReasons()
		{
		Collection<InvalidityReason> aReasons = new HashSet<>(3);
		    
		Collection<Element> aValues = getValues(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE);
		boolean aValid = true;
		
		for (Element aElement: aValues)
			{
			Collection<Element> aTypes = getModel().getTypes(aElement);
	        try
	        	{
	        	RdfBean aBean = getSpace().get(aElement);
	            if (aBean != null)
	            	{
	            	if (!VisibilityResource.class.isAssignableFrom(aBean.getClass()))
	            		aReasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE, aElement, VisibilityResource.class, aTypes));
	            	}
	            else
	            	aReasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE, aElement, VisibilityResource.class, aTypes));
	        	}
	        catch(Exception ex)
	            {
	            aReasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE, aElement, VisibilityResource.class, aTypes));
	            }
			}
		return aReasons;
		}

	/**
	 * Stores the Boolean as a literal typed xsd:boolean, after removing earlier values so only
	 * this one remains.
	 */
	@Override
	public void setDerivedProperties(Boolean pDerivedProperties)
	    {
	    removeTriples(R2bHelper.P_CRE_DERIVED_PROPERTIES);
	    getModel().add(newTriple(R2bHelper.P_CRE_DERIVED_PROPERTIES, pDerivedProperties, XSD.BOOLEAN));
	    }
	
	/**
	 * The single stored element's lexical value is converted back to Java through the datatype
	 * mappings using the boolean type and cast to Boolean. A missing triple gives null rather than
	 * false, so callers must tell unset apart from false.
	 */
	@Override
	public Boolean getDerivedProperties()
		{
		Element aLiteralElement = getValue(R2bHelper.P_CRE_DERIVED_PROPERTIES);
		return (aLiteralElement == null) ? null : (Boolean) getDtMappings().toJava(aLiteralElement.asLiteral().getValue(), XSD.BOOLEAN);
	    }
	
	@Override
	public void removeDerivedProperties()
	    {
		removeTriples(R2bHelper.P_CRE_DERIVED_PROPERTIES);
	    }
	
	@Override
	public boolean hasDerivedProperties()
		{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_DERIVED_PROPERTIES));
	    }
	
	/**
	 * A value is valid only if it is a literal, has a datatype, that datatype equals xsd:boolean,
	 * and the mappings accept its lexical form. The || chain short-circuits, so getDatatype is
	 * read only after hasDatatype returned true. Example: an untyped literal fails at the second
	 * test and the lexical form is never examined.
	 */
	@Override
	public boolean isDerivedPropertiesValid()
		{
		boolean aValid = true;
		    
		Collection<Element> aValues = getValues(R2bHelper.P_CRE_DERIVED_PROPERTIES);
		for (Element aElement: aValues)
			{
	        if (!aElement.isLiteral())
	        	aValid = false;
	        else if (!aElement.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(aElement.asLiteral().getDatatype()) || !getDtMappings().isValid(aElement.asLiteral()))
    	    	aValid = false;
	    	// Here the flag is only ever set to false, so the break just spares checking the
	    	// remaining values.
	    	if (!aValid)
	    		break;
	    	}
		return aValid;
		}
	
	/**
	 * Classifies each bad value by the first test it fails, in the order not a literal, no
	 * datatype, wrong datatype, invalid lexical form, so each value adds at most one
	 * LiteralRangeViolation. Example: a literal typed xsd:string gets WRONG_TYPE, and its lexical
	 * form is not checked.
	 */
	@Override
	public Collection<InvalidityReason> getDerivedPropertiesInvalidityReasons()
		{
		Collection<InvalidityReason> aReasons = new HashSet<>(3);
		    
		Collection<Element> aValues = getValues(R2bHelper.P_CRE_DERIVED_PROPERTIES);
		boolean aValid = true;
		
	    for (Element aElement: aValues)
	    	{
	    	if (!aElement.isLiteral())
	            aReasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_DERIVED_PROPERTIES, aElement, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            else
	            {
	            // Stays null when the literal passes every test, and then nothing is reported for
	            // that value.
	            LiteralRangeViolationType aViolationType = null;
	            if (!aElement.asLiteral().hasDatatype())
	                aViolationType = LiteralRangeViolationType.NO_TYPE;
	            else if (!XSD.BOOLEAN.equals(aElement.asLiteral().getDatatype()))
	                aViolationType = LiteralRangeViolationType.WRONG_TYPE;
	            else if (!getDtMappings().isValid(aElement.asLiteral()))
	                aViolationType = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;

	            if (aViolationType != null)
	                aReasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_DERIVED_PROPERTIES, aElement, XSD.BOOLEAN, aViolationType));
	            }
	    	}
		return aReasons;
		}

	/**
	 * Single-valued object property: earlier ListProperties links are removed before the new one
	 * is added.
	 */
	@Override
	public void setProperties(ListProperties pProperties)
	    {
	    removeTriples(R2bHelper.P_CSQL_PROPERTIES);
	    getModel().add(newTriple(R2bHelper.P_CSQL_PROPERTIES, pProperties));
	    }

	/**
	 * Returns the first ListProperties value or null when none exists, with the same
	 * first-in-iteration rule as getColumnType.
	 */
	@Override
	public ListProperties getProperties()
		{
		Collection<ListProperties> aAll = getValues(ListProperties.class, R2bHelper.P_CSQL_PROPERTIES);
		return aAll.isEmpty() ? null : aAll.iterator().next();
	    }
	
	@Override
	public void removeProperties()
	    {
		removeTriples(R2bHelper.P_CSQL_PROPERTIES);
	    }
	
	/**
	 * True whenever any triple with this predicate exists, whether or not its value is a
	 * ListProperties bean.
	 */
	@Override
	public boolean hasProperties()
		{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_PROPERTIES));
	    }
	
	/**
	 * Each value must resolve through the bean space to a bean whose class is ListProperties or a
	 * subtype; lookup exceptions count as failure, and no values counts as valid.
	 */
	@Override
	public boolean isPropertiesValid()
		{
		boolean aValid = true;
		    
		Collection<Element> aValues = getValues(R2bHelper.P_CSQL_PROPERTIES);
		for (Element aElement: aValues)
			{
	        try
	        	{
	        	RdfBean aBean = getSpace().get(aElement);
	            aValid = (aBean != null && ListProperties.class.isAssignableFrom(aBean.getClass()));
	        	}
	        catch(Exception ex)
	            {
	            aValid = false;
	            }
	    	    
	        // Keeps the first false, since the next pass would otherwise overwrite the flag.
	        if (!aValid)
	    	     break;
	    	}
		return aValid;
		}
	
	/**
	 * Lists a violation for every properties value that fails to resolve to ListProperties,
	 * carrying the value's model types for diagnosis.
	 */
	@Override
	public Collection<InvalidityReason> getPropertiesInvalidityReasons()
		{
		Collection<InvalidityReason> aReasons = new HashSet<>(3);
		    
		Collection<Element> aValues = getValues(R2bHelper.P_CSQL_PROPERTIES);
		boolean aValid = true;
		
		for (Element aElement: aValues)
			{
			Collection<Element> aTypes = getModel().getTypes(aElement);
	        try
	        	{
	        	RdfBean aBean = getSpace().get(aElement);
	            if (aBean != null)
	            	{
	            	if (!ListProperties.class.isAssignableFrom(aBean.getClass()))
	            		aReasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_PROPERTIES, aElement, ListProperties.class, aTypes));
	            	}
	            else
	            	aReasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_PROPERTIES, aElement, ListProperties.class, aTypes));
	        	}
	        catch(Exception ex)
	            {
	            aReasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_PROPERTIES, aElement, ListProperties.class, aTypes));
	            }
			}
		return aReasons;
		}

	/**
	 * Clears all individual id property values and leaves only the given one, even though the
	 * property is multi-valued.
	 */
	@Override
	public void setIndividualIdProperty(IndividualIdProperty pIndividualIdProperty)
	    {
	    removeTriples(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY);
	    getModel().add(newTriple(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY, pIndividualIdProperty));
	    }

	/**
	 * Remove-then-add loop: the values afterwards are exactly the collection's members, and an
	 * empty collection clears the property.
	 */
	@Override
	public void setIndividualIdProperty(Collection<IndividualIdProperty> pIndividualIdProperty)
		{
		removeIndividualIdProperty();
		
		for (IndividualIdProperty aIndividualIdProperty : pIndividualIdProperty)
		    addIndividualIdProperty(aIndividualIdProperty);
		}
	
	/**
	 * Adds a further value without removing any.
	 */
	@Override
	public void addIndividualIdProperty(IndividualIdProperty pIndividualIdProperty)
	    {
	    getModel().add(newTriple(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY, pIndividualIdProperty));
	    }

	/**
	 * Drops only the triple linking to this particular id property; others remain.
	 */
	@Override
	public void removeIndividualIdProperty(IndividualIdProperty pIndividualIdProperty)
	    {
	    removeTriple(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY, pIndividualIdProperty);
	    }
	
	@Override
	public void removeIndividualIdProperty()
	    {
	    removeTriples(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY);
	    }
	
	/**
	 * Returns every value read as IndividualIdProperty.
	 */
	@Override
	public Collection<IndividualIdProperty> getIndividualIdProperty()
	    {
	    return getValues(IndividualIdProperty.class, R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY);
	    }
	
	/**
	 * First value in iteration order, or null when the property is empty.
	 */
	@Override
	public IndividualIdProperty getOneIndividualIdProperty()
		{
		Collection<IndividualIdProperty> aAllCol = getIndividualIdProperty();
		return aAllCol.isEmpty() ? null : aAllCol.iterator().next();
	    }
	
	/**
	 * Checks the raw triples only; resolution happens in the validity methods.
	 */
	@Override
	public boolean hasIndividualIdProperty()
		{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY));
	    }
	
	/**
	 * Same resolve-and-class test as the other object properties, with IndividualIdProperty as the
	 * required class.
	 */
	@Override
	public boolean isIndividualIdPropertyValid()
		{
		boolean aValid = true;
		    
		Collection<Element> aValues = getValues(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY);
		for (Element aElement: aValues)
			{
	        try
	        	{
	        	RdfBean aBean = getSpace().get(aElement);
	            aValid = (aBean != null && IndividualIdProperty.class.isAssignableFrom(aBean.getClass()));
	        	}
	        catch(Exception ex)
	            {
	            aValid = false;
	            }
	    	    
	        if (!aValid)
	    	     break;
	    	}
		return aValid;
		}
	
	/**
	 * One violation per individual id property value that resolves to null, to another class, or
	 * throws during lookup.
	 */
	@Override
	public Collection<InvalidityReason> getIndividualIdPropertyInvalidityReasons()
		{
		Collection<InvalidityReason> aReasons = new HashSet<>(3);
		    
		Collection<Element> aValues = getValues(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY);
		boolean aValid = true;
		
		for (Element aElement: aValues)
			{
			Collection<Element> aTypes = getModel().getTypes(aElement);
	        try
	        	{
	        	RdfBean aBean = getSpace().get(aElement);
	            if (aBean != null)
	            	{
	            	if (!IndividualIdProperty.class.isAssignableFrom(aBean.getClass()))
	            		aReasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY, aElement, IndividualIdProperty.class, aTypes));
	            	}
	            else
	            	aReasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY, aElement, IndividualIdProperty.class, aTypes));
	        	}
	        catch(Exception ex)
	            {
	            aReasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY, aElement, IndividualIdProperty.class, aTypes));
	            }
			}
		return aReasons;
		}

	/**
	 * The parameter type is written with its full package name because the simple name Class,
	 * which is not imported, would mean java.lang.Class. Like the other single-valued setters, it
	 * removes old values before adding.
	 */
	@Override
	public void setMapClass(com.fenterix.clerk.persistence.map.impl.Class pMapClass)
	    {
	    removeTriples(R2bHelper.P_CRE_MAP_CLASS);
	    getModel().add(newTriple(R2bHelper.P_CRE_MAP_CLASS, pMapClass));
	    }

	/**
	 * Returns the first linked mapping class or null, read through getValues with the fully
	 * qualified type.
	 */
	@Override
	public com.fenterix.clerk.persistence.map.impl.Class getMapClass()
		{
		Collection<com.fenterix.clerk.persistence.map.impl.Class> aAll = getValues(com.fenterix.clerk.persistence.map.impl.Class.class, R2bHelper.P_CRE_MAP_CLASS);
		return aAll.isEmpty() ? null : aAll.iterator().next();
	    }
	
	@Override
	public void removeMapClass()
	    {
		removeTriples(R2bHelper.P_CRE_MAP_CLASS);
	    }
	
	/**
	 * Presence test on the raw triples for the map class predicate.
	 */
	@Override
	public boolean hasMapClass()
		{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_MAP_CLASS));
	    }
	
	/**
	 * The assignability test is against the mapping Class type, not java.lang.Class; a value fails
	 * if its bean is missing, of another class, or the lookup throws.
	 */
	@Override
	public boolean isMapClassValid()
		{
		boolean aValid = true;
		    
		Collection<Element> aValues = getValues(R2bHelper.P_CRE_MAP_CLASS);
		for (Element aElement: aValues)
			{
	        try
	        	{
	        	RdfBean aBean = getSpace().get(aElement);
	            aValid = (aBean != null && com.fenterix.clerk.persistence.map.impl.Class.class.isAssignableFrom(aBean.getClass()));
	        	}
	        catch(Exception ex)
	            {
	            aValid = false;
	            }
	    	    
	        if (!aValid)
	    	     break;
	    	}
		return aValid;
		}
	
	/**
	 * Reports every map class value that fails the same test as isMapClassValid, with its model
	 * types attached.
	 */
	@Override
	public Collection<InvalidityReason> getMapClassInvalidityReasons()
		{
		Collection<InvalidityReason> aReasons = new HashSet<>(3);
		    
		Collection<Element> aValues = getValues(R2bHelper.P_CRE_MAP_CLASS);
		boolean aValid = true;
		
		for (Element aElement: aValues)
			{
			Collection<Element> aTypes = getModel().getTypes(aElement);
	        try
	        	{
	        	RdfBean aBean = getSpace().get(aElement);
	            if (aBean != null)
	            	{
	            	if (!com.fenterix.clerk.persistence.map.impl.Class.class.isAssignableFrom(aBean.getClass()))
	            		aReasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_CLASS, aElement, com.fenterix.clerk.persistence.map.impl.Class.class, aTypes));
	            	}
	            else
	            	aReasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_CLASS, aElement, com.fenterix.clerk.persistence.map.impl.Class.class, aTypes));
	        	}
	        catch(Exception ex)
	            {
	            aReasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_CLASS, aElement, com.fenterix.clerk.persistence.map.impl.Class.class, aTypes));
	            }
			}
		return aReasons;
		}

	/**
	 * Stores the flag as one literal typed xsd:boolean, replacing any earlier values.
	 */
	@Override
	public void setReadOnly(Boolean pReadOnly)
	    {
	    removeTriples(R2bHelper.P_CSQL_READ_ONLY);
	    getModel().add(newTriple(R2bHelper.P_CSQL_READ_ONLY, pReadOnly, XSD.BOOLEAN));
	    }
	
	/**
	 * Null means no read-only triple is stored, which is distinct from a stored false.
	 */
	@Override
	public Boolean getReadOnly()
		{
		Element aLiteralElement = getValue(R2bHelper.P_CSQL_READ_ONLY);
		return (aLiteralElement == null) ? null : (Boolean) getDtMappings().toJava(aLiteralElement.asLiteral().getValue(), XSD.BOOLEAN);
	    }
	
	@Override
	public void removeReadOnly()
	    {
		removeTriples(R2bHelper.P_CSQL_READ_ONLY);
	    }
	
	/**
	 * True when any read-only triple exists, even one whose literal would fail validation.
	 */
	@Override
	public boolean hasReadOnly()
		{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_READ_ONLY));
	    }
	
	/**
	 * Boolean literal rule: literal, has a datatype, datatype is xsd:boolean, and the lexical form
	 * is accepted by the mappings.
	 */
	@Override
	public boolean isReadOnlyValid()
		{
		boolean aValid = true;
		    
		Collection<Element> aValues = getValues(R2bHelper.P_CSQL_READ_ONLY);
		for (Element aElement: aValues)
			{
	        if (!aElement.isLiteral())
	        	aValid = false;
	        else if (!aElement.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(aElement.asLiteral().getDatatype()) || !getDtMappings().isValid(aElement.asLiteral()))
    	    	aValid = false;
	    	if (!aValid)
	    		break;
	    	}
		return aValid;
		}
	
	/**
	 * Same ordered classification as for derived properties; each failing value reports only the
	 * first violation type it hits.
	 */
	@Override
	public Collection<InvalidityReason> getReadOnlyInvalidityReasons()
		{
		Collection<InvalidityReason> aReasons = new HashSet<>(3);
		    
		Collection<Element> aValues = getValues(R2bHelper.P_CSQL_READ_ONLY);
		boolean aValid = true;
		
	    for (Element aElement: aValues)
	    	{
	    	if (!aElement.isLiteral())
	            aReasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_READ_ONLY, aElement, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            else
	            {
	            LiteralRangeViolationType aViolationType = null;
	            if (!aElement.asLiteral().hasDatatype())
	                aViolationType = LiteralRangeViolationType.NO_TYPE;
	            else if (!XSD.BOOLEAN.equals(aElement.asLiteral().getDatatype()))
	                aViolationType = LiteralRangeViolationType.WRONG_TYPE;
	            else if (!getDtMappings().isValid(aElement.asLiteral()))
	                aViolationType = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;

	            if (aViolationType != null)
	                aReasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_READ_ONLY, aElement, XSD.BOOLEAN, aViolationType));
	            }
	    	}
		return aReasons;
		}

	/**
	 * Public visibility values live under their own predicate and are independent of the private
	 * ones; this clears the public values and stores only the given one.
	 */
	@Override
	public void setPublicVisibilityResource(VisibilityResource pPublicVisibilityResource)
	    {
	    removeTriples(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE);
	    getModel().add(newTriple(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE, pPublicVisibilityResource));
	    }

	/**
	 * Clears all public visibility values before adding each member of the collection, so the
	 * result holds only the collection's members.
	 */
	@Override
	public void setPublicVisibilityResource(Collection<VisibilityResource> pPublicVisibilityResource)
		{
		removePublicVisibilityResource();
		
		for (VisibilityResource aVisibilityResource : pPublicVisibilityResource)
		    addPublicVisibilityResource(aVisibilityResource);
		}
	
	/**
	 * Adds a public visibility value while keeping the existing ones.
	 */
	@Override
	public void addPublicVisibilityResource(VisibilityResource pPublicVisibilityResource)
	    {
	    getModel().add(newTriple(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE, pPublicVisibilityResource));
	    }

	/**
	 * Removes just the triple linking to this resource.
	 */
	@Override
	public void removePublicVisibilityResource(VisibilityResource pPublicVisibilityResource)
	    {
	    removeTriple(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE, pPublicVisibilityResource);
	    }
	
	@Override
	public void removePublicVisibilityResource()
	    {
	    removeTriples(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE);
	    }
	
	/**
	 * All public visibility values read as VisibilityResource.
	 */
	@Override
	public Collection<VisibilityResource> getPublicVisibilityResource()
	    {
	    return getValues(VisibilityResource.class, R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE);
	    }
	
	/**
	 * First public visibility value in iteration order, or null when there is none.
	 */
	@Override
	public VisibilityResource getOnePublicVisibilityResource()
		{
		Collection<VisibilityResource> aAllCol = getPublicVisibilityResource();
		return aAllCol.isEmpty() ? null : aAllCol.iterator().next();
	    }
	
	/**
	 * Presence check on the public visibility predicate only; the private predicate is not
	 * consulted.
	 */
	@Override
	public boolean hasPublicVisibilityResource()
		{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE));
	    }
	
	/**
	 * Each public visibility value must resolve to a VisibilityResource bean; the first failure
	 * ends the loop with false.
	 */
	@Override
	public boolean isPublicVisibilityResourceValid()
		{
		boolean aValid = true;
		    
		Collection<Element> aValues = getValues(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE);
		for (Element aElement: aValues)
			{
	        try
	        	{
	        	RdfBean aBean = getSpace().get(aElement);
	            aValid = (aBean != null && VisibilityResource.class.isAssignableFrom(aBean.getClass()));
	        	}
	        catch(Exception ex)
	            {
	            aValid = false;
	            }
	    	    
	        if (!aValid)
	    	     break;
	    	}
		return aValid;
		}
	
	/**
	 * Collects a violation for every public visibility value that fails resolution or the class
	 * test.
	 */
	@Override
	public Collection<InvalidityReason> getPublicVisibilityResourceInvalidityReasons()
		{
		Collection<InvalidityReason> aReasons = new HashSet<>(3);
		    
		Collection<Element> aValues = getValues(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE);
		boolean aValid = true;
		
		for (Element aElement: aValues)
			{
			Collection<Element> aTypes = getModel().getTypes(aElement);
	        try
	        	{
	        	RdfBean aBean = getSpace().get(aElement);
	            if (aBean != null)
	            	{
	            	if (!VisibilityResource.class.isAssignableFrom(aBean.getClass()))
	            		aReasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE, aElement, VisibilityResource.class, aTypes));
	            	}
	            else
	            	aReasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE, aElement, VisibilityResource.class, aTypes));
	        	}
	        catch(Exception ex)
	            {
	            aReasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE, aElement, VisibilityResource.class, aTypes));
	            }
			}
		return aReasons;
		}

	/**
	 * Stores the text as one literal typed xsd:string, replacing earlier values.
	 */
	@Override
	public void setDocument(String pDocument)
	    {
	    removeTriples(R2bHelper.P_CRE_DOCUMENT);
	    getModel().add(newTriple(R2bHelper.P_CRE_DOCUMENT, pDocument, XSD.STRING));
	    }
	
	/**
	 * Converts the stored literal through the mappings with the string type; null when no document
	 * triple exists.
	 */
	@Override
	public String getDocument()
		{
		Element aLiteralElement = getValue(R2bHelper.P_CRE_DOCUMENT);
		return (aLiteralElement == null) ? null : (String) getDtMappings().toJava(aLiteralElement.asLiteral().getValue(), XSD.STRING);
	    }
	
	@Override
	public void removeDocument()
	    {
		removeTriples(R2bHelper.P_CRE_DOCUMENT);
	    }
	
	@Override
	public boolean hasDocument()
		{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_DOCUMENT));
	    }
	
	/**
	 * The datatype must be exactly xsd:string; an untyped literal with the same text fails, and in
	 * the reasons it appears as NO_TYPE.
	 */
	@Override
	public boolean isDocumentValid()
		{
		boolean aValid = true;
		    
		Collection<Element> aValues = getValues(R2bHelper.P_CRE_DOCUMENT);
		for (Element aElement: aValues)
			{
	        if (!aElement.isLiteral())
	        	aValid = false;
	        else if (!aElement.asLiteral().hasDatatype() || !XSD.STRING.equals(aElement.asLiteral().getDatatype()) || !getDtMappings().isValid(aElement.asLiteral()))
    	    	aValid = false;
	    	if (!aValid)
	    		break;
	    	}
		return aValid;
		}
	
	/**
	 * Ordered classification for document values; a literal with another datatype is reported as
	 * WRONG_TYPE before its lexical form is looked at.
	 */
	@Override
	public Collection<InvalidityReason> getDocumentInvalidityReasons()
		{
		Collection<InvalidityReason> aReasons = new HashSet<>(3);
		    
		Collection<Element> aValues = getValues(R2bHelper.P_CRE_DOCUMENT);
		boolean aValid = true;
		
	    for (Element aElement: aValues)
	    	{
	    	if (!aElement.isLiteral())
	            aReasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_DOCUMENT, aElement, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            else
	            {
	            LiteralRangeViolationType aViolationType = null;
	            if (!aElement.asLiteral().hasDatatype())
	                aViolationType = LiteralRangeViolationType.NO_TYPE;
	            else if (!XSD.STRING.equals(aElement.asLiteral().getDatatype()))
	                aViolationType = LiteralRangeViolationType.WRONG_TYPE;
	            else if (!getDtMappings().isValid(aElement.asLiteral()))
	                aViolationType = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;

	            if (aViolationType != null)
	                aReasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_DOCUMENT, aElement, XSD.STRING, aViolationType));
	            }
	    	}
		return aReasons;
		}

	/**
	 * Stores the ordered flag as a single xsd:boolean literal, after clearing earlier values.
	 */
	@Override
	public void setOrdered(Boolean pOrdered)
	    {
	    removeTriples(R2bHelper.P_CRE_ORDERED);
	    getModel().add(newTriple(R2bHelper.P_CRE_ORDERED, pOrdered, XSD.BOOLEAN));
	    }
	
	/**
	 * Returns the converted Boolean, or null when unset, so absence is not read as false.
	 */
	@Override
	public Boolean getOrdered()
		{
		Element aLiteralElement = getValue(R2bHelper.P_CRE_ORDERED);
		return (aLiteralElement == null) ? null : (Boolean) getDtMappings().toJava(aLiteralElement.asLiteral().getValue(), XSD.BOOLEAN);
	    }
	
	@Override
	public void removeOrdered()
	    {
		removeTriples(R2bHelper.P_CRE_ORDERED);
	    }
	
	@Override
	public boolean hasOrdered()
		{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_ORDERED));
	    }
	
	/**
	 * Boolean literal rule applied to each ordered value, stopping at the first failure.
	 */
	@Override
	public boolean isOrderedValid()
		{
		boolean aValid = true;
		    
		Collection<Element> aValues = getValues(R2bHelper.P_CRE_ORDERED);
		for (Element aElement: aValues)
			{
	        if (!aElement.isLiteral())
	        	aValid = false;
	        else if (!aElement.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(aElement.asLiteral().getDatatype()) || !getDtMappings().isValid(aElement.asLiteral()))
    	    	aValid = false;
	    	if (!aValid)
	    		break;
	    	}
		return aValid;
		}
	
	/**
	 * One LiteralRangeViolation per bad ordered value, typed by the first test it fails.
	 */
	@Override
	public Collection<InvalidityReason> getOrderedInvalidityReasons()
		{
		Collection<InvalidityReason> aReasons = new HashSet<>(3);
		    
		Collection<Element> aValues = getValues(R2bHelper.P_CRE_ORDERED);
		boolean aValid = true;
		
	    for (Element aElement: aValues)
	    	{
	    	if (!aElement.isLiteral())
	            aReasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_ORDERED, aElement, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            else
	            {
	            LiteralRangeViolationType aViolationType = null;
	            if (!aElement.asLiteral().hasDatatype())
	                aViolationType = LiteralRangeViolationType.NO_TYPE;
	            else if (!XSD.BOOLEAN.equals(aElement.asLiteral().getDatatype()))
	                aViolationType = LiteralRangeViolationType.WRONG_TYPE;
	            else if (!getDtMappings().isValid(aElement.asLiteral()))
	                aViolationType = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;

	            if (aViolationType != null)
	                aReasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_ORDERED, aElement, XSD.BOOLEAN, aViolationType));
	            }
	    	}
		return aReasons;
		}

	/**
	 * Replaces any earlier values with a single xsd:boolean literal.
	 */
	@Override
	public void setIdAsProperty(Boolean pIdAsProperty)
	    {
	    removeTriples(R2bHelper.P_CRE_ID_AS_PROPERTY);
	    getModel().add(newTriple(R2bHelper.P_CRE_ID_AS_PROPERTY, pIdAsProperty, XSD.BOOLEAN));
	    }
	
	/**
	 * Returns null when no triple exists, otherwise the Boolean converted by the datatype
	 * mappings.
	 */
	@Override
	public Boolean getIdAsProperty()
		{
		Element aLiteralElement = getValue(R2bHelper.P_CRE_ID_AS_PROPERTY);
		return (aLiteralElement == null) ? null : (Boolean) getDtMappings().toJava(aLiteralElement.asLiteral().getValue(), XSD.BOOLEAN);
	    }
	
	@Override
	public void removeIdAsProperty()
	    {
		removeTriples(R2bHelper.P_CRE_ID_AS_PROPERTY);
	    }
	
	@Override
	public boolean hasIdAsProperty()
		{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_ID_AS_PROPERTY));
	    }
	
	/**
	 * Boolean literal rule applied to each stored value; no values counts as valid.
	 */
	@Override
	public boolean isIdAsPropertyValid()
		{
		boolean aValid = true;
		    
		Collection<Element> aValues = getValues(R2bHelper.P_CRE_ID_AS_PROPERTY);
		for (Element aElement: aValues)
			{
	        if (!aElement.isLiteral())
	        	aValid = false;
	        else if (!aElement.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(aElement.asLiteral().getDatatype()) || !getDtMappings().isValid(aElement.asLiteral()))
    	    	aValid = false;
	    	if (!aValid)
	    		break;
	    	}
		return aValid;
		}
	
	/**
	 * Reports every failing value with its first violation type, so several bad values yield
	 * several reasons.
	 */
	@Override
	public Collection<InvalidityReason> getIdAsPropertyInvalidityReasons()
		{
		Collection<InvalidityReason> aReasons = new HashSet<>(3);
		    
		Collection<Element> aValues = getValues(R2bHelper.P_CRE_ID_AS_PROPERTY);
		boolean aValid = true;
		
	    for (Element aElement: aValues)
	    	{
	    	if (!aElement.isLiteral())
	            aReasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_ID_AS_PROPERTY, aElement, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            else
	            {
	            LiteralRangeViolationType aViolationType = null;
	            if (!aElement.asLiteral().hasDatatype())
	                aViolationType = LiteralRangeViolationType.NO_TYPE;
	            else if (!XSD.BOOLEAN.equals(aElement.asLiteral().getDatatype()))
	                aViolationType = LiteralRangeViolationType.WRONG_TYPE;
	            else if (!getDtMappings().isValid(aElement.asLiteral()))
	                aViolationType = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;

	            if (aViolationType != null)
	                aReasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_ID_AS_PROPERTY, aElement, XSD.BOOLEAN, aViolationType));
	            }
	    	}
		return aReasons;
		}
	
	/**
	 * Combines the eleven per-property checks with short-circuit &&, so evaluation stops at the
	 * first invalid property; the order affects only how much work is done, not the result. The
	 * trailing true does not change the result. A resource with no values at all is valid, because
	 * none of the checks requires a value.
	 */
	public boolean isValid()
		{
        return (isColumnTypeValid() &&
                isPrivateVisibilityResourceValid() &&
                isDerivedPropertiesValid() &&
                isPropertiesValid() &&
                isIndividualIdPropertyValid() &&
                isMapClassValid() &&
                isReadOnlyValid() &&
                isPublicVisibilityResourceValid() &&
                isDocumentValid() &&
                isOrderedValid() &&
                isIdAsPropertyValid() &&
                true);
		}

	/**
	 * Unlike isValid, this never stops early: it runs every property's reason method and gathers
	 * all reasons into one Validity, in the same property order as isValid.
	 */
	public Validity getValidity()
		{
		// Starts with no reasons; only failing values add any.
		Validity aValidity = new Validity();
		
        for (InvalidityReason aReason: getColumnTypeInvalidityReasons())
    	    aValidity.addInvalidityReason(aReason);
        for (InvalidityReason aReason: getPrivateVisibilityResourceInvalidityReasons())
    	    aValidity.addInvalidityReason(aReason);
        for (InvalidityReason aReason: getDerivedPropertiesInvalidityReasons())
    	    aValidity.addInvalidityReason(aReason);
        for (InvalidityReason aReason: getPropertiesInvalidityReasons())
    	    aValidity.addInvalidityReason(aReason);
        for (InvalidityReason aReason: getIndividualIdPropertyInvalidityReasons())
    	    aValidity.addInvalidityReason(aReason);
        for (InvalidityReason aReason: getMapClassInvalidityReasons())
    	    aValidity.addInvalidityReason(aReason);
        for (InvalidityReason aReason: getReadOnlyInvalidityReasons())
    	    aValidity.addInvalidityReason(aReason);
        for (InvalidityReason aReason: getPublicVisibilityResourceInvalidityReasons())
    	    aValidity.addInvalidityReason(aReason);
        for (InvalidityReason aReason: getDocumentInvalidityReasons())
    	    aValidity.addInvalidityReason(aReason);
        for (InvalidityReason aReason: getOrderedInvalidityReasons())
    	    aValidity.addInvalidityReason(aReason);
        for (InvalidityReason aReason: getIdAsPropertyInvalidityReasons())
    	    aValidity.addInvalidityReason(aReason);
		return aValidity;
		}

    }
