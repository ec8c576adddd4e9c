/*
 * Presents one RDF resource as a bean whose property values live as triples in the shared model,
 * keyed by the bean's identity and a predicate constant from R2bHelper. Each property gets set,
 * get, remove and has accessors that rewrite or read those triples, plus a boolean validity check
 * and a collector of invalidity reasons. Two properties, the column type and the map property,
 * point to other beans and are checked by resolving each value through the bean space. The other
 * ten hold literals typed xsd:string, xsd:boolean or xsd:int, and maxItems alone has add and
 * remove methods for several values. isValid chains the twelve boolean checks and stops at the
 * first failure, while getValidity runs all twelve reason collectors and merges what they find.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractDatatypeProperty;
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
 * Every accessor here reads or writes triples through the model given by getModel(), so two beans
 * with the same identity in one model see each other's changes.
 */
public class DatatypePropertyImpl extends AbstractDatatypeProperty {

  /**
   * Holds the eight type URIs that this bean class answers to, in an unmodifiable set built once
   * per class load. getAssociatedTypes returns this same instance, so callers can read it but any
   * attempt to add or remove entries throws UnsupportedOperationException.
   */
  private static final Set<URIRef> ASSOCIATED_TYPES = Collections.<URIRef>unmodifiableSet(
    new HashSet<URIRef>(Arrays.asList(
      R2bHelper.C_CSQL_DATATYPE_PROPERTY,
      R2bHelper.C_CSQL_SECOND_ARGUMENT,
      R2bHelper.C_CSQL_HAS_MAX_ITEMS,
      R2bHelper.C_CSQL_GROUP_BY_ELEMENT,
      R2bHelper.C_CSQL_SORTABLE_PROPERTY,
      R2bHelper.C_CSQL_MODEL_PROPERTY,
      R2bHelper.C_CSQL_MODEL_ELEMENT,
      R2bHelper.C_CSQL_PROPERTY
    ))
  );

  /**
   * A single type from ASSOCIATED_TYPES, returned where one type is wanted instead of the whole
   * set; it must stay a member of that set.
   */
  private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_DATATYPE_PROPERTY;

