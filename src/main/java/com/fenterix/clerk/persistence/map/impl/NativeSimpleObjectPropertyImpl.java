/*
 * Exposes one RDF node as a typed bean, keeping every property as triples in a shared model with
 * the bean's identity as subject and a fixed predicate per property. Single-valued setters delete
 * the predicate's existing triples and then add one new triple. Multi-valued properties (the four
 * JPA accessor names, the JPA field and the name) also support adding and removing individual
 * values. Getters read the triples back and convert literals to Java with the datatype mappings,
 * or resolve object values to beans through the bean space. Each property has a boolean validity
 * check and a reason collector; isValid chains the checks and getValidity gathers the reasons from
 * all sixteen properties.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractNativeSimpleObjectProperty;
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

/**
 * Holds no state of its own: every accessor goes through the inherited model, identity, bean space
 * and datatype mappings, so two instances bound to the same identity see each other's writes
 * immediately.
 */
public class NativeSimpleObjectPropertyImpl extends AbstractNativeSimpleObjectProperty {

    /**
     * Ten type URIs returned by getAssociatedTypes. Being static and wrapped unmodifiable, the one
     * set is shared by every instance, and callers that try to add or remove entries get an
     * UnsupportedOperationException instead of altering it for all beans.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(
        new HashSet<>(Arrays.asList(R2bHelper.C_PM_NATIVE_SIMPLE_OBJECT_PROPERTY,
                                    R2bHelper.C_PM_OBJECT_PROPERTY,
                                    R2bHelper.C_PM_HAS_VISIBILITY,
                                    R2bHelper.C_PM_PROPERTY,
                                    R2bHelper.C_PM_HAS_UNIQUE,
                                    R2bHelper.C_PM_HAS_NAMESPACE,
                                    R2bHelper.C_PM_NATIVE_PROPERTY,
                                    R2bHelper.C_PM_SIMPLE_PROPERTY,
                                    R2bHelper.C_PM_MODEL_ELEMENT,
                                    R2bHelper.C_COMMONS_HAS_NAME)));

    /**
     * The single type reported by getOneAssociatedType; it is also one of the ten entries in
     * ASSOCIATED_TYPES, so the two methods agree.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_NATIVE_SIMPLE_OBJECT_PROPERTY;

    /**
     * Binds the bean to an existing node given as pIdentity; no triples are written here, so
     * whatever the model already holds for that node becomes this bean's state.
     */
    public NativeSimpleObjectPropertyImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * Leaves the choice of identity to the superclass constructor; the property methods below then
     * read and write triples under whatever identity that yields.
     */
    public NativeSimpleObjectPropertyImpl(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

    /**
     * Returns the shared static set itself, not a copy, so every call and every instance get the
     * same object.
     */
    public Set<URIRef> getAssociatedTypes() {
        return ASSOCIATED_TYPES;
    }

    public URIRef getOneAssociatedType() {
        return ONE_ASSOCIATED_TYPE;
    }

    @Override
    public void setRuntimeUriRef(String pRuntimeUriRef) {
        // Deleting before adding keeps at most one runtime URI triple from this setter; without
        // it, a second call would leave two values and getRuntimeUriRef would return only one of
        // them.
        removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
        // Stored as a literal typed XSD.STRING, which is exactly what isRuntimeUriRefValid later
        // requires, so a value written here passes the type check.
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_RUNTIME_URI_REF, pRuntimeUriRef, XSD.STRING) });
    }

    @Override
    public String getRuntimeUriRef() {
        // getValue gives null when no triple exists, which is turned into a null return; a present
        // value is read with asLiteral without the isLiteral check used by getJpaSetter, so this
        // getter expects the stored value to be a literal.
        Element aux = getValue(R2bHelper.P_PM_RUNTIME_URI_REF);
        return (aux == null) ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }

    @Override
    public void removeRuntimeUriRef() {
        removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
    }

    @Override
    public boolean hasRuntimeUriRef() {
        // True as soon as any triple exists with this bean as subject and this predicate, whatever
        // its object; it says nothing about validity, so a bean can have the property and still
        // fail isRuntimeUriRefValid.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_RUNTIME_URI_REF));
    }

    @Override
    public boolean isRuntimeUriRefValid() {
        // With no values the loop never runs and the method returns true, so an absent property
        // counts as valid; the loop stops at the first bad value.
        Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
        boolean result = true;
        for (Element value : values) {
            // A resource or other non-literal value fails at once; the literal checks below only
            // run on literals.
            if (!value.isLiteral()) {
                // The || chain is ordered so getDatatype is compared only when a datatype exists
                // and the lexical check runs only when the datatype is XSD.STRING; for example a
                // literal typed as a boolean fails on the second test and is never passed to
                // isValid.
                result = false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getRuntimeUriRefInvalidityReasons() {
        // Applies the same three tests as isRuntimeUriRefValid but does not stop early, so a
        // property with two bad values reports both; the HashSet merges reasons that are equal by
        // their own equals, and an empty result means the property is valid or absent.
        Collection<InvalidityReason> reasons = new HashSet<>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                // The else-if chain records only the first failing test for each literal, so one
                // value yields at most one reason: an untyped literal reports NO_TYPE and is never
                // also checked for WRONG_TYPE.
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                // A null type here means the literal passed all three tests, so nothing is added
                // for it.
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    @Override
    public void setInverseOf(ObjectProperty pInverseOf) {
        // Replaces any earlier inverse with a triple whose object is the given bean's node,
        // keeping a single inverse from this setter.
        removeTriples(R2bHelper.P_PM_INVERSE_OF);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_INVERSE_OF, pInverseOf) });
    }

    @Override
    public ObjectProperty getInverseOf() {
        // Asks for the values as ObjectProperty beans; if the model holds several, the iteration
        // order of the returned collection decides which one comes back, and an empty collection
        // gives null.
        Collection<ObjectProperty> values = getValues(ObjectProperty.class, R2bHelper.P_PM_INVERSE_OF);
        return values.isEmpty() ? null : values.iterator().next();
    }

    @Override
    public void removeInverseOf() {
        removeTriples(R2bHelper.P_PM_INVERSE_OF);
    }

    @Override
    public boolean hasInverseOf() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_INVERSE_OF));
    }

    @Override
    public boolean isInverseOfValid() {
        // Validity for object values means the node resolves through the bean space to a bean
        // whose class is ObjectProperty or a subtype; no value at all returns true.
        Collection<Element> values = getValues(R2bHelper.P_PM_INVERSE_OF);
        boolean result = true;
        for (Element value : values) {
            try {
                // Resolution may return null or throw; both are turned into false below rather
                // than passed on, so a node that no bean can be built for simply makes the
                // property invalid.
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    // isAssignableFrom accepts the bean's class if it is ObjectProperty itself or
                    // any subtype of it.
                    result = ObjectProperty.class.isAssignableFrom(aux.getClass());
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
    public Collection<InvalidityReason> getInverseOfInvalidityReasons() {
        // Collects one ObjectPropertyRangeViolation for each value that fails, with no early exit,
        // so each offending node is reported separately.
        Collection<InvalidityReason> reasons = new HashSet<>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_INVERSE_OF);
        boolean result = true;
        for (Element value : values) {
            // The node's model types are read before resolution so each violation can carry them,
            // whichever of the three failure paths is taken.
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!ObjectProperty.class.isAssignableFrom(aux.getClass())) {
                        // The same violation is built for a wrong bean class, a null resolution
                        // and an exception, so the reason itself does not tell these cases apart.
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_INVERSE_OF, value, ObjectProperty.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_INVERSE_OF, value, ObjectProperty.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_INVERSE_OF, value, ObjectProperty.class, types));
            }
        }
        return reasons;
    }

    @Override
    public void setNamespace(String pNamespace) {
        // Same replace-then-add pattern as setRuntimeUriRef: at most one namespace triple is left
        // from this setter, typed XSD.STRING.
        removeTriples(R2bHelper.P_PM_NAMESPACE);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_NAMESPACE, pNamespace, XSD.STRING) });
    }

    @Override
    public String getNamespace() {
        Element aux = getValue(R2bHelper.P_PM_NAMESPACE);
        // Null when no namespace triple exists; otherwise the literal's lexical value is converted
        // by the datatype mappings and cast to String, which relies on the mapping returning a
        // String for XSD.STRING.
        return (aux == null) ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }

    @Override
    public void removeNamespace() {
        removeTriples(R2bHelper.P_PM_NAMESPACE);
    }

    @Override
    public boolean hasNamespace() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_NAMESPACE));
    }

    @Override
    public boolean isNamespaceValid() {
        // Same literal rule as the other string properties: every value must be a literal typed
        // XSD.STRING whose lexical form the datatype mappings accept; no values means valid.
        Collection<Element> values = getValues(R2bHelper.P_PM_NAMESPACE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getNamespaceInvalidityReasons() {
        // Reports NOT_A_LITERAL, NO_TYPE, WRONG_TYPE or WRONG_LEXICAL_REPRESENTATION per bad
        // value, choosing the first failing test in that order.
        Collection<InvalidityReason> reasons = new HashSet<>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_NAMESPACE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_NAMESPACE, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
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
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_NAMESPACE, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    @Override
    public void setJpaSetter(String pJpaSetter) {
        // The single-string form replaces every existing JPA setter value with just this one; use
        // addJpaSetter to keep the others.
        removeTriples(R2bHelper.P_PM_JPA_SETTER);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING) });
    }

    @Override
    public void setJpaSetter(Collection<String> pJpaSetter) {
        // Clearing first makes the collection the complete new value set: an empty collection
        // leaves the property with no values at all.
        removeJpaSetter();
        for (String aux : pJpaSetter) {
            addJpaSetter(aux);
        }
    }

    @Override
    public void addJpaSetter(String pJpaSetter) {
        // Appends a value without removing the others, which is what makes this property
        // multi-valued, unlike runtime URI or namespace.
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING) });
    }

    @Override
    public void removeJpaSetter(String pJpaSetter) {
        // Removes only the triple whose object is this string as an XSD.STRING literal; a value
        // stored with another datatype or untyped is left in place.
        removeTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING);
    }

    @Override
    public void removeJpaSetter() {
        removeTriples(R2bHelper.P_PM_JPA_SETTER);
    }

    @Override
    public Collection<String> getJpaSetter() {
        // Non-literal values are skipped rather than failing, so the returned set can be smaller
        // than the number of triples; it is a new HashSet, so changing it does not write back to
        // the model.
        Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_SETTER);
        Collection<String> values = new HashSet(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    @Override
    public String getOneJpaSetter() {
        // Builds the whole set and takes its first element; since HashSet order is unspecified,
        // with two stored values such as two method names either may be returned, and an empty set
        // gives null.
        Collection<String> all = getJpaSetter();
        return all.isEmpty() ? null : all.iterator().next();
    }

    @Override
    public boolean hasJpaSetter() {
        // Counts any object, literal or not, so this can be true while getJpaSetter returns an
        // empty set when every value is a non-literal.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_SETTER));
    }

    @Override
    public boolean isJpaSetterValid() {
        // Each stored setter value is checked on its own; one bad value among several makes the
        // whole property invalid.
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_SETTER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getJpaSetterInvalidityReasons() {
        // Unlike getJpaSetter, which skips non-literals silently, this reports each of them as
        // NOT_A_LITERAL.
        Collection<InvalidityReason> reasons = new HashSet<>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_SETTER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_SETTER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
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
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_SETTER, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    @Override
    public void setDomain(Class pDomain) {
        // The domain is an object value: the triple points at the given bean's node rather than
        // holding a literal.
        removeTriples(R2bHelper.P_PM_DOMAIN);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_DOMAIN, pDomain) });
    }

    @Override
    public Class getDomain() {
        // Values are requested as Class beans; with several domain triples the first in the
        // returned collection wins, and none gives null.
        Collection<Class> values = getValues(Class.class, R2bHelper.P_PM_DOMAIN);
        return values.isEmpty() ? null : values.iterator().next();
    }

    @Override
    public void removeDomain() {
        removeTriples(R2bHelper.P_PM_DOMAIN);
    }

    @Override
    public boolean hasDomain() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_DOMAIN));
    }

    @Override
    public boolean isDomainValid() {
        // Valid only if every domain node resolves through the bean space to a bean assignable to
        // Class; a null resolution or any exception during lookup makes it false and ends the
        // loop.
        Collection<Element> values = getValues(R2bHelper.P_PM_DOMAIN);
        boolean result = true;
        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    result = Class.class.isAssignableFrom(aux.getClass());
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
    public Collection<InvalidityReason> getDomainInvalidityReasons() {
        // Reports every failing domain node with its model types attached, using the same
        // violation for wrong class, unresolved node and lookup exception.
        Collection<InvalidityReason> reasons = new HashSet<>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_DOMAIN);
        boolean result = true;
        for (Element value : values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!Class.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_DOMAIN, value, Class.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_DOMAIN, value, Class.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_DOMAIN, value, Class.class, types));
            }
        }
        return reasons;
    }

    @Override
    public void setUnique(Boolean pUnique) {
        // The flag is stored as an XSD.BOOLEAN literal, the datatype isUniqueValid later demands.
        removeTriples(R2bHelper.P_PM_UNIQUE);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_UNIQUE, pUnique, XSD.BOOLEAN) });
    }

    @Override
    public Boolean getUnique() {
        Element aux = getValue(R2bHelper.P_PM_UNIQUE);
        // Null when absent; otherwise the lexical value goes through the datatype mappings for
        // XSD.BOOLEAN and is cast to Boolean, relying on the mapping returning a Boolean for that
        // datatype.
        return (aux == null) ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }

    @Override
    public void removeUnique() {
        removeTriples(R2bHelper.P_PM_UNIQUE);
    }

    @Override
    public boolean hasUnique() {
        // Reports presence only, so a stored value that fails isUniqueValid still makes this true.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_UNIQUE));
    }

    @Override
    public boolean isUniqueValid() {
        // Same three-step literal check as the string properties but against XSD.BOOLEAN: for
        // example a literal "true" typed XSD.STRING fails the datatype comparison and returns
        // false without reaching the lexical check.
        Collection<Element> values = getValues(R2bHelper.P_PM_UNIQUE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getUniqueInvalidityReasons() {
        // For each bad value the first failing test picks the reason; a literal typed XSD.BOOLEAN
        // whose text the mappings reject gets WRONG_LEXICAL_REPRESENTATION.
        Collection<InvalidityReason> reasons = new HashSet<>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_UNIQUE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_UNIQUE, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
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
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_UNIQUE, value, XSD.BOOLEAN, type));
                }
            }
        }
        return reasons;
    }

    @Override
    public void setDesignUriRef(String pDesignUriRef) {
        // Single-valued string property handled like the runtime URI: delete then add one
        // XSD.STRING literal.
        removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_DESIGN_URI_REF, pDesignUriRef, XSD.STRING) });
    }

    @Override
    public String getDesignUriRef() {
        Element aux = getValue(R2bHelper.P_PM_DESIGN_URI_REF);
        // Reads one design URI value and converts it with the XSD.STRING mapping; missing triple
        // gives null.
        return (aux == null) ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }

    @Override
    public void removeDesignUriRef() {
        removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
    }

    @Override
    public boolean hasDesignUriRef() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_DESIGN_URI_REF));
    }

    @Override
    public boolean isDesignUriRefValid() {
        // Stops at the first design URI value that is not an XSD.STRING literal with a lexical
        // form the mappings accept.
        Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getDesignUriRefInvalidityReasons() {
        // Gathers a reason for every bad design URI value rather than the first only, so the
        // caller sees all of them.
        Collection<InvalidityReason> reasons = new HashSet<>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_DESIGN_URI_REF, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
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
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_DESIGN_URI_REF, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    @Override
    public void setJpaGetter(String pJpaGetter) {
        // Replaces the whole JPA getter set with this single value.
        removeTriples(R2bHelper.P_PM_JPA_GETTER);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING) });
    }

    @Override
    public void setJpaGetter(Collection<String> pJpaGetter) {
        // Clears first so the given collection becomes the full set; every element goes through
        // addJpaGetter.
        removeJpaGetter();
        for (String aux : pJpaGetter) {
            addJpaGetter(aux);
        }
    }

    @Override
    public void addJpaGetter(String pJpaGetter) {
        // Appends one more getter value alongside those already stored.
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING) });
    }

    @Override
    public void removeJpaGetter(String pJpaGetter) {
        // Removes just the matching XSD.STRING literal and keeps any other getter values.
        removeTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING);
    }

    @Override
    public void removeJpaGetter() {
        removeTriples(R2bHelper.P_PM_JPA_GETTER);
    }

    @Override
    public Collection<String> getJpaGetter() {
        // Converts each literal getter value to a String and silently skips non-literals; the
        // result is a detached set.
        Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_GETTER);
        Collection<String> values = new HashSet(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    @Override
    public String getOneJpaGetter() {
        // Returns an arbitrary member of the getter set, or null when it is empty.
        Collection<String> all = getJpaGetter();
        return all.isEmpty() ? null : all.iterator().next();
    }

    @Override
    public boolean hasJpaGetter() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_GETTER));
    }

    @Override
    public boolean isJpaGetterValid() {
        // One failing getter value makes the whole property invalid and ends the loop early.
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_GETTER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getJpaGetterInvalidityReasons() {
        // Collects a reason per failing getter value, classifying each by the first test it fails.
        Collection<InvalidityReason> reasons = new HashSet<>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_GETTER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_GETTER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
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
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_GETTER, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    /**
     * The name property follows the same multi-valued pattern as the JPA accessors, under the name
     * predicate; this form replaces all existing names with one.
     */
    public void setName(String pName) {
        removeTriples(R2bHelper.P_COMMONS_NAME);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING) });
    }

    public void setName(Collection<String> pName) {
        // An empty collection leaves the bean with no name triples.
        removeName();
        for (String aux : pName) {
            addName(aux);
        }
    }

    public void addName(String pName) {
        // Adds a further name without touching the existing ones, so a bean can carry several
        // names.
        getModel().add(new Triple[] { newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING) });
    }

    public void removeName(String pName) {
        // Removes only the name equal to this XSD.STRING literal.
        removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
    }

    public void removeName() {
        removeTriples(R2bHelper.P_COMMONS_NAME);
    }

    public Collection<String> getName() {
        // Non-literal name values are dropped from the result instead of causing an error.
        Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
        Collection<String> values = new HashSet(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    public String getOneName() {
        // With more than one name, which one is returned depends on HashSet iteration order.
        Collection<String> all = getName();
        return all.isEmpty() ? null : all.iterator().next();
    }

    public boolean hasName() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
    }

    public boolean isNameValid() {
        // Every name value must be a well-formed XSD.STRING literal; having no names is valid.
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    public Collection<InvalidityReason> getNameInvalidityReasons() {
        // Reports each bad name value separately with the first test it fails.
        Collection<InvalidityReason> reasons = new HashSet<>(3);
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

    @Override
    public void setJpaAdder(String pJpaAdder) {
        // Replaces every stored JPA adder value with this single one.
        removeTriples(R2bHelper.P_PM_JPA_ADDER);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING) });
    }

    @Override
    public void setJpaAdder(Collection<String> pJpaAdder) {
        // Clearing first keeps earlier adder values from surviving when a new collection is
        // assigned.
        removeJpaAdder();
        for (String aux : pJpaAdder) {
            addJpaAdder(aux);
        }
    }

    @Override
    public void addJpaAdder(String pJpaAdder) {
        // Adds one adder value while keeping the others.
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING) });
    }

    @Override
    public void removeJpaAdder(String pJpaAdder) {
        // Removes only the adder value stored as this exact XSD.STRING literal.
        removeTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING);
    }

    @Override
    public void removeJpaAdder() {
        removeTriples(R2bHelper.P_PM_JPA_ADDER);
    }

    @Override
    public Collection<String> getJpaAdder() {
        // Builds a detached set of the literal adder values and ignores any non-literal objects.
        Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_ADDER);
        Collection<String> values = new HashSet(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    @Override
    public String getOneJpaAdder() {
        // Any one adder value, or null when none are literals or none exist.
        Collection<String> all = getJpaAdder();
        return all.isEmpty() ? null : all.iterator().next();
    }

    @Override
    public boolean hasJpaAdder() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_ADDER));
    }

    @Override
    public boolean isJpaAdderValid() {
        // Stops at the first adder value that is not a valid XSD.STRING literal.
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_ADDER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getJpaAdderInvalidityReasons() {
        // Lists a reason for each bad adder value without stopping at the first.
        Collection<InvalidityReason> reasons = new HashSet<>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_ADDER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_ADDER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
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
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_ADDER, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    @Override
    public void setJpaField(String pJpaField) {
        // Single-string form: clears the JPA field values and stores exactly this one.
        removeTriples(R2bHelper.P_PM_JPA_FIELD);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING) });
    }

    @Override
    public void setJpaField(Collection<String> pJpaField) {
        // Clearing first makes the collection the complete new set of field values.
        removeJpaField();
        for (String aux : pJpaField) {
            addJpaField(aux);
        }
    }

    @Override
    public void addJpaField(String pJpaField) {
        // Adds one field value on top of those already present.
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING) });
    }

    @Override
    public void removeJpaField(String pJpaField) {
        // Removes one field value matched as an XSD.STRING literal.
        removeTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING);
    }

    @Override
    public void removeJpaField() {
        removeTriples(R2bHelper.P_PM_JPA_FIELD);
    }

    @Override
    public Collection<String> getJpaField() {
        // Returns a fresh set of the literal field values; non-literals are skipped.
        Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_FIELD);
        Collection<String> values = new HashSet(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    @Override
    public String getOneJpaField() {
        // An arbitrary field value from that set, or null when it is empty.
        Collection<String> all = getJpaField();
        return all.isEmpty() ? null : all.iterator().next();
    }

    @Override
    public boolean hasJpaField() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_FIELD));
    }

    @Override
    public boolean isJpaFieldValid() {
        // Field values are checked one by one, and the first bad one makes the method return
        // false.
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_FIELD);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getJpaFieldInvalidityReasons() {
        // Classifies every bad field value as NOT_A_LITERAL, NO_TYPE, WRONG_TYPE or
        // WRONG_LEXICAL_REPRESENTATION, first failing test first.
        Collection<InvalidityReason> reasons = new HashSet<>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_FIELD);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_FIELD, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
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
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_FIELD, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    @Override
    public void setColumn(Column pColumn) {
        // Points the column predicate at the given bean's node, replacing any earlier column.
        removeTriples(R2bHelper.P_PM_COLUMN);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_COLUMN, pColumn) });
    }

    @Override
    public Column getColumn() {
        // Values are requested as Column beans; several triples leave the choice to the order of
        // the returned collection.
        Collection<Column> values = getValues(Column.class, R2bHelper.P_PM_COLUMN);
        return values.isEmpty() ? null : values.iterator().next();
    }

    @Override
    public void removeColumn() {
        removeTriples(R2bHelper.P_PM_COLUMN);
    }

    @Override
    public boolean hasColumn() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_COLUMN));
    }

    @Override
    public boolean isColumnValid() {
        // The column is valid only when every value resolves to a Column bean; an unresolved node
        // or a lookup exception counts as invalid.
        Collection<Element> values = getValues(R2bHelper.P_PM_COLUMN);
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

    @Override
    public Collection<InvalidityReason> getColumnInvalidityReasons() {
        // Attaches the node's model types to each column violation so the caller can see what the
        // node actually is.
        Collection<InvalidityReason> reasons = new HashSet<>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_COLUMN);
        boolean result = true;
        for (Element value : values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!Column.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMN, value, Column.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMN, value, Column.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMN, value, Column.class, types));
            }
        }
        return reasons;
    }

    @Override
    public void setJpaRemover(String pJpaRemover) {
        // Replaces all JPA remover values with this one.
        removeTriples(R2bHelper.P_PM_JPA_REMOVER);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING) });
    }

    @Override
    public void setJpaRemover(Collection<String> pJpaRemover) {
        // Assigns the full collection by clearing then adding each element; an empty collection
        // removes every remover value.
        removeJpaRemover();
        for (String aux : pJpaRemover) {
            addJpaRemover(aux);
        }
    }

    @Override
    public void addJpaRemover(String pJpaRemover) {
        // Adds a remover value and keeps the existing ones.
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING) });
    }

    @Override
    public void removeJpaRemover(String pJpaRemover) {
        // Removes only the remover value equal to this XSD.STRING literal.
        removeTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING);
    }

    @Override
    public void removeJpaRemover() {
        removeTriples(R2bHelper.P_PM_JPA_REMOVER);
    }

    @Override
    public Collection<String> getJpaRemover() {
        // Returns the literal remover values as a new set; non-literals do not appear in it.
        Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_REMOVER);
        Collection<String> values = new HashSet(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    @Override
    public String getOneJpaRemover() {
        // Gives any one remover value, with no order guarantee, or null.
        Collection<String> all = getJpaRemover();
        return all.isEmpty() ? null : all.iterator().next();
    }

    @Override
    public boolean hasJpaRemover() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_REMOVER));
    }

    @Override
    public boolean isJpaRemoverValid() {
        // The first remover value that fails any of the three literal tests makes the property
        // invalid.
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_REMOVER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getJpaRemoverInvalidityReasons() {
        // Reports all bad remover values, one reason each.
        Collection<InvalidityReason> reasons = new HashSet<>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_REMOVER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_REMOVER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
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
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_REMOVER, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    @Override
    public void setPersistent(Boolean pPersistent) {
        // Stored as an XSD.BOOLEAN literal after removing earlier persistent triples.
        removeTriples(R2bHelper.P_PM_PERSISTENT);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_PERSISTENT, pPersistent, XSD.BOOLEAN) });
    }

    @Override
    public Boolean getPersistent() {
        Element aux = getValue(R2bHelper.P_PM_PERSISTENT);
        // Null when absent; otherwise converted through the XSD.BOOLEAN mapping and cast to
        // Boolean.
        return (aux == null) ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }

    @Override
    public void removePersistent() {
        removeTriples(R2bHelper.P_PM_PERSISTENT);
    }

    @Override
    public boolean hasPersistent() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_PERSISTENT));
    }

    @Override
    public boolean isPersistentValid() {
        // Requires every persistent value to be a well-formed XSD.BOOLEAN literal, so an untyped
        // "false" fails at the datatype-presence test.
        Collection<Element> values = getValues(R2bHelper.P_PM_PERSISTENT);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getPersistentInvalidityReasons() {
        // For an untyped literal the reason is NO_TYPE, for a differently typed one WRONG_TYPE,
        // and for an XSD.BOOLEAN literal the mappings reject WRONG_LEXICAL_REPRESENTATION.
        Collection<InvalidityReason> reasons = new HashSet<>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_PERSISTENT);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_PERSISTENT, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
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
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_PERSISTENT, value, XSD.BOOLEAN, type));
                }
            }
        }
        return reasons;
    }

    @Override
    public void setObjectRange(Class pObjectRange) {
        // Object-valued like the domain: the triple's object is the given bean's node.
        removeTriples(R2bHelper.P_PM_OBJECT_RANGE);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_OBJECT_RANGE, pObjectRange) });
    }

    @Override
    public Class getObjectRange() {
        // Read back as Class beans; an empty result gives null.
        Collection<Class> values = getValues(Class.class, R2bHelper.P_PM_OBJECT_RANGE);
        return values.isEmpty() ? null : values.iterator().next();
    }

    @Override
    public void removeObjectRange() {
        removeTriples(R2bHelper.P_PM_OBJECT_RANGE);
    }

    @Override
    public boolean hasObjectRange() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_OBJECT_RANGE));
    }

    @Override
    public boolean isObjectRangeValid() {
        // Each object range node must resolve to a bean assignable to Class; nothing stored means
        // valid.
        Collection<Element> values = getValues(R2bHelper.P_PM_OBJECT_RANGE);
        boolean result = true;
        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    result = Class.class.isAssignableFrom(aux.getClass());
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
    public Collection<InvalidityReason> getObjectRangeInvalidityReasons() {
        // Reports every object range node that fails, carrying its model types.
        Collection<InvalidityReason> reasons = new HashSet<>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_OBJECT_RANGE);
        boolean result = true;
        for (Element value : values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!Class.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_OBJECT_RANGE, value, Class.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_OBJECT_RANGE, value, Class.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_OBJECT_RANGE, value, Class.class, types));
            }
        }
        return reasons;
    }

    @Override
    public void setVisibility(VisibilityEnum pVisibility) {
        // The visibility is written as an object triple pointing at the given value's node, not as
        // a literal.
        removeTriples(R2bHelper.P_PM_VISIBILITY);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_VISIBILITY, pVisibility) });
    }

    @Override
    public VisibilityEnum getVisibility() {
        // Reads the visibility back as a VisibilityEnum through the bean space; null when none is
        // stored.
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

    @Override
    public boolean isVisibilityValid() {
        // Valid only if each visibility node resolves to a VisibilityEnum bean; a lookup that
        // returns null or throws makes it invalid.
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
        // Builds one violation per bad visibility node, using the same reason for all three
        // failure paths.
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

    protected Collection<URIRef> getRestrictedProperties() {
        // Reports no restricted properties; Collections.emptySet returns a shared immutable set,
        // so callers cannot add to it.
        return Collections.emptySet();
    }

    public boolean isValid() {
        // The && chain short-circuits, so validators after the first failing property are not run;
        // because each validator returns true for an absent property, a bean with no triples at
        // all is valid.
        return isRuntimeUriRefValid()
                && isInverseOfValid()
                && isNamespaceValid()
                && isJpaSetterValid()
                && isDomainValid()
                && isUniqueValid()
                && isDesignUriRefValid()
                && isJpaGetterValid()
                && isNameValid()
                && isJpaAdderValid()
                && isJpaFieldValid()
                && isColumnValid()
                && isJpaRemoverValid()
                && isPersistentValid()
                && isObjectRangeValid()
                && isVisibilityValid();
    }

    public Validity getValidity() {
        // Calls every reason collector in the same order as isValid but never stops early, so the
        // returned Validity lists the failures of all sixteen properties at once.
        Validity validity = new Validity();
        for (InvalidityReason reason : getRuntimeUriRefInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getInverseOfInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getNamespaceInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getJpaSetterInvalidityReasons()) {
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
        return validity;
    }
}
