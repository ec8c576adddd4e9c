/*
 * Exposes a query node of an RDF model as a Java bean: each property is a set of triples whose
 * subject is the bean identity, read and rewritten through the model, bean space and datatype
 * mappings inherited from AbstractQuery. Literal properties are converted against XSD string,
 * boolean or int, and object properties resolve to other beans such as Expression, Resource or the
 * order-by and group-by lists. Each of the twenty properties has an isXValid check that stops at
 * the first problem and a getXInvalidityReasons method that lists them all. isValid and
 * getValidity run these checks over every property in one fixed order.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractQuery;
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

import static com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper.*;

/**
 * Accessors come in two shapes. subjectValueProperty-style ones (simpleValueProperty, subQuery,
 * havingFilter, name, legacyID, whereFilter, storedProcedure, filter, having, maxItems) have
 * collection setters, add, per-value remove and getOne methods. The other ten (resource, deployed,
 * rowsQuery, orderBy, cacheable, wsConfiguration, groupBy, distinct, databaseType, namespace)
 * expose only a single-value setter and getter and have no cardinality check. Storage shape and
 * validation are separate matters: eight of the collection-style properties still fail validation
 * above one value, while subQuery and name accept any count.
 */
public class QueryImpl extends AbstractQuery {

    /** Internal identifier for the known OWL classes associated with this RdfBean */
    private final static Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(
            new HashSet<URIRef>(Arrays.asList(C_CSQL_QUERY, C_CSQL_HAS_MAX_ITEMS)));

    /** Internal identifier for the main associated OWL class */
    private final static URIRef ONE_ASSOCIATED_TYPE = C_CSQL_QUERY;

    /**
     * Creates a new RDF Bean for the given identity.
     *
     * @param pBeanSpace        The space the new instance creates its triples on.
     * @param pIdentity         The identity (subject of inner triples) of the new instance.
     */
    public QueryImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
        // Both constructors only delegate; the class declares no instance fields, so all property
        // data lives in the triples reached through the bean space and model set up by
        // AbstractQuery.
        super(pBeanSpace, pIdentity);
    }

    /**
     * Creates a new RDF Bean on the given space.
     *
     * @param pBeanSpace        The space the new instance creates its triples on.
     */
    public QueryImpl(RdfBeanSpace pBeanSpace) {
        // Variant without an identity argument; the identity the new bean ends up with is decided
        // by the AbstractQuery constructor, not here.
        super(pBeanSpace);
    }

    public Set<URIRef> getAssociatedTypes() {
        // Every instance returns the same unmodifiable set holding C_CSQL_QUERY and
        // C_CSQL_HAS_MAX_ITEMS, so a caller that tries to add or remove a type gets an
        // UnsupportedOperationException instead of altering the shared set.
        return ASSOCIATED_TYPES;
    }

    public URIRef getOneAssociatedType() {
        // C_CSQL_QUERY is reported when a single type is wanted; it is also one of the two members
        // of the associated-type set, so the two getters stay consistent.
        return ONE_ASSOCIATED_TYPE;
    }

// Bean methods for property: simpleValueProperty ---

    public void setSimpleValueProperty(Property pSimpleValueProperty) {
        // removeTriples receives only the predicate, so it targets every stored value of this
        // property; the new triple is added afterwards, and that order matters because clearing
        // after the add would take the new value as well. Example: with two stored values, one
        // call leaves just the argument.
        removeTriples(P_CRE_SIMPLE_VALUE_PROPERTY);
        getModel().add(
                newTriple(P_CRE_SIMPLE_VALUE_PROPERTY, pSimpleValueProperty));
    }

    public void setSimpleValueProperty(Collection<Property> pSimpleValueProperty) {
        // Replaces rather than appends: existing values are cleared, then each element is added in
        // the collection's iteration order. An empty collection leaves no values; a null
        // collection throws NullPointerException at the loop after the clearing has already
        // happened. Because this property is restricted, passing two elements stores both but
        // makes isSimpleValuePropertyValid return false.
        removeSimpleValueProperty();
        for (Property aux : pSimpleValueProperty) {
            addSimpleValueProperty(aux);
        }
    }

    public void addSimpleValueProperty(Property pSimpleValueProperty) {
        // Appends without clearing, so each call with a new bean raises the stored count; going
        // from one value to two triggers the cardinality reason in
        // getSimpleValuePropertyInvalidityReasons.
        getModel().add(
                newTriple(P_CRE_SIMPLE_VALUE_PROPERTY, pSimpleValueProperty));
    }

    public void removeSimpleValueProperty(Property pSimpleValueProperty) {
        // Targets only the triple pairing this predicate with the given bean; other values of the
        // property are left in place.
        removeTriple(P_CRE_SIMPLE_VALUE_PROPERTY, pSimpleValueProperty);
    }

    public void removeSimpleValueProperty() {
        // Also used by the collection setter as its first step before re-adding values.
        removeTriples(P_CRE_SIMPLE_VALUE_PROPERTY);
    }

    public Collection<Property> getSimpleValueProperty() {
        // Values are resolved as Property beans by the inherited typed getValues; unlike the
        // literal getters in this class, no filtering is done here.
        return getValues(Property.class, P_CRE_SIMPLE_VALUE_PROPERTY);
    }

    public Property getOneSimpleValueProperty() {
        // Returns whatever element the collection's iterator yields first, so with several stored
        // values the choice follows getValues' iteration order; null means the collection was
        // empty.
        Collection<Property> all = getSimpleValueProperty();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    public boolean hasSimpleValueProperty() {
        // Matches any triple with this subject and predicate whatever its object, so it can be
        // true even when the stored value would fail isSimpleValuePropertyValid or when
        // getOneSimpleValueProperty yields nothing usable.
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_CRE_SIMPLE_VALUE_PROPERTY));
    }

    public boolean isSimpleValuePropertyValid() {
        // Reads the raw elements rather than the typed getter so values that are not Property
        // beans are still seen, checked and counted.
        Collection<Element> values = getValues(P_CRE_SIMPLE_VALUE_PROPERTY);
        boolean result = true;
        for (Element value : values) {
            try {
                // Each value must resolve to a bean in the space; a null result or any exception
                // thrown by the lookup counts as invalid instead of propagating to the caller.
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    // The test uses the runtime class of the resolved bean, so any subclass or
                    // implementation of Property passes.
                    result = Property.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                // Something failed, it's not valid
                result = false;
            }
            // Stops at the first bad value; a full list of failing values is only produced by
            // getSimpleValuePropertyInvalidityReasons.
            if (!result) {
                // Not Valid
                break;
            }
        }
        // Cardinality is only examined when every value passed the type check, since a failed type
        // check has already fixed the result as false.
        if (result) {
            // Check the cardinality
            int aux = values.size();
            // At most one value is allowed: zero or one Property values give true, two Property
            // values give 2 <= 1, false.
            result = aux <= 1;
        }
        return result;
    }

    public Collection<InvalidityReason> getSimpleValuePropertyInvalidityReasons() {
        // Unlike the boolean check, this visits every value and collects one
        // ObjectPropertyRangeViolation per failing value plus at most one cardinality reason; the
        // HashSet does not keep the order in which reasons were found.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(P_CRE_SIMPLE_VALUE_PROPERTY);
        boolean result = true;
        for (Element value : values) {
            // The value's types are fetched before the lookup and attached to any violation for
            // reporting; this call sits outside the try, so an exception here reaches the caller
            // rather than becoming a violation.
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    // A resolved bean of the wrong class, an unresolved value and a failed lookup
                    // all yield the same ObjectPropertyRangeViolation with Property.class as the
                    // expected range.
                    if (!Property.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(
                                new ObjectPropertyRangeViolation(
                                    P_CRE_SIMPLE_VALUE_PROPERTY,
                                    value,
                                    Property.class,
                                    types));
                    }
                } else {
                    // The space returned no bean for this value, which is reported exactly like a
                    // bean of the wrong class.
                    reasons.add(
                        new ObjectPropertyRangeViolation(
                            P_CRE_SIMPLE_VALUE_PROPERTY,
                            value,
                            Property.class,
                            types));
                }
            } catch (Exception ex) {
                // Something failed, it's not valid
                reasons.add(
                    new ObjectPropertyRangeViolation(
                        P_CRE_SIMPLE_VALUE_PROPERTY,
                        value,
                        Property.class,
                        types));
            }
        }
        // Check the cardinality
        int aux = values.size();
        // Only counts above one are reported, as an EXACT cardinality of 1 with the actual count;
        // an empty property yields no cardinality reason. Example: two values give
        // InvalidCardinality(P_CRE_SIMPLE_VALUE_PROPERTY, EXACT, 1, 2), in addition to any range
        // violations for those values.
        if (aux > 1) {
            reasons.add(
                new InvalidCardinality(
                    P_CRE_SIMPLE_VALUE_PROPERTY,
                    Cardinality.EXACT,
                    1,
                    aux));
        }
        // An empty collection means no problem was found for this property, including when it has
        // no values at all.
        return reasons;
    }


