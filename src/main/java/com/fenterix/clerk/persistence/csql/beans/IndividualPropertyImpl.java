/*
 * Presents one RDF resource as a Java bean: every property is a set of triples whose subject is
 * this bean's identity and whose predicate is an R2bHelper constant, read and written through the
 * model from the superclass. Each of the ten properties has the same six operations: set, get,
 * remove, has, a boolean validity check and a list of invalidity reasons. Setters first remove
 * every existing triple for their predicate and then add one, so a property set through this class
 * holds one value afterwards. String and Boolean properties are typed literals checked against
 * their XSD datatype and the datatype mappings; the column type and map property are links to
 * other beans, resolved through the bean space. isValid and getValidity combine the per-property
 * checks over the whole bean.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractIndividualProperty;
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
 * Has only the two constructors below; all storage lives in the model and bean space held by
 * AbstractIndividualProperty.
 */
public class IndividualPropertyImpl extends AbstractIndividualProperty {
	
	/**
	 * The RDF classes reported for this bean, wrapped unmodifiable because every instance returns
	 * this same static set; being a HashSet, it keeps no order among the five URIs.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(
			new URIRef[] { R2bHelper.C_CSQL_INDIVIDUAL_PROPERTY,
					R2bHelper.C_CSQL_GROUP_BY_ELEMENT,
					R2bHelper.C_CSQL_MODEL_ELEMENT,
					R2bHelper.C_CSQL_SECOND_ARGUMENT,
					R2bHelper.C_CSQL_PROPERTY })));

	/**
	 * The single type returned when one class must be picked; it is also a member of
	 * ASSOCIATED_TYPES.
	 */
	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_INDIVIDUAL_PROPERTY;

	/**
	 * Wraps an existing resource: identity becomes the subject of every triple this bean reads or
	 * writes.
	 */
	public IndividualPropertyImpl(RdfBeanSpace space, Element identity) {
		super(space, identity);
	}

	/**
	 * Passes no identity, so the superclass alone decides which subject the triples below will
	 * use.
	 */
	public IndividualPropertyImpl(RdfBeanSpace space) {
		super(space);
	}

	public Set<URIRef> getAssociatedTypes() {
		return ASSOCIATED_TYPES;
	}

	public URIRef getOneAssociatedType() {
		return ONE_ASSOCIATED_TYPE;
	}

	/**
	 * Removing first keeps the property single-valued; this newTriple takes a bean as object
	 * rather than a literal with a datatype.
	 */
	@Override
	public void setColumnType(ColumnTypeEnum pColumnType) {
		removeTriples(R2bHelper.P_CRE_COLUMN_TYPE);
		getModel().add(
				new Triple[] { newTriple(R2bHelper.P_CRE_COLUMN_TYPE,
						pColumnType) });
	}

	@Override
	public ColumnTypeEnum getColumnType() {
		// Asks for values already mapped to ColumnTypeEnum beans; when several triples exist, the
		// one returned depends on the collection's iteration order.
		Collection values = getValues(ColumnTypeEnum.class,
				R2bHelper.P_CRE_COLUMN_TYPE);
		if (values.isEmpty()) {
			return null;
		} else {
			return ((ColumnTypeEnum) values.iterator().next());
		}
	}

	/**
	 * Deletes every triple for the predicate, not only the one getColumnType would return.
	 */
	@Override
	public void removeColumnType() {
		removeTriples(R2bHelper.P_CRE_COLUMN_TYPE);
	}

	/**
	 * The pattern matches any object, so this is true even when the stored value fails
	 * isColumnTypeValid.
	 */
	@Override
	public boolean hasColumnType() {
		return getModel().contains(
				MutablePattern.newSP(getIdentity(),
						R2bHelper.P_CRE_COLUMN_TYPE));
	}

