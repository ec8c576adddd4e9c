/*
 * Stores the fields of one max-property bean as RDF triples whose subject is the bean's identity,
 * using the model and bean space inherited from the abstract superclass. Each field has the same
 * set of methods: a setter that removes the triples for its predicate before adding one, a getter
 * that returns the first stored value or null, a remover, a presence test, a validity test and a
 * method that lists invalidity reasons. String and boolean fields are typed literals checked
 * against their XSD datatype. Column type, map property and model property point at other beans
 * resolved through the space. isValid combines the field checks and stops at the first failure,
 * while getValidity gathers the reasons from every field.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractMaxProperty;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.tools.r2b.AllValuesFromViolation;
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
 * Each field is read and written straight from the shared model on every call, with no Java-side
 * copy. A value written by another bean or by a direct model edit is therefore seen by the next
 * getter or validity check.
 */
public class MaxPropertyImpl extends AbstractMaxProperty {

	/**
	 * The six class URIs this bean answers to: its own max-property class plus five more general
	 * classes. Wrapping the set as unmodifiable lets the single shared instance be returned to
	 * callers without copying.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(R2bHelper.C_CSQL_MAX_PROPERTY,R2bHelper.C_CSQL_SECOND_ARGUMENT,R2bHelper.C_CSQL_SORTABLE_PROPERTY,R2bHelper.C_CSQL_MODEL_ELEMENT,R2bHelper.C_CSQL_DERIVED_PROPERTY,R2bHelper.C_CSQL_PROPERTY)));
	/**
	 * The single class URI reported when only one type is wanted; it is also a member of
	 * ASSOCIATED_TYPES.
	 */
	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_MAX_PROPERTY;

