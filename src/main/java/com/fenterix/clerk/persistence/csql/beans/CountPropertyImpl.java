/*
 * Wraps one RDF resource as a typed bean. Eleven properties are each stored as triples whose
 * subject is this bean's identity, and they are read and written through the model and bean space
 * that the superclass supplies. Every property gets the same six operations: a setter that deletes
 * the old triples and adds one new triple, a getter that returns one stored value or null, a
 * remover, a presence test, a yes/no range check and a collection of range violations. Literal
 * properties are checked against their XSD datatype. Object properties are checked by resolving
 * each value to a bean in the bean space and testing its Java class. isValid and getValidity
 * combine the eleven checks: the first stops at the first failure and the second gathers every
 * violation.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractCountProperty;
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
 * Declares no instance fields of its own, so every accessor reads and writes triples through
 * getModel() and getIdentity(), and property values live in the model rather than in this object.
 */
public class CountPropertyImpl extends AbstractCountProperty {
	
	// Fixed members
	
	private static final Set<URIRef> ASSOCIATED_TYPES
		= Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(new URIRef[] {
				R2bHelper.C_CSQL_COUNT_PROPERTY
				,R2bHelper.C_CSQL_SECOND_ARGUMENT
				,R2bHelper.C_CSQL_SORTABLE_PROPERTY
				,R2bHelper.C_CSQL_MODEL_ELEMENT
				,R2bHelper.C_CSQL_DERIVED_PROPERTY
				,R2bHelper.C_CSQL_PROPERTY
				})));
	
	/**
	 * The single type returned by getOneAssociatedType; it is also a member of ASSOCIATED_TYPES,
	 * but that set is a HashSet and keeps no order, so this field is the only way to pick the main
	 * type.
	 */
	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_COUNT_PROPERTY;
	
	// Bean code
	
	/**
	 *  Creates a new CountPropertyImpl instance, bound to the given object identity within the given bean space.
	*/
	public CountPropertyImpl( RdfBeanSpace pBeanSpace, Element pIdentity ) {
		// The identity goes to the superclass, and every accessor below uses it as the triple
		// subject through getIdentity().
		super(pBeanSpace, pIdentity);
	}
	
	/**
	 *  Creates a new CountPropertyImpl instance, unbound. 
	*/
	public CountPropertyImpl( RdfBeanSpace pBeanSpace ) {
		// Only the bean space is passed, so which identity the accessors use as subject is left to
		// the superclass.
		super(pBeanSpace);
	}
	
	// Standard methods for all RdfBeans (belonging to model metadata)
	
	/**
	 *  Returns the set of association types for this type of RdfBean.
	 */
	public Set<URIRef> getAssociatedTypes() {
		// Returns the one shared unmodifiable set, so a caller that tries to add or remove a type
		// gets UnsupportedOperationException instead of changing the type list for every instance.
		return ASSOCIATED_TYPES;
	}	
	
	/**
	 *  Returns the main associated type of this type of RdfBean.
	 */
	public URIRef getOneAssociatedType() {
		return ONE_ASSOCIATED_TYPE;	
	}
	
	// operations for property CRE: columnType
	@Override
	public void setColumnType ( final ColumnTypeEnum pColumnType ) {
	    // Existing column-type triples are removed first so that exactly one remains after the
	    // call; without this, earlier values would stay and the getter would return whichever came
	    // first.
	    removeTriples(R2bHelper.P_CRE_COLUMN_TYPE);
	    // No XSD datatype is passed, unlike the string setters, so the value is stored as a link
	    // to the enum bean; the validity checks below resolve it through the bean space.
	    getModel().add(newTriple(R2bHelper.P_CRE_COLUMN_TYPE, pColumnType));
	}
	
	@Override
	public ColumnTypeEnum getColumnType () {
		// The class-typed getValues yields ColumnTypeEnum beans; when several triples exist, only
		// the first in iteration order is returned, and an empty collection yields null.
		Collection<ColumnTypeEnum> aux = getValues(ColumnTypeEnum.class,R2bHelper.P_CRE_COLUMN_TYPE); 
		return aux.isEmpty()?null:aux.iterator().next();
	}
	
	@Override
	public void removeColumnType () {
		removeTriples(R2bHelper.P_CRE_COLUMN_TYPE);
	}
	
	@Override
	public boolean hasColumnType () {
		// Matches any triple with this subject and predicate whatever its object, so it can be
		// true even when the stored value would fail isColumnTypeValid.
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COLUMN_TYPE));
	}
	
	@Override
	public boolean isColumnTypeValid () { 
		// Raw elements are read rather than beans, so values that do not resolve to a
		// ColumnTypeEnum still reach the check below and can be rejected.
		Collection<Element> aux = getValues(R2bHelper.P_CRE_COLUMN_TYPE);
		boolean result = true;
		for (Element item : aux) {
	  		try {
	  			// Each value is looked up in the bean space; a value with no bean (null) and a
	  			// lookup that throws both count as invalid.
	  			RdfBean bean = getSpace().get(item);
	  			if (bean != null) {
	  				result = ColumnTypeEnum.class.isAssignableFrom(bean.getClass());
	  			} else {
	  				result = false;
	  			}
	  		} catch (Exception e) {
	  			result = false;
	  		}
	  		// Stops at the first invalid value; with no values the loop never runs and result
	  		// stays true, so an absent column type counts as valid.
	  		if (!result) {break;}
		}
		return result;	
	}
	
	@Override
	public Collection<InvalidityReason> getColumnTypeInvalidityReasons () {
		// A HashSet, so equal violations collapse into one; 3 is only the initial capacity, not a
		// limit.
		Collection<InvalidityReason> result = new HashSet<InvalidityReason>(3);
		Collection<Element> aux = getValues(R2bHelper.P_CRE_COLUMN_TYPE);
  		Collection<Element> propertyTypes;
		for (Element item : aux) {
			// The value's types are read before the try so that the violation built in the catch
			// block can use them too; they record what the offending value actually is.
			propertyTypes = getModel().getTypes(item);
	  		try {
  				RdfBean bean = getSpace().get(item);
  				if (bean != null) {
  					if (!ColumnTypeEnum.class.isAssignableFrom(bean.getClass())) { 
  			  			result.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, item, ColumnTypeEnum.class, propertyTypes));
  					}
  				} else {
  		  			result.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, item, ColumnTypeEnum.class, propertyTypes));
  				}
	  		} catch (Exception e) {
		  		// Any exception from the lookup is reported as the same range violation as a
		  		// missing bean or a bean of the wrong class.
		  		result.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, item, ColumnTypeEnum.class, propertyTypes));
	  		} 
		}
		return result;	
	}
	// operations for property CRE: colAlias
	@Override
	public void setColAlias ( final String pColAlias ) {
	    removeTriples(R2bHelper.P_CRE_COL_ALIAS);
	    // Stored as a literal typed XSD.STRING, which is the datatype the checks below demand; an
	    // untyped literal would later be reported as NO_TYPE.
	    getModel().add(newTriple(R2bHelper.P_CRE_COL_ALIAS, pColAlias, XSD.STRING));
	}
	
	@Override
	public String getColAlias () {
		Element aux = getValue(R2bHelper.P_CRE_COL_ALIAS);
		// The lexical value is converted to a Java String through the datatype mappings; which
		// value comes back when several exist is decided by getValue.
		return (aux==null)?null:(String)getDtMappings().toJava(aux.asLiteral().getValue(),XSD.STRING);
	}
	
	@Override
	public void removeColAlias () {
		removeTriples(R2bHelper.P_CRE_COL_ALIAS);
	}
	
	@Override
	public boolean hasColAlias () {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COL_ALIAS));
	}
	
	@Override
	public boolean isColAliasValid () { 
		Collection<Element> aux = getValues(R2bHelper.P_CRE_COL_ALIAS);
		boolean result = true;
		for (Element item : aux) {
	  		// A value that is not a literal, such as a resource, fails at once.
	  		if (!item.isLiteral()) { 
  				result = false;
	  		} else {
	  	  		// The three tests run left to right and short-circuit: an untyped literal is never
	  	  		// compared with XSD.STRING, and the mappings only see literals already typed
	  	  		// XSD.STRING.
	  	  		if (!item.asLiteral().hasDatatype() || !XSD.STRING.equals(item.asLiteral().getDatatype()) || !getDtMappings().isValid(item.asLiteral())) {
	  	  			result = false;
	  	  		} 
	  		} 
	  		if (!result) {break;}
		}
		return result;	
	}
	
	@Override
	public Collection<InvalidityReason> getColAliasInvalidityReasons () {
		// Unlike isColAliasValid, this method does not stop at the first bad value; every value is
		// examined and may add one violation.
		Collection<InvalidityReason> result = new HashSet<InvalidityReason>(3);
		Collection<Element> aux = getValues(R2bHelper.P_CRE_COL_ALIAS);
		LiteralRangeViolationType reason;
		for (Element item : aux) {
	  		if (!item.isLiteral()) { 
	  			result.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_ALIAS, item, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
	  		} else {
	  			reason = null;
	  			// Only one reason is recorded per literal, the first that applies. An untyped
	  			// literal gets NO_TYPE even if its text is also malformed, a literal typed
	  			// XSD.BOOLEAN gets WRONG_TYPE, and WRONG_LEXICAL_REPRESENTATION is reached only
	  			// for an XSD.STRING literal that the mappings reject.
	  			if (!item.asLiteral().hasDatatype()) {
	  				reason = LiteralRangeViolationType.NO_TYPE;
	  			} else if (!XSD.STRING.equals(item.asLiteral().getDatatype())) {
	  				reason = LiteralRangeViolationType.WRONG_TYPE;
	  			} else if (!getDtMappings().isValid(item.asLiteral())) {
	  				reason = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
	  			}
	  			// reason stays null for a well-formed string literal, so nothing is added for it.
	  			if (reason != null) {
	  	  			result.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_ALIAS, item, XSD.STRING, reason));
	  			}
	  		} 
		}
		return result;	
	}
	// operations for property CRE: propRuntimeUriRef
	@Override
	public void setPropRuntimeUriRef ( final String pPropRuntimeUriRef ) {
	    // The argument is not checked for null here; it goes straight to newTriple after the old
	    // value is dropped.
	    removeTriples(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
	    getModel().add(newTriple(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF, pPropRuntimeUriRef, XSD.STRING));
	}
	
	@Override
	public String getPropRuntimeUriRef () {
		Element aux = getValue(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
		// XSD.STRING is passed to toJava rather than the literal's own datatype, so the conversion
		// always treats the lexical value as a string.
		return (aux==null)?null:(String)getDtMappings().toJava(aux.asLiteral().getValue(),XSD.STRING);
	}
	
	@Override
	public void removePropRuntimeUriRef () {
		removeTriples(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
	}
	
	@Override
	public boolean hasPropRuntimeUriRef () {
		// Presence is tested on the model alone; the bean space is not consulted, unlike the
		// object-property checks.
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_PROP_RUNTIME_URI_REF));
	}
	
	@Override
	public boolean isPropRuntimeUriRefValid () { 
		Collection<Element> aux = getValues(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
		boolean result = true;
		for (Element item : aux) {
	  		if (!item.isLiteral()) { 
  				result = false;
	  		} else {
	  	  		// A value passes only if all three tests hold, so this method returns true exactly
	  	  		// when getPropRuntimeUriRefInvalidityReasons reports nothing for the property.
	  	  		if (!item.asLiteral().hasDatatype() || !XSD.STRING.equals(item.asLiteral().getDatatype()) || !getDtMappings().isValid(item.asLiteral())) {
	  	  			result = false;
	  	  		} 
	  		} 
	  		if (!result) {break;}
		}
		return result;	
	}
	
	@Override
	public Collection<InvalidityReason> getPropRuntimeUriRefInvalidityReasons () {
		Collection<InvalidityReason> result = new HashSet<InvalidityReason>(3);
		Collection<Element> aux = getValues(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
		LiteralRangeViolationType reason;
		for (Element item : aux) {
	  		if (!item.isLiteral()) { 
	  			// The violation records the offending element and the expected XSD.STRING, so the
	  			// caller can report what was found and what was wanted.
	  			result.add(new LiteralRangeViolation(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF, item, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
	  		} else {
	  			reason = null;
	  			if (!item.asLiteral().hasDatatype()) {
	  				reason = LiteralRangeViolationType.NO_TYPE;
	  			} else if (!XSD.STRING.equals(item.asLiteral().getDatatype())) {
	  				reason = LiteralRangeViolationType.WRONG_TYPE;
	  			} else if (!getDtMappings().isValid(item.asLiteral())) {
	  				reason = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
	  			}
	  			if (reason != null) {
	  	  			result.add(new LiteralRangeViolation(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF, item, XSD.STRING, reason));
	  			}
	  		} 
		}
		// With no stored values the loop does not run and an empty collection is returned.
		return result;	
	}
	// operations for property CRE: tableAlias
	@Override
	public void setTableAlias ( final String pTableAlias ) {
	    // Same replace-then-add order as the other setters, so repeated calls leave one
	    // table-alias triple, not a growing list.
	    removeTriples(R2bHelper.P_CRE_TABLE_ALIAS);
	    getModel().add(newTriple(R2bHelper.P_CRE_TABLE_ALIAS, pTableAlias, XSD.STRING));
	}
	
	@Override
	public String getTableAlias () {
		Element aux = getValue(R2bHelper.P_CRE_TABLE_ALIAS);
		// null means no table-alias triple exists; a present value is always run through the
		// string mapping first.
		return (aux==null)?null:(String)getDtMappings().toJava(aux.asLiteral().getValue(),XSD.STRING);
	}
	
	@Override
	public void removeTableAlias () {
		removeTriples(R2bHelper.P_CRE_TABLE_ALIAS);
	}
	
	@Override
	public boolean hasTableAlias () {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_TABLE_ALIAS));
	}
	
	@Override
	public boolean isTableAliasValid () { 
		Collection<Element> aux = getValues(R2bHelper.P_CRE_TABLE_ALIAS);
		boolean result = true;
		for (Element item : aux) {
	  		if (!item.isLiteral()) { 
  				result = false;
	  		} else {
	  	  		// Datatype equality is tested with XSD.STRING as the receiver, so a literal whose
	  	  		// getDatatype is null cannot cause a NullPointerException here, and hasDatatype
	  	  		// has already excluded that case anyway.
	  	  		if (!item.asLiteral().hasDatatype() || !XSD.STRING.equals(item.asLiteral().getDatatype()) || !getDtMappings().isValid(item.asLiteral())) {
	  	  			result = false;
	  	  		} 
	  		} 
	  		if (!result) {break;}
		}
		return result;	
	}
	
	@Override
	public Collection<InvalidityReason> getTableAliasInvalidityReasons () {
		Collection<InvalidityReason> result = new HashSet<InvalidityReason>(3);
		Collection<Element> aux = getValues(R2bHelper.P_CRE_TABLE_ALIAS);
		LiteralRangeViolationType reason;
		for (Element item : aux) {
	  		if (!item.isLiteral()) { 
	  			result.add(new LiteralRangeViolation(R2bHelper.P_CRE_TABLE_ALIAS, item, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
	  		} else {
	  			reason = null;
	  			// Same precedence as for colAlias: the datatype checks come before the lexical
	  			// check, so a literal never collects more than one reason.
	  			if (!item.asLiteral().hasDatatype()) {
	  				reason = LiteralRangeViolationType.NO_TYPE;
	  			} else if (!XSD.STRING.equals(item.asLiteral().getDatatype())) {
	  				reason = LiteralRangeViolationType.WRONG_TYPE;
	  			} else if (!getDtMappings().isValid(item.asLiteral())) {
	  				reason = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
	  			}
	  			if (reason != null) {
	  	  			result.add(new LiteralRangeViolation(R2bHelper.P_CRE_TABLE_ALIAS, item, XSD.STRING, reason));
	  			}
	  		} 
		}
		return result;	
	}
	// operations for property CRE: colName
	@Override
	public void setColName ( final String pColName ) {
	    // After this call hasColName is true, since one triple with this subject and predicate has
	    // just been added.
	    removeTriples(R2bHelper.P_CRE_COL_NAME);
	    getModel().add(newTriple(R2bHelper.P_CRE_COL_NAME, pColName, XSD.STRING));
	}
	
	@Override
	public String getColName () {
		Element aux = getValue(R2bHelper.P_CRE_COL_NAME);
		// The cast to String assumes the XSD.STRING mapping produces a String; the stored
		// literal's datatype is not checked before conversion.
		return (aux==null)?null:(String)getDtMappings().toJava(aux.asLiteral().getValue(),XSD.STRING);
	}
	
	@Override
	public void removeColName () {
		removeTriples(R2bHelper.P_CRE_COL_NAME);
	}
	
	@Override
	public boolean hasColName () {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COL_NAME));
	}
	
	@Override
	public boolean isColNameValid () { 
		Collection<Element> aux = getValues(R2bHelper.P_CRE_COL_NAME);
		boolean result = true;
		for (Element item : aux) {
	  		if (!item.isLiteral()) { 
  				result = false;
	  		} else {
	  	  		// isColNameValid may be false while getColName still returns a value, since the
	  	  		// getter performs none of these checks.
	  	  		if (!item.asLiteral().hasDatatype() || !XSD.STRING.equals(item.asLiteral().getDatatype()) || !getDtMappings().isValid(item.asLiteral())) {
	  	  			result = false;
	  	  		} 
	  		} 
	  		if (!result) {break;}
		}
		return result;	
	}
	
	@Override
	public Collection<InvalidityReason> getColNameInvalidityReasons () {
		Collection<InvalidityReason> result = new HashSet<InvalidityReason>(3);
		Collection<Element> aux = getValues(R2bHelper.P_CRE_COL_NAME);
		LiteralRangeViolationType reason;
		for (Element item : aux) {
	  		if (!item.isLiteral()) { 
	  			result.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_NAME, item, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
	  		} else {
	  			reason = null;
	  			// Example: a column name stored as a plain untyped literal yields one violation of
	  			// type NO_TYPE, and isColNameValid returns false for it.
	  			if (!item.asLiteral().hasDatatype()) {
	  				reason = LiteralRangeViolationType.NO_TYPE;
	  			} else if (!XSD.STRING.equals(item.asLiteral().getDatatype())) {
	  				reason = LiteralRangeViolationType.WRONG_TYPE;
	  			} else if (!getDtMappings().isValid(item.asLiteral())) {
	  				reason = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
	  			}
	  			if (reason != null) {
	  	  			result.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_NAME, item, XSD.STRING, reason));
	  			}
	  		} 
		}
		return result;	
	}
	// operations for property CRE: isSimple
	@Override
	public void setIsSimple ( final Boolean pIsSimple ) {
	    removeTriples(R2bHelper.P_CRE_IS_SIMPLE);
	    // Stored as a literal typed XSD.BOOLEAN; the checks for this property compare against
	    // XSD.BOOLEAN instead of XSD.STRING.
	    getModel().add(newTriple(R2bHelper.P_CRE_IS_SIMPLE, pIsSimple, XSD.BOOLEAN));
	}
	
	@Override
	public Boolean getIsSimple () {
		Element aux = getValue(R2bHelper.P_CRE_IS_SIMPLE);
		// Returns a boxed Boolean that is null when unset, giving three states; unboxing it
		// straight into a boolean would throw NullPointerException when no value is stored.
		return (aux==null)?null:(Boolean)getDtMappings().toJava(aux.asLiteral().getValue(),XSD.BOOLEAN);
	}
	
	@Override
	public void removeIsSimple () {
		removeTriples(R2bHelper.P_CRE_IS_SIMPLE);
	}
	
	@Override
	public boolean hasIsSimple () {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_IS_SIMPLE));
	}
	
	@Override
	public boolean isIsSimpleValid () { 
		Collection<Element> aux = getValues(R2bHelper.P_CRE_IS_SIMPLE);
		boolean result = true;
		for (Element item : aux) {
	  		if (!item.isLiteral()) { 
  				result = false;
	  		} else {
	  	  		// A string literal such as "true" typed XSD.STRING fails here because the datatype
	  	  		// must be XSD.BOOLEAN; whether the lexical form is acceptable is decided by the
	  	  		// datatype mappings.
	  	  		if (!item.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(item.asLiteral().getDatatype()) || !getDtMappings().isValid(item.asLiteral())) {
	  	  			result = false;
	  	  		} 
	  		} 
	  		if (!result) {break;}
		}
		return result;	
	}
	
	@Override
	public Collection<InvalidityReason> getIsSimpleInvalidityReasons () {
		Collection<InvalidityReason> result = new HashSet<InvalidityReason>(3);
		Collection<Element> aux = getValues(R2bHelper.P_CRE_IS_SIMPLE);
		LiteralRangeViolationType reason;
		for (Element item : aux) {
	  		if (!item.isLiteral()) { 
	  			result.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_SIMPLE, item, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
	  		} else {
	  			reason = null;
	  			// Example: "yes" typed XSD.BOOLEAN passes the first two tests and is reported as
	  			// WRONG_LEXICAL_REPRESENTATION only if the mappings reject that text.
	  			if (!item.asLiteral().hasDatatype()) {
	  				reason = LiteralRangeViolationType.NO_TYPE;
	  			} else if (!XSD.BOOLEAN.equals(item.asLiteral().getDatatype())) {
	  				reason = LiteralRangeViolationType.WRONG_TYPE;
	  			} else if (!getDtMappings().isValid(item.asLiteral())) {
	  				reason = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
	  			}
	  			if (reason != null) {
	  	  			result.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_SIMPLE, item, XSD.BOOLEAN, reason));
	  			}
	  		} 
		}
		return result;	
	}
	// operations for property CRE: isMN
	@Override
	public void setIsMN ( final Boolean pIsMN ) {
	    removeTriples(R2bHelper.P_CRE_IS_MN);
	    // The same boolean storage as isSimple, but under a predicate of its own, so the two flags
	    // are set and removed independently.
	    getModel().add(newTriple(R2bHelper.P_CRE_IS_MN, pIsMN, XSD.BOOLEAN));
	}
	
	@Override
	public Boolean getIsMN () {
		Element aux = getValue(R2bHelper.P_CRE_IS_MN);
		// The conversion uses XSD.BOOLEAN, and the result is cast to Boolean; null when the flag
		// is unset.
		return (aux==null)?null:(Boolean)getDtMappings().toJava(aux.asLiteral().getValue(),XSD.BOOLEAN);
	}
	
	@Override
	public void removeIsMN () {
		removeTriples(R2bHelper.P_CRE_IS_MN);
	}
	
	@Override
	public boolean hasIsMN () {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_IS_MN));
	}
	
	@Override
	public boolean isIsMNValid () { 
		Collection<Element> aux = getValues(R2bHelper.P_CRE_IS_MN);
		boolean result = true;
		for (Element item : aux) {
	  		if (!item.isLiteral()) { 
  				result = false;
	  		} else {
	  	  		// Stops at the first bad value, like the other checks; an unset flag is valid.
	  	  		if (!item.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(item.asLiteral().getDatatype()) || !getDtMappings().isValid(item.asLiteral())) {
	  	  			result = false;
	  	  		} 
	  		} 
	  		if (!result) {break;}
		}
		return result;	
	}
	
	@Override
	public Collection<InvalidityReason> getIsMNInvalidityReasons () {
		Collection<InvalidityReason> result = new HashSet<InvalidityReason>(3);
		Collection<Element> aux = getValues(R2bHelper.P_CRE_IS_MN);
		LiteralRangeViolationType reason;
		for (Element item : aux) {
	  		if (!item.isLiteral()) { 
	  			result.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_MN, item, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
	  		} else {
	  			reason = null;
	  			// Every stored value is judged on its own, so two malformed flags give two
	  			// separate violations unless they are equal.
	  			if (!item.asLiteral().hasDatatype()) {
	  				reason = LiteralRangeViolationType.NO_TYPE;
	  			} else if (!XSD.BOOLEAN.equals(item.asLiteral().getDatatype())) {
	  				reason = LiteralRangeViolationType.WRONG_TYPE;
	  			} else if (!getDtMappings().isValid(item.asLiteral())) {
	  				reason = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
	  			}
	  			if (reason != null) {
	  	  			result.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_MN, item, XSD.BOOLEAN, reason));
	  			}
	  		} 
		}
		return result;	
	}
	// operations for property CRE: mapProperty
	@Override
	public void setMapProperty ( final com.fenterix.clerk.persistence.map.impl.Property pMapProperty ) {
	    // Replaces any earlier link; the new object is the map.impl Property type, written fully
	    // qualified throughout this section.
	    removeTriples(R2bHelper.P_CRE_MAP_PROPERTY);
	    getModel().add(newTriple(R2bHelper.P_CRE_MAP_PROPERTY, pMapProperty));
	}
	
	@Override
	public com.fenterix.clerk.persistence.map.impl.Property getMapProperty () {
		// Class-typed lookup through getValues; null when there is no linked property, otherwise
		// the first in iteration order.
		Collection<com.fenterix.clerk.persistence.map.impl.Property> aux = getValues(com.fenterix.clerk.persistence.map.impl.Property.class,R2bHelper.P_CRE_MAP_PROPERTY); 
		return aux.isEmpty()?null:aux.iterator().next();
	}
	
	@Override
	public void removeMapProperty () {
		removeTriples(R2bHelper.P_CRE_MAP_PROPERTY);
	}
	
	@Override
	public boolean hasMapProperty () {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_MAP_PROPERTY));
	}
	
	@Override
	public boolean isMapPropertyValid () { 
		Collection<Element> aux = getValues(R2bHelper.P_CRE_MAP_PROPERTY);
		boolean result = true;
		for (Element item : aux) {
	  		try {
	  			RdfBean bean = getSpace().get(item);
	  			if (bean != null) {
	  				// Valid only when the bean found for the value is a map.impl Property or a
	  				// subclass; a bean of any other class in the space fails.
	  				result = com.fenterix.clerk.persistence.map.impl.Property.class.isAssignableFrom(bean.getClass());
	  			} else {
	  				result = false;
	  			}
	  		} catch (Exception e) {
	  			result = false;
	  		}
	  		if (!result) {break;}
		}
		return result;	
	}
	
	@Override
	public Collection<InvalidityReason> getMapPropertyInvalidityReasons () {
		Collection<InvalidityReason> result = new HashSet<InvalidityReason>(3);
		Collection<Element> aux = getValues(R2bHelper.P_CRE_MAP_PROPERTY);
  		Collection<Element> propertyTypes;
		for (Element item : aux) {
			// Types are taken from the model, not the bean, so they can still be reported when the
			// space has no bean for the value.
			propertyTypes = getModel().getTypes(item);
	  		try {
  				RdfBean bean = getSpace().get(item);
  				if (bean != null) {
  					if (!com.fenterix.clerk.persistence.map.impl.Property.class.isAssignableFrom(bean.getClass())) { 
  			  			result.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_PROPERTY, item, com.fenterix.clerk.persistence.map.impl.Property.class, propertyTypes));
  					}
  				} else {
  		  			result.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_PROPERTY, item, com.fenterix.clerk.persistence.map.impl.Property.class, propertyTypes));
  				}
	  		} catch (Exception e) {
		  		// A failing lookup is folded into the same range violation as a wrong class, so
		  		// callers cannot tell the two causes apart from the reason alone.
		  		result.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_PROPERTY, item, com.fenterix.clerk.persistence.map.impl.Property.class, propertyTypes));
	  		} 
		}
		return result;	
	}
	// operations for property CSQL: modelProperty
	@Override
	public void setModelProperty ( final ModelProperty pModelProperty ) {
	    // modelProperty uses the CSQL predicate rather than a CRE one, but it is handled exactly
	    // like the other object properties.
	    removeTriples(R2bHelper.P_CSQL_MODEL_PROPERTY);
	    getModel().add(newTriple(R2bHelper.P_CSQL_MODEL_PROPERTY, pModelProperty));
	}
	
	@Override
	public ModelProperty getModelProperty () {
		// Returns the first ModelProperty bean found for the predicate, or null when there is
		// none.
		Collection<ModelProperty> aux = getValues(ModelProperty.class,R2bHelper.P_CSQL_MODEL_PROPERTY); 
		return aux.isEmpty()?null:aux.iterator().next();
	}
	
	@Override
	public void removeModelProperty () {
		removeTriples(R2bHelper.P_CSQL_MODEL_PROPERTY);
	}
	
	@Override
	public boolean hasModelProperty () {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_MODEL_PROPERTY));
	}
	
	@Override
	public boolean isModelPropertyValid () { 
		Collection<Element> aux = getValues(R2bHelper.P_CSQL_MODEL_PROPERTY);
		boolean result = true;
		for (Element item : aux) {
	  		try {
	  			RdfBean bean = getSpace().get(item);
	  			if (bean != null) {
	  				// isAssignableFrom accepts ModelProperty and any subclass of it as the bean's
	  				// class.
	  				result = ModelProperty.class.isAssignableFrom(bean.getClass());
	  			} else {
	  				result = false;
	  			}
	  		} catch (Exception e) {
	  			result = false;
	  		}
	  		if (!result) {break;}
		}
		return result;	
	}
	
	@Override
	public Collection<InvalidityReason> getModelPropertyInvalidityReasons () {
		Collection<InvalidityReason> result = new HashSet<InvalidityReason>(3);
		Collection<Element> aux = getValues(R2bHelper.P_CSQL_MODEL_PROPERTY);
  		Collection<Element> propertyTypes;
		for (Element item : aux) {
			// Each value's types are read once per loop pass, before the lookup that may throw.
			propertyTypes = getModel().getTypes(item);
	  		try {
  				RdfBean bean = getSpace().get(item);
  				if (bean != null) {
  					if (!ModelProperty.class.isAssignableFrom(bean.getClass())) { 
  			  			result.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_MODEL_PROPERTY, item, ModelProperty.class, propertyTypes));
  					}
  				} else {
  		  			result.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_MODEL_PROPERTY, item, ModelProperty.class, propertyTypes));
  				}
	  		} catch (Exception e) {
		  		result.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_MODEL_PROPERTY, item, ModelProperty.class, propertyTypes));
	  		} 
		}
		return result;	
	}
	// operations for property CRE: simpleColName
	@Override
	public void setSimpleColName ( final String pSimpleColName ) {
	    // Same replace-then-add sequence; the old simple column name is gone before the new
	    // literal is added.
	    removeTriples(R2bHelper.P_CRE_SIMPLE_COL_NAME);
	    getModel().add(newTriple(R2bHelper.P_CRE_SIMPLE_COL_NAME, pSimpleColName, XSD.STRING));
	}
	
	@Override
	public String getSimpleColName () {
		Element aux = getValue(R2bHelper.P_CRE_SIMPLE_COL_NAME);
		// null when absent; otherwise the XSD.STRING mapping of the stored lexical value.
		return (aux==null)?null:(String)getDtMappings().toJava(aux.asLiteral().getValue(),XSD.STRING);
	}
	
	@Override
	public void removeSimpleColName () {
		removeTriples(R2bHelper.P_CRE_SIMPLE_COL_NAME);
	}
	
	@Override
	public boolean hasSimpleColName () {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_SIMPLE_COL_NAME));
	}
	
	@Override
	public boolean isSimpleColNameValid () { 
		Collection<Element> aux = getValues(R2bHelper.P_CRE_SIMPLE_COL_NAME);
		boolean result = true;
		for (Element item : aux) {
	  		if (!item.isLiteral()) { 
  				result = false;
	  		} else {
	  	  		// A value that is not a literal fails at the first test and never reaches the
	  	  		// datatype tests.
	  	  		if (!item.asLiteral().hasDatatype() || !XSD.STRING.equals(item.asLiteral().getDatatype()) || !getDtMappings().isValid(item.asLiteral())) {
	  	  			result = false;
	  	  		} 
	  		} 
	  		if (!result) {break;}
		}
		return result;	
	}
	
	@Override
	public Collection<InvalidityReason> getSimpleColNameInvalidityReasons () {
		Collection<InvalidityReason> result = new HashSet<InvalidityReason>(3);
		Collection<Element> aux = getValues(R2bHelper.P_CRE_SIMPLE_COL_NAME);
		LiteralRangeViolationType reason;
		for (Element item : aux) {
	  		if (!item.isLiteral()) { 
	  			result.add(new LiteralRangeViolation(R2bHelper.P_CRE_SIMPLE_COL_NAME, item, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
	  		} else {
	  			reason = null;
	  			// NO_TYPE has priority over WRONG_TYPE and WRONG_LEXICAL_REPRESENTATION, as for
	  			// the other string properties.
	  			if (!item.asLiteral().hasDatatype()) {
	  				reason = LiteralRangeViolationType.NO_TYPE;
	  			} else if (!XSD.STRING.equals(item.asLiteral().getDatatype())) {
	  				reason = LiteralRangeViolationType.WRONG_TYPE;
	  			} else if (!getDtMappings().isValid(item.asLiteral())) {
	  				reason = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
	  			}
	  			if (reason != null) {
	  	  			result.add(new LiteralRangeViolation(R2bHelper.P_CRE_SIMPLE_COL_NAME, item, XSD.STRING, reason));
	  			}
	  		} 
		}
		return result;	
	}
	// operations for property CRE: datatypeRange
	@Override
	public void setDatatypeRange ( final String pDatatypeRange ) {
	    // The range is kept as an XSD.STRING literal, so it is handled like any other string
	    // property, not as a link to a datatype resource.
	    removeTriples(R2bHelper.P_CRE_DATATYPE_RANGE);
	    getModel().add(newTriple(R2bHelper.P_CRE_DATATYPE_RANGE, pDatatypeRange, XSD.STRING));
	}
	
	@Override
	public String getDatatypeRange () {
		Element aux = getValue(R2bHelper.P_CRE_DATATYPE_RANGE);
		// The converted string is returned as stored; no interpretation of it as a datatype
		// happens here.
		return (aux==null)?null:(String)getDtMappings().toJava(aux.asLiteral().getValue(),XSD.STRING);
	}
	
	@Override
	public void removeDatatypeRange () {
		removeTriples(R2bHelper.P_CRE_DATATYPE_RANGE);
	}
	
	@Override
	public boolean hasDatatypeRange () {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_DATATYPE_RANGE));
	}
	
	@Override
	public boolean isDatatypeRangeValid () { 
		Collection<Element> aux = getValues(R2bHelper.P_CRE_DATATYPE_RANGE);
		boolean result = true;
		for (Element item : aux) {
	  		if (!item.isLiteral()) { 
  				result = false;
	  		} else {
	  	  		// Passes for any well-formed XSD.STRING literal; the content of the string is not
	  	  		// checked against known datatypes.
	  	  		if (!item.asLiteral().hasDatatype() || !XSD.STRING.equals(item.asLiteral().getDatatype()) || !getDtMappings().isValid(item.asLiteral())) {
	  	  			result = false;
	  	  		} 
	  		} 
	  		if (!result) {break;}
		}
		return result;	
	}
	
	@Override
	public Collection<InvalidityReason> getDatatypeRangeInvalidityReasons () {
		Collection<InvalidityReason> result = new HashSet<InvalidityReason>(3);
		Collection<Element> aux = getValues(R2bHelper.P_CRE_DATATYPE_RANGE);
		LiteralRangeViolationType reason;
		for (Element item : aux) {
	  		if (!item.isLiteral()) { 
	  			result.add(new LiteralRangeViolation(R2bHelper.P_CRE_DATATYPE_RANGE, item, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
	  		} else {
	  			reason = null;
	  			// One reason at most per literal; an empty collection from this method means every
	  			// stored range value is a valid string literal.
	  			if (!item.asLiteral().hasDatatype()) {
	  				reason = LiteralRangeViolationType.NO_TYPE;
	  			} else if (!XSD.STRING.equals(item.asLiteral().getDatatype())) {
	  				reason = LiteralRangeViolationType.WRONG_TYPE;
	  			} else if (!getDtMappings().isValid(item.asLiteral())) {
	  				reason = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
	  			}
	  			if (reason != null) {
	  	  			result.add(new LiteralRangeViolation(R2bHelper.P_CRE_DATATYPE_RANGE, item, XSD.STRING, reason));
	  			}
	  		} 
		}
		return result;	
	}
	
//*****************************************************************************************************************************
//****************************************    definition of RdfBean property restriction violations retrieval method

	
	protected Collection<URIRef> getRestrictedProperties () {
		// No property carries an extra restriction for this bean, so an immutable empty set is
		// returned.
		return Collections.emptySet();
	}
	
	public boolean isValid () {
		// The && chain short-circuits left to right: if the column type is invalid, none of the
		// later ten checks run. A bean with no properties at all is valid, since each check is
		// true on no values.
		return (isColumnTypeValid() && isColAliasValid() && isPropRuntimeUriRefValid() && isTableAliasValid() && isColNameValid() && isIsSimpleValid() && isIsMNValid() && isMapPropertyValid() && isModelPropertyValid() && isSimpleColNameValid() && isDatatypeRangeValid());
	}
	
	public Validity getValidity () {
		// Unlike isValid, every property's violations are collected, in the order listed; a bad
		// colAlias and a bad isMN both end up in the same Validity.
		final Validity result = new Validity ();
		for (InvalidityReason reason : getColumnTypeInvalidityReasons() ) { result.addInvalidityReason(reason); }
		for (InvalidityReason reason : getColAliasInvalidityReasons() ) { result.addInvalidityReason(reason); }
		for (InvalidityReason reason : getPropRuntimeUriRefInvalidityReasons() ) { result.addInvalidityReason(reason); }
		for (InvalidityReason reason : getTableAliasInvalidityReasons() ) { result.addInvalidityReason(reason); }
		for (InvalidityReason reason : getColNameInvalidityReasons() ) { result.addInvalidityReason(reason); }
		for (InvalidityReason reason : getIsSimpleInvalidityReasons() ) { result.addInvalidityReason(reason); }
		for (InvalidityReason reason : getIsMNInvalidityReasons() ) { result.addInvalidityReason(reason); }
		for (InvalidityReason reason : getMapPropertyInvalidityReasons() ) { result.addInvalidityReason(reason); }
		for (InvalidityReason reason : getModelPropertyInvalidityReasons() ) { result.addInvalidityReason(reason); }
		for (InvalidityReason reason : getSimpleColNameInvalidityReasons() ) { result.addInvalidityReason(reason); }
		for (InvalidityReason reason : getDatatypeRangeInvalidityReasons() ) { result.addInvalidityReason(reason); }
		// When no property reported a violation, the Validity has no invalidity reasons added.
		return result;
	}
	
}
