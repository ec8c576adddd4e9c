package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractObjectProperty;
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

public class ObjectPropertyImpl extends AbstractObjectProperty {

    /**
     * All instances share this one unmodifiable set, so getAssociatedTypes hands out the same
     * object every time and callers cannot add to or remove from it. Any change here changes the
     * types reported for every ObjectPropertyImpl.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(new URIRef[] {
                R2bHelper.C_PM_OBJECT_PROPERTY,
                R2bHelper.C_PM_PROPERTY,
                R2bHelper.C_PM_HAS_UNIQUE,
                R2bHelper.C_PM_HAS_NAMESPACE,
                R2bHelper.C_PM_MODEL_ELEMENT,
                R2bHelper.C_COMMONS_HAS_NAME})));

    /**
     * Must be one of the members of ASSOCIATED_TYPES; it is the single type reported when only one
     * is asked for.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_OBJECT_PROPERTY;

    /**
     * Creates a new instance of the rdf-bean ObjectPropertyImpl.
     * 
     * @param pBeanSpace the bean-space containing the bean
     * @param pIdentity the bean's identity
     */
    public ObjectPropertyImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
        // The identity names this bean within the given bean space.
        super(pBeanSpace, pIdentity);
    }

    /**
     * Creates a new anonymous instance of the rdf-bean ObjectPropertyImpl.
     * 
     * @param pBeanSpace the bean-space containing the bean
     */
    public ObjectPropertyImpl(RdfBeanSpace pBeanSpace) {
        // The identity for the anonymous bean is left to the superclass to supply.
        super(pBeanSpace);
    }

    /**
     * Gets the types the bean is associated with. For this type Object Property the types
     * are:
     * <ul>
     * <li>pm:Object+Property</li>
     * <li>pm:Property</li>
     * <li>pm:+has+unique</li>
     * <li>pm:+has+namespace</li>
     * <li>pm:Model+Element</li>
     * <li>commons:+has+name</li>
     * </ul>
     * 
     * @return the set of associated types
     */
    public Set<URIRef> getAssociatedTypes() {
        return ASSOCIATED_TYPES;
    }

    /**
     * Gets the most specific type the bean is associated with. For this type Object Property
     * the most specific type is:
     * <ul>
     * <li>pm:Object+Property</li>
     * </ul>
     * 
     * @return the most specific associated type
     */
    public URIRef getOneAssociatedType() {
        return ONE_ASSOCIATED_TYPE;
    }

    /**
     * Sets the value of runtime+uri+ref to the given value. The predicate corresponding to runtime+uri+ref is:
     * <ul>
     * <li> pm:runtime+uri+ref </li>
     * </ul>
     * 
     * <code>runtime-uri-ref ?=> xsd:string</code>
     * 
     * @param pRuntimeUriRef present the existing runtime+uri+ref into the mode. Could be <code>null</code>, which means that the method {@link #removeRuntimeUriRef() remove} the
     *            runtime+uri+ref.
     */
    @Override
    public void setRuntimeUriRef(String pRuntimeUriRef) {
        // Old triples are removed before the new one is added, which keeps this property at one
        // value. Reversing the two steps would delete the value just written.
        this.removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
        this.getModel().add(newTriple(R2bHelper.P_PM_RUNTIME_URI_REF, pRuntimeUriRef, XSD.STRING));
    }

    /**
     * Gets the value of runtime+uri+ref. The predicate corresponding to runtime+uri+ref is:
     * <ul>
     * <li> pm:runtime+uri+ref </li>
     * </ul>
     * 
     * @return the value of the runtime+uri+ref. Could be <code>null</code>.
     */
    @Override
    public String getRuntimeUriRef() {
        // getValue yields a single element even if several triples exist, and the asLiteral call
        // below assumes that element is a literal.
        Element aux = this.getValue(R2bHelper.P_PM_RUNTIME_URI_REF);
        return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }

    /**
     * Removes the runtime+uri+ref from the bean.
     */
    @Override
    public void removeRuntimeUriRef() {
        this.removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
    }

    /**
     * Checks if the bean has a runtime+uri+ref. The predicate corresponding to runtime+uri+ref is:
     * <ul>
     * <li> pm:runtime+uri+ref </li>
     * </ul>
     * 
     * @return <code>true</code> if the bean has the runtime+uri+ref, or <code>false</code> if it doesn't.
     */
    @Override
    public boolean hasRuntimeUriRef() {
        // Matches any object for this subject and predicate, so it returns true even when the
        // stored value would fail isRuntimeUriRefValid.
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_PM_RUNTIME_URI_REF));
    }

    /**
     * Checks if the property's runtime+uri+ref values are valid. The predicate corresponding to runtime+uri+ref is:
     * <ul>
     * <li> pm:runtime+uri+ref </li>
     * </ul>
     * 
     * <code>runtime-uri-ref ?=> xsd:string</code>
     * 
     * @return <code>true</code> if the values are valid, or <code>false</code> if they aren't.
     */
    @Override
    public boolean isRuntimeUriRefValid() {
        Collection<Element> values = this.getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            // result only ever changes from true to false, so the loop stops at the first bad
            // value. An empty collection of values counts as valid.
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Gets the list of invalidity reasons for the values of property runtime+uri+ref. The predicate corresponding to runtime+uri+ref is:
     * <ul>
     * <li> pm:runtime+uri+ref </li>
     * </ul>
     * 
     * <code>runtime-uri-ref ?=> xsd:string</code>
     * 
     * @return a collection of {@link InvalidityReason}. Could be empty if the runtime+uri+ref are valid. The values that are invalid are specified in the invalidity reason.
     */
    @Override
    public Collection<InvalidityReason> getRuntimeUriRefInvalidityReasons() {
        // Each invalid value adds at most one reason. The else-if chain reports only the first
        // failed check, in the order: no type, then wrong type, then bad lexical form.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = this.getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
        // The result flag is set but never read in this method; the reasons collection is what
        // carries the outcome.
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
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
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING, type));
                }

            }
        }
        return reasons;
    }

    /**
     * Sets the value of inverse+of to the given value. The predicate corresponding to inverse+of is:
     * <ul>
     * <li> pm:inverse+of </li>
     * </ul>
     * 
     * @param pInverseOf present the existing inverse+of into the mode. Could be <code>null</code>, which means that the method <code>remove</code> the inverse+of.
     */
    @Override
    public void setInverseOf(ObjectProperty pInverseOf) {
        this.removeTriples(R2bHelper.P_PM_INVERSE_OF);
        this.getModel().add(newTriple(R2bHelper.P_PM_INVERSE_OF, pInverseOf));
    }

    /**
     * Gets a value of inverse+of. The predicate corresponding to inverse+of is:
     * <ul>
     * <li> pm:inverse+of </li>
     * </ul>
     * 
     * @return a value of the inverse+of.
     */
    @Override
    public ObjectProperty getInverseOf() {
        // The typed lookup can return several beans, and only the first one is used. With no
        // values this returns null.
        Collection<ObjectProperty> values = this.getValues(ObjectProperty.class, R2bHelper.P_PM_INVERSE_OF);
        return values.isEmpty() ? null : values.iterator().next();
    }

    /**
     * Removes the inverse+of from the bean.
     */
    @Override
    public void removeInverseOf() {
        this.removeTriples(R2bHelper.P_PM_INVERSE_OF);
    }

    /**
     * Checks if the bean has an inverse+of. The predicate corresponding to inverse+of is:
     * <ul>
     * <li> pm:inverse+of </li>
     * </ul>
     * 
     * @return <code>true</code> if the bean has the inverse+of, or <code>false</code> if it doesn't.
     */
    @Override
    public boolean hasInverseOf() {
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_PM_INVERSE_OF));
    }

    /**
     * Check if the values of inverse+of are valid. The predicate corresponding to inverse+of is:
     * <ul>
     * <li> pm:inverse+of </li>
     * </ul>
     * 
     * @return <code>true</code> if the values are valid, or <code>false</code> if they aren't.
     */
    @Override
    public boolean isInverseOfValid() {
        Collection<Element> values = this.getValues(R2bHelper.P_PM_INVERSE_OF);
        boolean result = true;
        for (Element value : values) {
            try {
                // A value counts as valid only if the bean space resolves it to a bean whose
                // runtime class implements ObjectProperty. A null lookup and any exception are
                // both treated as invalid, not propagated.
                RdfBean aux = this.getSpace().get(value);
                if (aux != null) {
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

    /**
     * Gets the list of invalidity reasons for the values of property inverse+of. The predicate corresponding to inverse+of is:
     * <ul>
     * <li> pm:inverse+of </li>
     * </ul>
     * 
     * @return a collection of {@link InvalidityReason}. Could be empty if the inverse+of are valid. The values that are invalid are specified in the invalidity reason.
     */
    @Override
    public Collection<InvalidityReason> getInverseOfInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = this.getValues(R2bHelper.P_PM_INVERSE_OF);
        boolean result = true;
        for (Element value : values) {
            // The types are read before the lookup so they can be attached to the violation even
            // when the lookup throws.
            Collection<Element> types = this.getModel().getTypes(value);
            try {
                RdfBean aux = this.getSpace().get(value);
                // A missing bean, a bean of the wrong class and a failed lookup all produce the
                // same kind of violation, so the reason does not tell these three cases apart.
                if (aux != null) {
                    if (!ObjectProperty.class.isAssignableFrom(aux.getClass())) {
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

    /**
     * Sets the value of namespace to the given value. The predicate corresponding to namespace is:
     * <ul>
     * <li> pm:namespace </li>
     * </ul>
     * 
     * <code>namespace ?=> xsd:string</code>
     * 
     * @param pNamespace present the existing namespace into the mode. Could be <code>null</code>, which means that the method {@link #removeNamespace() remove} the namespace.
     */
    @Override
    public void setNamespace(String pNamespace) {
        this.removeTriples(R2bHelper.P_PM_NAMESPACE);
        this.getModel().add(newTriple(R2bHelper.P_PM_NAMESPACE, pNamespace, XSD.STRING));
    }

    /**
     * Gets the value of namespace. The predicate corresponding to namespace is:
     * <ul>
     * <li> pm:namespace </li>
     * </ul>
     * 
     * @return the value of the namespace. Could be <code>null</code>.
     */
    @Override
    public String getNamespace() {
        Element aux = this.getValue(R2bHelper.P_PM_NAMESPACE);
        return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }

    /**
     * Removes the namespace from the bean.
     */
    @Override
    public void removeNamespace() {
        this.removeTriples(R2bHelper.P_PM_NAMESPACE);
    }

    /**
     * Checks if the bean has a namespace. The predicate corresponding to namespace is:
     * <ul>
     * <li> pm:namespace </li>
     * </ul>
     * 
     * @return <code>true</code> if the bean has the namespace, or <code>false</code> if it doesn't.
     */
    @Override
    public boolean hasNamespace() {
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_PM_NAMESPACE));
    }

    /**
     * Checks if the property's namespace values are valid. The predicate corresponding to namespace is:
     * <ul>
     * <li> pm:namespace </li>
     * </ul>
     * 
     * <code>namespace ?=> xsd:string</code>
     * 
     * @return <code>true</code> if the values are valid, or <code>false</code> if they aren't.
     */
    @Override
    public boolean isNamespaceValid() {
        Collection<Element> values = this.getValues(R2bHelper.P_PM_NAMESPACE);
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
     * Gets the list of invalidity reasons for the values of property namespace. The predicate corresponding to namespace is:
     * <ul>
     * <li> pm:namespace </li>
     * </ul>
     * 
     * <code>namespace ?=> xsd:string</code>
     * 
     * @return a collection of {@link InvalidityReason}. Could be empty if the namespace are valid. The values that are invalid are specified in the invalidity reason.
     */
    @Override
    public Collection<InvalidityReason> getNamespaceInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = this.getValues(R2bHelper.P_PM_NAMESPACE);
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

    /**
     * Sets the value of jpa+setter to the given value. The predicate corresponding to jpa+setter is:
     * <ul>
     * <li> pm:jpa+setter </li>
     * </ul>
     * 
     * <code>jpa-setter ?=> xsd:string</code>
     * 
     * @param pJpaSetter present the existing jpa+setter into the mode. Could be <code>null</code>, which means that the method {@link #removeJpaSetter() remove} the jpa+setter.
     */
    @Override
    public void setJpaSetter(String pJpaSetter) {
        this.removeTriples(R2bHelper.P_PM_JPA_SETTER);
        this.getModel().add(newTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING));
    }

    /**
     * Sets the values of jpa+setter to the given values. The predicate corresponding to jpa+setter is:
     * <ul>
     * <li> pm:jpa+setter </li>
     * </ul>
     * 
     * <code>jpa-setter ?=> xsd:string</code>
     * 
     * @param pJpaSetter present the list of jpa+setter into the mode.
     */
    @Override
    public void setJpaSetter(Collection<String> pJpaSetter) {
        // Clearing first makes this a replace rather than a merge. An empty collection leaves the
        // property with no values at all.
        this.removeJpaSetter();
        for (String aux : pJpaSetter) {
            this.addJpaSetter(aux);
        }
    }

    /**
     * Adds a value of jpa+setter. The predicate corresponding to jpa+setter is:
     * <ul>
     * <li> pm:jpa+setter </li>
     * </ul>
     * 
     * <code>jpa-setter ?=> xsd:string</code>
     * 
     * @param pJpaSetter the jpa+setter value to add.
     */
    @Override
    public void addJpaSetter(String pJpaSetter) {
        // Nothing is removed here, so repeated calls build up several values under the same
        // predicate.
        this.getModel().add(newTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING));
    }

    /**
     * Remove a value of jpa+setter. The predicate corresponding to jpa+setter is:
     * <ul>
     * <li> pm:jpa+setter </li>
     * </ul>
     * 
     * <code>jpa-setter ?=> xsd:string</code>
     * 
     * @param pJpaSetter the jpa+setter value to remove.
     */
    @Override
    public void removeJpaSetter(String pJpaSetter) {
        this.removeTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING);
    }

    /**
     * Removes the jpa+setter from the bean.
     */
    @Override
    public void removeJpaSetter() {
        this.removeTriples(R2bHelper.P_PM_JPA_SETTER);
    }

    /**
     * Gets the values of jpa+setter. The predicate corresponding to jpa+setter is:
     * <ul>
     * <li> pm:jpa+setter </li>
     * </ul>
     * 
     * @return the values of the jpa+setter. Could be empty.
     */
    @Override
    public Collection<String> getJpaSetter() {
        Collection<Element> literals = this.getValues(R2bHelper.P_PM_JPA_SETTER);
        // A HashSet merges values that map to equal strings, so the result can be smaller than the
        // number of triples. Its iteration order is not defined.
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            // Values that are not literals are skipped without any notice; only the validity
            // checks report them.
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    /**
     * Gets one of the values of jpa+setter. The predicate corresponding to jpa+setter is:
     * <ul>
     * <li> pm:jpa+setter </li>
     * </ul>
     * 
     * @return one of the values of jpa+setter. Could be <code>null</code>.
     */
    @Override
    public String getOneJpaSetter() {
        Collection<String> all = this.getJpaSetter();
        if (all.isEmpty()) {
            return null;
        }
        // Because getJpaSetter returns a HashSet, which value comes back is arbitrary when there
        // are several, and it may differ between calls.
        return all.iterator().next();
    }

    /**
     * Checks if the bean has a jpa+setter. The predicate corresponding to jpa+setter is:
     * <ul>
     * <li> pm:jpa+setter </li>
     * </ul>
     * 
     * @return <code>true</code> if the bean has the jpa+setter, or <code>false</code> if it doesn't.
     */
    @Override
    public boolean hasJpaSetter() {
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_PM_JPA_SETTER));
    }

    /**
     * Checks if the property's jpa+setter values are valid. The predicate corresponding to jpa+setter is:
     * <ul>
     * <li> pm:jpa+setter </li>
     * </ul>
     * 
     * <code>jpa-setter ?=> xsd:string</code>
     * 
     * @return <code>true</code> if the values are valid, or <code>false</code> if they aren't.
     */
    @Override
    public boolean isJpaSetterValid() {
        Collection<Element> values = this.getValues(R2bHelper.P_PM_JPA_SETTER);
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
     * Gets the list of invalidity reasons for the values of property jpa+setter. The predicate corresponding to jpa+setter is:
     * <ul>
     * <li> pm:jpa+setter </li>
     * </ul>
     * 
     * <code>jpa-setter ?=> xsd:string</code>
     * 
     * @return a collection of {@link InvalidityReason}. Could be empty if the jpa+setter are valid. The values that are invalid are specified in the invalidity reason.
     */
    @Override
    public Collection<InvalidityReason> getJpaSetterInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = this.getValues(R2bHelper.P_PM_JPA_SETTER);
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

    /**
     * Sets the value of domain to the given value. The predicate corresponding to domain is:
     * <ul>
     * <li> pm:domain </li>
     * </ul>
     * 
     * @param pDomain present the existing domain into the mode. Could be <code>null</code>, which means that the method <code>remove</code> the domain.
     */
    @Override
    public void setDomain(Class pDomain) {
        // Remove-then-add here too keeps the domain to a single object value.
        this.removeTriples(R2bHelper.P_PM_DOMAIN);
        this.getModel().add(newTriple(R2bHelper.P_PM_DOMAIN, pDomain));
    }

    /**
     * Gets a value of domain. The predicate corresponding to domain is:
     * <ul>
     * <li> pm:domain </li>
     * </ul>
     * 
     * @return a value of the domain.
     */
    @Override
    public Class getDomain() {
        Collection<Class> values = this.getValues(Class.class, R2bHelper.P_PM_DOMAIN);
        return values.isEmpty() ? null : values.iterator().next();
    }

    /**
     * Removes the domain from the bean.
     */
    @Override
    public void removeDomain() {
        this.removeTriples(R2bHelper.P_PM_DOMAIN);
    }

    /**
     * Checks if the bean has an domain. The predicate corresponding to domain is:
     * <ul>
     * <li> pm:domain </li>
     * </ul>
     * 
     * @return <code>true</code> if the bean has the domain, or <code>false</code> if it doesn't.
     */
    @Override
    public boolean hasDomain() {
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_PM_DOMAIN));
    }

    /**
     * Check if the values of domain are valid. The predicate corresponding to domain is:
     * <ul>
     * <li> pm:domain </li>
     * </ul>
     * 
     * @return <code>true</code> if the values are valid, or <code>false</code> if they aren't.
     */
    @Override
    public boolean isDomainValid() {
        Collection<Element> values = this.getValues(R2bHelper.P_PM_DOMAIN);
        boolean result = true;
        for (Element value : values) {
            try {
                // Same resolution rule as for inverse+of, but the resolved bean must be a Class.
                RdfBean aux = this.getSpace().get(value);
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

    /**
     * Gets the list of invalidity reasons for the values of property domain. The predicate corresponding to domain is:
     * <ul>
     * <li> pm:domain </li>
     * </ul>
     * 
     * @return a collection of {@link InvalidityReason}. Could be empty if the domain are valid. The values that are invalid are specified in the invalidity reason.
     */
    @Override
    public Collection<InvalidityReason> getDomainInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = this.getValues(R2bHelper.P_PM_DOMAIN);
        boolean result = true;
        for (Element value : values) {
            Collection<Element> types = this.getModel().getTypes(value);
            try {
                RdfBean aux = this.getSpace().get(value);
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

    /**
     * Sets the value of unique to the given value. The predicate corresponding to unique is:
     * <ul>
     * <li> pm:unique </li>
     * </ul>
     * 
     * <code>unique ?=> xsd:boolean</code>
     * 
     * @param pUnique present the existing unique into the mode. Could be <code>null</code>, which means that the method {@link #removeUnique() remove} the unique.
     */
    @Override
    public void setUnique(Boolean pUnique) {
        this.removeTriples(R2bHelper.P_PM_UNIQUE);
        this.getModel().add(newTriple(R2bHelper.P_PM_UNIQUE, pUnique, XSD.BOOLEAN));
    }

    /**
     * Gets the value of unique. The predicate corresponding to unique is:
     * <ul>
     * <li> pm:unique </li>
     * </ul>
     * 
     * @return the value of the unique. Could be <code>null</code>.
     */
    @Override
    public Boolean getUnique() {
        Element aux = this.getValue(R2bHelper.P_PM_UNIQUE);
        // The converted value is cast to Boolean, so the mapping for xsd:boolean is expected to
        // produce a Boolean.
        return aux == null ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }

    /**
     * Removes the unique from the bean.
     */
    @Override
    public void removeUnique() {
        this.removeTriples(R2bHelper.P_PM_UNIQUE);
    }

    /**
     * Checks if the bean has a unique. The predicate corresponding to unique is:
     * <ul>
     * <li> pm:unique </li>
     * </ul>
     * 
     * @return <code>true</code> if the bean has the unique, or <code>false</code> if it doesn't.
     */
    @Override
    public boolean hasUnique() {
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_PM_UNIQUE));
    }

    /**
     * Checks if the property's unique values are valid. The predicate corresponding to unique is:
     * <ul>
     * <li> pm:unique </li>
     * </ul>
     * 
     * <code>unique ?=> xsd:boolean</code>
     * 
     * @return <code>true</code> if the values are valid, or <code>false</code> if they aren't.
     */
    @Override
    public boolean isUniqueValid() {
        Collection<Element> values = this.getValues(R2bHelper.P_PM_UNIQUE);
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
     * Gets the list of invalidity reasons for the values of property unique. The predicate corresponding to unique is:
     * <ul>
     * <li> pm:unique </li>
     * </ul>
     * 
     * <code>unique ?=> xsd:boolean</code>
     * 
     * @return a collection of {@link InvalidityReason}. Could be empty if the unique are valid. The values that are invalid are specified in the invalidity reason.
     */
    @Override
    public Collection<InvalidityReason> getUniqueInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = this.getValues(R2bHelper.P_PM_UNIQUE);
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

    /**
     * Sets the value of design+uri+ref to the given value. The predicate corresponding to design+uri+ref is:
     * <ul>
     * <li> pm:design+uri+ref </li>
     * </ul>
     * 
     * <code>design-uri-ref ?=> xsd:string</code>
     * 
     * @param pDesignUriRef present the existing design+uri+ref into the mode. Could be <code>null</code>, which means that the method {@link #removeDesignUriRef() remove} the
     *            design+uri+ref.
     */
    @Override
    public void setDesignUriRef(String pDesignUriRef) {
        this.removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
        this.getModel().add(newTriple(R2bHelper.P_PM_DESIGN_URI_REF, pDesignUriRef, XSD.STRING));
    }

    /**
     * Gets the value of design+uri+ref. The predicate corresponding to design+uri+ref is:
     * <ul>
     * <li> pm:design+uri+ref </li>
     * </ul>
     * 
     * @return the value of the design+uri+ref. Could be <code>null</code>.
     */
    @Override
    public String getDesignUriRef() {
        Element aux = this.getValue(R2bHelper.P_PM_DESIGN_URI_REF);
        return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }

    /**
     * Removes the design+uri+ref from the bean.
     */
    @Override
    public void removeDesignUriRef() {
        this.removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
    }

    /**
     * Checks if the bean has a design+uri+ref. The predicate corresponding to design+uri+ref is:
     * <ul>
     * <li> pm:design+uri+ref </li>
     * </ul>
     * 
     * @return <code>true</code> if the bean has the design+uri+ref, or <code>false</code> if it doesn't.
     */
    @Override
    public boolean hasDesignUriRef() {
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_PM_DESIGN_URI_REF));
    }

    /**
     * Checks if the property's design+uri+ref values are valid. The predicate corresponding to design+uri+ref is:
     * <ul>
     * <li> pm:design+uri+ref </li>
     * </ul>
     * 
     * <code>design-uri-ref ?=> xsd:string</code>
     * 
     * @return <code>true</code> if the values are valid, or <code>false</code> if they aren't.
     */
    @Override
    public boolean isDesignUriRefValid() {
        Collection<Element> values = this.getValues(R2bHelper.P_PM_DESIGN_URI_REF);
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
     * Gets the list of invalidity reasons for the values of property design+uri+ref. The predicate corresponding to design+uri+ref is:
     * <ul>
     * <li> pm:design+uri+ref </li>
     * </ul>
     * 
     * <code>design-uri-ref ?=> xsd:string</code>
     * 
     * @return a collection of {@link InvalidityReason}. Could be empty if the design+uri+ref are valid. The values that are invalid are specified in the invalidity reason.
     */
    @Override
    public Collection<InvalidityReason> getDesignUriRefInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = this.getValues(R2bHelper.P_PM_DESIGN_URI_REF);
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

    /**
     * Sets the value of jpa+getter to the given value. The predicate corresponding to jpa+getter is:
     * <ul>
     * <li> pm:jpa+getter </li>
     * </ul>
     * 
     * <code>jpa-getter ?=> xsd:string</code>
     * 
     * @param pJpaGetter present the existing jpa+getter into the mode. Could be <code>null</code>, which means that the method {@link #removeJpaGetter() remove} the jpa+getter.
     */
    @Override
    public void setJpaGetter(String pJpaGetter) {
        this.removeTriples(R2bHelper.P_PM_JPA_GETTER);
        this.getModel().add(newTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING));
    }

    /**
     * Sets the values of jpa+getter to the given values. The predicate corresponding to jpa+getter is:
     * <ul>
     * <li> pm:jpa+getter </li>
     * </ul>
     * 
     * <code>jpa-getter ?=> xsd:string</code>
     * 
     * @param pJpaGetter present the list of jpa+getter into the mode.
     */
    @Override
    public void setJpaGetter(Collection<String> pJpaGetter) {
        this.removeJpaGetter();
        for (String aux : pJpaGetter) {
            this.addJpaGetter(aux);
        }
    }

    /**
     * Adds a value of jpa+getter. The predicate corresponding to jpa+getter is:
     * <ul>
     * <li> pm:jpa+getter </li>
     * </ul>
     * 
     * <code>jpa-getter ?=> xsd:string</code>
     * 
     * @param pJpaGetter the jpa+getter value to add.
     */
    @Override
    public void addJpaGetter(String pJpaGetter) {
        this.getModel().add(newTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING));
    }

    /**
     * Remove a value of jpa+getter. The predicate corresponding to jpa+getter is:
     * <ul>
     * <li> pm:jpa+getter </li>
     * </ul>
     * 
     * <code>jpa-getter ?=> xsd:string</code>
     * 
     * @param pJpaGetter the jpa+getter value to remove.
     */
    @Override
    public void removeJpaGetter(String pJpaGetter) {
        this.removeTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING);
    }

    /**
     * Removes the jpa+getter from the bean.
     */
    @Override
    public void removeJpaGetter() {
        this.removeTriples(R2bHelper.P_PM_JPA_GETTER);
    }

    /**
     * Gets the values of jpa+getter. The predicate corresponding to jpa+getter is:
     * <ul>
     * <li> pm:jpa+getter </li>
     * </ul>
     * 
     * @return the values of the jpa+getter. Could be empty.
     */
    @Override
    public Collection<String> getJpaGetter() {
        Collection<Element> literals = this.getValues(R2bHelper.P_PM_JPA_GETTER);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    /**
     * Gets one of the values of jpa+getter. The predicate corresponding to jpa+getter is:
     * <ul>
     * <li> pm:jpa+getter </li>
     * </ul>
     * 
     * @return one of the values of jpa+getter. Could be <code>null</code>.
     */
    @Override
    public String getOneJpaGetter() {
        Collection<String> all = this.getJpaGetter();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    /**
     * Checks if the bean has a jpa+getter. The predicate corresponding to jpa+getter is:
     * <ul>
     * <li> pm:jpa+getter </li>
     * </ul>
     * 
     * @return <code>true</code> if the bean has the jpa+getter, or <code>false</code> if it doesn't.
     */
    @Override
    public boolean hasJpaGetter() {
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_PM_JPA_GETTER));
    }

    /**
     * Checks if the property's jpa+getter values are valid. The predicate corresponding to jpa+getter is:
     * <ul>
     * <li> pm:jpa+getter </li>
     * </ul>
     * 
     * <code>jpa-getter ?=> xsd:string</code>
     * 
     * @return <code>true</code> if the values are valid, or <code>false</code> if they aren't.
     */
    @Override
    public boolean isJpaGetterValid() {
        Collection<Element> values = this.getValues(R2bHelper.P_PM_JPA_GETTER);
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
     * Gets the list of invalidity reasons for the values of property jpa+getter. The predicate corresponding to jpa+getter is:
     * <ul>
     * <li> pm:jpa+getter </li>
     * </ul>
     * 
     * <code>jpa-getter ?=> xsd:string</code>
     * 
     * @return a collection of {@link InvalidityReason}. Could be empty if the jpa+getter are valid. The values that are invalid are specified in the invalidity reason.
     */
    @Override
    public Collection<InvalidityReason> getJpaGetterInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = this.getValues(R2bHelper.P_PM_JPA_GETTER);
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
     * Sets the value of name to the given value. The predicate corresponding to name is:
     * <ul>
     * <li> commons:name </li>
     * </ul>
     * 
     * <code>name ?=> xsd:string</code>
     * 
     * @param pName present the existing name into the mode. Could be <code>null</code>, which means that the method {@link #removeName() remove} the name.
     */
    public void setName(String pName) {
        // This method, unlike the jpa methods, carries no @Override, but it follows the same
        // remove-then-add rule to keep a single name.
        this.removeTriples(R2bHelper.P_COMMONS_NAME);
        this.getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
    }

    /**
     * Sets the values of name to the given values. The predicate corresponding to name is:
     * <ul>
     * <li> commons:name </li>
     * </ul>
     * 
     * <code>name ?=> xsd:string</code>
     * 
     * @param pName present the list of name into the mode.
     */
    public void setName(Collection<String> pName) {
        this.removeName();
        for (String aux : pName) {
            this.addName(aux);
        }
    }

    /**
     * Adds a value of name. The predicate corresponding to name is:
     * <ul>
     * <li> commons:name </li>
     * </ul>
     * 
     * <code>name ?=> xsd:string</code>
     * 
     * @param pName the name value to add.
     */
    public void addName(String pName) {
        this.getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
    }

    /**
     * Remove a value of name. The predicate corresponding to name is:
     * <ul>
     * <li> commons:name </li>
     * </ul>
     * 
     * <code>name ?=> xsd:string</code>
     * 
     * @param pName the name value to remove.
     */
    public void removeName(String pName) {
        this.removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
    }

    /**
     * Removes the name from the bean.
     */
    public void removeName() {
        this.removeTriples(R2bHelper.P_COMMONS_NAME);
    }

    /**
     * Gets the values of name. The predicate corresponding to name is:
     * <ul>
     * <li> commons:name </li>
     * </ul>
     * 
     * @return the values of the name. Could be empty.
     */
    public Collection<String> getName() {
        // Same collection rules as getJpaSetter: non-literal values are dropped and duplicate
        // strings are merged.
        Collection<Element> literals = this.getValues(R2bHelper.P_COMMONS_NAME);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    /**
     * Gets one of the values of name. The predicate corresponding to name is:
     * <ul>
     * <li> commons:name </li>
     * </ul>
     * 
     * @return one of the values of name. Could be <code>null</code>.
     */
    public String getOneName() {
        Collection<String> all = this.getName();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    /**
     * Checks if the bean has a name. The predicate corresponding to name is:
     * <ul>
     * <li> commons:name </li>
     * </ul>
     * 
     * @return <code>true</code> if the bean has the name, or <code>false</code> if it doesn't.
     */
    public boolean hasName() {
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_COMMONS_NAME));
    }

    /**
     * Checks if the property's name values are valid. The predicate corresponding to name is:
     * <ul>
     * <li> commons:name </li>
     * </ul>
     * 
     * <code>name ?=> xsd:string</code>
     * 
     * @return <code>true</code> if the values are valid, or <code>false</code> if they aren't.
     */
    public boolean isNameValid() {
        Collection<Element> values = this.getValues(R2bHelper.P_COMMONS_NAME);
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
     * Gets the list of invalidity reasons for the values of property name. The predicate corresponding to name is:
     * <ul>
     * <li> commons:name </li>
     * </ul>
     * 
     * <code>name ?=> xsd:string</code>
     * 
     * @return a collection of {@link InvalidityReason}. Could be empty if the name are valid. The values that are invalid are specified in the invalidity reason.
     */
    public Collection<InvalidityReason> getNameInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = this.getValues(R2bHelper.P_COMMONS_NAME);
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
     * Sets the value of jpa+adder to the given value. The predicate corresponding to jpa+adder is:
     * <ul>
     * <li> pm:jpa+adder </li>
     * </ul>
     * 
     * <code>jpa-adder ?=> xsd:string</code>
     * 
     * @param pJpaAdder present the existing jpa+adder into the mode. Could be <code>null</code>, which means that the method {@link #removeJpaAdder() remove} the jpa+adder.
     */
    @Override
    public void setJpaAdder(String pJpaAdder) {
        this.removeTriples(R2bHelper.P_PM_JPA_ADDER);
        this.getModel().add(newTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING));
    }

    /**
     * Sets the values of jpa+adder to the given values. The predicate corresponding to jpa+adder is:
     * <ul>
     * <li> pm:jpa+adder </li>
     * </ul>
     * 
     * <code>jpa-adder ?=> xsd:string</code>
     * 
     * @param pJpaAdder present the list of jpa+adder into the mode.
     */
    @Override
    public void setJpaAdder(Collection<String> pJpaAdder) {
        this.removeJpaAdder();
        for (String aux : pJpaAdder) {
            this.addJpaAdder(aux);
        }
    }

    /**
     * Adds a value of jpa+adder. The predicate corresponding to jpa+adder is:
     * <ul>
     * <li> pm:jpa+adder </li>
     * </ul>
     * 
     * <code>jpa-adder ?=> xsd:string</code>
     * 
     * @param pJpaAdder the jpa+adder value to add.
     */
    @Override
    public void addJpaAdder(String pJpaAdder) {
        this.getModel().add(newTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING));
    }

    /**
     * Remove a value of jpa+adder. The predicate corresponding to jpa+adder is:
     * <ul>
     * <li> pm:jpa+adder </li>
     * </ul>
     * 
     * <code>jpa-adder ?=> xsd:string</code>
     * 
     * @param pJpaAdder the jpa+adder value to remove.
     */
    @Override
    public void removeJpaAdder(String pJpaAdder) {
        this.removeTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING);
    }

    /**
     * Removes the jpa+adder from the bean.
     */
    @Override
    public void removeJpaAdder() {
        this.removeTriples(R2bHelper.P_PM_JPA_ADDER);
    }

    /**
     * Gets the values of jpa+adder. The predicate corresponding to jpa+adder is:
     * <ul>
     * <li> pm:jpa+adder </li>
     * </ul>
     * 
     * @return the values of the jpa+adder. Could be empty.
     */
    @Override
    public Collection<String> getJpaAdder() {
        Collection<Element> literals = this.getValues(R2bHelper.P_PM_JPA_ADDER);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    /**
     * Gets one of the values of jpa+adder. The predicate corresponding to jpa+adder is:
     * <ul>
     * <li> pm:jpa+adder </li>
     * </ul>
     * 
     * @return one of the values of jpa+adder. Could be <code>null</code>.
     */
    @Override
    public String getOneJpaAdder() {
        Collection<String> all = this.getJpaAdder();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    /**
     * Checks if the bean has a jpa+adder. The predicate corresponding to jpa+adder is:
     * <ul>
     * <li> pm:jpa+adder </li>
     * </ul>
     * 
     * @return <code>true</code> if the bean has the jpa+adder, or <code>false</code> if it doesn't.
     */
    @Override
    public boolean hasJpaAdder() {
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_PM_JPA_ADDER));
    }

    /**
     * Checks if the property's jpa+adder values are valid. The predicate corresponding to jpa+adder is:
     * <ul>
     * <li> pm:jpa+adder </li>
     * </ul>
     * 
     * <code>jpa-adder ?=> xsd:string</code>
     * 
     * @return <code>true</code> if the values are valid, or <code>false</code> if they aren't.
     */
    @Override
    public boolean isJpaAdderValid() {
        Collection<Element> values = this.getValues(R2bHelper.P_PM_JPA_ADDER);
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
     * Gets the list of invalidity reasons for the values of property jpa+adder. The predicate corresponding to jpa+adder is:
     * <ul>
     * <li> pm:jpa+adder </li>
     * </ul>
     * 
     * <code>jpa-adder ?=> xsd:string</code>
     * 
     * @return a collection of {@link InvalidityReason}. Could be empty if the jpa+adder are valid. The values that are invalid are specified in the invalidity reason.
     */
    @Override
    public Collection<InvalidityReason> getJpaAdderInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = this.getValues(R2bHelper.P_PM_JPA_ADDER);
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

    /**
     * Sets the value of jpa+field to the given value. The predicate corresponding to jpa+field is:
     * <ul>
     * <li> pm:jpa+field </li>
     * </ul>
     * 
     * <code>jpa-field ?=> xsd:string</code>
     * 
     * @param pJpaField present the existing jpa+field into the mode. Could be <code>null</code>, which means that the method {@link #removeJpaField() remove} the jpa+field.
     */
    @Override
    public void setJpaField(String pJpaField) {
        this.removeTriples(R2bHelper.P_PM_JPA_FIELD);
        this.getModel().add(newTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING));
    }

    /**
     * Sets the values of jpa+field to the given values. The predicate corresponding to jpa+field is:
     * <ul>
     * <li> pm:jpa+field </li>
     * </ul>
     * 
     * <code>jpa-field ?=> xsd:string</code>
     * 
     * @param pJpaField present the list of jpa+field into the mode.
     */
    @Override
    public void setJpaField(Collection<String> pJpaField) {
        this.removeJpaField();
        for (String aux : pJpaField) {
            this.addJpaField(aux);
        }
    }

    /**
     * Adds a value of jpa+field. The predicate corresponding to jpa+field is:
     * <ul>
     * <li> pm:jpa+field </li>
     * </ul>
     * 
     * <code>jpa-field ?=> xsd:string</code>
     * 
     * @param pJpaField the jpa+field value to add.
     */
    @Override
    public void addJpaField(String pJpaField) {
        this.getModel().add(newTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING));
    }

    /**
     * Remove a value of jpa+field. The predicate corresponding to jpa+field is:
     * <ul>
     * <li> pm:jpa+field </li>
     * </ul>
     * 
     * <code>jpa-field ?=> xsd:string</code>
     * 
     * @param pJpaField the jpa+field value to remove.
     */
    @Override
    public void removeJpaField(String pJpaField) {
        this.removeTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING);
    }

    /**
     * Removes the jpa+field from the bean.
     */
    @Override
    public void removeJpaField() {
        this.removeTriples(R2bHelper.P_PM_JPA_FIELD);
    }

    /**
     * Gets the values of jpa+field. The predicate corresponding to jpa+field is:
     * <ul>
     * <li> pm:jpa+field </li>
     * </ul>
     * 
     * @return the values of the jpa+field. Could be empty.
     */
    @Override
    public Collection<String> getJpaField() {
        Collection<Element> literals = this.getValues(R2bHelper.P_PM_JPA_FIELD);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    /**
     * Gets one of the values of jpa+field. The predicate corresponding to jpa+field is:
     * <ul>
     * <li> pm:jpa+field </li>
     * </ul>
     * 
     * @return one of the values of jpa+field. Could be <code>null</code>.
     */
    @Override
    public String getOneJpaField() {
        Collection<String> all = this.getJpaField();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    /**
     * Checks if the bean has a jpa+field. The predicate corresponding to jpa+field is:
     * <ul>
     * <li> pm:jpa+field </li>
     * </ul>
     * 
     * @return <code>true</code> if the bean has the jpa+field, or <code>false</code> if it doesn't.
     */
    @Override
    public boolean hasJpaField() {
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_PM_JPA_FIELD));
    }

    /**
     * Checks if the property's jpa+field values are valid. The predicate corresponding to jpa+field is:
     * <ul>
     * <li> pm:jpa+field </li>
     * </ul>
     * 
     * <code>jpa-field ?=> xsd:string</code>
     * 
     * @return <code>true</code> if the values are valid, or <code>false</code> if they aren't.
     */
    @Override
    public boolean isJpaFieldValid() {
        Collection<Element> values = this.getValues(R2bHelper.P_PM_JPA_FIELD);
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
     * Gets the list of invalidity reasons for the values of property jpa+field. The predicate corresponding to jpa+field is:
     * <ul>
     * <li> pm:jpa+field </li>
     * </ul>
     * 
     * <code>jpa-field ?=> xsd:string</code>
     * 
     * @return a collection of {@link InvalidityReason}. Could be empty if the jpa+field are valid. The values that are invalid are specified in the invalidity reason.
     */
    @Override
    public Collection<InvalidityReason> getJpaFieldInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = this.getValues(R2bHelper.P_PM_JPA_FIELD);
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

    /**
     * Sets the value of column to the given value. The predicate corresponding to column is:
     * <ul>
     * <li> pm:column </li>
     * </ul>
     * 
     * @param pColumn present the existing column into the mode. Could be <code>null</code>, which means that the method <code>remove</code> the column.
     */
    @Override
    public void setColumn(Column pColumn) {
        // Any earlier column link is removed before the new one is written.
        this.removeTriples(R2bHelper.P_PM_COLUMN);
        this.getModel().add(newTriple(R2bHelper.P_PM_COLUMN, pColumn));
    }

    /**
     * Gets a value of column. The predicate corresponding to column is:
     * <ul>
     * <li> pm:column </li>
     * </ul>
     * 
     * @return a value of the column.
     */
    @Override
    public Column getColumn() {
        Collection<Column> values = this.getValues(Column.class, R2bHelper.P_PM_COLUMN);
        return values.isEmpty() ? null : values.iterator().next();
    }

    /**
     * Removes the column from the bean.
     */
    @Override
    public void removeColumn() {
        this.removeTriples(R2bHelper.P_PM_COLUMN);
    }

    /**
     * Checks if the bean has an column. The predicate corresponding to column is:
     * <ul>
     * <li> pm:column </li>
     * </ul>
     * 
     * @return <code>true</code> if the bean has the column, or <code>false</code> if it doesn't.
     */
    @Override
    public boolean hasColumn() {
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_PM_COLUMN));
    }

    /**
     * Check if the values of column are valid. The predicate corresponding to column is:
     * <ul>
     * <li> pm:column </li>
     * </ul>
     * 
     * @return <code>true</code> if the values are valid, or <code>false</code> if they aren't.
     */
    @Override
    public boolean isColumnValid() {
        Collection<Element> values = this.getValues(R2bHelper.P_PM_COLUMN);
        boolean result = true;
        for (Element value : values) {
            try {
                // Same resolution rule, with Column as the required bean class.
                RdfBean aux = this.getSpace().get(value);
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
     * Gets the list of invalidity reasons for the values of property column. The predicate corresponding to column is:
     * <ul>
     * <li> pm:column </li>
     * </ul>
     * 
     * @return a collection of {@link InvalidityReason}. Could be empty if the column are valid. The values that are invalid are specified in the invalidity reason.
     */
    @Override
    public Collection<InvalidityReason> getColumnInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = this.getValues(R2bHelper.P_PM_COLUMN);
        boolean result = true;
        for (Element value : values) {
            Collection<Element> types = this.getModel().getTypes(value);
            try {
                RdfBean aux = this.getSpace().get(value);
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

    /**
     * Sets the value of jpa+remover to the given value. The predicate corresponding to jpa+remover is:
     * <ul>
     * <li> pm:jpa+remover </li>
     * </ul>
     * 
     * <code>jpa-remover ?=> xsd:string</code>
     * 
     * @param pJpaRemover present the existing jpa+remover into the mode. Could be <code>null</code>, which means that the method {@link #removeJpaRemover() remove} the jpa+remover.
     */
    @Override
    public void setJpaRemover(String pJpaRemover) {
        this.removeTriples(R2bHelper.P_PM_JPA_REMOVER);
        this.getModel().add(newTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING));
    }

    /**
     * Sets the values of jpa+remover to the given values. The predicate corresponding to jpa+remover is:
     * <ul>
     * <li> pm:jpa+remover </li>
     * </ul>
     * 
     * <code>jpa-remover ?=> xsd:string</code>
     * 
     * @param pJpaRemover present the list of jpa+remover into the mode.
     */
    @Override
    public void setJpaRemover(Collection<String> pJpaRemover) {
        this.removeJpaRemover();
        for (String aux : pJpaRemover) {
            this.addJpaRemover(aux);
        }
    }

    /**
     * Adds a value of jpa+remover. The predicate corresponding to jpa+remover is:
     * <ul>
     * <li> pm:jpa+remover </li>
     * </ul>
     * 
     * <code>jpa-remover ?=> xsd:string</code>
     * 
     * @param pJpaRemover the jpa+remover value to add.
     */
    @Override
    public void addJpaRemover(String pJpaRemover) {
        this.getModel().add(newTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING));
    }

    /**
     * Remove a value of jpa+remover. The predicate corresponding to jpa+remover is:
     * <ul>
     * <li> pm:jpa+remover </li>
     * </ul>
     * 
     * <code>jpa-remover ?=> xsd:string</code>
     * 
     * @param pJpaRemover the jpa+remover value to remove.
     */
    @Override
    public void removeJpaRemover(String pJpaRemover) {
        this.removeTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING);
    }

    /**
     * Removes the jpa+remover from the bean.
     */
    @Override
    public void removeJpaRemover() {
        this.removeTriples(R2bHelper.P_PM_JPA_REMOVER);
    }

    /**
     * Gets the values of jpa+remover. The predicate corresponding to jpa+remover is:
     * <ul>
     * <li> pm:jpa+remover </li>
     * </ul>
     * 
     * @return the values of the jpa+remover. Could be empty.
     */
    @Override
    public Collection<String> getJpaRemover() {
        Collection<Element> literals = this.getValues(R2bHelper.P_PM_JPA_REMOVER);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    /**
     * Gets one of the values of jpa+remover. The predicate corresponding to jpa+remover is:
     * <ul>
     * <li> pm:jpa+remover </li>
     * </ul>
     * 
     * @return one of the values of jpa+remover. Could be <code>null</code>.
     */
    @Override
    public String getOneJpaRemover() {
        Collection<String> all = this.getJpaRemover();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    /**
     * Checks if the bean has a jpa+remover. The predicate corresponding to jpa+remover is:
     * <ul>
     * <li> pm:jpa+remover </li>
     * </ul>
     * 
     * @return <code>true</code> if the bean has the jpa+remover, or <code>false</code> if it doesn't.
     */
    @Override
    public boolean hasJpaRemover() {
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_PM_JPA_REMOVER));
    }

    /**
     * Checks if the property's jpa+remover values are valid. The predicate corresponding to jpa+remover is:
     * <ul>
     * <li> pm:jpa+remover </li>
     * </ul>
     * 
     * <code>jpa-remover ?=> xsd:string</code>
     * 
     * @return <code>true</code> if the values are valid, or <code>false</code> if they aren't.
     */
    @Override
    public boolean isJpaRemoverValid() {
        Collection<Element> values = this.getValues(R2bHelper.P_PM_JPA_REMOVER);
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
     * Gets the list of invalidity reasons for the values of property jpa+remover. The predicate corresponding to jpa+remover is:
     * <ul>
     * <li> pm:jpa+remover </li>
     * </ul>
     * 
     * <code>jpa-remover ?=> xsd:string</code>
     * 
     * @return a collection of {@link InvalidityReason}. Could be empty if the jpa+remover are valid. The values that are invalid are specified in the invalidity reason.
     */
    @Override
    public Collection<InvalidityReason> getJpaRemoverInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = this.getValues(R2bHelper.P_PM_JPA_REMOVER);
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

    /**
     * Sets the value of persistent to the given value. The predicate corresponding to persistent is:
     * <ul>
     * <li> pm:persistent </li>
     * </ul>
     * 
     * <code>persistent ?=> xsd:boolean</code>
     * 
     * @param pPersistent present the existing persistent into the mode. Could be <code>null</code>, which means that the method {@link #removePersistent() remove} the persistent.
     */
    @Override
    public void setPersistent(Boolean pPersistent) {
        this.removeTriples(R2bHelper.P_PM_PERSISTENT);
        this.getModel().add(newTriple(R2bHelper.P_PM_PERSISTENT, pPersistent, XSD.BOOLEAN));
    }

    /**
     * Gets the value of persistent. The predicate corresponding to persistent is:
     * <ul>
     * <li> pm:persistent </li>
     * </ul>
     * 
     * @return the value of the persistent. Could be <code>null</code>.
     */
    @Override
    public Boolean getPersistent() {
        Element aux = this.getValue(R2bHelper.P_PM_PERSISTENT);
        return aux == null ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }

    /**
     * Removes the persistent from the bean.
     */
    @Override
    public void removePersistent() {
        this.removeTriples(R2bHelper.P_PM_PERSISTENT);
    }

    /**
     * Checks if the bean has a persistent. The predicate corresponding to persistent is:
     * <ul>
     * <li> pm:persistent </li>
     * </ul>
     * 
     * @return <code>true</code> if the bean has the persistent, or <code>false</code> if it doesn't.
     */
    @Override
    public boolean hasPersistent() {
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_PM_PERSISTENT));
    }

    /**
     * Checks if the property's persistent values are valid. The predicate corresponding to persistent is:
     * <ul>
     * <li> pm:persistent </li>
     * </ul>
     * 
     * <code>persistent ?=> xsd:boolean</code>
     * 
     * @return <code>true</code> if the values are valid, or <code>false</code> if they aren't.
     */
    @Override
    public boolean isPersistentValid() {
        Collection<Element> values = this.getValues(R2bHelper.P_PM_PERSISTENT);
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
     * Gets the list of invalidity reasons for the values of property persistent. The predicate corresponding to persistent is:
     * <ul>
     * <li> pm:persistent </li>
     * </ul>
     * 
     * <code>persistent ?=> xsd:boolean</code>
     * 
     * @return a collection of {@link InvalidityReason}. Could be empty if the persistent are valid. The values that are invalid are specified in the invalidity reason.
     */
    @Override
    public Collection<InvalidityReason> getPersistentInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = this.getValues(R2bHelper.P_PM_PERSISTENT);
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

    /**
     * Sets the value of object+range to the given value. The predicate corresponding to object+range is:
     * <ul>
     * <li> pm:object+range </li>
     * </ul>
     * 
     * @param pObjectRange present the existing object+range into the mode. Could be <code>null</code>, which means that the method <code>remove</code> the object+range.
     */
    @Override
    public void setObjectRange(Class pObjectRange) {
        this.removeTriples(R2bHelper.P_PM_OBJECT_RANGE);
        this.getModel().add(newTriple(R2bHelper.P_PM_OBJECT_RANGE, pObjectRange));
    }

    /**
     * Gets a value of object+range. The predicate corresponding to object+range is:
     * <ul>
     * <li> pm:object+range </li>
     * </ul>
     * 
     * @return a value of the object+range.
     */
    @Override
    public Class getObjectRange() {
        Collection<Class> values = this.getValues(Class.class, R2bHelper.P_PM_OBJECT_RANGE);
        return values.isEmpty() ? null : values.iterator().next();
    }

    /**
     * Removes the object+range from the bean.
     */
    @Override
    public void removeObjectRange() {
        this.removeTriples(R2bHelper.P_PM_OBJECT_RANGE);
    }

    /**
     * Checks if the bean has an object+range. The predicate corresponding to object+range is:
     * <ul>
     * <li> pm:object+range </li>
     * </ul>
     * 
     * @return <code>true</code> if the bean has the object+range, or <code>false</code> if it doesn't.
     */
    @Override
    public boolean hasObjectRange() {
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_PM_OBJECT_RANGE));
    }

    /**
     * Check if the values of object+range are valid. The predicate corresponding to object+range is:
     * <ul>
     * <li> pm:object+range </li>
     * </ul>
     * 
     * @return <code>true</code> if the values are valid, or <code>false</code> if they aren't.
     */
    @Override
    public boolean isObjectRangeValid() {
        Collection<Element> values = this.getValues(R2bHelper.P_PM_OBJECT_RANGE);
        boolean result = true;
        for (Element value : values) {
            try {
                // Same resolution rule as for domain: the object range must resolve to a Class
                // bean.
                RdfBean aux = this.getSpace().get(value);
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

    /**
     * Gets the list of invalidity reasons for the values of property object+range. The predicate corresponding to object+range is:
     * <ul>
     * <li> pm:object+range </li>
     * </ul>
     * 
     * @return a collection of {@link InvalidityReason}. Could be empty if the object+range are valid. The values that are invalid are specified in the invalidity reason.
     */
    @Override
    public Collection<InvalidityReason> getObjectRangeInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = this.getValues(R2bHelper.P_PM_OBJECT_RANGE);
        boolean result = true;
        for (Element value : values) {
            Collection<Element> types = this.getModel().getTypes(value);
            try {
                RdfBean aux = this.getSpace().get(value);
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

    /**
     * Gets the restricted properties of the bean; this bean has none.
     * 
     * @return an empty collection
     */
    protected Collection<URIRef> getRestrictedProperties() {
        // Returns the shared immutable empty set, so callers must not try to add to it.
        return Collections.emptySet();
    }

    /**
     * Checks if all the beans properties have valid values.
     * 
     * @return <code>true</code> if the bean is valid, otherwise <code>false</code>
     */
    public boolean isValid() {
        // The && chain stops at the first property that fails, so the checks after it are not run.
        // A new property needs to be added both here and in getValidity, in the same order.
        return isRuntimeUriRefValid() &&
                    isInverseOfValid() &&
                    isNamespaceValid() &&
                    isJpaSetterValid() &&
                    isDomainValid() &&
                    isUniqueValid() &&
                    isDesignUriRefValid() &&
                    isJpaGetterValid() &&
                    isNameValid() &&
                    isJpaAdderValid() &&
                    isJpaFieldValid() &&
                    isColumnValid() &&
                    isJpaRemoverValid() &&
                    isPersistentValid() &&
                    isObjectRangeValid();
    }

    /**
     * Gets a {@link Validity} objects that defines the validity of the bean.
     * 
     * @return the validity of the bean
     */
    public Validity getValidity() {
        // Unlike isValid, this runs every property check and collects every reason, so a bean that
        // is invalid in several ways reports all of them.
        Validity validity = new Validity();

        // The reasons are gathered property by property in the same order isValid uses.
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

        return validity;
    }
}
