package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractComplexProperty;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.rules.ed.beans.Datatype;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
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
 * This bean represents a complex property.
 */
public class ComplexPropertyImpl extends AbstractComplexProperty
{
	//
	//						FIELDS
	//
	/**
	 * The types associated with the represented resource, <em>excluding</em> owl:Thing.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES;
	/**
	 * The main type associated with the represented resource.
	 */
	private static final URIRef ONE_ASSOCIATED_TYPE;
	
	
	
	//
	//						CONSTRUCTORS
	//
	/**
	 * Creates a new instance of <code>ComplexPropertyImpl</code>.
	 */
	public ComplexPropertyImpl(final RdfBeanSpace pBeanSpace, final Element pIdentity)
	{
		super(pBeanSpace, pIdentity);
	}
	

	
	/**
	 * Creates a new instance of <code>ComplexPropertyImpl</code>.
	 */
	public ComplexPropertyImpl(final RdfBeanSpace pBeanSpace)
	{
		super(pBeanSpace);
	}
	
	
	
	//
	//						GETTERS
	//
	/**
	 * Returns the types associated with the represented resource, <em>excluding</em> owl:Thing.
	 * @return A <code>Set</code>. May be empty but never <code>null</code>.
	 */
	public Set<URIRef> getAssociatedTypes() {return ComplexPropertyImpl.ASSOCIATED_TYPES;}
	
	
	
	/**
	 * Returns the main type associated with the represented resource.
	 */
	public URIRef getOneAssociatedType() {return ComplexPropertyImpl.ONE_ASSOCIATED_TYPE;}
	
	
	
	
	
	
	
	
	//
	//			SPECIFIC PROPERTIES
	//
	/* ******************************************************************** */
	/* ***          			BEGIN CODE FOR CRE:PROPRUNTIMEURIREF  ******* */
	/* ******************************************************************** */
	/**
	 * Sets the object value for property <code>cre:propRuntimeUriRef</code>.
	 * @param pPropRuntimeUriRef The object to set.
	 */
	@Override
	public void setPropRuntimeUriRef(final String pPropRuntimeUriRef)
	{
		// Existing values are removed before adding, so after this call the property holds exactly
		// one value even if the model had several.
		removeTriples(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
		getModel().add(newTriple(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF, pPropRuntimeUriRef, XSD.STRING));
	}
	
	
	
	/**
	 * Returns the (unique) object value for property <code>cre:propRuntimeUriRef</code>.<br>
	 * When multiple values exist for this methods, then only one value will be returned (according
	 * to natural order which may be undefined in case of different value types).
	 * @return A <code>String</code>, or <code>null</code> if no value exist.
	 */
	@Override
	public String getPropRuntimeUriRef()
	{
		Element aux = getValue(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
		// Assumes the stored value is a literal; a non-literal object here makes asLiteral() fail
		// rather than return null.
		return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}
	
	
	
	/**
	 * Removes all values for property <code>cre:propRuntimeUriRef</code>.
	 */
	@Override
	public void removePropRuntimeUriRef()
	{
		removeTriples(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
	}
	
	
	
	/**
	 * Returns <code>true</code> if this property has a value (at least one)
	 * @return A boolean.
	 */
	@Override
	public boolean hasPropRuntimeUriRef()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_PROP_RUNTIME_URI_REF));
	}
	
	
	