// Bean methods for property: subQuery ---

    public void setSubQuery(String pSubQuery) {
        // Writes the string as a literal typed XSD.STRING, the same datatype isSubQueryValid
        // compares against, so values written by this class pass that comparison.
        removeTriples(P_CRE_SUB_QUERY);
        getModel().add(
                newTriple(P_CRE_SUB_QUERY, pSubQuery, XSD.STRING));
    }

    /**
     * subQuery is not in RESTRICTED_PROPERTIES, so any number of elements stored through this
     * replacement remains valid.
     */
    public void setSubQuery(Collection<String> pSubQuery) {
        removeSubQuery();
        for (String aux : pSubQuery) {
            addSubQuery(aux);
        }
    }

    /**
     * Appends one more XSD.STRING literal; several subqueries can accumulate this way without
     * affecting validity.
     */
    public void addSubQuery(String pSubQuery) {
        getModel().add(
                newTriple(P_CRE_SUB_QUERY, pSubQuery, XSD.STRING));
    }

    public void removeSubQuery(String pSubQuery) {
        // XSD.STRING is passed along so the triple targeted matches the typed literal that
        // addSubQuery and setSubQuery write.
        removeTriple(P_CRE_SUB_QUERY, pSubQuery, XSD.STRING);
    }

    public void removeSubQuery() {
        removeTriples(P_CRE_SUB_QUERY);
    }

    public Collection<String> getSubQuery() {
        // Non-literal objects are skipped silently, and each literal's value is converted with
        // XSD.STRING regardless of the literal's own datatype. The result is a new HashSet, so
        // equal strings collapse and order is lost: a literal and a resource stored under this
        // predicate give a one-element set.
        Collection<Element> literals = getValues(P_CRE_SUB_QUERY);
        Collection<String> values = new HashSet(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    public String getOneSubQuery() {
        // Any element of an unordered HashSet; with several subqueries the one returned does not
        // follow the order in which they were added.
        Collection<String> all = getSubQuery();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    public boolean hasSubQuery() {
        // Can be true while getSubQuery is empty, when every stored value is a non-literal that
        // the getter skips.
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_CRE_SUB_QUERY));
    }

    public boolean isSubQueryValid() {
        // A value passes only if it is a literal, has a datatype, that datatype equals XSD.STRING
        // and getDtMappings().isValid accepts it; an untyped literal fails even if its text would
        // convert. No cardinality step follows, so several valid subqueries still pass.
        Collection<Element> values = getValues(P_CRE_SUB_QUERY);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!(value.asLiteral().hasDatatype()
                    && XSD.STRING.equals(value.asLiteral().getDatatype())
                    && getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            if (!result) {
                // Not Valid
                break;
            }
        }
        return result;
    }

    public Collection<InvalidityReason> getSubQueryInvalidityReasons() {
        // Each failing value gets exactly one LiteralRangeViolation whose type names the first
        // failed check, in the order NOT_A_LITERAL, NO_TYPE, WRONG_TYPE,
        // WRONG_LEXICAL_REPRESENTATION; with no cardinality step, valid values produce nothing.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(P_CRE_SUB_QUERY);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(
                    new LiteralRangeViolation(
                        P_CRE_SUB_QUERY,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                // type stays null when all checks pass, which is how valid literals are skipped
                // below. Example: a literal typed XSD.INT gets WRONG_TYPE and its lexical form is
                // never checked.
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
                        new LiteralRangeViolation(
                            P_CRE_SUB_QUERY,
                            value,
                            XSD.STRING,
                            type));
                }
            }
        }
        return reasons;
    }

// Bean methods for property: resource ---

    public void setResource(Resource pResource) {
        // Single-value setter with no add method, so after this call the argument is the only
        // value written through this class for P_CSQL_RESOURCE.
        removeTriples(P_CSQL_RESOURCE);
        getModel().add(
                newTriple(P_CSQL_RESOURCE, pResource));
    }

    public Resource getResource() {
        // With several stored values only the first in getValues' iteration order is returned;
        // null when the typed collection is empty.
        Collection<Resource> values = getValues(Resource.class, P_CSQL_RESOURCE);
        return values.isEmpty() ? null : values.iterator().next();
    }

    public void removeResource() {
        removeTriples(P_CSQL_RESOURCE);
    }

    /**
     * True for any object under P_CSQL_RESOURCE, even one that getResource would not return as a
     * Resource.
     */
    public boolean hasResource() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_CSQL_RESOURCE));
    }

    public boolean isResourceValid() {
        // Same bean lookup and class check as the other object properties, but resource is not
        // restricted, so there is no cardinality step: two Resource values pass here although
        // getResource exposes only one.
        Collection<Element> values = getValues(P_CSQL_RESOURCE);
        boolean result = true;
        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    result = Resource.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                // Something failed, it's not valid
                result = false;
            }
            if (!result) {
                // Not Valid
                break;
            }
        }
        return result;
    }

    public Collection<InvalidityReason> getResourceInvalidityReasons() {
        // Reports range violations only; with no cardinality check the set is empty whenever every
        // value resolves to a Resource bean, and also when there are no values.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(P_CSQL_RESOURCE);
        boolean result = true;
        for (Element value : values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!Resource.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(
                                new ObjectPropertyRangeViolation(
                                    P_CSQL_RESOURCE,
                                    value,
                                    Resource.class,
                                    types));
                    }
                } else {
                    reasons.add(
                        new ObjectPropertyRangeViolation(
                            P_CSQL_RESOURCE,
                            value,
                            Resource.class,
                            types));
                }
            } catch (Exception ex) {
                // Something failed, it's not valid
                reasons.add(
                    new ObjectPropertyRangeViolation(
                        P_CSQL_RESOURCE,
                        value,
                        Resource.class,
                        types));
            }
        }
        return reasons;
    }

