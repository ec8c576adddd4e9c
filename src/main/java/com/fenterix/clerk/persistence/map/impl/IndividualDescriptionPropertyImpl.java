package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractIndividualDescriptionProperty;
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

public class IndividualDescriptionPropertyImpl extends AbstractIndividualDescriptionProperty 
{

	private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet
	(
		new HashSet<URIRef>
		(
			Arrays.asList
			(
				new URIRef[]
				{
					R2bHelper.C_PM_INDIVIDUAL_DESCRIPTION_PROPERTY,
					R2bHelper.C_PM_HAS_UNIQUE,
					R2bHelper.C_PM_DATATYPE_PROPERTY,
					R2bHelper.C_PM_HAS_DATATYPE_RANGE,
					R2bHelper.C_COMMONS_HAS_NAME,
					R2bHelper.C_PM_NATIVE_SIMPLE_DATATYPE_PROPERTY,
					R2bHelper.C_PM_PROPERTY,
					R2bHelper.C_PM_HAS_VISIBILITY,
					R2bHelper.C_PM_HAS_NAMESPACE,
					R2bHelper.C_PM_SIMPLE_PROPERTY,
					R2bHelper.C_PM_NATIVE_PROPERTY,
					R2bHelper.C_PM_MODEL_ELEMENT,
					
				}
			)
		)
	);

	private static final URIRef ONE_ASSOCIATED_TYPE = 
			R2bHelper.C_PM_INDIVIDUAL_DESCRIPTION_PROPERTY;

	public IndividualDescriptionPropertyImpl(RdfBeanSpace pBeanSpace, Element pIdentity) 
	{
		super(pBeanSpace, pIdentity);
	}
	
	public IndividualDescriptionPropertyImpl(RdfBeanSpace pBeanSpace)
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

	/**@postcondition (getRuntimeUriRef() is pRuntimeUriRef) != 0 */
	public void setRuntimeUriRef(String pRuntimeUriRef)
	{
		removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
		getModel().add(newTriple(R2bHelper.P_PM_RUNTIME_URI_REF, pRuntimeUriRef, XSD.STRING));
	}
	
	/** if (hasRuntimeUriRef() is false) post:result == null
	 *  else result == (getValues(R2bHelper.P_PM_RUNTIME_URI_REF) as circa<String>) == 1
	 */
	public String getRuntimeUriRef()
	{
		Element aux = getValue(R2bHelper.P_PM_RUNTIME_URI_REF);
		return aux == null ? null : (String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}
	
	@Override
	/** @postcondition (hasRuntimeUriRef() is false) != 0 */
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
		Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
				result = false;
			else if(!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if(!result)
				break;
		}
		return result;
	}
	
