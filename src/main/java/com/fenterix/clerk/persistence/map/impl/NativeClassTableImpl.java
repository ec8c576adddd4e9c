/*
 * Maps one resource of the RDF model onto a Java bean for a native class table, keeping every
 * property as triples whose subject is the bean's identity. Each accessor reads or rewrites those
 * triples through the model inherited from AbstractNativeClassTable. Name, about-trigger-name and
 * about-sequence are literals typed as XSD string, while indices, columns and visibility are links
 * to other beans resolved through the bean space. Each property has a boolean check that stops at
 * its first bad value and a reasons method that collects every problem. isValid and getValidity
 * combine these in one fixed order, and only about-trigger-name and about-sequence carry an
 * at-most-one count.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractNativeClassTable;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.tools.r2b.Cardinality;
import com.fenterix.sw.tools.r2b.InvalidCardinality;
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

public class NativeClassTableImpl extends AbstractNativeClassTable {

    /**
     * RDF types this bean answers to: the native class table type plus the table, class table,
     * native table and has-name types. The set is wrapped unmodifiable, so callers of
     * getAssociatedTypes cannot change the shared static set.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(
            new URIRef[]{
        R2bHelper.C_PM_NATIVE_CLASS_TABLE,
        R2bHelper.C_COMMONS_HAS_NAME,
        R2bHelper.C_PM_TABLE,
        R2bHelper.C_PM_CLASS_TABLE,
        R2bHelper.C_PM_NATIVE_TABLE})));

    /**
     * The one type from ASSOCIATED_TYPES handed to callers that need a single type rather than the
     * whole set.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_NATIVE_CLASS_TABLE;

    /**
     * Binds the bean to the given resource identity inside the given bean space; the one-argument
     * constructor leaves the identity to the superclass.
     */
    public NativeClassTableImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    public NativeClassTableImpl(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

    public Set<URIRef> getAssociatedTypes() {
        return ASSOCIATED_TYPES;
    }

    public URIRef getOneAssociatedType() {
        return ONE_ASSOCIATED_TYPE;
    }

    /**
     * Removes every existing name triple before adding, so afterwards exactly one name literal
     * remains; addName, by contrast, keeps earlier values.
     */
    public void setName(String pName) {
        removeTriples(R2bHelper.P_COMMONS_NAME);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING)});
    }

    /**
     * Clears all names first and then adds each element in turn, so an empty collection leaves the
     * bean with no name at all.
     */
    public void setName(Collection<String> pName) {
        removeName();
        for (String aux : pName) {
            addName(aux);
        }
    }

    /**
     * Adds a name literal next to any existing ones; isNameValid sets no upper count, so several
     * names are accepted.
     */
    public void addName(String pName) {
        getModel().add(new Triple[]{newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING)});
    }

    /**
     * Removes the name triple built from pName with the XSD string datatype and leaves the other
     * names in place.
     */
    public void removeName(String pName) {
        removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
    }

    public void removeName() {
        removeTriples(R2bHelper.P_COMMONS_NAME);
    }

    /**
     * Converts each literal to a Java String through the datatype mappings and silently skips
     * values that are not literals. Because the result is a HashSet, equal strings merge and no
     * order is kept.
     */
    public Collection<String> getName() {
        Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    /**
     * Returns null when no name converts; with several names it returns whichever one the HashSet
     * yields first, which is arbitrary.
     */
    public String getOneName() {
        Collection<String> all = getName();
        if (all.isEmpty()) {
            return null;
        } else {
            return all.iterator().next();
        }
    }

    /**
     * Asks the model for any triple with this identity and the name predicate, whatever its
     * object, so this is true even when getName would return an empty set.
     */
    public boolean hasName() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
    }

    /**
     * True when every value is a literal typed XSD string whose lexical form the datatype mappings
     * accept; the loop stops at the first failing value. No values at all count as valid, and the
     * number of names is not limited.
     */
    public boolean isNameValid() {
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (result == false) {
                break;
            }
        }
        return result;
    }

    /**
     * Unlike isNameValid, this checks every value and records one LiteralRangeViolation per bad
     * value. The kind is chosen in this order: not a literal, no datatype, a datatype other than
     * XSD string, or a lexical form the mappings reject. For example, an untyped literal yields
     * NO_TYPE, and the later tests are not reached for it.
     */
    public Collection<InvalidityReason> getNameInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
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
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    /**
     * Replaces all existing values with one literal, which matches the at-most-one rule enforced
     * by isAboutTriggerNameValid.
     */
    @Override
    public void setAboutTriggerName(String pAboutTriggerName) {
        removeTriples(R2bHelper.P_PM_ABOUT_TRIGGER_NAME);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_ABOUT_TRIGGER_NAME, pAboutTriggerName, XSD.STRING)});
    }

    /**
     * Clears the property and then adds each element, so a collection with two or more strings
     * stores several values, and the validity checks then report them as a cardinality breach.
     */
    @Override
    public void setAboutTriggerName(Collection<String> pAboutTriggerName) {
        removeAboutTriggerName();
        for (String aux : pAboutTriggerName) {
            addAboutTriggerName(aux);
        }
    }

    /**
     * Appends without removing anything, so a second call leaves two values and makes the property
     * invalid.
     */
    @Override
    public void addAboutTriggerName(String pAboutTriggerName) {
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_ABOUT_TRIGGER_NAME, pAboutTriggerName, XSD.STRING)});
    }

    @Override
    public void removeAboutTriggerName(String pAboutTriggerName) {
        removeTriple(R2bHelper.P_PM_ABOUT_TRIGGER_NAME, pAboutTriggerName, XSD.STRING);
    }

    @Override
    public void removeAboutTriggerName() {
        removeTriples(R2bHelper.P_PM_ABOUT_TRIGGER_NAME);
    }

    /**
     * Same conversion as getName: values that are not literals are dropped, and equal strings
     * merge in the HashSet.
     */
    @Override
    public Collection<String> getAboutTriggerName() {
        Collection<Element> literals = getValues(R2bHelper.P_PM_ABOUT_TRIGGER_NAME);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    /**
     * Null when the property is unset; otherwise the first element of the unordered set.
     */
    @Override
    public String getOneAboutTriggerName() {
        Collection<String> all = getAboutTriggerName();
        if (all.isEmpty()) {
            return null;
        } else {
            return all.iterator().next();
        }
    }

    @Override
    public boolean hasAboutTriggerName() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_ABOUT_TRIGGER_NAME));
    }

    /**
     * Applies the same per-value literal checks as isNameValid and then also requires at most one
     * value; zero values are valid.
     */
    @Override
    public boolean isAboutTriggerNameValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_ABOUT_TRIGGER_NAME);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (result == false) {
                break;
            }
        }
        // Reached only when every value passed, so the count is checked only for well-formed
        // values. For example, two valid literals give a size of 2 and a result of false.
        if (result) {
            int aux = values.size();
            result = aux <= 1;
        }

        return result;
    }

    /**
     * Collects per-value literal violations in the same way as getNameInvalidityReasons. It then
     * adds one InvalidCardinality, tagged EXACT with an expected count of 1, when more than one
     * value exists; an absent value adds no reason.
     */
    @Override
    public Collection<InvalidityReason> getAboutTriggerNameInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_ABOUT_TRIGGER_NAME);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_ABOUT_TRIGGER_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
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
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_ABOUT_TRIGGER_NAME, value, XSD.STRING, type));
                }
            }
        }
        // The count runs even when individual values are bad, so both kinds of reason can appear
        // together; three values record expected 1 and found 3.
        int aux = values.size();
        if (aux > 1) {
            reasons.add(new InvalidCardinality(R2bHelper.P_PM_ABOUT_TRIGGER_NAME, Cardinality.EXACT, 1, aux));
        }

        return reasons;
    }

    /**
     * Removes any earlier link and adds one triple whose object is the pIndices bean rather than a
     * literal.
     */
    @Override
    public void setIndices(ListIndices pIndices) {
        removeTriples(R2bHelper.P_PM_INDICES);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_INDICES, pIndices)});
    }

    /**
     * Takes the values the superclass returns as ListIndices and returns the first one, or null
     * when that collection is empty; with several links the choice is arbitrary.
     */
    @Override
    public ListIndices getIndices() {
        Collection values = getValues(ListIndices.class, R2bHelper.P_PM_INDICES);
        return values.isEmpty() ? null : (ListIndices) values.iterator().next();
    }

    @Override
    public void removeIndices() {
        removeTriples(R2bHelper.P_PM_INDICES);
    }

    /**
     * True for any triple on the indices predicate, even one whose object does not resolve to a
     * ListIndices bean.
     */
    @Override
    public boolean hasIndices() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_INDICES));
    }

    /**
     * Each linked value must resolve through the bean space to a bean whose class is ListIndices
     * or a subtype of it. A null lookup or any exception from the lookup fails the check, and the
     * loop stops at the first failure. Several links are not rejected here.
     */
    @Override
    public boolean isIndicesValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_INDICES);
        boolean result = true;
        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    result = ListIndices.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                result = false;
            }
            if (result == false) {
                break;
            }
        }
        return result;
    }

    /**
     * Records an ObjectPropertyRangeViolation for every value in three cases: the bean has the
     * wrong class, no bean is found, or the lookup throws. Each reason carries the value's RDF
     * types so it can report what the value actually is.
     */
    @Override
    public Collection<InvalidityReason> getIndicesInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_INDICES);
        boolean result = true;
        for (Element value : values) {
            // The types are fetched outside the try, so an exception from getTypes is not caught
            // here and reaches the caller.
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!ListIndices.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_INDICES, value, ListIndices.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_INDICES, value, ListIndices.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_INDICES, value, ListIndices.class, types));
            }
        }
        return reasons;
    }

    /**
     * Like setAboutTriggerName, one call leaves exactly one value, which keeps the at-most-one
     * rule.
     */
    @Override
    public void setAboutSequence(String pAboutSequence) {
        removeTriples(R2bHelper.P_PM_ABOUT_SEQUENCE);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_ABOUT_SEQUENCE, pAboutSequence, XSD.STRING)});
    }

    /**
     * Clears and then adds each element; more than one element makes isAboutSequenceValid false.
     */
    @Override
    public void setAboutSequence(Collection<String> pAboutSequence) {
        removeAboutSequence();
        for (String aux : pAboutSequence) {
            addAboutSequence(aux);
        }
    }

    /**
     * Appends without removing anything, so a second value breaks the at-most-one rule.
     */
    @Override
    public void addAboutSequence(String pAboutSequence) {
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_ABOUT_SEQUENCE, pAboutSequence, XSD.STRING)});
    }

    @Override
    public void removeAboutSequence(String pAboutSequence) {
        removeTriple(R2bHelper.P_PM_ABOUT_SEQUENCE, pAboutSequence, XSD.STRING);
    }

    @Override
    public void removeAboutSequence() {
        removeTriples(R2bHelper.P_PM_ABOUT_SEQUENCE);
    }

    @Override
    public Collection<String> getAboutSequence() {
        Collection<Element> literals = getValues(R2bHelper.P_PM_ABOUT_SEQUENCE);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    @Override
    public String getOneAboutSequence() {
        Collection<String> all = getAboutSequence();
        if (all.isEmpty()) {
            return null;
        } else {
            return all.iterator().next();
        }
    }

    @Override
    public boolean hasAboutSequence() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_ABOUT_SEQUENCE));
    }

    /**
     * Runs the same literal checks as isAboutTriggerNameValid and ends with the at-most-one count.
     */
    @Override
    public boolean isAboutSequenceValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_ABOUT_SEQUENCE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (result == false) {
                break;
            }
        }
        if (result) {
            int aux = values.size();
            result = aux <= 1;
        }

        return result;
    }

    /**
     * Gives the same reasons as for about-trigger-name; with two values it adds an
     * InvalidCardinality of EXACT, expected 1, found 2.
     */
    @Override
    public Collection<InvalidityReason> getAboutSequenceInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_ABOUT_SEQUENCE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_ABOUT_SEQUENCE, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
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
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_ABOUT_SEQUENCE, value, XSD.STRING, type));
                }
            }
        }
        int aux = values.size();
        if (aux > 1) {
            reasons.add(new InvalidCardinality(R2bHelper.P_PM_ABOUT_SEQUENCE, Cardinality.EXACT, 1, aux));
        }

        return reasons;
    }

    /**
     * Replaces any earlier columns link with one triple whose object is the pColumns bean.
     */
    @Override
    public void setColumns(ListColumns pColumns) {
        removeTriples(R2bHelper.P_PM_COLUMNS);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_COLUMNS, pColumns)});
    }

    /**
     * Returns the first value resolved as ListColumns, or null when there is none.
     */
    @Override
    public ListColumns getColumns() {
        Collection values = getValues(ListColumns.class, R2bHelper.P_PM_COLUMNS);
        return values.isEmpty() ? null : (ListColumns) values.iterator().next();
    }

    @Override
    public void removeColumns() {
        removeTriples(R2bHelper.P_PM_COLUMNS);
    }

    @Override
    public boolean hasColumns() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_COLUMNS));
    }

    /**
     * Uses the same resolution test as isIndicesValid, with ListColumns as the required class; a
     * failed or throwing lookup fails the check.
     */
    @Override
    public boolean isColumnsValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_COLUMNS);
        boolean result = true;
        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    result = ListColumns.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                result = false;
            }
            if (result == false) {
                break;
            }
        }
        return result;
    }

    /**
     * Mirrors getIndicesInvalidityReasons with ListColumns, giving one range violation per value
     * that does not resolve to a ListColumns bean.
     */
    @Override
    public Collection<InvalidityReason> getColumnsInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_COLUMNS);
        boolean result = true;
        for (Element value : values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!ListColumns.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMNS, value, ListColumns.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMNS, value, ListColumns.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMNS, value, ListColumns.class, types));
            }
        }
        return reasons;
    }

    /**
     * Visibility is stored as a link to another bean, not as a literal, so its validity depends on
     * the bean class the space resolves it to.
     */
    @Override
    public void setVisibility(VisibilityEnum pVisibility) {
        removeTriples(R2bHelper.P_PM_VISIBILITY);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_VISIBILITY, pVisibility)});
    }

    @Override
    public VisibilityEnum getVisibility() {
        Collection values = getValues(VisibilityEnum.class, R2bHelper.P_PM_VISIBILITY);
        return values.isEmpty() ? null : (VisibilityEnum) values.iterator().next();
    }

    @Override
    public void removeVisibility() {
        removeTriples(R2bHelper.P_PM_VISIBILITY);
    }

    @Override
    public boolean hasVisibility() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_VISIBILITY));
    }

    /**
     * Passes only when each linked resource resolves to a VisibilityEnum bean; an unresolved
     * resource or a throwing lookup fails the check.
     */
    @Override
    public boolean isVisibilityValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_VISIBILITY);
        boolean result = true;
        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    result = VisibilityEnum.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                result = false;
            }
            if (result == false) {
                break;
            }
        }
        return result;
    }

    /**
     * One ObjectPropertyRangeViolation is recorded per visibility value that does not resolve to a
     * VisibilityEnum bean, and each carries the value's RDF types.
     */
    @Override
    public Collection<InvalidityReason> getVisibilityInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_VISIBILITY);
        boolean result = true;
        for (Element value : values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!VisibilityEnum.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_VISIBILITY, value, VisibilityEnum.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_VISIBILITY, value, VisibilityEnum.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_VISIBILITY, value, VisibilityEnum.class, types));
            }
        }
        return reasons;
    }

    /**
     * Exactly the two properties whose validity checks impose an at-most-one count. Arrays.asList
     * gives a fixed-size list, so callers cannot add or remove entries.
     */
    private static Collection<URIRef> RESTRICTED_PROPERTIES
            = Arrays.asList(new URIRef[]{
                R2bHelper.P_PM_ABOUT_TRIGGER_NAME,
                R2bHelper.P_PM_ABOUT_SEQUENCE
            });

    protected Collection<URIRef> getRestrictedProperties() {
        return RESTRICTED_PROPERTIES;
    }

    /**
     * Short-circuits at the first property check that fails, so the later checks and their
     * bean-space lookups are skipped.
     */
    public boolean isValid() {
        return isNameValid()
                && isAboutTriggerNameValid()
                && isIndicesValid()
                && isAboutSequenceValid()
                && isColumnsValid()
                && isVisibilityValid();
    }

    /**
     * Unlike isValid, this runs every reasons method, so all problems across all six properties
     * are gathered into one Validity in the same property order.
     */
    public Validity getValidity() {
        Validity validity = new Validity();
        for (InvalidityReason reason : getNameInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getAboutTriggerNameInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getIndicesInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getAboutSequenceInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getColumnsInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getVisibilityInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        return validity;
    }
}