// Bean methods for property: havingFilter ---

    public void setHavingFilter(Expression pHavingFilter) {
        // P_CRE_HAVING_FILTER is a different predicate from P_CSQL_HAVING used by setHaving, so
        // the havingFilter and having accessors read and write separate triples and are validated
        // separately.
        removeTriples(P_CRE_HAVING_FILTER);
        getModel().add(
                newTriple(P_CRE_HAVING_FILTER, pHavingFilter));
    }

    public void setHavingFilter(Collection<Expression> pHavingFilter) {
        // Replacing with a collection of two Expressions stores both, and isHavingFilterValid then
        // returns false because the property is limited to one value.
        removeHavingFilter();
        for (Expression aux : pHavingFilter) {
            addHavingFilter(aux);
        }
    }

    public void addHavingFilter(Expression pHavingFilter) {
        // Appends without clearing; a second call with another Expression already makes the
        // property invalid by cardinality.
        getModel().add(
                newTriple(P_CRE_HAVING_FILTER, pHavingFilter));
    }

    public void removeHavingFilter(Expression pHavingFilter) {
        removeTriple(P_CRE_HAVING_FILTER, pHavingFilter);
    }

    public void removeHavingFilter() {
        removeTriples(P_CRE_HAVING_FILTER);
    }

    public Collection<Expression> getHavingFilter() {
        // Returns every value resolved as Expression; code that needs one filter uses
        // getOneHavingFilter, which picks the first yielded.
        return getValues(Expression.class, P_CRE_HAVING_FILTER);
    }

    public Expression getOneHavingFilter() {
        Collection<Expression> all = getHavingFilter();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    public boolean hasHavingFilter() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_CRE_HAVING_FILTER));
    }

    public boolean isHavingFilterValid() {
        // Expression check first, then the at-most-one rule; an empty property is valid.
        Collection<Element> values = getValues(P_CRE_HAVING_FILTER);
        boolean result = true;
        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    result = Expression.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                // Something failed, it's not valid
                result = false;
            }
            if (!result) {
                // Not Valid
                break;
            }
        }
        if (result) {
            // Check the cardinality
            int aux = values.size();
            // Example: one Expression gives 1 <= 1, true; two give false even if both resolve to
            // Expressions.
            result = aux <= 1;
        }
        return result;
    }

    public Collection<InvalidityReason> getHavingFilterInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        // Reasons are gathered over all values before the count is checked, so range violations
        // and the cardinality reason can appear together.
        Collection<Element> values = getValues(P_CRE_HAVING_FILTER);
        boolean result = true;
        for (Element value : values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!Expression.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(
                                new ObjectPropertyRangeViolation(
                                    P_CRE_HAVING_FILTER,
                                    value,
                                    Expression.class,
                                    types));
                    }
                } else {
                    reasons.add(
                        new ObjectPropertyRangeViolation(
                            P_CRE_HAVING_FILTER,
                            value,
                            Expression.class,
                            types));
                }
            } catch (Exception ex) {
                // Something failed, it's not valid
                reasons.add(
                    new ObjectPropertyRangeViolation(
                        P_CRE_HAVING_FILTER,
                        value,
                        Expression.class,
                        types));
            }
        }
        // Check the cardinality
        int aux = values.size();
        // Example: three values, one of which is not an Expression, produce one
        // ObjectPropertyRangeViolation and InvalidCardinality(P_CRE_HAVING_FILTER, EXACT, 1, 3).
        if (aux > 1) {
            reasons.add(
                new InvalidCardinality(
                    P_CRE_HAVING_FILTER,
                    Cardinality.EXACT,
                    1,
                    aux));
        }
        return reasons;
    }


// Bean methods for property: deployed ---

    public void setDeployed(Boolean pDeployed) {
        // The Boolean is stored as an XSD.BOOLEAN typed literal, the datatype isDeployedValid
        // compares against; any earlier value is cleared first.
        removeTriples(P_CRE_DEPLOYED);
        getModel().add(
                newTriple(P_CRE_DEPLOYED, pDeployed, XSD.BOOLEAN));
    }

    public Boolean getDeployed() {
        // getValue yields one element or null; null is returned as null, otherwise the element is
        // read as a literal and its value converted with XSD.BOOLEAN, whatever datatype the stored
        // literal carries.
        Element aux = getValue(P_CRE_DEPLOYED);
        return aux == null
                ? null
                : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }

    public void removeDeployed() {
        removeTriples(P_CRE_DEPLOYED);
    }

    public boolean hasDeployed() {
        // True as soon as any object is stored under P_CRE_DEPLOYED, typed correctly or not.
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_CRE_DEPLOYED));
    }

    public boolean isDeployedValid() {
        // deployed is not restricted, so only the type of each stored value matters and several
        // booleans still pass.
        Collection<Element> values = getValues(P_CRE_DEPLOYED);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!(value.asLiteral().hasDatatype()
                    && XSD.BOOLEAN.equals(value.asLiteral().getDatatype())
                    && getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            if (!result) {
                // Not Valid
                break;
            }
        }
        return result;
    }

    public Collection<InvalidityReason> getDeployedInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        // Same literal checks as the boolean validator, but every failing value gets its own
        // LiteralRangeViolation with XSD.BOOLEAN as the expected range.
        Collection<Element> values = getValues(P_CRE_DEPLOYED);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(
                    new LiteralRangeViolation(
                        P_CRE_DEPLOYED,
                        value,
                        XSD.BOOLEAN,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                // Example: a literal typed XSD.STRING yields WRONG_TYPE and an untyped literal
                // yields NO_TYPE; only a literal typed XSD.BOOLEAN reaches the
                // getDtMappings().isValid check.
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
                        new LiteralRangeViolation(
                            P_CRE_DEPLOYED,
                            value,
                            XSD.BOOLEAN,
                            type));
                }
            }
        }
        return reasons;
    }

// Bean methods for property: rowsQuery ---

    public void setRowsQuery(Boolean pRowsQuery) {
        // Uses the P_CSQL_ROWS_QUERY predicate and stores an XSD.BOOLEAN literal, as deployed,
        // cacheable and distinct do.
        removeTriples(P_CSQL_ROWS_QUERY);
        getModel().add(
                newTriple(P_CSQL_ROWS_QUERY, pRowsQuery, XSD.BOOLEAN));
    }

    public Boolean getRowsQuery() {
        // Returns a Boolean so absence can be reported as null; callers that unbox it to boolean
        // must handle that case first.
        Element aux = getValue(P_CSQL_ROWS_QUERY);
        return aux == null
                ? null
                : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }

    public void removeRowsQuery() {
        removeTriples(P_CSQL_ROWS_QUERY);
    }

    public boolean hasRowsQuery() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_CSQL_ROWS_QUERY));
    }

    public boolean isRowsQueryValid() {
        // Type checks only, with no count limit: several boolean literals under this predicate
        // still give true.
        Collection<Element> values = getValues(P_CSQL_ROWS_QUERY);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!(value.asLiteral().hasDatatype()
                    && XSD.BOOLEAN.equals(value.asLiteral().getDatatype())
                    && getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            if (!result) {
                // Not Valid
                break;
            }
        }
        return result;
    }

    public Collection<InvalidityReason> getRowsQueryInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        // A non-literal value yields NOT_A_LITERAL without reaching the datatype checks.
        Collection<Element> values = getValues(P_CSQL_ROWS_QUERY);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(
                    new LiteralRangeViolation(
                        P_CSQL_ROWS_QUERY,
                        value,
                        XSD.BOOLEAN,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                // Checks run from coarse to fine, so each value is reported under the first check
                // it fails.
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(
                        new LiteralRangeViolation(
                            P_CSQL_ROWS_QUERY,
                            value,
                            XSD.BOOLEAN,
                            type));
                }
            }
        }
        return reasons;
    }

