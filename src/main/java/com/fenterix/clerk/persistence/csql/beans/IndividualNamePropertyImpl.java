/*
 * Provides an RDF-backed bean for a csql individual name property, storing each Java-level
 * property as triples whose subject is the bean's identity in the model reached through the bean
 * space. Each property has set, get, remove, has, a boolean validity test and a collector of
 * invalidity reasons. Setters call removeTriples for the predicate before adding one new triple,
 * so a set replaces rather than accumulates. String and boolean properties are checked as typed
 * literals through getDtMappings, while cre:columnType and cre:mapProperty values are resolved to
 * beans through the bean space and checked by class. isValid combines the boolean tests and stops
 * at the first failure, while getValidity gathers the reasons of all ten properties.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractIndividualNameProperty;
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
 * The class declares no instance fields, so an instance is only a view over the model: two
 * instances built on the same bean space and identity read and write the same triples. The
 * one-argument constructor passes only the bean space and leaves the identity to the superclass
 * constructor.
 */
public class IndividualNamePropertyImpl extends AbstractIndividualNameProperty {
    /**
     * Six type URIs built once and shared by every instance. The unmodifiable wrapper makes add or
     * remove calls by holders of the set from getAssociatedTypes throw
     * UnsupportedOperationException instead of changing the types reported by all beans.
     */
    private static final    Set<URIRef>                     ASSOCIATED_TYPES    = 
                                                                    Collections.unmodifiableSet(
                                                                    new HashSet<URIRef>(Arrays.asList(R2bHelper.C_CSQL_INDIVIDUAL_NAME_PROPERTY,
                                                                    R2bHelper.C_CSQL_INDIVIDUAL_PROPERTY,
                                                                    R2bHelper.C_CSQL_SECOND_ARGUMENT,
                                                                    R2bHelper.C_CSQL_GROUP_BY_ELEMENT,
                                                                    R2bHelper.C_CSQL_MODEL_ELEMENT,
                                                                    R2bHelper.C_CSQL_PROPERTY)));
    /**
     * Returned by getOneAssociatedType. It is also a member of ASSOCIATED_TYPES, so the single
     * type a caller receives always agrees with the full set.
     */
    private static final    URIRef                          ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_INDIVIDUAL_NAME_PROPERTY;
    /*
	 * Constructors
	 */
    /**
	 * Creates a new instance of {@link IndividualNameProperty}.
	 * 
	 * @param pBeanSpace	the rdf bean space
	 * @param pIdentity		the identity of the rdf bean in the corresponding model
	 */
    public IndividualNamePropertyImpl(RdfBeanSpace pBeanSpace, Element pIdentity)                                   { super(pBeanSpace, pIdentity); }
    /**
	 * Creates a new instance of {@link IndividualNameProperty}.
	 * 
	 * @param pBeanSpace	the rdf bean space
	 */
    public IndividualNamePropertyImpl(RdfBeanSpace pBeanSpace)                                                     { super(pBeanSpace); }
    /**
     * Returns the static set itself, not a copy, so every instance hands out the same object.
     */
    public Set<URIRef>                              getAssociatedTypes()                                                { return ASSOCIATED_TYPES; }
    /**
	 * Returns one of the associated types.
	 * 
	 * @return one of the associated types
	 */
    public URIRef                                   getOneAssociatedType()                                              { return ONE_ASSOCIATED_TYPE; }
    /**
	 * Sets value of cre:columnType.
	 * 
	 * @param pColumnType the value of cre:columnType
	 */
    @Override
    public void                                     setColumnType(ColumnTypeEnum pColumnType)                           { removeTriples(R2bHelper.P_CRE_COLUMN_TYPE); getModel().add(new Triple[]{newTriple(R2bHelper.P_CRE_COLUMN_TYPE, pColumnType)}); }
    /**
     * Takes the first element of the ColumnTypeEnum collection that getValues builds for
     * cre:columnType. With no triples the collection is empty and the result is null. If several
     * values exist, the one returned depends on that collection's iteration order.
     */
    @Override
    public ColumnTypeEnum                           getColumnType()                                                     { Collection<ColumnTypeEnum>        aux = getValues(ColumnTypeEnum.class, R2bHelper.P_CRE_COLUMN_TYPE);     return (aux.isEmpty()) ? null : aux.iterator().next(); }
    /**
	 * Removes cre:columnType values.
	 */
    @Override
    public void                                     removeColumnType()                                                  { removeTriples(R2bHelper.P_CRE_COLUMN_TYPE); }
    /**
	 * Tests if there is any values of cre:columnType.
	 *
	 * @return true if there is cre:columnType value
	 */
    @Override
    public boolean                                  hasColumnType()                                                     { return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COLUMN_TYPE)); }
    /**
	 * Returns true if all existent cre:columnType values are valid.
	 *
	 * @return true if all existent cre:columnType values are valid
	 */
    @Override
    public boolean                                  isColumnTypeValid() {       
        // With no cre:columnType values the loop never runs and the result stays true, so an
        // absent value counts as valid and only values that are present are checked.
        Collection<Element>             values  = getValues(R2bHelper.P_CRE_COLUMN_TYPE);       boolean                     result = true; 
        for(Element value : values) {
            // Any exception from the lookup, of whatever kind, becomes an invalid result instead
            // of reaching the caller.
            try { 
                // Each value is resolved to the bean object the space holds for it. The test is on
                // that bean's Java class, not on rdf:type triples in the model.
                RdfBean                 aux     = getSpace().get(value);
                // isAssignableFrom accepts ColumnTypeEnum itself or any subtype of it. When the
                // space returns null, the value counts as invalid.
                if (aux != null) result = ColumnTypeEnum.class.isAssignableFrom(aux.getClass());
                else result = false;}
            catch (Exception ex) {result = false;}            
            // Stops at the first bad value because one failure already decides the answer.
            // getColumnTypeInvalidityReasons walks every value instead.
            if (!result) break;
        }
        return result; }
    /**
	 * Returns invalidity reasons for the property's values.
	 * 
	 * @return invalidity reasons for the property's values
	 */
    @Override
    public Collection<InvalidityReason>             getColumnTypeInvalidityReasons()    {       
        // The set starts empty, so a property with no values, or with only valid ones, yields an
        // empty collection. Reasons that compare equal under InvalidityReason's equals collapse
        // into one entry.
        Collection<InvalidityReason>    reasons = new HashSet<InvalidityReason>(3);
        Collection<Element>             values  = getValues(R2bHelper.P_CRE_COLUMN_TYPE);
        boolean                         result  = true;
        for(Element value : values) {
            // The model's types for the value are read outside the try block and are copied into
            // each violation, so the report shows what the value actually is. An exception thrown
            // here is not caught and leaves the method.
            Collection<Element>         types   = getModel().getTypes(value);
            try { 
                RdfBean                 aux     = getSpace().get(value);
                // A value fails in three ways, all producing the same
                // ObjectPropertyRangeViolation: the resolved bean has the wrong class, the space
                // returns null, or the lookup throws. For example, one value resolving to a
                // ColumnTypeEnum bean plus one the space does not know gives exactly one reason.
                if (aux != null) { if (!((Class<?>) ColumnTypeEnum.class).isAssignableFrom(aux.getClass())) {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, value, ColumnTypeEnum.class, types));}}
                else reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, value, ColumnTypeEnum.class, types));}
            catch (Exception ex) {reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, value, ColumnTypeEnum.class, types));}            
        }
        return reasons; }
    /**
	 * Sets value of cre:colAlias.
	 * 
	 * @param pColAlias the value of cre:colAlias
	 */
    @Override
    public void                                     setColAlias(String pColAlias)                                       { removeTriples(R2bHelper.P_CRE_COL_ALIAS); getModel().add(new Triple[]{newTriple(R2bHelper.P_CRE_COL_ALIAS, pColAlias, XSD.STRING)}); }
    /**
     * Reads one cre:colAlias element through getValue and converts its lexical form to a String
     * with XSD.STRING, or returns null when none is stored. The stored datatype is not consulted
     * here, so isColAliasValid is the way to confirm that the literal really is an xsd:string.
     */
    @Override
    public String                                   getColAlias()                                                       { Element                           aux=getValue(R2bHelper.P_CRE_COL_ALIAS); return (aux == null) ? null : ((String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING)); }
    /**
	 * Removes cre:colAlias values.
	 */
    @Override
    public void                                     removeColAlias()                                                    { removeTriples(R2bHelper.P_CRE_COL_ALIAS); }
    /**
	 * Tests if there is any values of cre:colAlias.
	 *
	 * @return true if there is cre:colAlias value
	 */
    @Override
    public boolean                                  hasColAlias()                                                       { return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COL_ALIAS)); }
    /**
	 * Returns true if all existent cre:colAlias values are valid.
	 *
	 * @return true if all existent cre:colAlias values are valid
	 */
    @Override
    public boolean                                  isColAliasValid() {       
        // Applies the same empty-means-valid rule as isColumnTypeValid, but checks literals in
        // place of the bean lookup.
        Collection<Element>             values  = getValues(R2bHelper.P_CRE_COL_ALIAS);       boolean                     result = true; 
        for(Element value : values) {            
            // A value passes only when all four conditions hold: it is a literal, it carries a
            // datatype, that datatype equals XSD.STRING, and the datatype mappings accept it. An
            // untyped literal therefore fails even though its text would make a usable string.
            if (!value.isLiteral()) result = false;
            else if (!value.asLiteral().hasDatatype() || 
                    !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral())) result = false;
            // Ends the scan at the first failing value, leaving later values unchecked.
            if (!result) break;
        }
        return result; }
    /**
	 * Returns invalidity reasons for the property's values.
	 * 
	 * @return invalidity reasons for the property's values
	 */
    @Override
    public Collection<InvalidityReason>             getColAliasInvalidityReasons()      {       
        // Reports each bad value rather than stopping at the first. Each value adds at most one
        // reason, picked by the first check that fails in the chain below.
        Collection<InvalidityReason>    reasons = new HashSet<InvalidityReason>(3);
        Collection<Element>             values  = getValues(R2bHelper.P_CRE_COL_ALIAS);
        boolean                         result  = true;
        for(Element value : values) {
            // Any non-literal value is marked NOT_A_LITERAL, and the datatype checks are skipped
            // for it.
            if (!value.isLiteral()) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_ALIAS, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            else {
                LiteralRangeViolationType   type    = null;
                // The checks run from coarse to fine: a missing datatype gives NO_TYPE, a datatype
                // other than xsd:string gives WRONG_TYPE, and only a correctly typed literal
                // reaches getDtMappings for WRONG_LEXICAL_REPRESENTATION. For example, a literal
                // typed xsd:int gets WRONG_TYPE and never has its lexical form checked.
                if (!value.asLiteral().hasDatatype()) type = LiteralRangeViolationType.NO_TYPE;
                else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) type = LiteralRangeViolationType.WRONG_TYPE;
                else if (!getDtMappings().isValid(value.asLiteral())) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                // type stays null when every check passes, and then nothing is added for this
                // value.
                if (type != null) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_ALIAS, value, XSD.STRING, type));}
        }
        return reasons; }
    /**
	 * Sets value of cre:tableAlias.
	 * 
	 * @param pTableAlias the value of cre:tableAlias
	 */
    @Override
    public void                                     setTableAlias(String pTableAlias)                                   { removeTriples(R2bHelper.P_CRE_TABLE_ALIAS); getModel().add(new Triple[]{newTriple(R2bHelper.P_CRE_TABLE_ALIAS, pTableAlias, XSD.STRING)}); }
    /**
     * Follows the same read path as getColAlias, for cre:tableAlias: one element from getValue,
     * its lexical form converted with XSD.STRING, or null when absent.
     */
    @Override
    public String                                   getTableAlias()                                                     { Element                           aux=getValue(R2bHelper.P_CRE_TABLE_ALIAS); return (aux == null) ? null : ((String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING)); }
    /**
	 * Removes cre:tableAlias values.
	 */
    @Override
    public void                                     removeTableAlias()                                                  { removeTriples(R2bHelper.P_CRE_TABLE_ALIAS); }
    /**
	 * Tests if there is any values of cre:tableAlias.
	 *
	 * @return true if there is cre:tableAlias value
	 */
    @Override
    public boolean                                  hasTableAlias()                                                     { return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_TABLE_ALIAS)); }
    /**
	 * Returns true if all existent cre:tableAlias values are valid.
	 *
	 * @return true if all existent cre:tableAlias values are valid
	 */
    @Override
    public boolean                                  isTableAliasValid() {       
        // An empty cre:tableAlias is valid. Otherwise each value must be an xsd:string literal
        // that the datatype mappings accept.
        Collection<Element>             values  = getValues(R2bHelper.P_CRE_TABLE_ALIAS);       boolean                     result = true; 
        for(Element value : values) {            
            // A non-literal sets result to false, and the else keeps asLiteral from being reached
            // for it.
            if (!value.isLiteral()) result = false;
            else if (!value.asLiteral().hasDatatype() || 
                    !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral())) result = false;
            if (!result) break;
        }
        return result; }
    /**
	 * Returns invalidity reasons for the property's values.
	 * 
	 * @return invalidity reasons for the property's values
	 */
    @Override
    public Collection<InvalidityReason>             getTableAliasInvalidityReasons()    {       
        // Each reason carries four things: the predicate, the offending value, the expected
        // XSD.STRING and the kind of violation, so the caller can tell which cre:tableAlias value
        // failed and why.
        Collection<InvalidityReason>    reasons = new HashSet<InvalidityReason>(3);
        Collection<Element>             values  = getValues(R2bHelper.P_CRE_TABLE_ALIAS);
        boolean                         result  = true;
        for(Element value : values) {
            if (!value.isLiteral()) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_TABLE_ALIAS, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            else {
                LiteralRangeViolationType   type    = null;
                // For example, values consisting of one untyped literal and one accepted
                // xsd:string literal give a single NO_TYPE reason, and the second value adds
                // nothing.
                if (!value.asLiteral().hasDatatype()) type = LiteralRangeViolationType.NO_TYPE;
                else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) type = LiteralRangeViolationType.WRONG_TYPE;
                else if (!getDtMappings().isValid(value.asLiteral())) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                if (type != null) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_TABLE_ALIAS, value, XSD.STRING, type));}
        }
        return reasons; }
    /**
	 * Sets value of cre:colName.
	 * 
	 * @param pColName the value of cre:colName
	 */
    @Override
    public void                                     setColName(String pColName)                                         { removeTriples(R2bHelper.P_CRE_COL_NAME); getModel().add(new Triple[]{newTriple(R2bHelper.P_CRE_COL_NAME, pColName, XSD.STRING)}); }
    /**
     * When several cre:colName triples exist, getValue decides which one is read. Going through
     * setColName avoids this, because it removes the old triples before adding.
     */
    @Override
    public String                                   getColName()                                                        { Element                           aux=getValue(R2bHelper.P_CRE_COL_NAME); return (aux == null) ? null : ((String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING)); }
    /**
	 * Removes cre:colName values.
	 */
    @Override
    public void                                     removeColName()                                                     { removeTriples(R2bHelper.P_CRE_COL_NAME); }
    /**
	 * Tests if there is any values of cre:colName.
	 *
	 * @return true if there is cre:colName value
	 */
    @Override
    public boolean                                  hasColName()                                                        { return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COL_NAME)); }
    /**
	 * Returns true if all existent cre:colName values are valid.
	 *
	 * @return true if all existent cre:colName values are valid
	 */
    @Override
    public boolean                                  isColNameValid() {       
        // Column names follow the string-literal rule: no values means valid, and otherwise each
        // value is checked in turn.
        Collection<Element>             values  = getValues(R2bHelper.P_CRE_COL_NAME);       boolean                     result = true; 
        for(Element value : values) {            
            // The four conditions are combined with short-circuit or, so the mappings are asked
            // only about literals already typed xsd:string.
            if (!value.isLiteral()) result = false;
            else if (!value.asLiteral().hasDatatype() || 
                    !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral())) result = false;
            if (!result) break;
        }
        return result; }
    /**
	 * Returns invalidity reasons for the property's values.
	 * 
	 * @return invalidity reasons for the property's values
	 */
    @Override
    public Collection<InvalidityReason>             getColNameInvalidityReasons()       {       
        // Unlike isColNameValid this does not stop early, so a property holding three bad values
        // yields three reasons, unless some of them compare equal.
        Collection<InvalidityReason>    reasons = new HashSet<InvalidityReason>(3);
        Collection<Element>             values  = getValues(R2bHelper.P_CRE_COL_NAME);
        boolean                         result  = true;
        for(Element value : values) {
            if (!value.isLiteral()) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            else {
                LiteralRangeViolationType   type    = null;
                // Only the first failing condition is recorded for a value. An untyped literal is
                // reported as NO_TYPE even if its text would also be rejected by the mappings.
                if (!value.asLiteral().hasDatatype()) type = LiteralRangeViolationType.NO_TYPE;
                else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) type = LiteralRangeViolationType.WRONG_TYPE;
                else if (!getDtMappings().isValid(value.asLiteral())) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                // The expected datatype passed to the violation is XSD.STRING, matching the
                // datatype setColName writes.
                if (type != null) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_NAME, value, XSD.STRING, type));}
        }
        return reasons; }
    /**
	 * Sets value of csql:construct.
	 * 
	 * @param pConstruct the value of csql:construct
	 */
    @Override
    public void                                     setConstruct(Boolean pConstruct)                                    { removeTriples(R2bHelper.P_CSQL_CONSTRUCT); getModel().add(new Triple[]{newTriple(R2bHelper.P_CSQL_CONSTRUCT, pConstruct, XSD.BOOLEAN)}); }
    /**
     * Converts the stored lexical form with XSD.BOOLEAN and casts the result to Boolean. The boxed
     * type lets null mean that no cre:construct triple exists, which is different from false.
     */
    @Override
    public Boolean                                  getConstruct()                                                      { Element                           aux=getValue(R2bHelper.P_CSQL_CONSTRUCT); return (aux == null) ? null : ((Boolean)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN)); }
    /**
	 * Removes csql:construct values.
	 */
    @Override
    public void                                     removeConstruct()                                                   { removeTriples(R2bHelper.P_CSQL_CONSTRUCT); }
    /**
	 * Tests if there is any values of csql:construct.
	 *
	 * @return true if there is csql:construct value
	 */
    @Override
    public boolean                                  hasConstruct()                                                      { return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_CONSTRUCT)); }
    /**
	 * Returns true if all existent csql:construct values are valid.
	 *
	 * @return true if all existent csql:construct values are valid
	 */
    @Override
    public boolean                                  isConstructValid() {       
        // Here the expected datatype is XSD.BOOLEAN rather than XSD.STRING. A literal typed
        // xsd:string fails even if its text reads true.
        Collection<Element>             values  = getValues(R2bHelper.P_CSQL_CONSTRUCT);       boolean                     result = true; 
        for(Element value : values) {            
            // A non-literal value fails at once, and the datatype tests are skipped through the
            // else.
            if (!value.isLiteral()) result = false;
            else if (!value.asLiteral().hasDatatype() || 
                    !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral())) result = false;
            if (!result) break;
        }
        return result; }
    /**
	 * Returns invalidity reasons for the property's values.
	 * 
	 * @return invalidity reasons for the property's values
	 */
    @Override
    public Collection<InvalidityReason>             getConstructInvalidityReasons()     {       
        // Mirrors the string-property collectors, with XSD.BOOLEAN as the range passed into every
        // LiteralRangeViolation.
        Collection<InvalidityReason>    reasons = new HashSet<InvalidityReason>(3);
        Collection<Element>             values  = getValues(R2bHelper.P_CSQL_CONSTRUCT);
        boolean                         result  = true;
        for(Element value : values) {
            if (!value.isLiteral()) reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_CONSTRUCT, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            else {
                LiteralRangeViolationType   type    = null;
                // For example, a literal typed xsd:boolean whose lexical form the mappings reject
                // yields WRONG_LEXICAL_REPRESENTATION, while the same text with no datatype yields
                // NO_TYPE instead.
                if (!value.asLiteral().hasDatatype()) type = LiteralRangeViolationType.NO_TYPE;
                else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) type = LiteralRangeViolationType.WRONG_TYPE;
                else if (!getDtMappings().isValid(value.asLiteral())) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                // A value that passes all three checks leaves type null and adds no reason.
                if (type != null) reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_CONSTRUCT, value, XSD.BOOLEAN, type));}
        }
        return reasons; }
    /**
	 * Sets value of cre:isSimple.
	 * 
	 * @param pIsSimple the value of cre:isSimple
	 */
    @Override
    public void                                     setIsSimple(Boolean pIsSimple)                                      { removeTriples(R2bHelper.P_CRE_IS_SIMPLE); getModel().add(new Triple[]{newTriple(R2bHelper.P_CRE_IS_SIMPLE, pIsSimple, XSD.BOOLEAN)}); }
    /**
     * Returns null when cre:isSimple is absent. A stored value is turned into a Boolean by the
     * datatype mappings using XSD.BOOLEAN.
     */
    @Override
    public Boolean                                  getIsSimple()                                                       { Element                           aux=getValue(R2bHelper.P_CRE_IS_SIMPLE); return (aux == null) ? null : ((Boolean)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN)); }
    /**
	 * Removes cre:isSimple values.
	 */
    @Override
    public void                                     removeIsSimple()                                                    { removeTriples(R2bHelper.P_CRE_IS_SIMPLE); }
    /**
	 * Tests if there is any values of cre:isSimple.
	 *
	 * @return true if there is cre:isSimple value
	 */
    @Override
    public boolean                                  hasIsSimple()                                                       { return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_IS_SIMPLE)); }
    /**
	 * Returns true if all existent cre:isSimple values are valid.
	 *
	 * @return true if all existent cre:isSimple values are valid
	 */
    @Override
    public boolean                                  isIsSimpleValid() {       
        // An absent cre:isSimple is valid. Any present value must be an xsd:boolean literal
        // accepted by the mappings.
        Collection<Element>             values  = getValues(R2bHelper.P_CRE_IS_SIMPLE);       boolean                     result = true; 
        for(Element value : values) {            
            // The first failing value sets result to false, and the break below ends the loop.
            if (!value.isLiteral()) result = false;
            else if (!value.asLiteral().hasDatatype() || 
                    !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral())) result = false;
            if (!result) break;
        }
        return result; }
    /**
	 * Returns invalidity reasons for the property's values.
	 * 
	 * @return invalidity reasons for the property's values
	 */
    @Override
    public Collection<InvalidityReason>             getIsSimpleInvalidityReasons()      {       
        // Gathers one reason per failing cre:isSimple value so that getValidity can report them
        // all together.
        Collection<InvalidityReason>    reasons = new HashSet<InvalidityReason>(3);
        Collection<Element>             values  = getValues(R2bHelper.P_CRE_IS_SIMPLE);
        boolean                         result  = true;
        for(Element value : values) {
            if (!value.isLiteral()) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_SIMPLE, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            else {
                LiteralRangeViolationType   type    = null;
                // WRONG_TYPE covers any datatype other than xsd:boolean, including xsd:string.
                if (!value.asLiteral().hasDatatype()) type = LiteralRangeViolationType.NO_TYPE;
                else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) type = LiteralRangeViolationType.WRONG_TYPE;
                else if (!getDtMappings().isValid(value.asLiteral())) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                // Reasons name P_CRE_IS_SIMPLE, so they can be told apart from the other
                // properties' reasons once getValidity merges them.
                if (type != null) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_SIMPLE, value, XSD.BOOLEAN, type));}
        }
        return reasons; }
    /**
	 * Sets value of cre:isMN.
	 * 
	 * @param pIsMN the value of cre:isMN
	 */
    @Override
    public void                                     setIsMN(Boolean pIsMN)                                              { removeTriples(R2bHelper.P_CRE_IS_MN); getModel().add(new Triple[]{newTriple(R2bHelper.P_CRE_IS_MN, pIsMN, XSD.BOOLEAN)}); }
    /**
     * Same boolean read path for cre:isMN: one element from getValue, converted with XSD.BOOLEAN,
     * or null when absent.
     */
    @Override
    public Boolean                                  getIsMN()                                                           { Element                           aux=getValue(R2bHelper.P_CRE_IS_MN); return (aux == null) ? null : ((Boolean)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN)); }
    /**
	 * Removes cre:isMN values.
	 */
    @Override
    public void                                     removeIsMN()                                                        { removeTriples(R2bHelper.P_CRE_IS_MN); }
    /**
	 * Tests if there is any values of cre:isMN.
	 *
	 * @return true if there is cre:isMN value
	 */
    @Override
    public boolean                                  hasIsMN()                                                           { return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_IS_MN)); }
    /**
	 * Returns true if all existent cre:isMN values are valid.
	 *
	 * @return true if all existent cre:isMN values are valid
	 */
    @Override
    public boolean                                  isIsMNValid() {       
        // No cre:isMN values means valid. Otherwise every value is tested until one fails.
        Collection<Element>             values  = getValues(R2bHelper.P_CRE_IS_MN);       boolean                     result = true; 
        for(Element value : values) {            
            if (!value.isLiteral()) result = false;
            else if (!value.asLiteral().hasDatatype() || 
                    !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral())) result = false;
            // Breaking here skips the remaining values because the answer is already false.
            if (!result) break;
        }
        return result; }
    /**
	 * Returns invalidity reasons for the property's values.
	 * 
	 * @return invalidity reasons for the property's values
	 */
    @Override
    public Collection<InvalidityReason>             getIsMNInvalidityReasons()          {       
        // Builds an independent reason for every bad cre:isMN value and never stops early.
        Collection<InvalidityReason>    reasons = new HashSet<InvalidityReason>(3);
        Collection<Element>             values  = getValues(R2bHelper.P_CRE_IS_MN);
        boolean                         result  = true;
        for(Element value : values) {
            if (!value.isLiteral()) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_MN, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            else {
                LiteralRangeViolationType   type    = null;
                // Example: a non-literal gets NOT_A_LITERAL, an untyped literal gets NO_TYPE, and
                // an xsd:boolean literal the mappings accept gets nothing.
                if (!value.asLiteral().hasDatatype()) type = LiteralRangeViolationType.NO_TYPE;
                else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) type = LiteralRangeViolationType.WRONG_TYPE;
                else if (!getDtMappings().isValid(value.asLiteral())) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                // Adds a reason only when one of the checks set a type.
                if (type != null) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_MN, value, XSD.BOOLEAN, type));}
        }
        return reasons; }
    /**
	 * Sets value of cre:mapProperty.
	 * 
	 * @param pMapProperty the value of cre:mapProperty
	 */
    @Override
    public void                                     setMapProperty(com.fenterix.clerk.persistence.map.impl.Property pMapProperty)   { removeTriples(R2bHelper.P_CRE_MAP_PROPERTY); getModel().add(new Triple[]{newTriple(R2bHelper.P_CRE_MAP_PROPERTY, pMapProperty)}); }
    /**
     * Resolves cre:mapProperty values to beans of the mapping Property class and returns the
     * first, or null when the collection is empty. Its fully qualified name keeps it apart from
     * any other Property type in scope.
     */
    @Override
    public com.fenterix.clerk.persistence.map.impl.Property getMapProperty()                                                 { Collection<com.fenterix.clerk.persistence.map.impl.Property> aux = getValues(com.fenterix.clerk.persistence.map.impl.Property.class, R2bHelper.P_CRE_MAP_PROPERTY);     return (aux.isEmpty()) ? null : aux.iterator().next(); }
    /**
	 * Removes cre:mapProperty values.
	 */
    @Override
    public void                                     removeMapProperty()                                                 { removeTriples(R2bHelper.P_CRE_MAP_PROPERTY); }
    /**
	 * Tests if there is any values of cre:mapProperty.
	 *
	 * @return true if there is cre:mapProperty value
	 */
    @Override
    public boolean                                  hasMapProperty()                                                    { return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_MAP_PROPERTY)); }
    /**
	 * Returns true if all existent cre:mapProperty values are valid.
	 *
	 * @return true if all existent cre:mapProperty values are valid
	 */
    @Override
    public boolean                                  isMapPropertyValid() {       
        // Uses the same bean-based rule as isColumnTypeValid, with the mapping Property class as
        // the required type. No values means valid.
        Collection<Element>             values  = getValues(R2bHelper.P_CRE_MAP_PROPERTY);       boolean                     result = true; 
        for(Element value : values) {
            try { 
                // The bean space maps the stored element to its bean, and the class of that bean
                // is what gets tested.
                RdfBean                 aux     = getSpace().get(value);
                // A bean whose class is not Property or a subclass of it makes the value invalid,
                // as does a null lookup result.
                if (aux != null) result = com.fenterix.clerk.persistence.map.impl.Property.class.isAssignableFrom(aux.getClass());
                else result = false;}
            catch (Exception ex) {result = false;}            
            // The loop ends as soon as one value fails.
            if (!result) break;
        }
        return result; }
    /**
	 * Returns invalidity reasons for the property's values.
	 * 
	 * @return invalidity reasons for the property's values
	 */
    @Override
    public Collection<InvalidityReason>             getMapPropertyInvalidityReasons()   {       
        // Reports each cre:mapProperty value that cannot be resolved to a Property bean, with the
        // value's model types attached.
        Collection<InvalidityReason>    reasons = new HashSet<InvalidityReason>(3);
        Collection<Element>             values  = getValues(R2bHelper.P_CRE_MAP_PROPERTY);
        boolean                         result  = true;
        for(Element value : values) {
            // The types are fetched before the try, so a failure in getTypes propagates instead of
            // being turned into a reason.
            Collection<Element>         types   = getModel().getTypes(value);
            try { 
                RdfBean                 aux     = getSpace().get(value);
                // The wrong-class case, the null case and the exception case all add the same kind
                // of violation, which names Property as the expected class.
                if (aux != null) { if (!((Class<?>) com.fenterix.clerk.persistence.map.impl.Property.class).isAssignableFrom(aux.getClass())) {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_PROPERTY, value, com.fenterix.clerk.persistence.map.impl.Property.class, types));}}
                else reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_PROPERTY, value, com.fenterix.clerk.persistence.map.impl.Property.class, types));}
            catch (Exception ex) {reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_PROPERTY, value, com.fenterix.clerk.persistence.map.impl.Property.class, types));}            
        }
        return reasons; }
    /**
	 * Sets value of cre:simpleColName.
	 * 
	 * @param pSimpleColName the value of cre:simpleColName
	 */
    @Override
    public void                                     setSimpleColName(String pSimpleColName)                             { removeTriples(R2bHelper.P_CRE_SIMPLE_COL_NAME); getModel().add(new Triple[]{newTriple(R2bHelper.P_CRE_SIMPLE_COL_NAME, pSimpleColName, XSD.STRING)}); }
    /**
     * Reads cre:simpleColName the same way as the other string getters: the lexical form is
     * converted with XSD.STRING, or null is returned when no value is stored.
     */
    @Override
    public String                                   getSimpleColName()                                                  { Element                           aux=getValue(R2bHelper.P_CRE_SIMPLE_COL_NAME); return (aux == null) ? null : ((String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING)); }
    /**
	 * Removes cre:simpleColName values.
	 */
    @Override
    public void                                     removeSimpleColName()                                               { removeTriples(R2bHelper.P_CRE_SIMPLE_COL_NAME); }
    /**
	 * Tests if there is any values of cre:simpleColName.
	 *
	 * @return true if there is cre:simpleColName value
	 */
    @Override
    public boolean                                  hasSimpleColName()                                                  { return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_SIMPLE_COL_NAME)); }
    /**
	 * Returns true if all existent cre:simpleColName values are valid.
	 *
	 * @return true if all existent cre:simpleColName values are valid
	 */
    @Override
    public boolean                                  isSimpleColNameValid() {       
        // An empty cre:simpleColName passes. Otherwise each value must be a literal typed
        // xsd:string that the mappings accept.
        Collection<Element>             values  = getValues(R2bHelper.P_CRE_SIMPLE_COL_NAME);       boolean                     result = true; 
        for(Element value : values) {            
            // Because of short-circuit evaluation, getDatatype and the mappings are reached only
            // for typed literals.
            if (!value.isLiteral()) result = false;
            else if (!value.asLiteral().hasDatatype() || 
                    !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral())) result = false;
            if (!result) break;
        }
        return result; }
    /**
	 * Returns invalidity reasons for the property's values.
	 * 
	 * @return invalidity reasons for the property's values
	 */
    @Override
    public Collection<InvalidityReason>             getSimpleColNameInvalidityReasons() {       
        // Collects reasons for every failing cre:simpleColName value, using a set sized for a few
        // entries.
        Collection<InvalidityReason>    reasons = new HashSet<InvalidityReason>(3);
        Collection<Element>             values  = getValues(R2bHelper.P_CRE_SIMPLE_COL_NAME);
        boolean                         result  = true;
        for(Element value : values) {
            if (!value.isLiteral()) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_SIMPLE_COL_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            else {
                LiteralRangeViolationType   type    = null;
                // Datatype presence is checked before datatype equality, so an untyped literal is
                // always NO_TYPE, never WRONG_TYPE.
                if (!value.asLiteral().hasDatatype()) type = LiteralRangeViolationType.NO_TYPE;
                else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) type = LiteralRangeViolationType.WRONG_TYPE;
                else if (!getDtMappings().isValid(value.asLiteral())) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                // A value that passes every check contributes nothing.
                if (type != null) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_SIMPLE_COL_NAME, value, XSD.STRING, type));}
        }
        return reasons; }
    /**
	 * Sets value of cre:datatypeRange.
	 * 
	 * @param pDatatypeRange the value of cre:datatypeRange
	 */
    @Override
    public void                                     setDatatypeRange(String pDatatypeRange)                             { removeTriples(R2bHelper.P_CRE_DATATYPE_RANGE); getModel().add(new Triple[]{newTriple(R2bHelper.P_CRE_DATATYPE_RANGE, pDatatypeRange, XSD.STRING)}); }
    /**
     * Returns cre:datatypeRange as a String converted with XSD.STRING. The value is kept as a
     * plain string literal, not as a URI resource.
     */
    @Override
    public String                                   getDatatypeRange()                                                  { Element                           aux=getValue(R2bHelper.P_CRE_DATATYPE_RANGE); return (aux == null) ? null : ((String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING)); }
    /**
	 * Removes cre:datatypeRange values.
	 */
    @Override
    public void                                     removeDatatypeRange()                                               { removeTriples(R2bHelper.P_CRE_DATATYPE_RANGE); }
    /**
	 * Tests if there is any values of cre:datatypeRange.
	 *
	 * @return true if there is cre:datatypeRange value
	 */
    @Override
    public boolean                                  hasDatatypeRange()                                                  { return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_DATATYPE_RANGE)); }
    /**
	 * Returns true if all existent cre:datatypeRange values are valid.
	 *
	 * @return true if all existent cre:datatypeRange values are valid
	 */
    @Override
    public boolean                                  isDatatypeRangeValid() {       
        // cre:datatypeRange is validated as an xsd:string literal like the other string
        // properties. An absent value is valid.
        Collection<Element>             values  = getValues(R2bHelper.P_CRE_DATATYPE_RANGE);       boolean                     result = true; 
        for(Element value : values) {            
            // A URI resource stored as the value fails here, because only literals are accepted.
            if (!value.isLiteral()) result = false;
            else if (!value.asLiteral().hasDatatype() || 
                    !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral())) result = false;
            if (!result) break;
        }
        return result; }
    /**
	 * Returns invalidity reasons for the property's values.
	 * 
	 * @return invalidity reasons for the property's values
	 */
    @Override
    public Collection<InvalidityReason>             getDatatypeRangeInvalidityReasons()  {       
        // Produces the per-value reasons for cre:datatypeRange. It is the last collector that
        // getValidity calls.
        Collection<InvalidityReason>    reasons = new HashSet<InvalidityReason>(3);
        Collection<Element>             values  = getValues(R2bHelper.P_CRE_DATATYPE_RANGE);
        boolean                         result  = true;
        for(Element value : values) {
            if (!value.isLiteral()) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_DATATYPE_RANGE, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            else {
                LiteralRangeViolationType   type    = null;
                // For example, a value written as a URI resource gets NOT_A_LITERAL, while a
                // literal typed with anything other than xsd:string gets WRONG_TYPE.
                if (!value.asLiteral().hasDatatype()) type = LiteralRangeViolationType.NO_TYPE;
                else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) type = LiteralRangeViolationType.WRONG_TYPE;
                else if (!getDtMappings().isValid(value.asLiteral())) type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                // The reason records XSD.STRING as the expected range, matching the datatype used
                // by setDatatypeRange.
                if (type != null) reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_DATATYPE_RANGE, value, XSD.STRING, type));}
        }
        return reasons; }
    /**
     * Returns the restricted properties; this bean has none.
     *
     * @return an empty collection
     */
    protected Collection<URIRef>                    getRestrictedProperties()                                           { return Collections.emptySet(); }
    /**
     * Tests whether all property values are valid.
     *
     * @return true if every property is valid
     */
    public boolean                                  isValid() {
        // The && chain short-circuits, so it stops at the first invalid property and the later
        // checks do not run. Each check treats an absent property as valid, so a bean with no
        // triples at all is valid.
        return isColumnTypeValid() && isColAliasValid() && isTableAliasValid() && isColNameValid() && 
               isConstructValid() && isIsSimpleValid() && isIsMNValid() && isMapPropertyValid() && 
               isSimpleColNameValid() && isDatatypeRangeValid();}
    /**
     * Collects the invalidity reasons of all properties.
     *
     * @return the validity holding every invalidity reason
     */
    public Validity                                 getValidity() {
        // A fresh Validity is filled from all ten collectors with no short-circuit, so it holds
        // every reason even when isValid would already have returned false.
        Validity                            validity = new Validity();
        // Reasons are added in the same property order that isValid uses, starting with
        // cre:columnType.
        for (InvalidityReason reason : getColumnTypeInvalidityReasons()) validity.addInvalidityReason(reason);
        for (InvalidityReason reason : getColAliasInvalidityReasons()) validity.addInvalidityReason(reason);
        for (InvalidityReason reason : getTableAliasInvalidityReasons()) validity.addInvalidityReason(reason);
        for (InvalidityReason reason : getColNameInvalidityReasons()) validity.addInvalidityReason(reason);
        for (InvalidityReason reason : getConstructInvalidityReasons()) validity.addInvalidityReason(reason);
        for (InvalidityReason reason : getIsSimpleInvalidityReasons()) validity.addInvalidityReason(reason);
        for (InvalidityReason reason : getIsMNInvalidityReasons()) validity.addInvalidityReason(reason);
        for (InvalidityReason reason : getMapPropertyInvalidityReasons()) validity.addInvalidityReason(reason);
        for (InvalidityReason reason : getSimpleColNameInvalidityReasons()) validity.addInvalidityReason(reason);
        // The loop for cre:datatypeRange comes last. Reasons from different properties stay
        // distinct because each one carries its own predicate.
        for (InvalidityReason reason : getDatatypeRangeInvalidityReasons()) validity.addInvalidityReason(reason);
        return validity;}
}
