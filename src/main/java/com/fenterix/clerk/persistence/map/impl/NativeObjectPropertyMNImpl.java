/*
 * Reads, writes and checks the property values of one bean whose data lives as triples in the
 * model returned by getModel(), with getIdentity() as the subject of every triple touched. Every
 * property has the same shape. A setter calls removeTriples for its predicate and then adds.
 * Getters read back through getValue or getValues and turn literals into Java values with
 * getDtMappings(). has-methods match any triple with this subject and predicate, and a
 * valid/reasons pair inspects what is stored. Literal properties are checked against XSD.STRING or
 * XSD.BOOLEAN, while object properties are checked by resolving each stored value through
 * getSpace() to an RdfBean of the expected Java type; the table property also gets an
 * all-values-from check against MNTable. isValid chains the boolean checks and stops at the first
 * failure, whereas getValidity runs every reasons method and gathers all findings.
 */
package com.fenterix.clerk.persistence.map.impl;

import static com.fenterix.clerk.persistence.map.helper.R2bHelper.*;
import static com.fenterix.sw.elements.MutablePattern.newSP;

import com.fenterix.clerk.persistence.map.custom.AbstractNativeObjectPropertyMN;
import com.fenterix.sw.elements.Element;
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
 * Declares only static constant fields, so every value these methods read or write goes through
 * the model rather than through state held on the object.
 */
public class NativeObjectPropertyMNImpl extends AbstractNativeObjectPropertyMN {

    /**
     * Fixed set of the eleven type URIs listed, wrapped unmodifiable so a caller of
     * getAssociatedTypes cannot add or remove entries. Because a HashSet sits underneath,
     * iteration order is not the listing order, and if two constants were equal the set would hold
     * fewer than eleven.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES =
            Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(
                    C_PM_NATIVE_OBJECT_PROPERTY_MN,
                    C_PM_OBJECT_PROPERTY,
                    C_PM_HAS_COLUMNS_DOMAIN_RANGE,
                    C_PM_HAS_VISIBILITY,
                    C_PM_PROPERTY,
                    C_PM_HAS_UNIQUE,
                    C_PM_HAS_NAMESPACE,
                    C_PM_NATIVE_PROPERTY,
                    C_PM_HAS_TABLE,
                    C_PM_MODEL_ELEMENT,
                    C_COMMONS_HAS_NAME
                    )));

    /**
     * The single type returned by getOneAssociatedType; it is also the first constant listed in
     * ASSOCIATED_TYPES, so the one type is always a member of the full set.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE = C_PM_NATIVE_OBJECT_PROPERTY_MN;

    /**
     * Passes the space and the identity Element straight to the superclass constructor; nothing
     * else is set up here.
     */
    public NativeObjectPropertyMNImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * Passes only the space to the superclass constructor and leaves identity handling to it;
     * nothing else is set up here.
     */
    public NativeObjectPropertyMNImpl(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

    /**
     * Returns the shared unmodifiable constant itself, not a copy, so every instance hands out the
     * same set object.
     */
    public Set<URIRef> getAssociatedTypes() {
        return ASSOCIATED_TYPES;
    }

    /**
     * Always returns the same constant, with no lookup in the model.
     */
    public URIRef getOneAssociatedType() {
        return ONE_ASSOCIATED_TYPE;
    }

    /**
     * Single-valued string setter: removeTriples for this predicate runs first and the add second,
     * so the new XSD.STRING literal is written after the old values are cleared; reversed, the
     * removal would also reach the triple just added. Every single-valued setter below keeps this
     * same order.
     */
    @Override
    public void setRuntimeUriRef(String pRuntimeUriRef) {
        // removing current one
        removeTriples(P_PM_RUNTIME_URI_REF);
        // asserting new
        getModel().add(newTriple(P_PM_RUNTIME_URI_REF, pRuntimeUriRef, XSD.STRING));
    }

    @Override
    public String getRuntimeUriRef() {
        Element aux;
        
        // getValue yields one Element or null, and null here means nothing is stored for the
        // predicate, which the method passes on as a null String.
        aux = getValue(P_PM_RUNTIME_URI_REF);
        // A present value is taken as a literal and its lexical value converted by getDtMappings()
        // for XSD.STRING before the cast; the stored datatype itself is not checked here, that is
        // done by isRuntimeUriRefValid.
        return (aux == null) ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }

    /**
     * Clears the predicate without adding anything, so getRuntimeUriRef returns null afterwards.
     */
    @Override
    public void removeRuntimeUriRef() {
        removeTriples(P_PM_RUNTIME_URI_REF);        
    }

    /**
     * Matches any triple whose subject is this bean and whose predicate is P_PM_RUNTIME_URI_REF,
     * whatever the object, so it can be true while isRuntimeUriRefValid is false.
     */
    @Override
    public boolean hasRuntimeUriRef() {
        return getModel().contains(newSP(getIdentity(), P_PM_RUNTIME_URI_REF));
    }    

    /**
     * Returns true when every stored value passes the literal checks, and also when none is
     * stored, since the loop then never runs. Checks run in order: a non-literal fails first, then
     * a literal whose hasDatatype() is false, then one whose datatype is not XSD.STRING, and only
     * after those is getDtMappings().isValid asked. For example, with one value typed xsd:string
     * and one typed xsd:int, the second fails the datatype test, so the method returns false
     * whatever the first gives.
     */
    @Override
    public boolean isRuntimeUriRefValid() {
        Collection<Element> values;
        boolean result;
        
        // assumes valid until proves otherwise
        result = true;
        values = getValues(P_PM_RUNTIME_URI_REF); // gets all values
        for(Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                !getDtMappings().isValid(value.asLiteral())) {
                    // The || chain short-circuits, so getDtMappings().isValid is only consulted
                    // for literals already typed XSD.STRING.
                    result = false;
            }
            
            // result only ever moves from true to false, so this break ends the scan at the first
            // failing value and later values are never inspected.
            if (!result) {
                break; // only when an invalid value found
            }
        }
        
        return result;
    }

    /**
     * Detailed counterpart of isRuntimeUriRefValid: the same checks in the same order but with no
     * early exit, adding one LiteralRangeViolation per failing value. An empty result corresponds
     * to isRuntimeUriRefValid returning true. Because reasons is a HashSet, two violations that
     * compare equal are kept once.
     */
    @Override
    public Collection<InvalidityReason> getRuntimeUriRefInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        boolean result;