// Bean methods for property: name ---

    public void setName(String pName) {
        // Although the name reads like a scalar, this property is multi-valued in storage; this
        // overload replaces all stored names with the one given.
        removeTriples(P_COMMONS_NAME);
        getModel().add(
                newTriple(P_COMMONS_NAME, pName, XSD.STRING));
    }

    public void setName(Collection<String> pName) {
        // Clears first, then adds each name; an empty collection leaves the query with no names.
        removeName();
        for (String aux : pName) {
            addName(aux);
        }
    }

    public void addName(String pName) {
        // Appends another XSD.STRING literal; name is not restricted, so many names remain valid.
        getModel().add(
                newTriple(P_COMMONS_NAME, pName, XSD.STRING));
    }

    public void removeName(String pName) {
        // Passes XSD.STRING so the targeted triple matches the typed literal the setters write.
        removeTriple(P_COMMONS_NAME, pName, XSD.STRING);
    }

    public void removeName() {
        removeTriples(P_COMMONS_NAME);
    }

    public Collection<String> getName() {
        // Non-literal values are dropped and each literal is converted with XSD.STRING; the
        // HashSet merges equal strings and does not keep insertion order.
        Collection<Element> literals = getValues(P_COMMONS_NAME);
        Collection<String> values = new HashSet(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    public String getOneName() {
        // With several names the one returned depends on HashSet iteration, not on the order they
        // were added.
        Collection<String> all = getName();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    public boolean hasName() {
        // Can be true while getName is empty, when only non-literal values are stored.
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_COMMONS_NAME));
    }

    public boolean isNameValid() {
        // Several valid names still pass, since name is not in RESTRICTED_PROPERTIES and no
        // cardinality step follows.
        Collection<Element> values = getValues(P_COMMONS_NAME);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!(value.asLiteral().hasDatatype()
                    && XSD.STRING.equals(value.asLiteral().getDatatype())
                    && getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            if (!result) {
                // Not Valid
                break;
            }
        }
        return result;
    }

    public Collection<InvalidityReason> getNameInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(P_COMMONS_NAME);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(
                    new LiteralRangeViolation(
                        P_COMMONS_NAME,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                // type stays null for a valid literal; only a non-null type produces a reason.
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
                        new LiteralRangeViolation(
                            P_COMMONS_NAME,
                            value,
                            XSD.STRING,
                            type));
                }
            }
        }
        return reasons;
    }


// Bean methods for property: orderBy ---

    public void setOrderBy(ListOrderByElements pOrderBy) {
        // Links the query to a ListOrderByElements bean, clearing earlier values first; there is
        // no add method for this property.
        removeTriples(P_CSQL_ORDER_BY);
        getModel().add(
                newTriple(P_CSQL_ORDER_BY, pOrderBy));
    }

    public ListOrderByElements getOrderBy() {
        // Typed lookup as ListOrderByElements; the first value yielded is returned, or null when
        // the collection is empty.
        Collection<ListOrderByElements> values = getValues(ListOrderByElements.class, P_CSQL_ORDER_BY);
        return values.isEmpty() ? null : values.iterator().next();
    }

    public void removeOrderBy() {
        removeTriples(P_CSQL_ORDER_BY);
    }

    public boolean hasOrderBy() {
        // True for any object stored under P_CSQL_ORDER_BY, even one that does not resolve to a
        // ListOrderByElements bean.
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_CSQL_ORDER_BY));
    }

    public boolean isOrderByValid() {
        // Values must resolve in the bean space to ListOrderByElements beans; there is no
        // cardinality step, so extra values do not fail this check.
        Collection<Element> values = getValues(P_CSQL_ORDER_BY);
        boolean result = true;
        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    result = ListOrderByElements.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                // Something failed, it's not valid
                result = false;
            }
            if (!result) {
                // Not Valid
                break;
            }
        }
        return result;
    }

    public Collection<InvalidityReason> getOrderByInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(P_CSQL_ORDER_BY);
        boolean result = true;
        for (Element value : values) {
            // Types are fetched for reporting and sit outside the try, so only the bean lookup and
            // class check are covered by the catch.
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!ListOrderByElements.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(
                                new ObjectPropertyRangeViolation(
                                    P_CSQL_ORDER_BY,
                                    value,
                                    ListOrderByElements.class,
                                    types));
                    }
                } else {
                    reasons.add(
                        new ObjectPropertyRangeViolation(
                            P_CSQL_ORDER_BY,
                            value,
                            ListOrderByElements.class,
                            types));
                }
            } catch (Exception ex) {
                // Something failed, it's not valid
                reasons.add(
                    new ObjectPropertyRangeViolation(
                        P_CSQL_ORDER_BY,
                        value,
                        ListOrderByElements.class,
                        types));
            }
        }
        return reasons;
    }

// Bean methods for property: cacheable ---

    public void setCacheable(Boolean pCacheable) {
        // Stores an XSD.BOOLEAN literal under P_CSQL_CACHEABLE after clearing earlier values.
        removeTriples(P_CSQL_CACHEABLE);
        getModel().add(
                newTriple(P_CSQL_CACHEABLE, pCacheable, XSD.BOOLEAN));
    }

    public Boolean getCacheable() {
        // null means no stored value; otherwise the element is read as a literal and converted
        // with XSD.BOOLEAN.
        Element aux = getValue(P_CSQL_CACHEABLE);
        return aux == null
                ? null
                : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }

    public void removeCacheable() {
        removeTriples(P_CSQL_CACHEABLE);
    }

    public boolean hasCacheable() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_CSQL_CACHEABLE));
    }

    public boolean isCacheableValid() {
        // No count limit: only the literal, datatype and lexical checks apply to each value.
        Collection<Element> values = getValues(P_CSQL_CACHEABLE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!(value.asLiteral().hasDatatype()
                    && XSD.BOOLEAN.equals(value.asLiteral().getDatatype())
                    && getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            if (!result) {
                // Not Valid
                break;
            }
        }
        return result;
    }

    public Collection<InvalidityReason> getCacheableInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(P_CSQL_CACHEABLE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(
                    new LiteralRangeViolation(
                        P_CSQL_CACHEABLE,
                        value,
                        XSD.BOOLEAN,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                // Example: an untyped literal gives NO_TYPE, a literal typed XSD.INT gives
                // WRONG_TYPE.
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
                        new LiteralRangeViolation(
                            P_CSQL_CACHEABLE,
                            value,
                            XSD.BOOLEAN,
                            type));
                }
            }
        }
        return reasons;
    }

