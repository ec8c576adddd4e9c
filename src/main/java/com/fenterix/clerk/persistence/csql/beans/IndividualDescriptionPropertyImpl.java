/*
 * Exposes ten attributes of one RDF resource as typed Java properties, whose values live only as
 * triples in the bean space's model, with the bean's identity as subject and a fixed predicate
 * constant from R2bHelper. Each attribute follows the same cycle: the setter calls removeTriples
 * for its predicate and then adds one new triple, the getter converts a stored value back to Java,
 * and the has-method tests for any triple. A boolean validator stops at the first bad value, and a
 * reasons method reports every bad value. isValid and getValidity run all ten attribute checks
 * together.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractIndividualDescriptionProperty;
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
 * Declares no instance fields of its own. Every read and write goes through getModel(), using
 * helpers inherited from AbstractIndividualDescriptionProperty such as removeTriples, newTriple,
 * getValue, getValues, getDtMappings, getSpace and getIdentity.
 */
public class IndividualDescriptionPropertyImpl extends AbstractIndividualDescriptionProperty {



    /**
     * Six class URIs this bean answers to. The set is built once and wrapped unmodifiable, so
     * getAssociatedTypes can hand out this one instance without copying it. Calling add or remove
     * on it throws UnsupportedOperationException. Because it is backed by a HashSet, its iteration
     * order is not defined.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(
            com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.C_CSQL_INDIVIDUAL_DESCRIPTION_PROPERTY, com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.C_CSQL_INDIVIDUAL_PROPERTY, com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.C_CSQL_SECOND_ARGUMENT, com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.C_CSQL_GROUP_BY_ELEMENT, com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.C_CSQL_MODEL_ELEMENT, com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.C_CSQL_PROPERTY )));

    /**
     * The single type returned by getOneAssociatedType. It is the same constant listed first in
     * ASSOCIATED_TYPES, so the two methods never disagree.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE = com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.C_CSQL_INDIVIDUAL_DESCRIPTION_PROPERTY;

    /**
     * Constructor  based on a known resource identificator
     */
    public IndividualDescriptionPropertyImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
        // The given identity becomes the subject of every triple that this bean's accessors read
        // or write through getIdentity().
        super(pBeanSpace, pIdentity);
    }


    /**
     * Constructor for a bean without a known resource identificator
     */
    public IndividualDescriptionPropertyImpl(RdfBeanSpace pBeanSpace) {
        // No identity is passed here, so the subject used by every accessor below is whatever the
        // superclass assigns.
        super(pBeanSpace);
    }



    /**
     * returns all associated types by RDF triples of the form
     * [URIRef] rdf:type <URIRef AssociatedType>
     */
    public java.util.Set<URIRef> getAssociatedTypes() {
        // Returns the shared unmodifiable set itself. No defensive copy is needed because callers
        // cannot change it.
        return ASSOCIATED_TYPES;
    }


    public URIRef getOneAssociatedType() {
        // Returns a constant, so every call yields the same URIRef instance.
        return ONE_ASSOCIATED_TYPE;
    }


//////////////////////////////////////////////////
// attributes for Property
//////////////////////////////////////////////////


    /**
     * Sets the attribute Property.columnType
     * Values for this property have to be of type {@link ColumnTypeEnum}
     */
    public void setColumnType(ColumnTypeEnum pColumnType) {
        // Clearing the predicate first makes this a replace rather than an append. Without it, a
        // second call would leave two columnType values, and getColumnType would return whichever
        // one getValues yields first.
        removeTriples(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COLUMN_TYPE);
        // The two-argument newTriple is used here and in setMapProperty, the two object-valued
        // attributes. The literal attributes pass an XSD datatype as a third argument.
        getModel().add(new Triple[]{newTriple(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COLUMN_TYPE, pColumnType)});
    }

    /**
     * Gets the attribute Property.columnType
     * Values for this property have to be of type {@link ColumnTypeEnum}
     */
    public ColumnTypeEnum getColumnType() {
        // getValues with the ColumnTypeEnum class returns the values as beans of that type. Only
        // the first one in iteration order is returned, and null comes back when the predicate has
        // no value, so callers must check for null.
        Collection<ColumnTypeEnum> values = getValues(ColumnTypeEnum.class, com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COLUMN_TYPE);
        return values.isEmpty() ? null : values.iterator().next();
    }


    /**
     * Removes the attribute Property.columnType
     */
    public void removeColumnType() {
        // Uses the same removal call as the setter. Afterwards hasColumnType returns false until a
        // new value is set.
        removeTriples(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COLUMN_TYPE);
    }

    /**
     * Checks whether the attribute Property.columnType exists
     */
    public boolean hasColumnType() {
        // The pattern fixes subject and predicate but leaves the object open. Any value makes this
        // true, including one that fails isColumnTypeValid.
        return getModel().contains(MutablePattern.newSP(getIdentity(), com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COLUMN_TYPE));
    }

