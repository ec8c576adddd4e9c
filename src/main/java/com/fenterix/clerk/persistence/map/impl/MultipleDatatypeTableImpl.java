/*
 * Presents one RDF resource as a Java bean for a table with five properties: name, column domain,
 * column range, column list and visibility. Each property is stored as triples in the bean space's
 * model, with the bean's identity as subject. Setters remove the existing triples for a property
 * before adding new ones. Getters read values back through getValues, either converting literals
 * with the datatype mappings or resolving references to beans of the expected class. Each property
 * has a boolean check that stops at the first bad value and a reasons method that collects every
 * violation, and isValid and getValidity combine these across all five.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractMultipleDatatypeTable;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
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

public class MultipleDatatypeTableImpl extends AbstractMultipleDatatypeTable {

    /**
     * Class URIs reported by getAssociatedTypes; the set is static and shared by every instance,
     * so it is wrapped unmodifiable to keep callers from altering it for all tables.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            R2bHelper.C_PM_MULTIPLE_DATATYPE_TABLE,
            R2bHelper.C_PM_HAS_VISIBILITY,
            R2bHelper.C_COMMONS_HAS_NAME,
            R2bHelper.C_PM_TABLE,
            R2bHelper.C_PM_NATIVE_TABLE)));

    /**
     * Single type returned by getOneAssociatedType; it is also one of the members of
     * ASSOCIATED_TYPES.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_MULTIPLE_DATATYPE_TABLE;

    /**
     * Wraps the resource named by pIdentity in the given bean space.
     */
    public MultipleDatatypeTableImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * Leaves the choice of identity to the superclass constructor.
     */
    public MultipleDatatypeTableImpl(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

    public Set<URIRef> getAssociatedTypes() {
        return ASSOCIATED_TYPES;
    }

    public URIRef getOneAssociatedType() {
        return ONE_ASSOCIATED_TYPE;
    }

    /**
     * Replace semantics: every existing name triple is removed first, so an earlier name does not
     * remain alongside the new one, and the new value is always stored typed as xsd:string.
     */
    public void setName(String pName) {
        removeTriples(R2bHelper.P_COMMONS_NAME);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING)});
    }

    /**
     * Replaces all names with the collection's contents; an empty collection leaves the table with
     * no name, and a null collection throws NullPointerException in the loop after the old names
     * have already been removed.
     */
    public void setName(Collection<String> pName) {
        removeName();
        for (String aux : pName) {
            addName(aux);
        }
    }

    /**
     * Adds without removing anything, so name acts as a multi-valued property; combine with
     * removeName to keep a single value.
     */
    public void addName(String pName) {
        getModel().add(new Triple[]{newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING)});
    }

    /**
     * Targets only the triple whose object is this value typed as xsd:string, leaving other names
     * in place.
     */
    public void removeName(String pName) {
        removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
    }

    public void removeName() {
        removeTriples(R2bHelper.P_COMMONS_NAME);
    }

    /**
     * Skips objects that are not literals and converts each literal's lexical value to Java with
     * the xsd:string mapping; the HashSet merges duplicate strings and gives no order.
     */
    public Collection<String> getName() {
        Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
        Collection<String> values = new HashSet<>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    /**
     * Returns an arbitrary element of getName's HashSet, so with names "a" and "b" either may come
     * back; returns null when no literal name exists.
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
     * True as soon as any name triple exists, whatever its object, so it can be true while getName
     * is empty if the only value is a resource.
     */
    public boolean hasName() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
    }

    /**
     * True only if every value is an xsd:string literal whose lexical form passes the mapping
     * check; no values at all counts as valid, and the loop exits at the first failure.
     */
    public boolean isNameValid() {
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!(value.asLiteral().hasDatatype() && XSD.STRING.equals(value.asLiteral().getDatatype()) && getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Unlike isNameValid, visits every value and adds at most one reason per bad value, picking
     * the first failed check in the order: not a literal, no datatype, other datatype, invalid
     * lexical form.
     */
    public Collection<InvalidityReason> getNameInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<>(3);
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                // Stays null when the literal passes all three checks, which means no reason is
                // recorded for it.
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
     * Replaces any existing domain link with a single reference to the given column bean.
     */
    @Override
    public void setColDomain(Column pColDomain) {
        removeTriples(R2bHelper.P_PM_COL_DOMAIN);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_COL_DOMAIN, pColDomain)});
    }

    @Override
    public Column getColDomain() {
        Collection<Column> values = getValues(Column.class, R2bHelper.P_PM_COL_DOMAIN);
        return values.isEmpty() ? null : values.iterator().next();
    }

    @Override
    public void removeColDomain() {
        removeTriples(R2bHelper.P_PM_COL_DOMAIN);
    }

    /**
     * Counts any triple on this predicate, even one whose object does not resolve to a Column.
     */
    @Override
    public boolean hasColDomain() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_COL_DOMAIN));
    }

    /**
     * Each object must resolve through the bean space to a bean whose class is Column or a
     * subtype; a null lookup or any exception thrown during lookup counts as invalid, and an empty
     * property is valid.
     */
    @Override
    public boolean isColDomainValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_COL_DOMAIN);
        boolean result = true;
        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    result = Column.class.isAssignableFrom(aux.getClass());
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
     * Records one ObjectPropertyRangeViolation per offending value; a wrong bean class, a missing
     * bean and a failed lookup all produce the same kind of reason.
     */
    @Override
    public Collection<InvalidityReason> getColDomainInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_COL_DOMAIN);
        boolean result = true;
        for (Element value : values) {
            // Types are read before the lookup so that the reason still carries them when the
            // lookup throws.
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!Column.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COL_DOMAIN, value, Column.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COL_DOMAIN, value, Column.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COL_DOMAIN, value, Column.class, types));
            }
        }
        return reasons;
    }

    /**
     * Same replace-then-add steps as setColDomain, but on the range predicate.
     */
    @Override
    public void setColRange(Column pColRange) {
        removeTriples(R2bHelper.P_PM_COL_RANGE);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_COL_RANGE, pColRange)});
    }

    @Override
    public Column getColRange() {
        Collection<Column> values = getValues(Column.class, R2bHelper.P_PM_COL_RANGE);
        return values.isEmpty() ? null : values.iterator().next();
    }

    @Override
    public void removeColRange() {
        removeTriples(R2bHelper.P_PM_COL_RANGE);
    }

    @Override
    public boolean hasColRange() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_COL_RANGE));
    }

    /**
     * Same resolution rule as isColDomainValid, applied to the range links.
     */
    @Override
    public boolean isColRangeValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_COL_RANGE);
        boolean result = true;
        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    result = Column.class.isAssignableFrom(aux.getClass());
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
     * Builds reasons the same way as getColDomainInvalidityReasons, but for the range predicate.
     */
    @Override
    public Collection<InvalidityReason> getColRangeInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_COL_RANGE);
        boolean result = true;
        for (Element value : values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!Column.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COL_RANGE, value, Column.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COL_RANGE, value, Column.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COL_RANGE, value, Column.class, types));
            }
        }
        return reasons;
    }

    /**
     * Stores the whole column list as one referenced ListColumns bean rather than one triple per
     * column.
     */
    @Override
    public void setColumns(ListColumns pColumns) {
        removeTriples(R2bHelper.P_PM_COLUMNS);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_COLUMNS, pColumns)});
    }

    @Override
    public ListColumns getColumns() {
        Collection<ListColumns> values = getValues(ListColumns.class, R2bHelper.P_PM_COLUMNS);
        return values.isEmpty() ? null : values.iterator().next();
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
     * Validity here means each object resolves to a ListColumns bean; a lookup exception is
     * treated like a missing bean.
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
            if (!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getColumnsInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<>(3);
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
     * Visibility is stored as a reference to an enum bean, not as a literal, which is why its
     * checks resolve the value through the bean space.
     */
    @Override
    public void setVisibility(VisibilityEnum pVisibility) {
        removeTriples(R2bHelper.P_PM_VISIBILITY);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_VISIBILITY, pVisibility)});
    }

    @Override
    public VisibilityEnum getVisibility() {
        Collection<VisibilityEnum> values = getValues(VisibilityEnum.class, R2bHelper.P_PM_VISIBILITY);
        return values.isEmpty() ? null : values.iterator().next();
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
     * Each visibility object must resolve to a VisibilityEnum bean; a lookup failure or missing
     * bean makes the result false.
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
            if (!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getVisibilityInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<>(3);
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
     * No property is restricted for this table type.
     */
    protected Collection<URIRef> getRestrictedProperties() {
        return Collections.emptySet();
    }

    /**
     * Short-circuits in the order name, column domain, column range, columns, visibility, so
     * checks after the first failing property do not run.
     */
    public boolean isValid() {
        return isNameValid() && isColDomainValid() && isColRangeValid() && isColumnsValid() && isVisibilityValid();
    }

    /**
     * Unlike isValid, runs every reasons method, so a name with the wrong datatype plus a column
     * domain that resolves to no bean yields a Validity holding two reasons.
     */
    public Validity getValidity() {
        Validity validity = new Validity();
        for (InvalidityReason reason : getNameInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getColDomainInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getColRangeInvalidityReasons()) {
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