// Bean methods for property: legacyID ---

    public void setLegacyID(String pLegacyID) {
        // Writes one XSD.STRING literal after clearing; legacyID is restricted, so this is the
        // setter that keeps it valid by cardinality.
        removeTriples(P_CRE_LEGACY_ID);
        getModel().add(
                newTriple(P_CRE_LEGACY_ID, pLegacyID, XSD.STRING));
    }

    public void setLegacyID(Collection<String> pLegacyID) {
        // Unlike name, legacyID is restricted: setLegacyID with two strings stores both, and
        // isLegacyIDValid then returns false.
        removeLegacyID();
        for (String aux : pLegacyID) {
            addLegacyID(aux);
        }
    }

    public void addLegacyID(String pLegacyID) {
        // Appends without clearing, so a second distinct ID raises the count to 2 and makes the
        // property invalid.
        getModel().add(
                newTriple(P_CRE_LEGACY_ID, pLegacyID, XSD.STRING));
    }

    public void removeLegacyID(String pLegacyID) {
        // Passes XSD.STRING so the targeted triple matches the typed literal written by the
        // setters.
        removeTriple(P_CRE_LEGACY_ID, pLegacyID, XSD.STRING);
    }

    public void removeLegacyID() {
        removeTriples(P_CRE_LEGACY_ID);
    }

    public Collection<String> getLegacyID() {
        Collection<Element> literals = getValues(P_CRE_LEGACY_ID);
        // Non-literals are skipped and equal strings collapse in the HashSet, so the returned size
        // can be smaller than the stored count used by the validators.
        Collection<String> values = new HashSet(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    public String getOneLegacyID() {
        // For a valid property there is at most one value, so the choice of element only matters
        // when validation already fails.
        Collection<String> all = getLegacyID();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    public boolean hasLegacyID() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_CRE_LEGACY_ID));
    }

    public boolean isLegacyIDValid() {
        // Literal checks first, then the at-most-one rule, which only runs when every value
        // passed.
        Collection<Element> values = getValues(P_CRE_LEGACY_ID);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!(value.asLiteral().hasDatatype()
                    && XSD.STRING.equals(value.asLiteral().getDatatype())
                    && getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            if (!result) {
                // Not Valid
                break;
            }
        }
        if (result) {
            // Check the cardinality
            int aux = values.size();
            // Example: one well-typed ID gives true; two well-typed IDs give 2 <= 1, false.
            result = aux <= 1;
        }
        return result;
    }

    public Collection<InvalidityReason> getLegacyIDInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        // Collects a literal violation per bad value and then the cardinality reason, so both
        // kinds can be returned together.
        Collection<Element> values = getValues(P_CRE_LEGACY_ID);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(
                    new LiteralRangeViolation(
                        P_CRE_LEGACY_ID,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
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
                        new LiteralRangeViolation(
                            P_CRE_LEGACY_ID,
                            value,
                            XSD.STRING,
                            type));
                }
            }
        }
        // Check the cardinality
        int aux = values.size();
        // Example: two string IDs, one untyped, produce LiteralRangeViolation with NO_TYPE and
        // InvalidCardinality(P_CRE_LEGACY_ID, EXACT, 1, 2).
        if (aux > 1) {
            reasons.add(
                new InvalidCardinality(
                    P_CRE_LEGACY_ID,
                    Cardinality.EXACT,
                    1,
                    aux));
        }
        return reasons;
    }

// Bean methods for property: whereFilter ---

    public void setWhereFilter(Expression pWhereFilter) {
        // P_CRE_WHERE_FILTER is separate from P_CSQL_FILTER used by setFilter, so whereFilter and
        // filter are stored and validated independently.
        removeTriples(P_CRE_WHERE_FILTER);
        getModel().add(
                newTriple(P_CRE_WHERE_FILTER, pWhereFilter));
    }

    public void setWhereFilter(Collection<Expression> pWhereFilter) {
        // Two Expressions passed here are both stored, and the property then fails
        // isWhereFilterValid by cardinality.
        removeWhereFilter();
        for (Expression aux : pWhereFilter) {
            addWhereFilter(aux);
        }
    }

    public void addWhereFilter(Expression pWhereFilter) {
        // Appends without clearing; a second value makes the property invalid.
        getModel().add(
                newTriple(P_CRE_WHERE_FILTER, pWhereFilter));
    }

    public void removeWhereFilter(Expression pWhereFilter) {
        removeTriple(P_CRE_WHERE_FILTER, pWhereFilter);
    }

    public void removeWhereFilter() {
        removeTriples(P_CRE_WHERE_FILTER);
    }

    public Collection<Expression> getWhereFilter() {
        // All values resolved as Expression; getOneWhereFilter picks the first yielded.
        return getValues(Expression.class, P_CRE_WHERE_FILTER);
    }

    public Expression getOneWhereFilter() {
        Collection<Expression> all = getWhereFilter();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    public boolean hasWhereFilter() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_CRE_WHERE_FILTER));
    }

    public boolean isWhereFilterValid() {
        // Expression check on each value, then the at-most-one rule; an empty property is valid.
        Collection<Element> values = getValues(P_CRE_WHERE_FILTER);
        boolean result = true;
        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    result = Expression.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                // Something failed, it's not valid
                result = false;
            }
            if (!result) {
                // Not Valid
                break;
            }
        }
        if (result) {
            // Check the cardinality
            int aux = values.size();
            // Example: one Expression gives true, two give false.
            result = aux <= 1;
        }
        return result;
    }

    public Collection<InvalidityReason> getWhereFilterInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(P_CRE_WHERE_FILTER);
        boolean result = true;
        for (Element value : values) {
            // Types are attached to violations for reporting; this call is outside the try, so an
            // exception here is not converted into a violation.
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!Expression.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(
                                new ObjectPropertyRangeViolation(
                                    P_CRE_WHERE_FILTER,
                                    value,
                                    Expression.class,
                                    types));
                    }
                } else {
                    reasons.add(
                        new ObjectPropertyRangeViolation(
                            P_CRE_WHERE_FILTER,
                            value,
                            Expression.class,
                            types));
                }
            } catch (Exception ex) {
                // Something failed, it's not valid
                reasons.add(
                    new ObjectPropertyRangeViolation(
                        P_CRE_WHERE_FILTER,
                        value,
                        Expression.class,
                        types));
            }
        }
        // Check the cardinality
        int aux = values.size();
        // Example: two Expressions give no range violation but
        // InvalidCardinality(P_CRE_WHERE_FILTER, EXACT, 1, 2).
        if (aux > 1) {
            reasons.add(
                new InvalidCardinality(
                    P_CRE_WHERE_FILTER,
                    Cardinality.EXACT,
                    1,
                    aux));
        }
        return reasons;
    }

// Bean methods for property: storedProcedure ---

    public void setStoredProcedure(String pStoredProcedure) {
        // Clears, then stores one XSD.STRING literal; storedProcedure is restricted, so a single
        // value is what validation expects.
        removeTriples(P_CSQL_STORED_PROCEDURE);
        getModel().add(
                newTriple(P_CSQL_STORED_PROCEDURE, pStoredProcedure, XSD.STRING));
    }

    public void setStoredProcedure(Collection<String> pStoredProcedure) {
        // Passing two strings stores both and makes isStoredProcedureValid false.
        removeStoredProcedure();
        for (String aux : pStoredProcedure) {
            addStoredProcedure(aux);
        }
    }

    public void addStoredProcedure(String pStoredProcedure) {
        // Appends without clearing; a second value makes the property invalid by cardinality.
        getModel().add(
                newTriple(P_CSQL_STORED_PROCEDURE, pStoredProcedure, XSD.STRING));
    }

    public void removeStoredProcedure(String pStoredProcedure) {
        // Passes XSD.STRING so the targeted triple matches the typed literal the setters write.
        removeTriple(P_CSQL_STORED_PROCEDURE, pStoredProcedure, XSD.STRING);
    }

    public void removeStoredProcedure() {
        removeTriples(P_CSQL_STORED_PROCEDURE);
    }

    public Collection<String> getStoredProcedure() {
        Collection<Element> literals = getValues(P_CSQL_STORED_PROCEDURE);
        // Non-literals are skipped and equal strings collapse, so this set can be smaller than the
        // count the validators see.
        Collection<String> values = new HashSet(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    public String getOneStoredProcedure() {
        // For a valid property there is at most one value; with several, the returned one follows
        // HashSet iteration.
        Collection<String> all = getStoredProcedure();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    public boolean hasStoredProcedure() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_CSQL_STORED_PROCEDURE));
    }

    public boolean isStoredProcedureValid() {
        // Literal checks first, cardinality only afterwards when all values passed.
        Collection<Element> values = getValues(P_CSQL_STORED_PROCEDURE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!(value.asLiteral().hasDatatype()
                    && XSD.STRING.equals(value.asLiteral().getDatatype())
                    && getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            if (!result) {
                // Not Valid
                break;
            }
        }
        if (result) {
            // Check the cardinality
            int aux = values.size();
            // Example: one well-typed name gives true, two give 2 <= 1, false.
            result = aux <= 1;
        }
        return result;
    }

    public Collection<InvalidityReason> getStoredProcedureInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        // Every bad value gets its own literal violation; the count is then checked on all values,
        // good or bad.
        Collection<Element> values = getValues(P_CSQL_STORED_PROCEDURE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(
                    new LiteralRangeViolation(
                        P_CSQL_STORED_PROCEDURE,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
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
                        new LiteralRangeViolation(
                            P_CSQL_STORED_PROCEDURE,
                            value,
                            XSD.STRING,
                            type));
                }
            }
        }
        // Check the cardinality
        int aux = values.size();
        // Example: three XSD.STRING literals produce InvalidCardinality(P_CSQL_STORED_PROCEDURE,
        // EXACT, 1, 3) and no literal violation.
        if (aux > 1) {
            reasons.add(
                new InvalidCardinality(
                    P_CSQL_STORED_PROCEDURE,
                    Cardinality.EXACT,
                    1,
                    aux));
        }
        return reasons;
    }


