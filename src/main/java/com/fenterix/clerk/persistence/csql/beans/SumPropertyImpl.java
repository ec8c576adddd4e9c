package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractSumProperty;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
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
 * Default implementation of the sum property bean type.
 *
 */
public class SumPropertyImpl extends AbstractSumProperty {

  /**
   * Every class this bean answers to, from the sum property itself up through its more general
   * classes. The set is unmodifiable, so callers cannot add types to the shared instance.
   */
  private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(R2bHelper.C_CSQL_SUM_PROPERTY, R2bHelper.C_CSQL_SECOND_ARGUMENT, R2bHelper.C_CSQL_SORTABLE_PROPERTY, R2bHelper.C_CSQL_MODEL_ELEMENT, R2bHelper.C_CSQL_DERIVED_PROPERTY, R2bHelper.C_CSQL_PROPERTY)));
  /**
   * The most specific of the associated types, used where a single type must be named for the
   * bean.
   */
  private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_SUM_PROPERTY;

  /**
   * Builds a bean with a given identity within the given bean space.
   *
   * @param pBeanSpace The bean space for the bean.
   * @param pIdentity The identity of the bean.
   */
  public SumPropertyImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
    super(pBeanSpace, pIdentity);
  }

  /**
   * Builds a bean within the given bean space.
   *
   * @param pBeanSpace The bean space for the bean.
   */
  public SumPropertyImpl(RdfBeanSpace pBeanSpace) {
    super(pBeanSpace);
  }

  /**
   * Returns all types associated with the bean.
   *
   * @return The associated types.
   */
  public Set<URIRef> getAssociatedTypes() {
    return ASSOCIATED_TYPES;
  }

  /**
   * Returns one associated type of the bean.
   *
   * @return One of the types associated with the bean.
   */
  public URIRef getOneAssociatedType() {
    return ONE_ASSOCIATED_TYPE;
  }

  /**
   * Sets the value for column type.
   * <p>
   * Cardinality [0..1].
   *
   * @param pColumnType The column type.
   */
  public void setColumnType(ColumnTypeEnum pColumnType) {
    // Removing before adding keeps the cardinality at most one; without the removal, repeated
    // calls would pile up several column type values.
    removeTriples(R2bHelper.P_CRE_COLUMN_TYPE);
    getModel().add(newTriple(R2bHelper.P_CRE_COLUMN_TYPE, pColumnType));
  }

  /**
   * Returns the value of column type.
   * <p>
   * Cardinality [0..1].
   *
   * @return The column type.
   */
  public ColumnTypeEnum getColumnType() {
    Collection<ColumnTypeEnum> values = getValues(ColumnTypeEnum.class, R2bHelper.P_CRE_COLUMN_TYPE);
    // If the model holds more than one value despite the declared cardinality, an arbitrary first
    // one is returned; an empty result gives null.
    return values.isEmpty() ? null : values.iterator().next();
  }

  /**
   * Removes any value for column type.
   * <p>
   * Cardinality [0..1].
   */
  public void removeColumnType() {
    removeTriples(R2bHelper.P_CRE_COLUMN_TYPE);
  }

  /**
   * Determines whether a value for column type exists.
   * <p>
   * Cardinality [0..1].
   *
   * @return <code>true</code> if a value for column type exists, <code>false</code> otherwise.
   */
  public boolean hasColumnType() {
    return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COLUMN_TYPE));
  }

  /**
   * Determines whether all values for column type are valid with respect to the declared ranges and types.
   *
   * @return <code>true</code> if all values for column type are valid, <code>false</code> otherwise.
   */
  public boolean isColumnTypeValid() {
    // An empty value set counts as valid, since the cardinality allows zero values.
    Collection<Element> values = getValues(R2bHelper.P_CRE_COLUMN_TYPE);
    boolean result = true;
    for (Element value : values) {
      try {
        // A value is valid only if the bean space can build a bean for it and that bean is a
        // column type enum. A missing bean or any exception during the lookup counts as invalid
        // rather than being passed on.
        RdfBean aux = getSpace().get(value);
        if (null != aux) {
          result = ColumnTypeEnum.class.isAssignableFrom(aux.getClass());
        } else {
          result = false;
        }
      } catch (Exception ex) {
        result = false;
      }
      // Stops at the first invalid value; the reasons method, by contrast, visits every value.
      if (!result) {
        break;
      }
    }
    return result;
  }

  /**
   * Determines the reasons for the invalidity of all column type values with respect to the declared ranges and types.
   *
   * @return The reasons for any invalidity in any value.
   */
  public Collection<InvalidityReason> getColumnTypeInvalidityReasons() {
    // A hash set, so a value whose reasons compare equal is reported only once.
    final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = getValues(R2bHelper.P_CRE_COLUMN_TYPE);
    boolean result = true;
    for (Element value : values) {
      // The value's RDF types are read before the bean lookup so the violation can say what the
      // value actually was, even when the lookup throws.
      Collection<Element> types = getModel().getTypes(value);
      try {
        RdfBean aux = getSpace().get(value);
        if (null != aux) {
          if (!ColumnTypeEnum.class.isAssignableFrom(aux.getClass())) {
            reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, value, ColumnTypeEnum.class, types));
          }
        } else {
          reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, value, ColumnTypeEnum.class, types));
        }
      } catch (Exception ex) {
        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, value, ColumnTypeEnum.class, types));
      }
    }
    return reasons;
  }

  /**
   * Sets the value for col alias.
   * <p>
   * Cardinality [0..1].
   *
   * @param pColAlias The col alias.
   */
  public void setColAlias(String pColAlias) {
    // Same replace pattern as the column type: clear old triples, then add one string literal
    // typed as an XSD string.
    removeTriples(R2bHelper.P_CRE_COL_ALIAS);
    getModel().add(newTriple(R2bHelper.P_CRE_COL_ALIAS, pColAlias, XSD.STRING));
  }

  /**
   * Returns the value of col alias.
   * <p>
   * Cardinality [0..1].
   *
   * @return The col alias.
   */
  public String getColAlias() {
    Element aux = getValue(R2bHelper.P_CRE_COL_ALIAS);
    // Assumes any stored value is a literal; a non-literal value written by other code would make
    // the literal conversion fail here instead of returning null.
    return null == aux ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
  }

  /**
   * Removes any value for col alias.
   * <p>
   * Cardinality [0..1].
   */
  public void removeColAlias() {
    removeTriples(R2bHelper.P_CRE_COL_ALIAS);
  }

  /**
   * Determines whether a value for col alias exists.
   * <p>
   * Cardinality [0..1].
   *
   * @return <code>true</code> if a value for col alias exists, <code>false</code> otherwise.
   */
  public boolean hasColAlias() {
    return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COL_ALIAS));
  }

  /**
   * Determines whether all values for col alias are valid with respect to the declared ranges and types.
   *
   * @return <code>true</code> if all values for col alias are valid, <code>false</code> otherwise.
   */
  public boolean isColAliasValid() {
    Collection<Element> values = getValues(R2bHelper.P_CRE_COL_ALIAS);
    boolean result = true;
    for (Element value : values) {
      // Checks run in order: the value must be a literal, must carry a datatype, that datatype
      // must be the XSD string, and the lexical form must pass the datatype mappings.
      if (!value.isLiteral()) {
        result = false;
      } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
        result = false;
      }
      if (!result) {
        break;
      }
    }
    return result;
  }

  /**
   * Determines the reasons for the invalidity of all col alias values with respect to the declared ranges and types.
   *
   * @return The reasons for any invalidity in any value.
   */
  public Collection<InvalidityReason> getColAliasInvalidityReasons() {
    final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = getValues(R2bHelper.P_CRE_COL_ALIAS);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_ALIAS, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
      } else {
        // Only the first failed check is recorded per value, so for example a literal with no
        // datatype is reported as NO_TYPE and never also as WRONG_TYPE.
        LiteralRangeViolationType type = null;
        if (!value.asLiteral().hasDatatype()) {
          type = LiteralRangeViolationType.NO_TYPE;
        } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
          type = LiteralRangeViolationType.WRONG_TYPE;
        } else if (!getDtMappings().isValid(value.asLiteral())) {
          type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
        }
        if (null != type) {
          reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_ALIAS, value, XSD.STRING, type));
        }
      }
    }
    return reasons;
  }

  /**
   * Sets the value for prop runtime uri ref.
   * <p>
   * Cardinality [0..1].
   *
   * @param pPropRuntimeUriRef The prop runtime uri ref.
   */
  public void setPropRuntimeUriRef(String pPropRuntimeUriRef) {
    removeTriples(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
    getModel().add(newTriple(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF, pPropRuntimeUriRef, XSD.STRING));
  }

  /**
   * Returns the value of prop runtime uri ref.
   * <p>
   * Cardinality [0..1].
   *
   * @return The prop runtime uri ref.
   */
  public String getPropRuntimeUriRef() {
    Element aux = getValue(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
    return null == aux ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
  }

  /**
   * Removes any value for prop runtime uri ref.
   * <p>
   * Cardinality [0..1].
   */
  public void removePropRuntimeUriRef() {
    removeTriples(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
  }

  /**
   * Determines whether a value for prop runtime uri ref exists.
   * <p>
   * Cardinality [0..1].
   *
   * @return <code>true</code> if a value for prop runtime uri ref exists, <code>false</code> otherwise.
   */
  public boolean hasPropRuntimeUriRef() {
    return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_PROP_RUNTIME_URI_REF));
  }

  /**
   * Determines whether all values for prop runtime uri ref are valid with respect to the declared ranges and types.
   *
   * @return <code>true</code> if all values for prop runtime uri ref are valid, <code>false</code> otherwise.
   */
  public boolean isPropRuntimeUriRefValid() {
    Collection<Element> values = getValues(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        result = false;
      } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
        result = false;
      }
      if (!result) {
        break;
      }
    }
    return result;
  }

  /**
   * Determines the reasons for the invalidity of all prop runtime uri ref values with respect to the declared ranges
   * and types.
   *
   * @return The reasons for any invalidity in any value.
   */
  public Collection<InvalidityReason> getPropRuntimeUriRefInvalidityReasons() {
    final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = getValues(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
      } else {
        LiteralRangeViolationType type = null;
        if (!value.asLiteral().hasDatatype()) {
          type = LiteralRangeViolationType.NO_TYPE;
        } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
          type = LiteralRangeViolationType.WRONG_TYPE;
        } else if (!getDtMappings().isValid(value.asLiteral())) {
          type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
        }
        if (null != type) {
          reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF, value, XSD.STRING, type));
        }
      }
    }
    return reasons;
  }

  /**
   * Sets the value for table alias.
   * <p>
   * Cardinality [0..1].
   *
   * @param pTableAlias The table alias.
   */
  public void setTableAlias(String pTableAlias) {
    removeTriples(R2bHelper.P_CRE_TABLE_ALIAS);
    getModel().add(newTriple(R2bHelper.P_CRE_TABLE_ALIAS, pTableAlias, XSD.STRING));
  }

  /**
   * Returns the value of table alias.
   * <p>
   * Cardinality [0..1].
   *
   * @return The table alias.
   */
  public String getTableAlias() {
    Element aux = getValue(R2bHelper.P_CRE_TABLE_ALIAS);
    return null == aux ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
  }

  /**
   * Removes any value for table alias.
   * <p>
   * Cardinality [0..1].
   */
  public void removeTableAlias() {
    removeTriples(R2bHelper.P_CRE_TABLE_ALIAS);
  }

  /**
   * Determines whether a value for table alias exists.
   * <p>
   * Cardinality [0..1].
   *
   * @return <code>true</code> if a value for table alias exists, <code>false</code> otherwise.
   */
  public boolean hasTableAlias() {
    return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_TABLE_ALIAS));
  }

  /**
   * Determines whether all values for table alias are valid with respect to the declared ranges and types.
   *
   * @return <code>true</code> if all values for table alias are valid, <code>false</code> otherwise.
   */
  public boolean isTableAliasValid() {
    Collection<Element> values = getValues(R2bHelper.P_CRE_TABLE_ALIAS);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        result = false;
      } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
        result = false;
      }
      if (!result) {
        break;
      }
    }
    return result;
  }

  /**
   * Determines the reasons for the invalidity of all table alias values with respect to the declared ranges and types.
   *
   * @return The reasons for any invalidity in any value.
   */
  public Collection<InvalidityReason> getTableAliasInvalidityReasons() {
    final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = getValues(R2bHelper.P_CRE_TABLE_ALIAS);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_TABLE_ALIAS, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
      } else {
        LiteralRangeViolationType type = null;
        if (!value.asLiteral().hasDatatype()) {
          type = LiteralRangeViolationType.NO_TYPE;
        } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
          type = LiteralRangeViolationType.WRONG_TYPE;
        } else if (!getDtMappings().isValid(value.asLiteral())) {
          type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
        }
        if (null != type) {
          reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_TABLE_ALIAS, value, XSD.STRING, type));
        }
      }
    }
    return reasons;
  }

  /**
   * Sets the value for col name.
   * <p>
   * Cardinality [0..1].
   *
   * @param pColName The col name.
   */
  public void setColName(String pColName) {
    removeTriples(R2bHelper.P_CRE_COL_NAME);
    getModel().add(newTriple(R2bHelper.P_CRE_COL_NAME, pColName, XSD.STRING));
  }

  /**
   * Returns the value of col name.
   * <p>
   * Cardinality [0..1].
   *
   * @return The col name.
   */
  public String getColName() {
    Element aux = getValue(R2bHelper.P_CRE_COL_NAME);
    return null == aux ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
  }

  /**
   * Removes any value for col name.
   * <p>
   * Cardinality [0..1].
   */
  public void removeColName() {
    removeTriples(R2bHelper.P_CRE_COL_NAME);
  }

  /**
   * Determines whether a value for col name exists.
   * <p>
   * Cardinality [0..1].
   *
   * @return <code>true</code> if a value for col name exists, <code>false</code> otherwise.
   */
  public boolean hasColName() {
    return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COL_NAME));
  }

  /**
   * Determines whether all values for col name are valid with respect to the declared ranges and types.
   *
   * @return <code>true</code> if all values for col name are valid, <code>false</code> otherwise.
   */
  public boolean isColNameValid() {
    Collection<Element> values = getValues(R2bHelper.P_CRE_COL_NAME);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        result = false;
      } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
        result = false;
      }
      if (!result) {
        break;
      }
    }
    return result;
  }

  /**
   * Determines the reasons for the invalidity of all col name values with respect to the declared ranges and types.
   *
   * @return The reasons for any invalidity in any value.
   */
  public Collection<InvalidityReason> getColNameInvalidityReasons() {
    final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = getValues(R2bHelper.P_CRE_COL_NAME);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
      } else {
        LiteralRangeViolationType type = null;
        if (!value.asLiteral().hasDatatype()) {
          type = LiteralRangeViolationType.NO_TYPE;
        } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
          type = LiteralRangeViolationType.WRONG_TYPE;
        } else if (!getDtMappings().isValid(value.asLiteral())) {
          type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
        }
        if (null != type) {
          reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_NAME, value, XSD.STRING, type));
        }
      }
    }
    return reasons;
  }

  /**
   * Sets the value for is simple.
   * <p>
   * Cardinality [0..1].
   *
   * @param pIsSimple The is simple.
   */
  public void setIsSimple(Boolean pIsSimple) {
    removeTriples(R2bHelper.P_CRE_IS_SIMPLE);
    // Boolean properties follow the same replace pattern with the XSD boolean datatype; a Boolean
    // is stored as a typed literal and read back through the datatype mappings.
    getModel().add(newTriple(R2bHelper.P_CRE_IS_SIMPLE, pIsSimple, XSD.BOOLEAN));
  }

  /**
   * Returns the value of is simple.
   * <p>
   * Cardinality [0..1].
   *
   * @return The is simple.
   */
  public Boolean getIsSimple() {
    Element aux = getValue(R2bHelper.P_CRE_IS_SIMPLE);
    // The cast matches the XSD boolean datatype the setter writes; a literal stored under another
    // datatype would go through the conversion without any check.
    return null == aux ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
  }

  /**
   * Removes any value for is simple.
   * <p>
   * Cardinality [0..1].
   */
  public void removeIsSimple() {
    removeTriples(R2bHelper.P_CRE_IS_SIMPLE);
  }

  /**
   * Determines whether a value for is simple exists.
   * <p>
   * Cardinality [0..1].
   *
   * @return <code>true</code> if a value for is simple exists, <code>false</code> otherwise.
   */
  public boolean hasIsSimple() {
    return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_IS_SIMPLE));
  }

  /**
   * Determines whether all values for is simple are valid with respect to the declared ranges and types.
   *
   * @return <code>true</code> if all values for is simple are valid, <code>false</code> otherwise.
   */
  public boolean isIsSimpleValid() {
    Collection<Element> values = getValues(R2bHelper.P_CRE_IS_SIMPLE);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        result = false;
      } else if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
        result = false;
      }
      if (!result) {
        break;
      }
    }
    return result;
  }

  /**
   * Determines the reasons for the invalidity of all is simple values with respect to the declared ranges and types.
   *
   * @return The reasons for any invalidity in any value.
   */
  public Collection<InvalidityReason> getIsSimpleInvalidityReasons() {
    final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = getValues(R2bHelper.P_CRE_IS_SIMPLE);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_SIMPLE, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
      } else {
        LiteralRangeViolationType type = null;
        if (!value.asLiteral().hasDatatype()) {
          type = LiteralRangeViolationType.NO_TYPE;
        } else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
          type = LiteralRangeViolationType.WRONG_TYPE;
        } else if (!getDtMappings().isValid(value.asLiteral())) {
          type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
        }
        if (null != type) {
          reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_SIMPLE, value, XSD.BOOLEAN, type));
        }
      }
    }
    return reasons;
  }

  /**
   * Sets the value for is m n.
   * <p>
   * Cardinality [0..1].
   *
   * @param pIsMN The is m n.
   */
  public void setIsMN(Boolean pIsMN) {
    removeTriples(R2bHelper.P_CRE_IS_MN);
    getModel().add(newTriple(R2bHelper.P_CRE_IS_MN, pIsMN, XSD.BOOLEAN));
  }

  /**
   * Returns the value of is m n.
   * <p>
   * Cardinality [0..1].
   *
   * @return The is m n.
   */
  public Boolean getIsMN() {
    Element aux = getValue(R2bHelper.P_CRE_IS_MN);
    return null == aux ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
  }

  /**
   * Removes any value for is m n.
   * <p>
   * Cardinality [0..1].
   */
  public void removeIsMN() {
    removeTriples(R2bHelper.P_CRE_IS_MN);
  }

  /**
   * Determines whether a value for is m n exists.
   * <p>
   * Cardinality [0..1].
   *
   * @return <code>true</code> if a value for is m n exists, <code>false</code> otherwise.
   */
  public boolean hasIsMN() {
    return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_IS_MN));
  }

  /**
   * Determines whether all values for is m n are valid with respect to the declared ranges and types.
   *
   * @return <code>true</code> if all values for is m n are valid, <code>false</code> otherwise.
   */
  public boolean isIsMNValid() {
    Collection<Element> values = getValues(R2bHelper.P_CRE_IS_MN);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        result = false;
      } else if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
        result = false;
      }
      if (!result) {
        break;
      }
    }
    return result;
  }

  /**
   * Determines the reasons for the invalidity of all is m n values with respect to the declared ranges and types.
   *
   * @return The reasons for any invalidity in any value.
   */
  public Collection<InvalidityReason> getIsMNInvalidityReasons() {
    final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = getValues(R2bHelper.P_CRE_IS_MN);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_MN, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
      } else {
        LiteralRangeViolationType type = null;
        if (!value.asLiteral().hasDatatype()) {
          type = LiteralRangeViolationType.NO_TYPE;
        } else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
          type = LiteralRangeViolationType.WRONG_TYPE;
        } else if (!getDtMappings().isValid(value.asLiteral())) {
          type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
        }
        if (null != type) {
          reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_MN, value, XSD.BOOLEAN, type));
        }
      }
    }
    return reasons;
  }

  /**
   * Sets the value for map property.
   * <p>
   * Cardinality [0..1].
   *
   * @param pMapProperty The map property.
   */
  public void setMapProperty(Property pMapProperty) {
    removeTriples(R2bHelper.P_CRE_MAP_PROPERTY);
    // Object properties store a triple to the given bean instead of a typed literal; setting a new
    // one replaces any earlier link.
    getModel().add(newTriple(R2bHelper.P_CRE_MAP_PROPERTY, pMapProperty));
  }

  /**
   * Returns the value of map property.
   * <p>
   * Cardinality [0..1].
   *
   * @return The map property.
   */
  public Property getMapProperty() {
    // Reads the value back as a Property bean; if more than one is stored despite the cardinality,
    // an arbitrary first one is returned.
    Collection<Property> values = getValues(Property.class, R2bHelper.P_CRE_MAP_PROPERTY);
    return values.isEmpty() ? null : values.iterator().next();
  }

  /**
   * Removes any value for map property.
   * <p>
   * Cardinality [0..1].
   */
  public void removeMapProperty() {
    removeTriples(R2bHelper.P_CRE_MAP_PROPERTY);
  }

  /**
   * Determines whether a value for map property exists.
   * <p>
   * Cardinality [0..1].
   *
   * @return <code>true</code> if a value for map property exists, <code>false</code> otherwise.
   */
  public boolean hasMapProperty() {
    return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_MAP_PROPERTY));
  }

  /**
   * Determines whether all values for map property are valid with respect to the declared ranges and types.
   *
   * @return <code>true</code> if all values for map property are valid, <code>false</code> otherwise.
   */
  public boolean isMapPropertyValid() {
    Collection<Element> values = getValues(R2bHelper.P_CRE_MAP_PROPERTY);
    boolean result = true;
    for (Element value : values) {
      try {
        // Valid only when the linked node resolves in the bean space to a Property bean; an
        // unresolvable node or an exception counts as invalid.
        RdfBean aux = getSpace().get(value);
        if (null != aux) {
          result = Property.class.isAssignableFrom(aux.getClass());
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
   * Determines the reasons for the invalidity of all map property values with respect to the declared ranges and types.
   *
   * @return The reasons for any invalidity in any value.
   */
  public Collection<InvalidityReason> getMapPropertyInvalidityReasons() {
    final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = getValues(R2bHelper.P_CRE_MAP_PROPERTY);
    boolean result = true;
    for (Element value : values) {
      // The types are read per value, before the lookup, so every range violation records the
      // node's actual types.
      Collection<Element> types = getModel().getTypes(value);
      try {
        RdfBean aux = getSpace().get(value);
        if (null != aux) {
          if (!Property.class.isAssignableFrom(aux.getClass())) {
            reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_PROPERTY, value, Property.class, types));
          }
        } else {
          reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_PROPERTY, value, Property.class, types));
        }
      } catch (Exception ex) {
        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_PROPERTY, value, Property.class, types));
      }
    }
    return reasons;
  }

  /**
   * Sets the value for model property.
   * <p>
   * Cardinality [0..1].
   *
   * @param pModelProperty The model property.
   */
  public void setModelProperty(ModelProperty pModelProperty) {
    removeTriples(R2bHelper.P_CSQL_MODEL_PROPERTY);
    getModel().add(newTriple(R2bHelper.P_CSQL_MODEL_PROPERTY, pModelProperty));
  }

  /**
   * Returns the value of model property.
   * <p>
   * Cardinality [0..1].
   *
   * @return The model property.
   */
  public ModelProperty getModelProperty() {
    // The model property is read in the same way; nothing checked here stops the value from also
    // being a datatype property, which only the validity methods detect.
    Collection<ModelProperty> values = getValues(ModelProperty.class, R2bHelper.P_CSQL_MODEL_PROPERTY);
    return values.isEmpty() ? null : values.iterator().next();
  }

  /**
   * Removes any value for model property.
   * <p>
   * Cardinality [0..1].
   */
  public void removeModelProperty() {
    removeTriples(R2bHelper.P_CSQL_MODEL_PROPERTY);
  }

  /**
   * Determines whether a value for model property exists.
   * <p>
   * Cardinality [0..1].
   *
   * @return <code>true</code> if a value for model property exists, <code>false</code> otherwise.
   */
  public boolean hasModelProperty() {
    return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_MODEL_PROPERTY));
  }

  /**
   * Determines whether all values for model property are valid with respect to the declared ranges and types.
   *
   * @return <code>true</code> if all values for model property are valid, <code>false</code> otherwise.
   */
  public boolean isModelPropertyValid() {
    Collection<Element> values = getValues(R2bHelper.P_CSQL_MODEL_PROPERTY);
    boolean result = true;
    for (Element value : values) {
      try {
        RdfBean aux = getSpace().get(value);
        if (null != aux) {
          result = ModelProperty.class.isAssignableFrom(aux.getClass());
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
    // Only reached when every value already resolved to a model property; each value is then
    // re-fetched as the datatype property class, and a value that is no datatype property bean makes
    // the whole property invalid. This is the restriction recorded for the model property in the
    // restricted properties list.
    if (result) {
      for (Element value : values) {
        // The lookup asks the bean space for the value under the datatype property class; a null
        // or other bean type fails the instanceof test and makes the property invalid.
        if (!(getSpace().get(value, R2bHelper.C_CSQL_DATATYPE_PROPERTY) instanceof DatatypeProperty)) {
          result = false;
          break;
        }
      }
    }
    return result;
  }

  /**
   * Determines the reasons for the invalidity of all model property values with respect to the declared ranges and
   * types.
   *
   * @return The reasons for any invalidity in any value.
   */
  public Collection<InvalidityReason> getModelPropertyInvalidityReasons() {
    final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = getValues(R2bHelper.P_CSQL_MODEL_PROPERTY);
    // The result flag starts true and turns false only in the restriction loop below; range
    // problems found above are recorded as reasons and do not touch it.
    boolean result = true;
    for (Element value : values) {
      Collection<Element> types = getModel().getTypes(value);
      try {
        RdfBean aux = getSpace().get(value);
        if (null != aux) {
          if (!ModelProperty.class.isAssignableFrom(aux.getClass())) {
            reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_MODEL_PROPERTY, value, ModelProperty.class, types));
          }
        } else {
          reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_MODEL_PROPERTY, value, ModelProperty.class, types));
        }
      } catch (Exception ex) {
        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_MODEL_PROPERTY, value, ModelProperty.class, types));
      }
    }
    // Unlike the boolean check, this pass runs even when range violations were already found, so a
    // single call can report both range and restriction problems.
    for (Element value : values) {
      if (!(getSpace().get(value, R2bHelper.C_CSQL_DATATYPE_PROPERTY) instanceof DatatypeProperty)) {
        result = false;
        break;
      }
    }
    // At most one restriction violation is added no matter how many values hit it, because the
    // loop stops at the first value that is no datatype property.
    if (!result) {
      reasons.add(new AllValuesFromViolation(R2bHelper.P_CSQL_MODEL_PROPERTY, DatatypeProperty.class));
    }
    return reasons;
  }

  /**
   * Sets the value for simple col name.
   * <p>
   * Cardinality [0..1].
   *
   * @param pSimpleColName The simple col name.
   */
  public void setSimpleColName(String pSimpleColName) {
    removeTriples(R2bHelper.P_CRE_SIMPLE_COL_NAME);
    getModel().add(newTriple(R2bHelper.P_CRE_SIMPLE_COL_NAME, pSimpleColName, XSD.STRING));
  }

  /**
   * Returns the value of simple col name.
   * <p>
   * Cardinality [0..1].
   *
   * @return The simple col name.
   */
  public String getSimpleColName() {
    Element aux = getValue(R2bHelper.P_CRE_SIMPLE_COL_NAME);
    return null == aux ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
  }

  /**
   * Removes any value for simple col name.
   * <p>
   * Cardinality [0..1].
   */
  public void removeSimpleColName() {
    removeTriples(R2bHelper.P_CRE_SIMPLE_COL_NAME);
  }

  /**
   * Determines whether a value for simple col name exists.
   * <p>
   * Cardinality [0..1].
   *
   * @return <code>true</code> if a value for simple col name exists, <code>false</code> otherwise.
   */
  public boolean hasSimpleColName() {
    return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_SIMPLE_COL_NAME));
  }

  /**
   * Determines whether all values for simple col name are valid with respect to the declared ranges and types.
   *
   * @return <code>true</code> if all values for simple col name are valid, <code>false</code> otherwise.
   */
  public boolean isSimpleColNameValid() {
    Collection<Element> values = getValues(R2bHelper.P_CRE_SIMPLE_COL_NAME);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        result = false;
      } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
        result = false;
      }
      if (!result) {
        break;
      }
    }
    return result;
  }

  /**
   * Determines the reasons for the invalidity of all simple col name values with respect to the declared ranges and
   * types.
   *
   * @return The reasons for any invalidity in any value.
   */
  public Collection<InvalidityReason> getSimpleColNameInvalidityReasons() {
    final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = getValues(R2bHelper.P_CRE_SIMPLE_COL_NAME);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_SIMPLE_COL_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
      } else {
        LiteralRangeViolationType type = null;
        if (!value.asLiteral().hasDatatype()) {
          type = LiteralRangeViolationType.NO_TYPE;
        } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
          type = LiteralRangeViolationType.WRONG_TYPE;
        } else if (!getDtMappings().isValid(value.asLiteral())) {
          type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
        }
        if (null != type) {
          reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_SIMPLE_COL_NAME, value, XSD.STRING, type));
        }
      }
    }
    return reasons;
  }

  /**
   * Sets the value for datatype range.
   * <p>
   * Cardinality [0..1].
   *
   * @param pDatatypeRange The datatype range.
   */
  public void setDatatypeRange(String pDatatypeRange) {
    removeTriples(R2bHelper.P_CRE_DATATYPE_RANGE);
    // Stored as a plain XSD string literal; the stored text itself is not checked to name a real
    // datatype.
    getModel().add(newTriple(R2bHelper.P_CRE_DATATYPE_RANGE, pDatatypeRange, XSD.STRING));
  }

  /**
   * Returns the value of datatype range.
   * <p>
   * Cardinality [0..1].
   *
   * @return The datatype range.
   */
  public String getDatatypeRange() {
    Element aux = getValue(R2bHelper.P_CRE_DATATYPE_RANGE);
    return null == aux ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
  }

  /**
   * Removes any value for datatype range.
   * <p>
   * Cardinality [0..1].
   */
  public void removeDatatypeRange() {
    removeTriples(R2bHelper.P_CRE_DATATYPE_RANGE);
  }

  /**
   * Determines whether a value for datatype range exists.
   * <p>
   * Cardinality [0..1].
   *
   * @return <code>true</code> if a value for datatype range exists, <code>false</code> otherwise.
   */
  public boolean hasDatatypeRange() {
    return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_DATATYPE_RANGE));
  }

  /**
   * Determines whether all values for datatype range are valid with respect to the declared ranges and types.
   *
   * @return <code>true</code> if all values for datatype range are valid, <code>false</code> otherwise.
   */
  public boolean isDatatypeRangeValid() {
    Collection<Element> values = getValues(R2bHelper.P_CRE_DATATYPE_RANGE);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        result = false;
      } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
        result = false;
      }
      if (!result) {
        break;
      }
    }
    return result;
  }

  /**
   * Determines the reasons for the invalidity of all datatype range values with respect to the declared ranges and
   * types.
   *
   * @return The reasons for any invalidity in any value.
   */
  public Collection<InvalidityReason> getDatatypeRangeInvalidityReasons() {
    final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = getValues(R2bHelper.P_CRE_DATATYPE_RANGE);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_DATATYPE_RANGE, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
      } else {
        LiteralRangeViolationType type = null;
        if (!value.asLiteral().hasDatatype()) {
          type = LiteralRangeViolationType.NO_TYPE;
        } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
          type = LiteralRangeViolationType.WRONG_TYPE;
        } else if (!getDtMappings().isValid(value.asLiteral())) {
          type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
        }
        if (null != type) {
          reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_DATATYPE_RANGE, value, XSD.STRING, type));
        }
      }
    }
    return reasons;
  }

  /**
   * Lists the properties carrying an extra value restriction beyond their declared range; it must
   * stay in step with the extra checks in the model property validity methods.
   */
  private static Collection<URIRef> RESTRICTED_PROPERTIES = Arrays.asList(R2bHelper.P_CSQL_MODEL_PROPERTY);

  protected Collection<URIRef> getRestrictedProperties() {
    return RESTRICTED_PROPERTIES;
  }

  /**
   * Combines all per-property checks with short-circuit AND, so evaluation stops at the first
   * invalid property. Keep the list in step with getValidity when adding properties.
   */
  public boolean isValid() {
    return isColumnTypeValid() && isColAliasValid() && isPropRuntimeUriRefValid() && isTableAliasValid() && isColNameValid() && isIsSimpleValid() && isIsMNValid() && isMapPropertyValid() && isModelPropertyValid() && isSimpleColNameValid() && isDatatypeRangeValid();
  }

  public Validity getValidity() {
    // Collects reasons from every property, never stopping early, so the result lists all problems
    // at once. A bean with no values at all gives an empty validity.
    final Validity validity = new Validity();
    for (InvalidityReason reason : getColumnTypeInvalidityReasons()) {
      validity.addInvalidityReason(reason);
    }
    for (InvalidityReason reason : getColAliasInvalidityReasons()) {
      validity.addInvalidityReason(reason);
    }
    for (InvalidityReason reason : getPropRuntimeUriRefInvalidityReasons()) {
      validity.addInvalidityReason(reason);
    }
    for (InvalidityReason reason : getTableAliasInvalidityReasons()) {
      validity.addInvalidityReason(reason);
    }
    for (InvalidityReason reason : getColNameInvalidityReasons()) {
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
    for (InvalidityReason reason : getModelPropertyInvalidityReasons()) {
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