  /**
   * Binds the bean to an existing identity element in the given space; all setters and getters
   * then use that identity as the triple subject.
   */
  public DatatypePropertyImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
    super(pBeanSpace, pIdentity);
  }

  /**
   * Takes only the space; whatever identity the superclass chooses becomes the subject used by
   * every accessor below.
   */
  public DatatypePropertyImpl(RdfBeanSpace pBeanSpace) {
    super(pBeanSpace);
  }

  /**
   * Returns the shared unmodifiable set itself, not a copy.
   */
  public Set<URIRef> getAssociatedTypes() {
    return ASSOCIATED_TYPES;
  }

  public URIRef getOneAssociatedType() {
    return ONE_ASSOCIATED_TYPE;
  }

  @Override
  public void setColumnType(ColumnTypeEnum pColumnType) {
    // The old column-type triples are removed before the new one is added, so calling this twice
    // leaves one value, not two. Compare addMaxItems, which adds without removing.
    removeTriples(R2bHelper.P_CRE_COLUMN_TYPE);
    // The triple is built from the enum bean itself, with no XSD datatype, so the stored value is
    // a resource reference, not a literal.
    this.getModel().add(newTriple(R2bHelper.P_CRE_COLUMN_TYPE, pColumnType));
  }

  @Override
  public ColumnTypeEnum getColumnType() {
    // getValues is asked for ColumnTypeEnum instances; if the model holds several values, which
    // one the iterator yields first depends on that collection's order.
    Collection<ColumnTypeEnum> values = this.getValues(ColumnTypeEnum.class, R2bHelper.P_CRE_COLUMN_TYPE);
    // An absent property yields null, not an exception, so callers must null-check the result.
    return values.isEmpty() ? null : values.iterator().next();
  }

  @Override
  public void removeColumnType() {
    removeTriples(R2bHelper.P_CRE_COLUMN_TYPE);
  }

  @Override
  public boolean hasColumnType() {
    // Tests only whether some triple with this subject and predicate exists; a present but invalid
    // value, such as a plain literal, still makes this true.
    return this.getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COLUMN_TYPE));
  }

  @Override
  public boolean isColumnTypeValid() {
    // An empty collection leaves result true, so a bean with no column type counts as valid here.
    Collection<Element> values = this.getValues(R2bHelper.P_CRE_COLUMN_TYPE);
    boolean result = true;
    for (Element value : values) {
      try {
        // Each value is resolved to a bean through the space; a null result or any exception from
        // that lookup counts as invalid.
        RdfBean aux = this.getSpace().get(value);
        if (aux != null) {
          // The check uses the runtime class of the resolved bean, so a subclass of ColumnTypeEnum
          // passes as well.
          result = ColumnTypeEnum.class.isAssignableFrom(aux.getClass());
        }
        else {
          result = false;
        }
      }
      catch (Exception ex){
        result = false;
      }
      if (!result) {
        // Stops at the first bad value, so with values [bad, good] the second is never resolved.
        break;
      }
    }
    return result;
  }

  @Override
  public Collection<InvalidityReason> getColumnTypeInvalidityReasons() {
    // Unlike isColumnTypeValid, this walks every value and records one reason per bad value
    // instead of stopping early. The HashSet drops reasons that are equal under their equals
    // method.
    Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = this.getValues(R2bHelper.P_CRE_COLUMN_TYPE);
    boolean result = true;
    for (Element value : values) {
      // The value's types are read before the lookup so they can go into the violation even when
      // get throws in the catch branch below.
      Collection<Element> types = this.getModel().getTypes(value);
      try {
        RdfBean aux = this.getSpace().get(value);
        if (aux != null) {
          if (!ColumnTypeEnum.class.isAssignableFrom(aux.getClass())) {
            // The three branches (wrong class, no bean, lookup failure) record the same kind of
            // violation, so a caller cannot tell from the reason which case occurred.
            reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, value, ColumnTypeEnum.class, types));
          }
        }
        else {
          reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, value, ColumnTypeEnum.class, types));
        }
      }
      catch (Exception ex){
        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, value, ColumnTypeEnum.class, types));
      }
    }
    return reasons;
  }

  @Override
  public void setColAlias(String pColAlias) {
    removeTriples(R2bHelper.P_CRE_COL_ALIAS);
    // The string is stored as a literal tagged XSD.STRING, the same datatype that isColAliasValid
    // later requires.
    this.getModel().add(newTriple(R2bHelper.P_CRE_COL_ALIAS, pColAlias, XSD.STRING));
  }

  @Override
  public String getColAlias() {
    Element aux = this.getValue(R2bHelper.P_CRE_COL_ALIAS);
    // The stored literal's lexical value is converted back through getDtMappings using XSD.STRING
    // and then cast. The value is read with asLiteral() without first checking isLiteral().
    return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
  }

  @Override
  public void removeColAlias() {
    removeTriples(R2bHelper.P_CRE_COL_ALIAS);
  }

  @Override
  public boolean hasColAlias() {
    return this.getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COL_ALIAS));
  }

  @Override
  public boolean isColAliasValid() {
    // Three conditions must all hold for each value: it is a literal, it carries a datatype, and
    // that datatype equals XSD.STRING, after which the mappings must accept its lexical form. With
    // no values the method returns true.
    Collection<Element> values = this.getValues(R2bHelper.P_CRE_COL_ALIAS);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        result = false;
      }
      else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
        result = false;
      }
      if (!result) {
        break;
      }
    }
    return result;
  }

  @Override
  public Collection<InvalidityReason> getColAliasInvalidityReasons() {
    Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = this.getValues(R2bHelper.P_CRE_COL_ALIAS);
    boolean result = true;
    for (Element value : values) {
        // For each value at most one reason is recorded, chosen by the first failing test in this
        // order: not a literal, no datatype, wrong datatype, rejected lexical form. For example, a
        // URI value gives NOT_A_LITERAL, and "abc" typed xsd:int gives WRONG_TYPE.
        if (! value.isLiteral()) {
          reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_ALIAS, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
        }
        else {
          // type stays null when all three literal checks pass, and then the value adds no reason.
          LiteralRangeViolationType type = null;
          if (! value.asLiteral().hasDatatype()) {
            type = LiteralRangeViolationType.NO_TYPE;
          }
          else if (! XSD.STRING.equals(value.asLiteral().getDatatype())) {
            type = LiteralRangeViolationType.WRONG_TYPE;
          }
          else if (! getDtMappings().isValid(value.asLiteral())) {
            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
          }
          if (type != null) {
            reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_ALIAS, value, XSD.STRING, type));
          }
        }
      }
    return reasons;
  }

  @Override
  public void setAllLanguages(Boolean pAllLanguages) {
    // Boolean flag stored as a literal typed XSD.BOOLEAN after the old triples are removed, so at
    // most the new value remains.
    removeTriples(R2bHelper.P_CSQL_ALL_LANGUAGES);
    this.getModel().add(newTriple(R2bHelper.P_CSQL_ALL_LANGUAGES, pAllLanguages, XSD.BOOLEAN));
  }

  @Override
  public Boolean getAllLanguages() {
    Element aux = this.getValue(R2bHelper.P_CSQL_ALL_LANGUAGES);
    // The lexical value is converted through getDtMappings with XSD.BOOLEAN and cast to Boolean; a
    // missing triple gives null, which means unset rather than false.
    return aux == null ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
  }

  @Override
  public void removeAllLanguages() {
    removeTriples(R2bHelper.P_CSQL_ALL_LANGUAGES);
  }

  @Override
  public boolean hasAllLanguages() {
    return this.getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_ALL_LANGUAGES));
  }

  @Override
  public boolean isAllLanguagesValid() {
    Collection<Element> values = this.getValues(R2bHelper.P_CSQL_ALL_LANGUAGES);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        result = false;
      }
      else if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
        result = false;
      }
      if (!result) {
        break;
      }
    }
    return result;
  }

  @Override
  public Collection<InvalidityReason> getAllLanguagesInvalidityReasons() {
    Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = this.getValues(R2bHelper.P_CSQL_ALL_LANGUAGES);
    boolean result = true;
    for (Element value : values) {
        if (! value.isLiteral()) {
          reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_ALL_LANGUAGES, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
        }
        else {
          LiteralRangeViolationType type = null;
          if (! value.asLiteral().hasDatatype()) {
            type = LiteralRangeViolationType.NO_TYPE;
          }
          else if (! XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
            type = LiteralRangeViolationType.WRONG_TYPE;
          }
          else if (! getDtMappings().isValid(value.asLiteral())) {
            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
          }
          if (type != null) {
            reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_ALL_LANGUAGES, value, XSD.BOOLEAN, type));
          }
        }
      }
    return reasons;
  }

  @Override
  public void setTableAlias(String pTableAlias) {
    // Replaces the table alias with a single xsd:string literal.
    removeTriples(R2bHelper.P_CRE_TABLE_ALIAS);
    this.getModel().add(newTriple(R2bHelper.P_CRE_TABLE_ALIAS, pTableAlias, XSD.STRING));
  }

  @Override
  public String getTableAlias() {
    Element aux = this.getValue(R2bHelper.P_CRE_TABLE_ALIAS);
    // Returns null when no triple exists; otherwise the literal is converted through the
    // XSD.STRING mapping.
    return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
  }

  @Override
  public void removeTableAlias() {
    removeTriples(R2bHelper.P_CRE_TABLE_ALIAS);
  }

  @Override
  public boolean hasTableAlias() {
    return this.getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_TABLE_ALIAS));
  }

  @Override
  public boolean isTableAliasValid() {
    Collection<Element> values = this.getValues(R2bHelper.P_CRE_TABLE_ALIAS);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        result = false;
      }
      else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
        result = false;
      }
      if (!result) {
        break;
      }
    }
    return result;
  }

  @Override
  public Collection<InvalidityReason> getTableAliasInvalidityReasons() {
    Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = this.getValues(R2bHelper.P_CRE_TABLE_ALIAS);
    boolean result = true;
    for (Element value : values) {
        if (! value.isLiteral()) {
          reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_TABLE_ALIAS, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
        }
        else {
          LiteralRangeViolationType type = null;
          if (! value.asLiteral().hasDatatype()) {
            type = LiteralRangeViolationType.NO_TYPE;
          }
          else if (! XSD.STRING.equals(value.asLiteral().getDatatype())) {
            type = LiteralRangeViolationType.WRONG_TYPE;
          }
          else if (! getDtMappings().isValid(value.asLiteral())) {
            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
          }
          if (type != null) {
            reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_TABLE_ALIAS, value, XSD.STRING, type));
          }
        }
      }
    return reasons;
  }

  @Override
  public void setColName(String pColName) {
    // Replaces the column name with a single xsd:string literal; the removal before the add keeps
    // getColName from choosing among several stored names.
    removeTriples(R2bHelper.P_CRE_COL_NAME);
    this.getModel().add(newTriple(R2bHelper.P_CRE_COL_NAME, pColName, XSD.STRING));
  }

  @Override
  public String getColName() {
    Element aux = this.getValue(R2bHelper.P_CRE_COL_NAME);
    return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
  }

  @Override
  public void removeColName() {
    removeTriples(R2bHelper.P_CRE_COL_NAME);
  }

  @Override
  public boolean hasColName() {
    return this.getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COL_NAME));
  }

  @Override
  public boolean isColNameValid() {
    Collection<Element> values = this.getValues(R2bHelper.P_CRE_COL_NAME);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        result = false;
      }
      else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
        result = false;
      }
      if (!result) {
        break;
      }
    }
    return result;
  }

  @Override
  public Collection<InvalidityReason> getColNameInvalidityReasons() {
    Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = this.getValues(R2bHelper.P_CRE_COL_NAME);
    boolean result = true;
    for (Element value : values) {
        if (! value.isLiteral()) {
          reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
        }
        else {
          LiteralRangeViolationType type = null;
          if (! value.asLiteral().hasDatatype()) {
            type = LiteralRangeViolationType.NO_TYPE;
          }
          else if (! XSD.STRING.equals(value.asLiteral().getDatatype())) {
            type = LiteralRangeViolationType.WRONG_TYPE;
          }
          else if (! getDtMappings().isValid(value.asLiteral())) {
            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
          }
          if (type != null) {
            reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_NAME, value, XSD.STRING, type));
          }
        }
      }
    return reasons;
  }

  @Override
  public void setConstruct(Boolean pConstruct) {
    // Replaces the construct flag with one xsd:boolean literal.
    removeTriples(R2bHelper.P_CSQL_CONSTRUCT);
    this.getModel().add(newTriple(R2bHelper.P_CSQL_CONSTRUCT, pConstruct, XSD.BOOLEAN));
  }

  @Override
  public Boolean getConstruct() {
    Element aux = this.getValue(R2bHelper.P_CSQL_CONSTRUCT);
    return aux == null ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
  }

  @Override
  public void removeConstruct() {
    removeTriples(R2bHelper.P_CSQL_CONSTRUCT);
  }

  @Override
  public boolean hasConstruct() {
    return this.getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_CONSTRUCT));
  }

  @Override
  public boolean isConstructValid() {
    Collection<Element> values = this.getValues(R2bHelper.P_CSQL_CONSTRUCT);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        result = false;
      }
      else if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
        result = false;
      }
      if (!result) {
        break;
      }
    }
    return result;
  }

  @Override
  public Collection<InvalidityReason> getConstructInvalidityReasons() {
    Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = this.getValues(R2bHelper.P_CSQL_CONSTRUCT);
    boolean result = true;
    for (Element value : values) {
        if (! value.isLiteral()) {
          reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_CONSTRUCT, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
        }
        else {
          LiteralRangeViolationType type = null;
          if (! value.asLiteral().hasDatatype()) {
            type = LiteralRangeViolationType.NO_TYPE;
          }
          else if (! XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
            type = LiteralRangeViolationType.WRONG_TYPE;
          }
          else if (! getDtMappings().isValid(value.asLiteral())) {
            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
          }
          if (type != null) {
            reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_CONSTRUCT, value, XSD.BOOLEAN, type));
          }
        }
      }
    return reasons;
  }

  @Override
  public void setIsSimple(Boolean pIsSimple) {
    // Replaces the isSimple flag with one xsd:boolean literal.
    removeTriples(R2bHelper.P_CRE_IS_SIMPLE);
    this.getModel().add(newTriple(R2bHelper.P_CRE_IS_SIMPLE, pIsSimple, XSD.BOOLEAN));
  }

  @Override
  public Boolean getIsSimple() {
    Element aux = this.getValue(R2bHelper.P_CRE_IS_SIMPLE);
    return aux == null ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
  }

  @Override
  public void removeIsSimple() {
    removeTriples(R2bHelper.P_CRE_IS_SIMPLE);
  }

  @Override
  public boolean hasIsSimple() {
    return this.getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_IS_SIMPLE));
  }

  @Override
  public boolean isIsSimpleValid() {
    Collection<Element> values = this.getValues(R2bHelper.P_CRE_IS_SIMPLE);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        result = false;
      }
      else if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
        result = false;
      }
      if (!result) {
        break;
      }
    }
    return result;
  }

  @Override
  public Collection<InvalidityReason> getIsSimpleInvalidityReasons() {
    Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = this.getValues(R2bHelper.P_CRE_IS_SIMPLE);
    boolean result = true;
    for (Element value : values) {
        if (! value.isLiteral()) {
          reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_SIMPLE, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
        }
        else {
          LiteralRangeViolationType type = null;
          if (! value.asLiteral().hasDatatype()) {
            type = LiteralRangeViolationType.NO_TYPE;
          }
          else if (! XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
            type = LiteralRangeViolationType.WRONG_TYPE;
          }
          else if (! getDtMappings().isValid(value.asLiteral())) {
            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
          }
          if (type != null) {
            reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_SIMPLE, value, XSD.BOOLEAN, type));
          }
        }
      }
    return reasons;
  }

  @Override
  public void setIsMN(Boolean pIsMN) {
    // Replaces the isMN flag with one xsd:boolean literal.
    removeTriples(R2bHelper.P_CRE_IS_MN);
    this.getModel().add(newTriple(R2bHelper.P_CRE_IS_MN, pIsMN, XSD.BOOLEAN));
  }

  @Override
  public Boolean getIsMN() {
    Element aux = this.getValue(R2bHelper.P_CRE_IS_MN);
    return aux == null ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
  }

  @Override
  public void removeIsMN() {
    removeTriples(R2bHelper.P_CRE_IS_MN);
  }

  @Override
  public boolean hasIsMN() {
    return this.getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_IS_MN));
  }

  @Override
  public boolean isIsMNValid() {
    Collection<Element> values = this.getValues(R2bHelper.P_CRE_IS_MN);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        result = false;
      }
      else if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
        result = false;
      }
      if (!result) {
        break;
      }
    }
    return result;
  }

  @Override
  public Collection<InvalidityReason> getIsMNInvalidityReasons() {
    Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = this.getValues(R2bHelper.P_CRE_IS_MN);
    boolean result = true;
    for (Element value : values) {
        if (! value.isLiteral()) {
          reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_MN, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
        }
        else {
          LiteralRangeViolationType type = null;
          if (! value.asLiteral().hasDatatype()) {
            type = LiteralRangeViolationType.NO_TYPE;
          }
          else if (! XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
            type = LiteralRangeViolationType.WRONG_TYPE;
          }
          else if (! getDtMappings().isValid(value.asLiteral())) {
            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
          }
          if (type != null) {
            reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_MN, value, XSD.BOOLEAN, type));
          }
        }
      }
    return reasons;
  }

  /**
   * The parameter type is the map-package Property, written with its full name because the class
   * already imports other names from the same library.
   */
  @Override
  public void setMapProperty(com.fenterix.clerk.persistence.map.impl.Property pMapProperty) {
    // The old map-property triples are removed first, and then a resource triple pointing to the
    // given bean is added, with no datatype, as in setColumnType.
    removeTriples(R2bHelper.P_CRE_MAP_PROPERTY);
    this.getModel().add(newTriple(R2bHelper.P_CRE_MAP_PROPERTY, pMapProperty));
  }

  @Override
  public com.fenterix.clerk.persistence.map.impl.Property getMapProperty() {
    // getValues is asked for map Property instances; the first one the iterator yields is
    // returned, or null when the collection is empty.
    Collection<com.fenterix.clerk.persistence.map.impl.Property> values = this.getValues(com.fenterix.clerk.persistence.map.impl.Property.class, R2bHelper.P_CRE_MAP_PROPERTY);
    return values.isEmpty() ? null : values.iterator().next();
  }

  @Override
  public void removeMapProperty() {
    removeTriples(R2bHelper.P_CRE_MAP_PROPERTY);
  }

  @Override
  public boolean hasMapProperty() {
    return this.getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_MAP_PROPERTY));
  }

  @Override
  public boolean isMapPropertyValid() {
    // Same resolve-and-check scheme as isColumnTypeValid, with the map Property class as the
    // required type; no values means valid.
    Collection<Element> values = this.getValues(R2bHelper.P_CRE_MAP_PROPERTY);
    boolean result = true;
    for (Element value : values) {
      try {
        RdfBean aux = this.getSpace().get(value);
        if (aux != null) {
          // The check uses the runtime class, so any subclass of the map Property class passes.
          result = com.fenterix.clerk.persistence.map.impl.Property.class.isAssignableFrom(aux.getClass());
        }
        else {
          result = false;
        }
      }
      catch (Exception ex){
        result = false;
      }
      if (!result) {
        break;
      }
    }
    return result;
  }

  @Override
  public Collection<InvalidityReason> getMapPropertyInvalidityReasons() {
    Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = this.getValues(R2bHelper.P_CRE_MAP_PROPERTY);
    boolean result = true;
    for (Element value : values) {
      // The types are captured before the try so the violation can report them even when the space
      // lookup throws.
      Collection<Element> types = this.getModel().getTypes(value);
      try {
        RdfBean aux = this.getSpace().get(value);
        if (aux != null) {
          if (!com.fenterix.clerk.persistence.map.impl.Property.class.isAssignableFrom(aux.getClass())) {
            reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_PROPERTY, value, com.fenterix.clerk.persistence.map.impl.Property.class, types));
          }
        }
        else {
          reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_PROPERTY, value, com.fenterix.clerk.persistence.map.impl.Property.class, types));
        }
      }
      catch (Exception ex){
        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_PROPERTY, value, com.fenterix.clerk.persistence.map.impl.Property.class, types));
      }
    }
    return reasons;
  }

  @Override
  public void setMaxItems(Integer pMaxItems) {
    // Unlike addMaxItems, this clears every existing maxItems value first, so afterwards only this
    // one xsd:int literal remains.
    removeTriples(R2bHelper.P_CSQL_MAX_ITEMS);
    this.getModel().add(newTriple(R2bHelper.P_CSQL_MAX_ITEMS, pMaxItems, XSD.INT));
  }

  @Override
  public void setMaxItems(Collection<Integer> pMaxItems) {
    // All current values are cleared, then each element is added in iteration order. An empty
    // collection leaves no values at all, and a null collection throws at the for loop.
    removeMaxItems();
    for (Integer aux : pMaxItems) {
      addMaxItems(aux);
    }
  }

  @Override
  public void addMaxItems(Integer pMaxItems) {
    // Adds a value without removing the others, which makes maxItems the one multi-valued property
    // here.
    this.getModel().add(newTriple(R2bHelper.P_CSQL_MAX_ITEMS, pMaxItems, XSD.INT));
  }

  @Override
  public void removeMaxItems(Integer pMaxItems) {
    // Removes only the triple whose literal matches this Integer as an xsd:int; the other values
    // stay.
    removeTriple(R2bHelper.P_CSQL_MAX_ITEMS, pMaxItems, XSD.INT);
  }

  @Override
  public void removeMaxItems() {
    // Removes every maxItems value; setMaxItems(Collection) calls this before adding.
    removeTriples(R2bHelper.P_CSQL_MAX_ITEMS);
  }

  @Override
  public Collection<Integer> getMaxItems() {
    // The HashSet is sized from the number of raw values, but fewer may end up in it.
    Collection<Element> literals = this.getValues(R2bHelper.P_CSQL_MAX_ITEMS);
    Collection<Integer> values = new HashSet<Integer>(literals.size());
    for (Element literal : literals) {
      // Values that are not literals are skipped without error, so getMaxItems can be empty while
      // hasMaxItems is true.
      if (literal.isLiteral()) {
        // Each literal is converted with the XSD.INT mapping and cast to Integer. Two literals
        // that convert to the same Integer collapse into one set entry.
        values.add((Integer) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.INT));
      }
    }
    return values;
  }

  @Override
  public Integer getOneMaxItems() {
    // Builds the full converted set and returns one element from it. With several values the
    // choice follows HashSet order, not insertion order.
    Collection<Integer> all = getMaxItems();
    if (all.isEmpty()) return null;
    return all.iterator().next();
  }

  @Override
  public boolean hasMaxItems() {
    return this.getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_MAX_ITEMS));
  }

  @Override
  public boolean isMaxItemsValid() {
    Collection<Element> values = this.getValues(R2bHelper.P_CSQL_MAX_ITEMS);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        result = false;
      }
      else if (!value.asLiteral().hasDatatype() || !XSD.INT.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
        result = false;
      }
      if (!result) {
        break;
      }
    }
    return result;
  }

  @Override
  public Collection<InvalidityReason> getMaxItemsInvalidityReasons() {
    Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = this.getValues(R2bHelper.P_CSQL_MAX_ITEMS);
    boolean result = true;
    for (Element value : values) {
        if (! value.isLiteral()) {
          reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_MAX_ITEMS, value, XSD.INT, LiteralRangeViolationType.NOT_A_LITERAL));
        }
        else {
          // Each value gets its own reason. For example, values "3" with no datatype and "3" typed
          // xsd:string give NO_TYPE and WRONG_TYPE, two reasons in all.
          LiteralRangeViolationType type = null;
          if (! value.asLiteral().hasDatatype()) {
            type = LiteralRangeViolationType.NO_TYPE;
          }
          else if (! XSD.INT.equals(value.asLiteral().getDatatype())) {
            type = LiteralRangeViolationType.WRONG_TYPE;
          }
          else if (! getDtMappings().isValid(value.asLiteral())) {
            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
          }
          if (type != null) {
            reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_MAX_ITEMS, value, XSD.INT, type));
          }
        }
      }
    return reasons;
  }

  @Override
  public void setSimpleColName(String pSimpleColName) {
    // Replaces the simple column name with one xsd:string literal.
    removeTriples(R2bHelper.P_CRE_SIMPLE_COL_NAME);
    this.getModel().add(newTriple(R2bHelper.P_CRE_SIMPLE_COL_NAME, pSimpleColName, XSD.STRING));
  }

  @Override
  public String getSimpleColName() {
    Element aux = this.getValue(R2bHelper.P_CRE_SIMPLE_COL_NAME);
    return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
  }

  @Override
  public void removeSimpleColName() {
    removeTriples(R2bHelper.P_CRE_SIMPLE_COL_NAME);
  }

  @Override
  public boolean hasSimpleColName() {
    return this.getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_SIMPLE_COL_NAME));
  }

  @Override
  public boolean isSimpleColNameValid() {
    Collection<Element> values = this.getValues(R2bHelper.P_CRE_SIMPLE_COL_NAME);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        result = false;
      }
      else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
        result = false;
      }
      if (!result) {
        break;
      }
    }
    return result;
  }

  @Override
  public Collection<InvalidityReason> getSimpleColNameInvalidityReasons() {
    Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = this.getValues(R2bHelper.P_CRE_SIMPLE_COL_NAME);
    boolean result = true;
    for (Element value : values) {
        if (! value.isLiteral()) {
          reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_SIMPLE_COL_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
        }
        else {
          LiteralRangeViolationType type = null;
          if (! value.asLiteral().hasDatatype()) {
            type = LiteralRangeViolationType.NO_TYPE;
          }
          else if (! XSD.STRING.equals(value.asLiteral().getDatatype())) {
            type = LiteralRangeViolationType.WRONG_TYPE;
          }
          else if (! getDtMappings().isValid(value.asLiteral())) {
            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
          }
          if (type != null) {
            reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_SIMPLE_COL_NAME, value, XSD.STRING, type));
          }
        }
      }
    return reasons;
  }

  @Override
  public void setDatatypeRange(String pDatatypeRange) {
    // The datatype range is kept as plain text in an xsd:string literal, not as a URI reference,
    // so the validity checks below test only the literal's datatype, not its content.
    removeTriples(R2bHelper.P_CRE_DATATYPE_RANGE);
    this.getModel().add(newTriple(R2bHelper.P_CRE_DATATYPE_RANGE, pDatatypeRange, XSD.STRING));
  }

  @Override
  public String getDatatypeRange() {
    Element aux = this.getValue(R2bHelper.P_CRE_DATATYPE_RANGE);
    return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
  }

  @Override
  public void removeDatatypeRange() {
    removeTriples(R2bHelper.P_CRE_DATATYPE_RANGE);
  }

  @Override
  public boolean hasDatatypeRange() {
    return this.getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_DATATYPE_RANGE));
  }

  @Override
  public boolean isDatatypeRangeValid() {
    Collection<Element> values = this.getValues(R2bHelper.P_CRE_DATATYPE_RANGE);
    boolean result = true;
    for (Element value : values) {
      if (!value.isLiteral()) {
        result = false;
      }
      else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
        result = false;
      }
      if (!result) {
        break;
      }
    }
    return result;
  }

  @Override
  public Collection<InvalidityReason> getDatatypeRangeInvalidityReasons() {
    Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
    Collection<Element> values = this.getValues(R2bHelper.P_CRE_DATATYPE_RANGE);
    boolean result = true;
    for (Element value : values) {
        if (! value.isLiteral()) {
          reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_DATATYPE_RANGE, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
        }
        else {
          LiteralRangeViolationType type = null;
          if (! value.asLiteral().hasDatatype()) {
            type = LiteralRangeViolationType.NO_TYPE;
          }
          else if (! XSD.STRING.equals(value.asLiteral().getDatatype())) {
            type = LiteralRangeViolationType.WRONG_TYPE;
          }
          else if (! getDtMappings().isValid(value.asLiteral())) {
            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
          }
          if (type != null) {
            reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_DATATYPE_RANGE, value, XSD.STRING, type));
          }
        }
      }
    return reasons;
  }

  /**
   * Returns an immutable empty set, so this class adds no restricted properties of its own.
   */
  protected Collection<URIRef> getRestrictedProperties() {
    return Collections.emptySet();
  }

  public boolean isValid() {
    // Evaluated left to right with short-circuit &&: if the column type is invalid, none of the
    // later eleven checks run. The order only affects cost, not the result.
    return
      isColumnTypeValid() &&
      isColAliasValid() &&
      isAllLanguagesValid() &&
      isTableAliasValid() &&
      isColNameValid() &&
      isConstructValid() &&
      isIsSimpleValid() &&
      isIsMNValid() &&
      isMapPropertyValid() &&
      isMaxItemsValid() &&
      isSimpleColNameValid() &&
      isDatatypeRangeValid();
  }

  public Validity getValidity() {
    // Calls all twelve reason collectors in the same order as isValid, without stopping early, and
    // adds every reason to one new Validity. A bean with no invalid values returns a Validity to
    // which nothing was added.
    Validity validity = new Validity();
    for (InvalidityReason reason : getColumnTypeInvalidityReasons()) { 
      validity.addInvalidityReason(reason);
    }
    for (InvalidityReason reason : getColAliasInvalidityReasons()) { 
      validity.addInvalidityReason(reason);
    }
    for (InvalidityReason reason : getAllLanguagesInvalidityReasons()) { 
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
    for (InvalidityReason reason : getMaxItemsInvalidityReasons()) { 
      validity.addInvalidityReason(reason);
    }
    for (InvalidityReason reason : getSimpleColNameInvalidityReasons()) { 
      validity.addInvalidityReason(reason);
    }
    // The datatype range collector runs last; a property added later needs both a check in isValid
    // and a loop here to take part in validation.
    for (InvalidityReason reason : getDatatypeRangeInvalidityReasons()) { 
      validity.addInvalidityReason(reason);
    }
    return validity;
  }
}