	/**
	 * Checks that all values attached to property <code>cre:propRuntimeUriRef</code> are valid.
	 * @return A boolean.
	 */
	@Override
	public boolean isPropRuntimeUriRefValid()
	{
		final Collection<Element> values = getValues(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
		boolean result = true;		
		for (Element value : values)
		{
			// A value fails if it is not a literal, has no datatype, has a datatype other than
			// xsd:string, or has a lexical form the datatype mappings reject; checks stop at the
			// first failing value.
			if (value.isLiteral() == false) result = false;
			else if (value.asLiteral().hasDatatype() == false ||
					XSD.STRING.equals(value.asLiteral().getDatatype()) == false ||
					getDtMappings().isValid(value.asLiteral()) == false) result = false;
			// Stops at the first failing value since the outcome cannot change afterwards.
			if (result == false) break;
		}
		return result;
	}
	
	
	
	/**
	 * Check the validity of values attached to property <code>cre:propRuntimeUriRef</code>.
	 * @return A <code>Collection</code>, any violation that may have been detected.
	 */
	@Override
	public Collection<InvalidityReason> getPropRuntimeUriRefInvalidityReasons()
	{
		// A set is used, so identical violations for equal values are reported once.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = getValues(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
		boolean result = true;		
		for (Element value : values)
		{
			if (value.isLiteral() == false) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
		    else
		    {
		    	LiteralRangeViolationType type = null;
		        // Only the first failing check is reported per value, in the order missing
		        // datatype, wrong datatype, bad lexical form, so a value with the wrong datatype
		        // is never also checked for its lexical form.
		        if (value.asLiteral().hasDatatype() == false) type = LiteralRangeViolationType.NO_TYPE;
		        else if (XSD.STRING.equals(value.asLiteral().getDatatype()) == false) type = LiteralRangeViolationType.WRONG_TYPE;
		        else if (getDtMappings().isValid(value.asLiteral()) == false) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
		        if (type != null) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF, value, XSD.STRING, type));
		    }
		}
		return reasons;
	}

	/* ******************************************************************** */
	/* ***         			END CODE FOR CRE:PROPRUNTIMEURIREF  ******* */
	/* ******************************************************************** */
	/* ******************************************************************** */
	/* ***          			BEGIN CODE FOR CRE:COLALIAS  ****************** */
	/* ******************************************************************** */
	/**
	 * Sets the object value for property <code>cre:colAlias</code>.
	 * @param pColAlias The object to set.
	 */
	@Override
	public void setColAlias(final String pColAlias)
	{
		removeTriples(R2bHelper.P_CRE_COL_ALIAS);
		getModel().add(newTriple(R2bHelper.P_CRE_COL_ALIAS, pColAlias, XSD.STRING));
	}
	
	
	
	/**
	 * Returns the (unique) object value for property <code>cre:colAlias</code>.<br>
	 * When multiple values exist for this methods, then only one value will be returned (according
	 * to natural order which may be undefined in case of different value types).
	 * @return A <code>String</code>, or <code>null</code> if no value exist.
	 */
	@Override
	public String getColAlias()
	{
		Element aux = getValue(R2bHelper.P_CRE_COL_ALIAS);
		return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}
	
	
	
	/**
	 * Removes all values for property <code>cre:colAlias</code>.
	 */
	@Override
	public void removeColAlias()
	{
		removeTriples(R2bHelper.P_CRE_COL_ALIAS);
	}
	
	
	
	/**
	 * Returns <code>true</code> if this property has a value (at least one)
	 * @return A boolean.
	 */
	@Override
	public boolean hasColAlias()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COL_ALIAS));
	}
	
	
	
	/**
	 * Checks that all values attached to property <code>cre:colAlias</code> are valid.
	 * @return A boolean.
	 */
	@Override
	public boolean isColAliasValid()
	{
		final Collection<Element> values = getValues(R2bHelper.P_CRE_COL_ALIAS);
		boolean result = true;		
		for (Element value : values)
		{
			if (value.isLiteral() == false) result = false;
			else if (value.asLiteral().hasDatatype() == false ||
					XSD.STRING.equals(value.asLiteral().getDatatype()) == false ||
					getDtMappings().isValid(value.asLiteral()) == false) result = false;
			if (result == false) break;
		}
		return result;
	}
	
	
	
	/**
	 * Check the validity of values attached to property <code>cre:colAlias</code>.
	 * @return A <code>Collection</code>, any violation that may have been detected.
	 */
	@Override
	public Collection<InvalidityReason> getColAliasInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = getValues(R2bHelper.P_CRE_COL_ALIAS);
		boolean result = true;		
		for (Element value : values)
		{
			if (value.isLiteral() == false) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_ALIAS, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
		    else
		    {
		    	LiteralRangeViolationType type = null;
		        if (value.asLiteral().hasDatatype() == false) type = LiteralRangeViolationType.NO_TYPE;
		        else if (XSD.STRING.equals(value.asLiteral().getDatatype()) == false) type = LiteralRangeViolationType.WRONG_TYPE;
		        else if (getDtMappings().isValid(value.asLiteral()) == false) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
		        if (type != null) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_ALIAS, value, XSD.STRING, type));
		    }
		}
		return reasons;
	}
	

	/* ******************************************************************** */
	/* ***         			END CODE FOR CRE:COLALIAS  ******* */
	/* ******************************************************************** */
	/* ******************************************************************** */
	/* ***          			BEGIN CODE FOR CSQL:SCRIPT  ****************** */
	/* ******************************************************************** */
	/**
	 * Sets the object value for property <code>csql:script</code>.
	 * @param pScript The object to set.
	 */
	@Override
	public void setScript(final String pScript)
	{
		removeTriples(R2bHelper.P_CSQL_SCRIPT);
		getModel().add(newTriple(R2bHelper.P_CSQL_SCRIPT, pScript, XSD.STRING));
	}
	
	
	
	/**
	 * Returns the (unique) object value for property <code>csql:script</code>.<br>
	 * When multiple values exist for this methods, then only one value will be returned (according
	 * to natural order which may be undefined in case of different value types).
	 * @return A <code>String</code>, or <code>null</code> if no value exist.
	 */
	@Override
	public String getScript()
	{
		Element aux = getValue(R2bHelper.P_CSQL_SCRIPT);
		return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}
	
	
	
	/**
	 * Removes all values for property <code>csql:script</code>.
	 */
	@Override
	public void removeScript()
	{
		removeTriples(R2bHelper.P_CSQL_SCRIPT);
	}
	
	
	
	/**
	 * Returns <code>true</code> if this property has a value (at least one)
	 * @return A boolean.
	 */
	@Override
	public boolean hasScript()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_SCRIPT));
	}
	
	
	
	/**
	 * Checks that all values attached to property <code>csql:script</code> are valid.
	 * @return A boolean.
	 */
	@Override
	public boolean isScriptValid()
	{
		final Collection<Element> values = getValues(R2bHelper.P_CSQL_SCRIPT);
		boolean result = true;		
		for (Element value : values)
		{
			if (value.isLiteral() == false) result = false;
			else if (value.asLiteral().hasDatatype() == false ||
					XSD.STRING.equals(value.asLiteral().getDatatype()) == false ||
					getDtMappings().isValid(value.asLiteral()) == false) result = false;
			if (result == false) break;
		}
		return result;
	}
	
	
	
	/**
	 * Check the validity of values attached to property <code>csql:script</code>.
	 * @return A <code>Collection</code>, any violation that may have been detected.
	 */
	@Override
	public Collection<InvalidityReason> getScriptInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = getValues(R2bHelper.P_CSQL_SCRIPT);
		boolean result = true;		
		for (Element value : values)
		{
			if (value.isLiteral() == false) reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_SCRIPT, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
		    else
		    {
		    	LiteralRangeViolationType type = null;
		        if (value.asLiteral().hasDatatype() == false) type = LiteralRangeViolationType.NO_TYPE;
		        else if (XSD.STRING.equals(value.asLiteral().getDatatype()) == false) type = LiteralRangeViolationType.WRONG_TYPE;
		        else if (getDtMappings().isValid(value.asLiteral()) == false) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
		        if (type != null) reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_SCRIPT, value, XSD.STRING, type));
		    }
		}
		return reasons;
	}
	

	/* ******************************************************************** */
	/* ***         			END CODE FOR CSQL:SCRIPT  ******* */
	/* ******************************************************************** */
	/* ******************************************************************** */
	/* ***          			BEGIN CODE FOR CRE:TABLEALIAS  ****************** */
	/* ******************************************************************** */
	/**
	 * Sets the object value for property <code>cre:tableAlias</code>.
	 * @param pTableAlias The object to set.
	 */
	@Override
	public void setTableAlias(final String pTableAlias)
	{
		removeTriples(R2bHelper.P_CRE_TABLE_ALIAS);
		getModel().add(newTriple(R2bHelper.P_CRE_TABLE_ALIAS, pTableAlias, XSD.STRING));
	}
	
	
	
	/**
	 * Returns the (unique) object value for property <code>cre:tableAlias</code>.<br>
	 * When multiple values exist for this methods, then only one value will be returned (according
	 * to natural order which may be undefined in case of different value types).
	 * @return A <code>String</code>, or <code>null</code> if no value exist.
	 */
	@Override
	public String getTableAlias()
	{
		Element aux = getValue(R2bHelper.P_CRE_TABLE_ALIAS);
		return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}
	
	
	
	/**
	 * Removes all values for property <code>cre:tableAlias</code>.
	 */
	@Override
	public void removeTableAlias()
	{
		removeTriples(R2bHelper.P_CRE_TABLE_ALIAS);
	}
	
	
	
	/**
	 * Returns <code>true</code> if this property has a value (at least one)
	 * @return A boolean.
	 */
	@Override
	public boolean hasTableAlias()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_TABLE_ALIAS));
	}
	
	
	
	/**
	 * Checks that all values attached to property <code>cre:tableAlias</code> are valid.
	 * @return A boolean.
	 */
	@Override
	public boolean isTableAliasValid()
	{
		final Collection<Element> values = getValues(R2bHelper.P_CRE_TABLE_ALIAS);
		boolean result = true;		
		for (Element value : values)
		{
			if (value.isLiteral() == false) result = false;
			else if (value.asLiteral().hasDatatype() == false ||
					XSD.STRING.equals(value.asLiteral().getDatatype()) == false ||
					getDtMappings().isValid(value.asLiteral()) == false) result = false;
			if (result == false) break;
		}
		return result;
	}
	
	
	
	/**
	 * Check the validity of values attached to property <code>cre:tableAlias</code>.
	 * @return A <code>Collection</code>, any violation that may have been detected.
	 */
	@Override
	public Collection<InvalidityReason> getTableAliasInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = getValues(R2bHelper.P_CRE_TABLE_ALIAS);
		boolean result = true;		
		for (Element value : values)
		{
			if (value.isLiteral() == false) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_TABLE_ALIAS, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
		    else
		    {
		    	LiteralRangeViolationType type = null;
		        if (value.asLiteral().hasDatatype() == false) type = LiteralRangeViolationType.NO_TYPE;
		        else if (XSD.STRING.equals(value.asLiteral().getDatatype()) == false) type = LiteralRangeViolationType.WRONG_TYPE;
		        else if (getDtMappings().isValid(value.asLiteral()) == false) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
		        if (type != null) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_TABLE_ALIAS, value, XSD.STRING, type));
		    }
		}
		return reasons;
	}
	

	/* ******************************************************************** */
	/* ***         			END CODE FOR CRE:TABLEALIAS  ******* */
	/* ******************************************************************** */
	/* ******************************************************************** */
	/* ***          			BEGIN CODE FOR CRE:COLNAME  ****************** */
	/* ******************************************************************** */
	/**
	 * Sets the object value for property <code>cre:colName</code>.
	 * @param pColName The object to set.
	 */
	@Override
	public void setColName(final String pColName)
	{
		removeTriples(R2bHelper.P_CRE_COL_NAME);
		getModel().add(newTriple(R2bHelper.P_CRE_COL_NAME, pColName, XSD.STRING));
	}
	
	
	
	/**
	 * Returns the (unique) object value for property <code>cre:colName</code>.<br>
	 * When multiple values exist for this methods, then only one value will be returned (according
	 * to natural order which may be undefined in case of different value types).
	 * @return A <code>String</code>, or <code>null</code> if no value exist.
	 */
	@Override
	public String getColName()
	{
		Element aux = getValue(R2bHelper.P_CRE_COL_NAME);
		return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}
	
	
	
	/**
	 * Removes all values for property <code>cre:colName</code>.
	 */
	@Override
	public void removeColName()
	{
		removeTriples(R2bHelper.P_CRE_COL_NAME);
	}
	
	
	
	/**
	 * Returns <code>true</code> if this property has a value (at least one)
	 * @return A boolean.
	 */
	@Override
	public boolean hasColName()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COL_NAME));
	}
	
	
	
	/**
	 * Checks that all values attached to property <code>cre:colName</code> are valid.
	 * @return A boolean.
	 */
	@Override
	public boolean isColNameValid()
	{
		final Collection<Element> values = getValues(R2bHelper.P_CRE_COL_NAME);
		boolean result = true;		
		for (Element value : values)
		{
			if (value.isLiteral() == false) result = false;
			else if (value.asLiteral().hasDatatype() == false ||
					XSD.STRING.equals(value.asLiteral().getDatatype()) == false ||
					getDtMappings().isValid(value.asLiteral()) == false) result = false;
			if (result == false) break;
		}
		return result;
	}
	
	
	
	/**
	 * Check the validity of values attached to property <code>cre:colName</code>.
	 * @return A <code>Collection</code>, any violation that may have been detected.
	 */
	@Override
	public Collection<InvalidityReason> getColNameInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = getValues(R2bHelper.P_CRE_COL_NAME);
		boolean result = true;		
		for (Element value : values)
		{
			if (value.isLiteral() == false) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
		    else
		    {
		    	LiteralRangeViolationType type = null;
		        if (value.asLiteral().hasDatatype() == false) type = LiteralRangeViolationType.NO_TYPE;
		        else if (XSD.STRING.equals(value.asLiteral().getDatatype()) == false) type = LiteralRangeViolationType.WRONG_TYPE;
		        else if (getDtMappings().isValid(value.asLiteral()) == false) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
		        if (type != null) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_NAME, value, XSD.STRING, type));
		    }
		}
		return reasons;
	}
	

	/* ******************************************************************** */
	/* ***         			END CODE FOR CRE:COLNAME  ******* */
	/* ******************************************************************** */
	/* ******************************************************************** */
	/* ***          			BEGIN CODE FOR CRE:ISMN  ****************** */
	/* ******************************************************************** */
	/**
	 * Sets the object value for property <code>cre:isMN</code>.
	 * @param pIsMN The object to set.
	 */
	@Override
	public void setIsMN(final Boolean pIsMN)
	{
		removeTriples(R2bHelper.P_CRE_IS_MN);
		// Stored with an xsd:boolean datatype, and the validity checks below compare against that
		// same datatype, so the setter and the checks must change together.
		getModel().add(newTriple(R2bHelper.P_CRE_IS_MN, pIsMN, XSD.BOOLEAN));
	}
	
	
	
	/**
	 * Returns the (unique) object value for property <code>cre:isMN</code>.<br>
	 * When multiple values exist for this methods, then only one value will be returned (according
	 * to natural order which may be undefined in case of different value types).
	 * @return A <code>Boolean</code>, or <code>null</code> if no value exist.
	 */
	@Override
	public Boolean getIsMN()
	{
		Element aux = getValue(R2bHelper.P_CRE_IS_MN);
		return aux == null ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
	}
	
	
	
	/**
	 * Removes all values for property <code>cre:isMN</code>.
	 */
	@Override
	public void removeIsMN()
	{
		removeTriples(R2bHelper.P_CRE_IS_MN);
	}
	
	
	
	/**
	 * Returns <code>true</code> if this property has a value (at least one)
	 * @return A boolean.
	 */
	@Override
	public boolean hasIsMN()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_IS_MN));
	}
	
	
	
	/**
	 * Checks that all values attached to property <code>cre:isMN</code> are valid.
	 * @return A boolean.
	 */
	@Override
	public boolean isIsMNValid()
	{
		final Collection<Element> values = getValues(R2bHelper.P_CRE_IS_MN);
		boolean result = true;		
		for (Element value : values)
		{
			if (value.isLiteral() == false) result = false;
			else if (value.asLiteral().hasDatatype() == false ||
					XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) == false ||
					getDtMappings().isValid(value.asLiteral()) == false) result = false;
			if (result == false) break;
		}
		return result;
	}
	
	
	
	/**
	 * Check the validity of values attached to property <code>cre:isMN</code>.
	 * @return A <code>Collection</code>, any violation that may have been detected.
	 */
	@Override
	public Collection<InvalidityReason> getIsMNInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = getValues(R2bHelper.P_CRE_IS_MN);
		boolean result = true;		
		for (Element value : values)
		{
			if (value.isLiteral() == false) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_MN, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
		    else
		    {
		    	LiteralRangeViolationType type = null;
		        if (value.asLiteral().hasDatatype() == false) type = LiteralRangeViolationType.NO_TYPE;
		        else if (XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) == false) type = LiteralRangeViolationType.WRONG_TYPE;
		        else if (getDtMappings().isValid(value.asLiteral()) == false) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
		        if (type != null) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_MN, value, XSD.BOOLEAN, type));
		    }
		}
		return reasons;
	}
	

	/* ******************************************************************** */
	/* ***         			END CODE FOR CRE:ISMN  ******* */
	/* ******************************************************************** */
	/* ******************************************************************** */
	/* ***          			BEGIN CODE FOR CRE:MAPPROPERTY  ****************** */
	/* ******************************************************************** */
	/**
	 * Sets the object value for property <code>cre:mapProperty</code>.
	 * @param pMapProperty The object to set.
	 */
	@Override
	public void setMapProperty(final com.fenterix.clerk.persistence.map.impl.Property pMapProperty)
	{
		removeTriples(R2bHelper.P_CRE_MAP_PROPERTY);
		// Stored as a resource reference rather than a literal, so validity is checked by
		// resolving the bean in the space, not by datatype.
		getModel().add(newTriple(R2bHelper.P_CRE_MAP_PROPERTY, pMapProperty));
	}
	
	
	
	/**
	 * Returns the (unique) object value for property <code>cre:mapProperty</code>.<br>
	 * When multiple values exist for this methods, then only one value will be returned (according
	 * to natural order which may be undefined in case of different value types).
	 * @return A <code>Property</code>, or <code>null</code> if no value exist.
	 */
	@Override
	public com.fenterix.clerk.persistence.map.impl.Property getMapProperty()
	{
		Collection<com.fenterix.clerk.persistence.map.impl.Property>  values = getValues(com.fenterix.clerk.persistence.map.impl.Property.class, R2bHelper.P_CRE_MAP_PROPERTY);
		// Only values that resolve to a Property bean are returned; other objects on this property
		// are skipped, so null may come back even though hasMapProperty() is true.
		return values.isEmpty() ? null : values.iterator().next();
	}
	
	
	
	/**
	 * Removes all values for property <code>cre:mapProperty</code>.
	 */
	@Override
	public void removeMapProperty()
	{
		removeTriples(R2bHelper.P_CRE_MAP_PROPERTY);
	}
	
	
	
	/**
	 * Returns <code>true</code> if this property has a value (at least one)
	 * @return A boolean.
	 */
	@Override
	public boolean hasMapProperty()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_MAP_PROPERTY));
	}
	
	
	
	/**
	 * Checks that all values attached to property <code>cre:mapProperty</code> are valid.
	 * @return A boolean.
	 */
	@Override
	public boolean isMapPropertyValid()
	{
		final Collection<Element> values = getValues(R2bHelper.P_CRE_MAP_PROPERTY);
		boolean result = true;		
		for (Element value : values)
		{
			try
			{
				// A value that the space cannot resolve, or whose lookup throws, counts as invalid
				// just like a bean of the wrong class.
				RdfBean aux = getSpace().get(value);
				if (aux != null)
				{
					// Subclasses of Property are also accepted, since the check is assignability,
					// not equality of classes.
					result = com.fenterix.clerk.persistence.map.impl.Property.class.isAssignableFrom(aux.getClass());
				}
				else result = false;
			}
			catch (Exception ex)
			{
				result = false;
			}
			if (result == false) break;
		}
		return result;
	}
	
	
	
	/**
	 * Check the validity of values attached to property <code>cre:mapProperty</code>.
	 * @return A <code>Collection</code>, any violation that may have been detected.
	 */
	@Override
	public Collection<InvalidityReason> getMapPropertyInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = getValues(R2bHelper.P_CRE_MAP_PROPERTY);
		boolean result = true;		
		for (Element value : values)
		{
			// Types are fetched before the lookup so that every violation, including one raised
			// from a failing lookup, can report the value's declared types.
			Collection<Element> types = getModel().getTypes(value);
			try
			{
				RdfBean aux = getSpace().get(value);
				if (aux != null)
				{
					final Class<?> classArg = aux.getClass();
					if (com.fenterix.clerk.persistence.map.impl.Property.class.isAssignableFrom(classArg) == false)
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_PROPERTY, value, com.fenterix.clerk.persistence.map.impl.Property.class, types));
				}
				else reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_PROPERTY, value, com.fenterix.clerk.persistence.map.impl.Property.class, types));
			}
			catch (Exception ex)
			{
				// A failing lookup is reported as an ordinary range violation, so the exception
				// itself is not passed on to callers.
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_PROPERTY, value, com.fenterix.clerk.persistence.map.impl.Property.class, types));
			}
		}
		return reasons;
	}
	

	/* ******************************************************************** */
	/* ***         			END CODE FOR CRE:MAPPROPERTY  ******* */
	/* ******************************************************************** */
	/* ******************************************************************** */
	/* ***          			BEGIN CODE FOR CRE:SIMPLECOLNAME  ****************** */
	/* ******************************************************************** */
	/**
	 * Sets the object value for property <code>cre:simpleColName</code>.
	 * @param pSimpleColName The object to set.
	 */
	@Override
	public void setSimpleColName(final String pSimpleColName)
	{
		removeTriples(R2bHelper.P_CRE_SIMPLE_COL_NAME);
		getModel().add(newTriple(R2bHelper.P_CRE_SIMPLE_COL_NAME, pSimpleColName, XSD.STRING));
	}
	
	
	
	/**
	 * Returns the (unique) object value for property <code>cre:simpleColName</code>.<br>
	 * When multiple values exist for this methods, then only one value will be returned (according
	 * to natural order which may be undefined in case of different value types).
	 * @return A <code>String</code>, or <code>null</code> if no value exist.
	 */
	@Override
	public String getSimpleColName()
	{
		Element aux = getValue(R2bHelper.P_CRE_SIMPLE_COL_NAME);
		return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}
	
	
	
	/**
	 * Removes all values for property <code>cre:simpleColName</code>.
	 */
	@Override
	public void removeSimpleColName()
	{
		removeTriples(R2bHelper.P_CRE_SIMPLE_COL_NAME);
	}
	
	
	
	/**
	 * Returns <code>true</code> if this property has a value (at least one)
	 * @return A boolean.
	 */
	@Override
	public boolean hasSimpleColName()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_SIMPLE_COL_NAME));
	}
	
	
	
	/**
	 * Checks that all values attached to property <code>cre:simpleColName</code> are valid.
	 * @return A boolean.
	 */
	@Override
	public boolean isSimpleColNameValid()
	{
		final Collection<Element> values = getValues(R2bHelper.P_CRE_SIMPLE_COL_NAME);
		boolean result = true;		
		for (Element value : values)
		{
			if (value.isLiteral() == false) result = false;
			else if (value.asLiteral().hasDatatype() == false ||
					XSD.STRING.equals(value.asLiteral().getDatatype()) == false ||
					getDtMappings().isValid(value.asLiteral()) == false) result = false;
			if (result == false) break;
		}
		return result;
	}
	
	
	
	/**
	 * Check the validity of values attached to property <code>cre:simpleColName</code>.
	 * @return A <code>Collection</code>, any violation that may have been detected.
	 */
	@Override
	public Collection<InvalidityReason> getSimpleColNameInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = getValues(R2bHelper.P_CRE_SIMPLE_COL_NAME);
		boolean result = true;		
		for (Element value : values)
		{
			if (value.isLiteral() == false) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_SIMPLE_COL_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
		    else
		    {
		    	LiteralRangeViolationType type = null;
		        if (value.asLiteral().hasDatatype() == false) type = LiteralRangeViolationType.NO_TYPE;
		        else if (XSD.STRING.equals(value.asLiteral().getDatatype()) == false) type = LiteralRangeViolationType.WRONG_TYPE;
		        else if (getDtMappings().isValid(value.asLiteral()) == false) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
		        if (type != null) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_SIMPLE_COL_NAME, value, XSD.STRING, type));
		    }
		}
		return reasons;
	}
	

	/* ******************************************************************** */
	/* ***         			END CODE FOR CRE:SIMPLECOLNAME  ******* */
	/* ******************************************************************** */
	/* ******************************************************************** */
	/* ***          			BEGIN CODE FOR CRE:DATATYPERANGE  ****************** */
	/* ******************************************************************** */
	/**
	 * Sets the object value for property <code>cre:datatypeRange</code>.
	 * @param pDatatypeRange The object to set.
	 */
	@Override
	public void setDatatypeRange(final String pDatatypeRange)
	{
		removeTriples(R2bHelper.P_CRE_DATATYPE_RANGE);
		getModel().add(newTriple(R2bHelper.P_CRE_DATATYPE_RANGE, pDatatypeRange, XSD.STRING));
	}
	
	
	
	/**
	 * Returns the (unique) object value for property <code>cre:datatypeRange</code>.<br>
	 * When multiple values exist for this methods, then only one value will be returned (according
	 * to natural order which may be undefined in case of different value types).
	 * @return A <code>String</code>, or <code>null</code> if no value exist.
	 */
	@Override
	public String getDatatypeRange()
	{
		Element aux = getValue(R2bHelper.P_CRE_DATATYPE_RANGE);
		return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}
	
	
	
	/**
	 * Removes all values for property <code>cre:datatypeRange</code>.
	 */
	@Override
	public void removeDatatypeRange()
	{
		removeTriples(R2bHelper.P_CRE_DATATYPE_RANGE);
	}
	
	
	
	/**
	 * Returns <code>true</code> if this property has a value (at least one)
	 * @return A boolean.
	 */
	@Override
	public boolean hasDatatypeRange()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_DATATYPE_RANGE));
	}
	
	
	
	/**
	 * Checks that all values attached to property <code>cre:datatypeRange</code> are valid.
	 * @return A boolean.
	 */
	@Override
	public boolean isDatatypeRangeValid()
	{
		final Collection<Element> values = getValues(R2bHelper.P_CRE_DATATYPE_RANGE);
		boolean result = true;		
		for (Element value : values)
		{
			if (value.isLiteral() == false) result = false;
			else if (value.asLiteral().hasDatatype() == false ||
					XSD.STRING.equals(value.asLiteral().getDatatype()) == false ||
					getDtMappings().isValid(value.asLiteral()) == false) result = false;
			if (result == false) break;
		}
		return result;
	}
	
	
	
	/**
	 * Check the validity of values attached to property <code>cre:datatypeRange</code>.
	 * @return A <code>Collection</code>, any violation that may have been detected.
	 */
	@Override
	public Collection<InvalidityReason> getDatatypeRangeInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = getValues(R2bHelper.P_CRE_DATATYPE_RANGE);
		boolean result = true;		
		for (Element value : values)
		{
			if (value.isLiteral() == false) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_DATATYPE_RANGE, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
		    else
		    {
		    	LiteralRangeViolationType type = null;
		        if (value.asLiteral().hasDatatype() == false) type = LiteralRangeViolationType.NO_TYPE;
		        else if (XSD.STRING.equals(value.asLiteral().getDatatype()) == false) type = LiteralRangeViolationType.WRONG_TYPE;
		        else if (getDtMappings().isValid(value.asLiteral()) == false) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
		        if (type != null) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_DATATYPE_RANGE, value, XSD.STRING, type));
		    }
		}
		return reasons;
	}
	

	/* ******************************************************************** */
	/* ***         			END CODE FOR CRE:DATATYPERANGE  ******* */
	/* ******************************************************************** */
	/* ******************************************************************** */
	/* ***          			BEGIN CODE FOR COMMONS:NAME  ****************** */
	/* ******************************************************************** */
	/**
	 * Sets the (unique) object value for property <code>commons:name</code>.<br>
	 * Any value already attached to that property will be removed.
	 * @param pName The object to set.
	 */
	public void setName(final String pName)
	{
		removeTriples(R2bHelper.P_COMMONS_NAME);
		getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
	}
	
	
	
	/**
	 * Sets the list of object values for property <code>commons:name</code>.<br>
	 * Any value already attached to that property will be removed.
	 * @param pName The object to set.
	 */
	public void setName(final Collection<String> pName)
	{
		// Clears first so the collection fully replaces the old values; an empty collection leaves
		// the property with no value at all, which isNameValid() then rejects.
		removeName();
		for (String aux : pName) addName(aux);
	}
	
	
	
	/**
	 * Adds a value to the list of object values for property <code>commons:name</code>.
	 * @param pName The object to add.
	 */
	public void addName(final String pName)
	{
		// Adds without removing, so several names can coexist; only isNameValid() enforces exactly
		// one.
		getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
	}
	
	
	
	/**
	 * Removes a value from the list of object values for property <code>commons:name</code>.
	 * @param pName The object to remove.
	 */
	public void removeName(final String pName)
	{
		removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
	}
	
	
	
	/**
	 * Removes all values for property <code>commons:name</code>.
	 */
	public void removeName()
	{
		removeTriples(R2bHelper.P_COMMONS_NAME);
	}
	
	
	
	/**
	 * Returns a new set holding the literal object values for property <code>commons:name</code>.
	 * @return A <code>Collection&lt;String&gt;</code>, which may be empty but never null.
	 */
	public Collection<String> getName()
	{
		final Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
		// A set, so duplicate names after conversion collapse to one entry, and non-literal values
		// are skipped silently rather than reported.
		final Collection<String> values = new HashSet<String>(literals.size());
		for (Element literal : literals)
			if (literal.isLiteral())
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
		return values;
	}
	
	
	
	/**
	 * Returns any (unique) object value for property <code>commons:name</code>. When multiple
	 * values exist for this methods, then only one value will be returned (according to natural
	 * order which may be undefined in case of different value types).
	 * @return A <code>String</code>, or null if no value exist.
	 */
	public String getOneName()
	{
		final Collection<String> all = getName();
		// Which name is returned when several exist depends on the set's iteration order, so it is
		// not stable across calls with different contents.
		return all.isEmpty() ? null : all.iterator().next();
	}
	
	
	
	/**
	 * Returns true if this property has a value (at least one)
	 * @return A boolean.
	 */
	public boolean hasName()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
	}
	
	
	
	/**
	 * Checks that all values attached to property <code>commons:name</code> are valid
	 * and that there is exactly one of them.
	 * @return A boolean.
	 */
	public boolean isNameValid()
	{
		final Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		boolean result = true;		
		for (Element value : values)
		{
			if (value.isLiteral() == false) result = false;
			else if (value.asLiteral().hasDatatype() == false ||
					XSD.STRING.equals(value.asLiteral().getDatatype()) == false ||
					getDtMappings().isValid(value.asLiteral()) == false) result = false;
			if (result == false) break;
		}
		if (result)
		{
			// The cardinality check runs only once every value passed the literal checks, so with
			// two values where one is not a string the result is false from the loop, not from the
			// count.
			int aux = values.size();
			result = aux == 1;
		}
		return result;
	}
	
	
	
	/**
	 * Check the validity of values attached to property <code>commons:name</code>.
	 * @return A <code>Collection</code>, any violation that may have been detected.
	 */
	public Collection<InvalidityReason> getNameInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		boolean result = true;		
		for (Element value : values)
		{
			if (value.isLiteral() == false) reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
		    else
		    {
		    	LiteralRangeViolationType type = null;
		        if (value.asLiteral().hasDatatype() == false) type = LiteralRangeViolationType.NO_TYPE;
		        else if (XSD.STRING.equals(value.asLiteral().getDatatype()) == false) type = LiteralRangeViolationType.WRONG_TYPE;
		        else if (getDtMappings().isValid(value.asLiteral()) == false) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
		        if (type != null) reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, type));
		    }
		}
		// Counts all values, valid or not, so a single badly typed value reports a range violation
		// but no cardinality violation, while zero values or two values always add an
		// InvalidCardinality, e.g. 2 values gives expected 1, found 2.
		int aux = values.size();
		if (aux != 1) reasons.add(new InvalidCardinality(R2bHelper.P_COMMONS_NAME, Cardinality.EXACT, 1, aux));
		return reasons;
	}
	

	/* ******************************************************************** */
	/* ***         			END CODE FOR COMMONS:NAME  ******* */
	/* ******************************************************************** */
	/* ******************************************************************** */
	/* ***          			BEGIN CODE FOR CRE:COLUMNTYPE  ****************** */
	/* ******************************************************************** */
	/**
	 * Sets the object value for property <code>cre:columnType</code>.
	 * @param pColumnType The object to set.
	 */
	@Override
	public void setColumnType(final ColumnTypeEnum pColumnType)
	{
		removeTriples(R2bHelper.P_CRE_COLUMN_TYPE);
		// Stored as a resource reference, and validity is checked by resolving it to a
		// ColumnTypeEnum bean.
		getModel().add(newTriple(R2bHelper.P_CRE_COLUMN_TYPE, pColumnType));
	}
	
	
	
	/**
	 * Returns the (unique) object value for property <code>cre:columnType</code>.<br>
	 * When multiple values exist for this methods, then only one value will be returned (according
	 * to natural order which may be undefined in case of different value types).
	 * @return A <code>ColumnTypeEnum</code>, or <code>null</code> if no value exist.
	 */
	@Override
	public ColumnTypeEnum getColumnType()
	{
		Collection<ColumnTypeEnum>  values = getValues(ColumnTypeEnum.class, R2bHelper.P_CRE_COLUMN_TYPE);
		return values.isEmpty() ? null : values.iterator().next();
	}
	
	
	
	/**
	 * Removes all values for property <code>cre:columnType</code>.
	 */
	@Override
	public void removeColumnType()
	{
		removeTriples(R2bHelper.P_CRE_COLUMN_TYPE);
	}
	
	
	
	/**
	 * Returns <code>true</code> if this property has a value (at least one)
	 * @return A boolean.
	 */
	@Override
	public boolean hasColumnType()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COLUMN_TYPE));
	}
	
	
	
	/**
	 * Checks that all values attached to property <code>cre:columnType</code> are valid.
	 * @return A boolean.
	 */
	@Override
	public boolean isColumnTypeValid()
	{
		final Collection<Element> values = getValues(R2bHelper.P_CRE_COLUMN_TYPE);
		boolean result = true;		
		for (Element value : values)
		{
			try
			{
				RdfBean aux = getSpace().get(value);
				if (aux != null)
				{
					// Accepts the bean only if its class is assignable to ColumnTypeEnum; an
					// unresolved value or a lookup error makes the whole property invalid.
					result = ColumnTypeEnum.class.isAssignableFrom(aux.getClass());
				}
				else result = false;
			}
			catch (Exception ex)
			{
				result = false;
			}
			if (result == false) break;
		}
		return result;
	}
	
	
	
	/**
	 * Check the validity of values attached to property <code>cre:columnType</code>.
	 * @return A <code>Collection</code>, any violation that may have been detected.
	 */
	@Override
	public Collection<InvalidityReason> getColumnTypeInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = getValues(R2bHelper.P_CRE_COLUMN_TYPE);
		boolean result = true;		
		for (Element value : values)
		{
			Collection<Element> types = getModel().getTypes(value);
			try
			{
				RdfBean aux = getSpace().get(value);
				if (aux != null)
				{
					final Class<?> classArg = aux.getClass();
					if (ColumnTypeEnum.class.isAssignableFrom(classArg) == false)
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, value, ColumnTypeEnum.class, types));
				}
				else reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, value, ColumnTypeEnum.class, types));
			}
			catch (Exception ex)
			{
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, value, ColumnTypeEnum.class, types));
			}
		}
		return reasons;
	}
	

	/* ******************************************************************** */
	/* ***         			END CODE FOR CRE:COLUMNTYPE  ******* */
	/* ******************************************************************** */
	/* ******************************************************************** */
	/* ***          			BEGIN CODE FOR CSQL:PROPERTIES  ****************** */
	/* ******************************************************************** */
	/**
	 * Sets the object value for property <code>csql:properties</code>.
	 * @param pProperties The object to set.
	 */
	@Override
	public void setProperties(final ListProperties pProperties)
	{
		removeTriples(R2bHelper.P_CSQL_PROPERTIES);
		// Stored as a resource reference to a ListProperties bean; validity depends on the space
		// resolving it to that class.
		getModel().add(newTriple(R2bHelper.P_CSQL_PROPERTIES, pProperties));
	}
	
	
	
	/**
	 * Returns the (unique) object value for property <code>csql:properties</code>.<br>
	 * When multiple values exist for this methods, then only one value will be returned (according
	 * to natural order which may be undefined in case of different value types).
	 * @return A <code>ListProperties</code>, or <code>null</code> if no value exist.
	 */
	@Override
	public ListProperties getProperties()
	{
		Collection<ListProperties>  values = getValues(ListProperties.class, R2bHelper.P_CSQL_PROPERTIES);
		return values.isEmpty() ? null : values.iterator().next();
	}
	
	
	
	/**
	 * Removes all values for property <code>csql:properties</code>.
	 */
	@Override
	public void removeProperties()
	{
		removeTriples(R2bHelper.P_CSQL_PROPERTIES);
	}
	
	
	
	/**
	 * Returns <code>true</code> if this property has a value (at least one)
	 * @return A boolean.
	 */
	@Override
	public boolean hasProperties()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_PROPERTIES));
	}
	
	
	
	/**
	 * Checks that all values attached to property <code>csql:properties</code> are valid.
	 * @return A boolean.
	 */
	@Override
	public boolean isPropertiesValid()
	{
		final Collection<Element> values = getValues(R2bHelper.P_CSQL_PROPERTIES);
		boolean result = true;		
		for (Element value : values)
		{
			try
			{
				RdfBean aux = getSpace().get(value);
				if (aux != null)
				{
					result = ListProperties.class.isAssignableFrom(aux.getClass());
				}
				else result = false;
			}
			catch (Exception ex)
			{
				result = false;
			}
			if (result == false) break;
		}
		return result;
	}
	
	
	
	/**
	 * Check the validity of values attached to property <code>csql:properties</code>.
	 * @return A <code>Collection</code>, any violation that may have been detected.
	 */
	@Override
	public Collection<InvalidityReason> getPropertiesInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = getValues(R2bHelper.P_CSQL_PROPERTIES);
		boolean result = true;		
		for (Element value : values)
		{
			Collection<Element> types = getModel().getTypes(value);
			try
			{
				RdfBean aux = getSpace().get(value);
				if (aux != null)
				{
					final Class<?> classArg = aux.getClass();
					if (ListProperties.class.isAssignableFrom(classArg) == false)
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_PROPERTIES, value, ListProperties.class, types));
				}
				else reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_PROPERTIES, value, ListProperties.class, types));
			}
			catch (Exception ex)
			{
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_PROPERTIES, value, ListProperties.class, types));
			}
		}
		return reasons;
	}
	

	/* ******************************************************************** */
	/* ***         			END CODE FOR CSQL:PROPERTIES  ******* */
	/* ******************************************************************** */
	/* ******************************************************************** */
	/* ***          			BEGIN CODE FOR CRE:ISSIMPLE  ****************** */
	/* ******************************************************************** */
	/**
	 * Sets the object value for property <code>cre:isSimple</code>.
	 * @param pIsSimple The object to set.
	 */
	@Override
	public void setIsSimple(final Boolean pIsSimple)
	{
		removeTriples(R2bHelper.P_CRE_IS_SIMPLE);
		getModel().add(newTriple(R2bHelper.P_CRE_IS_SIMPLE, pIsSimple, XSD.BOOLEAN));
	}
	
	
	
	/**
	 * Returns the (unique) object value for property <code>cre:isSimple</code>.<br>
	 * When multiple values exist for this methods, then only one value will be returned (according
	 * to natural order which may be undefined in case of different value types).
	 * @return A <code>Boolean</code>, or <code>null</code> if no value exist.
	 */
	@Override
	public Boolean getIsSimple()
	{
		Element aux = getValue(R2bHelper.P_CRE_IS_SIMPLE);
		return aux == null ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
	}
	
	
	
	/**
	 * Removes all values for property <code>cre:isSimple</code>.
	 */
	@Override
	public void removeIsSimple()
	{
		removeTriples(R2bHelper.P_CRE_IS_SIMPLE);
	}
	
	
	
	/**
	 * Returns <code>true</code> if this property has a value (at least one)
	 * @return A boolean.
	 */
	@Override
	public boolean hasIsSimple()
	{
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_IS_SIMPLE));
	}
	
	
	
	/**
	 * Checks that all values attached to property <code>cre:isSimple</code> are valid.
	 * @return A boolean.
	 */
	@Override
	public boolean isIsSimpleValid()
	{
		final Collection<Element> values = getValues(R2bHelper.P_CRE_IS_SIMPLE);
		boolean result = true;		
		for (Element value : values)
		{
			if (value.isLiteral() == false) result = false;
			else if (value.asLiteral().hasDatatype() == false ||
					XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) == false ||
					getDtMappings().isValid(value.asLiteral()) == false) result = false;
			if (result == false) break;
		}
		return result;
	}
	
	
	
	/**
	 * Check the validity of values attached to property <code>cre:isSimple</code>.
	 * @return A <code>Collection</code>, any violation that may have been detected.
	 */
	@Override
	public Collection<InvalidityReason> getIsSimpleInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = getValues(R2bHelper.P_CRE_IS_SIMPLE);
		boolean result = true;		
		for (Element value : values)
		{
			if (value.isLiteral() == false) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_SIMPLE, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
		    else
		    {
		    	LiteralRangeViolationType type = null;
		        if (value.asLiteral().hasDatatype() == false) type = LiteralRangeViolationType.NO_TYPE;
		        else if (XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) == false) type = LiteralRangeViolationType.WRONG_TYPE;
		        else if (getDtMappings().isValid(value.asLiteral()) == false) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
		        if (type != null) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_SIMPLE, value, XSD.BOOLEAN, type));
		    }
		}
		return reasons;
	}
	

	/* ******************************************************************** */
	/* ***         			END CODE FOR CRE:ISSIMPLE  ******* */
	/* ******************************************************************** */
	/* ******************************************************************** */
	/* ***          			BEGIN CODE FOR CSQL:DATATYPE  ****************** */
	/* ******************************************************************** */
	/**
	 * Sets the object value for property <code>csql:datatype</code>.
	 * @param pDatatype The object to set.
	 */
	@Override
	public void setDatatype(final Datatype pDatatype)
	{
		removeTriples(R2bHelper.P_CSQL_DATATYPE);
		// Stored as a resource reference; validity depends on the space resolving it to a Datatype
		// bean.
		getModel().add(newTriple(R2bHelper.P_CSQL_DATATYPE, pDatatype));
	}
	
	
	
	/**
	 * Returns the (unique) object value for property <code>csql:datatype</code>.<br>
	 * When multiple values exist for this methods, then only one value will be returned (according
	 * to natural order which may be undefined in case of different value types).
	 * @return A <code>Datatype</code>, or <code>null</code> if no value exist.
	 */
	@Override
	public Datatype getDatatype()
	{
		Collection<Datatype>  values = getValues(Datatype.class, R2bHelper.P_CSQL_DATATYPE);
		return values.isEmpty() ? null : values.iterator().next();
	}
	
	
	
	/**
	 * Removes all values for property <code>csql:datatype</code>.
	 */
	@Override
	public void removeDatatype()
	{
		removeTriples(R2bHelper.P_CSQL_DATATYPE);
	}
	
	
	
	/**
	 * Returns <code>true</code> if this property has a value (at least one)
	 * @return A boolean.
	 */
	@Override
	public boolean hasDatatype()
	{
		// Refers to the csql:datatype property of this bean, not to a literal's datatype.
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_DATATYPE));
	}
	
	
	
	/**
	 * Checks that all values attached to property <code>csql:datatype</code> are valid.
	 * @return A boolean.
	 */
	@Override
	public boolean isDatatypeValid()
	{
		final Collection<Element> values = getValues(R2bHelper.P_CSQL_DATATYPE);
		boolean result = true;		
		for (Element value : values)
		{
			try
			{
				RdfBean aux = getSpace().get(value);
				if (aux != null)
				{
					// Accepts any bean whose class is Datatype or a subtype of it.
					result = Datatype.class.isAssignableFrom(aux.getClass());
				}
				else result = false;
			}
			catch (Exception ex)
			{
				result = false;
			}
			if (result == false) break;
		}
		return result;
	}
	
	
	
	/**
	 * Check the validity of values attached to property <code>csql:datatype</code>.
	 * @return A <code>Collection</code>, any violation that may have been detected.
	 */
	@Override
	public Collection<InvalidityReason> getDatatypeInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		final Collection<Element> values = getValues(R2bHelper.P_CSQL_DATATYPE);
		boolean result = true;		
		for (Element value : values)
		{
			Collection<Element> types = getModel().getTypes(value);
			try
			{
				RdfBean aux = getSpace().get(value);
				if (aux != null)
				{
					final Class<?> classArg = aux.getClass();
					if (Datatype.class.isAssignableFrom(classArg) == false)
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_DATATYPE, value, Datatype.class, types));
				}
				else reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_DATATYPE, value, Datatype.class, types));
			}
			catch (Exception ex)
			{
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_DATATYPE, value, Datatype.class, types));
			}
		}
		return reasons;
	}
	

	/* ******************************************************************** */
	/* ***         			END CODE FOR CSQL:DATATYPE  ******* */
	/* ******************************************************************** */

	/**
	 * The list of restricted properties.
	 */
	private static Collection<URIRef> RESTRICTED_PROPERTIES = Arrays.asList(R2bHelper.P_COMMONS_NAME);

	/**
	 * Only commons:name is listed because it is the one property here with a cardinality rule
	 * (exactly one value) checked in isNameValid() and getNameInvalidityReasons().
	 */
	protected Collection<URIRef> getRestrictedProperties() {return ComplexPropertyImpl.RESTRICTED_PROPERTIES;}









	/**
	 * Does this complex represents a valid individual of this type ?
	 * @return A boolean.
	 */
	public boolean isValid()
	{
		// Short-circuits on the first failing property, so later checks never run once one fails;
		// getValidity() instead runs every check and collects all reasons.
		return (
			isPropRuntimeUriRefValid() &&
			isColAliasValid() &&
			isScriptValid() &&
			isTableAliasValid() &&
			isColNameValid() &&
			isIsMNValid() &&
			isMapPropertyValid() &&
			isSimpleColNameValid() &&
			isDatatypeRangeValid() &&
			isNameValid() &&
			isColumnTypeValid() &&
			isPropertiesValid() &&
			isIsSimpleValid() &&
			isDatatypeValid() 
		);
	}
	
	
	
	/**
	 * Finds and reports all violations conducting to an invalid validity.
	 * @return A <code>Validity</code>, which may be valid but never null.
	 */
	public Validity getValidity()
	{
		// Every property's reasons are gathered, even after earlier ones report violations, so the
		// result lists all problems at once rather than the first one found.
		final Validity validity = new Validity();
		for (InvalidityReason reason : getPropRuntimeUriRefInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getColAliasInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getScriptInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getTableAliasInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getColNameInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getIsMNInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getMapPropertyInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getSimpleColNameInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getDatatypeRangeInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getNameInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getColumnTypeInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getPropertiesInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getIsSimpleInvalidityReasons()) validity.addInvalidityReason(reason);
		for (InvalidityReason reason : getDatatypeInvalidityReasons()) validity.addInvalidityReason(reason);
		return validity;
	}
	



	
	/**
	 * Assigns the associated types to this class.
	 */
	static
	{

		// The set excludes owl:Thing on purpose; callers relying on getAssociatedTypes() should
		// not expect it there.
		HashSet<URIRef> aux = new HashSet<URIRef>(Arrays.asList(
			R2bHelper.C_CSQL_COMPLEX_PROPERTY,
			R2bHelper.C_CSQL_SECOND_ARGUMENT,
			R2bHelper.C_CSQL_SORTABLE_PROPERTY,
			R2bHelper.C_CSQL_MODEL_ELEMENT, 
			R2bHelper.C_COMMONS_HAS_NAME, 
			R2bHelper.C_CSQL_PROPERTY
		));
		// Wrapped unmodifiable because the same instance is handed out by getAssociatedTypes() to
		// every bean; a mutable set would let one caller change the types seen by all.
		ASSOCIATED_TYPES = Collections.unmodifiableSet(aux);
		
		// Must be one of the members of ASSOCIATED_TYPES above, so the single type and the full
		// set stay consistent.
		ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_COMPLEX_PROPERTY;

	}
	






}
