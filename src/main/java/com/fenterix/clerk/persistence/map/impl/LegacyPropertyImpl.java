package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractLegacyProperty;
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
 * RDF bean implementation of a legacy property.
 */
public class LegacyPropertyImpl extends AbstractLegacyProperty {

    // Properties
    //////////////////////////////////////////////////////////////////////

    /**
     * Class associated types.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(new URIRef[] { R2bHelper.C_PM_LEGACY_PROPERTY, R2bHelper.C_PM_PROPERTY, R2bHelper.C_PM_HAS_UNIQUE,
            R2bHelper.C_PM_HAS_NAMESPACE, R2bHelper.C_PM_MODEL_ELEMENT, R2bHelper.C_COMMONS_HAS_NAME })));
    /**
     * Most concrete class type.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_LEGACY_PROPERTY;

    // Constructors
    //////////////////////////////////////////////////////////////////////

    /**
     * Create a new element.
     * 
     * @param pBeanSpace space
     * @param pIdentity identifier
     */
    public LegacyPropertyImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
        // Binds this bean to an existing identity in the given space.
        super(pBeanSpace, pIdentity);
    }

    /**
     * Create a new element.
     * 
     * @param pBeanSpace space
     */
    public LegacyPropertyImpl(RdfBeanSpace pBeanSpace) {
        // The identity is left to the superclass to create.
        super(pBeanSpace);
    }

    // Getters
    //////////////////////////////////////////////////////////////////////

    /**
     * Get the associated ontology classes.
     * 
     * @return associated types
     */
    public Set<URIRef> getAssociatedTypes() {
        // Returns the shared unmodifiable set, not a copy.
        return ASSOCIATED_TYPES;
    }

    /**
     * Get the class associated type (most concrete).
     * 
     * @return associated type
     */
    public URIRef getOneAssociatedType() {
        return ONE_ASSOCIATED_TYPE;
    }

    // runtimeUriRef
    //////////////////////////////////////////////////////////////////////

    /**
     * Set the new 'runtime uri ref' to this element.
     * 
     * @param pRuntimeUriRef new 'runtime uri ref'
     */
    @Override
    public void setRuntimeUriRef(String pRuntimeUriRef) {
        // Removal must come before the add. In the reverse order the new triple would be deleted
        // with the old ones. Done this way, the property holds at most this one value after the
        // call, whatever was stored before.
        removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
        getModel().add(newTriple(R2bHelper.P_PM_RUNTIME_URI_REF, pRuntimeUriRef, XSD.STRING));
    }

    /**
     * Get the 'runtime uri ref' of this element.
     * 
     * @return its 'runtime uri ref', or null if it does not have one
     */
    @Override
    public String getRuntimeUriRef() {
        Element aux;

        // If several triples exist for the predicate, which one getValue returns is decided there,
        // not here.
        aux = getValue(R2bHelper.P_PM_RUNTIME_URI_REF);

        // No triple means null. Otherwise the stored lexical value is converted as xsd:string
        // through the datatype mappings.
        return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }

    /**
     * Remove the 'runtime uri ref' of this element.
     */
    @Override
    public void removeRuntimeUriRef() {
        // Drops every value of this predicate, not only one, so a property that was given several
        // values ends with none.
        removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
    }

    /**
     * Check if this element has a 'runtime uri ref'.
     * 
     * @return true if this element has a 'runtime uri ref'
     */
    @Override
    public boolean hasRuntimeUriRef() {
        // Matches on subject and predicate only, so any object counts, including a non-literal or
        // an invalid literal. A true here does not mean the getter yields a usable value.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_RUNTIME_URI_REF));
    }

    /**
     * Validate the 'runtime uri ref' property of this element against its RDF model.
     * 
     * @return true if there's no violation to the property constraints.
     */
    @Override
    public boolean isRuntimeUriRefValid() {
        Collection<Element> values;

        // Every stored value is checked, not only the one the getter returns.
        values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);

        // No values at all means valid. An absent property is not a violation here.
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }

            // Stops at the first bad value. The result only says whether any value failed;
            // getRuntimeUriRefInvalidityReasons lists them all.
            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * Get invalidity reasons for the 'runtime uri ref' property of this element according to its RDF model.
     * 
     * @return invalidity reasons
     */
    @Override
    public Collection<InvalidityReason> getRuntimeUriRefInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        LiteralRangeViolationType type;

        // A set, so two reasons that compare equal are reported once.
        reasons = new HashSet<InvalidityReason>(3);
        values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);

        boolean result = true;

        // Unlike the boolean check, this loop does not stop early, so every bad value gets its own
        // reason.
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                // Reset per value so a type found for an earlier value is not carried over to this
                // one.
                type = null;

                // The checks are ordered from coarsest to finest, and only the first one that
                // fails is recorded. A literal with no datatype is reported as NO_TYPE and never
                // also as WRONG_TYPE or WRONG_LEXICAL_REPRESENTATION. This mirrors the order of
                // the conditions in isRuntimeUriRefValid.
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }

                // A null type means the literal passed all three checks, so no reason is added.
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING, type));
                }
            }
        }

        return reasons;
    }

    // namespace
    //////////////////////////////////////////////////////////////////////

    /**
     * Set the new 'namespace' to this element.
     * 
     * @param pNamespace new 'namespace'
     */
    @Override
    public void setNamespace(String pNamespace) {
        // Remove-then-add, as in setRuntimeUriRef: at most one namespace triple remains after the
        // call.
        removeTriples(R2bHelper.P_PM_NAMESPACE);
        getModel().add(newTriple(R2bHelper.P_PM_NAMESPACE, pNamespace, XSD.STRING));
    }

    /**
     * Get the 'namespace' of this element.
     * 
     * @return its 'namespace', or null if it does not have one
     */
    @Override
    public String getNamespace() {
        Element aux;

        aux = getValue(R2bHelper.P_PM_NAMESPACE);

        // Null when absent; otherwise the value is converted as xsd:string.
        return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }

    /**
     * Remove the 'namespace' of this element.
     */
    @Override
    public void removeNamespace() {
        removeTriples(R2bHelper.P_PM_NAMESPACE);
    }

    /**
     * Check if this element has a 'namespace'.
     * 
     * @return true if this element has a 'namespace'
     */
    @Override
    public boolean hasNamespace() {
        // True for any object on this predicate, valid or not.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_NAMESPACE));
    }

    /**
     * Validate the 'namespace' property of this element against its RDF model.
     * 
     * @return true if there's no violation to the property constraints.
     */
    @Override
    public boolean isNamespaceValid() {
        Collection<Element> values;

        values = getValues(R2bHelper.P_PM_NAMESPACE);

        // An empty property counts as valid.
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }

            // Stops at the first failing value.
            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * Get invalidity reasons for the 'namespace' property of this element according to its RDF model.
     * 
     * @return invalidity reasons
     */
    @Override
    public Collection<InvalidityReason> getNamespaceInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        LiteralRangeViolationType type;

        reasons = new HashSet<InvalidityReason>(3);
        values = getValues(R2bHelper.P_PM_NAMESPACE);

        boolean result = true;

        // Every value is examined, and each bad value yields one reason naming the first check it
        // failed.
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_NAMESPACE, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                type = null;

                // The order decides the reported type: no datatype first, then a wrong datatype,
                // then a bad lexical form.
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

    // jpaSetter
    //////////////////////////////////////////////////////////////////////

    /**
     * Set the new 'jpa setter' to this element.
     * 
     * @param pJpaSetter new 'jpa setter'
     */
    @Override
    public void setJpaSetter(String pJpaSetter) {
        // Replaces all existing jpa setter values with this single one. The removal must precede
        // the add, or the new value would be removed too.
        removeTriples(R2bHelper.P_PM_JPA_SETTER);
        getModel().add(newTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING));
    }

    /**
     * Set a collection of 'jpa setter' to this element.
     * 
     * @param pJpaSetter new 'jpa setter'
     */
    @Override
    public void setJpaSetter(Collection<String> pJpaSetter) {
        // Existing values are cleared before the new ones are added, so the result is exactly the
        // given collection. An empty collection leaves no value. A null collection throws
        // NullPointerException at the loop, after the old values are already gone.
        removeJpaSetter();

        for (String aux : pJpaSetter) {
            // Each element becomes its own triple. Equal strings map to the same triple, so
            // whether duplicates survive depends on the model.
            addJpaSetter(aux);
        }
    }

    /**
     * Add a new 'jpa setter' to this element.
     * 
     * @param pJpaSetter new 'jpa setter' to be added
     */
    @Override
    public void addJpaSetter(String pJpaSetter) {
        // Adds without removing, so this property can hold several values at once.
        getModel().add(newTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING));
    }

    /**
     * Remove the 'jpa setter' of this element.
     * 
     * @param pJpaSetter 'jpa setter' to be removed
     */
    @Override
    public void removeJpaSetter(String pJpaSetter) {
        // Removes only the triple whose object is this string typed as xsd:string. A value stored
        // with another datatype does not match and stays.
        removeTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING);
    }

    /**
     * Remove the 'jpa setter' of this element.
     */
    @Override
    public void removeJpaSetter() {
        // Removes every jpa setter value.
        removeTriples(R2bHelper.P_PM_JPA_SETTER);
    }

    /**
     * Get the 'jpa setter' of this element.
     * 
     * @return 'jpa setter'
     */
    @Override
    public Collection<String> getJpaSetter() {
        Collection<Element> literals;
        Collection<String> values;

        literals = getValues(R2bHelper.P_PM_JPA_SETTER);
        // A set, so equal converted strings collapse into one and the iteration order is
        // unspecified.
        values = new HashSet<String>(literals.size());

        for (Element literal : literals) {
            // Non-literal objects are skipped silently rather than reported. Use the validity
            // methods to detect them.
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }

        return values;
    }

    /**
     * Get only one among the multiple 'jpa setter' of this element.
     * 
     * @return one of the multiple 'jpa setter' of this element, or null if it does not have any
     */
    @Override
    public String getOneJpaSetter() {
        Collection<String> all;

        all = getJpaSetter();

        // No usable literal values means null, even if non-literal triples exist on the predicate.
        if (all.isEmpty()) {
            return null;
        }

        // The returned value comes from an unordered set, so with several values which one comes
        // back is not defined and may differ between calls.
        return all.iterator().next();
    }

    /**
     * Check if this element has a 'jpa setter'.
     * 
     * @return true if this element has a 'jpa setter'
     */
    @Override
    public boolean hasJpaSetter() {
        // Counts non-literal objects too, so this can be true while getOneJpaSetter returns null.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_SETTER));
    }

    /**
     * Validate the 'jpa setter' property of this element against its RDF model.
     * 
     * @return true if there's no violation to the property constraints.
     */
    @Override
    public boolean isJpaSetterValid() {
        Collection<Element> values;

        values = getValues(R2bHelper.P_PM_JPA_SETTER);

        // Empty means valid.
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }

            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * Get invalidity reasons for the 'jpa setter' property of this element according to its RDF model.
     * 
     * @return invalidity reasons
     */
    @Override
    public Collection<InvalidityReason> getJpaSetterInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        LiteralRangeViolationType type;

        reasons = new HashSet<InvalidityReason>(3);
        values = getValues(R2bHelper.P_PM_JPA_SETTER);

        boolean result = true;

        // One reason per bad value; the loop does not stop early.
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_SETTER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                type = null;

                // Only the first failing check in this order is reported for a value.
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

    // domain
    //////////////////////////////////////////////////////////////////////

    /**
     * Set the new 'domain' to this element.
     * 
     * @param pDomain new 'domain'
     */
    @Override
    public void setDomain(Class pDomain) {
        // Removal first, so the domain holds only this object afterwards.
        removeTriples(R2bHelper.P_PM_DOMAIN);
        getModel().add(newTriple(R2bHelper.P_PM_DOMAIN, pDomain));
    }

    /**
     * Get the 'domain' of this element.
     * 
     * @return its 'domain', or null if it does not have one
     */
    @Override
    public Class getDomain() {
        Collection values;

        // Values are fetched as beans of the Class type, and the first one found is returned. If
        // several are stored, which one is first is decided by getValues.
        values = getValues(Class.class, R2bHelper.P_PM_DOMAIN);

        return values.isEmpty() ? null : (Class) values.iterator().next();
    }

    /**
     * Remove the 'domain' of this element.
     */
    @Override
    public void removeDomain() {
        // Drops every domain triple.
        removeTriples(R2bHelper.P_PM_DOMAIN);
    }

    /**
     * Check if this element has a 'domain'.
     * 
     * @return true if this element has a 'domain'
     */
    @Override
    public boolean hasDomain() {
        // True for any object on this predicate, whether or not it resolves to a bean.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_DOMAIN));
    }

    /**
     * Validate the 'domain' property of this element against its RDF model.
     * 
     * @return true if there's no violation to the property constraints.
     */
    @Override
    public boolean isDomainValid() {
        Collection<Element> values;

        // Raw elements are used here rather than typed beans, so each value can be resolved and
        // checked separately.
        values = getValues(R2bHelper.P_PM_DOMAIN);

        // No domain value means valid.
        boolean result = true;

        for (Element value : values) {
            try {
                // The value must resolve to a bean in this space. A null result or any exception
                // from the lookup both count as invalid.
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    // The resolved bean's runtime class must be assignable to the Class type.
                    result = Class.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                result = false;
            }

            // Stops at the first value that fails.
            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * Get invalidity reasons for the 'domain' property of this element according to its RDF model.
     * 
     * @return invalidity reasons
     */
    @Override
    public Collection<InvalidityReason> getDomainInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values, types;

        reasons = new HashSet<InvalidityReason>(3);
        values = getValues(R2bHelper.P_PM_DOMAIN);

        boolean result = true;

        for (Element value : values) {
            // Types are read before the lookup, so they are available for the reason even when
            // resolving the value throws.
            types = getModel().getTypes(value);

            try {
                // There are three failure paths: unresolved (null), wrong bean class, and lookup
                // exception. Each yields the same ObjectPropertyRangeViolation, so the reason does
                // not tell them apart.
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

    // unique
    //////////////////////////////////////////////////////////////////////

    /**
     * Set the new 'unique' to this element.
     * 
     * @param pUnique new 'unique'
     */
    @Override
    public void setUnique(Boolean pUnique) {
        // Remove-then-add leaves a single boolean value typed xsd:boolean.
        removeTriples(R2bHelper.P_PM_UNIQUE);
        getModel().add(newTriple(R2bHelper.P_PM_UNIQUE, pUnique, XSD.BOOLEAN));
    }

    /**
     * Get the 'unique' of this element.
     * 
     * @return its 'unique', or null if it does not have one
     */
    @Override
    public Boolean getUnique() {
        Element aux;

        aux = getValue(R2bHelper.P_PM_UNIQUE);

        // Null when absent; otherwise the value is converted as xsd:boolean.
        return aux == null ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }

    /**
     * Remove the 'unique' of this element.
     */
    @Override
    public void removeUnique() {
        removeTriples(R2bHelper.P_PM_UNIQUE);
    }

    /**
     * Check if this element has a 'unique'.
     * 
     * @return true if this element has a 'unique'
     */
    @Override
    public boolean hasUnique() {
        // Any object on this predicate counts.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_UNIQUE));
    }

    /**
     * Validate the 'unique' property of this element against its RDF model.
     * 
     * @return true if there's no violation to the property constraints.
     */
    @Override
    public boolean isUniqueValid() {
        Collection<Element> values;

        values = getValues(R2bHelper.P_PM_UNIQUE);

        // Empty means valid.
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }

            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * Get invalidity reasons for the 'unique' property of this element according to its RDF model.
     * 
     * @return invalidity reasons
     */
    @Override
    public Collection<InvalidityReason> getUniqueInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        LiteralRangeViolationType type;

        reasons = new HashSet<InvalidityReason>(3);
        values = getValues(R2bHelper.P_PM_UNIQUE);

        boolean result = true;

        // One reason per bad value, judged against xsd:boolean.
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_UNIQUE, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                type = null;

                // No datatype is checked first, then a datatype other than xsd:boolean, then a bad
                // lexical form.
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

    // designUriRef
    //////////////////////////////////////////////////////////////////////

    /**
     * Set the new 'design uri ref' to this element.
     * 
     * @param pDesignUriRef new 'design uri ref'
     */
    @Override
    public void setDesignUriRef(String pDesignUriRef) {
        // Removal precedes the add, so exactly one design uri ref remains.
        removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
        getModel().add(newTriple(R2bHelper.P_PM_DESIGN_URI_REF, pDesignUriRef, XSD.STRING));
    }

    /**
     * Get the 'design uri ref' of this element.
     * 
     * @return its 'design uri ref', or null if it does not have one
     */
    @Override
    public String getDesignUriRef() {
        Element aux;

        aux = getValue(R2bHelper.P_PM_DESIGN_URI_REF);

        // Null when absent; otherwise the value is converted as xsd:string.
        return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }

    /**
     * Remove the 'design uri ref' of this element.
     */
    @Override
    public void removeDesignUriRef() {
        removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
    }

    /**
     * Check if this element has a 'design uri ref'.
     * 
     * @return true if this element has a 'design uri ref'
     */
    @Override
    public boolean hasDesignUriRef() {
        // Any object on this predicate counts.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_DESIGN_URI_REF));
    }

    /**
     * Validate the 'design uri ref' property of this element against its RDF model.
     * 
     * @return true if there's no violation to the property constraints.
     */
    @Override
    public boolean isDesignUriRefValid() {
        Collection<Element> values;

        values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);

        // Empty means valid.
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }

            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * Get invalidity reasons for the 'design uri ref' property of this element according to its RDF model.
     * 
     * @return invalidity reasons
     */
    @Override
    public Collection<InvalidityReason> getDesignUriRefInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        LiteralRangeViolationType type;

        reasons = new HashSet<InvalidityReason>(3);
        values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);

        boolean result = true;

        // Every value is examined; each bad value yields one reason.
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_DESIGN_URI_REF, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                type = null;

                // Only the first failing check in this order is reported.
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

    // jpaGetter
    //////////////////////////////////////////////////////////////////////

    /**
     * Set the new 'jpa getter' to this element.
     * 
     * @param pJpaGetter new 'jpa getter'
     */
    @Override
    public void setJpaGetter(String pJpaGetter) {
        // Replaces all jpa getter values with this one. Removal comes first.
        removeTriples(R2bHelper.P_PM_JPA_GETTER);
        getModel().add(newTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING));
    }

    /**
     * Set a collection of 'jpa getter' to this element.
     * 
     * @param pJpaGetter new 'jpa getter'
     */
    @Override
    public void setJpaGetter(Collection<String> pJpaGetter) {
        // Clears before adding. An empty collection leaves none, and a null collection throws
        // after the clear.
        removeJpaGetter();

        for (String aux : pJpaGetter) {
            addJpaGetter(aux);
        }
    }

    /**
     * Add a new 'jpa getter' to this element.
     * 
     * @param pJpaGetter new 'jpa getter' to be added
     */
    @Override
    public void addJpaGetter(String pJpaGetter) {
        // Adds a further value without removing existing ones.
        getModel().add(newTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING));
    }

    /**
     * Remove the 'jpa getter' of this element.
     * 
     * @param pJpaGetter 'jpa getter' to be removed
     */
    @Override
    public void removeJpaGetter(String pJpaGetter) {
        // Only a triple with this exact string and xsd:string datatype is removed.
        removeTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING);
    }

    /**
     * Remove the 'jpa getter' of this element.
     */
    @Override
    public void removeJpaGetter() {
        // Removes every jpa getter value.
        removeTriples(R2bHelper.P_PM_JPA_GETTER);
    }

    /**
     * Get the 'jpa getter' of this element.
     * 
     * @return 'jpa getter'
     */
    @Override
    public Collection<String> getJpaGetter() {
        Collection<Element> literals;
        Collection<String> values;

        literals = getValues(R2bHelper.P_PM_JPA_GETTER);
        // Equal values collapse into one, and the order is unspecified.
        values = new HashSet<String>(literals.size());

        for (Element literal : literals) {
            // Non-literals are skipped without notice.
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }

        return values;
    }

    /**
     * Get only one among the multiple 'jpa getter' of this element.
     * 
     * @return one of the multiple 'jpa getter' of this element, or null if it does not have any
     */
    @Override
    public String getOneJpaGetter() {
        Collection<String> all;

        all = getJpaGetter();

        // Null when no literal values exist.
        if (all.isEmpty()) {
            return null;
        }

        // Arbitrary pick from an unordered set.
        return all.iterator().next();
    }

    /**
     * Check if this element has a 'jpa getter'.
     * 
     * @return true if this element has a 'jpa getter'
     */
    @Override
    public boolean hasJpaGetter() {
        // Also true when only non-literal objects exist.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_GETTER));
    }

    /**
     * Validate the 'jpa getter' property of this element against its RDF model.
     * 
     * @return true if there's no violation to the property constraints.
     */
    @Override
    public boolean isJpaGetterValid() {
        Collection<Element> values;

        values = getValues(R2bHelper.P_PM_JPA_GETTER);

        // Empty means valid.
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }

            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * Get invalidity reasons for the 'jpa getter' property of this element according to its RDF model.
     * 
     * @return invalidity reasons
     */
    @Override
    public Collection<InvalidityReason> getJpaGetterInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        LiteralRangeViolationType type;

        reasons = new HashSet<InvalidityReason>(3);
        values = getValues(R2bHelper.P_PM_JPA_GETTER);

        boolean result = true;

        // One reason per bad value, with no early exit.
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_GETTER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                type = null;

                // The reported type is the first check that fails.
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

    // name
    //////////////////////////////////////////////////////////////////////

    /**
     * Set the new 'name' to this element.
     * 
     * @param pName new 'name'
     */
    public void setName(String pName) {
        // Replaces all names with this one. Removal comes first.
        removeTriples(R2bHelper.P_COMMONS_NAME);
        getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
    }

    /**
     * Set a collection of 'name' to this element.
     * 
     * @param pName new 'name'
     */
    public void setName(Collection<String> pName) {
        // Clears before adding. An empty collection leaves no name, and a null collection throws
        // after the clear.
        removeName();

        for (String aux : pName) {
            addName(aux);
        }
    }

    /**
     * Add a new 'name' to this element.
     * 
     * @param pName new 'name' to be added
     */
    public void addName(String pName) {
        // Names are multi-valued; this appends.
        getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
    }

    /**
     * Remove the 'name' of this element.
     * 
     * @param pName 'name' to be removed
     */
    public void removeName(String pName) {
        // Removes only the matching xsd:string triple.
        removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
    }

    /**
     * Remove the 'name' of this element.
     */
    public void removeName() {
        // Removes every name.
        removeTriples(R2bHelper.P_COMMONS_NAME);
    }

    /**
     * Get the 'name' of this element.
     * 
     * @return 'name'
     */
    public Collection<String> getName() {
        Collection<Element> literals;
        Collection<String> values;

        literals = getValues(R2bHelper.P_COMMONS_NAME);
        // Equal names collapse into one, and the order is unspecified.
        values = new HashSet<String>(literals.size());

        for (Element literal : literals) {
            // Non-literal names are skipped.
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }

        return values;
    }

    /**
     * Get only one among the multiple 'name' of this element.
     * 
     * @return one of the multiple 'name' of this element, or null if it does not have any
     */
    public String getOneName() {
        Collection<String> all;

        all = getName();

        // Null when there are no literal names.
        if (all.isEmpty()) {
            return null;
        }

        // Arbitrary pick; with several names the result is not stable.
        return all.iterator().next();
    }

    /**
     * Check if this element has a 'name'.
     * 
     * @return true if this element has a 'name'
     */
    public boolean hasName() {
        // Also true for non-literal objects.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
    }

    /**
     * Validate the 'name' property of this element against its RDF model.
     * 
     * @return true if there's no violation to the property constraints.
     */
    public boolean isNameValid() {
        Collection<Element> values;

        values = getValues(R2bHelper.P_COMMONS_NAME);

        // Empty means valid.
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }

            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * Get invalidity reasons for the 'name' property of this element according to its RDF model.
     * 
     * @return invalidity reasons
     */
    public Collection<InvalidityReason> getNameInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        LiteralRangeViolationType type;

        reasons = new HashSet<InvalidityReason>(3);
        values = getValues(R2bHelper.P_COMMONS_NAME);

        boolean result = true;

        // One reason per bad value, with no early exit.
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                type = null;

                // The reported type is the first check that fails.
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

    // jpaAdder
    //////////////////////////////////////////////////////////////////////

    /**
     * Set the new 'jpa adder' to this element.
     * 
     * @param pJpaAdder new 'jpa adder'
     */
    @Override
    public void setJpaAdder(String pJpaAdder) {
        // Replaces all jpa adder values with this one. Removal comes first.
        removeTriples(R2bHelper.P_PM_JPA_ADDER);
        getModel().add(newTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING));
    }

    /**
     * Set a collection of 'jpa adder' to this element.
     * 
     * @param pJpaAdder new 'jpa adder'
     */
    @Override
    public void setJpaAdder(Collection<String> pJpaAdder) {
        // Clears before adding; a null collection throws after the clear.
        removeJpaAdder();

        for (String aux : pJpaAdder) {
            addJpaAdder(aux);
        }
    }

    /**
     * Add a new 'jpa adder' to this element.
     * 
     * @param pJpaAdder new 'jpa adder' to be added
     */
    @Override
    public void addJpaAdder(String pJpaAdder) {
        // Appends without removing.
        getModel().add(newTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING));
    }

    /**
     * Remove the 'jpa adder' of this element.
     * 
     * @param pJpaAdder 'jpa adder' to be removed
     */
    @Override
    public void removeJpaAdder(String pJpaAdder) {
        // Removes only the matching xsd:string triple.
        removeTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING);
    }

    /**
     * Remove the 'jpa adder' of this element.
     */
    @Override
    public void removeJpaAdder() {
        removeTriples(R2bHelper.P_PM_JPA_ADDER);
    }

    /**
     * Get the 'jpa adder' of this element.
     * 
     * @return 'jpa adder'
     */
    @Override
    public Collection<String> getJpaAdder() {
        Collection<Element> literals;
        Collection<String> values;

        literals = getValues(R2bHelper.P_PM_JPA_ADDER);
        // Equal values collapse into one, and the order is unspecified.
        values = new HashSet<String>(literals.size());

        for (Element literal : literals) {
            // Non-literals are skipped.
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }

        return values;
    }

    /**
     * Get only one among the multiple 'jpa adder' of this element.
     * 
     * @return one of the multiple 'jpa adder' of this element, or null if it does not have any
     */
    @Override
    public String getOneJpaAdder() {
        Collection<String> all;

        all = getJpaAdder();

        if (all.isEmpty()) {
            return null;
        }

        // Arbitrary pick from an unordered set.
        return all.iterator().next();
    }

    /**
     * Check if this element has a 'jpa adder'.
     * 
     * @return true if this element has a 'jpa adder'
     */
    @Override
    public boolean hasJpaAdder() {
        // Also true for non-literal objects.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_ADDER));
    }

    /**
     * Validate the 'jpa adder' property of this element against its RDF model.
     * 
     * @return true if there's no violation to the property constraints.
     */
    @Override
    public boolean isJpaAdderValid() {
        Collection<Element> values;

        values = getValues(R2bHelper.P_PM_JPA_ADDER);

        // Empty means valid.
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }

            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * Get invalidity reasons for the 'jpa adder' property of this element according to its RDF model.
     * 
     * @return invalidity reasons
     */
    @Override
    public Collection<InvalidityReason> getJpaAdderInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        LiteralRangeViolationType type;

        reasons = new HashSet<InvalidityReason>(3);
        values = getValues(R2bHelper.P_PM_JPA_ADDER);

        boolean result = true;

        // One reason per bad value.
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_ADDER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                type = null;

                // The reported type is the first check that fails.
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

    // jpaField
    //////////////////////////////////////////////////////////////////////

    /**
     * Set the new 'jpa field' to this element.
     * 
     * @param pJpaField new 'jpa field'
     */
    @Override
    public void setJpaField(String pJpaField) {
        // Replaces all jpa field values with this one. Removal comes first.
        removeTriples(R2bHelper.P_PM_JPA_FIELD);
        getModel().add(newTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING));
    }

    /**
     * Set a collection of 'jpa field' to this element.
     * 
     * @param pJpaField new 'jpa field'
     */
    @Override
    public void setJpaField(Collection<String> pJpaField) {
        // Clears before adding; a null collection throws after the clear.
        removeJpaField();

        for (String aux : pJpaField) {
            addJpaField(aux);
        }
    }

    /**
     * Add a new 'jpa field' to this element.
     * 
     * @param pJpaField new 'jpa field' to be added
     */
    @Override
    public void addJpaField(String pJpaField) {
        // Appends without removing.
        getModel().add(newTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING));
    }

    /**
     * Remove the 'jpa field' of this element.
     * 
     * @param pJpaField 'jpa field' to be removed
     */
    @Override
    public void removeJpaField(String pJpaField) {
        // Removes only the matching xsd:string triple.
        removeTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING);
    }

    /**
     * Remove the 'jpa field' of this element.
     */
    @Override
    public void removeJpaField() {
        removeTriples(R2bHelper.P_PM_JPA_FIELD);
    }

    /**
     * Get the 'jpa field' of this element.
     * 
     * @return 'jpa field'
     */
    @Override
    public Collection<String> getJpaField() {
        Collection<Element> literals;
        Collection<String> values;

        literals = getValues(R2bHelper.P_PM_JPA_FIELD);
        // Equal values collapse into one, and the order is unspecified.
        values = new HashSet<String>(literals.size());

        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }

        return values;
    }

    /**
     * Get only one among the multiple 'jpa field' of this element.
     * 
     * @return one of the multiple 'jpa field' of this element, or null if it does not have any
     */
    @Override
    public String getOneJpaField() {
        Collection<String> all;

        all = getJpaField();

        if (all.isEmpty()) {
            return null;
        }

        // Arbitrary pick from an unordered set.
        return all.iterator().next();
    }

    /**
     * Check if this element has a 'jpa field'.
     * 
     * @return true if this element has a 'jpa field'
     */
    @Override
    public boolean hasJpaField() {
        // Also true for non-literal objects.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_FIELD));
    }

    /**
     * Validate the 'jpa field' property of this element against its RDF model.
     * 
     * @return true if there's no violation to the property constraints.
     */
    @Override
    public boolean isJpaFieldValid() {
        Collection<Element> values;

        values = getValues(R2bHelper.P_PM_JPA_FIELD);

        // Empty means valid.
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }

            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * Get invalidity reasons for the 'jpa field' property of this element according to its RDF model.
     * 
     * @return invalidity reasons
     */
    @Override
    public Collection<InvalidityReason> getJpaFieldInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        LiteralRangeViolationType type;

        reasons = new HashSet<InvalidityReason>(3);
        values = getValues(R2bHelper.P_PM_JPA_FIELD);

        boolean result = true;

        // One reason per bad value.
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_FIELD, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                type = null;

                // The reported type is the first check that fails.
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

    // column
    //////////////////////////////////////////////////////////////////////

    /**
     * Set the new 'column' to this element.
     * 
     * @param pColumn new 'column'
     */
    @Override
    public void setColumn(Column pColumn) {
        // Removal first, so only this column object remains.
        removeTriples(R2bHelper.P_PM_COLUMN);
        getModel().add(newTriple(R2bHelper.P_PM_COLUMN, pColumn));
    }

    /**
     * Get the 'column' of this element.
     * 
     * @return its 'column', or null if it does not have one
     */
    @Override
    public Column getColumn() {
        Collection values;

        // Values are fetched as Column beans; the first one found is returned.
        values = getValues(Column.class, R2bHelper.P_PM_COLUMN);

        return values.isEmpty() ? null : (Column) values.iterator().next();
    }

    /**
     * Remove the 'column' of this element.
     */
    @Override
    public void removeColumn() {
        removeTriples(R2bHelper.P_PM_COLUMN);
    }

    /**
     * Check if this element has a 'column'.
     * 
     * @return true if this element has a 'column'
     */
    @Override
    public boolean hasColumn() {
        // True for any object, resolvable or not.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_COLUMN));
    }

    /**
     * Validate the 'column' property of this element against its RDF model.
     * 
     * @return true if there's no violation to the property constraints.
     */
    @Override
    public boolean isColumnValid() {
        Collection<Element> values;

        values = getValues(R2bHelper.P_PM_COLUMN);

        // No column value means valid.
        boolean result = true;

        for (Element value : values) {
            try {
                // Null or any lookup exception counts as invalid. Otherwise the bean's class must
                // be assignable to Column.
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    result = Column.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                result = false;
            }

            // Stops at the first value that fails.
            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * Get invalidity reasons for the 'column' property of this element according to its RDF model.
     * 
     * @return invalidity reasons
     */
    @Override
    public Collection<InvalidityReason> getColumnInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values, types;

        reasons = new HashSet<InvalidityReason>(3);
        values = getValues(R2bHelper.P_PM_COLUMN);

        boolean result = true;

        for (Element value : values) {
            // Read before the lookup so the reason can carry the types even if resolving throws.
            types = getModel().getTypes(value);

            try {
                // The unresolved, wrong-class and exception cases all produce the same violation.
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

    // jpaRemover
    //////////////////////////////////////////////////////////////////////

    /**
     * Set the new 'jpa remover' to this element.
     * 
     * @param pJpaRemover new 'jpa remover'
     */
    @Override
    public void setJpaRemover(String pJpaRemover) {
        // Replaces all jpa remover values with this one. Removal comes first.
        removeTriples(R2bHelper.P_PM_JPA_REMOVER);
        getModel().add(newTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING));
    }

    /**
     * Set a collection of 'jpa remover' to this element.
     * 
     * @param pJpaRemover new 'jpa remover'
     */
    @Override
    public void setJpaRemover(Collection<String> pJpaRemover) {
        // Clears before adding; a null collection throws after the clear.
        removeJpaRemover();

        for (String aux : pJpaRemover) {
            addJpaRemover(aux);
        }
    }

    /**
     * Add a new 'jpa remover' to this element.
     * 
     * @param pJpaRemover new 'jpa remover' to be added
     */
    @Override
    public void addJpaRemover(String pJpaRemover) {
        // Appends without removing.
        getModel().add(newTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING));
    }

    /**
     * Remove the 'jpa remover' of this element.
     * 
     * @param pJpaRemover 'jpa remover' to be removed
     */
    @Override
    public void removeJpaRemover(String pJpaRemover) {
        // Removes only the matching xsd:string triple.
        removeTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING);
    }

    /**
     * Remove the 'jpa remover' of this element.
     */
    @Override
    public void removeJpaRemover() {
        removeTriples(R2bHelper.P_PM_JPA_REMOVER);
    }

    /**
     * Get the 'jpa remover' of this element.
     * 
     * @return 'jpa remover'
     */
    @Override
    public Collection<String> getJpaRemover() {
        Collection<Element> literals;
        Collection<String> values;

        literals = getValues(R2bHelper.P_PM_JPA_REMOVER);
        // Equal values collapse into one, and the order is unspecified.
        values = new HashSet<String>(literals.size());

        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }

        return values;
    }

    /**
     * Get only one among the multiple 'jpa remover' of this element.
     * 
     * @return one of the multiple 'jpa remover' of this element, or null if it does not have any
     */
    @Override
    public String getOneJpaRemover() {
        Collection<String> all;

        all = getJpaRemover();

        if (all.isEmpty()) {
            return null;
        }

        // Arbitrary pick from an unordered set.
        return all.iterator().next();
    }

    /**
     * Check if this element has a 'jpa remover'.
     * 
     * @return true if this element has a 'jpa remover'
     */
    @Override
    public boolean hasJpaRemover() {
        // Also true for non-literal objects.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_REMOVER));
    }

    /**
     * Validate the 'jpa remover' property of this element against its RDF model.
     * 
     * @return true if there's no violation to the property constraints.
     */
    @Override
    public boolean isJpaRemoverValid() {
        Collection<Element> values;

        values = getValues(R2bHelper.P_PM_JPA_REMOVER);

        // Empty means valid.
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }

            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * Get invalidity reasons for the 'jpa remover' property of this element according to its RDF model.
     * 
     * @return invalidity reasons
     */
    @Override
    public Collection<InvalidityReason> getJpaRemoverInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        LiteralRangeViolationType type;

        reasons = new HashSet<InvalidityReason>(3);
        values = getValues(R2bHelper.P_PM_JPA_REMOVER);

        boolean result = true;

        // One reason per bad value.
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_REMOVER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                type = null;

                // The reported type is the first check that fails.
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

    // persistent
    //////////////////////////////////////////////////////////////////////

    /**
     * Set the new 'persistent' to this element.
     * 
     * @param pPersistent new 'persistent'
     */
    @Override
    public void setPersistent(Boolean pPersistent) {
        // Remove-then-add leaves a single xsd:boolean value.
        removeTriples(R2bHelper.P_PM_PERSISTENT);
        getModel().add(newTriple(R2bHelper.P_PM_PERSISTENT, pPersistent, XSD.BOOLEAN));
    }

    /**
     * Get the 'persistent' of this element.
     * 
     * @return its 'persistent', or null if it does not have one
     */
    @Override
    public Boolean getPersistent() {
        Element aux;

        aux = getValue(R2bHelper.P_PM_PERSISTENT);

        // Null when absent; otherwise the value is converted as xsd:boolean.
        return aux == null ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }

    /**
     * Remove the 'persistent' of this element.
     */
    @Override
    public void removePersistent() {
        removeTriples(R2bHelper.P_PM_PERSISTENT);
    }

    /**
     * Check if this element has a 'persistent'.
     * 
     * @return true if this element has a 'persistent'
     */
    @Override
    public boolean hasPersistent() {
        // Any object on this predicate counts.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_PERSISTENT));
    }

    /**
     * Validate the 'persistent' property of this element against its RDF model.
     * 
     * @return true if there's no violation to the property constraints.
     */
    @Override
    public boolean isPersistentValid() {
        Collection<Element> values;

        values = getValues(R2bHelper.P_PM_PERSISTENT);

        // Empty means valid.
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }

            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * Get invalidity reasons for the 'persistent' property of this element according to its RDF model.
     * 
     * @return invalidity reasons
     */
    @Override
    public Collection<InvalidityReason> getPersistentInvalidityReasons() {
        Collection<InvalidityReason> reasons;
        Collection<Element> values;
        LiteralRangeViolationType type;

        reasons = new HashSet<InvalidityReason>(3);
        values = getValues(R2bHelper.P_PM_PERSISTENT);

        boolean result = true;

        // One reason per bad value, judged against xsd:boolean.
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_PERSISTENT, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                type = null;

                // The reported type is the first check that fails.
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

    // Utilities
    //////////////////////////////////////////////////////////////////////

    /**
     * Get the restricted properties of this class.
     * 
     * @return restricted properties of this class
     */
    protected Collection<URIRef> getRestrictedProperties() {
        // This class declares no restricted properties. The shared empty set returned is
        // immutable.
        return Collections.emptySet();
    }

    /**
     * Validate this element against its RDF model.
     * 
     * @return true if there's no violation to the property constraints.
     */
    public boolean isValid() {
        boolean result;

        // Starts true, so an element with no values at all is valid.
        result = true;

        // Each check runs only while everything before it passed. Order affects which validators
        // run, not the result. A property added to this class needs a step here and one in
        // getValidity.
        if (result) {
            result = isRuntimeUriRefValid();
        }
        if (result) {
            result = isNamespaceValid();
        }
        if (result) {
            result = isJpaSetterValid();
        }
        if (result) {
            result = isDomainValid();
        }
        if (result) {
            result = isUniqueValid();
        }
        if (result) {
            result = isDesignUriRefValid();
        }
        if (result) {
            result = isJpaGetterValid();
        }
        if (result) {
            result = isNameValid();
        }
        if (result) {
            result = isJpaAdderValid();
        }
        if (result) {
            result = isJpaFieldValid();
        }
        if (result) {
            result = isColumnValid();
        }
        if (result) {
            result = isJpaRemoverValid();
        }
        if (result) {
            result = isPersistentValid();
        }

        return result;
    }

    /**
     * Get invalidity reasons for this element according to its RDF model.
     * 
     * @return invalidity reasons
     */
    public Validity getValidity() {
        Validity result;

        // Unlike isValid, every property is checked and all reasons are gathered, so an empty
        // Validity means the same as isValid returning true.
        result = new Validity();

        // One loop per property, in the same order as isValid.
        for (InvalidityReason reason : getRuntimeUriRefInvalidityReasons()) {
            result.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getNamespaceInvalidityReasons()) {
            result.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getJpaSetterInvalidityReasons()) {
            result.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getDomainInvalidityReasons()) {
            result.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getUniqueInvalidityReasons()) {
            result.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getDesignUriRefInvalidityReasons()) {
            result.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getJpaGetterInvalidityReasons()) {
            result.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getNameInvalidityReasons()) {
            result.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getJpaAdderInvalidityReasons()) {
            result.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getJpaFieldInvalidityReasons()) {
            result.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getColumnInvalidityReasons()) {
            result.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getJpaRemoverInvalidityReasons()) {
            result.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getPersistentInvalidityReasons()) {
            result.addInvalidityReason(reason);
        }

        return result;
    }

}