// Bean methods for property: wsConfiguration ---

    public void setWsConfiguration(WSConfiguration pWsConfiguration) {
        // Links the query to one WSConfiguration bean after clearing earlier values; there is no
        // add method for this property.
        removeTriples(P_CSQL_WS_CONFIGURATION);
        getModel().add(
                newTriple(P_CSQL_WS_CONFIGURATION, pWsConfiguration));
    }

    public WSConfiguration getWsConfiguration() {
        // Typed lookup as WSConfiguration; first value yielded, or null when the collection is
        // empty.
        Collection<WSConfiguration> values = getValues(WSConfiguration.class, P_CSQL_WS_CONFIGURATION);
        return values.isEmpty() ? null : values.iterator().next();
    }

    public void removeWsConfiguration() {
        removeTriples(P_CSQL_WS_CONFIGURATION);
    }

    public boolean hasWsConfiguration() {
        // True for any object stored under P_CSQL_WS_CONFIGURATION, resolvable or not.
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_CSQL_WS_CONFIGURATION));
    }

    public boolean isWsConfigurationValid() {
        // Each value must resolve to a WSConfiguration bean; no cardinality step follows.
        Collection<Element> values = getValues(P_CSQL_WS_CONFIGURATION);
        boolean result = true;
        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    result = WSConfiguration.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                // Something failed, it's not valid
                result = false;
            }
            if (!result) {
                // Not Valid
                break;
            }
        }
        return result;
    }

    public Collection<InvalidityReason> getWsConfigurationInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(P_CSQL_WS_CONFIGURATION);
        boolean result = true;
        for (Element value : values) {
            // Types are gathered for the violation report before the lookup; only the lookup and
            // class check are inside the try.
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!WSConfiguration.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(
                                new ObjectPropertyRangeViolation(
                                    P_CSQL_WS_CONFIGURATION,
                                    value,
                                    WSConfiguration.class,
                                    types));
                    }
                } else {
                    reasons.add(
                        new ObjectPropertyRangeViolation(
                            P_CSQL_WS_CONFIGURATION,
                            value,
                            WSConfiguration.class,
                            types));
                }
            } catch (Exception ex) {
                // Something failed, it's not valid
                reasons.add(
                    new ObjectPropertyRangeViolation(
                        P_CSQL_WS_CONFIGURATION,
                        value,
                        WSConfiguration.class,
                        types));
            }
        }
        return reasons;
    }


// Bean methods for property: filter ---

    public void setFilter(Expression pFilter) {
        // P_CSQL_FILTER is separate from P_CRE_WHERE_FILTER and P_CRE_HAVING_FILTER, so each
        // filter-style property has its own triples and its own one-value limit.
        removeTriples(P_CSQL_FILTER);
        getModel().add(
                newTriple(P_CSQL_FILTER, pFilter));
    }

    public void setFilter(Collection<Expression> pFilter) {
        // Passing two Expressions stores both and then fails isFilterValid by cardinality.
        removeFilter();
        for (Expression aux : pFilter) {
            addFilter(aux);
        }
    }

    public void addFilter(Expression pFilter) {
        // Appends without clearing; a second value makes the property invalid.
        getModel().add(
                newTriple(P_CSQL_FILTER, pFilter));
    }

    public void removeFilter(Expression pFilter) {
        removeTriple(P_CSQL_FILTER, pFilter);
    }

    public void removeFilter() {
        removeTriples(P_CSQL_FILTER);
    }

    public Collection<Expression> getFilter() {
        // All values resolved as Expression; getOneFilter picks the first yielded.
        return getValues(Expression.class, P_CSQL_FILTER);
    }

    public Expression getOneFilter() {
        Collection<Expression> all = getFilter();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    public boolean hasFilter() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_CSQL_FILTER));
    }

    public boolean isFilterValid() {
        // Expression check on each value, then the at-most-one rule.
        Collection<Element> values = getValues(P_CSQL_FILTER);
        boolean result = true;
        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    result = Expression.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                // Something failed, it's not valid
                result = false;
            }
            if (!result) {
                // Not Valid
                break;
            }
        }
        if (result) {
            // Check the cardinality
            int aux = values.size();
            // Example: one Expression gives true, two give false.
            result = aux <= 1;
        }
        return result;
    }

    public Collection<InvalidityReason> getFilterInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(P_CSQL_FILTER);
        boolean result = true;
        for (Element value : values) {
            // Types are attached to violations for reporting and are fetched outside the try.
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!Expression.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(
                                new ObjectPropertyRangeViolation(
                                    P_CSQL_FILTER,
                                    value,
                                    Expression.class,
                                    types));
                    }
                } else {
                    reasons.add(
                        new ObjectPropertyRangeViolation(
                            P_CSQL_FILTER,
                            value,
                            Expression.class,
                            types));
                }
            } catch (Exception ex) {
                // Something failed, it's not valid
                reasons.add(
                    new ObjectPropertyRangeViolation(
                        P_CSQL_FILTER,
                        value,
                        Expression.class,
                        types));
            }
        }
        // Check the cardinality
        int aux = values.size();
        // Example: one non-Expression value and one Expression give one range violation and
        // InvalidCardinality(P_CSQL_FILTER, EXACT, 1, 2).
        if (aux > 1) {
            reasons.add(
                new InvalidCardinality(
                    P_CSQL_FILTER,
                    Cardinality.EXACT,
                    1,
                    aux));
        }
        return reasons;
    }