// validators
    /**
     * Basic validation for the attribute Property.columnType
     */
    public boolean isColumnTypeValid() {
        // A value passes only when the bean space resolves it to a bean whose class is
        // ColumnTypeEnum or a subclass of it. An unresolved value, or any exception thrown by the
        // lookup, fails it. With no values the loop never runs and result stays true, so an absent
        // attribute counts as valid.
        Collection<Element> values = getValues(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COLUMN_TYPE);
        boolean result = true;
        for (Element value : values ) {

            try {
                RdfBean aux = this.getSpace().get(value);
                if (aux != null) {
                    result = ColumnTypeEnum.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                result = false;
            }
            // The break is required, not just a shortcut. result is reassigned on every pass, so
            // without the break a later valid value would overwrite an earlier false. Example: for
            // values [bad, good], false is returned only because the loop stops after bad.
            if (result == false ) break;
        }
        return result;
    }

    /**
     * Returns all invalidity reasons for the attribute Property.columnType
     */
    @SuppressWarnings({"ThrowableResultIgnored"})
    public Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getColumnTypeInvalidityReasons() {
        // The initial capacity of 3 only sizes the set; any number of reasons fits. Because it is
        // a set, reasons that are equal by their own equals are kept once.
        Collection<com.fenterix.sw.tools.r2b.InvalidityReason> invalidityReasons = new HashSet<com.fenterix.sw.tools.r2b.InvalidityReason>(3);
        Collection<Element> values = getValues(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COLUMN_TYPE);
        boolean result = true;
        for (Element value : values ) {
            // The types are read before the try block so that each of the three failure branches
            // below can include them in the violation it records.
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = this.getSpace().get(value);
                if (aux != null) {
                    if (!ColumnTypeEnum.class.isAssignableFrom(aux.getClass()) ) {
                        // The value resolved to a bean, but its class is neither ColumnTypeEnum
                        // nor a subclass.
                        invalidityReasons.add(new ObjectPropertyRangeViolation(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COLUMN_TYPE, value, ColumnTypeEnum.class, types));
                    }
                } else {
                    // Nothing resolved for the value. This is recorded as the same violation as a
                    // wrong class, so the reason type alone does not tell the two cases apart.
                    invalidityReasons.add(new ObjectPropertyRangeViolation(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COLUMN_TYPE, value, ColumnTypeEnum.class, types));
                }
            } catch (Exception ex) {
                // An exception from the lookup is swallowed and turned into a violation, so this
                // method still returns a collection when the bean space throws. Unlike
                // isColumnTypeValid, it keeps looping and yields one reason per bad value.
                invalidityReasons.add(new ObjectPropertyRangeViolation(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COLUMN_TYPE, value, ColumnTypeEnum.class, types));
            }
        }
        return invalidityReasons;
    }

//////////////////////////////////////////////////
// attributes for Property
//////////////////////////////////////////////////


    /**
     * Sets the attribute Property.colAlias
     * Values for this property have to be of type {@link String}
     */
    public void setColAlias(String pColAlias) {
        removeTriples(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COL_ALIAS);
        // Passing XSD.STRING stores the alias as a literal typed xsd:string, which is exactly the
        // datatype isColAliasValid demands. A literal written by other code with a different
        // datatype would fail validation.
        getModel().add(new Triple[]{newTriple(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COL_ALIAS, pColAlias, XSD.STRING)});
    }

    /**
     * Gets the attribute Property.colAlias
     * Values for this property have to be of type {@link String}
     */
    public String getColAlias() {
        Element aux = getValue(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COL_ALIAS);
        // getValue yields one element, or null when nothing is stored. The literal's lexical value
        // is converted by the xsd:string datatype mapping and then cast to String, so an absent
        // alias returns null.
        return aux == null ? null  : (String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }


    /**
     * Removes the attribute Property.colAlias
     */
    public void removeColAlias() {
        removeTriples(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COL_ALIAS);
    }

    /**
     * Checks whether the attribute Property.colAlias exists
     */
    public boolean hasColAlias() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COL_ALIAS));
    }

