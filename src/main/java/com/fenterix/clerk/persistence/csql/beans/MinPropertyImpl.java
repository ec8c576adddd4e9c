/*
 * Maps one resource of an RDF model onto a Java bean. Each accessor reads or writes the triples
 * whose subject is this bean's identity element and whose predicate is one of eleven fixed
 * property URIs from R2bHelper. Eight of these properties hold typed literals (strings or
 * booleans), converted through the datatype mappings. The other three hold references to other
 * beans, resolved through the bean space. Setters replace every existing triple for their
 * predicate with one new triple. Each property has a boolean check and a reason-collecting check:
 * isValid chains the boolean checks and stops at the first failure, while getValidity runs every
 * reason collector and merges the results.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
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
 * A minimal abstraction of Property.
 */
public class MinPropertyImpl
    extends com.fenterix.clerk.persistence.csql.beans.custom.AbstractMinProperty
{
    /**
     * Contains the associated types as URIRef objects.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES =
            Collections.unmodifiableSet(new HashSet(Arrays.asList(
                new URIRef[] {
                    R2bHelper.C_CSQL_MIN_PROPERTY,
                    R2bHelper.C_CSQL_SECOND_ARGUMENT,
                    R2bHelper.C_CSQL_SORTABLE_PROPERTY,
                    R2bHelper.C_CSQL_MODEL_ELEMENT,
                    R2bHelper.C_CSQL_DERIVED_PROPERTY,
                    R2bHelper.C_CSQL_PROPERTY
                }
            )));
    /**
     * Contains an associated type as URIRef object.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE =
                                    R2bHelper.C_CSQL_MIN_PROPERTY;
    
    /**
     * The constructor.
     *
     * @param pBeanSpace The RdfBeanSpace the new RdfBean belongs to.
     * @param pIdentity  The element identifying this RdfBean.
     */
    public MinPropertyImpl(
        RdfBeanSpace pBeanSpace,
        Element pIdentity)
    {
        // No property triples are written here, so every getter on the new bean reports whatever
        // triples the model already holds for the identity it is bound to.
        super(pBeanSpace, pIdentity);
    }

    /**
     * The constructor.
     *
     * @param pBeanSpace The RdfBeanSpace the new RdfBean belongs to.
     */
    public MinPropertyImpl(
        RdfBeanSpace pBeanSpace)
    {
        // The identity element is left entirely to the superclass. As in the other constructor, no
        // property triples are written, so all has* methods start from the model's existing
        // content.
        super(pBeanSpace);
    }

    /**
     * Returns the one shared set built at class load time, so callers must not change it. It is
     * wrapped by Collections.unmodifiableSet, so add or remove calls throw
     * UnsupportedOperationException. The set holds six class URIs, with the min-property class
     * among them.
     */
    public Set<URIRef> getAssociatedTypes() {
        return ASSOCIATED_TYPES;
    }

    /**
     * The URI returned here is also in the set from getAssociatedTypes, so code that needs a
     * single type gets one that agrees with the full set.
     */
    public URIRef getOneAssociatedType() {
        return ONE_ASSOCIATED_TYPE;
    }

    @Override
    public void setColumnType(com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum pColumnType) {
        // Removal must come before the add: reversed, the remove would delete the triple just
        // written. Together the two calls leave one column-type triple for this bean, replacing
        // however many were there before.
        removeTriples(R2bHelper.P_CRE_COLUMN_TYPE);
        getModel().add(newTriple(R2bHelper.P_CRE_COLUMN_TYPE,
                                 pColumnType));
    }

    @Override
    public com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum getColumnType() {
        // Values come back already typed as ColumnTypeEnum. When the model holds several, only the
        // first one the collection's iterator yields is returned. An empty collection gives null
        // rather than an exception.
        Collection<com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum> result =
                     getValues(com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum.class,
                               R2bHelper.P_CRE_COLUMN_TYPE);
        return result.isEmpty() ? null : result.iterator().next();
    }
    @Override
    public void removeColumnType() {
        // Deletes every column-type triple of this bean, not just one, so hasColumnType returns
        // false right after.
        removeTriples(R2bHelper.P_CRE_COLUMN_TYPE);
    }
    @Override
    public boolean hasColumnType() {
        // The pattern fixes only subject and predicate and matches any object. It reports presence
        // alone, so a value that fails isColumnTypeValid still makes this true.
        return getModel().contains(
            MutablePattern.newSP(getIdentity(),
                                 R2bHelper.P_CRE_COLUMN_TYPE));
    }
    @Override
    public boolean isColumnTypeValid()
    {
        // With no column-type values the loop never runs and result stays true, so a bean without
        // a column type counts as valid. Only values that are present are checked.
        boolean result = true;
        Collection<Element> values =
            getValues(R2bHelper.P_CRE_COLUMN_TYPE);
        for (Element value : values) {
        	try {
            // Each value is resolved to a bean through the space. A value with no bean counts as
            // invalid, and so does a lookup that throws; the exception does not reach the caller.
            RdfBean aux = getSpace().get(value);
            if(aux != null) {
                // The test is on the bean's runtime class, so a bean whose class is ColumnTypeEnum
                // or any subtype of it passes.
                result = com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum.class.
                    isAssignableFrom(aux.getClass());
            } else {
                result = false;
            }
        	} catch(Exception ex) {
        		result = false;
        	}
            // result is overwritten, not combined, on every pass, so this break is what keeps a
            // failure. Without it, a later valid value would set result back to true. For values
            // [bad, good] the loop stops at bad and returns false.
            if(!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getColumnTypeInvalidityReasons()
    {
        // Being a HashSet, reasons that are equal under their own equals collapse into one. The 3
        // is only an initial capacity and does not cap how many reasons are collected.
        Collection<InvalidityReason> invalidityReasons =
            new HashSet<InvalidityReason>(3);
        Collection<Element> values =
            getValues(R2bHelper.P_CRE_COLUMN_TYPE);
        boolean result = true;
        for (Element value : values) {
            // The types are read outside the try so that every violation built below can carry
            // them. An exception thrown by getTypes itself is therefore not caught here.
            Collection<Element> types = getModel().getTypes(value);
        	try {
            // Unlike isColumnTypeValid this loop never stops early. Each failing value gets its
            // own ObjectPropertyRangeViolation, whether its bean is missing, has the wrong class,
            // or the lookup threw, so two bad values give two reasons.
            RdfBean aux = getSpace().get(value);
            if(aux != null) {
                if(!com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum.class.
                      isAssignableFrom(aux.getClass())) {
                    invalidityReasons.add(new ObjectPropertyRangeViolation(
                        R2bHelper.P_CRE_COLUMN_TYPE, value,
                        com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum.class,
                        types));
                }
            } else {
                invalidityReasons.add(new ObjectPropertyRangeViolation(
                    R2bHelper.P_CRE_COLUMN_TYPE, value,
                    com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum.class,
                    types));
            }
        	} catch(Exception ex) {
                invalidityReasons.add(new ObjectPropertyRangeViolation(
                    R2bHelper.P_CRE_COLUMN_TYPE, value,
                    com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum.class,
                    types));
        	}
        }
        // Empty when there are no values, or when every value resolves to a ColumnTypeEnum bean;
        // in both cases isColumnTypeValid returns true.
        return invalidityReasons;
    }

    @Override
    public void setColAlias(String pColAlias) {
        // Same replace-then-add order as setColumnType. The value is stored as a literal typed
        // XSD.STRING, which is exactly the datatype isColAliasValid later demands.
        removeTriples(R2bHelper.P_CRE_COL_ALIAS);
        getModel().add(newTriple(R2bHelper.P_CRE_COL_ALIAS,
                                 pColAlias,
                                 XSD.STRING));
    }

    @Override
    public String getColAlias() {
        // getValue yields one element or null. A present value is read as a literal, and its
        // lexical value is turned into a Java object by the datatype mappings for XSD.STRING
        // before the cast. An absent alias returns null.
        Element result = getValue(R2bHelper.P_CRE_COL_ALIAS);
        return (String)(result == null ? null : getDtMappings().toJava(
                    result.asLiteral().getValue(), XSD.STRING));
    }
    @Override
    public void removeColAlias() {
        // Clears all alias triples, so both alias checks then see an empty list and report the
        // property as valid.
        removeTriples(R2bHelper.P_CRE_COL_ALIAS);
    }
    @Override
    public boolean hasColAlias() {
        // True whenever any alias triple exists, valid or not.
        return getModel().contains(
            MutablePattern.newSP(getIdentity(),
                                 R2bHelper.P_CRE_COL_ALIAS));
    }
    @Override
    public boolean isColAliasValid()
    {
        // A value passes only if it is a literal, carries a datatype, that datatype equals
        // XSD.STRING, and the datatype mappings accept it. The || chain stops at the first failing
        // test, so the mappings' isValid is reached only for string-typed literals.
        boolean result = true;
        Collection<Element> values =
            getValues(R2bHelper.P_CRE_COL_ALIAS);
        for (Element value : values) {
            if(!value.isLiteral()) {
                result = false;
            } else if(!value.asLiteral().hasDatatype() ||
                      !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                      !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            // result is only ever set to false in this loop, so the break just ends the scan at
            // the first bad value.
            if(!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getColAliasInvalidityReasons()
    {
        Collection<InvalidityReason> invalidityReasons =
            new HashSet<InvalidityReason>(3);
        Collection<Element> values =
            getValues(R2bHelper.P_CRE_COL_ALIAS);
        boolean result = true;
        for (Element value : values) {
            // The tests run in the same order as in isColAliasValid, and at most one problem is
            // recorded per value. A literal typed XSD.BOOLEAN yields WRONG_TYPE and never reaches
            // the lexical check, while an untyped literal yields NO_TYPE.
            if(!value.isLiteral()) {
                invalidityReasons.add(new LiteralRangeViolation(
                    R2bHelper.P_CRE_COL_ALIAS, value,
                    XSD.STRING,
                    LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                // problem stays null for a value that passes every test, and then no reason is
                // added for it.
                LiteralRangeViolationType problem = null;
                if(!value.asLiteral().hasDatatype()) {
                    problem = LiteralRangeViolationType.NO_TYPE;
                } else if(!XSD.STRING.equals(
                               value.asLiteral().getDatatype())) {
                    problem = LiteralRangeViolationType.WRONG_TYPE;
                } else if(!getDtMappings().isValid(value.asLiteral())) {
                    problem =
                        LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if(problem != null) {
                    invalidityReasons.add(new LiteralRangeViolation(
                        R2bHelper.P_CRE_COL_ALIAS, value,
                        XSD.STRING,
                        problem));
                }
            }
        }
        // There is no break, so each failing value adds its own LiteralRangeViolation.
        return invalidityReasons;
    }

    @Override
    public void setPropRuntimeUriRef(String pPropRuntimeUriRef) {
        // The reference is stored as an XSD.STRING literal, not as a URI element, so it is read
        // back and validated exactly like the other string properties.
        removeTriples(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
        getModel().add(newTriple(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF,
                                 pPropRuntimeUriRef,
                                 XSD.STRING));
    }

    @Override
    public String getPropRuntimeUriRef() {
        // Returns null when no triple exists. Otherwise the literal's value is converted as
        // XSD.STRING and cast to String.
        Element result = getValue(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
        return (String)(result == null ? null : getDtMappings().toJava(
                    result.asLiteral().getValue(), XSD.STRING));
    }
    @Override
    public void removePropRuntimeUriRef() {
        removeTriples(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
    }
    @Override
    public boolean hasPropRuntimeUriRef() {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(),
                                 R2bHelper.P_CRE_PROP_RUNTIME_URI_REF));
    }
    @Override
    public boolean isPropRuntimeUriRefValid()
    {
        // Same four-step literal test as for the alias, applied to the runtime-reference predicate
        // with XSD.STRING as the required datatype.
        boolean result = true;
        Collection<Element> values =
            getValues(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
        for (Element value : values) {
            if(!value.isLiteral()) {
                result = false;
            } else if(!value.asLiteral().hasDatatype() ||
                      !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                      !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if(!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getPropRuntimeUriRefInvalidityReasons()
    {
        Collection<InvalidityReason> invalidityReasons =
            new HashSet<InvalidityReason>(3);
        Collection<Element> values =
            getValues(R2bHelper.P_CRE_PROP_RUNTIME_URI_REF);
        boolean result = true;
        for (Element value : values) {
            // A value that is not a literal (for example a URI element) is reported as
            // NOT_A_LITERAL; this is the only problem that skips the datatype tests.
            if(!value.isLiteral()) {
                invalidityReasons.add(new LiteralRangeViolation(
                    R2bHelper.P_CRE_PROP_RUNTIME_URI_REF, value,
                    XSD.STRING,
                    LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType problem = null;
                if(!value.asLiteral().hasDatatype()) {
                    problem = LiteralRangeViolationType.NO_TYPE;
                } else if(!XSD.STRING.equals(
                               value.asLiteral().getDatatype())) {
                    problem = LiteralRangeViolationType.WRONG_TYPE;
                } else if(!getDtMappings().isValid(value.asLiteral())) {
                    problem =
                        LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if(problem != null) {
                    invalidityReasons.add(new LiteralRangeViolation(
                        R2bHelper.P_CRE_PROP_RUNTIME_URI_REF, value,
                        XSD.STRING,
                        problem));
                }
            }
        }
        return invalidityReasons;
    }

    @Override
    public void setTableAlias(String pTableAlias) {
        // Replace-then-add keeps the table alias single-valued after the call; the value is typed
        // XSD.STRING.
        removeTriples(R2bHelper.P_CRE_TABLE_ALIAS);
        getModel().add(newTriple(R2bHelper.P_CRE_TABLE_ALIAS,
                                 pTableAlias,
                                 XSD.STRING));
    }

    @Override
    public String getTableAlias() {
        // A missing table alias gives null, not an empty string.
        Element result = getValue(R2bHelper.P_CRE_TABLE_ALIAS);
        return (String)(result == null ? null : getDtMappings().toJava(
                    result.asLiteral().getValue(), XSD.STRING));
    }
    @Override
    public void removeTableAlias() {
        removeTriples(R2bHelper.P_CRE_TABLE_ALIAS);
    }
    @Override
    public boolean hasTableAlias() {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(),
                                 R2bHelper.P_CRE_TABLE_ALIAS));
    }
    @Override
    public boolean isTableAliasValid()
    {
        // An empty value list passes. Otherwise each value must be an XSD.STRING literal that the
        // datatype mappings accept.
        boolean result = true;
        Collection<Element> values =
            getValues(R2bHelper.P_CRE_TABLE_ALIAS);
        for (Element value : values) {
            if(!value.isLiteral()) {
                result = false;
            } else if(!value.asLiteral().hasDatatype() ||
                      !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                      !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if(!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getTableAliasInvalidityReasons()
    {
        Collection<InvalidityReason> invalidityReasons =
            new HashSet<InvalidityReason>(3);
        Collection<Element> values =
            getValues(R2bHelper.P_CRE_TABLE_ALIAS);
        boolean result = true;
        for (Element value : values) {
            // For each failing value one reason is built with XSD.STRING as the expected range,
            // chosen by the first failing test in the order literal, datatype present, datatype
            // equal, lexical form.
            if(!value.isLiteral()) {
                invalidityReasons.add(new LiteralRangeViolation(
                    R2bHelper.P_CRE_TABLE_ALIAS, value,
                    XSD.STRING,
                    LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType problem = null;
                if(!value.asLiteral().hasDatatype()) {
                    problem = LiteralRangeViolationType.NO_TYPE;
                } else if(!XSD.STRING.equals(
                               value.asLiteral().getDatatype())) {
                    problem = LiteralRangeViolationType.WRONG_TYPE;
                } else if(!getDtMappings().isValid(value.asLiteral())) {
                    problem =
                        LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if(problem != null) {
                    invalidityReasons.add(new LiteralRangeViolation(
                        R2bHelper.P_CRE_TABLE_ALIAS, value,
                        XSD.STRING,
                        problem));
                }
            }
        }
        return invalidityReasons;
    }

    @Override
    public void setColName(String pColName) {
        // Same replace-then-add sequence as the other string setters, on the column-name
        // predicate.
        removeTriples(R2bHelper.P_CRE_COL_NAME);
        getModel().add(newTriple(R2bHelper.P_CRE_COL_NAME,
                                 pColName,
                                 XSD.STRING));
    }

    @Override
    public String getColName() {
        // Returns null when unset; otherwise the mapped XSD.STRING value.
        Element result = getValue(R2bHelper.P_CRE_COL_NAME);
        return (String)(result == null ? null : getDtMappings().toJava(
                    result.asLiteral().getValue(), XSD.STRING));
    }
    @Override
    public void removeColName() {
        removeTriples(R2bHelper.P_CRE_COL_NAME);
    }
    @Override
    public boolean hasColName() {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(),
                                 R2bHelper.P_CRE_COL_NAME));
    }
    @Override
    public boolean isColNameValid()
    {
        // Passes when every column-name value is an XSD.STRING literal the datatype mappings
        // accept, or when there are none.
        boolean result = true;
        Collection<Element> values =
            getValues(R2bHelper.P_CRE_COL_NAME);
        for (Element value : values) {
            if(!value.isLiteral()) {
                result = false;
            } else if(!value.asLiteral().hasDatatype() ||
                      !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                      !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if(!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getColNameInvalidityReasons()
    {
        Collection<InvalidityReason> invalidityReasons =
            new HashSet<InvalidityReason>(3);
        Collection<Element> values =
            getValues(R2bHelper.P_CRE_COL_NAME);
        boolean result = true;
        for (Element value : values) {
            // Reasons are gathered for every value without stopping, so a mix of a URI value and
            // an untyped literal gives NOT_A_LITERAL and NO_TYPE reasons together.
            if(!value.isLiteral()) {
                invalidityReasons.add(new LiteralRangeViolation(
                    R2bHelper.P_CRE_COL_NAME, value,
                    XSD.STRING,
                    LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType problem = null;
                if(!value.asLiteral().hasDatatype()) {
                    problem = LiteralRangeViolationType.NO_TYPE;
                } else if(!XSD.STRING.equals(
                               value.asLiteral().getDatatype())) {
                    problem = LiteralRangeViolationType.WRONG_TYPE;
                } else if(!getDtMappings().isValid(value.asLiteral())) {
                    problem =
                        LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if(problem != null) {
                    invalidityReasons.add(new LiteralRangeViolation(
                        R2bHelper.P_CRE_COL_NAME, value,
                        XSD.STRING,
                        problem));
                }
            }
        }
        return invalidityReasons;
    }

    @Override
    public void setIsSimple(Boolean pIsSimple) {
        // The flag is stored as an XSD.BOOLEAN literal, the same datatype the getter converts with
        // and both checks require.
        removeTriples(R2bHelper.P_CRE_IS_SIMPLE);
        getModel().add(newTriple(R2bHelper.P_CRE_IS_SIMPLE,
                                 pIsSimple,
                                 XSD.BOOLEAN));
    }

    @Override
    public Boolean getIsSimple() {
        Element result = getValue(R2bHelper.P_CRE_IS_SIMPLE);
        // An absent flag gives null. Assigning the result straight to a primitive boolean would
        // therefore throw NullPointerException on unboxing.
        return (Boolean)(result == null ? null : getDtMappings().toJava(
                    result.asLiteral().getValue(), XSD.BOOLEAN));
    }
    @Override
    public void removeIsSimple() {
        removeTriples(R2bHelper.P_CRE_IS_SIMPLE);
    }
    @Override
    public boolean hasIsSimple() {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(),
                                 R2bHelper.P_CRE_IS_SIMPLE));
    }
    @Override
    public boolean isIsSimpleValid()
    {
        // Same four tests as the string properties, but against XSD.BOOLEAN. A literal typed
        // XSD.STRING whose text is true still fails, on the datatype-equality test.
        boolean result = true;
        Collection<Element> values =
            getValues(R2bHelper.P_CRE_IS_SIMPLE);
        for (Element value : values) {
            if(!value.isLiteral()) {
                result = false;
            } else if(!value.asLiteral().hasDatatype() ||
                      !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) ||
                      !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if(!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getIsSimpleInvalidityReasons()
    {
        Collection<InvalidityReason> invalidityReasons =
            new HashSet<InvalidityReason>(3);
        Collection<Element> values =
            getValues(R2bHelper.P_CRE_IS_SIMPLE);
        boolean result = true;
        for (Element value : values) {
            // Problems are reported against XSD.BOOLEAN as the expected range, one per failing
            // value, chosen in the same test order as isIsSimpleValid.
            if(!value.isLiteral()) {
                invalidityReasons.add(new LiteralRangeViolation(
                    R2bHelper.P_CRE_IS_SIMPLE, value,
                    XSD.BOOLEAN,
                    LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType problem = null;
                if(!value.asLiteral().hasDatatype()) {
                    problem = LiteralRangeViolationType.NO_TYPE;
                } else if(!XSD.BOOLEAN.equals(
                               value.asLiteral().getDatatype())) {
                    problem = LiteralRangeViolationType.WRONG_TYPE;
                } else if(!getDtMappings().isValid(value.asLiteral())) {
                    problem =
                        LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if(problem != null) {
                    invalidityReasons.add(new LiteralRangeViolation(
                        R2bHelper.P_CRE_IS_SIMPLE, value,
                        XSD.BOOLEAN,
                        problem));
                }
            }
        }
        return invalidityReasons;
    }

    @Override
    public void setIsMN(Boolean pIsMN) {
        // Replaces any earlier value of this flag with one XSD.BOOLEAN literal.
        removeTriples(R2bHelper.P_CRE_IS_MN);
        getModel().add(newTriple(R2bHelper.P_CRE_IS_MN,
                                 pIsMN,
                                 XSD.BOOLEAN));
    }

    @Override
    public Boolean getIsMN() {
        Element result = getValue(R2bHelper.P_CRE_IS_MN);
        // Null when unset; otherwise the mapped XSD.BOOLEAN value, cast to Boolean.
        return (Boolean)(result == null ? null : getDtMappings().toJava(
                    result.asLiteral().getValue(), XSD.BOOLEAN));
    }
    @Override
    public void removeIsMN() {
        removeTriples(R2bHelper.P_CRE_IS_MN);
    }
    @Override
    public boolean hasIsMN() {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(),
                                 R2bHelper.P_CRE_IS_MN));
    }
    @Override
    public boolean isIsMNValid()
    {
        // Stops at the first value that is not a valid XSD.BOOLEAN literal; true when there are no
        // values.
        boolean result = true;
        Collection<Element> values =
            getValues(R2bHelper.P_CRE_IS_MN);
        for (Element value : values) {
            if(!value.isLiteral()) {
                result = false;
            } else if(!value.asLiteral().hasDatatype() ||
                      !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) ||
                      !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if(!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getIsMNInvalidityReasons()
    {
        Collection<InvalidityReason> invalidityReasons =
            new HashSet<InvalidityReason>(3);
        Collection<Element> values =
            getValues(R2bHelper.P_CRE_IS_MN);
        boolean result = true;
        for (Element value : values) {
            // Collects one LiteralRangeViolation per bad value of this flag, typed against
            // XSD.BOOLEAN.
            if(!value.isLiteral()) {
                invalidityReasons.add(new LiteralRangeViolation(
                    R2bHelper.P_CRE_IS_MN, value,
                    XSD.BOOLEAN,
                    LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType problem = null;
                if(!value.asLiteral().hasDatatype()) {
                    problem = LiteralRangeViolationType.NO_TYPE;
                } else if(!XSD.BOOLEAN.equals(
                               value.asLiteral().getDatatype())) {
                    problem = LiteralRangeViolationType.WRONG_TYPE;
                } else if(!getDtMappings().isValid(value.asLiteral())) {
                    problem =
                        LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if(problem != null) {
                    invalidityReasons.add(new LiteralRangeViolation(
                        R2bHelper.P_CRE_IS_MN, value,
                        XSD.BOOLEAN,
                        problem));
                }
            }
        }
        return invalidityReasons;
    }

    @Override
    public void setMapProperty(com.fenterix.clerk.persistence.map.impl.Property pMapProperty) {
        // Replaces any earlier link on this predicate with a link to the given bean.
        removeTriples(R2bHelper.P_CRE_MAP_PROPERTY);
        getModel().add(newTriple(R2bHelper.P_CRE_MAP_PROPERTY,
                                 pMapProperty));
    }

    @Override
    public com.fenterix.clerk.persistence.map.impl.Property getMapProperty() {
        // Values come back typed as the map Property class. Only the first one the iterator yields
        // is returned, or null if there are none.
        Collection<com.fenterix.clerk.persistence.map.impl.Property> result =
                     getValues(com.fenterix.clerk.persistence.map.impl.Property.class,
                               R2bHelper.P_CRE_MAP_PROPERTY);
        return result.isEmpty() ? null : result.iterator().next();
    }
    @Override
    public void removeMapProperty() {
        removeTriples(R2bHelper.P_CRE_MAP_PROPERTY);
    }
    @Override
    public boolean hasMapProperty() {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(),
                                 R2bHelper.P_CRE_MAP_PROPERTY));
    }
    @Override
    public boolean isMapPropertyValid()
    {
        // Same resolution test as for column types, but the bean must be assignable to the map
        // Property class. A missing bean or a throwing lookup counts as invalid.
        boolean result = true;
        Collection<Element> values =
            getValues(R2bHelper.P_CRE_MAP_PROPERTY);
        for (Element value : values) {
        	try {
            RdfBean aux = getSpace().get(value);
            if(aux != null) {
                result = com.fenterix.clerk.persistence.map.impl.Property.class.
                    isAssignableFrom(aux.getClass());
            } else {
                result = false;
            }
        	} catch(Exception ex) {
        		result = false;
        	}
            // The break is needed because result is reassigned on each pass; without it a later
            // good value would hide an earlier failure.
            if(!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getMapPropertyInvalidityReasons()
    {
        Collection<InvalidityReason> invalidityReasons =
            new HashSet<InvalidityReason>(3);
        Collection<Element> values =
            getValues(R2bHelper.P_CRE_MAP_PROPERTY);
        boolean result = true;
        // Each value whose bean is missing, of the wrong class, or whose lookup throws adds a
        // range violation naming the map Property class and the value's model types.
        for (Element value : values) {
            Collection<Element> types = getModel().getTypes(value);
        	try {
            RdfBean aux = getSpace().get(value);
            if(aux != null) {
                if(!com.fenterix.clerk.persistence.map.impl.Property.class.
                      isAssignableFrom(aux.getClass())) {
                    invalidityReasons.add(new ObjectPropertyRangeViolation(
                        R2bHelper.P_CRE_MAP_PROPERTY, value,
                        com.fenterix.clerk.persistence.map.impl.Property.class,
                        types));
                }
            } else {
                invalidityReasons.add(new ObjectPropertyRangeViolation(
                    R2bHelper.P_CRE_MAP_PROPERTY, value,
                    com.fenterix.clerk.persistence.map.impl.Property.class,
                    types));
            }
        	} catch(Exception ex) {
                invalidityReasons.add(new ObjectPropertyRangeViolation(
                    R2bHelper.P_CRE_MAP_PROPERTY, value,
                    com.fenterix.clerk.persistence.map.impl.Property.class,
                    types));
        	}
        }
        return invalidityReasons;
    }

    @Override
    public void setModelProperty(ModelProperty pModelProperty) {
        // Any ModelProperty is accepted here. However, isModelPropertyValid also requires the
        // value to resolve as a DatatypeProperty, so storing a ModelProperty that is not one makes
        // the bean invalid.
        removeTriples(R2bHelper.P_CSQL_MODEL_PROPERTY);
        getModel().add(newTriple(R2bHelper.P_CSQL_MODEL_PROPERTY,
                                 pModelProperty));
    }

    @Override
    public ModelProperty getModelProperty() {
        // Reads the value typed only as ModelProperty; the DatatypeProperty restriction is not
        // applied when reading.
        Collection<ModelProperty> result =
                     getValues(ModelProperty.class,
                               R2bHelper.P_CSQL_MODEL_PROPERTY);
        return result.isEmpty() ? null : result.iterator().next();
    }
    @Override
    public void removeModelProperty() {
        removeTriples(R2bHelper.P_CSQL_MODEL_PROPERTY);
    }
    @Override
    public boolean hasModelProperty() {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(),
                                 R2bHelper.P_CSQL_MODEL_PROPERTY));
    }
    @Override
    public boolean isModelPropertyValid()
    {
        // Validation has two stages. First, every value must resolve to a ModelProperty bean, the
        // same way column types are checked; the restriction loop below runs only if all values
        // pass.
        boolean result = true;
        Collection<Element> values =
            getValues(R2bHelper.P_CSQL_MODEL_PROPERTY);
        for (Element value : values) {
        	try {
            RdfBean aux = getSpace().get(value);
            if(aux != null) {
                result = ModelProperty.class.
                    isAssignableFrom(aux.getClass());
            } else {
                result = false;
            }
        	} catch(Exception ex) {
        		result = false;
        	}
            if(!result) {
                break;
            }
        }
        // Skipped once the first stage has failed, so the restriction lookup runs only on values
        // already known to resolve to ModelProperty beans.
        if(result) {
            // restriction check on the values against DatatypeProperty
            for (Element value : values) {
                // The value is looked up again under the datatype-property class. If that lookup
                // yields no DatatypeProperty, the value breaks the restriction, even though it
                // already passed as a ModelProperty.
                if(!(getSpace().get(
                      value, R2bHelper.C_CSQL_DATATYPE_PROPERTY)
                      instanceof DatatypeProperty)) {
                    result = false;
                    break;
                }
            }
        }
        // An empty value list passes both stages and returns true.
        return result;
    }
    @Override
    public Collection<InvalidityReason> getModelPropertyInvalidityReasons()
    {
        Collection<InvalidityReason> invalidityReasons =
            new HashSet<InvalidityReason>(3);
        Collection<Element> values =
            getValues(R2bHelper.P_CSQL_MODEL_PROPERTY);
        // Here result tracks only the restriction stage; range failures are added straight to the
        // set.
        boolean result = true;
        for (Element value : values) {
            // Range reasons are collected exactly as for the map property, with ModelProperty as
            // the expected class.
            Collection<Element> types = getModel().getTypes(value);
        	try {
            RdfBean aux = getSpace().get(value);
            if(aux != null) {
                if(!(ModelProperty.class.
                         isAssignableFrom(aux.getClass()))) {
                    invalidityReasons.add(new ObjectPropertyRangeViolation(
                        R2bHelper.P_CSQL_MODEL_PROPERTY, value,
                        ModelProperty.class,
                        types));
                }
            } else {
                invalidityReasons.add(new ObjectPropertyRangeViolation(
                    R2bHelper.P_CSQL_MODEL_PROPERTY, value,
                    ModelProperty.class,
                    types));
            }
        	} catch(Exception ex) {
                invalidityReasons.add(new ObjectPropertyRangeViolation(
                    R2bHelper.P_CSQL_MODEL_PROPERTY, value,
                    ModelProperty.class,
                    types));
        	}
        }
        // This restriction loop runs even when range violations were found above, so one value can
        // yield both an ObjectPropertyRangeViolation and the restriction reason. Exceptions from
        // this lookup are not caught here, unlike those from the range lookups.
        for (Element value : values) {
            if(!(getSpace().get(
                  value, R2bHelper.C_CSQL_DATATYPE_PROPERTY)
                  instanceof DatatypeProperty)) {
                result = false;
                break;
            }
        }
        // At most one AllValuesFromViolation is added for the whole property, however many values
        // fail. With values [a DatatypeProperty bean, a plain ModelProperty bean], the loop stops
        // at the second value and adds one reason, and no range violation arises, giving one
        // reason in total.
        if(!result) {
            invalidityReasons.add(new AllValuesFromViolation(
                R2bHelper.P_CSQL_MODEL_PROPERTY,
                DatatypeProperty.class));
        }
        return invalidityReasons;
    }

    @Override
    public void setSimpleColName(String pSimpleColName) {
        // Same replace-then-add sequence as the other string setters, on the simple-column-name
        // predicate, typed XSD.STRING.
        removeTriples(R2bHelper.P_CRE_SIMPLE_COL_NAME);
        getModel().add(newTriple(R2bHelper.P_CRE_SIMPLE_COL_NAME,
                                 pSimpleColName,
                                 XSD.STRING));
    }

    @Override
    public String getSimpleColName() {
        // Null when unset; otherwise the value mapped as XSD.STRING.
        Element result = getValue(R2bHelper.P_CRE_SIMPLE_COL_NAME);
        return (String)(result == null ? null : getDtMappings().toJava(
                    result.asLiteral().getValue(), XSD.STRING));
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
    @Override
    public boolean isSimpleColNameValid()
    {
        // True when there are no values or every value is a string literal the mappings accept;
        // stops at the first failure.
        boolean result = true;
        Collection<Element> values =
            getValues(R2bHelper.P_CRE_SIMPLE_COL_NAME);
        for (Element value : values) {
            if(!value.isLiteral()) {
                result = false;
            } else if(!value.asLiteral().hasDatatype() ||
                      !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                      !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if(!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getSimpleColNameInvalidityReasons()
    {
        Collection<InvalidityReason> invalidityReasons =
            new HashSet<InvalidityReason>(3);
        Collection<Element> values =
            getValues(R2bHelper.P_CRE_SIMPLE_COL_NAME);
        boolean result = true;
        for (Element value : values) {
            // Each failing value adds one reason against XSD.STRING, using the first failing test
            // in the usual order.
            if(!value.isLiteral()) {
                invalidityReasons.add(new LiteralRangeViolation(
                    R2bHelper.P_CRE_SIMPLE_COL_NAME, value,
                    XSD.STRING,
                    LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType problem = null;
                if(!value.asLiteral().hasDatatype()) {
                    problem = LiteralRangeViolationType.NO_TYPE;
                } else if(!XSD.STRING.equals(
                               value.asLiteral().getDatatype())) {
                    problem = LiteralRangeViolationType.WRONG_TYPE;
                } else if(!getDtMappings().isValid(value.asLiteral())) {
                    problem =
                        LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if(problem != null) {
                    invalidityReasons.add(new LiteralRangeViolation(
                        R2bHelper.P_CRE_SIMPLE_COL_NAME, value,
                        XSD.STRING,
                        problem));
                }
            }
        }
        return invalidityReasons;
    }

    @Override
    public void setDatatypeRange(String pDatatypeRange) {
        // The range is kept as an XSD.STRING literal, not as a datatype URI element. Any
        // well-formed string passes validation, whatever text it holds.
        removeTriples(R2bHelper.P_CRE_DATATYPE_RANGE);
        getModel().add(newTriple(R2bHelper.P_CRE_DATATYPE_RANGE,
                                 pDatatypeRange,
                                 XSD.STRING));
    }

    @Override
    public String getDatatypeRange() {
        // Returns the stored range text, or null when none is set.
        Element result = getValue(R2bHelper.P_CRE_DATATYPE_RANGE);
        return (String)(result == null ? null : getDtMappings().toJava(
                    result.asLiteral().getValue(), XSD.STRING));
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
    @Override
    public boolean isDatatypeRangeValid()
    {
        // Checks only that each value is an acceptable XSD.STRING literal; the text itself is not
        // compared with any known datatype.
        boolean result = true;
        Collection<Element> values =
            getValues(R2bHelper.P_CRE_DATATYPE_RANGE);
        for (Element value : values) {
            if(!value.isLiteral()) {
                result = false;
            } else if(!value.asLiteral().hasDatatype() ||
                      !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                      !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if(!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getDatatypeRangeInvalidityReasons()
    {
        Collection<InvalidityReason> invalidityReasons =
            new HashSet<InvalidityReason>(3);
        Collection<Element> values =
            getValues(R2bHelper.P_CRE_DATATYPE_RANGE);
        boolean result = true;
        for (Element value : values) {
            // One reason per failing value, typed against XSD.STRING, with no early stop.
            if(!value.isLiteral()) {
                invalidityReasons.add(new LiteralRangeViolation(
                    R2bHelper.P_CRE_DATATYPE_RANGE, value,
                    XSD.STRING,
                    LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType problem = null;
                if(!value.asLiteral().hasDatatype()) {
                    problem = LiteralRangeViolationType.NO_TYPE;
                } else if(!XSD.STRING.equals(
                               value.asLiteral().getDatatype())) {
                    problem = LiteralRangeViolationType.WRONG_TYPE;
                } else if(!getDtMappings().isValid(value.asLiteral())) {
                    problem =
                        LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if(problem != null) {
                    invalidityReasons.add(new LiteralRangeViolation(
                        R2bHelper.P_CRE_DATATYPE_RANGE, value,
                        XSD.STRING,
                        problem));
                }
            }
        }
        return invalidityReasons;
    }
    

	/**
	 * The returned list names only the model-property predicate, the one property here whose
	 * checks add the DatatypeProperty restriction.
	 */
	protected Collection<URIRef> getRestrictedProperties() {
		return RESTRICTED_PROPERTIES;
	}
	
	/**
	 * Built with Arrays.asList, so the list has a fixed size, and the static field is shared by
	 * all instances.
	 */
	private static Collection<URIRef> RESTRICTED_PROPERTIES =
		Arrays.asList(
			new URIRef[] {
				R2bHelper.P_CSQL_MODEL_PROPERTY
			});

	/**
	 * && short-circuits, so the checks run in the order written and stop at the first false. The
	 * two-stage model-property check is reached only after the eight checks before it pass, and
	 * the result is true only when all eleven pass.
	 */
	public boolean isValid()
	{
		return (isColumnTypeValid() && isColAliasValid() &&
			isPropRuntimeUriRefValid() && isTableAliasValid() &&
			isColNameValid() && isIsSimpleValid() && isIsMNValid() &&
			isMapPropertyValid() && isModelPropertyValid() &&
			isSimpleColNameValid() && isDatatypeRangeValid());
	}
    
	/**
	 * Unlike isValid, every collector runs whatever earlier ones found. The returned Validity
	 * therefore holds reasons from all eleven properties, added in the order listed.
	 */
	public Validity getValidity()
	{
        Validity validity = new Validity();
        for (InvalidityReason invalidityReason : getColumnTypeInvalidityReasons()) {
            validity.addInvalidityReason(invalidityReason);
        }
        for (InvalidityReason invalidityReason : getColAliasInvalidityReasons()) {
            validity.addInvalidityReason(invalidityReason);
        }
        for (InvalidityReason invalidityReason : getPropRuntimeUriRefInvalidityReasons()) {
            validity.addInvalidityReason(invalidityReason);
        }
        for (InvalidityReason invalidityReason : getTableAliasInvalidityReasons()) {
            validity.addInvalidityReason(invalidityReason);
        }
        for (InvalidityReason invalidityReason : getColNameInvalidityReasons()) {
            validity.addInvalidityReason(invalidityReason);
        }
        for (InvalidityReason invalidityReason : getIsSimpleInvalidityReasons()) {
            validity.addInvalidityReason(invalidityReason);
        }
        for (InvalidityReason invalidityReason : getIsMNInvalidityReasons()) {
            validity.addInvalidityReason(invalidityReason);
        }
        for (InvalidityReason invalidityReason : getMapPropertyInvalidityReasons()) {
            validity.addInvalidityReason(invalidityReason);
        }
        for (InvalidityReason invalidityReason : getModelPropertyInvalidityReasons()) {
            validity.addInvalidityReason(invalidityReason);
        }
        for (InvalidityReason invalidityReason : getSimpleColNameInvalidityReasons()) {
            validity.addInvalidityReason(invalidityReason);
        }
        for (InvalidityReason invalidityReason : getDatatypeRangeInvalidityReasons()) {
            validity.addInvalidityReason(invalidityReason);
        }
		// When every collector returned an empty set, the Validity is returned without any reasons
		// added.
		return validity;
	}
}