	/**
	 * No values counts as valid. Each value is resolved through the bean space; a missing bean, a
	 * bean of another class or any exception makes it invalid, and the loop stops at the first
	 * failure.
	 */
	@Override
	public boolean isColumnTypeValid() {
		Collection<Element> values = getValues(R2bHelper.P_CRE_COLUMN_TYPE);
		boolean result = true;
		for (Element value : values) {
			try {
				RdfBean aux = getSpace().get(value);
				if (aux != null) {
					result = ColumnTypeEnum.class.isAssignableFrom(aux
							.getClass());
				} else {
					result = false;
				}
			} catch (Exception ex) {
				result = false;
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	/**
	 * Unlike isColumnTypeValid it does not stop early: every bad value adds one
	 * ObjectPropertyRangeViolation, so two unresolvable values give two reasons.
	 */
	@Override
	public Collection<InvalidityReason> getColumnTypeInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_COLUMN_TYPE);
		boolean result = true;
		for (Element value : values) {
			// Types are read before the try so that a violation still records them when resolving
			// the bean throws.
			Collection<Element> types = getModel().getTypes(value);
			try {
				RdfBean aux = getSpace().get(value);
				// A null bean and a bean of the wrong class both report the same violation; the
				// cause is not told apart.
				if (aux != null) {
					if (!ColumnTypeEnum.class
							.isAssignableFrom(aux.getClass())) {
						reasons
								.add(new ObjectPropertyRangeViolation(
										R2bHelper.P_CRE_COLUMN_TYPE,
										value,
										ColumnTypeEnum.class,
										types));
					}
				} else {
					reasons.add(new ObjectPropertyRangeViolation(
							R2bHelper.P_CRE_COLUMN_TYPE, value,
							ColumnTypeEnum.class, types));
				}
			} catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(
						R2bHelper.P_CRE_COLUMN_TYPE, value,
						ColumnTypeEnum.class, types));
			}
		}
		return reasons;
	}

	/**
	 * Stored as a literal typed XSD.STRING, which is the datatype the validity checks below
	 * require.
	 */
	@Override
	public void setColAlias(String pColAlias) {
		removeTriples(R2bHelper.P_CRE_COL_ALIAS);
		getModel().add(
				new Triple[] { newTriple(R2bHelper.P_CRE_COL_ALIAS, pColAlias,
						XSD.STRING) });
	}

	/**
	 * getValue gives a single element or null; a present value is treated as a literal and its
	 * lexical form is turned into a String by the datatype mappings.
	 */
	@Override
	public String getColAlias() {
		Element aux = getValue(R2bHelper.P_CRE_COL_ALIAS);
		return aux == null ? null
				: (String) getDtMappings().toJava(
						aux.asLiteral().getValue(), XSD.STRING);
	}

	@Override
	public void removeColAlias() {
		removeTriples(R2bHelper.P_CRE_COL_ALIAS);
	}

	@Override
	public boolean hasColAlias() {
		return getModel().contains(
				MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COL_ALIAS));
	}

	/**
	 * Checks run in order: literal, has a datatype, datatype equals XSD.STRING, lexical form
	 * accepted by the mappings. The first value that fails any of them ends the loop with false.
	 */
	@Override
	public boolean isColAliasValid() {
		Collection<Element> values = getValues(R2bHelper.P_CRE_COL_ALIAS);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else {
				if (!value.asLiteral().hasDatatype()
						|| !XSD.STRING.equals(value.asLiteral()
								.getDatatype())
						|| !getDtMappings().isValid(
								value.asLiteral())) {
					result = false;
				}
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	/**
	 * Each bad value gets one reason naming the first failing check: a resource gives
	 * NOT_A_LITERAL, an untyped literal NO_TYPE, a literal typed as another datatype WRONG_TYPE,
	 * and an xsd:string literal the mappings reject WRONG_LEXICAL_REPRESENTATION.
	 */
	@Override
	public Collection<InvalidityReason> getColAliasInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_COL_ALIAS);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_ALIAS,
						value, XSD.STRING,
						LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				// Stays null when all three checks pass, and then no reason is added for this
				// value.
				LiteralRangeViolationType type = null;
				if (!value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.STRING.equals(value.asLiteral()
						.getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(
						value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons
							.add(new LiteralRangeViolation(
									R2bHelper.P_CRE_COL_ALIAS,
									value, XSD.STRING, type));
				}
			}
		}
		return reasons;
	}

	/**
	 * Replaces any earlier table alias; like the other string properties it becomes an xsd:string
	 * literal.
	 */
	@Override
	public void setTableAlias(String pTableAlias) {
		removeTriples(R2bHelper.P_CRE_TABLE_ALIAS);
		getModel().add(
				new Triple[] { newTriple(R2bHelper.P_CRE_TABLE_ALIAS,
						pTableAlias, XSD.STRING) });
	}

	@Override
	public String getTableAlias() {
		// Returns null when no triple exists for the predicate.
		Element aux = getValue(R2bHelper.P_CRE_TABLE_ALIAS);
		return aux == null ? null
				: (String) getDtMappings().toJava(
						aux.asLiteral().getValue(), XSD.STRING);
	}

	@Override
	public void removeTableAlias() {
		removeTriples(R2bHelper.P_CRE_TABLE_ALIAS);
	}

	@Override
	public boolean hasTableAlias() {
		return getModel()
				.contains(
						MutablePattern.newSP(getIdentity(),
								R2bHelper.P_CRE_TABLE_ALIAS));
	}

	/**
	 * Applies the same four checks as isColAliasValid to the table alias predicate; an empty
	 * property is valid.
	 */
	@Override
	public boolean isTableAliasValid() {
		Collection<Element> values = getValues(R2bHelper.P_CRE_TABLE_ALIAS);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else {
				if (!value.asLiteral().hasDatatype()
						|| !XSD.STRING.equals(value.asLiteral()
								.getDatatype())
						|| !getDtMappings().isValid(
								value.asLiteral())) {
					result = false;
				}
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	/**
	 * Reports one LiteralRangeViolation per failing value, with XSD.STRING as the expected range.
	 */
	@Override
	public Collection<InvalidityReason> getTableAliasInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_TABLE_ALIAS);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(
						R2bHelper.P_CRE_TABLE_ALIAS, value, XSD.STRING,
						LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				LiteralRangeViolationType type = null;
				if (!value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.STRING.equals(value.asLiteral()
						.getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(
						value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons
							.add(new LiteralRangeViolation(
									R2bHelper.P_CRE_TABLE_ALIAS, value,
									XSD.STRING, type));
				}
			}
		}
		return reasons;
	}

	/**
	 * Same remove-then-add pattern, so at most one column name is left after the call.
	 */
	@Override
	public void setColName(String pColName) {
		removeTriples(R2bHelper.P_CRE_COL_NAME);
		getModel().add(
				new Triple[] { newTriple(R2bHelper.P_CRE_COL_NAME, pColName,
						XSD.STRING) });
	}

	@Override
	public String getColName() {
		// Converts the lexical value through the mappings rather than returning the literal
		// itself.
		Element aux = getValue(R2bHelper.P_CRE_COL_NAME);
		return aux == null ? null
				: (String) getDtMappings().toJava(
						aux.asLiteral().getValue(), XSD.STRING);
	}

	@Override
	public void removeColName() {
		removeTriples(R2bHelper.P_CRE_COL_NAME);
	}

	@Override
	public boolean hasColName() {
		return getModel().contains(
				MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COL_NAME));
	}

	/**
	 * Short-circuits like the other literal checks: one failing value is enough to return false.
	 */
	@Override
	public boolean isColNameValid() {
		Collection<Element> values = getValues(R2bHelper.P_CRE_COL_NAME);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else {
				if (!value.asLiteral().hasDatatype()
						|| !XSD.STRING.equals(value.asLiteral()
								.getDatatype())
						|| !getDtMappings().isValid(
								value.asLiteral())) {
					result = false;
				}
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	/**
	 * Unlike isColNameValid it visits every value, so the size of the result equals the number of
	 * bad values.
	 */
	@Override
	public Collection<InvalidityReason> getColNameInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_COL_NAME);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_NAME,
						value, XSD.STRING,
						LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				LiteralRangeViolationType type = null;
				if (!value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.STRING.equals(value.asLiteral()
						.getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(
						value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons
							.add(new LiteralRangeViolation(
									R2bHelper.P_CRE_COL_NAME,
									value, XSD.STRING, type));
				}
			}
		}
		return reasons;
	}

	/**
	 * Stored as an XSD.BOOLEAN literal; the boxed parameter is passed on to newTriple unchanged.
	 */
	@Override
	public void setConstruct(Boolean pConstruct) {
		removeTriples(R2bHelper.P_CSQL_CONSTRUCT);
		getModel().add(
				new Triple[] { newTriple(R2bHelper.P_CSQL_CONSTRUCT,
						pConstruct, XSD.BOOLEAN) });
	}

	@Override
	public Boolean getConstruct() {
		// Gives null when absent, so callers get three states: true, false, or not set.
		Element aux = getValue(R2bHelper.P_CSQL_CONSTRUCT);
		return aux == null ? null
				: (Boolean) getDtMappings().toJava(
						aux.asLiteral().getValue(), XSD.BOOLEAN);
	}

	@Override
	public void removeConstruct() {
		removeTriples(R2bHelper.P_CSQL_CONSTRUCT);
	}

	@Override
	public boolean hasConstruct() {
		return getModel().contains(
				MutablePattern.newSP(getIdentity(),
						R2bHelper.P_CSQL_CONSTRUCT));
	}

	/**
	 * Requires XSD.BOOLEAN here, so a construct value written as an xsd:string literal fails as
	 * WRONG_TYPE in the reasons method.
	 */
	@Override
	public boolean isConstructValid() {
		Collection<Element> values = getValues(R2bHelper.P_CSQL_CONSTRUCT);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else {
				if (!value.asLiteral().hasDatatype()
						|| !XSD.BOOLEAN.equals(value.asLiteral()
								.getDatatype())
						|| !getDtMappings().isValid(
								value.asLiteral())) {
					result = false;
				}
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	/**
	 * An xsd:boolean literal whose lexical form the mappings do not accept is reported as
	 * WRONG_LEXICAL_REPRESENTATION.
	 */
	@Override
	public Collection<InvalidityReason> getConstructInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CSQL_CONSTRUCT);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(
						R2bHelper.P_CSQL_CONSTRUCT, value, XSD.BOOLEAN,
						LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				LiteralRangeViolationType type = null;
				if (!value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.BOOLEAN.equals(value.asLiteral()
						.getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(
						value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(
							R2bHelper.P_CSQL_CONSTRUCT, value, XSD.BOOLEAN,
							type));
				}
			}
		}
		return reasons;
	}

	/**
	 * Same pattern as setConstruct: all old values are removed before the single xsd:boolean
	 * literal is added.
	 */
	@Override
	public void setIsSimple(Boolean pIsSimple) {
		removeTriples(R2bHelper.P_CRE_IS_SIMPLE);
		getModel().add(
				new Triple[] { newTriple(R2bHelper.P_CRE_IS_SIMPLE, pIsSimple,
						XSD.BOOLEAN) });
	}

	@Override
	public Boolean getIsSimple() {
		// The result is cast to Boolean, so the XSD.BOOLEAN mapping is expected to produce one.
		Element aux = getValue(R2bHelper.P_CRE_IS_SIMPLE);
		return aux == null ? null
				: (Boolean) getDtMappings().toJava(
						aux.asLiteral().getValue(), XSD.BOOLEAN);
	}

	@Override
	public void removeIsSimple() {
		removeTriples(R2bHelper.P_CRE_IS_SIMPLE);
	}

	@Override
	public boolean hasIsSimple() {
		return getModel().contains(
				MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_IS_SIMPLE));
	}

	/**
	 * Valid when empty or when every value is a well-formed xsd:boolean literal.
	 */
	@Override
	public boolean isIsSimpleValid() {
		Collection<Element> values = getValues(R2bHelper.P_CRE_IS_SIMPLE);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else {
				if (!value.asLiteral().hasDatatype()
						|| !XSD.BOOLEAN.equals(value.asLiteral()
								.getDatatype())
						|| !getDtMappings().isValid(
								value.asLiteral())) {
					result = false;
				}
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	/**
	 * The expected range passed to each violation is XSD.BOOLEAN, matching the check above.
	 */
	@Override
	public Collection<InvalidityReason> getIsSimpleInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_IS_SIMPLE);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(
						R2bHelper.P_CRE_IS_SIMPLE, value, XSD.BOOLEAN,
						LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				LiteralRangeViolationType type = null;
				if (!value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.BOOLEAN.equals(value.asLiteral()
						.getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(
						value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(
							R2bHelper.P_CRE_IS_SIMPLE, value, XSD.BOOLEAN,
							type));
				}
			}
		}
		return reasons;
	}

	/**
	 * Replaces all values of the predicate with one xsd:boolean literal.
	 */
	@Override
	public void setIsMN(Boolean pIsMN) {
		removeTriples(R2bHelper.P_CRE_IS_MN);
		getModel()
				.add(
						new Triple[] { newTriple(R2bHelper.P_CRE_IS_MN, pIsMN,
								XSD.BOOLEAN) });
	}

	@Override
	public Boolean getIsMN() {
		// Returns null rather than false when the property was never set or was removed.
		Element aux = getValue(R2bHelper.P_CRE_IS_MN);
		return aux == null ? null
				: (Boolean) getDtMappings().toJava(
						aux.asLiteral().getValue(), XSD.BOOLEAN);
	}

	@Override
	public void removeIsMN() {
		removeTriples(R2bHelper.P_CRE_IS_MN);
	}

	@Override
	public boolean hasIsMN() {
		return getModel().contains(
				MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_IS_MN));
	}

	/**
	 * Stops at the first value that is not an accepted xsd:boolean literal.
	 */
	@Override
	public boolean isIsMNValid() {
		Collection<Element> values = getValues(R2bHelper.P_CRE_IS_MN);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else {
				if (!value.asLiteral().hasDatatype()
						|| !XSD.BOOLEAN.equals(value.asLiteral()
								.getDatatype())
						|| !getDtMappings().isValid(
								value.asLiteral())) {
					result = false;
				}
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	/**
	 * Collects a reason for every failing value, checking in the order literal, datatype present,
	 * datatype match, lexical form.
	 */
	@Override
	public Collection<InvalidityReason> getIsMNInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_IS_MN);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_MN,
						value, XSD.BOOLEAN,
						LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				LiteralRangeViolationType type = null;
				if (!value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.BOOLEAN.equals(value.asLiteral()
						.getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(
						value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(
							R2bHelper.P_CRE_IS_MN, value, XSD.BOOLEAN, type));
				}
			}
		}
		return reasons;
	}

	/**
	 * Object-valued like setColumnType: the triple points at the given bean instead of holding a
	 * literal.
	 */
	@Override
	public void setMapProperty(
			com.fenterix.clerk.persistence.map.impl.Property pMapProperty) {
		removeTriples(R2bHelper.P_CRE_MAP_PROPERTY);
		getModel().add(
				new Triple[] { newTriple(R2bHelper.P_CRE_MAP_PROPERTY,
						pMapProperty) });
	}

	@Override
	public com.fenterix.clerk.persistence.map.impl.Property getMapProperty() {
		// Values come back already mapped to map Property beans; only the first from the iterator
		// is returned.
		Collection values = getValues(
				com.fenterix.clerk.persistence.map.impl.Property.class,
				R2bHelper.P_CRE_MAP_PROPERTY);
		if (values.isEmpty()) {
			return null;
		} else {
			return ((com.fenterix.clerk.persistence.map.impl.Property) values
					.iterator().next());
		}
	}

	@Override
	public void removeMapProperty() {
		removeTriples(R2bHelper.P_CRE_MAP_PROPERTY);
	}

	/**
	 * Matches subject and predicate only, so any object counts, valid or not.
	 */
	@Override
	public boolean hasMapProperty() {
		return getModel().contains(
				MutablePattern.newSP(getIdentity(),
						R2bHelper.P_CRE_MAP_PROPERTY));
	}

	/**
	 * A value passes only if the bean space resolves it to a bean whose class is assignable to the
	 * map Property class; a missing bean or an exception makes it invalid.
	 */
	@Override
	public boolean isMapPropertyValid() {
		Collection<Element> values = getValues(R2bHelper.P_CRE_MAP_PROPERTY);
		boolean result = true;
		for (Element value : values) {
			try {
				RdfBean aux = getSpace().get(value);
				if (aux != null) {
					result = com.fenterix.clerk.persistence.map.impl.Property.class
							.isAssignableFrom(aux.getClass());
				} else {
					result = false;
				}
			} catch (Exception ex) {
				result = false;
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	/**
	 * Records the value's RDF types in every violation, including when resolving it in the bean
	 * space throws.
	 */
	@Override
	public Collection<InvalidityReason> getMapPropertyInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_MAP_PROPERTY);
		boolean result = true;
		for (Element value : values) {
			Collection<Element> types = getModel().getTypes(value);
			try {
				RdfBean aux = getSpace().get(value);
				if (aux != null) {
					if (!com.fenterix.clerk.persistence.map.impl.Property.class
							.isAssignableFrom(aux.getClass())) {
						reasons
								.add(new ObjectPropertyRangeViolation(
										R2bHelper.P_CRE_MAP_PROPERTY,
										value,
										com.fenterix.clerk.persistence.map.impl.Property.class,
										types));
					}
				} else {
					reasons
							.add(new ObjectPropertyRangeViolation(
									R2bHelper.P_CRE_MAP_PROPERTY, value,
									com.fenterix.clerk.persistence.map.impl.Property.class,
									types));
				}
			} catch (Exception ex) {
				reasons
						.add(new ObjectPropertyRangeViolation(
								R2bHelper.P_CRE_MAP_PROPERTY, value,
								com.fenterix.clerk.persistence.map.impl.Property.class, types));
			}
		}
		return reasons;
	}

	/**
	 * Same single-value replacement as the other string setters.
	 */
	@Override
	public void setSimpleColName(String pSimpleColName) {
		removeTriples(R2bHelper.P_CRE_SIMPLE_COL_NAME);
		getModel().add(
				new Triple[] { newTriple(R2bHelper.P_CRE_SIMPLE_COL_NAME,
						pSimpleColName, XSD.STRING) });
	}

	@Override
	public String getSimpleColName() {
		// Null when unset; otherwise the xsd:string value as mapped to Java.
		Element aux = getValue(R2bHelper.P_CRE_SIMPLE_COL_NAME);
		return aux == null ? null
				: (String) getDtMappings().toJava(
						aux.asLiteral().getValue(), XSD.STRING);
	}

	@Override
	public void removeSimpleColName() {
		removeTriples(R2bHelper.P_CRE_SIMPLE_COL_NAME);
	}

	@Override
	public boolean hasSimpleColName() {
		return getModel().contains(
				MutablePattern.newSP(getIdentity(),
						R2bHelper.P_CRE_SIMPLE_COL_NAME));
	}

	/**
	 * Same four ordered checks as the other string properties.
	 */
	@Override
	public boolean isSimpleColNameValid() {
		Collection<Element> values = getValues(R2bHelper.P_CRE_SIMPLE_COL_NAME);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else {
				if (!value.asLiteral().hasDatatype()
						|| !XSD.STRING.equals(value.asLiteral()
								.getDatatype())
						|| !getDtMappings().isValid(
								value.asLiteral())) {
					result = false;
				}
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	/**
	 * One reason per bad value, classified by the first check it fails.
	 */
	@Override
	public Collection<InvalidityReason> getSimpleColNameInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_SIMPLE_COL_NAME);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons
						.add(new LiteralRangeViolation(
								R2bHelper.P_CRE_SIMPLE_COL_NAME, value,
								XSD.STRING,
								LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				LiteralRangeViolationType type = null;
				if (!value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.STRING.equals(value.asLiteral()
						.getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(
						value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(
							R2bHelper.P_CRE_SIMPLE_COL_NAME, value,
							XSD.STRING, type));
				}
			}
		}
		return reasons;
	}

	/**
	 * The range is kept as a plain xsd:string literal, not as a link to a datatype resource.
	 */
	@Override
	public void setDatatypeRange(String pDatatypeRange) {
		removeTriples(R2bHelper.P_CRE_DATATYPE_RANGE);
		getModel().add(
				new Triple[] { newTriple(R2bHelper.P_CRE_DATATYPE_RANGE,
						pDatatypeRange, XSD.STRING) });
	}

	@Override
	public String getDatatypeRange() {
		// Returns the stored string as mapped from its xsd:string literal.
		Element aux = getValue(R2bHelper.P_CRE_DATATYPE_RANGE);
		return aux == null ? null
				: (String) getDtMappings().toJava(
						aux.asLiteral().getValue(), XSD.STRING);
	}

	@Override
	public void removeDatatypeRange() {
		removeTriples(R2bHelper.P_CRE_DATATYPE_RANGE);
	}

	@Override
	public boolean hasDatatypeRange() {
		return getModel().contains(
				MutablePattern.newSP(getIdentity(),
						R2bHelper.P_CRE_DATATYPE_RANGE));
	}

	/**
	 * A range stored with any datatype other than XSD.STRING makes this false.
	 */
	@Override
	public boolean isDatatypeRangeValid() {
		Collection<Element> values = getValues(R2bHelper.P_CRE_DATATYPE_RANGE);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else {
				if (!value.asLiteral().hasDatatype()
						|| !XSD.STRING.equals(value.asLiteral()
								.getDatatype())
						|| !getDtMappings().isValid(
								value.asLiteral())) {
					result = false;
				}
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	/**
	 * Last of the per-property reason collectors; getValidity calls it after all the others.
	 */
	@Override
	public Collection<InvalidityReason> getDatatypeRangeInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CRE_DATATYPE_RANGE);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(
						R2bHelper.P_CRE_DATATYPE_RANGE, value, XSD.STRING,
						LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				LiteralRangeViolationType type = null;
				if (!value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.STRING.equals(value.asLiteral()
						.getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(
						value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(
							R2bHelper.P_CRE_DATATYPE_RANGE, value, XSD.STRING,
							type));
				}
			}
		}
		return reasons;
	}

	/**
	 * Returns an empty set, so this bean declares no restricted properties.
	 */
	protected Collection<URIRef> getRestrictedProperties() {
		return Collections.emptySet();
	}

	/**
	 * The && chain stops at the first invalid property, so later checks don't run; a bean with
	 * none of these triples is valid.
	 */
	public boolean isValid() {
		return isColumnTypeValid() && isColAliasValid()
				&& isTableAliasValid() && isColNameValid()
				&& isConstructValid() && isIsSimpleValid() && isIsMNValid()
				&& isMapPropertyValid() && isSimpleColNameValid()
				&& isDatatypeRangeValid();
	}

	/**
	 * Calls every reason collector in the order of isValid and adds all their reasons, so one bad
	 * value in each of two properties gives two reasons. A bean with no bad values gets a Validity
	 * with nothing added.
	 */
	public Validity getValidity() {
		Validity validity = new Validity();
		for (InvalidityReason reason : getColumnTypeInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getColAliasInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getTableAliasInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getColNameInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getConstructInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getIsSimpleInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getIsMNInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getMapPropertyInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getSimpleColNameInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getDatatypeRangeInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		return validity;
	}

}