	/**
	 * Binds the bean to an existing identity element in the given space, so the getters read
	 * whatever triples that identity already has.
	 */
	public MaxPropertyImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	/**
	 * Leaves the choice of identity to the superclass constructor.
	 */
	public MaxPropertyImpl(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	public Set<URIRef> getAssociatedTypes() {
		return ASSOCIATED_TYPES;
	}

	public URIRef getOneAssociatedType() {
		return ONE_ASSOCIATED_TYPE;
	}


	/**
	 * Replace semantics: any number of stored column-type values, for example two, are removed
	 * first, so exactly one triple remains afterwards. The value is added as a bean reference, not
	 * as a literal.
	 */
	public void setColumnType(ColumnTypeEnum pColumnType) {
		removeTriples(R2bHelper.P_CRE_COLUMN_TYPE);
		getModel().add(newTriple(R2bHelper.P_CRE_COLUMN_TYPE,pColumnType));
	}
				
	/**
	 * The values come back already typed as ColumnTypeEnum. If more than one is stored, the result
	 * is whichever the collection's iterator yields first.
	 */
	public ColumnTypeEnum getColumnType() {
		Collection<ColumnTypeEnum> values = getValues(ColumnTypeEnum.class, R2bHelper.P_CRE_COLUMN_TYPE);
		return values.isEmpty()?null:values.iterator().next();
	}
	
	public void removeColumnType() {
		removeTriples(R2bHelper.P_CRE_COLUMN_TYPE);	}

	/**
	 * Matches any object under this predicate, so it returns true even when the stored value would
	 * fail isColumnTypeValid.
	 */
	public boolean hasColumnType() {
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_CRE_COLUMN_TYPE));
	}

	/**
	 * Each stored value must resolve in the bean space to a bean whose class is ColumnTypeEnum or
	 * a subtype. With no values the loop does not run and the result is true.
	 */
	public boolean isColumnTypeValid() {
		Collection<Element> values = getValues(R2bHelper.P_CRE_COLUMN_TYPE);
		boolean result = true;
		for(Element value : values) {
			try {
			  RdfBean aux = getSpace().get(value);
			  if(aux!=null) {
					// The result is overwritten on every pass, so the break below is what keeps a
					// false from being replaced by a later true.
					result = ColumnTypeEnum.class.isAssignableFrom(aux.getClass());
			  } else {
					result = false;
			  }
			} catch(Exception ex) {
			  result = false;
			}
			if(!result) 
			  break;
		}			
		return result;
	}

	/**
	 * Unlike isColumnTypeValid, this does not stop early: every failing value adds its own
	 * ObjectPropertyRangeViolation. An unresolved value, a bean of the wrong class and a lookup
	 * exception all produce the same kind of reason.
	 */
	public Collection<InvalidityReason> getColumnTypeInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_COLUMN_TYPE);
		boolean result = true;
		for(Element value : values) {
			// The value's rdf types are read before the try block and carried into the reason. An
			// exception thrown by getTypes therefore leaves this method instead of becoming a
			// reason.
			Collection<Element> types = getModel().getTypes(value);
			try {
			  RdfBean aux = getSpace().get(value);
			  if(aux!=null) {
				if(!ColumnTypeEnum.class.isAssignableFrom(aux.getClass())) 
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE,value,ColumnTypeEnum.class,types));
			  } else {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE,value,ColumnTypeEnum.class,types));
			  }
			} catch(Exception ex) {
			  reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE,value,ColumnTypeEnum.class,types));
			}
		}			
		return reasons;
	}


	/**
	 * Stored as a literal typed XSD.STRING, which is the exact datatype that isColAliasValid later
	 * requires.
	 */
	public void setColAlias(String pColAlias) {
		removeTriples(R2bHelper.P_CRE_COL_ALIAS);
		getModel().add(newTriple(R2bHelper.P_CRE_COL_ALIAS,pColAlias,XSD.STRING));
	}
				
	/**
	 * Reads a single value and converts its lexical form to a Java String through the datatype
	 * mappings. It returns null only when no triple is present.
	 */
	public String getColAlias() {
			Element aux = getValue(R2bHelper.P_CRE_COL_ALIAS);
			return aux==null?null:(String)getDtMappings().toJava(aux.asLiteral().getValue(),XSD.STRING);	}
	public void removeColAlias() {
		removeTriples(R2bHelper.P_CRE_COL_ALIAS);	}

	public boolean hasColAlias() {
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_CRE_COL_ALIAS));
	}

	/**
	 * A value passes only if it is a literal, carries a datatype, that datatype equals XSD.STRING,
	 * and the mappings accept its lexical form. The first value that fails ends the loop.
	 */
	public boolean isColAliasValid() {
		Collection<Element> values = getValues(R2bHelper.P_CRE_COL_ALIAS);
		boolean result = true;
		for(Element value : values) {
			if (!value.isLiteral())
				result = false;
			else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if (!result)
				break;
		}
		return result;
	}

	/**
	 * The if/else cascade below records one reason per bad value, namely the first check it fails.
	 * For example, a plain literal "a" with no datatype yields NO_TYPE, and the datatype check is
	 * not reached.
	 */
	public Collection<InvalidityReason> getColAliasInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_COL_ALIAS);
		boolean result= true;
		for(Element value : values) {
			// The continue is needed because the checks that follow call asLiteral on the value.
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_ALIAS,value,XSD.STRING,LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			// A null type at the end means the value passed every check and adds no reason.
			LiteralRangeViolationType type = null;
			if (!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if (!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;		
			if(type!=null) 
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_ALIAS,value,XSD.STRING,type));
		}
		return reasons;
	}


	/**
	 * The URI reference is stored as an xsd:string literal rather than as a resource node.
	 * Validation therefore treats it like any other string field.
	 */
	public void setPropRuntimeUriRef(String pPropRuntimeUriRef) {
		removeTriples(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
		getModel().add(newTriple(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF,pPropRuntimeUriRef,XSD.STRING));
	}
				
	/**
	 * Like the other string getters, it returns the converted lexical form of one value, or null
	 * when the predicate is absent.
	 */
	public String getPropRuntimeUriRef() {
			Element aux = getValue(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
			return aux==null?null:(String)getDtMappings().toJava(aux.asLiteral().getValue(),XSD.STRING);	}
	public void removePropRuntimeUriRef() {
		removeTriples(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);	}

	public boolean hasPropRuntimeUriRef() {
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_CRE_PROP_RUNTIME_URI_REF));
	}

	/**
	 * For example, a value that is a resource node rather than a literal fails the first test, and
	 * the loop breaks there.
	 */
	public boolean isPropRuntimeUriRefValid() {
		Collection<Element> values = getValues(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
		boolean result = true;
		for(Element value : values) {
			if (!value.isLiteral())
				result = false;
			else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if (!result)
				break;
		}
		return result;
	}

	/**
	 * For example, a literal typed xsd:boolean stored under this predicate has a datatype, but not
	 * XSD.STRING, so it yields WRONG_TYPE.
	 */
	public Collection<InvalidityReason> getPropRuntimeUriRefInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
		boolean result= true;
		for(Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF,value,XSD.STRING,LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if (!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if (!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;		
			if(type!=null) 
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF,value,XSD.STRING,type));
		}
		return reasons;
	}


	/**
	 * Replaces any existing table alias with one xsd:string literal.
	 */
	public void setTableAlias(String pTableAlias) {
		removeTriples(R2bHelper.P_CRE_TABLE_ALIAS);
		getModel().add(newTriple(R2bHelper.P_CRE_TABLE_ALIAS,pTableAlias,XSD.STRING));
	}
				
	public String getTableAlias() {
			Element aux = getValue(R2bHelper.P_CRE_TABLE_ALIAS);
			return aux==null?null:(String)getDtMappings().toJava(aux.asLiteral().getValue(),XSD.STRING);	}
	public void removeTableAlias() {
		removeTriples(R2bHelper.P_CRE_TABLE_ALIAS);	}

	public boolean hasTableAlias() {
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_CRE_TABLE_ALIAS));
	}

	/**
	 * This follows the same literal rule as isColAliasValid, applied to the table-alias predicate.
	 */
	public boolean isTableAliasValid() {
		Collection<Element> values = getValues(R2bHelper.P_CRE_TABLE_ALIAS);
		boolean result = true;
		for(Element value : values) {
			if (!value.isLiteral())
				result = false;
			else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if (!result)
				break;
		}
		return result;
	}

	/**
	 * Returns an empty collection both when no value is stored and when every stored value passes.
	 */
	public Collection<InvalidityReason> getTableAliasInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_TABLE_ALIAS);
		boolean result= true;
		for(Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_TABLE_ALIAS,value,XSD.STRING,LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if (!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if (!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;		
			if(type!=null) 
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_TABLE_ALIAS,value,XSD.STRING,type));
		}
		return reasons;
	}


	/**
	 * Replaces any existing column name with one xsd:string literal.
	 */
	public void setColName(String pColName) {
		removeTriples(R2bHelper.P_CRE_COL_NAME);
		getModel().add(newTriple(R2bHelper.P_CRE_COL_NAME,pColName,XSD.STRING));
	}
				
	public String getColName() {
			Element aux = getValue(R2bHelper.P_CRE_COL_NAME);
			return aux==null?null:(String)getDtMappings().toJava(aux.asLiteral().getValue(),XSD.STRING);	}
	public void removeColName() {
		removeTriples(R2bHelper.P_CRE_COL_NAME);	}

	public boolean hasColName() {
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_CRE_COL_NAME));
	}

	/**
	 * An empty collection of values leaves the result true, so an unset column name counts as
	 * valid.
	 */
	public boolean isColNameValid() {
		Collection<Element> values = getValues(R2bHelper.P_CRE_COL_NAME);
		boolean result = true;
		for(Element value : values) {
			if (!value.isLiteral())
				result = false;
			else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if (!result)
				break;
		}
		return result;
	}

	/**
	 * Values that are not literals are reported as NOT_A_LITERAL and skip the datatype checks.
	 */
	public Collection<InvalidityReason> getColNameInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_COL_NAME);
		boolean result= true;
		for(Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_NAME,value,XSD.STRING,LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if (!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if (!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;		
			if(type!=null) 
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_NAME,value,XSD.STRING,type));
		}
		return reasons;
	}


	/**
	 * Stored as a literal typed XSD.BOOLEAN. Validity therefore requires that exact datatype, not
	 * XSD.STRING.
	 */
	public void setIsSimple(Boolean pIsSimple) {
		removeTriples(R2bHelper.P_CRE_IS_SIMPLE);
		getModel().add(newTriple(R2bHelper.P_CRE_IS_SIMPLE,pIsSimple,XSD.BOOLEAN));
	}
				
	/**
	 * The result is a Boolean object: null means no triple is stored, which callers must treat
	 * differently from false.
	 */
	public Boolean getIsSimple() {
			Element aux = getValue(R2bHelper.P_CRE_IS_SIMPLE);
			return aux==null?null:(Boolean)getDtMappings().toJava(aux.asLiteral().getValue(),XSD.BOOLEAN);	}
	public void removeIsSimple() {
		removeTriples(R2bHelper.P_CRE_IS_SIMPLE);	}

	public boolean hasIsSimple() {
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_CRE_IS_SIMPLE));
	}

	/**
	 * For example, a literal "true" typed xsd:string fails here because its datatype is not
	 * XSD.BOOLEAN, even though its text would convert.
	 */
	public boolean isIsSimpleValid() {
		Collection<Element> values = getValues(R2bHelper.P_CRE_IS_SIMPLE);
		boolean result = true;
		for(Element value : values) {
			if (!value.isLiteral())
				result = false;
			else if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if (!result)
				break;
		}
		return result;
	}

	/**
	 * Reasons are built against XSD.BOOLEAN, so a string-typed literal reports WRONG_TYPE. A
	 * boolean-typed literal whose form the mappings reject reports WRONG_LEXICAL_REPRESENTATION.
	 */
	public Collection<InvalidityReason> getIsSimpleInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_IS_SIMPLE);
		boolean result= true;
		for(Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_SIMPLE,value,XSD.BOOLEAN,LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if (!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if (!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;		
			if(type!=null) 
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_SIMPLE,value,XSD.BOOLEAN,type));
		}
		return reasons;
	}


	/**
	 * Replaces any existing value with one xsd:boolean literal.
	 */
	public void setIsMN(Boolean pIsMN) {
		removeTriples(R2bHelper.P_CRE_IS_MN);
		getModel().add(newTriple(R2bHelper.P_CRE_IS_MN,pIsMN,XSD.BOOLEAN));
	}
				
	public Boolean getIsMN() {
			Element aux = getValue(R2bHelper.P_CRE_IS_MN);
			return aux==null?null:(Boolean)getDtMappings().toJava(aux.asLiteral().getValue(),XSD.BOOLEAN);	}
	public void removeIsMN() {
		removeTriples(R2bHelper.P_CRE_IS_MN);	}

	public boolean hasIsMN() {
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_CRE_IS_MN));
	}

	/**
	 * This uses the same boolean rule as isIsSimpleValid, applied to the IsMN predicate.
	 */
	public boolean isIsMNValid() {
		Collection<Element> values = getValues(R2bHelper.P_CRE_IS_MN);
		boolean result = true;
		for(Element value : values) {
			if (!value.isLiteral())
				result = false;
			else if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if (!result)
				break;
		}
		return result;
	}

	/**
	 * Every failing value contributes one reason; there is no early exit.
	 */
	public Collection<InvalidityReason> getIsMNInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_IS_MN);
		boolean result= true;
		for(Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_MN,value,XSD.BOOLEAN,LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if (!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if (!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;		
			if(type!=null) 
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_MN,value,XSD.BOOLEAN,type));
		}
		return reasons;
	}


	/**
	 * Links this bean to a Property bean from the map layer. The reference replaces any earlier
	 * link.
	 */
	public void setMapProperty(com.fenterix.clerk.persistence.map.impl.Property pMapProperty) {
		removeTriples(R2bHelper.P_CRE_MAP_PROPERTY);
		getModel().add(newTriple(R2bHelper.P_CRE_MAP_PROPERTY,pMapProperty));
	}
				
	/**
	 * Returns the first linked map-layer Property, or null when there is none.
	 */
	public com.fenterix.clerk.persistence.map.impl.Property getMapProperty() {
		Collection<com.fenterix.clerk.persistence.map.impl.Property> values = getValues(com.fenterix.clerk.persistence.map.impl.Property.class, R2bHelper.P_CRE_MAP_PROPERTY);
		return values.isEmpty()?null:values.iterator().next();
	}
	
	public void removeMapProperty() {
		removeTriples(R2bHelper.P_CRE_MAP_PROPERTY);	}

	public boolean hasMapProperty() {
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_CRE_MAP_PROPERTY));
	}

	/**
	 * Each linked value must resolve in the space to an instance of the map-layer Property class.
	 * A missing bean, a bean of another class or a lookup exception makes the result false.
	 */
	public boolean isMapPropertyValid() {
		Collection<Element> values = getValues(R2bHelper.P_CRE_MAP_PROPERTY);
		boolean result = true;
		for(Element value : values) {
			try {
			  RdfBean aux = getSpace().get(value);
			  if(aux!=null) {
					result = com.fenterix.clerk.persistence.map.impl.Property.class.isAssignableFrom(aux.getClass());
			  } else {
					result = false;
			  }
			} catch(Exception ex) {
			  result = false;
			}
			if(!result) 
			  break;
		}			
		return result;
	}

	/**
	 * Reports one ObjectPropertyRangeViolation per value that fails, carrying the value's rdf
	 * types so the mismatch can be shown.
	 */
	public Collection<InvalidityReason> getMapPropertyInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_MAP_PROPERTY);
		boolean result = true;
		for(Element value : values) {
			Collection<Element> types = getModel().getTypes(value);
			try {
			  RdfBean aux = getSpace().get(value);
			  if(aux!=null) {
				if(!com.fenterix.clerk.persistence.map.impl.Property.class.isAssignableFrom(aux.getClass())) 
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_PROPERTY,value,com.fenterix.clerk.persistence.map.impl.Property.class,types));
			  } else {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_PROPERTY,value,com.fenterix.clerk.persistence.map.impl.Property.class,types));
			  }
			} catch(Exception ex) {
			  reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_PROPERTY,value,com.fenterix.clerk.persistence.map.impl.Property.class,types));
			}
		}			
		return reasons;
	}


	/**
	 * Replaces any earlier model-property link with a single reference to the given bean.
	 */
	public void setModelProperty(ModelProperty pModelProperty) {
		removeTriples(R2bHelper.P_CSQL_MODEL_PROPERTY);
		getModel().add(newTriple(R2bHelper.P_CSQL_MODEL_PROPERTY,pModelProperty));
	}
				
	/**
	 * The values are typed as ModelProperty. The first one the iterator yields is returned, or
	 * null when there are none.
	 */
	public ModelProperty getModelProperty() {
		Collection<ModelProperty> values = getValues(ModelProperty.class, R2bHelper.P_CSQL_MODEL_PROPERTY);
		return values.isEmpty()?null:values.iterator().next();
	}
	
	public void removeModelProperty() {
		removeTriples(R2bHelper.P_CSQL_MODEL_PROPERTY);	}

	public boolean hasModelProperty() {
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_CSQL_MODEL_PROPERTY));
	}

	/**
	 * The first pass requires every value to resolve to a ModelProperty bean. A further
	 * restriction follows below.
	 */
	public boolean isModelPropertyValid() {
		Collection<Element> values = getValues(R2bHelper.P_CSQL_MODEL_PROPERTY);
		boolean result = true;
		for(Element value : values) {
			try {
			  RdfBean aux = getSpace().get(value);
			  if(aux!=null) {
					result = ModelProperty.class.isAssignableFrom(aux.getClass());
			  } else {
					result = false;
			  }
			} catch(Exception ex) {
			  result = false;
			}
			if(!result) 
			  break;
		}			
		// This second pass runs only when every value already resolved to a ModelProperty bean. A
		// value fails it if the space yields no DatatypeProperty for it when asked with the
		// datatype-property class, so one such value makes the whole property invalid.
		if(result) {
			for (Element value : values) {
				if (!(getSpace().get(value,R2bHelper.C_CSQL_DATATYPE_PROPERTY) instanceof DatatypeProperty)) {
					result = false;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Both passes run unconditionally here. A single bad value can therefore add an
	 * ObjectPropertyRangeViolation and also trigger the property-wide AllValuesFromViolation.
	 */
	public Collection<InvalidityReason> getModelPropertyInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CSQL_MODEL_PROPERTY);
		boolean result = true;
		for(Element value : values) {
			Collection<Element> types = getModel().getTypes(value);
			try {
			  RdfBean aux = getSpace().get(value);
			  if(aux!=null) {
				if(!ModelProperty.class.isAssignableFrom(aux.getClass())) 
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_MODEL_PROPERTY,value,ModelProperty.class,types));
			  } else {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_MODEL_PROPERTY,value,ModelProperty.class,types));
			  }
			} catch(Exception ex) {
			  reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_MODEL_PROPERTY,value,ModelProperty.class,types));
			}
		}			
		// The space is asked for each value as a DatatypeProperty. One failure is enough, because
		// the reason added below covers the whole property, not the individual value.
		for (Element value : values) {
			if (!(getSpace().get(value,R2bHelper.C_CSQL_DATATYPE_PROPERTY) instanceof DatatypeProperty)) {
				result = false;
				break;
			}
		}
		// At most one AllValuesFromViolation is added, however many values fail. With no values
		// the result stays true and nothing is added.
		if(!result) 
			reasons.add(new AllValuesFromViolation(R2bHelper.P_CSQL_MODEL_PROPERTY,DatatypeProperty.class));
		return reasons;
	}


	/**
	 * Replaces any existing simple column name with one xsd:string literal.
	 */
	public void setSimpleColName(String pSimpleColName) {
		removeTriples(R2bHelper.P_CRE_SIMPLE_COL_NAME);
		getModel().add(newTriple(R2bHelper.P_CRE_SIMPLE_COL_NAME,pSimpleColName,XSD.STRING));
	}
				
	public String getSimpleColName() {
			Element aux = getValue(R2bHelper.P_CRE_SIMPLE_COL_NAME);
			return aux==null?null:(String)getDtMappings().toJava(aux.asLiteral().getValue(),XSD.STRING);	}
	public void removeSimpleColName() {
		removeTriples(R2bHelper.P_CRE_SIMPLE_COL_NAME);	}

	public boolean hasSimpleColName() {
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_CRE_SIMPLE_COL_NAME));
	}

	/**
	 * This follows the same string-literal rule as the other string fields, applied to the
	 * simple-column-name predicate.
	 */
	public boolean isSimpleColNameValid() {
		Collection<Element> values = getValues(R2bHelper.P_CRE_SIMPLE_COL_NAME);
		boolean result = true;
		for(Element value : values) {
			if (!value.isLiteral())
				result = false;
			else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if (!result)
				break;
		}
		return result;
	}

	/**
	 * Each stored value is checked on its own, and the first check it fails becomes its reason.
	 */
	public Collection<InvalidityReason> getSimpleColNameInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_SIMPLE_COL_NAME);
		boolean result= true;
		for(Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_SIMPLE_COL_NAME,value,XSD.STRING,LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if (!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if (!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;		
			if(type!=null) 
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_SIMPLE_COL_NAME,value,XSD.STRING,type));
		}
		return reasons;
	}


	/**
	 * The range is kept as an xsd:string literal, not as a datatype URI node.
	 */
	public void setDatatypeRange(String pDatatypeRange) {
		removeTriples(R2bHelper.P_CRE_DATATYPE_RANGE);
		getModel().add(newTriple(R2bHelper.P_CRE_DATATYPE_RANGE,pDatatypeRange,XSD.STRING));
	}
				
	public String getDatatypeRange() {
			Element aux = getValue(R2bHelper.P_CRE_DATATYPE_RANGE);
			return aux==null?null:(String)getDtMappings().toJava(aux.asLiteral().getValue(),XSD.STRING);	}
	public void removeDatatypeRange() {
		removeTriples(R2bHelper.P_CRE_DATATYPE_RANGE);	}

	public boolean hasDatatypeRange() {
		return getModel().contains(MutablePattern.newSP(getIdentity(),R2bHelper.P_CRE_DATATYPE_RANGE));
	}

	/**
	 * Only the literal's datatype and lexical form are checked. The text itself is not tested
	 * against any list of known datatypes.
	 */
	public boolean isDatatypeRangeValid() {
		Collection<Element> values = getValues(R2bHelper.P_CRE_DATATYPE_RANGE);
		boolean result = true;
		for(Element value : values) {
			if (!value.isLiteral())
				result = false;
			else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if (!result)
				break;
		}
		return result;
	}

	/**
	 * For example, a literal with no datatype gives NO_TYPE, and a literal typed xsd:boolean gives
	 * WRONG_TYPE.
	 */
	public Collection<InvalidityReason> getDatatypeRangeInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_DATATYPE_RANGE);
		boolean result= true;
		for(Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_DATATYPE_RANGE,value,XSD.STRING,LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if (!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if (!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;		
			if(type!=null) 
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_DATATYPE_RANGE,value,XSD.STRING,type));
		}
		return reasons;
	}


	/**
	 * Lists the one predicate in this class that carries an extra value restriction: the model
	 * property, whose values must also be DatatypeProperty instances.
	 */
	private static Collection<URIRef> RESTRICTED_PROPERTIES = Arrays.asList(R2bHelper.P_CSQL_MODEL_PROPERTY);

	/**
	 * Returns the shared list itself, without copying it.
	 */
	protected Collection<URIRef> getRestrictedProperties() {
		return RESTRICTED_PROPERTIES;
	}

	/**
	 * The && chain short-circuits, so the field checks after the first invalid one are not run.
	 * Its field order matches getValidity.
	 */
	public boolean isValid() {
		return isColumnTypeValid() &&
			 isColAliasValid() &&
			 isPropRuntimeUriRefValid() &&
			 isTableAliasValid() &&
			 isColNameValid() &&
			 isIsSimpleValid() &&
			 isIsMNValid() &&
			 isMapPropertyValid() &&
			 isModelPropertyValid() &&
			 isSimpleColNameValid() &&
			 isDatatypeRangeValid();
	}

	/**
	 * Unlike isValid, this calls every reasons method. The result lists the problems of all eleven
	 * fields, not just the first invalid one.
	 */
	public Validity getValidity() {
		Validity validity = new Validity();
		for(InvalidityReason reason : getColumnTypeInvalidityReasons()) 
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getColAliasInvalidityReasons()) 
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getPropRuntimeUriRefInvalidityReasons()) 
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getTableAliasInvalidityReasons()) 
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getColNameInvalidityReasons()) 
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getIsSimpleInvalidityReasons()) 
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getIsMNInvalidityReasons()) 
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getMapPropertyInvalidityReasons()) 
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getModelPropertyInvalidityReasons()) 
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getSimpleColNameInvalidityReasons()) 
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getDatatypeRangeInvalidityReasons()) 
			validity.addInvalidityReason(reason);
		return validity;
	}
}
