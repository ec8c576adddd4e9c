/*
 * Exposes one RDF resource, identified by getIdentity(), as a Java bean with eight properties,
 * each stored as triples in the model from getModel() under its own R2bHelper predicate. Each
 * property has set, get, remove and has methods, plus a boolean validity check and a collector of
 * invalidity reasons. Setters remove the triples already stored for the predicate and then add one
 * new triple; getters read a single value back. Column type and map property point to other
 * resources, which are resolved into beans through getSpace(). The other six are xsd:string or
 * xsd:boolean literals converted through getDtMappings(), and isValid and getValidity combine all
 * eight checks.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractSortableProperty;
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

public class SortablePropertyImpl extends AbstractSortableProperty {

   
    /**
     * The three class URIs reported by getAssociatedTypes. The set is shared by every instance and
     * wrapped as unmodifiable, so a caller that tries to add or remove a type gets
     * UnsupportedOperationException instead of changing the types of all beans.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES;
    /**
     * The single type reported by getOneAssociatedType. It is the sortable-property class, which
     * is also one of the three members of ASSOCIATED_TYPES.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE;
    
    static {
        ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_SORTABLE_PROPERTY;
        ASSOCIATED_TYPES = Collections.unmodifiableSet(
                new HashSet<URIRef>(Arrays.asList(R2bHelper.C_CSQL_SORTABLE_PROPERTY, R2bHelper.C_CSQL_SECOND_ARGUMENT , R2bHelper.C_CSQL_PROPERTY)));
    }
    
    /**
     * Binds the bean to a given identity element within the given bean space; all storage setup is
     * left to the superclass constructor.
     */
    public SortablePropertyImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * Takes no identity, so how the identity is obtained is left entirely to the superclass
     * constructor.
     */
    public SortablePropertyImpl (RdfBeanSpace pBeanSpace) {        
        super(pBeanSpace);
    }

    /**
     * Returns the same shared set on every call, not a copy.
     */
    public Set<URIRef> getAssociatedTypes () {
        return ASSOCIATED_TYPES;
    }

    public URIRef getOneAssociatedType () {
        return ONE_ASSOCIATED_TYPE;
    }

    /**
     * The old triples for the predicate are removed before the new one is added, so the value
     * replaces earlier ones rather than joining them; without the removal, getColumnType could
     * return either value. The object is a bean, so the two-argument newTriple is used, with no
     * datatype, unlike the literal setters.
     */
    public void setColumnType (ColumnTypeEnum pColumnType) {
        removeTriples(R2bHelper.P_CRE_COLUMN_TYPE);
        getModel().add(new Triple[] {newTriple(R2bHelper.P_CRE_COLUMN_TYPE, pColumnType)});
    }

    /**
     * Returns null when nothing is stored. If several values exist, only the first one the
     * returned collection yields is returned.
     */
    public ColumnTypeEnum getColumnType () {
        Collection<ColumnTypeEnum> aux = getValues(ColumnTypeEnum.class, R2bHelper.P_CRE_COLUMN_TYPE);
        return aux.isEmpty() ? null : aux.iterator().next();
    }

    /**
     * Removes every triple for the column-type predicate on this resource, which is also the first
     * step of setColumnType.
     */
    public void removeColumnType () {
        removeTriples(R2bHelper.P_CRE_COLUMN_TYPE);
    }

    /**
     * Matches any triple with this subject and predicate, whatever its object. It can therefore be
     * true even when the stored object fails isColumnTypeValid.
     */
    public boolean hasColumnType () {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COLUMN_TYPE));
    }

    /**
     * An empty property counts as valid. Each object is looked up in the bean space, and the loop
     * stops at the first one that fails. A missing bean fails, as does a bean whose runtime class
     * is neither ColumnTypeEnum nor a subtype, or any exception thrown by the lookup.
     */
    public boolean isColumnTypeValid () {
        Collection<Element> elements = getValues(R2bHelper.P_CRE_COLUMN_TYPE);
        boolean result = true;
        for (Element element : elements) {
            try {
                RdfBean aux = getSpace().get(element);
                if (aux != null) {
                    // isAssignableFrom is applied to the bean's runtime class, so subclasses of
                    // ColumnTypeEnum pass.
                    result = ColumnTypeEnum.class.isAssignableFrom(aux.getClass());
                }
                else {
                    result = false;
                }
            } catch (Exception ex) {
                result = false;
            }
            // Once one object fails, later objects cannot make the result true again, so the loop
            // stops.
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Tests the same conditions as isColumnTypeValid but visits every object instead of stopping
     * early, adding one ObjectPropertyRangeViolation per bad object. isColumnTypeValid is
     * therefore false exactly when this collection is non-empty, so the two methods must be
     * changed together.
     */
    public Collection<InvalidityReason> getColumnTypeInvalidityReasons () {
        // 3 is only the set's initial capacity, not a limit on how many reasons can be collected.
        Collection<InvalidityReason> result = new HashSet<InvalidityReason>(3);
        Collection<Element> elements = getValues(R2bHelper.P_CRE_COLUMN_TYPE);

        boolean aux2 = true;
        for (Element element : elements) {
            // The types are read before the lookup, so they are available to the violation even
            // when get throws. They record what the object actually is, next to the expected
            // ColumnTypeEnum class.
            Collection<Element> types = getModel().getTypes(element);
            
            try {
                RdfBean aux = getSpace().get(element);
                if (aux != null) {
                    if (!ColumnTypeEnum.class.isAssignableFrom(aux.getClass())) {
                        result.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, element, ColumnTypeEnum.class, types));
                    }
                }
                else {
                    result.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, element, ColumnTypeEnum.class, types));
                }
            } catch (Exception ex) {
                result.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, element, ColumnTypeEnum.class, types));
            }
        }
        return result;
    }


    /**
     * Same replace-then-add pattern as setColumnType, but the value is written as a literal with
     * datatype XSD.STRING. getColAlias reads it back through the mapping for that same datatype.
     */
    public void setColAlias (String pColAlias) {
        removeTriples(R2bHelper.P_CRE_COL_ALIAS);
        getModel().add(new Triple[] {newTriple(R2bHelper.P_CRE_COL_ALIAS, pColAlias, XSD.STRING)});
    }

    /**
     * Returns null when no triple is present. Otherwise the literal's lexical value is converted
     * by the xsd:string datatype mapping and cast to String. asLiteral is called without the
     * isLiteral test that isColAliasValid performs, so the stored value is expected to be a
     * literal.
     */
    public String getColAlias () {
        Element aux = getValue(R2bHelper.P_CRE_COL_ALIAS);
        return aux == null ? null : (String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }

    public void removeColAlias () {
        removeTriples(R2bHelper.P_CRE_COL_ALIAS);
    }

    public boolean hasColAlias () {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COL_ALIAS));
    }

    /**
     * A value passes only if four things hold: it is a literal, it carries a datatype, that
     * datatype equals XSD.STRING, and the datatype mappings accept its lexical form. The || chain
     * evaluates in that order, so getDatatype is only read on literals that have one. An empty
     * property counts as valid.
     */
    public boolean isColAliasValid () {
        Collection<Element> literals = getValues(R2bHelper.P_CRE_COL_ALIAS);
        boolean result = true;
        for (Element literal : literals) {
            if (!literal.isLiteral()) {
                result = false;
            }
            else {
                if (!literal.asLiteral().hasDatatype() || !XSD.STRING.equals(literal.asLiteral().getDatatype()) || !getDtMappings().isValid(literal.asLiteral())) {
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
     * Records at most one reason per value, for the first check it fails. A resource gets
     * NOT_A_LITERAL and an untyped literal gets NO_TYPE. A literal typed xsd:integer gets
     * WRONG_TYPE, and an xsd:string literal rejected by the mappings gets
     * WRONG_LEXICAL_REPRESENTATION. Unlike isColAliasValid, every value is visited.
     */
    public Collection<InvalidityReason> getColAliasInvalidityReasons () {
        Collection<InvalidityReason> result = new HashSet<InvalidityReason>(3);
        Collection<Element> literals = getValues(R2bHelper.P_CRE_COL_ALIAS);
        boolean aux2 = true;
        for (Element literal : literals) {
            if (!literal.isLiteral()) {
                result.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_ALIAS, literal, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            }
            else {
                // aux stays null when all three checks pass, and the null test below then adds
                // nothing for this literal.
                LiteralRangeViolationType aux = null;
                if (!literal.asLiteral().hasDatatype()) {
                    aux = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(literal.asLiteral().getDatatype())) {
                    aux = LiteralRangeViolationType.WRONG_TYPE;
                }
                else if (!getDtMappings().isValid(literal.asLiteral())) {
                    aux = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (aux != null ) {
                    result.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_ALIAS, literal, XSD.STRING, aux));
                }
            }
        }
        return result;
    }


    /**
     * Replaces any earlier table alias with one xsd:string literal, using the same pattern as
     * setColAlias.
     */
    public void setTableAlias (String pTableAlias) {
        removeTriples(R2bHelper.P_CRE_TABLE_ALIAS);
        getModel().add(new Triple[] {newTriple(R2bHelper.P_CRE_TABLE_ALIAS, pTableAlias, XSD.STRING)});
    }

    /**
     * Returns null when no table alias is stored; otherwise the lexical value is converted through
     * the xsd:string mapping, with the same literal expectation as getColAlias.
     */
    public String getTableAlias () {
        Element aux = getValue(R2bHelper.P_CRE_TABLE_ALIAS);
        return aux == null ? null : (String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }

    public void removeTableAlias () {
        removeTriples(R2bHelper.P_CRE_TABLE_ALIAS);
    }

    /**
     * True for any triple under the table-alias predicate, valid or not.
     */
    public boolean hasTableAlias () {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_TABLE_ALIAS));
    }

    /**
     * Applies the same four ordered conditions as isColAliasValid to the table-alias values,
     * stopping at the first failure.
     */
    public boolean isTableAliasValid () {
        Collection<Element> literals = getValues(R2bHelper.P_CRE_TABLE_ALIAS);
        boolean result = true;
        for (Element literal : literals) {
            if (!literal.isLiteral()) {
                result = false;
            }
            else {
                if (!literal.asLiteral().hasDatatype() || !XSD.STRING.equals(literal.asLiteral().getDatatype()) || !getDtMappings().isValid(literal.asLiteral())) {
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
     * Mirrors isTableAliasValid condition by condition, so a non-empty result means that check
     * returns false. Keep both in step when changing either.
     */
    public Collection<InvalidityReason> getTableAliasInvalidityReasons () {
        Collection<InvalidityReason> result = new HashSet<InvalidityReason>(3);
        Collection<Element> literals = getValues(R2bHelper.P_CRE_TABLE_ALIAS);
        boolean aux2 = true;
        for (Element literal : literals) {
            if (!literal.isLiteral()) {
                result.add(new LiteralRangeViolation(R2bHelper.P_CRE_TABLE_ALIAS, literal, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            }
            else {
                LiteralRangeViolationType aux = null;
                if (!literal.asLiteral().hasDatatype()) {
                    aux = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(literal.asLiteral().getDatatype())) {
                    aux = LiteralRangeViolationType.WRONG_TYPE;
                }
                else if (!getDtMappings().isValid(literal.asLiteral())) {
                    aux = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (aux != null ) {
                    result.add(new LiteralRangeViolation(R2bHelper.P_CRE_TABLE_ALIAS, literal, XSD.STRING, aux));
                }
            }
        }
        return result;
    }


    /**
     * Replaces any earlier column name with one xsd:string literal.
     */
    public void setColName (String pColName) {
        removeTriples(R2bHelper.P_CRE_COL_NAME);
        getModel().add(new Triple[] {newTriple(R2bHelper.P_CRE_COL_NAME, pColName, XSD.STRING)});
    }

    /**
     * Returns null when no column name is stored; otherwise the value is converted through the
     * xsd:string mapping.
     */
    public String getColName () {
        Element aux = getValue(R2bHelper.P_CRE_COL_NAME);
        return aux == null ? null : (String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }

    public void removeColName () {
        removeTriples(R2bHelper.P_CRE_COL_NAME);
    }

    public boolean hasColName () {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COL_NAME));
    }

    /**
     * Same four ordered conditions as the other string properties, applied to column-name values.
     */
    public boolean isColNameValid () {
        Collection<Element> literals = getValues(R2bHelper.P_CRE_COL_NAME);
        boolean result = true;
        for (Element literal : literals) {
            if (!literal.isLiteral()) {
                result = false;
            }
            else {
                if (!literal.asLiteral().hasDatatype() || !XSD.STRING.equals(literal.asLiteral().getDatatype()) || !getDtMappings().isValid(literal.asLiteral())) {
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
     * Reports the first failing condition for each column-name value; it stays empty exactly when
     * isColNameValid is true.
     */
    public Collection<InvalidityReason> getColNameInvalidityReasons () {
        Collection<InvalidityReason> result = new HashSet<InvalidityReason>(3);
        Collection<Element> literals = getValues(R2bHelper.P_CRE_COL_NAME);
        boolean aux2 = true;
        for (Element literal : literals) {
            if (!literal.isLiteral()) {
                result.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_NAME, literal, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            }
            else {
                LiteralRangeViolationType aux = null;
                if (!literal.asLiteral().hasDatatype()) {
                    aux = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(literal.asLiteral().getDatatype())) {
                    aux = LiteralRangeViolationType.WRONG_TYPE;
                }
                else if (!getDtMappings().isValid(literal.asLiteral())) {
                    aux = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (aux != null ) {
                    result.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_NAME, literal, XSD.STRING, aux));
                }
            }
        }
        return result;
    }


    /**
     * The parameter is a bean from the map package rather than a literal, so the two-argument
     * newTriple is used. The old triples are removed first, as in the other setters.
     */
    public void setMapProperty (com.fenterix.clerk.persistence.map.impl.Property pMapProperty) {
        removeTriples(R2bHelper.P_CRE_MAP_PROPERTY);
        getModel().add(new Triple[] {newTriple(R2bHelper.P_CRE_MAP_PROPERTY, pMapProperty)});
    }

    /**
     * Returns null when no map property is stored; otherwise only the first value the collection
     * yields is returned.
     */
    public com.fenterix.clerk.persistence.map.impl.Property getMapProperty () {
        Collection<com.fenterix.clerk.persistence.map.impl.Property> aux = getValues(com.fenterix.clerk.persistence.map.impl.Property.class, R2bHelper.P_CRE_MAP_PROPERTY);
        return aux.isEmpty() ? null : aux.iterator().next();
    }

    public void removeMapProperty () {
        removeTriples(R2bHelper.P_CRE_MAP_PROPERTY);
    }

    public boolean hasMapProperty () {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_MAP_PROPERTY));
    }

    /**
     * Same lookup logic as isColumnTypeValid, but the resolved bean must be the map package's
     * Property class or a subtype. An empty property passes.
     */
    public boolean isMapPropertyValid () {
        Collection<Element> elements = getValues(R2bHelper.P_CRE_MAP_PROPERTY);
        boolean result = true;
        for (Element element : elements) {
            try {
                RdfBean aux = getSpace().get(element);
                if (aux != null) {
                    result = com.fenterix.clerk.persistence.map.impl.Property.class.isAssignableFrom(aux.getClass());
                }
                else {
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
     * Adds an ObjectPropertyRangeViolation for every object that cannot be resolved to a map
     * Property bean, including objects whose lookup throws.
     */
    public Collection<InvalidityReason> getMapPropertyInvalidityReasons () {
        Collection<InvalidityReason> result = new HashSet<InvalidityReason>(3);
        Collection<Element> elements = getValues(R2bHelper.P_CRE_MAP_PROPERTY);

        boolean aux2 = true;
        for (Element element : elements) {
            Collection<Element> types = getModel().getTypes(element);
            
            try {
                RdfBean aux = getSpace().get(element);
                if (aux != null) {
                    if (!com.fenterix.clerk.persistence.map.impl.Property.class.isAssignableFrom(aux.getClass())) {
                        result.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_PROPERTY, element, com.fenterix.clerk.persistence.map.impl.Property.class, types));
                    }
                }
                else {
                    result.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_PROPERTY, element, com.fenterix.clerk.persistence.map.impl.Property.class, types));
                }
            } catch (Exception ex) {
                result.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_PROPERTY, element, com.fenterix.clerk.persistence.map.impl.Property.class, types));
            }
        }
        return result;
    }


    /**
     * Stored as an xsd:boolean literal, after removing earlier values.
     */
    public void setIsMN (Boolean pIsMN) {
        removeTriples(R2bHelper.P_CRE_IS_MN);
        getModel().add(new Triple[] {newTriple(R2bHelper.P_CRE_IS_MN, pIsMN, XSD.BOOLEAN)});
    }

    /**
     * Returns null when the property is absent, which is distinct from Boolean.FALSE. A caller
     * that unboxes the result to boolean gets a NullPointerException in that case.
     */
    public Boolean getIsMN () {
        Element aux = getValue(R2bHelper.P_CRE_IS_MN);
        return aux == null ? null : (Boolean)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }

    public void removeIsMN () {
        removeTriples(R2bHelper.P_CRE_IS_MN);
    }

    public boolean hasIsMN () {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_IS_MN));
    }

    /**
     * Checks against XSD.BOOLEAN rather than XSD.STRING. A literal "true" typed xsd:string
     * therefore fails, and the reasons method reports it as WRONG_TYPE.
     */
    public boolean isIsMNValid () {
        Collection<Element> literals = getValues(R2bHelper.P_CRE_IS_MN);
        boolean result = true;
        for (Element literal : literals) {
            if (!literal.isLiteral()) {
                result = false;
            }
            else {
                if (!literal.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(literal.asLiteral().getDatatype()) || !getDtMappings().isValid(literal.asLiteral())) {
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
     * Same reason ordering as the string properties but with XSD.BOOLEAN as the expected range; an
     * untyped "false" gets NO_TYPE.
     */
    public Collection<InvalidityReason> getIsMNInvalidityReasons () {
        Collection<InvalidityReason> result = new HashSet<InvalidityReason>(3);
        Collection<Element> literals = getValues(R2bHelper.P_CRE_IS_MN);
        boolean aux2 = true;
        for (Element literal : literals) {
            if (!literal.isLiteral()) {
                result.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_MN, literal, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            }
            else {
                LiteralRangeViolationType aux = null;
                if (!literal.asLiteral().hasDatatype()) {
                    aux = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.BOOLEAN.equals(literal.asLiteral().getDatatype())) {
                    aux = LiteralRangeViolationType.WRONG_TYPE;
                }
                else if (!getDtMappings().isValid(literal.asLiteral())) {
                    aux = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (aux != null ) {
                    result.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_MN, literal, XSD.BOOLEAN, aux));
                }
            }
        }
        return result;
    }


    /**
     * Replaces any earlier value with one xsd:boolean literal.
     */
    public void setIsSimple (Boolean pIsSimple) {
        removeTriples(R2bHelper.P_CRE_IS_SIMPLE);
        getModel().add(new Triple[] {newTriple(R2bHelper.P_CRE_IS_SIMPLE, pIsSimple, XSD.BOOLEAN)});
    }

    /**
     * As with getIsMN, null means absent rather than false.
     */
    public Boolean getIsSimple () {
        Element aux = getValue(R2bHelper.P_CRE_IS_SIMPLE);
        return aux == null ? null : (Boolean)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }

    public void removeIsSimple () {
        removeTriples(R2bHelper.P_CRE_IS_SIMPLE);
    }

    public boolean hasIsSimple () {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_IS_SIMPLE));
    }

    /**
     * Same boolean checks as isIsMNValid, applied to the is-simple predicate.
     */
    public boolean isIsSimpleValid () {
        Collection<Element> literals = getValues(R2bHelper.P_CRE_IS_SIMPLE);
        boolean result = true;
        for (Element literal : literals) {
            if (!literal.isLiteral()) {
                result = false;
            }
            else {
                if (!literal.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(literal.asLiteral().getDatatype()) || !getDtMappings().isValid(literal.asLiteral())) {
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
     * Mirrors isIsSimpleValid, so its result is empty exactly when that check passes.
     */
    public Collection<InvalidityReason> getIsSimpleInvalidityReasons () {
        Collection<InvalidityReason> result = new HashSet<InvalidityReason>(3);
        Collection<Element> literals = getValues(R2bHelper.P_CRE_IS_SIMPLE);
        boolean aux2 = true;
        for (Element literal : literals) {
            if (!literal.isLiteral()) {
                result.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_SIMPLE, literal, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            }
            else {
                LiteralRangeViolationType aux = null;
                if (!literal.asLiteral().hasDatatype()) {
                    aux = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.BOOLEAN.equals(literal.asLiteral().getDatatype())) {
                    aux = LiteralRangeViolationType.WRONG_TYPE;
                }
                else if (!getDtMappings().isValid(literal.asLiteral())) {
                    aux = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (aux != null ) {
                    result.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_SIMPLE, literal, XSD.BOOLEAN, aux));
                }
            }
        }
        return result;
    }


    /**
     * Replaces any earlier simple column name with one xsd:string literal.
     */
    public void setSimpleColName (String pSimpleColName) {
        removeTriples(R2bHelper.P_CRE_SIMPLE_COL_NAME);
        getModel().add(new Triple[] {newTriple(R2bHelper.P_CRE_SIMPLE_COL_NAME, pSimpleColName, XSD.STRING)});
    }

    /**
     * Returns null when no simple column name is stored; otherwise the value is converted through
     * the xsd:string mapping.
     */
    public String getSimpleColName () {
        Element aux = getValue(R2bHelper.P_CRE_SIMPLE_COL_NAME);
        return aux == null ? null : (String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }

    public void removeSimpleColName () {
        removeTriples(R2bHelper.P_CRE_SIMPLE_COL_NAME);
    }

    public boolean hasSimpleColName () {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_SIMPLE_COL_NAME));
    }

    /**
     * Same four ordered string conditions, applied to simple-column-name values.
     */
    public boolean isSimpleColNameValid () {
        Collection<Element> literals = getValues(R2bHelper.P_CRE_SIMPLE_COL_NAME);
        boolean result = true;
        for (Element literal : literals) {
            if (!literal.isLiteral()) {
                result = false;
            }
            else {
                if (!literal.asLiteral().hasDatatype() || !XSD.STRING.equals(literal.asLiteral().getDatatype()) || !getDtMappings().isValid(literal.asLiteral())) {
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
     * Last of the eight reasons collectors; getValidity calls it after all the others.
     */
    public Collection<InvalidityReason> getSimpleColNameInvalidityReasons () {
        Collection<InvalidityReason> result = new HashSet<InvalidityReason>(3);
        Collection<Element> literals = getValues(R2bHelper.P_CRE_SIMPLE_COL_NAME);
        boolean aux2 = true;
        for (Element literal : literals) {
            if (!literal.isLiteral()) {
                result.add(new LiteralRangeViolation(R2bHelper.P_CRE_SIMPLE_COL_NAME, literal, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            }
            else {
                LiteralRangeViolationType aux = null;
                if (!literal.asLiteral().hasDatatype()) {
                    aux = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(literal.asLiteral().getDatatype())) {
                    aux = LiteralRangeViolationType.WRONG_TYPE;
                }
                else if (!getDtMappings().isValid(literal.asLiteral())) {
                    aux = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (aux != null ) {
                    result.add(new LiteralRangeViolation(R2bHelper.P_CRE_SIMPLE_COL_NAME, literal, XSD.STRING, aux));
                }
            }
        }
        return result;
    }





  /**
   * Returns an immutable empty set, so this class names no restricted properties.
   */
  protected Collection<URIRef> getRestrictedProperties() {
    return Collections.emptySet();
  }


    /**
     * The && chain stops at the first invalid property in the listed order, so later checks may
     * not run. Absent properties pass because each check returns true on an empty value list.
     */
    public boolean isValid () {
        return
            isColumnTypeValid() &&
            isColAliasValid() &&
            isTableAliasValid() &&
            isColNameValid() &&
            isMapPropertyValid() &&
            isIsMNValid() &&
            isIsSimpleValid() &&
            isSimpleColNameValid() ;
    }

    /**
     * Unlike isValid, runs all eight collectors and gathers every reason. Because each collector
     * mirrors its boolean check, the result holds no reasons exactly when isValid is true. A new
     * property must be added to both methods to keep them in agreement.
     */
    public Validity getValidity () {
        Validity result = new Validity ();
        for (InvalidityReason aux : getColumnTypeInvalidityReasons()) {
            result.addInvalidityReason(aux);
        }
        for (InvalidityReason aux : getColAliasInvalidityReasons()) {
            result.addInvalidityReason(aux);
        }
        for (InvalidityReason aux : getTableAliasInvalidityReasons()) {
            result.addInvalidityReason(aux);
        }
        for (InvalidityReason aux : getColNameInvalidityReasons()) {
            result.addInvalidityReason(aux);
        }
        for (InvalidityReason aux : getMapPropertyInvalidityReasons()) {
            result.addInvalidityReason(aux);
        }
        for (InvalidityReason aux : getIsMNInvalidityReasons()) {
            result.addInvalidityReason(aux);
        }
        for (InvalidityReason aux : getIsSimpleInvalidityReasons()) {
            result.addInvalidityReason(aux);
        }
        for (InvalidityReason aux : getSimpleColNameInvalidityReasons()) {
            result.addInvalidityReason(aux);
        }
        return result;
    }


}