	@Override
	public Collection<InvalidityReason> getRuntimeUriRefInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_RUNTIME_URI_REF, value, 
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if(!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if(!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			if(type != null)
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_RUNTIME_URI_REF, 
						value, XSD.STRING, type));
		}
		return reasons;
	}
	/**@postcondition (getJpaSetter() is pJpaSetter) != 0 */
	public void setJpaSetter(String pJpaSetter)
	{
		removeTriples(R2bHelper.P_PM_JPA_SETTER);
		getModel().add(newTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING));
	}
	
	@Override
	/**@postcondition (getJpaSetter() circa pJpaSetter) != 0 */
	public void setJpaSetter(Collection<String> pJpaSetter)
	{
		removeJpaSetter();
		for(String aux : pJpaSetter)
			addJpaSetter(aux);
	}
	
	@Override
	/**@postcondition (pJpaSetter in getJpaSetter()) != 0 */
	public void addJpaSetter(String pJpaSetter)
	{
		getModel().add(newTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING));
	}
	
	@Override
	/**@postcondition (pJpaSetter in getJpaSetter() is false) != 0 */
	public void removeJpaSetter(String pJpaSetter)
	{
		removeTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING);
	}
	
	@Override
	/**@postcondition (getJpaSetter() is empty) != 0 */
	public void removeJpaSetter() 
	{
		removeTriples(R2bHelper.P_PM_JPA_SETTER);	
	}
	
	/** post:result == (getValues(R2bHelper.P_PM_JPA_SETTER) as circa<String>)
	 */
	public Collection<String> getJpaSetter()
	{
		Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_SETTER);
		Collection<String> values = new HashSet<String>(literals.size());
		for(Element literal : literals)
		{
			if(literal.isLiteral()) 
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
		}
		return values;
	}
	
	/** if (getValues(R2bHelper.P_PM_JPA_SETTER) as circa<String>).isEmpty() post:result == null
	 *  else post:result == (getJpaSetter() as circa<String>).any()
	 */
	public String getOneJpaSetter() 
	{
		Collection<String> all = getJpaSetter();
		if(all.isEmpty()) return null;
		else return all.iterator().next();
	}
	
	@Override
	public boolean hasJpaSetter()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_SETTER));
	}
	
	@Override
	public boolean isJpaSetterValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_SETTER);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
				result = false;
			else if(!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if(!result)
				break;
		}
		return result;
	}
	
	@Override
	public Collection<InvalidityReason> getJpaSetterInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_SETTER);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_SETTER, value, 
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if(!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if(!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			if(type != null)
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_SETTER, 
						value, XSD.STRING, type));
		}
		return reasons;
	}
	/**@postcondition (getNamespace() is pNamespace) != 0 */
	public void setNamespace(String pNamespace)
	{
		removeTriples(R2bHelper.P_PM_NAMESPACE);
		getModel().add(newTriple(R2bHelper.P_PM_NAMESPACE, pNamespace, XSD.STRING));
	}
	
	/** if (hasNamespace() is false) post:result == null
	 *  else result == (getValues(R2bHelper.P_PM_NAMESPACE) as circa<String>) == 1
	 */
	public String getNamespace()
	{
		Element aux = getValue(R2bHelper.P_PM_NAMESPACE);
		return aux == null ? null : (String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}
	
	@Override
	/** @postcondition (hasNamespace() is false) != 0 */
	public void removeNamespace() 
	{
		removeTriples(R2bHelper.P_PM_NAMESPACE);	
	}
	
	@Override
	public boolean hasNamespace()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_NAMESPACE));
	}
	
	@Override
	public boolean isNamespaceValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_NAMESPACE);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
				result = false;
			else if(!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if(!result)
				break;
		}
		return result;
	}
	
	@Override
	public Collection<InvalidityReason> getNamespaceInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_NAMESPACE);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_NAMESPACE, value, 
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if(!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if(!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			if(type != null)
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_NAMESPACE, value, 
						XSD.STRING, type));
		}
		return reasons;
	}
	/**@postcondition (getDomain() is pDomain) != 0 */
	public void setDomain(Class pDomain)
	{
		removeTriples(R2bHelper.P_PM_DOMAIN);
		getModel().add(newTriple(R2bHelper.P_PM_DOMAIN, pDomain));
	}
	
	/** if (hasDomain() is false) post:result == null
	 *  else result == (getValues(R2bHelper.P_PM_DOMAIN) as circa<Class>) == 1
	 */
	public Class getDomain()
	{
		Collection<Class> values = getValues(Class.class, R2bHelper.P_PM_DOMAIN);
		return values.isEmpty() ? null : values.iterator().next();
	}
	
	@Override
	/**  @postcondition (hasDomain() is false) != 0 */
	public void removeDomain()
	{
		removeTriples(R2bHelper.P_PM_DOMAIN);
	}
	
	@Override
	public boolean hasDomain()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_DOMAIN));
	}
	
	@Override
	public boolean isDomainValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_DOMAIN);
		boolean result = true;
		for(Element value : values)
		{
			try
			{
				RdfBean aux = getSpace().get(value);
				if(aux != null) result = Class.class.isAssignableFrom(aux.getClass());
				else result = false;
			}
			catch (Exception ex){result = false;}
			if(!result) break;
		}
		return result;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public Collection<InvalidityReason> getDomainInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_DOMAIN);
		boolean result = true;
		for(Element value : values)
		{
			Collection<Element> types = getModel().getTypes(value);
			RdfBean aux;
			try
			{
				aux = getSpace().get(value);
				if(aux != null) //No need to be the case.
				{
					if(!Class.class.isAssignableFrom(aux.getClass()))
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_DOMAIN, value, 
								Class.class, types));
				}
				else reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_DOMAIN, value, 
						Class.class, types));
			}
			catch (Exception ex) 
			{
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_DOMAIN, value, 
						Class.class, types));
			}
		}
		return reasons;
	}
	/**@postcondition (getUnique() is pUnique) != 0 */
	public void setUnique(Boolean pUnique)
	{
		removeTriples(R2bHelper.P_PM_UNIQUE);
		getModel().add(newTriple(R2bHelper.P_PM_UNIQUE, pUnique, XSD.BOOLEAN));
	}
	
	/** if (hasUnique() is false) post:result == null
	 *  else result == (getValues(R2bHelper.P_PM_UNIQUE) as circa<Boolean>) == 1
	 */
	public Boolean getUnique()
	{
		Element aux = getValue(R2bHelper.P_PM_UNIQUE);
		return aux == null ? null : (Boolean)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
	}
	
	@Override
	/** @postcondition (hasUnique() is false) != 0 */
	public void removeUnique() 
	{
		removeTriples(R2bHelper.P_PM_UNIQUE);	
	}
	
	@Override
	public boolean hasUnique()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_UNIQUE));
	}
	
	@Override
	public boolean isUniqueValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_UNIQUE);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
				result = false;
			else if(!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if(!result)
				break;
		}
		return result;
	}
	
	@Override
	public Collection<InvalidityReason> getUniqueInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_UNIQUE);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_UNIQUE, value, 
						XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if(!XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if(!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			if(type != null)
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_UNIQUE, value, 
						XSD.BOOLEAN, type));
		}
		return reasons;
	}
	/**@postcondition (getDesignUriRef() is pDesignUriRef) != 0 */
	public void setDesignUriRef(String pDesignUriRef)
	{
		removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
		getModel().add(newTriple(R2bHelper.P_PM_DESIGN_URI_REF, pDesignUriRef, XSD.STRING));
	}
	
	/** if (hasDesignUriRef() is false) post:result == null
	 *  else result == (getValues(R2bHelper.P_PM_DESIGN_URI_REF) as circa<String>) == 1
	 */
	public String getDesignUriRef()
	{
		Element aux = getValue(R2bHelper.P_PM_DESIGN_URI_REF);
		return aux == null ? null : (String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}
	
	@Override
	/** @postcondition (hasDesignUriRef() is false) != 0 */
	public void removeDesignUriRef() 
	{
		removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);	
	}
	
	@Override
	public boolean hasDesignUriRef()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_DESIGN_URI_REF));
	}
	
	@Override
	public boolean isDesignUriRefValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
				result = false;
			else if(!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if(!result)
				break;
		}
		return result;
	}
	
	@Override
	public Collection<InvalidityReason> getDesignUriRefInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_DESIGN_URI_REF, value, 
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if(!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if(!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			if(type != null)
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_DESIGN_URI_REF, value, 
						XSD.STRING, type));
		}
		return reasons;
	}
	/**@postcondition (getDefaultValue() is pDefaultValue) != 0 */
	public void setDefaultValue(String pDefaultValue)
	{
		removeTriples(R2bHelper.P_PM_DEFAULT_VALUE);
		getModel().add(newTriple(R2bHelper.P_PM_DEFAULT_VALUE, pDefaultValue, XSD.STRING));
	}
	
	@Override
	/**@postcondition (getDefaultValue() circa pDefaultValue) != 0 */
	public void setDefaultValue(Collection<String> pDefaultValue)
	{
		removeDefaultValue();
		for(String aux : pDefaultValue)
			addDefaultValue(aux);
	}
	
	@Override
	/**@postcondition (pDefaultValue in getDefaultValue()) != 0 */
	public void addDefaultValue(String pDefaultValue)
	{
		getModel().add(newTriple(R2bHelper.P_PM_DEFAULT_VALUE, pDefaultValue, XSD.STRING));
	}
	
	@Override
	/**@postcondition (pDefaultValue in getDefaultValue() is false) != 0 */
	public void removeDefaultValue(String pDefaultValue)
	{
		removeTriple(R2bHelper.P_PM_DEFAULT_VALUE, pDefaultValue, XSD.STRING);
	}
	
	@Override
	/**@postcondition (getDefaultValue() is empty) != 0 */
	public void removeDefaultValue() 
	{
		removeTriples(R2bHelper.P_PM_DEFAULT_VALUE);	
	}
	
	/** post:result == (getValues(R2bHelper.P_PM_DEFAULT_VALUE) as circa<String>)
	 */
	public Collection<String> getDefaultValue()
	{
		Collection<Element> literals = getValues(R2bHelper.P_PM_DEFAULT_VALUE);
		Collection<String> values = new HashSet<String>(literals.size());
		for(Element literal : literals)
		{
			if(literal.isLiteral()) 
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
		}
		return values;
	}
	
	/** if (getValues(R2bHelper.P_PM_DEFAULT_VALUE) as circa<String>).isEmpty() post:result == null
	 *  else post:result == (getDefaultValue() as circa<String>).any()
	 */
	public String getOneDefaultValue() 
	{
		Collection<String> all = getDefaultValue();
		if(all.isEmpty()) return null;
		else return all.iterator().next();
	}
	
	@Override
	public boolean hasDefaultValue()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_DEFAULT_VALUE));
	}
	
	@Override
	public boolean isDefaultValueValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_DEFAULT_VALUE);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
				result = false;
			else if(!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if(!result)
				break;
		}
		return result;
	}
	
	@Override
	public Collection<InvalidityReason> getDefaultValueInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_DEFAULT_VALUE);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_DEFAULT_VALUE, value, 
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if(!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if(!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			if(type != null)
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_DEFAULT_VALUE, 
						value, XSD.STRING, type));
		}
		return reasons;
	}
	/**@postcondition (getJpaGetter() is pJpaGetter) != 0 */
	public void setJpaGetter(String pJpaGetter)
	{
		removeTriples(R2bHelper.P_PM_JPA_GETTER);
		getModel().add(newTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING));
	}
	
	@Override
	/**@postcondition (getJpaGetter() circa pJpaGetter) != 0 */
	public void setJpaGetter(Collection<String> pJpaGetter)
	{
		removeJpaGetter();
		for(String aux : pJpaGetter)
			addJpaGetter(aux);
	}
	
	@Override
	/**@postcondition (pJpaGetter in getJpaGetter()) != 0 */
	public void addJpaGetter(String pJpaGetter)
	{
		getModel().add(newTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING));
	}
	
	@Override
	/**@postcondition (pJpaGetter in getJpaGetter() is false) != 0 */
	public void removeJpaGetter(String pJpaGetter)
	{
		removeTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING);
	}
	
	@Override
	/**@postcondition (getJpaGetter() is empty) != 0 */
	public void removeJpaGetter() 
	{
		removeTriples(R2bHelper.P_PM_JPA_GETTER);	
	}
	
	/** post:result == (getValues(R2bHelper.P_PM_JPA_GETTER) as circa<String>)
	 */
	public Collection<String> getJpaGetter()
	{
		Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_GETTER);
		Collection<String> values = new HashSet<String>(literals.size());
		for(Element literal : literals)
		{
			if(literal.isLiteral()) 
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
		}
		return values;
	}
	
	/** if (getValues(R2bHelper.P_PM_JPA_GETTER) as circa<String>).isEmpty() post:result == null
	 *  else post:result == (getJpaGetter() as circa<String>).any()
	 */
	public String getOneJpaGetter() 
	{
		Collection<String> all = getJpaGetter();
		if(all.isEmpty()) return null;
		else return all.iterator().next();
	}
	
	@Override
	public boolean hasJpaGetter()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_GETTER));
	}
	
	@Override
	public boolean isJpaGetterValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_GETTER);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
				result = false;
			else if(!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if(!result)
				break;
		}
		return result;
	}
	
	@Override
	public Collection<InvalidityReason> getJpaGetterInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_GETTER);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_GETTER, value, 
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if(!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if(!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			if(type != null)
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_GETTER, 
						value, XSD.STRING, type));
		}
		return reasons;
	}
	/**@postcondition (getFormat() is pFormat) != 0 */
	public void setFormat(String pFormat)
	{
		removeTriples(R2bHelper.P_PM_FORMAT);
		getModel().add(newTriple(R2bHelper.P_PM_FORMAT, pFormat, XSD.STRING));
	}
	
	@Override
	/**@postcondition (getFormat() circa pFormat) != 0 */
	public void setFormat(Collection<String> pFormat)
	{
		removeFormat();
		for(String aux : pFormat)
			addFormat(aux);
	}
	
	@Override
	/**@postcondition (pFormat in getFormat()) != 0 */
	public void addFormat(String pFormat)
	{
		getModel().add(newTriple(R2bHelper.P_PM_FORMAT, pFormat, XSD.STRING));
	}
	
	@Override
	/**@postcondition (pFormat in getFormat() is false) != 0 */
	public void removeFormat(String pFormat)
	{
		removeTriple(R2bHelper.P_PM_FORMAT, pFormat, XSD.STRING);
	}
	
	@Override
	/**@postcondition (getFormat() is empty) != 0 */
	public void removeFormat() 
	{
		removeTriples(R2bHelper.P_PM_FORMAT);	
	}
	
	/** post:result == (getValues(R2bHelper.P_PM_FORMAT) as circa<String>)
	 */
	public Collection<String> getFormat()
	{
		Collection<Element> literals = getValues(R2bHelper.P_PM_FORMAT);
		Collection<String> values = new HashSet<String>(literals.size());
		for(Element literal : literals)
		{
			if(literal.isLiteral()) 
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
		}
		return values;
	}
	
	/** if (getValues(R2bHelper.P_PM_FORMAT) as circa<String>).isEmpty() post:result == null
	 *  else post:result == (getFormat() as circa<String>).any()
	 */
	public String getOneFormat() 
	{
		Collection<String> all = getFormat();
		if(all.isEmpty()) return null;
		else return all.iterator().next();
	}
	
	@Override
	public boolean hasFormat()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_FORMAT));
	}
	
	@Override
	public boolean isFormatValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_FORMAT);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
				result = false;
			else if(!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if(!result)
				break;
		}
		return result;
	}
	
	@Override
	public Collection<InvalidityReason> getFormatInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_FORMAT);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_FORMAT, value, 
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if(!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if(!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			if(type != null)
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_FORMAT, 
						value, XSD.STRING, type));
		}
		return reasons;
	}
	/**@postcondition (getJpaAdder() is pJpaAdder) != 0 */
	public void setJpaAdder(String pJpaAdder)
	{
		removeTriples(R2bHelper.P_PM_JPA_ADDER);
		getModel().add(newTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING));
	}
	
	@Override
	/**@postcondition (getJpaAdder() circa pJpaAdder) != 0 */
	public void setJpaAdder(Collection<String> pJpaAdder)
	{
		removeJpaAdder();
		for(String aux : pJpaAdder)
			addJpaAdder(aux);
	}
	
	@Override
	/**@postcondition (pJpaAdder in getJpaAdder()) != 0 */
	public void addJpaAdder(String pJpaAdder)
	{
		getModel().add(newTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING));
	}
	
	@Override
	/**@postcondition (pJpaAdder in getJpaAdder() is false) != 0 */
	public void removeJpaAdder(String pJpaAdder)
	{
		removeTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING);
	}
	
	@Override
	/**@postcondition (getJpaAdder() is empty) != 0 */
	public void removeJpaAdder() 
	{
		removeTriples(R2bHelper.P_PM_JPA_ADDER);	
	}
	
	/** post:result == (getValues(R2bHelper.P_PM_JPA_ADDER) as circa<String>)
	 */
	public Collection<String> getJpaAdder()
	{
		Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_ADDER);
		Collection<String> values = new HashSet<String>(literals.size());
		for(Element literal : literals)
		{
			if(literal.isLiteral()) 
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
		}
		return values;
	}
	
	/** if (getValues(R2bHelper.P_PM_JPA_ADDER) as circa<String>).isEmpty() post:result == null
	 *  else post:result == (getJpaAdder() as circa<String>).any()
	 */
	public String getOneJpaAdder() 
	{
		Collection<String> all = getJpaAdder();
		if(all.isEmpty()) return null;
		else return all.iterator().next();
	}
	
	@Override
	public boolean hasJpaAdder()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_ADDER));
	}
	
	@Override
	public boolean isJpaAdderValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_ADDER);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
				result = false;
			else if(!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if(!result)
				break;
		}
		return result;
	}
	
	@Override
	public Collection<InvalidityReason> getJpaAdderInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_ADDER);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_ADDER, value, 
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if(!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if(!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			if(type != null)
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_ADDER, 
						value, XSD.STRING, type));
		}
		return reasons;
	}
	/**@postcondition (getName() is pName) != 0 */
	public void setName(String pName)
	{
		removeTriples(R2bHelper.P_COMMONS_NAME);
		getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
	}
	
	/**@postcondition (getName() circa pName) != 0 */
	public void setName(Collection<String> pName)
	{
		removeName();
		for(String aux : pName)
			addName(aux);
	}
	
	/**@postcondition (pName in getName()) != 0 */
	public void addName(String pName)
	{
		getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
	}
	
	/**@postcondition (pName in getName() is false) != 0 */
	public void removeName(String pName)
	{
		removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
	}
	
	/**@postcondition (getName() is empty) != 0 */
	public void removeName() 
	{
		removeTriples(R2bHelper.P_COMMONS_NAME);	
	}
	
	/** post:result == (getValues(R2bHelper.P_COMMONS_NAME) as circa<String>)
	 */
	public Collection<String> getName()
	{
		Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
		Collection<String> values = new HashSet<String>(literals.size());
		for(Element literal : literals)
		{
			if(literal.isLiteral()) 
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
		}
		return values;
	}
	
	/** if (getValues(R2bHelper.P_COMMONS_NAME) as circa<String>).isEmpty() post:result == null
	 *  else post:result == (getName() as circa<String>).any()
	 */
	public String getOneName() 
	{
		Collection<String> all = getName();
		if(all.isEmpty()) return null;
		else return all.iterator().next();
	}
	
	public boolean hasName()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
	}
	
	public boolean isNameValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
				result = false;
			else if(!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if(!result)
				break;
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
			if(!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, 
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if(!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if(!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			if(type != null)
				reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, 
						value, XSD.STRING, type));
		}
		return reasons;
	}
	/**@postcondition (getJpaField() is pJpaField) != 0 */
	public void setJpaField(String pJpaField)
	{
		removeTriples(R2bHelper.P_PM_JPA_FIELD);
		getModel().add(newTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING));
	}
	
	@Override
	/**@postcondition (getJpaField() circa pJpaField) != 0 */
	public void setJpaField(Collection<String> pJpaField)
	{
		removeJpaField();
		for(String aux : pJpaField)
			addJpaField(aux);
	}
	
	@Override
	/**@postcondition (pJpaField in getJpaField()) != 0 */
	public void addJpaField(String pJpaField)
	{
		getModel().add(newTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING));
	}
	
	@Override
	/**@postcondition (pJpaField in getJpaField() is false) != 0 */
	public void removeJpaField(String pJpaField)
	{
		removeTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING);
	}
	
	@Override
	/**@postcondition (getJpaField() is empty) != 0 */
	public void removeJpaField() 
	{
		removeTriples(R2bHelper.P_PM_JPA_FIELD);	
	}
	
	/** post:result == (getValues(R2bHelper.P_PM_JPA_FIELD) as circa<String>)
	 */
	public Collection<String> getJpaField()
	{
		Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_FIELD);
		Collection<String> values = new HashSet<String>(literals.size());
		for(Element literal : literals)
		{
			if(literal.isLiteral()) 
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
		}
		return values;
	}
	
	/** if (getValues(R2bHelper.P_PM_JPA_FIELD) as circa<String>).isEmpty() post:result == null
	 *  else post:result == (getJpaField() as circa<String>).any()
	 */
	public String getOneJpaField() 
	{
		Collection<String> all = getJpaField();
		if(all.isEmpty()) return null;
		else return all.iterator().next();
	}
	
	@Override
	public boolean hasJpaField()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_FIELD));
	}
	
	@Override
	public boolean isJpaFieldValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_FIELD);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
				result = false;
			else if(!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if(!result)
				break;
		}
		return result;
	}
	
	@Override
	public Collection<InvalidityReason> getJpaFieldInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_FIELD);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_FIELD, value, 
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if(!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if(!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			if(type != null)
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_FIELD, 
						value, XSD.STRING, type));
		}
		return reasons;
	}
	/**@postcondition (getColumn() is pColumn) != 0 */
	public void setColumn(Column pColumn)
	{
		removeTriples(R2bHelper.P_PM_COLUMN);
		getModel().add(newTriple(R2bHelper.P_PM_COLUMN, pColumn));
	}
	
	/** if (hasColumn() is false) post:result == null
	 *  else result == (getValues(R2bHelper.P_PM_COLUMN) as circa<Column>) == 1
	 */
	public Column getColumn()
	{
		Collection<Column> values = getValues(Column.class, R2bHelper.P_PM_COLUMN);
		return values.isEmpty() ? null : values.iterator().next();
	}
	
	@Override
	/**  @postcondition (hasColumn() is false) != 0 */
	public void removeColumn()
	{
		removeTriples(R2bHelper.P_PM_COLUMN);
	}
	
	@Override
	public boolean hasColumn()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_COLUMN));
	}
	
	@Override
	public boolean isColumnValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_COLUMN);
		boolean result = true;
		for(Element value : values)
		{
			try
			{
				RdfBean aux = getSpace().get(value);
				if(aux != null) result = Column.class.isAssignableFrom(aux.getClass());
				else result = false;
			}
			catch (Exception ex){result = false;}
			if(!result) break;
		}
		return result;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public Collection<InvalidityReason> getColumnInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_COLUMN);
		boolean result = true;
		for(Element value : values)
		{
			Collection<Element> types = getModel().getTypes(value);
			RdfBean aux;
			try
			{
				aux = getSpace().get(value);
				if(aux != null) //No need to be the case.
				{
					if(!Column.class.isAssignableFrom(aux.getClass()))
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMN, value, 
								Column.class, types));
				}
				else reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMN, value, 
						Column.class, types));
			}
			catch (Exception ex) 
			{
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMN, value, 
						Column.class, types));
			}
		}
		return reasons;
	}
	/**@postcondition (getAutogeneratedSequence() is pAutogeneratedSequence) != 0 */
	public void setAutogeneratedSequence(String pAutogeneratedSequence)
	{
		removeTriples(R2bHelper.P_PM_AUTOGENERATED_SEQUENCE);
		getModel().add(newTriple(R2bHelper.P_PM_AUTOGENERATED_SEQUENCE, pAutogeneratedSequence, XSD.STRING));
	}
	
	@Override
	/**@postcondition (getAutogeneratedSequence() circa pAutogeneratedSequence) != 0 */
	public void setAutogeneratedSequence(Collection<String> pAutogeneratedSequence)
	{
		removeAutogeneratedSequence();
		for(String aux : pAutogeneratedSequence)
			addAutogeneratedSequence(aux);
	}
	
	@Override
	/**@postcondition (pAutogeneratedSequence in getAutogeneratedSequence()) != 0 */
	public void addAutogeneratedSequence(String pAutogeneratedSequence)
	{
		getModel().add(newTriple(R2bHelper.P_PM_AUTOGENERATED_SEQUENCE, pAutogeneratedSequence, XSD.STRING));
	}
	
	@Override
	/**@postcondition (pAutogeneratedSequence in getAutogeneratedSequence() is false) != 0 */
	public void removeAutogeneratedSequence(String pAutogeneratedSequence)
	{
		removeTriple(R2bHelper.P_PM_AUTOGENERATED_SEQUENCE, pAutogeneratedSequence, XSD.STRING);
	}
	
	@Override
	/**@postcondition (getAutogeneratedSequence() is empty) != 0 */
	public void removeAutogeneratedSequence() 
	{
		removeTriples(R2bHelper.P_PM_AUTOGENERATED_SEQUENCE);	
	}
	
	/** post:result == (getValues(R2bHelper.P_PM_AUTOGENERATED_SEQUENCE) as circa<String>)
	 */
	public Collection<String> getAutogeneratedSequence()
	{
		Collection<Element> literals = getValues(R2bHelper.P_PM_AUTOGENERATED_SEQUENCE);
		Collection<String> values = new HashSet<String>(literals.size());
		for(Element literal : literals)
		{
			if(literal.isLiteral()) 
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
		}
		return values;
	}
	
	/** if (getValues(R2bHelper.P_PM_AUTOGENERATED_SEQUENCE) as circa<String>).isEmpty() post:result == null
	 *  else post:result == (getAutogeneratedSequence() as circa<String>).any()
	 */
	public String getOneAutogeneratedSequence() 
	{
		Collection<String> all = getAutogeneratedSequence();
		if(all.isEmpty()) return null;
		else return all.iterator().next();
	}
	
	@Override
	public boolean hasAutogeneratedSequence()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_AUTOGENERATED_SEQUENCE));
	}
	
	@Override
	public boolean isAutogeneratedSequenceValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_AUTOGENERATED_SEQUENCE);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
				result = false;
			else if(!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if(!result)
				break;
		}
		return result;
	}
	
	@Override
	public Collection<InvalidityReason> getAutogeneratedSequenceInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_AUTOGENERATED_SEQUENCE);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_AUTOGENERATED_SEQUENCE, value, 
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if(!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if(!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			if(type != null)
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_AUTOGENERATED_SEQUENCE, 
						value, XSD.STRING, type));
		}
		return reasons;
	}
	/**@postcondition (getDatatypeRange() is pDatatypeRange) != 0 */
	public void setDatatypeRange(String pDatatypeRange)
	{
		removeTriples(R2bHelper.P_PM_DATATYPE_RANGE);
		getModel().add(newTriple(R2bHelper.P_PM_DATATYPE_RANGE, pDatatypeRange, XSD.STRING));
	}
	
	/** if (hasDatatypeRange() is false) post:result == null
	 *  else result == (getValues(R2bHelper.P_PM_DATATYPE_RANGE) as circa<String>) == 1
	 */
	public String getDatatypeRange()
	{
		Element aux = getValue(R2bHelper.P_PM_DATATYPE_RANGE);
		return aux == null ? null : (String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}
	
	@Override
	/** @postcondition (hasDatatypeRange() is false) != 0 */
	public void removeDatatypeRange() 
	{
		removeTriples(R2bHelper.P_PM_DATATYPE_RANGE);	
	}
	
	@Override
	public boolean hasDatatypeRange()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_DATATYPE_RANGE));
	}
	
	@Override
	public boolean isDatatypeRangeValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_DATATYPE_RANGE);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
				result = false;
			else if(!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if(!result)
				break;
		}
		return result;
	}
	
	@Override
	public Collection<InvalidityReason> getDatatypeRangeInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_DATATYPE_RANGE);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_DATATYPE_RANGE, value, 
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if(!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if(!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			if(type != null)
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_DATATYPE_RANGE, value, 
						XSD.STRING, type));
		}
		return reasons;
	}
	/**@postcondition (getJpaRemover() is pJpaRemover) != 0 */
	public void setJpaRemover(String pJpaRemover)
	{
		removeTriples(R2bHelper.P_PM_JPA_REMOVER);
		getModel().add(newTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING));
	}
	
	@Override
	/**@postcondition (getJpaRemover() circa pJpaRemover) != 0 */
	public void setJpaRemover(Collection<String> pJpaRemover)
	{
		removeJpaRemover();
		for(String aux : pJpaRemover)
			addJpaRemover(aux);
	}
	
	@Override
	/**@postcondition (pJpaRemover in getJpaRemover()) != 0 */
	public void addJpaRemover(String pJpaRemover)
	{
		getModel().add(newTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING));
	}
	
	@Override
	/**@postcondition (pJpaRemover in getJpaRemover() is false) != 0 */
	public void removeJpaRemover(String pJpaRemover)
	{
		removeTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING);
	}
	
	@Override
	/**@postcondition (getJpaRemover() is empty) != 0 */
	public void removeJpaRemover() 
	{
		removeTriples(R2bHelper.P_PM_JPA_REMOVER);	
	}
	
	/** post:result == (getValues(R2bHelper.P_PM_JPA_REMOVER) as circa<String>)
	 */
	public Collection<String> getJpaRemover()
	{
		Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_REMOVER);
		Collection<String> values = new HashSet<String>(literals.size());
		for(Element literal : literals)
		{
			if(literal.isLiteral()) 
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
		}
		return values;
	}
	
	/** if (getValues(R2bHelper.P_PM_JPA_REMOVER) as circa<String>).isEmpty() post:result == null
	 *  else post:result == (getJpaRemover() as circa<String>).any()
	 */
	public String getOneJpaRemover() 
	{
		Collection<String> all = getJpaRemover();
		if(all.isEmpty()) return null;
		else return all.iterator().next();
	}
	
	@Override
	public boolean hasJpaRemover()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_REMOVER));
	}
	
	@Override
	public boolean isJpaRemoverValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_REMOVER);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
				result = false;
			else if(!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if(!result)
				break;
		}
		return result;
	}
	
	@Override
	public Collection<InvalidityReason> getJpaRemoverInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_JPA_REMOVER);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_REMOVER, value, 
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if(!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if(!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			if(type != null)
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_REMOVER, 
						value, XSD.STRING, type));
		}
		return reasons;
	}
	/**@postcondition (getPersistent() is pPersistent) != 0 */
	public void setPersistent(Boolean pPersistent)
	{
		removeTriples(R2bHelper.P_PM_PERSISTENT);
		getModel().add(newTriple(R2bHelper.P_PM_PERSISTENT, pPersistent, XSD.BOOLEAN));
	}
	
	/** if (hasPersistent() is false) post:result == null
	 *  else result == (getValues(R2bHelper.P_PM_PERSISTENT) as circa<Boolean>) == 1
	 */
	public Boolean getPersistent()
	{
		Element aux = getValue(R2bHelper.P_PM_PERSISTENT);
		return aux == null ? null : (Boolean)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
	}
	
	@Override
	/** @postcondition (hasPersistent() is false) != 0 */
	public void removePersistent() 
	{
		removeTriples(R2bHelper.P_PM_PERSISTENT);	
	}
	
	@Override
	public boolean hasPersistent()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_PERSISTENT));
	}
	
	@Override
	public boolean isPersistentValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_PERSISTENT);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
				result = false;
			else if(!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype())
					|| !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if(!result)
				break;
		}
		return result;
	}
	
	@Override
	public Collection<InvalidityReason> getPersistentInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_PERSISTENT);
		boolean result = true;
		for(Element value : values)
		{
			if(!value.isLiteral())
			{
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_PERSISTENT, value, 
						XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if(!XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if(!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			if(type != null)
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_PERSISTENT, value, 
						XSD.BOOLEAN, type));
		}
		return reasons;
	}
	/**@postcondition (getAutogeneratedType() is pAutogeneratedType) != 0 */
	public void setAutogeneratedType(AutogeneratedTypeEnum pAutogeneratedType)
	{
		removeTriples(R2bHelper.P_PM_AUTOGENERATED_TYPE);
		getModel().add(newTriple(R2bHelper.P_PM_AUTOGENERATED_TYPE, pAutogeneratedType));
	}
	
	/** if (hasAutogeneratedType() is false) post:result == null
	 *  else result == (getValues(R2bHelper.P_PM_AUTOGENERATED_TYPE) as circa<AutogeneratedTypeEnum>) == 1
	 */
	public AutogeneratedTypeEnum getAutogeneratedType()
	{
		Collection<AutogeneratedTypeEnum> values = getValues(
				AutogeneratedTypeEnum.class, R2bHelper.P_PM_AUTOGENERATED_TYPE);
		return values.isEmpty() ? null : values.iterator().next();
	}
	
	@Override
	/**  @postcondition (hasAutogeneratedType() is false) != 0 */
	public void removeAutogeneratedType()
	{
		removeTriples(R2bHelper.P_PM_AUTOGENERATED_TYPE);
	}
	
	@Override
	public boolean hasAutogeneratedType()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_AUTOGENERATED_TYPE));
	}
	
	@Override
	public boolean isAutogeneratedTypeValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_AUTOGENERATED_TYPE);
		boolean result = true;
		for(Element value : values)
		{
			try
			{
				RdfBean aux = getSpace().get(value);
				if(aux != null) result = AutogeneratedTypeEnum.class.isAssignableFrom(aux.getClass());
				else result = false;
			}
			catch (Exception ex){result = false;}
			if(!result) break;
		}
		return result;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public Collection<InvalidityReason> getAutogeneratedTypeInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_AUTOGENERATED_TYPE);
		boolean result = true;
		for(Element value : values)
		{
			Collection<Element> types = getModel().getTypes(value);
			RdfBean aux;
			try
			{
				aux = getSpace().get(value);
				if(aux != null) //No need to be the case.
				{
					if(!AutogeneratedTypeEnum.class.isAssignableFrom(aux.getClass()))
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_AUTOGENERATED_TYPE, 
								value, AutogeneratedTypeEnum.class, types));
				}
				else reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_AUTOGENERATED_TYPE, 
						value, AutogeneratedTypeEnum.class, types));
			}
			catch (Exception ex) 
			{
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_AUTOGENERATED_TYPE, 
						value, AutogeneratedTypeEnum.class, types));
			}
		}
		return reasons;
	}
	/**@postcondition (getVisibility() is pVisibility) != 0 */
	public void setVisibility(VisibilityEnum pVisibility)
	{
		removeTriples(R2bHelper.P_PM_VISIBILITY);
		getModel().add(newTriple(R2bHelper.P_PM_VISIBILITY, pVisibility));
	}
	
	/** if (hasVisibility() is false) post:result == null
	 *  else result == (getValues(R2bHelper.P_PM_VISIBILITY) as circa<VisibilityEnum>) == 1
	 */
	public VisibilityEnum getVisibility()
	{
		Collection<VisibilityEnum> values = getValues(VisibilityEnum.class, R2bHelper.P_PM_VISIBILITY);
		return values.isEmpty() ? null : values.iterator().next();
	}
	
	@Override
	/**  @postcondition (hasVisibility() is false) != 0 */
	public void removeVisibility()
	{
		removeTriples(R2bHelper.P_PM_VISIBILITY);
	}
	
	@Override
	public boolean hasVisibility()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_VISIBILITY));
	}
	
	@Override
	public boolean isVisibilityValid()
	{
		Collection<Element> values = getValues(R2bHelper.P_PM_VISIBILITY);
		boolean result = true;
		for(Element value : values)
		{
			try
			{
				RdfBean aux = getSpace().get(value);
				if(aux != null) result = VisibilityEnum.class.isAssignableFrom(aux.getClass());
				else result = false;
			}
			catch (Exception ex){result = false;}
			if(!result) break;
		}
		return result;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public Collection<InvalidityReason> getVisibilityInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PM_VISIBILITY);
		boolean result = true;
		for(Element value : values)
		{
			Collection<Element> types = getModel().getTypes(value);
			RdfBean aux;
			try
			{
				aux = getSpace().get(value);
				if(aux != null) //No need to be the case.
				{
					if(!VisibilityEnum.class.isAssignableFrom(aux.getClass()))
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_VISIBILITY, 
								value, VisibilityEnum.class, types));
				}
				else reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_VISIBILITY, 
						value, VisibilityEnum.class, types));
			}
			catch (Exception ex) 
			{
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_VISIBILITY, 
						value, VisibilityEnum.class, types));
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
		return  isRuntimeUriRefValid()&&isJpaSetterValid()&&isNamespaceValid()&&isDomainValid()&&isUniqueValid()&&isDesignUriRefValid()&&isDefaultValueValid()&&isJpaGetterValid()&&isFormatValid()&&isJpaAdderValid()&&isNameValid()&&isJpaFieldValid()&&isColumnValid()&&isAutogeneratedSequenceValid()&&isDatatypeRangeValid()&&isJpaRemoverValid()&&isPersistentValid()&&isAutogeneratedTypeValid()&&isVisibilityValid();
	}
	
	public Validity getValidity()
	{
		Validity validity = new Validity();
		for(InvalidityReason reason : getRuntimeUriRefInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getJpaSetterInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getNamespaceInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getDomainInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getUniqueInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getDesignUriRefInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getDefaultValueInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getJpaGetterInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getFormatInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getJpaAdderInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getNameInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getJpaFieldInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getColumnInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getAutogeneratedSequenceInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getDatatypeRangeInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getJpaRemoverInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getPersistentInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getAutogeneratedTypeInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getVisibilityInvalidityReasons())
			validity.addInvalidityReason(reason);
		return validity;
	}
}
