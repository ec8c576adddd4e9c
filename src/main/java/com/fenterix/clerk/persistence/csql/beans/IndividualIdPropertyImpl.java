/*
 * Wraps one RDF resource in a bean space as a typed bean with ten single-valued properties: five
 * XSD string literals, three XSD boolean literals, and two links (column type and map property)
 * that must resolve to beans of a given Java class. Each property has a setter that drops the old
 * triples for its predicate and adds one new triple, a getter that reads a value back through the
 * datatype mappings or the bean space, and a presence test on the model. Each property also has
 * two validators: a boolean one that stops at the first bad value and a reason collector that
 * visits every value. isValid and getValidity chain all ten pairs in the same order, using model,
 * space and triple helpers inherited from the superclass.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractIndividualIdProperty;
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
 * Supplies the property accessors and the set of class URIs for this bean kind, while identity,
 * model access and the triple helpers it calls unqualified come from AbstractIndividualIdProperty.
 */
public class IndividualIdPropertyImpl
    extends AbstractIndividualIdProperty
{

    /**
     * Fixed set of six class URIs returned by getAssociatedTypes; it is wrapped unmodifiable, so
     * no caller can add or drop types, and as a HashSet its iteration order is not the listing
     * order.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(
                                                                                    Arrays.asList(new URIRef[] {
                                                                                        R2bHelper.C_CSQL_INDIVIDUAL_ID_PROPERTY,
                                                                                        R2bHelper.C_CSQL_INDIVIDUAL_PROPERTY,
                                                                                        R2bHelper.C_CSQL_SECOND_ARGUMENT,
                                                                                        R2bHelper.C_CSQL_GROUP_BY_ELEMENT,
                                                                                        R2bHelper.C_CSQL_MODEL_ELEMENT,
                                                                                        R2bHelper.C_CSQL_PROPERTY
                                                                                    }))
    );


    /**
     * Single class returned by getOneAssociatedType; it is also a member of ASSOCIATED_TYPES, so
     * the two answers agree.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_INDIVIDUAL_ID_PROPERTY;


    /**
     * Wraps the resource named by pIdentity within pBeanSpace; both constructors only delegate, so
     * any setup of identity or model happens in the superclass.
     */
    public IndividualIdPropertyImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * Variant without an identity argument; which element the bean ends up with is decided by the
     * superclass constructor.
     */
    public IndividualIdPropertyImpl(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

    /**
     * Returns the shared unmodifiable set itself, so every call yields the same instance.
     */
    public Set<URIRef> getAssociatedTypes() {
        return ASSOCIATED_TYPES;
    }

    public URIRef getOneAssociatedType() {
        return ONE_ASSOCIATED_TYPE;
    }


    // column type
    public void setColumnType(ColumnTypeEnum pColumnType) {
        // Clearing first makes the setter replace instead of append; without it a second call
        // could leave two column-type values, and getColumnType would then return whichever one
        // the collection yields first.
        removeTriples(R2bHelper.P_CRE_COLUMN_TYPE);
        // Unlike the literal setters, no XSD datatype is passed, because the object here is
        // another bean rather than a literal.
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_CRE_COLUMN_TYPE,
                      pColumnType)
        });
    }

    public ColumnTypeEnum getColumnType() {
        // Values come back already typed as ColumnTypeEnum beans; when several are stored, the
        // first one the collection yields wins, and an empty result maps to null.
        Collection<ColumnTypeEnum> values = getValues(ColumnTypeEnum.class, R2bHelper.P_CRE_COLUMN_TYPE);
        return (
            values.isEmpty() ?
            null :
            values.iterator().next()
        );
    }

    public void removeColumnType() {
        removeTriples(R2bHelper.P_CRE_COLUMN_TYPE);
    }

    /**
     * True as soon as any triple with this subject and predicate exists, whether or not its object
     * resolves to a column type; pair it with isColumnTypeValid to learn that.
     */
    public boolean hasColumnType() {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COLUMN_TYPE)
        );
    }

    /**
     * Checks every stored value by resolving it in the bean space; result starts true, so a
     * property with no values counts as valid.
     */
    public boolean isColumnTypeValid() {
        Collection<Element> values = getValues(R2bHelper.P_CRE_COLUMN_TYPE);
        boolean result = true;

        for (Element value : values) {
            try {
                // The lookup may throw or return null for elements the space cannot map; both
                // cases are treated as invalid instead of being passed on.
                RdfBean aux = getSpace().get(value);

                if (aux != null) {
                    // isAssignableFrom also accepts subtypes. Example: values {a, b} where a
                    // resolves to a ColumnTypeEnum bean and b to some other bean give true and
                    // then false, and the loop stops at b.
                    result = (ColumnTypeEnum.class.isAssignableFrom(aux.getClass()));
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                result = false;
            }

            // Stops at the first failing value, since later values cannot turn a false result back
            // to true.
            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * Same test as isColumnTypeValid, but it visits every value and records one range violation
     * per bad value instead of stopping.
     */
    public Collection<InvalidityReason> getColumnTypeInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_COLUMN_TYPE);
        boolean result = true;

        for (Element value : values) {
            // Types are read before the lookup, so the violation can carry them even when the
            // lookup throws.
            Collection<Element> types = getModel().getTypes(value);

            try {
                RdfBean aux = getSpace().get(value);

                if (aux != null) {
                    if (!ColumnTypeEnum.class.isAssignableFrom(aux.getClass())) {
                        // The element resolved, but to a bean of the wrong class.
                        reasons.add(
                            new ObjectPropertyRangeViolation(
                                R2bHelper.P_CRE_COLUMN_TYPE, 
                                value, 
                                ColumnTypeEnum.class,
                                types
                            )
                        );
                    }
                } else {
                    // No bean could be obtained for the element.
                    reasons.add(
                        new ObjectPropertyRangeViolation(
                            R2bHelper.P_CRE_COLUMN_TYPE, 
                            value, 
                            ColumnTypeEnum.class,
                            types
                        )
                    );
                }
            } catch (Exception ex) {
                // An exception from the lookup becomes a reason, so one failing value does not
                // stop the remaining values from being checked.
                reasons.add(
                    new ObjectPropertyRangeViolation(
                        R2bHelper.P_CRE_COLUMN_TYPE, 
                        value, 
                        ColumnTypeEnum.class,
                        types
                    )
                );
            }
        }

        // Empty exactly when every value resolved to a ColumnTypeEnum bean, matching a true result
        // from isColumnTypeValid.
        return reasons;
    }

    // column alias
    public void setColAlias(String pColAlias) {
        // Removing the old alias triples first keeps a single value, so getColAlias, which reads
        // one value, has no choice to make.
        removeTriples(R2bHelper.P_CRE_COL_ALIAS);
        // Stored as an XSD string literal; the validators below reject any other datatype, so this
        // typing is what keeps a value set here valid.
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_CRE_COL_ALIAS,
                      pColAlias,
                      XSD.STRING)
        });
    }

    public String getColAlias() {
        // No stored value gives null; otherwise the getter expects the value to be a literal, and
        // isColAliasValid reports whether that holds.
        Element aux = getValue(R2bHelper.P_CRE_COL_ALIAS);

        return (
            aux == null ?
            null :
            (String) getDtMappings().toJava(aux.asLiteral().getValue(),
                                            XSD.STRING)
        );
    }

    public void removeColAlias() {
        removeTriples(R2bHelper.P_CRE_COL_ALIAS);
    }

    /**
     * Only existence is tested; an alias with the wrong datatype still makes this true.
     */
    public boolean hasColAlias() {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COL_ALIAS)
        );
    }

    /**
     * A value passes only if it is a literal, carries a datatype, that datatype is XSD string, and
     * the mappings accept its lexical form; an empty property is valid.
     */
    public boolean isColAliasValid() {
        Collection<Element> values = getValues(R2bHelper.P_CRE_COL_ALIAS);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else {
                // The conditions are evaluated left to right and short-circuit, so the mappings
                // are asked about the lexical form only for literals typed as XSD string.
                if (!value.asLiteral().hasDatatype() ||
                    !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral())) {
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
     * Mirrors isColAliasValid but records one reason per bad value, naming which check failed.
     */
    public Collection<InvalidityReason> getColAliasInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_COL_ALIAS);
        boolean result = true;

        for (Element value : values) {
            // A non-literal value gets NOT_A_LITERAL and none of the datatype checks run.
            if (!value.isLiteral()) {
                reasons.add(
                    new LiteralRangeViolation(R2bHelper.P_CRE_COL_ALIAS,
                                              value,
                                              XSD.STRING,
                                              LiteralRangeViolationType.NOT_A_LITERAL)
                );
            } else {
                // Only the first failing check sets the type, in the order missing datatype, wrong
                // datatype, bad lexical form. Example: a literal typed xsd:integer gets
                // WRONG_TYPE, and its lexical form is never checked.
                LiteralRangeViolationType type = null;

                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }

                // Null means all three checks passed, so nothing is recorded for this value.
                if (type != null) {
                    reasons.add(
                        new LiteralRangeViolation(R2bHelper.P_CRE_COL_ALIAS,
                                                  value,
                                                  XSD.STRING,
                                                  type)
                    );
                }
            }
        }

        // Empty exactly when isColAliasValid would return true for the same model state, because
        // both use the same conditions.
        return reasons;
    }

    // table alias
    public void setTableAlias(String pTableAlias) {
        // Same replace-then-add pattern as the column alias, applied to the table-alias predicate.
        removeTriples(R2bHelper.P_CRE_TABLE_ALIAS);
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_CRE_TABLE_ALIAS,
                      pTableAlias,
                      XSD.STRING)
        });
    }

    public String getTableAlias() {
        // Returns null when no table alias is stored; otherwise it returns the stored lexical form
        // converted by the mappings, which the cast expects to be a String for XSD string.
        Element aux = getValue(R2bHelper.P_CRE_TABLE_ALIAS);

        return (
            aux == null ?
            null :
            (String) getDtMappings().toJava(aux.asLiteral().getValue(),
                                            XSD.STRING)
        );
    }

    public void removeTableAlias() {
        removeTriples(R2bHelper.P_CRE_TABLE_ALIAS);
    }

    /**
     * Reports presence only, not validity.
     */
    public boolean hasTableAlias() {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_TABLE_ALIAS)
        );
    }

    /**
     * Every stored table-alias value must be an XSD string literal with a lexical form the
     * mappings accept; the loop ends at the first failure.
     */
    public boolean isTableAliasValid() {
        Collection<Element> values = getValues(R2bHelper.P_CRE_TABLE_ALIAS);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else {
                if (!value.asLiteral().hasDatatype() ||
                    !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral())) {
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
     * Collects a LiteralRangeViolation for each table-alias value that fails and keeps going past
     * the first failure.
     */
    public Collection<InvalidityReason> getTableAliasInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_TABLE_ALIAS);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(
                    new LiteralRangeViolation(R2bHelper.P_CRE_TABLE_ALIAS,
                                              value,
                                              XSD.STRING,
                                              LiteralRangeViolationType.NOT_A_LITERAL)
                );
            } else {
                // The checks are ordered so that the type names the earliest problem: a literal
                // with no datatype is reported as NO_TYPE, not WRONG_TYPE.
                LiteralRangeViolationType type = null;

                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }

                if (type != null) {
                    reasons.add(
                        new LiteralRangeViolation(R2bHelper.P_CRE_TABLE_ALIAS,
                                                  value,
                                                  XSD.STRING,
                                                  type)
                    );
                }
            }
        }

        // Held in a HashSet, so the order of the reasons carries no meaning.
        return reasons;
    }

    // column name
    public void setColName(String pColName) {
        // Clears the old column names, then writes the new one as a single XSD string triple.
        removeTriples(R2bHelper.P_CRE_COL_NAME);
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_CRE_COL_NAME,
                      pColName,
                      XSD.STRING)
        });
    }

    public String getColName() {
        // Null when absent; otherwise the Java value the mappings produce from the stored lexical
        // form.
        Element aux = getValue(R2bHelper.P_CRE_COL_NAME);

        return (
            aux == null ?
            null :
            (String) getDtMappings().toJava(aux.asLiteral().getValue(),
                                            XSD.STRING)
        );
    }

    public void removeColName() {
        removeTriples(R2bHelper.P_CRE_COL_NAME);
    }

    public boolean hasColName() {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COL_NAME)
        );
    }

    /**
     * Applies the same rule as the other string properties: a literal, typed, of XSD string, with
     * a valid lexical form.
     */
    public boolean isColNameValid() {
        Collection<Element> values = getValues(R2bHelper.P_CRE_COL_NAME);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else {
                if (!value.asLiteral().hasDatatype() ||
                    !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral())) {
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
     * Diagnoses column names one value at a time, so each bad name adds its own reason.
     */
    public Collection<InvalidityReason> getColNameInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_COL_NAME);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(
                    new LiteralRangeViolation(R2bHelper.P_CRE_COL_NAME,
                                              value,
                                              XSD.STRING,
                                              LiteralRangeViolationType.NOT_A_LITERAL)
                );
            } else {
                LiteralRangeViolationType type = null;

                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }

                if (type != null) {
                    reasons.add(
                        new LiteralRangeViolation(R2bHelper.P_CRE_COL_NAME,
                                                  value,
                                                  XSD.STRING,
                                                  type)
                    );
                }
            }
        }

        return reasons;
    }

    // construct
    public void setConstruct(Boolean pConstruct) {
        // Boolean property stored as an XSD boolean literal, so its validators compare against
        // XSD.BOOLEAN instead of XSD.STRING.
        removeTriples(R2bHelper.P_CSQL_CONSTRUCT);
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_CSQL_CONSTRUCT,
                      pConstruct,
                      XSD.BOOLEAN)
        });
    }

    /**
     * The result is a Boolean object, so a missing value comes back as null rather than false;
     * callers that unbox it must handle null first.
     */
    public Boolean getConstruct() {
        Element aux = getValue(R2bHelper.P_CSQL_CONSTRUCT);

        return (
            aux == null ?
            null :
            (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(),
                                             XSD.BOOLEAN)
        );
    }

    public void removeConstruct() {
        removeTriples(R2bHelper.P_CSQL_CONSTRUCT);
    }

    /**
     * True if any construct triple exists, regardless of its datatype.
     */
    public boolean hasConstruct() {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_CONSTRUCT)
        );
    }

    /**
     * Uses the same literal rule as the string properties, but the datatype must be XSD boolean; a
     * literal "true" typed as XSD string fails here.
     */
    public boolean isConstructValid() {
        Collection<Element> values = getValues(R2bHelper.P_CSQL_CONSTRUCT);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else {
                if (!value.asLiteral().hasDatatype() ||
                    !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral())) {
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
     * Reports one LiteralRangeViolation, with XSD.BOOLEAN as the expected range, for each bad
     * construct value.
     */
    public Collection<InvalidityReason> getConstructInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CSQL_CONSTRUCT);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(
                    new LiteralRangeViolation(R2bHelper.P_CSQL_CONSTRUCT,
                                              value,
                                              XSD.BOOLEAN,
                                              LiteralRangeViolationType.NOT_A_LITERAL)
                );
            } else {
                // A literal typed XSD boolean whose lexical form the mappings reject ends up as
                // WRONG_LEXICAL_REPRESENTATION, the last check in the chain.
                LiteralRangeViolationType type = null;

                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }

                if (type != null) {
                    reasons.add(
                        new LiteralRangeViolation(R2bHelper.P_CSQL_CONSTRUCT,
                                                  value,
                                                  XSD.BOOLEAN,
                                                  type)
                    );
                }
            }
        }

        return reasons;
    }

    // is simple
    public void setIsSimple(Boolean pIsSimple) {
        // Replaces the is-simple flag with one XSD boolean triple.
        removeTriples(R2bHelper.P_CRE_IS_SIMPLE);
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_CRE_IS_SIMPLE,
                      pIsSimple,
                      XSD.BOOLEAN)
        });
    }

    /**
     * Three outcomes: null when unset, otherwise the Boolean mapped from the stored literal.
     */
    public Boolean getIsSimple() {
        Element aux = getValue(R2bHelper.P_CRE_IS_SIMPLE);

        return (
            aux == null ?
            null :
            (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(),
                                             XSD.BOOLEAN)
        );
    }

    public void removeIsSimple() {
        removeTriples(R2bHelper.P_CRE_IS_SIMPLE);
    }

    public boolean hasIsSimple() {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_IS_SIMPLE)
        );
    }

    /**
     * Valid when every is-simple value is a well-formed XSD boolean literal, or when none is
     * stored.
     */
    public boolean isIsSimpleValid() {
        Collection<Element> values = getValues(R2bHelper.P_CRE_IS_SIMPLE);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else {
                if (!value.asLiteral().hasDatatype() ||
                    !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral())) {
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
     * Checks each is-simple value on its own, so one bad value does not hide another.
     */
    public Collection<InvalidityReason> getIsSimpleInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_IS_SIMPLE);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(
                    new LiteralRangeViolation(R2bHelper.P_CRE_IS_SIMPLE,
                                              value,
                                              XSD.BOOLEAN,
                                              LiteralRangeViolationType.NOT_A_LITERAL)
                );
            } else {
                LiteralRangeViolationType type = null;

                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }

                if (type != null) {
                    reasons.add(
                        new LiteralRangeViolation(R2bHelper.P_CRE_IS_SIMPLE,
                                                  value,
                                                  XSD.BOOLEAN,
                                                  type)
                    );
                }
            }
        }

        return reasons;
    }

    // is mn
    public void setIsMN(Boolean pIsMN) {
        // Replaces the flag read by getIsMN with a single XSD boolean triple.
        removeTriples(R2bHelper.P_CRE_IS_MN);
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_CRE_IS_MN,
                      pIsMN,
                      XSD.BOOLEAN)
        });
    }

    /**
     * Like getIsSimple, it returns a Boolean wrapper, and an absent value yields null.
     */
    public Boolean getIsMN() {
        Element aux = getValue(R2bHelper.P_CRE_IS_MN);

        return (
            aux == null ?
            null :
            (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(),
                                             XSD.BOOLEAN)
        );
    }

    public void removeIsMN() {
        removeTriples(R2bHelper.P_CRE_IS_MN);
    }

    public boolean hasIsMN() {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_IS_MN)
        );
    }

    /**
     * Boolean-literal check for this flag, stopping at the first bad value.
     */
    public boolean isIsMNValid() {
        Collection<Element> values = getValues(R2bHelper.P_CRE_IS_MN);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else {
                if (!value.asLiteral().hasDatatype() ||
                    !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral())) {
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
     * Collects a violation for every failing value of this flag rather than stopping at the first.
     */
    public Collection<InvalidityReason> getIsMNInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_IS_MN);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(
                    new LiteralRangeViolation(R2bHelper.P_CRE_IS_MN,
                                              value,
                                              XSD.BOOLEAN,
                                              LiteralRangeViolationType.NOT_A_LITERAL)
                );
            } else {
                LiteralRangeViolationType type = null;

                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }


                if (type != null) {
                    reasons.add(
                        new LiteralRangeViolation(R2bHelper.P_CRE_IS_MN,
                                                  value,
                                                  XSD.BOOLEAN,
                                                  type)
                    );
                }
            }
        }

        return reasons;
    }

    // property
    public void setMapProperty(com.fenterix.clerk.persistence.map.impl.Property pMapProperty) {
        // Object property that must point at a bean of the map package's Property class; the old
        // link is dropped before the new one is added.
        removeTriples(R2bHelper.P_CRE_MAP_PROPERTY);
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_CRE_MAP_PROPERTY,
                      pMapProperty)
        });
    }

    /**
     * Fetched as Property beans; with several links, only the first one the collection yields is
     * returned, and no link gives null.
     */
    public com.fenterix.clerk.persistence.map.impl.Property getMapProperty() {
        Collection<com.fenterix.clerk.persistence.map.impl.Property> values = getValues(com.fenterix.clerk.persistence.map.impl.Property.class, R2bHelper.P_CRE_MAP_PROPERTY);
        return (
            values.isEmpty() ?
            null :
            values.iterator().next()
        );
    }

    public void removeMapProperty() {
        removeTriples(R2bHelper.P_CRE_MAP_PROPERTY);
    }

    public boolean hasMapProperty() {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_MAP_PROPERTY)
        );
    }

    /**
     * Resolves each linked element through the bean space and requires a Property bean; a null
     * result, a wrong class or an exception from the lookup all make it false.
     */
    public boolean isMapPropertyValid() {
        Collection<Element> values = getValues(R2bHelper.P_CRE_MAP_PROPERTY);
        boolean result = true;

        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);

                if (aux != null) {
                    result = (com.fenterix.clerk.persistence.map.impl.Property.class.isAssignableFrom(aux.getClass()));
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
     * Uses the same resolution as isMapPropertyValid and records an ObjectPropertyRangeViolation
     * with the element's types for each value that fails.
     */
    public Collection<InvalidityReason> getMapPropertyInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_MAP_PROPERTY);
        boolean result = true;

        for (Element value : values) {
            // Read outside the try, so a failed lookup can still be reported together with the
            // element's types.
            Collection<Element> types = getModel().getTypes(value);

            try {
                RdfBean aux = getSpace().get(value);

                if (aux != null) {
                    if (!com.fenterix.clerk.persistence.map.impl.Property.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(
                            new ObjectPropertyRangeViolation(
                                R2bHelper.P_CRE_MAP_PROPERTY, 
                                value, 
                                com.fenterix.clerk.persistence.map.impl.Property.class,
                                types
                            )
                        );
                    }
                } else {
                    reasons.add(
                        new ObjectPropertyRangeViolation(
                            R2bHelper.P_CRE_MAP_PROPERTY, 
                            value, 
                            com.fenterix.clerk.persistence.map.impl.Property.class,
                            types
                        )
                    );
                }
            } catch (Exception ex) {
                // A lookup exception is turned into a reason, so the remaining links are still
                // examined.
                reasons.add(
                    new ObjectPropertyRangeViolation(
                        R2bHelper.P_CRE_MAP_PROPERTY, 
                        value, 
                        com.fenterix.clerk.persistence.map.impl.Property.class,
                        types
                    )
                );
            }
        }

        return reasons;
    }

    // simple column name
    public void setSimpleColName(String pSimpleColName) {
        // Replace-then-add for the simple column name, typed as XSD string.
        removeTriples(R2bHelper.P_CRE_SIMPLE_COL_NAME);
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_CRE_SIMPLE_COL_NAME,
                      pSimpleColName,
                      XSD.STRING)
        });
    }

    /**
     * Null when unset; otherwise the mapped string from the one value returned by getValue.
     */
    public String getSimpleColName() {
        Element aux = getValue(R2bHelper.P_CRE_SIMPLE_COL_NAME);

        return (
            aux == null ?
            null :
            (String) getDtMappings().toJava(aux.asLiteral().getValue(),
                                            XSD.STRING)
        );
    }

    public void removeSimpleColName() {
        removeTriples(R2bHelper.P_CRE_SIMPLE_COL_NAME);
    }

    /**
     * Presence test only.
     */
    public boolean hasSimpleColName() {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_SIMPLE_COL_NAME)
        );
    }

    /**
     * Same string-literal rule as the other name properties, short-circuiting on the first bad
     * value.
     */
    public boolean isSimpleColNameValid() {
        Collection<Element> values = getValues(R2bHelper.P_CRE_SIMPLE_COL_NAME);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else {
                if (!value.asLiteral().hasDatatype() ||
                    !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral())) {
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
     * Reports each bad simple-column-name value with the specific check it failed.
     */
    public Collection<InvalidityReason> getSimpleColNameInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_SIMPLE_COL_NAME);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(
                    new LiteralRangeViolation(R2bHelper.P_CRE_SIMPLE_COL_NAME,
                                              value,
                                              XSD.STRING,
                                              LiteralRangeViolationType.NOT_A_LITERAL)
                );
            } else {
                LiteralRangeViolationType type = null;

                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }

                if (type != null) {
                    reasons.add(
                        new LiteralRangeViolation(R2bHelper.P_CRE_SIMPLE_COL_NAME,
                                                  value,
                                                  XSD.STRING,
                                                  type)
                    );
                }
            }
        }

        return reasons;
    }

    // datatype range
    public void setDatatypeRange(String pDatatypeRange) {
        // The range is kept as a plain XSD string literal rather than as a URI element, so it is
        // validated like the other strings.
        removeTriples(R2bHelper.P_CRE_DATATYPE_RANGE);
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_CRE_DATATYPE_RANGE,
                      pDatatypeRange,
                      XSD.STRING)
        });
    }

    /**
     * Returns the stored range text as a Java String, or null when none is stored.
     */
    public String getDatatypeRange() {
        Element aux = getValue(R2bHelper.P_CRE_DATATYPE_RANGE);

        return (
            aux == null ?
            null :
            (String) getDtMappings().toJava(aux.asLiteral().getValue(),
                                            XSD.STRING)
        );
    }

    public void removeDatatypeRange() {
        removeTriples(R2bHelper.P_CRE_DATATYPE_RANGE);
    }

    public boolean hasDatatypeRange() {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_DATATYPE_RANGE)
        );
    }

    /**
     * Passes only when every stored range value is a valid XSD string literal; an empty property
     * passes.
     */
    public boolean isDatatypeRangeValid() {
        Collection<Element> values = getValues(R2bHelper.P_CRE_DATATYPE_RANGE);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else {
                if (!value.asLiteral().hasDatatype() ||
                    !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral())) {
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
     * Lists every range value that is not a literal, is untyped, has another datatype, or has a
     * lexical form the mappings reject.
     */
    public Collection<InvalidityReason> getDatatypeRangeInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_DATATYPE_RANGE);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(
                    new LiteralRangeViolation(R2bHelper.P_CRE_DATATYPE_RANGE,
                                              value,
                                              XSD.STRING,
                                              LiteralRangeViolationType.NOT_A_LITERAL)
                );
            } else {
                LiteralRangeViolationType type = null;

                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }

                if (type != null) {
                    reasons.add(
                        new LiteralRangeViolation(R2bHelper.P_CRE_DATATYPE_RANGE,
                                                  value,
                                                  XSD.STRING,
                                                  type)
                    );
                }
            }
        }

        return reasons;
    }

    /**
     * Declares no restricted properties; the result is the shared empty set, which cannot be
     * modified.
     */
    protected Collection<URIRef> getRestrictedProperties() {
        return Collections.emptySet();
    }


    /**
     * Combines the ten per-property checks with && in a fixed order and short-circuits, so a
     * failing column type skips all later checks. Each check uses the same conditions as its
     * reason collector, so this is false exactly when some collector returns a non-empty set.
     */
    public boolean isValid() {
        return (
            isColumnTypeValid() &&
            isColAliasValid() &&
            isTableAliasValid() &&
            isColNameValid() &&
            isConstructValid() &&
            isIsSimpleValid() &&
            isIsMNValid() &&
            isMapPropertyValid() &&
            isSimpleColNameValid() &&
            isDatatypeRangeValid()
        );
    }

    /**
     * Unlike isValid, calls every reason collector and merges all their reasons into one new
     * Validity, so a bad column type does not hide a bad table alias.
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

        // Each call builds and returns a new Validity, so a caller's copy is not changed by later
        // edits to the model.
        return validity;
    }
}