        // assumes valid until proves otherwise
        reasons = new HashSet<>(3);
        result = true;
        values = getValues(P_PM_RUNTIME_URI_REF); // gets all values
        // Every value is visited, so a property with three bad values yields three separate
        // violations rather than stopping at the first.
        for (Element value : values) {
            LiteralRangeViolationType type;
            
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        P_PM_RUNTIME_URI_REF,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                // type stays null for a value that passes all checks, and the first failing check
                // picks the kind, so a literal without a datatype reports NO_TYPE and never
                // WRONG_TYPE. Example: a resource gives NOT_A_LITERAL, a literal typed xsd:int
                // gives WRONG_TYPE, and only an XSD.STRING literal rejected by getDtMappings()
                // gives WRONG_LEXICAL_REPRESENTATION.
                type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                
                // Only a non-null kind produces a violation, so a value that passed every check
                // adds nothing.
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(
                            P_PM_RUNTIME_URI_REF,
                            value,
                            XSD.STRING,
                            type));
                }
            }
        }
        
        return reasons;
    }
    
    /**
     * Object-valued setter: the removal runs first, then one triple pointing at the given Table
     * bean is added through newTriple, following the same remove-then-add order as the literal
     * setters.
     */
    @Override
    public void setTable(Table pTable) {
        // removing current one
        removeTriples(P_PM_TABLE);
        // asserting new
        getModel().add(newTriple(P_PM_TABLE, pTable));
    }

    /**
     * getValues is given Table.class, so values come back as beans; with several stored, the one
     * returned is whichever the collection's iterator yields first, and an empty result gives
     * null.
     */
    @Override
    public Table getTable() {
        Collection<Table> values;
        values = getValues(Table.class, P_PM_TABLE);
        return values.isEmpty() ? null : values.iterator().next();
    }

    /**
     * Clears the reference only; the Table bean it pointed to is not touched by this call.
     */
    @Override
    public void removeTable() {
        removeTriples(P_PM_TABLE);        
    }

    /**
     * Presence test on subject and predicate only; it does not resolve the object, so a reference
     * that is not a Table still counts as present.
     */
    @Override
    public boolean hasTable() {
        return getModel().contains(newSP(getIdentity(), P_PM_TABLE));
    }    

    /**
     * Two passes over the same values. The first resolves each value with getSpace().get and
     * requires a bean whose runtime class is Table or a subtype; a null bean or any exception
     * counts as failure. Only if that pass succeeds does the second pass run the all-values-from
     * check. With no stored table value both loops are skipped and the result is true.
     */
    @Override
    public boolean isTableValid() {
        Collection<Element> values;
        boolean result;
        
        // assumes valid until proves otherwise
        result = true;
        values = getValues(P_PM_TABLE); // gets all values
        for(Element value : values) {
            try {
                // Resolution sits inside the try, so a value the space cannot turn into a bean
                // gives false instead of an exception for the caller.
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    // For a non-null bean this is the same test as aux instanceof Table; result is
                    // overwritten on each iteration, but the break below stops at the first false,
                    // so a final true means every value passed.
                    result = Table.class.isAssignableFrom(aux.getClass());
                } else {
                    // when value si null means its not even referencing to a resource
                    result = false;
                }
            } catch(Exception ex) {
                // Any exception during resolution or the class test is treated as an invalid
                // value, not rethrown.
                result = false;
            }
            
            if (!result) {
                break; // only when an invalid value found
            }
        }
        
        // all-values-from restriction: every value must resolve to an MN table
        if (result) {
            // Skipped when the range pass already failed, so this pass only sees values that
            // resolved to Table beans. It is not inside a try, so an exception from the
            // two-argument get reaches the caller, while a null from it simply fails the
            // instanceof test.
            for (Element value : values) {
                if (!(getSpace().get(value, C_PM_MN_TABLE) instanceof MNTable)) {
                    result = false; // violated 
                    break;
                }
            }
        }
        
        return result;
    }

    /**
     * Collects table reasons in two stages: one ObjectPropertyRangeViolation for each value that
     * fails the range checks of isTableValid, then at most one AllValuesFromViolation if any value
     * does not resolve to an MNTable. Unlike isTableValid, the second stage runs even when the
     * first found problems, so one bad value can report both kinds. An empty result still matches
     * isTableValid returning true, because both methods fail on the same values.
     */
    @Override
    public Collection<InvalidityReason> getTableInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        Collection<Element> types;
        boolean result;

        // assumes valid until proves otherwise
        reasons = new HashSet<>(3);
        result = true;
        values = getValues(P_PM_TABLE); // gets all values
        for (Element value : values) {
            // The value's types are fetched before the try and put into any violation so the
            // report shows how the value is typed; an exception from getTypes is not caught and
            // reaches the caller.
            types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!Table.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(P_PM_TABLE, value, Table.class, types));
                    }
                } else {
                    // when value si null means its not even referencing to a resource
                    reasons.add(new ObjectPropertyRangeViolation(P_PM_TABLE, value, Table.class, types));
                }
            } catch(Exception ex) {
                // A failure during resolution is reported the same way as a null bean or a wrong
                // class, so the report does not say which of the three happened.
                reasons.add(new ObjectPropertyRangeViolation(P_PM_TABLE, value, Table.class, types));
            }
        } 
        
        // all-values-from restriction: every value must resolve to an MN table
        for (Element value : values) {
            // Starts again from the first value and stops at the first one that does not resolve
            // to an MNTable, since one failure is enough for the single violation added below; on
            // an empty collection the loop never runs and result stays true.
            if (!(getSpace().get(value, C_PM_MN_TABLE) instanceof MNTable)) {
                result = false; // violated 
                break;
            }
        }
        
        // The violation names only the predicate and MNTable, not the offending value, so several
        // failing values still give one entry.
        if (!result) {
            reasons.add(new AllValuesFromViolation(P_PM_TABLE, MNTable.class));
        }
        
        return reasons;
    }
    
    /**
     * Same remove-then-add as setTable, storing a reference to the given ObjectProperty bean.
     */
    @Override
    public void setInverseOf(ObjectProperty pInverseOf) {
        // removing current one
        removeTriples(P_PM_INVERSE_OF);
        // asserting new
        getModel().add(newTriple(P_PM_INVERSE_OF, pInverseOf));
    }

    /**
     * Returns the first ObjectProperty bean yielded by getValues, or null when none is stored;
     * with more than one stored, which comes back depends on the collection's iteration order.
     */
    @Override
    public ObjectProperty getInverseOf() {
        Collection<ObjectProperty> values;
        values = getValues(ObjectProperty.class, P_PM_INVERSE_OF);
        return values.isEmpty() ? null : values.iterator().next();
    }

    @Override
    public void removeInverseOf() {
        removeTriples(P_PM_INVERSE_OF);        
    }

    @Override
    public boolean hasInverseOf() {
        // True for any object under this predicate, including one that isInverseOfValid would
        // reject.
        return getModel().contains(newSP(getIdentity(), P_PM_INVERSE_OF));
    }    

    /**
     * Range check only: each value must resolve through getSpace() to a bean whose class is
     * ObjectProperty or a subtype. There is no second pass here as there is for the table, and an
     * empty value collection gives true.
     */
    @Override
    public boolean isInverseOfValid() {
        Collection<Element> values;
        boolean result;
        
        // assumes valid until proves otherwise
        result = true;
        values = getValues(P_PM_INVERSE_OF); // gets all values
        for(Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    result = ObjectProperty.class.isAssignableFrom(aux.getClass());
                } else {
                    // when value si null means its not even referencing to a resource
                    result = false;
                }
            } catch(Exception ex) {
                result = false;
            }
            
            if (!result) {
                break; // only when an invalid value found
            }
        }
        
        return result;
    }

    /**
     * Per-value counterpart of isInverseOfValid with no early exit: a value that resolves to a
     * bean of another class, resolves to null, or throws during resolution adds one
     * ObjectPropertyRangeViolation carrying the value's types.
     */
    @Override
    public Collection<InvalidityReason> getInverseOfInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        Collection<Element> types;
        boolean result;

        // assumes valid until proves otherwise
        reasons = new HashSet<>(3);
        result = true;
        values = getValues(P_PM_INVERSE_OF); // gets all values
        for (Element value : values) {
            // Types are read outside the try, so only failures from getSpace().get are turned into
            // violations.
            types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!ObjectProperty.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(P_PM_INVERSE_OF, value, ObjectProperty.class, types));
                    }
                } else {
                    // when value si null means its not even referencing to a resource
                    reasons.add(new ObjectPropertyRangeViolation(P_PM_INVERSE_OF, value, ObjectProperty.class, types));
                }
            } catch(Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(P_PM_INVERSE_OF, value, ObjectProperty.class, types));
            }
        }
        
        return reasons;
    }
    
    /**
     * Remove-then-add for the column-range reference, taking a Column bean.
     */
    @Override
    public void setColRange(Column pColRange) {
        // removing current one
        removeTriples(P_PM_COL_RANGE);
        // asserting new
        getModel().add(newTriple(P_PM_COL_RANGE, pColRange));
    }

    /**
     * Same lookup as getTable but typed to Column; null when nothing is stored.
     */
    @Override
    public Column getColRange() {
        Collection<Column> values;
        values = getValues(Column.class, P_PM_COL_RANGE);
        return values.isEmpty() ? null : values.iterator().next();
    }

    @Override
    public void removeColRange() {
        removeTriples(P_PM_COL_RANGE);        
    }

    @Override
    public boolean hasColRange() {
        return getModel().contains(newSP(getIdentity(), P_PM_COL_RANGE));
    }    

    /**
     * Every column-range value must resolve to a Column bean; a null bean or an exception during
     * resolution counts as invalid, and the scan stops at the first such value.
     */
    @Override
    public boolean isColRangeValid() {
        Collection<Element> values;
        boolean result;
        
        // assumes valid until proves otherwise
        result = true;
        values = getValues(P_PM_COL_RANGE); // gets all values
        for(Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    result = Column.class.isAssignableFrom(aux.getClass());
                } else {
                    // when value si null means its not even referencing to a resource
                    result = false;
                }
            } catch(Exception ex) {
                result = false;
            }
            
            if (!result) {
                break; // only when an invalid value found
            }
        }
        
        return result;
    }

    /**
     * Mirrors isColRangeValid but reports each failing value separately; for example two stored
     * values, one resolving to a Column and one to a bean of another class, yield exactly one
     * ObjectPropertyRangeViolation.
     */
    @Override
    public Collection<InvalidityReason> getColRangeInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        Collection<Element> types;
        boolean result;

        // assumes valid until proves otherwise
        reasons = new HashSet<>(3);
        result = true;
        values = getValues(P_PM_COL_RANGE); // gets all values
        for (Element value : values) {
            types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!Column.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(P_PM_COL_RANGE, value, Column.class, types));
                    }
                } else {
                    // when value si null means its not even referencing to a resource
                    reasons.add(new ObjectPropertyRangeViolation(P_PM_COL_RANGE, value, Column.class, types));
                }
            } catch(Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(P_PM_COL_RANGE, value, Column.class, types));
            }
        }
        
        return reasons;
    }
    
    /**
     * Same remove-then-add as setColRange, against the P_PM_COL_DOMAIN predicate.
     */
    @Override
    public void setColDomain(Column pColDomain) {
        // removing current one
        removeTriples(P_PM_COL_DOMAIN);
        // asserting new
        getModel().add(newTriple(P_PM_COL_DOMAIN, pColDomain));
    }

    /**
     * First Column bean from getValues for the domain predicate, or null when none is stored.
     */
    @Override
    public Column getColDomain() {
        Collection<Column> values;
        values = getValues(Column.class, P_PM_COL_DOMAIN);
        return values.isEmpty() ? null : values.iterator().next();
    }

    @Override
    public void removeColDomain() {
        removeTriples(P_PM_COL_DOMAIN);        
    }

    @Override
    public boolean hasColDomain() {
        return getModel().contains(newSP(getIdentity(), P_PM_COL_DOMAIN));
    }    

    /**
     * Same resolution rules as isColRangeValid, applied to P_PM_COL_DOMAIN values; no values means
     * valid.
     */
    @Override
    public boolean isColDomainValid() {
        Collection<Element> values;
        boolean result;
        
        // assumes valid until proves otherwise
        result = true;
        values = getValues(P_PM_COL_DOMAIN); // gets all values
        for(Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    result = Column.class.isAssignableFrom(aux.getClass());
                } else {
                    // when value si null means its not even referencing to a resource
                    result = false;
                }
            } catch(Exception ex) {
                result = false;
            }
            
            if (!result) {
                break; // only when an invalid value found
            }
        }
        
        return result;
    }

    /**
     * One violation per column-domain value that is not a resolvable Column bean; exceptions from
     * getSpace().get are caught and reported, those from getTypes are not.
     */
    @Override
    public Collection<InvalidityReason> getColDomainInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        Collection<Element> types;
        boolean result;

        // assumes valid until proves otherwise
        reasons = new HashSet<>(3);
        result = true;
        values = getValues(P_PM_COL_DOMAIN); // gets all values
        for (Element value : values) {
            types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!Column.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(P_PM_COL_DOMAIN, value, Column.class, types));
                    }
                } else {
                    // when value si null means its not even referencing to a resource
                    reasons.add(new ObjectPropertyRangeViolation(P_PM_COL_DOMAIN, value, Column.class, types));
                }
            } catch(Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(P_PM_COL_DOMAIN, value, Column.class, types));
            }
        }
        
        return reasons;
    }
    
    /**
     * Multi-valued property: this overload clears every stored setter name before adding one, so
     * it reduces the property to a single value, while addJpaSetter keeps what is there.
     */
    @Override
    public void setJpaSetter(String pJpaSetter) {
        // removing current one
        removeTriples(P_PM_JPA_SETTER);
        // asserting new
        getModel().add(newTriple(P_PM_JPA_SETTER, pJpaSetter, XSD.STRING));
    }

    /**
     * Clears all values, then adds each string through addJpaSetter, so an empty collection leaves
     * no values. A null collection throws NullPointerException at the loop after the old values
     * were already removed.
     */
    @Override
    public void setJpaSetter(Collection<String> pJpaSetter) {
        // removing current ones
        removeJpaSetter();
        // asserting new
        for (String aux : pJpaSetter) {
            addJpaSetter(aux);
        }
    }

    /**
     * Adds without removing, so repeated calls accumulate values; the literal is typed XSD.STRING,
     * which is what isJpaSetterValid expects.
     */
    @Override
    public void addJpaSetter(String pJpaSetter) {
        // asserting new
        getModel().add(newTriple(P_PM_JPA_SETTER, pJpaSetter, XSD.STRING));
    }

    /**
     * Targets only the triple whose object is this string typed XSD.STRING; other setter names
     * stay in place.
     */
    @Override
    public void removeJpaSetter(String pJpaSetter) {        
        removeTriple(P_PM_JPA_SETTER, pJpaSetter, XSD.STRING);
    }

    /**
     * No-argument form clears the whole predicate and is the first step of
     * setJpaSetter(Collection).
     */
    @Override
    public void removeJpaSetter() {
        removeTriples(P_PM_JPA_SETTER);        
    }

    /**
     * Converts each literal value to a String through getDtMappings() with XSD.STRING. Non-literal
     * values are skipped without notice, so the result can be smaller than the stored count.
     */
    @Override
    public Collection<String> getJpaSetter() {
        Collection<Element> literals;
        Collection<String> values;
        
        literals = getValues(P_PM_JPA_SETTER);
        // A fresh HashSet sized to the stored count: strings equal after conversion appear once,
        // and changing the returned set writes nothing to the model.
        values = new HashSet<>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));            
            }
        }
            
        return values;
    }

    /**
     * The collection from getJpaSetter is a HashSet, so with several names the one returned
     * follows hash order, not the order they were added; null when none is stored or none is a
     * literal.
     */
    @Override
    public String getOneJpaSetter() {
        Collection<String> all;

        all = getJpaSetter();
        return all.isEmpty() ? null : all.iterator().next();
    }

    /**
     * Presence test on the predicate, so a stored non-literal makes this true even though
     * getJpaSetter skips it.
     */
    @Override
    public boolean hasJpaSetter() {
        return getModel().contains(newSP(getIdentity(), P_PM_JPA_SETTER));
    }    

    /**
     * Same literal rules as isRuntimeUriRefValid applied to every setter name; one bad value among
     * many makes the whole property invalid.
     */
    @Override
    public boolean isJpaSetterValid() {
        Collection<Element> values;
        boolean result;
        
        // assumes valid until proves otherwise
        result = true;
        values = getValues(P_PM_JPA_SETTER); // gets all values
        for(Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                !getDtMappings().isValid(value.asLiteral())) {
                    result = false;
            }
            
            if (!result) {
                break; // only when an invalid value found
            }
        }
        
        return result;
    }

    /**
     * Per-value report for setter names; for example three stored values where one is a resource
     * and one lacks a datatype give two violations, NOT_A_LITERAL and NO_TYPE.
     */
    @Override
    public Collection<InvalidityReason> getJpaSetterInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        boolean result;

        // assumes valid until proves otherwise
        reasons = new HashSet<>(3);
        result = true;
        values = getValues(P_PM_JPA_SETTER); // gets all values
        for (Element value : values) {
            LiteralRangeViolationType type;
            
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        P_PM_JPA_SETTER,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(
                            P_PM_JPA_SETTER,
                            value,
                            XSD.STRING,
                            type));
                }
            }
        }
        
        return reasons;
    }
    
    /**
     * Single-valued string property handled like the runtime URI reference: remove, then add one
     * XSD.STRING literal.
     */
    @Override
    public void setNamespace(String pNamespace) {
        // removing current one
        removeTriples(P_PM_NAMESPACE);
        // asserting new
        getModel().add(newTriple(P_PM_NAMESPACE, pNamespace, XSD.STRING));
    }

    /**
     * Null when no value is stored; otherwise the Element from getValue is converted as an
     * XSD.STRING literal without its datatype being checked first.
     */
    @Override
    public String getNamespace() {
        Element aux;
        
        aux = getValue(P_PM_NAMESPACE);
        return (aux == null) ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }

    @Override
    public void removeNamespace() {
        removeTriples(P_PM_NAMESPACE);        
    }

    @Override
    public boolean hasNamespace() {
        // True whenever any triple exists for the namespace predicate, valid or not.
        return getModel().contains(newSP(getIdentity(), P_PM_NAMESPACE));
    }    

    /**
     * Valid when empty, otherwise every namespace value must be an XSD.STRING literal accepted by
     * getDtMappings(); stops at the first failure.
     */
    @Override
    public boolean isNamespaceValid() {
        Collection<Element> values;
        boolean result;
        
        // assumes valid until proves otherwise
        result = true;
        values = getValues(P_PM_NAMESPACE); // gets all values
        for(Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                !getDtMappings().isValid(value.asLiteral())) {
                    result = false;
            }
            
            if (!result) {
                break; // only when an invalid value found
            }
        }
        
        return result;
    }

    /**
     * Reports each failing namespace value with the kind chosen by the first failing check, in the
     * same order as isNamespaceValid.
     */
    @Override
    public Collection<InvalidityReason> getNamespaceInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        boolean result;

        // assumes valid until proves otherwise
        reasons = new HashSet<>(3);
        result = true;
        values = getValues(P_PM_NAMESPACE); // gets all values
        for (Element value : values) {
            LiteralRangeViolationType type;
            
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        P_PM_NAMESPACE,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(
                            P_PM_NAMESPACE,
                            value,
                            XSD.STRING,
                            type));
                }
            }
        }
        
        return reasons;
    }
    
    /**
     * Stores the domain as a reference to a bean of the type written Class in the signature,
     * resolved like the other object references.
     */
    @Override
    public void setDomain(Class pDomain) {
        // removing current one
        removeTriples(P_PM_DOMAIN);
        // asserting new
        getModel().add(newTriple(P_PM_DOMAIN, pDomain));
    }

    /**
     * First bean of that type from getValues, or null if none is stored.
     */
    @Override
    public Class getDomain() {
        Collection<Class> values;
        values = getValues(Class.class, P_PM_DOMAIN);
        return values.isEmpty() ? null : values.iterator().next();
    }

    @Override
    public void removeDomain() {
        removeTriples(P_PM_DOMAIN);        
    }

    @Override
    public boolean hasDomain() {
        return getModel().contains(newSP(getIdentity(), P_PM_DOMAIN));
    }    

    /**
     * Each domain value must resolve through getSpace() to a bean assignable to the type written
     * Class; a null bean or an exception makes the property invalid.
     */
    @Override
    public boolean isDomainValid() {
        Collection<Element> values;
        boolean result;
        
        // assumes valid until proves otherwise
        result = true;
        values = getValues(P_PM_DOMAIN); // gets all values
        for(Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    result = Class.class.isAssignableFrom(aux.getClass());
                } else {
                    // when value si null means its not even referencing to a resource
                    result = false;
                }
            } catch(Exception ex) {
                result = false;
            }
            
            if (!result) {
                break; // only when an invalid value found
            }
        }
        
        return result;
    }

    /**
     * One ObjectPropertyRangeViolation per domain value that fails resolution or the class test;
     * an empty value collection gives an empty result.
     */
    @Override
    public Collection<InvalidityReason> getDomainInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        Collection<Element> types;
        boolean result;

        // assumes valid until proves otherwise
        reasons = new HashSet<>(3);
        result = true;
        values = getValues(P_PM_DOMAIN); // gets all values
        for (Element value : values) {
            types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!Class.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(P_PM_DOMAIN, value, Class.class, types));
                    }
                } else {
                    // when value si null means its not even referencing to a resource
                    reasons.add(new ObjectPropertyRangeViolation(P_PM_DOMAIN, value, Class.class, types));
                }
            } catch(Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(P_PM_DOMAIN, value, Class.class, types));
            }
        }
        
        return reasons;
    }
    
    /**
     * Boolean-valued property: removes existing values and writes one literal typed XSD.BOOLEAN.
     */
    @Override
    public void setUnique(Boolean pUnique) {
        // removing current one
        removeTriples(P_PM_UNIQUE);
        // asserting new
        getModel().add(newTriple(P_PM_UNIQUE, pUnique, XSD.BOOLEAN));
    }

    /**
     * Three outcomes: null when nothing is stored, otherwise the Boolean that getDtMappings()
     * produces from the literal's lexical value, so callers must treat null apart from false.
     */
    @Override
    public Boolean getUnique() {
        Element aux;
        
        aux = getValue(P_PM_UNIQUE);
        return (aux == null) ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }

    @Override
    public void removeUnique() {
        removeTriples(P_PM_UNIQUE);        
    }

    @Override
    public boolean hasUnique() {
        return getModel().contains(newSP(getIdentity(), P_PM_UNIQUE));
    }    

    /**
     * Same checks as the string properties but against XSD.BOOLEAN; a literal typed XSD.STRING
     * fails the datatype test and makes the result false without getDtMappings() being consulted.
     */
    @Override
    public boolean isUniqueValid() {
        Collection<Element> values;
        boolean result;
        
        // assumes valid until proves otherwise
        result = true;
        values = getValues(P_PM_UNIQUE); // gets all values
        for(Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) ||
                !getDtMappings().isValid(value.asLiteral())) {
                    result = false;
            }
            
            if (!result) {
                break; // only when an invalid value found
            }
        }
        
        return result;
    }

    /**
     * Reports against XSD.BOOLEAN; WRONG_LEXICAL_REPRESENTATION appears only for literals already
     * typed XSD.BOOLEAN that getDtMappings() rejects.
     */
    @Override
    public Collection<InvalidityReason> getUniqueInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        boolean result;

        // assumes valid until proves otherwise
        reasons = new HashSet<>(3);
        result = true;
        values = getValues(P_PM_UNIQUE); // gets all values
        for (Element value : values) {
            LiteralRangeViolationType type;
            
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        P_PM_UNIQUE,
                        value,
                        XSD.BOOLEAN,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(
                            P_PM_UNIQUE,
                            value,
                            XSD.BOOLEAN,
                            type));
                }
            }
        }
        
        return reasons;
    }
    
    /**
     * Single-valued string property: remove, then add one XSD.STRING literal under
     * P_PM_DESIGN_URI_REF.
     */
    @Override
    public void setDesignUriRef(String pDesignUriRef) {
        // removing current one
        removeTriples(P_PM_DESIGN_URI_REF);
        // asserting new
        getModel().add(newTriple(P_PM_DESIGN_URI_REF, pDesignUriRef, XSD.STRING));
    }

    /**
     * Returns null when absent; otherwise the literal's lexical value converted for XSD.STRING.
     */
    @Override
    public String getDesignUriRef() {
        Element aux;
        
        aux = getValue(P_PM_DESIGN_URI_REF);
        return (aux == null) ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }

    @Override
    public void removeDesignUriRef() {
        removeTriples(P_PM_DESIGN_URI_REF);        
    }

    @Override
    public boolean hasDesignUriRef() {
        return getModel().contains(newSP(getIdentity(), P_PM_DESIGN_URI_REF));
    }    

    /**
     * Valid when empty or when every stored value is an XSD.STRING literal that getDtMappings()
     * accepts.
     */
    @Override
    public boolean isDesignUriRefValid() {
        Collection<Element> values;
        boolean result;
        
        // assumes valid until proves otherwise
        result = true;
        values = getValues(P_PM_DESIGN_URI_REF); // gets all values
        for(Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                !getDtMappings().isValid(value.asLiteral())) {
                    result = false;
            }
            
            if (!result) {
                break; // only when an invalid value found
            }
        }
        
        return result;
    }

    /**
     * Same per-value report as the other string properties, keyed to P_PM_DESIGN_URI_REF.
     */
    @Override
    public Collection<InvalidityReason> getDesignUriRefInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        boolean result;

        // assumes valid until proves otherwise
        reasons = new HashSet<>(3);
        result = true;
        values = getValues(P_PM_DESIGN_URI_REF); // gets all values
        for (Element value : values) {
            LiteralRangeViolationType type;
            
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        P_PM_DESIGN_URI_REF,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(
                            P_PM_DESIGN_URI_REF,
                            value,
                            XSD.STRING,
                            type));
                }
            }
        }
        
        return reasons;
    }
    
    /**
     * Getter names use the same multi-valued pattern as setter names; this overload leaves exactly
     * the one new name it adds.
     */
    @Override
    public void setJpaGetter(String pJpaGetter) {
        // removing current one
        removeTriples(P_PM_JPA_GETTER);
        // asserting new
        getModel().add(newTriple(P_PM_JPA_GETTER, pJpaGetter, XSD.STRING));
    }

    /**
     * Clears first, then calls addJpaGetter for each element; on a null argument the values are
     * already cleared when the loop throws NullPointerException.
     */
    @Override
    public void setJpaGetter(Collection<String> pJpaGetter) {
        // removing current ones
        removeJpaGetter();
        // asserting new
        for (String aux : pJpaGetter) {
            addJpaGetter(aux);
        }
    }

    /**
     * Accumulates: an existing getter name stays and the new one is added beside it.
     */
    @Override
    public void addJpaGetter(String pJpaGetter) {
        // asserting new
        getModel().add(newTriple(P_PM_JPA_GETTER, pJpaGetter, XSD.STRING));
    }

    @Override
    public void removeJpaGetter(String pJpaGetter) {        
        // Targets one getter name typed XSD.STRING and leaves the rest.
        removeTriple(P_PM_JPA_GETTER, pJpaGetter, XSD.STRING);
    }

    @Override
    public void removeJpaGetter() {
        removeTriples(P_PM_JPA_GETTER);        
    }

    /**
     * Only literal values are returned, each converted for XSD.STRING; a stored resource under
     * this predicate is silently left out, and equal strings collapse in the HashSet.
     */
    @Override
    public Collection<String> getJpaGetter() {
        Collection<Element> literals;
        Collection<String> values;
        
        literals = getValues(P_PM_JPA_GETTER);
        values = new HashSet<>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));            
            }
        }
            
        return values;
    }

    /**
     * Returns an element in hash order, not insertion order, or null when no literal name is
     * stored.
     */
    @Override
    public String getOneJpaGetter() {
        Collection<String> all;

        all = getJpaGetter();
        return all.isEmpty() ? null : all.iterator().next();
    }

    @Override
    public boolean hasJpaGetter() {
        return getModel().contains(newSP(getIdentity(), P_PM_JPA_GETTER));
    }    

    /**
     * One non-literal, untyped, wrongly typed or unparsable getter name makes the whole property
     * invalid.
     */
    @Override
    public boolean isJpaGetterValid() {
        Collection<Element> values;
        boolean result;
        
        // assumes valid until proves otherwise
        result = true;
        values = getValues(P_PM_JPA_GETTER); // gets all values
        for(Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                !getDtMappings().isValid(value.asLiteral())) {
                    result = false;
            }
            
            if (!result) {
                break; // only when an invalid value found
            }
        }
        
        return result;
    }

    /**
     * Lists every bad getter name separately, so its size can exceed one for a single property.
     */
    @Override
    public Collection<InvalidityReason> getJpaGetterInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        boolean result;

        // assumes valid until proves otherwise
        reasons = new HashSet<>(3);
        result = true;
        values = getValues(P_PM_JPA_GETTER); // gets all values
        for (Element value : values) {
            LiteralRangeViolationType type;
            
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        P_PM_JPA_GETTER,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(
                            P_PM_JPA_GETTER,
                            value,
                            XSD.STRING,
                            type));
                }
            }
        }
        
        return reasons;
    }
    
    /**
     * Boolean property stored as XSD.BOOLEAN with the same remove-then-add order as setUnique.
     */
    @Override
    public void setPrincipalProperty(Boolean pPrincipalProperty) {
        // removing current one
        removeTriples(P_PM_PRINCIPAL_PROPERTY);
        // asserting new
        getModel().add(newTriple(P_PM_PRINCIPAL_PROPERTY, pPrincipalProperty, XSD.BOOLEAN));
    }

    /**
     * Null when absent, so a missing flag is distinct from a stored false.
     */
    @Override
    public Boolean getPrincipalProperty() {
        Element aux;
        
        aux = getValue(P_PM_PRINCIPAL_PROPERTY);
        return (aux == null) ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }

    @Override
    public void removePrincipalProperty() {
        removeTriples(P_PM_PRINCIPAL_PROPERTY);        
    }

    @Override
    public boolean hasPrincipalProperty() {
        return getModel().contains(newSP(getIdentity(), P_PM_PRINCIPAL_PROPERTY));
    }    

    /**
     * Applies the XSD.BOOLEAN checks to every principal-property value; an empty collection is
     * valid.
     */
    @Override
    public boolean isPrincipalPropertyValid() {
        Collection<Element> values;
        boolean result;
        
        // assumes valid until proves otherwise
        result = true;
        values = getValues(P_PM_PRINCIPAL_PROPERTY); // gets all values
        for(Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) ||
                !getDtMappings().isValid(value.asLiteral())) {
                    result = false;
            }
            
            if (!result) {
                break; // only when an invalid value found
            }
        }
        
        return result;
    }

    /**
     * Per-value XSD.BOOLEAN report for P_PM_PRINCIPAL_PROPERTY with the same kind order as the
     * other literal checks.
     */
    @Override
    public Collection<InvalidityReason> getPrincipalPropertyInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        boolean result;

        // assumes valid until proves otherwise
        reasons = new HashSet<>(3);
        result = true;
        values = getValues(P_PM_PRINCIPAL_PROPERTY); // gets all values
        for (Element value : values) {
            LiteralRangeViolationType type;
            
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        P_PM_PRINCIPAL_PROPERTY,
                        value,
                        XSD.BOOLEAN,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(
                            P_PM_PRINCIPAL_PROPERTY,
                            value,
                            XSD.BOOLEAN,
                            type));
                }
            }
        }
        
        return reasons;
    }
    
    public void setName(String pName) {
        // removing current one
        removeTriples(P_COMMONS_NAME);
        // asserting new
        getModel().add(newTriple(P_COMMONS_NAME, pName, XSD.STRING));
    }

    /**
     * Clears via removeName, then adds each element; a null collection throws after the old names
     * are gone.
     */
    public void setName(Collection<String> pName) {
        // removing current ones
        removeName();
        // asserting new
        for (String aux : pName) {
            addName(aux);
        }
    }

    /**
     * Adds a name beside any existing ones.
     */
    public void addName(String pName) {
        // asserting new
        getModel().add(newTriple(P_COMMONS_NAME, pName, XSD.STRING));
    }

    /**
     * Targets only the name given, typed XSD.STRING.
     */
    public void removeName(String pName) {        
        removeTriple(P_COMMONS_NAME, pName, XSD.STRING);
    }

    public void removeName() {
        removeTriples(P_COMMONS_NAME);        
    }

    /**
     * Converts literal names for XSD.STRING into a new HashSet, skipping non-literals; duplicates
     * after conversion appear once.
     */
    public Collection<String> getName() {
        Collection<Element> literals;
        Collection<String> values;
        
        literals = getValues(P_COMMONS_NAME);
        values = new HashSet<>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));            
            }
        }
            
        return values;
    }

    /**
     * Name in hash order, not insertion order, or null when there is none.
     */
    public String getOneName() {
        Collection<String> all;

        all = getName();
        return all.isEmpty() ? null : all.iterator().next();
    }

    public boolean hasName() {
        return getModel().contains(newSP(getIdentity(), P_COMMONS_NAME));
    }    

    /**
     * Included in isValid, so one bad name makes the whole bean invalid.
     */
    public boolean isNameValid() {
        Collection<Element> values;
        boolean result;
        
        // assumes valid until proves otherwise
        result = true;
        values = getValues(P_COMMONS_NAME); // gets all values
        for(Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                !getDtMappings().isValid(value.asLiteral())) {
                    result = false;
            }
            
            if (!result) {
                break; // only when an invalid value found
            }
        }
        
        return result;
    }

    /**
     * Included in getValidity; reports every bad name, not just the first.
     */
    public Collection<InvalidityReason> getNameInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        boolean result;

        // assumes valid until proves otherwise
        reasons = new HashSet<>(3);
        result = true;
        values = getValues(P_COMMONS_NAME); // gets all values
        for (Element value : values) {
            LiteralRangeViolationType type;
            
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        P_COMMONS_NAME,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(
                            P_COMMONS_NAME,
                            value,
                            XSD.STRING,
                            type));
                }
            }
        }
        
        return reasons;
    }
    
    /**
     * JPA adder names use the same multi-valued pattern; this overload reduces the property to one
     * value.
     */
    @Override
    public void setJpaAdder(String pJpaAdder) {
        // removing current one
        removeTriples(P_PM_JPA_ADDER);
        // asserting new
        getModel().add(newTriple(P_PM_JPA_ADDER, pJpaAdder, XSD.STRING));
    }

    /**
     * Clears, then adds each element through addJpaAdder; empty input leaves no values.
     */
    @Override
    public void setJpaAdder(Collection<String> pJpaAdder) {
        // removing current ones
        removeJpaAdder();
        // asserting new
        for (String aux : pJpaAdder) {
            addJpaAdder(aux);
        }
    }

    @Override
    public void addJpaAdder(String pJpaAdder) {
        // asserting new
        getModel().add(newTriple(P_PM_JPA_ADDER, pJpaAdder, XSD.STRING));
    }

    @Override
    public void removeJpaAdder(String pJpaAdder) {        
        removeTriple(P_PM_JPA_ADDER, pJpaAdder, XSD.STRING);
    }

    @Override
    public void removeJpaAdder() {
        removeTriples(P_PM_JPA_ADDER);        
    }

    /**
     * Literal values converted for XSD.STRING into a fresh HashSet; non-literals are dropped.
     */
    @Override
    public Collection<String> getJpaAdder() {
        Collection<Element> literals;
        Collection<String> values;
        
        literals = getValues(P_PM_JPA_ADDER);
        values = new HashSet<>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));            
            }
        }
            
        return values;
    }

    /**
     * Element in hash order, or null.
     */
    @Override
    public String getOneJpaAdder() {
        Collection<String> all;

        all = getJpaAdder();
        return all.isEmpty() ? null : all.iterator().next();
    }

    @Override
    public boolean hasJpaAdder() {
        return getModel().contains(newSP(getIdentity(), P_PM_JPA_ADDER));
    }    

    /**
     * Same string checks as the other JPA name properties, stopping at the first bad value.
     */
    @Override
    public boolean isJpaAdderValid() {
        Collection<Element> values;
        boolean result;
        
        // assumes valid until proves otherwise
        result = true;
        values = getValues(P_PM_JPA_ADDER); // gets all values
        for(Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                !getDtMappings().isValid(value.asLiteral())) {
                    result = false;
            }
            
            if (!result) {
                break; // only when an invalid value found
            }
        }
        
        return result;
    }

    /**
     * Per-value report for adder names with no early exit.
     */
    @Override
    public Collection<InvalidityReason> getJpaAdderInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        boolean result;

        // assumes valid until proves otherwise
        reasons = new HashSet<>(3);
        result = true;
        values = getValues(P_PM_JPA_ADDER); // gets all values
        for (Element value : values) {
            LiteralRangeViolationType type;
            
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        P_PM_JPA_ADDER,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(
                            P_PM_JPA_ADDER,
                            value,
                            XSD.STRING,
                            type));
                }
            }
        }
        
        return reasons;
    }
    
    /**
     * JPA field names follow the same multi-valued pattern; this overload leaves one value.
     */
    @Override
    public void setJpaField(String pJpaField) {
        // removing current one
        removeTriples(P_PM_JPA_FIELD);
        // asserting new
        getModel().add(newTriple(P_PM_JPA_FIELD, pJpaField, XSD.STRING));
    }

    /**
     * Clears, then adds each element; a null collection throws after the clear.
     */
    @Override
    public void setJpaField(Collection<String> pJpaField) {
        // removing current ones
        removeJpaField();
        // asserting new
        for (String aux : pJpaField) {
            addJpaField(aux);
        }
    }

    @Override
    public void addJpaField(String pJpaField) {
        // asserting new
        getModel().add(newTriple(P_PM_JPA_FIELD, pJpaField, XSD.STRING));
    }

    @Override
    public void removeJpaField(String pJpaField) {        
        removeTriple(P_PM_JPA_FIELD, pJpaField, XSD.STRING);
    }

    @Override
    public void removeJpaField() {
        removeTriples(P_PM_JPA_FIELD);        
    }

    /**
     * Converts literal field names for XSD.STRING; non-literals are skipped and duplicates
     * collapse.
     */
    @Override
    public Collection<String> getJpaField() {
        Collection<Element> literals;
        Collection<String> values;
        
        literals = getValues(P_PM_JPA_FIELD);
        values = new HashSet<>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));            
            }
        }
            
        return values;
    }

    /**
     * Returns a field name in hash order, or null.
     */
    @Override
    public String getOneJpaField() {
        Collection<String> all;

        all = getJpaField();
        return all.isEmpty() ? null : all.iterator().next();
    }

    @Override
    public boolean hasJpaField() {
        return getModel().contains(newSP(getIdentity(), P_PM_JPA_FIELD));
    }    

    /**
     * One bad field name is enough to make this false.
     */
    @Override
    public boolean isJpaFieldValid() {
        Collection<Element> values;
        boolean result;
        
        // assumes valid until proves otherwise
        result = true;
        values = getValues(P_PM_JPA_FIELD); // gets all values
        for(Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                !getDtMappings().isValid(value.asLiteral())) {
                    result = false;
            }
            
            if (!result) {
                break; // only when an invalid value found
            }
        }
        
        return result;
    }

    /**
     * Every bad field name gets its own violation.
     */
    @Override
    public Collection<InvalidityReason> getJpaFieldInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        boolean result;

        // assumes valid until proves otherwise
        reasons = new HashSet<>(3);
        result = true;
        values = getValues(P_PM_JPA_FIELD); // gets all values
        for (Element value : values) {
            LiteralRangeViolationType type;
            
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        P_PM_JPA_FIELD,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(
                            P_PM_JPA_FIELD,
                            value,
                            XSD.STRING,
                            type));
                }
            }
        }
        
        return reasons;
    }
    
    /**
     * Remove-then-add for the column reference, taking a Column bean.
     */
    @Override
    public void setColumn(Column pColumn) {
        // removing current one
        removeTriples(P_PM_COLUMN);
        // asserting new
        getModel().add(newTriple(P_PM_COLUMN, pColumn));
    }

    /**
     * First Column bean for P_PM_COLUMN, or null.
     */
    @Override
    public Column getColumn() {
        Collection<Column> values;
        values = getValues(Column.class, P_PM_COLUMN);
        return values.isEmpty() ? null : values.iterator().next();
    }

    @Override
    public void removeColumn() {
        removeTriples(P_PM_COLUMN);        
    }

    @Override
    public boolean hasColumn() {
        return getModel().contains(newSP(getIdentity(), P_PM_COLUMN));
    }    

    /**
     * Same rules as the column-range check: each value must resolve to a Column bean; a null bean
     * or an exception fails.
     */
    @Override
    public boolean isColumnValid() {
        Collection<Element> values;
        boolean result;
        
        // assumes valid until proves otherwise
        result = true;
        values = getValues(P_PM_COLUMN); // gets all values
        for(Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    result = Column.class.isAssignableFrom(aux.getClass());
                } else {
                    // when value si null means its not even referencing to a resource
                    result = false;
                }
            } catch(Exception ex) {
                result = false;
            }
            
            if (!result) {
                break; // only when an invalid value found
            }
        }
        
        return result;
    }

    /**
     * One ObjectPropertyRangeViolation per column value that fails, each carrying the value's
     * types from getModel().getTypes.
     */
    @Override
    public Collection<InvalidityReason> getColumnInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        Collection<Element> types;
        boolean result;

        // assumes valid until proves otherwise
        reasons = new HashSet<>(3);
        result = true;
        values = getValues(P_PM_COLUMN); // gets all values
        for (Element value : values) {
            types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!Column.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(P_PM_COLUMN, value, Column.class, types));
                    }
                } else {
                    // when value si null means its not even referencing to a resource
                    reasons.add(new ObjectPropertyRangeViolation(P_PM_COLUMN, value, Column.class, types));
                }
            } catch(Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(P_PM_COLUMN, value, Column.class, types));
            }
        }
        
        return reasons;
    }
    
    /**
     * JPA remover names use the same multi-valued pattern; this overload leaves one value.
     */
    @Override
    public void setJpaRemover(String pJpaRemover) {
        // removing current one
        removeTriples(P_PM_JPA_REMOVER);
        // asserting new
        getModel().add(newTriple(P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING));
    }

    /**
     * Clears, then adds each element through addJpaRemover; a null collection throws after the
     * clear.
     */
    @Override
    public void setJpaRemover(Collection<String> pJpaRemover) {
        // removing current ones
        removeJpaRemover();
        // asserting new
        for (String aux : pJpaRemover) {
            addJpaRemover(aux);
        }
    }

    @Override
    public void addJpaRemover(String pJpaRemover) {
        // asserting new
        getModel().add(newTriple(P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING));
    }

    @Override
    public void removeJpaRemover(String pJpaRemover) {        
        removeTriple(P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING);
    }

    @Override
    public void removeJpaRemover() {
        removeTriples(P_PM_JPA_REMOVER);        
    }

    /**
     * Converts literal remover names for XSD.STRING; non-literals are left out.
     */
    @Override
    public Collection<String> getJpaRemover() {
        Collection<Element> literals;
        Collection<String> values;
        
        literals = getValues(P_PM_JPA_REMOVER);
        values = new HashSet<>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));            
            }
        }
            
        return values;
    }

    /**
     * Element in hash order, or null.
     */
    @Override
    public String getOneJpaRemover() {
        Collection<String> all;

        all = getJpaRemover();
        return all.isEmpty() ? null : all.iterator().next();
    }

    @Override
    public boolean hasJpaRemover() {
        return getModel().contains(newSP(getIdentity(), P_PM_JPA_REMOVER));
    }    

    /**
     * Fails on the first remover name that is not a valid XSD.STRING literal.
     */
    @Override
    public boolean isJpaRemoverValid() {
        Collection<Element> values;
        boolean result;
        
        // assumes valid until proves otherwise
        result = true;
        values = getValues(P_PM_JPA_REMOVER); // gets all values
        for(Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                !getDtMappings().isValid(value.asLiteral())) {
                    result = false;
            }
            
            if (!result) {
                break; // only when an invalid value found
            }
        }
        
        return result;
    }

    /**
     * Reports each bad remover name separately.
     */
    @Override
    public Collection<InvalidityReason> getJpaRemoverInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        boolean result;

        // assumes valid until proves otherwise
        reasons = new HashSet<>(3);
        result = true;
        values = getValues(P_PM_JPA_REMOVER); // gets all values
        for (Element value : values) {
            LiteralRangeViolationType type;
            
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        P_PM_JPA_REMOVER,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(
                            P_PM_JPA_REMOVER,
                            value,
                            XSD.STRING,
                            type));
                }
            }
        }
        
        return reasons;
    }
    
    /**
     * Boolean property written as one XSD.BOOLEAN literal after the old values are removed.
     */
    @Override
    public void setPersistent(Boolean pPersistent) {
        // removing current one
        removeTriples(P_PM_PERSISTENT);
        // asserting new
        getModel().add(newTriple(P_PM_PERSISTENT, pPersistent, XSD.BOOLEAN));
    }

    /**
     * Null when nothing is stored, otherwise the converted Boolean, so absent and false are
     * distinct.
     */
    @Override
    public Boolean getPersistent() {
        Element aux;
        
        aux = getValue(P_PM_PERSISTENT);
        return (aux == null) ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }

    @Override
    public void removePersistent() {
        removeTriples(P_PM_PERSISTENT);        
    }

    @Override
    public boolean hasPersistent() {
        return getModel().contains(newSP(getIdentity(), P_PM_PERSISTENT));
    }    

    /**
     * Applies the XSD.BOOLEAN checks to every persistent value, stopping at the first failure.
     */
    @Override
    public boolean isPersistentValid() {
        Collection<Element> values;
        boolean result;
        
        // assumes valid until proves otherwise
        result = true;
        values = getValues(P_PM_PERSISTENT); // gets all values
        for(Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) ||
                !getDtMappings().isValid(value.asLiteral())) {
                    result = false;
            }
            
            if (!result) {
                break; // only when an invalid value found
            }
        }
        
        return result;
    }

    /**
     * Per-value XSD.BOOLEAN report for P_PM_PERSISTENT.
     */
    @Override
    public Collection<InvalidityReason> getPersistentInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        boolean result;

        // assumes valid until proves otherwise
        reasons = new HashSet<>(3);
        result = true;
        values = getValues(P_PM_PERSISTENT); // gets all values
        for (Element value : values) {
            LiteralRangeViolationType type;
            
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        P_PM_PERSISTENT,
                        value,
                        XSD.BOOLEAN,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(
                            P_PM_PERSISTENT,
                            value,
                            XSD.BOOLEAN,
                            type));
                }
            }
        }
        
        return reasons;
    }
    
    /**
     * Stores the object range as a reference to a bean of the type written Class, like setDomain
     * but under P_PM_OBJECT_RANGE.
     */
    @Override
    public void setObjectRange(Class pObjectRange) {
        // removing current one
        removeTriples(P_PM_OBJECT_RANGE);
        // asserting new
        getModel().add(newTriple(P_PM_OBJECT_RANGE, pObjectRange));
    }

    /**
     * First bean of that type from getValues, or null.
     */
    @Override
    public Class getObjectRange() {
        Collection<Class> values;
        values = getValues(Class.class, P_PM_OBJECT_RANGE);
        return values.isEmpty() ? null : values.iterator().next();
    }

    @Override
    public void removeObjectRange() {
        removeTriples(P_PM_OBJECT_RANGE);        
    }

    @Override
    public boolean hasObjectRange() {
        return getModel().contains(newSP(getIdentity(), P_PM_OBJECT_RANGE));
    }    

    /**
     * Each object-range value must resolve to a bean assignable to the type written Class; an
     * empty collection is valid.
     */
    @Override
    public boolean isObjectRangeValid() {
        Collection<Element> values;
        boolean result;
        
        // assumes valid until proves otherwise
        result = true;
        values = getValues(P_PM_OBJECT_RANGE); // gets all values
        for(Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    result = Class.class.isAssignableFrom(aux.getClass());
                } else {
                    // when value si null means its not even referencing to a resource
                    result = false;
                }
            } catch(Exception ex) {
                result = false;
            }
            
            if (!result) {
                break; // only when an invalid value found
            }
        }
        
        return result;
    }

    /**
     * One violation per object-range value that fails resolution or the class test.
     */
    @Override
    public Collection<InvalidityReason> getObjectRangeInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        Collection<Element> types;
        boolean result;

        // assumes valid until proves otherwise
        reasons = new HashSet<>(3);
        result = true;
        values = getValues(P_PM_OBJECT_RANGE); // gets all values
        for (Element value : values) {
            types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!Class.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(P_PM_OBJECT_RANGE, value, Class.class, types));
                    }
                } else {
                    // when value si null means its not even referencing to a resource
                    reasons.add(new ObjectPropertyRangeViolation(P_PM_OBJECT_RANGE, value, Class.class, types));
                }
            } catch(Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(P_PM_OBJECT_RANGE, value, Class.class, types));
            }
        }
        
        return reasons;
    }
    
    /**
     * Visibility is stored as a reference to a VisibilityEnum bean, not as a literal, using the
     * same remove-then-add as the other object references.
     */
    @Override
    public void setVisibility(VisibilityEnum pVisibility) {
        // removing current one
        removeTriples(P_PM_VISIBILITY);
        // asserting new
        getModel().add(newTriple(P_PM_VISIBILITY, pVisibility));
    }

    /**
     * Read through getValues with the bean type, like the other object properties; null when none
     * is stored.
     */
    @Override
    public VisibilityEnum getVisibility() {
        Collection<VisibilityEnum> values;
        values = getValues(VisibilityEnum.class, P_PM_VISIBILITY);
        return values.isEmpty() ? null : values.iterator().next();
    }

    @Override
    public void removeVisibility() {
        removeTriples(P_PM_VISIBILITY);        
    }

    @Override
    public boolean hasVisibility() {
        return getModel().contains(newSP(getIdentity(), P_PM_VISIBILITY));
    }    

    /**
     * A value must resolve through getSpace() to a bean whose class is VisibilityEnum or a
     * subtype; a null bean or an exception counts as invalid.
     */
    @Override
    public boolean isVisibilityValid() {
        Collection<Element> values;
        boolean result;
        
        // assumes valid until proves otherwise
        result = true;
        values = getValues(P_PM_VISIBILITY); // gets all values
        for(Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    result = VisibilityEnum.class.isAssignableFrom(aux.getClass());
                } else {
                    // when value si null means its not even referencing to a resource
                    result = false;
                }
            } catch(Exception ex) {
                result = false;
            }
            
            if (!result) {
                break; // only when an invalid value found
            }
        }
        
        return result;
    }

    /**
     * Reports each visibility value that fails resolution or the class test, with its types.
     */
    @Override
    public Collection<InvalidityReason> getVisibilityInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        Collection<Element> types;
        boolean result;

        // assumes valid until proves otherwise
        reasons = new HashSet<>(3);
        result = true;
        values = getValues(P_PM_VISIBILITY); // gets all values
        for (Element value : values) {
            types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!VisibilityEnum.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(P_PM_VISIBILITY, value, VisibilityEnum.class, types));
                    }
                } else {
                    // when value si null means its not even referencing to a resource
                    reasons.add(new ObjectPropertyRangeViolation(P_PM_VISIBILITY, value, VisibilityEnum.class, types));
                }
            } catch(Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(P_PM_VISIBILITY, value, VisibilityEnum.class, types));
            }
        }
        
        return reasons;
    }
    
    /**
     * Lists the predicates with an extra restriction in this class; it holds only P_PM_TABLE, the
     * one property with an all-values-from check above. Arrays.asList gives a fixed-size list, so
     * adding to it throws UnsupportedOperationException.
     */
    private static Collection<URIRef> RESTRICTED_PROPERTIES = Arrays.asList(
            P_PM_TABLE
            );

    /**
     * Returns the shared list itself, so every instance and caller sees the same object.
     */
    protected Collection<URIRef> getRestrictedProperties() {
        return RESTRICTED_PROPERTIES;
    }    

    /**
     * Evaluates the twenty per-property checks in order with &&, so evaluation stops at the first
     * invalid property, and later checks, including their model and space lookups, never run. A
     * bean with no stored values at all is valid, since every check passes on an empty collection.
     * When no lookup throws, the result is true exactly when each reasons method used by
     * getValidity returns an empty collection.
     */
    public boolean isValid() {
        return isRuntimeUriRefValid() &&
                isTableValid() &&
                isInverseOfValid() &&
                isColRangeValid() &&
                isColDomainValid() &&
                isJpaSetterValid() &&
                isNamespaceValid() &&
                isDomainValid() &&
                isUniqueValid() &&
                isDesignUriRefValid() &&
                isJpaGetterValid() &&
                isPrincipalPropertyValid() &&
                isNameValid() &&
                isJpaAdderValid() &&
                isJpaFieldValid() &&
                isColumnValid() &&
                isJpaRemoverValid() &&
                isPersistentValid() &&
                isObjectRangeValid() &&
                isVisibilityValid()
                ;
    }
    
    /**
     * Unlike isValid, calls all twenty reasons methods with no early exit, so a bean with several
     * bad properties gets every finding, passed one by one to a new Validity in the same property
     * order as isValid.
     */
    public Validity getValidity() {
        Validity validity;
        
        validity = new Validity();
        
        for (InvalidityReason reason : getRuntimeUriRefInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        // Table reasons include the AllValuesFromViolation, so a table value that resolves to a
        // Table but not to an MNTable is reported here as well.
        for (InvalidityReason reason : getTableInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getInverseOfInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getColRangeInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getColDomainInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getJpaSetterInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getNamespaceInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getDomainInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getUniqueInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getDesignUriRefInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getJpaGetterInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getPrincipalPropertyInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getNameInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getJpaAdderInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getJpaFieldInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getColumnInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getJpaRemoverInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getPersistentInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getObjectRangeInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getVisibilityInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        
        // A new Validity is built on each call and not kept, so a later change to the model is
        // only seen by calling again.
        return validity;
    }
}