// validators
    /**
     * Basic validation for the attribute Property.colAlias
     */
    public boolean isColAliasValid() {
        // A value fails if it is not a literal, has no datatype, has a datatype other than
        // xsd:string, or is rejected by getDtMappings().isValid. The || chain stops at the first
        // failing test, so the lexical check runs only for xsd:string literals. With no values the
        // result is true.
        Collection<Element> values = getValues(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COL_ALIAS);
        boolean result = true;
        for (Element value : values ) {
            if (!value.isLiteral()) {
                result = false;
            } else {
                if  ( !value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                    result = false;
                }
            }
            // Here result only ever changes from true to false, so the break just skips the
            // remaining values.
            if (result == false ) break;
        }
        return result;
    }

    /**
     * Returns all invalidity reasons for the attribute Property.colAlias
     */
    public Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getColAliasInvalidityReasons() {
        // Collects one reason per failing value, where isColAliasValid stops at the first one.
        Collection<com.fenterix.sw.tools.r2b.InvalidityReason> invalidityReasons = new HashSet<com.fenterix.sw.tools.r2b.InvalidityReason>(3);
        Collection<Element> values = getValues(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COL_ALIAS);
        boolean result = true;
        for (Element value : values ) {
            if (!value.isLiteral()) {
                invalidityReasons.add(new LiteralRangeViolation(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COL_ALIAS, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                // The nested checks assign exactly one type per literal: the first failure in the
                // order NO_TYPE, WRONG_TYPE, WRONG_LEXICAL_REPRESENTATION. Example: a literal
                // typed xsd:int is reported only as WRONG_TYPE, and its lexical form is never
                // examined.
                LiteralRangeViolationType invalidityReason = null;
                if  ( !value.asLiteral().hasDatatype() ) {
                    invalidityReason = LiteralRangeViolationType.NO_TYPE;
                } else {
                    if ( !XSD.STRING.equals(value.asLiteral().getDatatype()) ) {
                        invalidityReason = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        if (!getDtMappings().isValid(value.asLiteral())) {
                           invalidityReason = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                // A reason that is still null means all three checks passed, so nothing is
                // recorded for this value.
                if (invalidityReason != null) {
                    invalidityReasons.add(new LiteralRangeViolation(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COL_ALIAS, value, XSD.STRING, invalidityReason));
                }
            }
        }
        return invalidityReasons;
    }

//////////////////////////////////////////////////
// attributes for Property
//////////////////////////////////////////////////


    /**
     * Sets the attribute Property.tableAlias
     * Values for this property have to be of type {@link String}
     */
    public void setTableAlias(String pTableAlias) {
        // Uses the same replace-then-add sequence as setColAlias, on the table alias predicate.
        // The xsd:string datatype keeps the stored literal acceptable to isTableAliasValid.
        removeTriples(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_TABLE_ALIAS);
        getModel().add(new Triple[]{newTriple(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_TABLE_ALIAS, pTableAlias, XSD.STRING)});
    }

    /**
     * Gets the attribute Property.tableAlias
     * Values for this property have to be of type {@link String}
     */
    public String getTableAlias() {
        Element aux = getValue(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_TABLE_ALIAS);
        // Returns null when no triple exists. Otherwise the lexical value goes through the
        // xsd:string mapping before the cast.
        return aux == null ? null  : (String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }


    /**
     * Removes the attribute Property.tableAlias
     */
    public void removeTableAlias() {
        removeTriples(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_TABLE_ALIAS);
    }

    /**
     * Checks whether the attribute Property.tableAlias exists
     */
    public boolean hasTableAlias() {
        // Presence test only: an ill-typed table alias still makes this true.
        return getModel().contains(MutablePattern.newSP(getIdentity(), com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_TABLE_ALIAS));
    }

// validators
    /**
     * Basic validation for the attribute Property.tableAlias
     */
    public boolean isTableAliasValid() {
        // Applies the same four-way literal test as the column alias check. An empty value set
        // passes.
        Collection<Element> values = getValues(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_TABLE_ALIAS);
        boolean result = true;
        for (Element value : values ) {
            if (!value.isLiteral()) {
                result = false;
            } else {
                if  ( !value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                    result = false;
                }
            }
            if (result == false ) break;
        }
        return result;
    }

    /**
     * Returns all invalidity reasons for the attribute Property.tableAlias
     */
    public Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getTableAliasInvalidityReasons() {
        // One reason per failing value, classified by the same ordered checks as
        // getColAliasInvalidityReasons.
        Collection<com.fenterix.sw.tools.r2b.InvalidityReason> invalidityReasons = new HashSet<com.fenterix.sw.tools.r2b.InvalidityReason>(3);
        Collection<Element> values = getValues(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_TABLE_ALIAS);
        boolean result = true;
        for (Element value : values ) {
            if (!value.isLiteral()) {
                // A non-literal value gets NOT_A_LITERAL and skips the datatype checks entirely.
                invalidityReasons.add(new LiteralRangeViolation(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_TABLE_ALIAS, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType invalidityReason = null;
                if  ( !value.asLiteral().hasDatatype() ) {
                    invalidityReason = LiteralRangeViolationType.NO_TYPE;
                } else {
                    if ( !XSD.STRING.equals(value.asLiteral().getDatatype()) ) {
                        invalidityReason = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        if (!getDtMappings().isValid(value.asLiteral())) {
                           invalidityReason = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                if (invalidityReason != null) {
                    invalidityReasons.add(new LiteralRangeViolation(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_TABLE_ALIAS, value, XSD.STRING, invalidityReason));
                }
            }
        }
        return invalidityReasons;
    }

//////////////////////////////////////////////////
// attributes for Property
//////////////////////////////////////////////////


    /**
     * Sets the attribute Property.colName
     * Values for this property have to be of type {@link String}
     */
    public void setColName(String pColName) {
        // Replaces any existing column name with one xsd:string literal. Calling it twice with "a"
        // and then "b" leaves only "b".
        removeTriples(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COL_NAME);
        getModel().add(new Triple[]{newTriple(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COL_NAME, pColName, XSD.STRING)});
    }

    /**
     * Gets the attribute Property.colName
     * Values for this property have to be of type {@link String}
     */
    public String getColName() {
        Element aux = getValue(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COL_NAME);
        // Yields null when the column name is absent; otherwise the literal's value converted
        // through the xsd:string mapping.
        return aux == null ? null  : (String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }


    /**
     * Removes the attribute Property.colName
     */
    public void removeColName() {
        removeTriples(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COL_NAME);
    }

    /**
     * Checks whether the attribute Property.colName exists
     */
    public boolean hasColName() {
        // Tests for any column name triple, regardless of whether it would pass isColNameValid.
        return getModel().contains(MutablePattern.newSP(getIdentity(), com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COL_NAME));
    }

// validators
    /**
     * Basic validation for the attribute Property.colName
     */
    public boolean isColNameValid() {
        // Fails on the first value that is not an xsd:string literal with a lexical form the
        // datatype mappings accept. The column name is not required, so no values means true.
        Collection<Element> values = getValues(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COL_NAME);
        boolean result = true;
        for (Element value : values ) {
            if (!value.isLiteral()) {
                result = false;
            } else {
                if  ( !value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                    result = false;
                }
            }
            if (result == false ) break;
        }
        return result;
    }

    /**
     * Returns all invalidity reasons for the attribute Property.colName
     */
    public Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getColNameInvalidityReasons() {
        // Records a reason for each bad column name value rather than stopping at the first.
        Collection<com.fenterix.sw.tools.r2b.InvalidityReason> invalidityReasons = new HashSet<com.fenterix.sw.tools.r2b.InvalidityReason>(3);
        Collection<Element> values = getValues(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COL_NAME);
        boolean result = true;
        for (Element value : values ) {
            if (!value.isLiteral()) {
                invalidityReasons.add(new LiteralRangeViolation(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COL_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType invalidityReason = null;
                // A missing datatype is checked first, so an untyped literal is reported as
                // NO_TYPE and never reaches the datatype comparison.
                if  ( !value.asLiteral().hasDatatype() ) {
                    invalidityReason = LiteralRangeViolationType.NO_TYPE;
                } else {
                    if ( !XSD.STRING.equals(value.asLiteral().getDatatype()) ) {
                        invalidityReason = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        if (!getDtMappings().isValid(value.asLiteral())) {
                           invalidityReason = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                if (invalidityReason != null) {
                    invalidityReasons.add(new LiteralRangeViolation(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_COL_NAME, value, XSD.STRING, invalidityReason));
                }
            }
        }
        return invalidityReasons;
    }

//////////////////////////////////////////////////
// attributes for Property
//////////////////////////////////////////////////


    /**
     * Sets the attribute Property.construct
     * Values for this property have to be of type {@link Boolean}
     */
    public void setConstruct(Boolean pConstruct) {
        // Unlike the other nine attributes, construct uses a P_CSQL_ predicate rather than a
        // P_CRE_ one. The value is stored as an xsd:boolean literal.
        removeTriples(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CSQL_CONSTRUCT);
        getModel().add(new Triple[]{newTriple(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CSQL_CONSTRUCT, pConstruct, XSD.BOOLEAN)});
    }

    /**
     * Gets the attribute Property.construct
     * Values for this property have to be of type {@link Boolean}
     */
    public Boolean getConstruct() {
        Element aux = getValue(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CSQL_CONSTRUCT);
        // The xsd:boolean mapping turns the lexical value into a Boolean. An absent attribute
        // returns null, and assigning that result to a primitive boolean throws
        // NullPointerException on unboxing.
        return aux == null ? null  : (Boolean)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }


    /**
     * Removes the attribute Property.construct
     */
    public void removeConstruct() {
        removeTriples(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CSQL_CONSTRUCT);
    }

    /**
     * Checks whether the attribute Property.construct exists
     */
    public boolean hasConstruct() {
        // True whenever any construct triple exists, valid or not.
        return getModel().contains(MutablePattern.newSP(getIdentity(), com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CSQL_CONSTRUCT));
    }

// validators
    /**
     * Basic validation for the attribute Property.construct
     */
    public boolean isConstructValid() {
        // Same structure as the string validators, but requires xsd:boolean. A literal typed
        // xsd:string fails on the datatype test whatever its text is.
        Collection<Element> values = getValues(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CSQL_CONSTRUCT);
        boolean result = true;
        for (Element value : values ) {
            if (!value.isLiteral()) {
                result = false;
            } else {
                if  ( !value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                    result = false;
                }
            }
            if (result == false ) break;
        }
        return result;
    }

    /**
     * Returns all invalidity reasons for the attribute Property.construct
     */
    public Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getConstructInvalidityReasons() {
        // Gathers every construct value that fails, each with the single violation type chosen by
        // the nested checks below.
        Collection<com.fenterix.sw.tools.r2b.InvalidityReason> invalidityReasons = new HashSet<com.fenterix.sw.tools.r2b.InvalidityReason>(3);
        Collection<Element> values = getValues(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CSQL_CONSTRUCT);
        boolean result = true;
        for (Element value : values ) {
            if (!value.isLiteral()) {
                invalidityReasons.add(new LiteralRangeViolation(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CSQL_CONSTRUCT, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType invalidityReason = null;
                if  ( !value.asLiteral().hasDatatype() ) {
                    invalidityReason = LiteralRangeViolationType.NO_TYPE;
                } else {
                    if ( !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) ) {
                        // The datatype is present but is not xsd:boolean, so the lexical form is
                        // not checked.
                        invalidityReason = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        if (!getDtMappings().isValid(value.asLiteral())) {
                           invalidityReason = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                if (invalidityReason != null) {
                    invalidityReasons.add(new LiteralRangeViolation(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CSQL_CONSTRUCT, value, XSD.BOOLEAN, invalidityReason));
                }
            }
        }
        return invalidityReasons;
    }

//////////////////////////////////////////////////
// attributes for Property
//////////////////////////////////////////////////


    /**
     * Sets the attribute Property.isSimple
     * Values for this property have to be of type {@link Boolean}
     */
    public void setIsSimple(Boolean pIsSimple) {
        // Replaces the isSimple value with one xsd:boolean literal built from the given Boolean.
        removeTriples(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_IS_SIMPLE);
        getModel().add(new Triple[]{newTriple(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_IS_SIMPLE, pIsSimple, XSD.BOOLEAN)});
    }

    /**
     * Gets the attribute Property.isSimple
     * Values for this property have to be of type {@link Boolean}
     */
    public Boolean getIsSimple() {
        Element aux = getValue(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_IS_SIMPLE);
        // Returns a Boolean object, not a primitive. null means the attribute is unset, which is
        // distinct from false.
        return aux == null ? null  : (Boolean)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }


    /**
     * Removes the attribute Property.isSimple
     */
    public void removeIsSimple() {
        removeTriples(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_IS_SIMPLE);
    }

    /**
     * Checks whether the attribute Property.isSimple exists
     */
    public boolean hasIsSimple() {
        // Presence only; it says nothing about whether the stored value is a valid boolean.
        return getModel().contains(MutablePattern.newSP(getIdentity(), com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_IS_SIMPLE));
    }

// validators
    /**
     * Basic validation for the attribute Property.isSimple
     */
    public boolean isIsSimpleValid() {
        // Passes when every value is a literal typed xsd:boolean whose lexical form the datatype
        // mappings accept, or when there are no values at all.
        Collection<Element> values = getValues(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_IS_SIMPLE);
        boolean result = true;
        for (Element value : values ) {
            if (!value.isLiteral()) {
                result = false;
            } else {
                if  ( !value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                    result = false;
                }
            }
            if (result == false ) break;
        }
        return result;
    }

    /**
     * Returns all invalidity reasons for the attribute Property.isSimple
     */
    public Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getIsSimpleInvalidityReasons() {
        // Reports each failing isSimple value. An empty result means the attribute is either valid
        // or absent.
        Collection<com.fenterix.sw.tools.r2b.InvalidityReason> invalidityReasons = new HashSet<com.fenterix.sw.tools.r2b.InvalidityReason>(3);
        Collection<Element> values = getValues(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_IS_SIMPLE);
        boolean result = true;
        for (Element value : values ) {
            if (!value.isLiteral()) {
                invalidityReasons.add(new LiteralRangeViolation(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_IS_SIMPLE, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType invalidityReason = null;
                // Untyped literals are reported as NO_TYPE before any datatype or lexical check.
                if  ( !value.asLiteral().hasDatatype() ) {
                    invalidityReason = LiteralRangeViolationType.NO_TYPE;
                } else {
                    if ( !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) ) {
                        invalidityReason = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        if (!getDtMappings().isValid(value.asLiteral())) {
                           invalidityReason = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                if (invalidityReason != null) {
                    invalidityReasons.add(new LiteralRangeViolation(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_IS_SIMPLE, value, XSD.BOOLEAN, invalidityReason));
                }
            }
        }
        return invalidityReasons;
    }

//////////////////////////////////////////////////
// attributes for Property
//////////////////////////////////////////////////


    /**
     * Sets the attribute Property.isMN
     * Values for this property have to be of type {@link Boolean}
     */
    public void setIsMN(Boolean pIsMN) {
        // Same clear-then-add sequence as the other boolean attributes, on the isMN predicate.
        removeTriples(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_IS_MN);
        getModel().add(new Triple[]{newTriple(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_IS_MN, pIsMN, XSD.BOOLEAN)});
    }

    /**
     * Gets the attribute Property.isMN
     * Values for this property have to be of type {@link Boolean}
     */
    public Boolean getIsMN() {
        Element aux = getValue(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_IS_MN);
        // Returns null when unset; otherwise the xsd:boolean mapping's result, cast to Boolean.
        return aux == null ? null  : (Boolean)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }


    /**
     * Removes the attribute Property.isMN
     */
    public void removeIsMN() {
        removeTriples(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_IS_MN);
    }

    /**
     * Checks whether the attribute Property.isMN exists
     */
    public boolean hasIsMN() {
        // Tests for any isMN triple with this bean as subject.
        return getModel().contains(MutablePattern.newSP(getIdentity(), com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_IS_MN));
    }

// validators
    /**
     * Basic validation for the attribute Property.isMN
     */
    public boolean isIsMNValid() {
        // Like the other literal validators, result never returns to true once false, so the break
        // below only saves work.
        Collection<Element> values = getValues(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_IS_MN);
        boolean result = true;
        for (Element value : values ) {
            if (!value.isLiteral()) {
                result = false;
            } else {
                if  ( !value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                    result = false;
                }
            }
            if (result == false ) break;
        }
        return result;
    }

    /**
     * Returns all invalidity reasons for the attribute Property.isMN
     */
    public Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getIsMNInvalidityReasons() {
        // Collects one violation per bad isMN value. Their order in the returned HashSet is not
        // defined.
        Collection<com.fenterix.sw.tools.r2b.InvalidityReason> invalidityReasons = new HashSet<com.fenterix.sw.tools.r2b.InvalidityReason>(3);
        Collection<Element> values = getValues(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_IS_MN);
        boolean result = true;
        for (Element value : values ) {
            if (!value.isLiteral()) {
                invalidityReasons.add(new LiteralRangeViolation(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_IS_MN, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType invalidityReason = null;
                if  ( !value.asLiteral().hasDatatype() ) {
                    invalidityReason = LiteralRangeViolationType.NO_TYPE;
                } else {
                    if ( !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) ) {
                        // A typed literal whose datatype differs from xsd:boolean gets WRONG_TYPE.
                        invalidityReason = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        if (!getDtMappings().isValid(value.asLiteral())) {
                           invalidityReason = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                if (invalidityReason != null) {
                    invalidityReasons.add(new LiteralRangeViolation(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_IS_MN, value, XSD.BOOLEAN, invalidityReason));
                }
            }
        }
        return invalidityReasons;
    }

//////////////////////////////////////////////////
// attributes for Property
//////////////////////////////////////////////////


    /**
     * Sets the attribute Property.mapProperty
     * Values for this property have to be of type {@link com.fenterix.clerk.persistence.map.impl.Property}
     */
    public void setMapProperty(com.fenterix.clerk.persistence.map.impl.Property pMapProperty) {
        // Object-valued like columnType: the given Property bean is stored as the object without a
        // datatype.
        removeTriples(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_MAP_PROPERTY);
        getModel().add(new Triple[]{newTriple(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_MAP_PROPERTY, pMapProperty)});
    }

    /**
     * Gets the attribute Property.mapProperty
     * Values for this property have to be of type {@link com.fenterix.clerk.persistence.map.impl.Property}
     */
    public com.fenterix.clerk.persistence.map.impl.Property getMapProperty() {
        // Returns the first value that getValues supplies as a map.impl.Property bean, or null
        // when none is stored.
        Collection<com.fenterix.clerk.persistence.map.impl.Property> values = getValues(com.fenterix.clerk.persistence.map.impl.Property.class, com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_MAP_PROPERTY);
        return values.isEmpty() ? null : values.iterator().next();
    }


    /**
     * Removes the attribute Property.mapProperty
     */
    public void removeMapProperty() {
        removeTriples(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_MAP_PROPERTY);
    }

    /**
     * Checks whether the attribute Property.mapProperty exists
     */
    public boolean hasMapProperty() {
        // Any mapProperty triple makes this true, even one whose object does not resolve to a
        // Property bean.
        return getModel().contains(MutablePattern.newSP(getIdentity(), com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_MAP_PROPERTY));
    }

// validators
    /**
     * Basic validation for the attribute Property.mapProperty
     */
    public boolean isMapPropertyValid() {
        // A value passes when the bean space resolves it to a map.impl.Property or a subclass of
        // it. An unresolved value or a thrown exception fails it, and no values means true.
        Collection<Element> values = getValues(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_MAP_PROPERTY);
        boolean result = true;
        for (Element value : values ) {

            try {
                RdfBean aux = this.getSpace().get(value);
                if (aux != null) {
                    result = com.fenterix.clerk.persistence.map.impl.Property.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                result = false;
            }
            // As in isColumnTypeValid, this break stops a later passing value from resetting
            // result to true.
            if (result == false ) break;
        }
        return result;
    }

    /**
     * Returns all invalidity reasons for the attribute Property.mapProperty
     */
    @SuppressWarnings({"ThrowableResultIgnored"})
    public Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getMapPropertyInvalidityReasons() {
        // Mirrors getColumnTypeInvalidityReasons with map.impl.Property as the required class:
        // wrong class, no bean, and a lookup exception all yield an ObjectPropertyRangeViolation.
        Collection<com.fenterix.sw.tools.r2b.InvalidityReason> invalidityReasons = new HashSet<com.fenterix.sw.tools.r2b.InvalidityReason>(3);
        Collection<Element> values = getValues(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_MAP_PROPERTY);
        boolean result = true;
        for (Element value : values ) {
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = this.getSpace().get(value);
                if (aux != null) {
                    if (!com.fenterix.clerk.persistence.map.impl.Property.class.isAssignableFrom(aux.getClass()) ) {
                        invalidityReasons.add(new ObjectPropertyRangeViolation(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_MAP_PROPERTY, value, com.fenterix.clerk.persistence.map.impl.Property.class, types));
                    }
                } else {
                    invalidityReasons.add(new ObjectPropertyRangeViolation(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_MAP_PROPERTY, value, com.fenterix.clerk.persistence.map.impl.Property.class, types));
                }
            } catch (Exception ex) {
                // The exception is not rethrown; it only marks this value as a range violation,
                // and the loop moves on to the next value.
                invalidityReasons.add(new ObjectPropertyRangeViolation(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_MAP_PROPERTY, value, com.fenterix.clerk.persistence.map.impl.Property.class, types));
            }
        }
        return invalidityReasons;
    }

//////////////////////////////////////////////////
// attributes for Property
//////////////////////////////////////////////////


    /**
     * Sets the attribute Property.simpleColName
     * Values for this property have to be of type {@link String}
     */
    public void setSimpleColName(String pSimpleColName) {
        // Stores the simple column name as a single xsd:string literal, replacing any earlier
        // value.
        removeTriples(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_SIMPLE_COL_NAME);
        getModel().add(new Triple[]{newTriple(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_SIMPLE_COL_NAME, pSimpleColName, XSD.STRING)});
    }

    /**
     * Gets the attribute Property.simpleColName
     * Values for this property have to be of type {@link String}
     */
    public String getSimpleColName() {
        Element aux = getValue(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_SIMPLE_COL_NAME);
        // Null when unset; otherwise the stored literal converted through the xsd:string mapping.
        return aux == null ? null  : (String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }


    /**
     * Removes the attribute Property.simpleColName
     */
    public void removeSimpleColName() {
        removeTriples(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_SIMPLE_COL_NAME);
    }

    /**
     * Checks whether the attribute Property.simpleColName exists
     */
    public boolean hasSimpleColName() {
        // Presence test over any object value.
        return getModel().contains(MutablePattern.newSP(getIdentity(), com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_SIMPLE_COL_NAME));
    }

// validators
    /**
     * Basic validation for the attribute Property.simpleColName
     */
    public boolean isSimpleColNameValid() {
        // Fails on the first simple column name value that is not an accepted xsd:string literal;
        // an absent attribute passes.
        Collection<Element> values = getValues(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_SIMPLE_COL_NAME);
        boolean result = true;
        for (Element value : values ) {
            if (!value.isLiteral()) {
                result = false;
            } else {
                if  ( !value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                    result = false;
                }
            }
            if (result == false ) break;
        }
        return result;
    }

    /**
     * Returns all invalidity reasons for the attribute Property.simpleColName
     */
    public Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getSimpleColNameInvalidityReasons() {
        // Reports each failing simple column name value with one violation type.
        Collection<com.fenterix.sw.tools.r2b.InvalidityReason> invalidityReasons = new HashSet<com.fenterix.sw.tools.r2b.InvalidityReason>(3);
        Collection<Element> values = getValues(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_SIMPLE_COL_NAME);
        boolean result = true;
        for (Element value : values ) {
            if (!value.isLiteral()) {
                invalidityReasons.add(new LiteralRangeViolation(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_SIMPLE_COL_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType invalidityReason = null;
                if  ( !value.asLiteral().hasDatatype() ) {
                    invalidityReason = LiteralRangeViolationType.NO_TYPE;
                } else {
                    if ( !XSD.STRING.equals(value.asLiteral().getDatatype()) ) {
                        invalidityReason = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        if (!getDtMappings().isValid(value.asLiteral())) {
                           // Reached only for literals already typed xsd:string, so this marks
                           // text that the datatype mappings reject.
                           invalidityReason = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                if (invalidityReason != null) {
                    invalidityReasons.add(new LiteralRangeViolation(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_SIMPLE_COL_NAME, value, XSD.STRING, invalidityReason));
                }
            }
        }
        return invalidityReasons;
    }

//////////////////////////////////////////////////
// attributes for Property
//////////////////////////////////////////////////


    /**
     * Sets the attribute Property.datatypeRange
     * Values for this property have to be of type {@link String}
     */
    public void setDatatypeRange(String pDatatypeRange) {
        // The range is stored as an xsd:string literal, not as a URIRef object, so it is validated
        // and returned as plain text.
        removeTriples(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_DATATYPE_RANGE);
        getModel().add(new Triple[]{newTriple(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_DATATYPE_RANGE, pDatatypeRange, XSD.STRING)});
    }

    /**
     * Gets the attribute Property.datatypeRange
     * Values for this property have to be of type {@link String}
     */
    public String getDatatypeRange() {
        Element aux = getValue(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_DATATYPE_RANGE);
        // Returns the stored range text, or null when unset.
        return aux == null ? null  : (String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }


    /**
     * Removes the attribute Property.datatypeRange
     */
    public void removeDatatypeRange() {
        removeTriples(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_DATATYPE_RANGE);
    }

    /**
     * Checks whether the attribute Property.datatypeRange exists
     */
    public boolean hasDatatypeRange() {
        // True for any datatypeRange triple with this subject.
        return getModel().contains(MutablePattern.newSP(getIdentity(), com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_DATATYPE_RANGE));
    }

// validators
    /**
     * Basic validation for the attribute Property.datatypeRange
     */
    public boolean isDatatypeRangeValid() {
        // Same four-way literal test as the other string attributes: not a literal, untyped, wrong
        // type, or rejected lexical form each fail.
        Collection<Element> values = getValues(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_DATATYPE_RANGE);
        boolean result = true;
        for (Element value : values ) {
            if (!value.isLiteral()) {
                result = false;
            } else {
                if  ( !value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                    result = false;
                }
            }
            if (result == false ) break;
        }
        return result;
    }

    /**
     * Returns all invalidity reasons for the attribute Property.datatypeRange
     */
    public Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getDatatypeRangeInvalidityReasons() {
        // One reason per failing datatypeRange value, classified in the order NOT_A_LITERAL,
        // NO_TYPE, WRONG_TYPE, WRONG_LEXICAL_REPRESENTATION.
        Collection<com.fenterix.sw.tools.r2b.InvalidityReason> invalidityReasons = new HashSet<com.fenterix.sw.tools.r2b.InvalidityReason>(3);
        Collection<Element> values = getValues(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_DATATYPE_RANGE);
        boolean result = true;
        for (Element value : values ) {
            if (!value.isLiteral()) {
                invalidityReasons.add(new LiteralRangeViolation(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_DATATYPE_RANGE, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType invalidityReason = null;
                if  ( !value.asLiteral().hasDatatype() ) {
                    invalidityReason = LiteralRangeViolationType.NO_TYPE;
                } else {
                    if ( !XSD.STRING.equals(value.asLiteral().getDatatype()) ) {
                        invalidityReason = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        if (!getDtMappings().isValid(value.asLiteral())) {
                           invalidityReason = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                if (invalidityReason != null) {
                    invalidityReasons.add(new LiteralRangeViolation(com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.P_CRE_DATATYPE_RANGE, value, XSD.STRING, invalidityReason));
                }
            }
        }
        return invalidityReasons;
    }

    /**
     * Returns the shared immutable empty set from Collections, so this bean declares no restricted
     * properties. Callers cannot add to the returned set.
     */
    protected Collection<URIRef> getRestrictedProperties() {
        return Collections.emptySet();
    }



    /**
     * Verifies whether this bean is valid according to the basic constraints of its attributes.
     */
    public boolean isValid() {
        // The && chain stops at the first attribute that fails, in the order listed, so later
        // validators are not run. Example: if colAlias holds a literal typed xsd:int,
        // isColAliasValid returns false and the eight checks after it are skipped. A bean with
        // none of these attributes set is valid.
        return isColumnTypeValid() && isColAliasValid() && isTableAliasValid() && isColNameValid() && isConstructValid() && isIsSimpleValid() && isIsMNValid() && isMapPropertyValid() && isSimpleColNameValid() && isDatatypeRangeValid();
    }

    /**
     * Retrieves the validity information
     */
    public Validity getValidity() {
        // Unlike isValid, this runs all ten reason methods and keeps every reason. Example: a
        // colAlias typed xsd:int plus an untyped isMN literal yield a WRONG_TYPE reason and a
        // NO_TYPE reason.
        Validity validity = new Validity();
        for (InvalidityReason ir : getColumnTypeInvalidityReasons()) {
            validity.addInvalidityReason(ir);
        }
        for (InvalidityReason ir : getColAliasInvalidityReasons()) {
            validity.addInvalidityReason(ir);
        }
        for (InvalidityReason ir : getTableAliasInvalidityReasons()) {
            validity.addInvalidityReason(ir);
        }
        for (InvalidityReason ir : getColNameInvalidityReasons()) {
            validity.addInvalidityReason(ir);
        }
        for (InvalidityReason ir : getConstructInvalidityReasons()) {
            validity.addInvalidityReason(ir);
        }
        for (InvalidityReason ir : getIsSimpleInvalidityReasons()) {
            validity.addInvalidityReason(ir);
        }
        for (InvalidityReason ir : getIsMNInvalidityReasons()) {
            validity.addInvalidityReason(ir);
        }
        for (InvalidityReason ir : getMapPropertyInvalidityReasons()) {
            validity.addInvalidityReason(ir);
        }
        for (InvalidityReason ir : getSimpleColNameInvalidityReasons()) {
            validity.addInvalidityReason(ir);
        }
        // The attribute order here matches isValid, so adding an attribute means extending both
        // methods to keep them in step.
        for (InvalidityReason ir : getDatatypeRangeInvalidityReasons()) {
            validity.addInvalidityReason(ir);
        }
        // The Validity holds the reasons from all ten attributes. With no bad values it holds
        // none.
        return validity;
    }


}