// Bean methods for property: groupBy ---

    public void setGroupBy(ListGroupByElements pGroupBy) {
        // Links one ListGroupByElements bean after clearing; there is no add method for this
        // property.
        removeTriples(P_CSQL_GROUP_BY);
        getModel().add(
                newTriple(P_CSQL_GROUP_BY, pGroupBy));
    }

    public ListGroupByElements getGroupBy() {
        // Typed lookup as ListGroupByElements; first value yielded, or null when the collection is
        // empty.
        Collection<ListGroupByElements> values = getValues(ListGroupByElements.class, P_CSQL_GROUP_BY);
        return values.isEmpty() ? null : values.iterator().next();
    }

    public void removeGroupBy() {
        removeTriples(P_CSQL_GROUP_BY);
    }

    public boolean hasGroupBy() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_CSQL_GROUP_BY));
    }

    public boolean isGroupByValid() {
        // Values must resolve to ListGroupByElements beans; no cardinality step, so extra values
        // do not fail here.
        Collection<Element> values = getValues(P_CSQL_GROUP_BY);
        boolean result = true;
        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    result = ListGroupByElements.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                // Something failed, it's not valid
                result = false;
            }
            if (!result) {
                // Not Valid
                break;
            }
        }
        return result;
    }

    public Collection<InvalidityReason> getGroupByInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(P_CSQL_GROUP_BY);
        boolean result = true;
        for (Element value : values) {
            // Types are fetched for reporting outside the try, so only lookup failures are
            // converted into violations.
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!ListGroupByElements.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(
                                new ObjectPropertyRangeViolation(
                                    P_CSQL_GROUP_BY,
                                    value,
                                    ListGroupByElements.class,
                                    types));
                    }
                } else {
                    reasons.add(
                        new ObjectPropertyRangeViolation(
                            P_CSQL_GROUP_BY,
                            value,
                            ListGroupByElements.class,
                            types));
                }
            } catch (Exception ex) {
                // Something failed, it's not valid
                reasons.add(
                    new ObjectPropertyRangeViolation(
                        P_CSQL_GROUP_BY,
                        value,
                        ListGroupByElements.class,
                        types));
            }
        }
        return reasons;
    }

// Bean methods for property: distinct ---

    public void setDistinct(Boolean pDistinct) {
        // Stores an XSD.BOOLEAN literal under P_CSQL_DISTINCT after clearing earlier values.
        removeTriples(P_CSQL_DISTINCT);
        getModel().add(
                newTriple(P_CSQL_DISTINCT, pDistinct, XSD.BOOLEAN));
    }

    public Boolean getDistinct() {
        // null means no stored value; otherwise the element is read as a literal and converted
        // with XSD.BOOLEAN.
        Element aux = getValue(P_CSQL_DISTINCT);
        return aux == null
                ? null
                : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }

    public void removeDistinct() {
        removeTriples(P_CSQL_DISTINCT);
    }

    public boolean hasDistinct() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_CSQL_DISTINCT));
    }

    public boolean isDistinctValid() {
        // No count limit: only the literal, datatype and lexical checks apply.
        Collection<Element> values = getValues(P_CSQL_DISTINCT);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!(value.asLiteral().hasDatatype()
                    && XSD.BOOLEAN.equals(value.asLiteral().getDatatype())
                    && getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            if (!result) {
                // Not Valid
                break;
            }
        }
        return result;
    }

    public Collection<InvalidityReason> getDistinctInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(P_CSQL_DISTINCT);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(
                    new LiteralRangeViolation(
                        P_CSQL_DISTINCT,
                        value,
                        XSD.BOOLEAN,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                // Example: a literal typed XSD.STRING gives WRONG_TYPE; one typed XSD.BOOLEAN that
                // getDtMappings().isValid rejects gives WRONG_LEXICAL_REPRESENTATION.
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
                        new LiteralRangeViolation(
                            P_CSQL_DISTINCT,
                            value,
                            XSD.BOOLEAN,
                            type));
                }
            }
        }
        return reasons;
    }

// Bean methods for property: databaseType ---

    public void setDatabaseType(String pDatabaseType) {
        // Stores one XSD.STRING literal after clearing; databaseType has no add method and no
        // collection getter.
        removeTriples(P_CRE_DATABASE_TYPE);
        getModel().add(
                newTriple(P_CRE_DATABASE_TYPE, pDatabaseType, XSD.STRING));
    }

    public String getDatabaseType() {
        // null means no stored value; otherwise the element is read as a literal and converted
        // with XSD.STRING.
        Element aux = getValue(P_CRE_DATABASE_TYPE);
        return aux == null
                ? null
                : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }

    public void removeDatabaseType() {
        removeTriples(P_CRE_DATABASE_TYPE);
    }

    public boolean hasDatabaseType() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_CRE_DATABASE_TYPE));
    }

    public boolean isDatabaseTypeValid() {
        // Literal checks only; databaseType is not restricted, so several well-typed values still
        // pass.
        Collection<Element> values = getValues(P_CRE_DATABASE_TYPE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!(value.asLiteral().hasDatatype()
                    && XSD.STRING.equals(value.asLiteral().getDatatype())
                    && getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            if (!result) {
                // Not Valid
                break;
            }
        }
        return result;
    }

    public Collection<InvalidityReason> getDatabaseTypeInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(P_CRE_DATABASE_TYPE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(
                    new LiteralRangeViolation(
                        P_CRE_DATABASE_TYPE,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                // The first failed check decides the violation type for each value.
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
                        new LiteralRangeViolation(
                            P_CRE_DATABASE_TYPE,
                            value,
                            XSD.STRING,
                            type));
                }
            }
        }
        return reasons;
    }

// Bean methods for property: having ---

    public void setHaving(Expression pHaving) {
        // P_CSQL_HAVING is a different predicate from P_CRE_HAVING_FILTER, so having and
        // havingFilter can hold different Expressions at the same time.
        removeTriples(P_CSQL_HAVING);
        getModel().add(
                newTriple(P_CSQL_HAVING, pHaving));
    }

    public void setHaving(Collection<Expression> pHaving) {
        // Passing two Expressions stores both and then fails isHavingValid by cardinality.
        removeHaving();
        for (Expression aux : pHaving) {
            addHaving(aux);
        }
    }

    public void addHaving(Expression pHaving) {
        // Appends without clearing; a second value makes the property invalid.
        getModel().add(
                newTriple(P_CSQL_HAVING, pHaving));
    }

    public void removeHaving(Expression pHaving) {
        removeTriple(P_CSQL_HAVING, pHaving);
    }

    public void removeHaving() {
        removeTriples(P_CSQL_HAVING);
    }

    public Collection<Expression> getHaving() {
        // All values resolved as Expression; getOneHaving picks the first yielded.
        return getValues(Expression.class, P_CSQL_HAVING);
    }

    public Expression getOneHaving() {
        Collection<Expression> all = getHaving();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    public boolean hasHaving() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_CSQL_HAVING));
    }

    public boolean isHavingValid() {
        // Expression check on each value, then the at-most-one rule; an empty property is valid.
        Collection<Element> values = getValues(P_CSQL_HAVING);
        boolean result = true;
        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    result = Expression.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                // Something failed, it's not valid
                result = false;
            }
            if (!result) {
                // Not Valid
                break;
            }
        }
        if (result) {
            // Check the cardinality
            int aux = values.size();
            // Example: one Expression gives true, two give false.
            result = aux <= 1;
        }
        return result;
    }

    public Collection<InvalidityReason> getHavingInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(P_CSQL_HAVING);
        boolean result = true;
        for (Element value : values) {
            // Types are fetched for the violation report outside the try.
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!Expression.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(
                                new ObjectPropertyRangeViolation(
                                    P_CSQL_HAVING,
                                    value,
                                    Expression.class,
                                    types));
                    }
                } else {
                    reasons.add(
                        new ObjectPropertyRangeViolation(
                            P_CSQL_HAVING,
                            value,
                            Expression.class,
                            types));
                }
            } catch (Exception ex) {
                // Something failed, it's not valid
                reasons.add(
                    new ObjectPropertyRangeViolation(
                        P_CSQL_HAVING,
                        value,
                        Expression.class,
                        types));
            }
        }
        // Check the cardinality
        int aux = values.size();
        // Example: two Expressions give InvalidCardinality(P_CSQL_HAVING, EXACT, 1, 2) and no
        // range violation.
        if (aux > 1) {
            reasons.add(
                new InvalidCardinality(
                    P_CSQL_HAVING,
                    Cardinality.EXACT,
                    1,
                    aux));
        }
        return reasons;
    }


// Bean methods for property: namespace ---

    public void setNamespace(String pNamespace) {
        // Stores one XSD.STRING literal under P_CRE_NAMESPACE after clearing earlier values.
        removeTriples(P_CRE_NAMESPACE);
        getModel().add(
                newTriple(P_CRE_NAMESPACE, pNamespace, XSD.STRING));
    }

    public String getNamespace() {
        // null means no stored value; otherwise the element is read as a literal and converted
        // with XSD.STRING.
        Element aux = getValue(P_CRE_NAMESPACE);
        return aux == null
                ? null
                : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }

    public void removeNamespace() {
        removeTriples(P_CRE_NAMESPACE);
    }

    public boolean hasNamespace() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_CRE_NAMESPACE));
    }

    public boolean isNamespaceValid() {
        // Literal checks only, with no count limit.
        Collection<Element> values = getValues(P_CRE_NAMESPACE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!(value.asLiteral().hasDatatype()
                    && XSD.STRING.equals(value.asLiteral().getDatatype())
                    && getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            if (!result) {
                // Not Valid
                break;
            }
        }
        return result;
    }

    public Collection<InvalidityReason> getNamespaceInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(P_CRE_NAMESPACE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(
                    new LiteralRangeViolation(
                        P_CRE_NAMESPACE,
                        value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                // Example: an untyped literal gives NO_TYPE; a literal typed XSD.BOOLEAN gives
                // WRONG_TYPE.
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
                        new LiteralRangeViolation(
                            P_CRE_NAMESPACE,
                            value,
                            XSD.STRING,
                            type));
                }
            }
        }
        return reasons;
    }

// Bean methods for property: maxItems ---

    public void setMaxItems(Integer pMaxItems) {
        // Writes the Integer as a literal typed XSD.INT, the exact datatype isMaxItemsValid
        // requires; earlier values are cleared first.
        removeTriples(P_CSQL_MAX_ITEMS);
        getModel().add(
                newTriple(P_CSQL_MAX_ITEMS, pMaxItems, XSD.INT));
    }

    public void setMaxItems(Collection<Integer> pMaxItems) {
        // Passing two integers, say 10 and 20, stores both and makes isMaxItemsValid false because
        // maxItems is restricted.
        removeMaxItems();
        for (Integer aux : pMaxItems) {
            addMaxItems(aux);
        }
    }

    public void addMaxItems(Integer pMaxItems) {
        // Appends without clearing; a second value raises the count to 2 and fails the cardinality
        // rule.
        getModel().add(
                newTriple(P_CSQL_MAX_ITEMS, pMaxItems, XSD.INT));
    }

    public void removeMaxItems(Integer pMaxItems) {
        // Passes XSD.INT so the targeted triple matches the typed literal the setters write.
        removeTriple(P_CSQL_MAX_ITEMS, pMaxItems, XSD.INT);
    }

    public void removeMaxItems() {
        removeTriples(P_CSQL_MAX_ITEMS);
    }

    public Collection<Integer> getMaxItems() {
        Collection<Element> literals = getValues(P_CSQL_MAX_ITEMS);
        // Non-literals are skipped, and each literal is converted with XSD.INT and cast to
        // Integer; the HashSet merges equal numbers.
        Collection<Integer> values = new HashSet(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((Integer) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.INT));
            }
        }
        return values;
    }

    public Integer getOneMaxItems() {
        // For a valid property there is at most one value, so this returns the single limit or
        // null when none is stored.
        Collection<Integer> all = getMaxItems();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    public boolean hasMaxItems() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_CSQL_MAX_ITEMS));
    }

    public boolean isMaxItemsValid() {
        // The datatype must equal XSD.INT itself; a literal typed with any other datatype fails
        // even if its text is a whole number.
        Collection<Element> values = getValues(P_CSQL_MAX_ITEMS);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!(value.asLiteral().hasDatatype()
                    && XSD.INT.equals(value.asLiteral().getDatatype())
                    && getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            if (!result) {
                // Not Valid
                break;
            }
        }
        if (result) {
            // Check the cardinality
            int aux = values.size();
            // Example: one well-typed value gives true; values 10 and 20 give 2 <= 1, false.
            result = aux <= 1;
        }
        return result;
    }

    public Collection<InvalidityReason> getMaxItemsInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        // Literal violations for each bad value come first, then the count check over all stored
        // values.
        Collection<Element> values = getValues(P_CSQL_MAX_ITEMS);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(
                    new LiteralRangeViolation(
                        P_CSQL_MAX_ITEMS,
                        value,
                        XSD.INT,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.INT.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(
                        new LiteralRangeViolation(
                            P_CSQL_MAX_ITEMS,
                            value,
                            XSD.INT,
                            type));
                }
            }
        }
        // Check the cardinality
        int aux = values.size();
        // Example: three XSD.INT literals give InvalidCardinality(P_CSQL_MAX_ITEMS, EXACT, 1, 3);
        // a zero count gives no reason.
        if (aux > 1) {
            reasons.add(
                new InvalidCardinality(
                    P_CSQL_MAX_ITEMS,
                    Cardinality.EXACT,
                    1,
                    aux));
        }
        return reasons;
    }


// Default constraint methods ---------------------------------------------

    private static Collection<URIRef> RESTRICTED_PROPERTIES = Arrays.asList(new URIRef[]{
        P_CRE_SIMPLE_VALUE_PROPERTY, P_CRE_LEGACY_ID, P_CRE_WHERE_FILTER, P_CSQL_STORED_PROCEDURE, P_CRE_HAVING_FILTER, P_CSQL_FILTER, P_CSQL_HAVING, P_CSQL_MAX_ITEMS      });

    /**
     * Returns the shared list of the eight properties whose validators enforce at most one value.
     * The cardinality checks are written into each isXValid and getXInvalidityReasons method
     * rather than read from this list, so the two must be kept in step by hand.
     */
    protected Collection<URIRef> getRestrictedProperties() {
        return RESTRICTED_PROPERTIES;
    }

// Validation methods ---

    public boolean isValid() {
        // && short-circuits, so evaluation stops at the first invalid property in this order and
        // later properties are not examined at all. A new property needs its check added here and
        // its reasons added in getValidity.
        return             isSimpleValuePropertyValid () &&
            isSubQueryValid () &&
            isResourceValid () &&
            isHavingFilterValid () &&
            isDeployedValid () &&
            isRowsQueryValid () &&
            isNameValid () &&
            isOrderByValid () &&
            isCacheableValid () &&
            isLegacyIDValid () &&
            isWhereFilterValid () &&
            isStoredProcedureValid () &&
            isWsConfigurationValid () &&
            isFilterValid () &&
            isGroupByValid () &&
            isDistinctValid () &&
            isDatabaseTypeValid () &&
            isHavingValid () &&
            isNamespaceValid () &&
            isMaxItemsValid ();
    }

    public Validity getValidity() {
        // Unlike isValid, every property's collector runs and all reasons are merged into one
        // Validity, so a query with a bad subQuery and two maxItems values reports both problems.
        Validity validity = new Validity();
        for (InvalidityReason reason : getSimpleValuePropertyInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getSubQueryInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getResourceInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getHavingFilterInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getDeployedInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getRowsQueryInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getNameInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getOrderByInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getCacheableInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getLegacyIDInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getWhereFilterInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getStoredProcedureInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getWsConfigurationInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getFilterInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getGroupByInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getDistinctInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getDatabaseTypeInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getHavingInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getNamespaceInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        // maxItems is collected last, in the same order isValid uses, so reasons are added
        // property by property in that sequence.
        for (InvalidityReason reason : getMaxItemsInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        return validity;
    }

}
