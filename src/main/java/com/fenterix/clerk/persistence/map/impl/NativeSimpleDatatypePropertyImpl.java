package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractNativeSimpleDatatypeProperty;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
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

/**
 * Binds each attribute to its predicate and expected datatype or bean class, relying on inherited
 * helpers (removeTriples, removeTriple, newTriple, getValue, getValues, getModel, getSpace,
 * getDtMappings) for the model work. Single-valued attributes offer set, get, remove and has.
 * Multi-valued ones also offer add, a per-value remove, a collection setter and getOne. Every
 * attribute, of either kind, has a validity check and an invalidity-reasons method.
 */
public class NativeSimpleDatatypePropertyImpl extends AbstractNativeSimpleDatatypeProperty
{
    /**
     * Built from eleven URI constants, including the native simple datatype property class itself.
     * The set is created once, wrapped unmodifiable and handed out as is by getAssociatedTypes, so
     * callers cannot add to or remove from it.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet( new HashSet<URIRef>( Arrays.asList( R2bHelper.C_PM_NATIVE_SIMPLE_DATATYPE_PROPERTY, R2bHelper.C_PM_HAS_VISIBILITY, R2bHelper.C_PM_PROPERTY, R2bHelper.C_PM_DATATYPE_PROPERTY, R2bHelper.C_PM_HAS_UNIQUE, R2bHelper.C_PM_HAS_NAMESPACE, R2bHelper.C_PM_NATIVE_PROPERTY, R2bHelper.C_PM_SIMPLE_PROPERTY, R2bHelper.C_PM_HAS_DATATYPE_RANGE, R2bHelper.C_PM_MODEL_ELEMENT, R2bHelper.C_COMMONS_HAS_NAME ) ) );
    /**
     * The single representative type that getOneAssociatedType returns; it is also one of the
     * constants placed in ASSOCIATED_TYPES.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_NATIVE_SIMPLE_DATATYPE_PROPERTY;

    /**
     * Binds the bean to an identity element that the caller already has; any further setup belongs
     * to the parent constructor.
     */
    public NativeSimpleDatatypePropertyImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * No identity is passed here, so obtaining or creating the identity is left entirely to the
     * parent constructor.
     */
    public NativeSimpleDatatypePropertyImpl(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

    /**
     * Returns the shared unmodifiable set itself rather than a copy.
     */
    public Set<URIRef> getAssociatedTypes() {
        return ASSOCIATED_TYPES;
    }

    public URIRef getOneAssociatedType() {
        return ONE_ASSOCIATED_TYPE;
    }
    
    /** 
     * Sets the RuntimeUriRef of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pRuntimeUriRef specifies the RuntimeUriRef to set.
     * */    
    @Override
    public void setRuntimeUriRef(String pRuntimeUriRef) {
        // Clearing every existing value first keeps the attribute single-valued. For example,
        // calling setRuntimeUriRef("a") and then setRuntimeUriRef("b") leaves only "b", not two
        // triples.
        removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
        // Stored as an XSD string literal, which is exactly the datatype isRuntimeUriRefValid
        // later demands.
        getModel().add(newTriple(R2bHelper.P_PM_RUNTIME_URI_REF, pRuntimeUriRef, XSD.STRING));
    }

    /**
     * Returns the RuntimeUriRef of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public String getRuntimeUriRef() {
        // getValue yields one stored object or null. A null makes the result null. Otherwise the
        // literal's value is converted to a Java String through the datatype mappings, using XSD
        // string as the target type.
        Element aux = getValue(R2bHelper.P_PM_RUNTIME_URI_REF);
        return (aux == null) ? null :
                (String) getDtMappings().toJava(
                    aux.asLiteral().getValue(), XSD.STRING);
    }

    /**
     * Removes the RuntimeUriRef of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void removeRuntimeUriRef() {
        removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
    }

    /**
     * Returns true if RuntimeUriRef exists for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public boolean hasRuntimeUriRef() {
        // Checks only whether some triple with this subject and predicate exists, whatever its
        // object. A stored value that fails isRuntimeUriRefValid still makes this return true.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_RUNTIME_URI_REF));
    }

    /**
     * Returns true if RuntimeUriRef of the current <b>PmNativeSimpleDatatypeProperty</b> is valid.
     * */    
    @Override
    public boolean isRuntimeUriRefValid() {
        // When nothing is stored the loop body never runs and true is returned, so an absent
        // RuntimeUriRef counts as valid; presence is a separate question answered by
        // hasRuntimeUriRef.
        Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
        boolean result = true;
        for (Element value : values) {
            // A non-literal object fails at once. A literal must pass three checks in
            // short-circuit order: it must have a datatype, that datatype must equal XSD string,
            // and the datatype mappings must accept the literal.
            if (!value.isLiteral()) {
                result = false;
            } else if((!value.asLiteral().hasDatatype()) || 
                        !XSD.STRING.equals(value.asLiteral().getDatatype()) || 
                        (!getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            // Stops at the first failing value. With values [good, bad, good], the third value is
            // never examined.
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns InvalidityReasons of the RuntimeUriRef for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Collection<InvalidityReason> getRuntimeUriRefInvalidityReasons() {
        // Unlike the boolean check, this visits every value and adds at most one reason per
        // offending value, so the result can hold several entries. The capacity of 3 is only an
        // initial sizing hint for the HashSet.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason> (3);
        Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                // A non-literal gets NOT_A_LITERAL and skips the literal checks, which need
                // asLiteral.
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING, 
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                // The branches run in a fixed precedence so each literal gets a single violation
                // type. An untyped literal is NO_TYPE. A typed literal whose datatype is not XSD
                // string is WRONG_TYPE. Only a string-typed literal that the mappings reject is
                // WRONG_LEXICAL_REPRESENTATION.
                LiteralRangeViolationType type = null;
                if ((!value.asLiteral().hasDatatype())) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if(!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                // type is still null only for a literal that passed all three checks, and no
                // reason is recorded for it.
                if (type != null) {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_PM_RUNTIME_URI_REF, value, 
                            XSD.STRING, type) );
                }
            }
        }
        return reasons;
    }

    /** 
     * Sets the JpaSetter of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pJpaSetter specifies the JpaSetter to set.
     * */    
    @Override
    public void setJpaSetter(String pJpaSetter) {
        // This attribute can hold several values, but this overload wipes all of them and stores
        // just the one string given.
        removeTriples(R2bHelper.P_PM_JPA_SETTER);
        getModel().add(newTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING));
    }

    /** 
     * Sets the JpaSetter of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pJpaSetter specifies a collection of JpaSetter to set.
     * */    
    @Override
    public void setJpaSetter(Collection<String> pJpaSetter) {
        // Clears the attribute first, then adds each element through addJpaSetter. An empty
        // collection leaves no values at all, and duplicate strings in the input are each passed
        // to add.
        removeJpaSetter();
        for (String aux : pJpaSetter) {
            addJpaSetter(aux);
        }
    }

    /**
     * Adds a JpaSetter to current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void addJpaSetter(String pJpaSetter) {
        // Appends without clearing. Repeated calls are what give the attribute more than one
        // value.
        getModel().add(newTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING));
    }

    /**
     * Removes a JpaSetter from the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void removeJpaSetter(String pJpaSetter) {
        // Targets the triple built from this string with the XSD string datatype and leaves the
        // other JpaSetter values in place.
        removeTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING);
    }

    /**
     * Removes all JpaSetter of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void removeJpaSetter() {
        removeTriples(R2bHelper.P_PM_JPA_SETTER);
    }

    /**
     * Returns JpaSetter of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Collection<String> getJpaSetter() {
        Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_SETTER);
        // Values are collected into a HashSet, so equal strings collapse into one and order is not
        // kept. Non-literal objects are skipped silently; only isJpaSetterValid and
        // getJpaSetterInvalidityReasons report them.
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(
                        literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    /**
     * Returns an arbitrary JpaSetter of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public String getOneJpaSetter() {
        // Builds the whole set and takes its first iterator element, so the value chosen among
        // several is unspecified. The result is null when the set is empty, which also happens
        // when every stored object is a non-literal.
        Collection<String> all = getJpaSetter();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    /**
     * Returns true if JpaSetter exists for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public boolean hasJpaSetter() {
        // True when any JpaSetter triple exists, even one that getJpaSetter would skip because it
        // is not a literal.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_SETTER));
    }

    /**
     * Returns true if JpaSetter of the current <b>PmNativeSimpleDatatypeProperty</b> is valid.
     * */    
    @Override
    public boolean isJpaSetterValid() {
        // Applies the same three-step literal check as the single-valued attributes. Being
        // multi-valued adds no limit on the number of values here.
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_SETTER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if((!value.asLiteral().hasDatatype()) || 
                        !XSD.STRING.equals(value.asLiteral().getDatatype()) || 
                        (!getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            // The first bad value decides the result; the values after it are not inspected.
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns InvalidityReason of the JpaSetter for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Collection<InvalidityReason> getJpaSetterInvalidityReasons() {
        // Reports on every value rather than stopping early. For example, values [an untyped "x",
        // a resource node] give one NO_TYPE reason and one NOT_A_LITERAL reason.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason> (3);
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_SETTER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_JPA_SETTER, value, XSD.STRING, 
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                // Absence of a datatype is tested before the type comparison, so an untyped
                // literal is never labelled WRONG_TYPE.
                if ((!value.asLiteral().hasDatatype())) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if(!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_PM_JPA_SETTER, value, 
                            XSD.STRING, type) );
                }
            }
        }
        return reasons;
    }

    
    /** 
     * Sets the Namespace of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pNamespace specifies the Namespace to set.
     * */    
    @Override
    public void setNamespace(String pNamespace) {
        // Single-valued like RuntimeUriRef: all previous Namespace triples go before the new
        // string literal is added.
        removeTriples(R2bHelper.P_PM_NAMESPACE);
        getModel().add(newTriple(R2bHelper.P_PM_NAMESPACE, pNamespace, XSD.STRING));
    }

    /**
     * Returns the Namespace of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public String getNamespace() {
        // No isLiteral test is made here, unlike the multi-valued getters. The stored object is
        // read through asLiteral and converted to a String, or null is returned when nothing is
        // stored.
        Element aux = getValue(R2bHelper.P_PM_NAMESPACE);
        return (aux == null) ? null :
                (String) getDtMappings().toJava(
                    aux.asLiteral().getValue(), XSD.STRING);
    }

    /**
     * Removes the Namespace of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void removeNamespace() {
        removeTriples(R2bHelper.P_PM_NAMESPACE);
    }

    /**
     * Returns true if Namespace exists for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public boolean hasNamespace() {
        // Presence test on subject and predicate only; the object's form is not examined.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_NAMESPACE));
    }

    /**
     * Returns true if Namespace of the current <b>PmNativeSimpleDatatypeProperty</b> is valid.
     * */    
    @Override
    public boolean isNamespaceValid() {
        // An empty Namespace passes. Any value that is not an XSD string literal accepted by the
        // mappings makes the result false.
        Collection<Element> values = getValues(R2bHelper.P_PM_NAMESPACE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if((!value.asLiteral().hasDatatype()) || 
                        !XSD.STRING.equals(value.asLiteral().getDatatype()) || 
                        (!getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            // The first failing value ends the loop, so this method does less work than
            // getNamespaceInvalidityReasons on bad data.
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns InvalidityReasons of the Namespace for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Collection<InvalidityReason> getNamespaceInvalidityReasons() {
        // Gives each offending Namespace value its own LiteralRangeViolation, carrying the
        // predicate, the value and the expected XSD string datatype.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason> (3);
        Collection<Element> values = getValues(R2bHelper.P_PM_NAMESPACE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_NAMESPACE, value, XSD.STRING, 
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if ((!value.asLiteral().hasDatatype())) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if(!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_PM_NAMESPACE, value, 
                            XSD.STRING, type) );
                }
            }
        }
        return reasons;
    }

    
    /** 
     * Sets the Domain of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pDomain specifies the Domain to set.
     * */    
    @Override
    public void setDomain(Class pDomain) {
        // Domain references a bean rather than holding a literal, so newTriple gets the bean
        // itself and no XSD datatype. Earlier Domain triples are removed first.
        removeTriples(R2bHelper.P_PM_DOMAIN);
        getModel().add(newTriple(R2bHelper.P_PM_DOMAIN, pDomain));
    }

    /**
     * Returns the Domain of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Class getDomain() {
        // getValues with a class argument returns the stored values as beans of that type. The
        // first one the iterator yields is returned, or null when the collection is empty.
        Collection values = getValues(Class.class, R2bHelper.P_PM_DOMAIN);
        return (values.isEmpty()) ?
            null : (Class) values.iterator().next();
    }

    /**
     * Removes the Domain of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void removeDomain() {
        // Removes every Domain triple; the referenced bean's own triples are not touched by this
        // call.
        removeTriples(R2bHelper.P_PM_DOMAIN);
    }

    /**
     * Returns true if Domain exists for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public boolean hasDomain() {
        // Reports any Domain triple, even one whose object would not resolve to a bean of type
        // Class.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_DOMAIN));
    }

    /**
     * Returns true if Domain of the current <b>PmNativeSimpleDatatypeProperty</b> is valid.
     * */    
    @Override
    public boolean isDomainValid() {
        // Each value is resolved to a bean through the bean space. A value is valid only if a bean
        // comes back and its runtime class is Class or a subtype. A null bean, or any exception
        // thrown during lookup, counts as invalid and is not propagated.
        Collection<Element> values = getValues(R2bHelper.P_PM_DOMAIN);
        boolean result = true;
        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    // result is reassigned for each value, but the break below ensures a false is
                    // never overwritten by a later true.
                    result = Class.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                // Any exception during resolution is taken as a failed range check instead of
                // escaping the validity query.
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns InvalidityReasons of the Domain for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Collection<InvalidityReason> getDomainInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason> (3);
        Collection<Element> values = getValues(R2bHelper.P_PM_DOMAIN);
        boolean result = true;
        for (Element value : values) {
            // The node's types are read from the model before the lookup, so the violation can
            // report what the node is typed as even if resolution then throws.
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    // The three failure paths (wrong bean class, no bean, exception) all add the
                    // same kind of ObjectPropertyRangeViolation, so the reason alone does not tell
                    // which one happened.
                    if (!Class.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(
                                R2bHelper.P_PM_DOMAIN, value, Class.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(
                            R2bHelper.P_PM_DOMAIN, value, Class.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(
                        R2bHelper.P_PM_DOMAIN, value, Class.class, types));
            }
        }
        return reasons;
    }

    
    /** 
     * Sets the Unique of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pUnique specifies the Unique to set.
     * */    
    @Override
    public void setUnique(Boolean pUnique) {
        // Stored as an XSD boolean literal, and isUniqueValid checks against XSD.BOOLEAN instead
        // of XSD.STRING.
        removeTriples(R2bHelper.P_PM_UNIQUE);
        getModel().add(newTriple(R2bHelper.P_PM_UNIQUE, pUnique, XSD.BOOLEAN));
    }

    /**
     * Returns the Unique of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Boolean getUnique() {
        // Converted through the mappings with XSD.BOOLEAN and cast to Boolean. The result is null
        // when nothing is stored, so callers must treat absent separately from false.
        Element aux = getValue(R2bHelper.P_PM_UNIQUE);
        return (aux == null) ? null :
                (Boolean) getDtMappings().toJava(
                    aux.asLiteral().getValue(), XSD.BOOLEAN);
    }

    /**
     * Removes the Unique of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void removeUnique() {
        removeTriples(R2bHelper.P_PM_UNIQUE);
    }

    /**
     * Returns true if Unique exists for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public boolean hasUnique() {
        // True for any Unique triple, including one whose literal is not a valid boolean.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_UNIQUE));
    }

    /**
     * Returns true if Unique of the current <b>PmNativeSimpleDatatypeProperty</b> is valid.
     * */    
    @Override
    public boolean isUniqueValid() {
        // Same flow as the string checks, but the datatype must equal XSD boolean. For example, a
        // literal "true" typed as XSD string fails here.
        Collection<Element> values = getValues(R2bHelper.P_PM_UNIQUE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if((!value.asLiteral().hasDatatype()) || 
                        !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || 
                        (!getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns InvalidityReasons of the Unique for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Collection<InvalidityReason> getUniqueInvalidityReasons() {
        // A literal "true" typed as XSD string yields WRONG_TYPE here, while a boolean-typed
        // literal that the mappings reject yields WRONG_LEXICAL_REPRESENTATION.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason> (3);
        Collection<Element> values = getValues(R2bHelper.P_PM_UNIQUE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_UNIQUE, value, XSD.BOOLEAN, 
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if ((!value.asLiteral().hasDatatype())) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if(!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_PM_UNIQUE, value, 
                            XSD.BOOLEAN, type) );
                }
            }
        }
        return reasons;
    }

    
    /** 
     * Sets the DesignUriRef of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pDesignUriRef specifies the DesignUriRef to set.
     * */    
    @Override
    public void setDesignUriRef(String pDesignUriRef) {
        // Replaces any previous DesignUriRef with a single XSD string literal.
        removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
        getModel().add(newTriple(R2bHelper.P_PM_DESIGN_URI_REF, pDesignUriRef, XSD.STRING));
    }

    /**
     * Returns the DesignUriRef of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public String getDesignUriRef() {
        // Reads the one stored DesignUriRef, or returns null when there is none.
        Element aux = getValue(R2bHelper.P_PM_DESIGN_URI_REF);
        return (aux == null) ? null :
                (String) getDtMappings().toJava(
                    aux.asLiteral().getValue(), XSD.STRING);
    }

    /**
     * Removes the DesignUriRef of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void removeDesignUriRef() {
        removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
    }

    /**
     * Returns true if DesignUriRef exists for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public boolean hasDesignUriRef() {
        // Tests only for presence; use isDesignUriRefValid to check the stored literal's form.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_DESIGN_URI_REF));
    }

    /**
     * Returns true if DesignUriRef of the current <b>PmNativeSimpleDatatypeProperty</b> is valid.
     * */    
    @Override
    public boolean isDesignUriRefValid() {
        // Valid when there are no values, or when every value is an XSD string literal that the
        // mappings accept.
        Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if((!value.asLiteral().hasDatatype()) || 
                        !XSD.STRING.equals(value.asLiteral().getDatatype()) || 
                        (!getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns InvalidityReasons of the DesignUriRef for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Collection<InvalidityReason> getDesignUriRefInvalidityReasons() {
        // One reason per offending DesignUriRef value, typed by the same precedence:
        // NOT_A_LITERAL, then NO_TYPE, then WRONG_TYPE, then WRONG_LEXICAL_REPRESENTATION.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason> (3);
        Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_DESIGN_URI_REF, value, XSD.STRING, 
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if ((!value.asLiteral().hasDatatype())) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if(!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_PM_DESIGN_URI_REF, value, 
                            XSD.STRING, type) );
                }
            }
        }
        return reasons;
    }

    /** 
     * Sets the DefaultValue of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pDefaultValue specifies the DefaultValue to set.
     * */    
    @Override
    public void setDefaultValue(String pDefaultValue) {
        // This single-value setter on a multi-valued attribute drops every existing default and
        // keeps just this one.
        removeTriples(R2bHelper.P_PM_DEFAULT_VALUE);
        getModel().add(newTriple(R2bHelper.P_PM_DEFAULT_VALUE, pDefaultValue, XSD.STRING));
    }

    /** 
     * Sets the DefaultValue of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pDefaultValue specifies a collection of DefaultValue to set.
     * */    
    @Override
    public void setDefaultValue(Collection<String> pDefaultValue) {
        // Clear-then-add: an empty collection leaves no DefaultValue at all, and each element
        // becomes a separate string triple through addDefaultValue.
        removeDefaultValue();
        for (String aux : pDefaultValue) {
            addDefaultValue(aux);
        }
    }

    /**
     * Adds a DefaultValue to current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void addDefaultValue(String pDefaultValue) {
        // Adds one more string literal next to the existing defaults.
        getModel().add(newTriple(R2bHelper.P_PM_DEFAULT_VALUE, pDefaultValue, XSD.STRING));
    }

    /**
     * Removes a DefaultValue from the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void removeDefaultValue(String pDefaultValue) {
        // Removes only the matching string-typed triple; the other defaults stay.
        removeTriple(R2bHelper.P_PM_DEFAULT_VALUE, pDefaultValue, XSD.STRING);
    }

    /**
     * Removes all DefaultValue of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void removeDefaultValue() {
        removeTriples(R2bHelper.P_PM_DEFAULT_VALUE);
    }

    /**
     * Returns DefaultValue of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Collection<String> getDefaultValue() {
        // Converts each literal object to a String, skips non-literals and collapses duplicates
        // through the HashSet.
        Collection<Element> literals = getValues(R2bHelper.P_PM_DEFAULT_VALUE);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(
                        literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    /**
     * Returns an arbitrary DefaultValue of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public String getOneDefaultValue() {
        // The pick among several defaults follows HashSet iteration order and is not stable across
        // content changes. The result is null when there are none.
        Collection<String> all = getDefaultValue();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    /**
     * Returns true if DefaultValue exists for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public boolean hasDefaultValue() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_DEFAULT_VALUE));
    }

    /**
     * Returns true if DefaultValue of the current <b>PmNativeSimpleDatatypeProperty</b> is valid.
     * */    
    @Override
    public boolean isDefaultValueValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_DEFAULT_VALUE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if((!value.asLiteral().hasDatatype()) || 
                        !XSD.STRING.equals(value.asLiteral().getDatatype()) || 
                        (!getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns InvalidityReason of the DefaultValue for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Collection<InvalidityReason> getDefaultValueInvalidityReasons() {
        // Every DefaultValue value is examined, and each offending one contributes one reason to
        // the returned set.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason> (3);
        Collection<Element> values = getValues(R2bHelper.P_PM_DEFAULT_VALUE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_DEFAULT_VALUE, value, XSD.STRING, 
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if ((!value.asLiteral().hasDatatype())) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if(!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_PM_DEFAULT_VALUE, value, 
                            XSD.STRING, type) );
                }
            }
        }
        return reasons;
    }

    /** 
     * Sets the JpaGetter of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pJpaGetter specifies the JpaGetter to set.
     * */    
    @Override
    public void setJpaGetter(String pJpaGetter) {
        // Collapses JpaGetter to exactly one string value by removing all existing ones first.
        removeTriples(R2bHelper.P_PM_JPA_GETTER);
        getModel().add(newTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING));
    }

    /** 
     * Sets the JpaGetter of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pJpaGetter specifies a collection of JpaGetter to set.
     * */    
    @Override
    public void setJpaGetter(Collection<String> pJpaGetter) {
        // Replaces the whole set of JpaGetter values with the strings given, adding them one by
        // one.
        removeJpaGetter();
        for (String aux : pJpaGetter) {
            addJpaGetter(aux);
        }
    }

    /**
     * Adds a JpaGetter to current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void addJpaGetter(String pJpaGetter) {
        // Adds a JpaGetter string without affecting the values already stored.
        getModel().add(newTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING));
    }

    /**
     * Removes a JpaGetter from the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void removeJpaGetter(String pJpaGetter) {
        // Removal is keyed on both the string and the XSD string datatype.
        removeTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING);
    }

    /**
     * Removes all JpaGetter of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void removeJpaGetter() {
        removeTriples(R2bHelper.P_PM_JPA_GETTER);
    }

    /**
     * Returns JpaGetter of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Collection<String> getJpaGetter() {
        // Non-literal JpaGetter objects are left out of the result instead of raising an error.
        Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_GETTER);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(
                        literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    /**
     * Returns an arbitrary JpaGetter of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public String getOneJpaGetter() {
        // Returns null on an empty result, so callers cannot tell "no triples" from "only
        // non-literal triples" this way; hasJpaGetter separates those cases.
        Collection<String> all = getJpaGetter();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    /**
     * Returns true if JpaGetter exists for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public boolean hasJpaGetter() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_GETTER));
    }

    /**
     * Returns true if JpaGetter of the current <b>PmNativeSimpleDatatypeProperty</b> is valid.
     * */    
    @Override
    public boolean isJpaGetterValid() {
        // Returns false as soon as one JpaGetter value is not a well-formed XSD string literal.
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_GETTER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if((!value.asLiteral().hasDatatype()) || 
                        !XSD.STRING.equals(value.asLiteral().getDatatype()) || 
                        (!getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns InvalidityReason of the JpaGetter for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Collection<InvalidityReason> getJpaGetterInvalidityReasons() {
        // Gathers the complete list of JpaGetter problems, one reason per bad value.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason> (3);
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_GETTER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_JPA_GETTER, value, XSD.STRING, 
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if ((!value.asLiteral().hasDatatype())) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if(!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_PM_JPA_GETTER, value, 
                            XSD.STRING, type) );
                }
            }
        }
        return reasons;
    }

    /** 
     * Sets the Format of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pFormat specifies the Format to set.
     * */    
    @Override
    public void setFormat(String pFormat) {
        // Overwrites every stored Format with this single string literal.
        removeTriples(R2bHelper.P_PM_FORMAT);
        getModel().add(newTriple(R2bHelper.P_PM_FORMAT, pFormat, XSD.STRING));
    }

    /** 
     * Sets the Format of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pFormat specifies a collection of Format to set.
     * */    
    @Override
    public void setFormat(Collection<String> pFormat) {
        // Clears all Format values, then re-adds the given strings through addFormat.
        removeFormat();
        for (String aux : pFormat) {
            addFormat(aux);
        }
    }

    /**
     * Adds a Format to current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void addFormat(String pFormat) {
        getModel().add(newTriple(R2bHelper.P_PM_FORMAT, pFormat, XSD.STRING));
    }

    /**
     * Removes a Format from the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void removeFormat(String pFormat) {
        removeTriple(R2bHelper.P_PM_FORMAT, pFormat, XSD.STRING);
    }

    /**
     * Removes all Format of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void removeFormat() {
        removeTriples(R2bHelper.P_PM_FORMAT);
    }

    /**
     * Returns Format of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Collection<String> getFormat() {
        // Produces a set of Format strings: duplicates merge and order is lost.
        Collection<Element> literals = getValues(R2bHelper.P_PM_FORMAT);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(
                        literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    /**
     * Returns an arbitrary Format of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public String getOneFormat() {
        // Any one Format, chosen by set iteration, or null when there is none.
        Collection<String> all = getFormat();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    /**
     * Returns true if Format exists for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public boolean hasFormat() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_FORMAT));
    }

    /**
     * Returns true if Format of the current <b>PmNativeSimpleDatatypeProperty</b> is valid.
     * */    
    @Override
    public boolean isFormatValid() {
        // An empty Format passes. Each stored value must be an XSD string literal that the
        // mappings accept.
        Collection<Element> values = getValues(R2bHelper.P_PM_FORMAT);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if((!value.asLiteral().hasDatatype()) || 
                        !XSD.STRING.equals(value.asLiteral().getDatatype()) || 
                        (!getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns InvalidityReason of the Format for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Collection<InvalidityReason> getFormatInvalidityReasons() {
        // Reports each bad Format value with the violation type picked by the fixed precedence.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason> (3);
        Collection<Element> values = getValues(R2bHelper.P_PM_FORMAT);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_FORMAT, value, XSD.STRING, 
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if ((!value.asLiteral().hasDatatype())) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if(!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_PM_FORMAT, value, 
                            XSD.STRING, type) );
                }
            }
        }
        return reasons;
    }

    /** 
     * Sets the JpaAdder of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pJpaAdder specifies the JpaAdder to set.
     * */    
    @Override
    public void setJpaAdder(String pJpaAdder) {
        // Reduces JpaAdder to a single string value.
        removeTriples(R2bHelper.P_PM_JPA_ADDER);
        getModel().add(newTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING));
    }

    /** 
     * Sets the JpaAdder of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pJpaAdder specifies a collection of JpaAdder to set.
     * */    
    @Override
    public void setJpaAdder(Collection<String> pJpaAdder) {
        // Clears the attribute first, so the values afterwards match exactly what the collection
        // held, as passed to add.
        removeJpaAdder();
        for (String aux : pJpaAdder) {
            addJpaAdder(aux);
        }
    }

    /**
     * Adds a JpaAdder to current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void addJpaAdder(String pJpaAdder) {
        getModel().add(newTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING));
    }

    /**
     * Removes a JpaAdder from the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void removeJpaAdder(String pJpaAdder) {
        removeTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING);
    }

    /**
     * Removes all JpaAdder of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void removeJpaAdder() {
        removeTriples(R2bHelper.P_PM_JPA_ADDER);
    }

    /**
     * Returns JpaAdder of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Collection<String> getJpaAdder() {
        // Returns the literal JpaAdder values as Strings; non-literal objects do not appear.
        Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_ADDER);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(
                        literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    /**
     * Returns an arbitrary JpaAdder of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public String getOneJpaAdder() {
        // Returns null when no literal JpaAdder is stored.
        Collection<String> all = getJpaAdder();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    /**
     * Returns true if JpaAdder exists for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public boolean hasJpaAdder() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_ADDER));
    }

    /**
     * Returns true if JpaAdder of the current <b>PmNativeSimpleDatatypeProperty</b> is valid.
     * */    
    @Override
    public boolean isJpaAdderValid() {
        // Short-circuits on the first JpaAdder value that fails the literal checks.
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_ADDER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if((!value.asLiteral().hasDatatype()) || 
                        !XSD.STRING.equals(value.asLiteral().getDatatype()) || 
                        (!getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns InvalidityReason of the JpaAdder for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Collection<InvalidityReason> getJpaAdderInvalidityReasons() {
        // Lists a reason for each JpaAdder value that is not a valid XSD string literal.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason> (3);
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_ADDER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_JPA_ADDER, value, XSD.STRING, 
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if ((!value.asLiteral().hasDatatype())) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if(!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_PM_JPA_ADDER, value, 
                            XSD.STRING, type) );
                }
            }
        }
        return reasons;
    }

    /** 
     * Sets the Name of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pName specifies the Name to set.
     * */    
    public void setName(String pName) {
        // Name uses the commons name predicate instead of a pm one, in line with the commons
        // has-name type listed in ASSOCIATED_TYPES. Setting it clears every other name.
        removeTriples(R2bHelper.P_COMMONS_NAME);
        getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
    }

    /** 
     * Sets the Name of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pName specifies a collection of Name to set.
     * */    
    public void setName(Collection<String> pName) {
        // Replaces all names with the given strings; an empty collection removes every name.
        removeName();
        for (String aux : pName) {
            addName(aux);
        }
    }

    /**
     * Adds a Name to current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    public void addName(String pName) {
        // Adds one more name; nothing stops a bean from having several.
        getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
    }

    /**
     * Removes a Name from the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    public void removeName(String pName) {
        removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
    }

    /**
     * Removes all Name of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    public void removeName() {
        removeTriples(R2bHelper.P_COMMONS_NAME);
    }

    /**
     * Returns Name of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    public Collection<String> getName() {
        // Collects the literal names as a set of Strings, ignoring non-literal objects.
        Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(
                        literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    /**
     * Returns an arbitrary Name of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    public String getOneName() {
        // With several names, which one comes back depends on HashSet iteration. The result is
        // null if no literal name exists.
        Collection<String> all = getName();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    /**
     * Returns true if Name exists for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    public boolean hasName() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
    }

    /**
     * Returns true if Name of the current <b>PmNativeSimpleDatatypeProperty</b> is valid.
     * */    
    public boolean isNameValid() {
        // Valid when every name is an XSD string literal that the mappings accept. This holds
        // trivially when there are none.
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if((!value.asLiteral().hasDatatype()) || 
                        !XSD.STRING.equals(value.asLiteral().getDatatype()) || 
                        (!getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns InvalidityReason of the Name for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    public Collection<InvalidityReason> getNameInvalidityReasons() {
        // Reasons are keyed on the commons name predicate, so they point to P_COMMONS_NAME, not to
        // a pm predicate.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason> (3);
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_COMMONS_NAME, value, XSD.STRING, 
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if ((!value.asLiteral().hasDatatype())) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if(!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_COMMONS_NAME, value, 
                            XSD.STRING, type) );
                }
            }
        }
        return reasons;
    }

    /** 
     * Sets the JpaField of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pJpaField specifies the JpaField to set.
     * */    
    @Override
    public void setJpaField(String pJpaField) {
        // Keeps only this JpaField string, removing earlier ones.
        removeTriples(R2bHelper.P_PM_JPA_FIELD);
        getModel().add(newTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING));
    }

    /** 
     * Sets the JpaField of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pJpaField specifies a collection of JpaField to set.
     * */    
    @Override
    public void setJpaField(Collection<String> pJpaField) {
        // Clear-then-add over the given collection of JpaField strings.
        removeJpaField();
        for (String aux : pJpaField) {
            addJpaField(aux);
        }
    }

    /**
     * Adds a JpaField to current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void addJpaField(String pJpaField) {
        getModel().add(newTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING));
    }

    /**
     * Removes a JpaField from the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void removeJpaField(String pJpaField) {
        removeTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING);
    }

    /**
     * Removes all JpaField of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void removeJpaField() {
        removeTriples(R2bHelper.P_PM_JPA_FIELD);
    }

    /**
     * Returns JpaField of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Collection<String> getJpaField() {
        // Only literal JpaField objects are converted and returned.
        Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_FIELD);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(
                        literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    /**
     * Returns an arbitrary JpaField of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public String getOneJpaField() {
        // Returns an arbitrary JpaField string, or null when there is none.
        Collection<String> all = getJpaField();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    /**
     * Returns true if JpaField exists for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public boolean hasJpaField() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_FIELD));
    }

    /**
     * Returns true if JpaField of the current <b>PmNativeSimpleDatatypeProperty</b> is valid.
     * */    
    @Override
    public boolean isJpaFieldValid() {
        // Returns false at the first JpaField value that fails the literal checks.
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_FIELD);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if((!value.asLiteral().hasDatatype()) || 
                        !XSD.STRING.equals(value.asLiteral().getDatatype()) || 
                        (!getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns InvalidityReason of the JpaField for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Collection<InvalidityReason> getJpaFieldInvalidityReasons() {
        // Builds one LiteralRangeViolation per offending JpaField value.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason> (3);
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_FIELD);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_JPA_FIELD, value, XSD.STRING, 
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if ((!value.asLiteral().hasDatatype())) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if(!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_PM_JPA_FIELD, value, 
                            XSD.STRING, type) );
                }
            }
        }
        return reasons;
    }

    
    /** 
     * Sets the Column of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pColumn specifies the Column to set.
     * */    
    @Override
    public void setColumn(Column pColumn) {
        // Column is a bean reference: prior Column triples are removed and the bean is linked
        // without a datatype.
        removeTriples(R2bHelper.P_PM_COLUMN);
        getModel().add(newTriple(R2bHelper.P_PM_COLUMN, pColumn));
    }

    /**
     * Returns the Column of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Column getColumn() {
        // Returns the first Column bean yielded, or null when no Column is stored.
        Collection values = getValues(Column.class, R2bHelper.P_PM_COLUMN);
        return (values.isEmpty()) ?
            null : (Column) values.iterator().next();
    }

    /**
     * Removes the Column of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void removeColumn() {
        removeTriples(R2bHelper.P_PM_COLUMN);
    }

    /**
     * Returns true if Column exists for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public boolean hasColumn() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_COLUMN));
    }

    /**
     * Returns true if Column of the current <b>PmNativeSimpleDatatypeProperty</b> is valid.
     * */    
    @Override
    public boolean isColumnValid() {
        // A Column value is valid only when the bean space resolves it to a bean whose class is
        // Column or a subtype. Lookup failures and null beans both count as invalid.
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

    /**
     * Returns InvalidityReasons of the Column for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Collection<InvalidityReason> getColumnInvalidityReasons() {
        // Every Column value is checked. Mismatched, missing and failing lookups each add an
        // ObjectPropertyRangeViolation carrying the node's model types.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason> (3);
        Collection<Element> values = getValues(R2bHelper.P_PM_COLUMN);
        boolean result = true;
        for (Element value : values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!Column.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(
                                R2bHelper.P_PM_COLUMN, value, Column.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(
                            R2bHelper.P_PM_COLUMN, value, Column.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(
                        R2bHelper.P_PM_COLUMN, value, Column.class, types));
            }
        }
        return reasons;
    }

    /** 
     * Sets the AutogeneratedSequence of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pAutogeneratedSequence specifies the AutogeneratedSequence to set.
     * */    
    @Override
    public void setAutogeneratedSequence(String pAutogeneratedSequence) {
        // Clears all sequences before storing this one string, matching the at-most-one rule that
        // isAutogeneratedSequenceValid enforces.
        removeTriples(R2bHelper.P_PM_AUTOGENERATED_SEQUENCE);
        getModel().add(newTriple(R2bHelper.P_PM_AUTOGENERATED_SEQUENCE, pAutogeneratedSequence, XSD.STRING));
    }

    /** 
     * Sets the AutogeneratedSequence of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pAutogeneratedSequence specifies a collection of AutogeneratedSequence to set.
     * */    
    @Override
    public void setAutogeneratedSequence(Collection<String> pAutogeneratedSequence) {
        // Nothing here stops a collection of two or more; the resulting attribute then fails
        // isAutogeneratedSequenceValid on count.
        removeAutogeneratedSequence();
        for (String aux : pAutogeneratedSequence) {
            addAutogeneratedSequence(aux);
        }
    }

    /**
     * Adds a AutogeneratedSequence to current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void addAutogeneratedSequence(String pAutogeneratedSequence) {
        // Adds without clearing. Calling it when a sequence already exists leaves two values,
        // which makes the attribute invalid.
        getModel().add(newTriple(R2bHelper.P_PM_AUTOGENERATED_SEQUENCE, pAutogeneratedSequence, XSD.STRING));
    }

    /**
     * Removes a AutogeneratedSequence from the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void removeAutogeneratedSequence(String pAutogeneratedSequence) {
        removeTriple(R2bHelper.P_PM_AUTOGENERATED_SEQUENCE, pAutogeneratedSequence, XSD.STRING);
    }

    /**
     * Removes all AutogeneratedSequence of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void removeAutogeneratedSequence() {
        removeTriples(R2bHelper.P_PM_AUTOGENERATED_SEQUENCE);
    }

    /**
     * Returns AutogeneratedSequence of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Collection<String> getAutogeneratedSequence() {
        // Returns all literal sequence strings, even though a valid bean has at most one.
        Collection<Element> literals = getValues(R2bHelper.P_PM_AUTOGENERATED_SEQUENCE);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(
                        literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    /**
     * Returns an arbitrary AutogeneratedSequence of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public String getOneAutogeneratedSequence() {
        // When several sequences are stored, which one is returned depends on HashSet iteration
        // order.
        Collection<String> all = getAutogeneratedSequence();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    /**
     * Returns true if AutogeneratedSequence exists for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public boolean hasAutogeneratedSequence() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_AUTOGENERATED_SEQUENCE));
    }

    /**
     * Returns true if AutogeneratedSequence of the current <b>PmNativeSimpleDatatypeProperty</b> is valid.
     * */    
    @Override
    public boolean isAutogeneratedSequenceValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_AUTOGENERATED_SEQUENCE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if((!value.asLiteral().hasDatatype()) || 
                        !XSD.STRING.equals(value.asLiteral().getDatatype()) || 
                        (!getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        // at most one value is allowed
        if (result) {
            // The count is checked only after every value passed the literal checks. Example: two
            // well-formed string literals pass the loop, then a size of 2 turns the result false.
            int aux = values.size();
            result = (aux <= 1);
        }
        return result;
    }

    /**
     * Returns InvalidityReason of the AutogeneratedSequence for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Collection<InvalidityReason> getAutogeneratedSequenceInvalidityReasons() {
        // Per-value literal reasons are gathered first, then a count reason is added if needed, so
        // one call can return both kinds.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason> (3);
        Collection<Element> values = getValues(R2bHelper.P_PM_AUTOGENERATED_SEQUENCE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_AUTOGENERATED_SEQUENCE, value, XSD.STRING, 
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if ((!value.asLiteral().hasDatatype())) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if(!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_PM_AUTOGENERATED_SEQUENCE, value, 
                            XSD.STRING, type) );
                }
            }
        }
        // Counts every stored value, literal or not. Two values add an InvalidCardinality with
        // expected 1 and actual 2 on top of any per-value reasons, while zero or one value adds
        // none.
        int aux = values.size();
        if (aux > 1) {
            reasons.add(new InvalidCardinality(R2bHelper.P_PM_AUTOGENERATED_SEQUENCE, Cardinality.EXACT, 1, aux));
        }
        return reasons;
    }

    /** 
     * Sets the DatatypeRange of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pDatatypeRange specifies the DatatypeRange to set.
     * */    
    @Override
    public void setDatatypeRange(String pDatatypeRange) {
        // Replaces any previous DatatypeRange with a single XSD string literal.
        removeTriples(R2bHelper.P_PM_DATATYPE_RANGE);
        getModel().add(newTriple(R2bHelper.P_PM_DATATYPE_RANGE, pDatatypeRange, XSD.STRING));
    }

    /**
     * Returns the DatatypeRange of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public String getDatatypeRange() {
        // Returns the stored DatatypeRange converted to a String, or null when absent.
        Element aux = getValue(R2bHelper.P_PM_DATATYPE_RANGE);
        return (aux == null) ? null :
                (String) getDtMappings().toJava(
                    aux.asLiteral().getValue(), XSD.STRING);
    }

    /**
     * Removes the DatatypeRange of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void removeDatatypeRange() {
        removeTriples(R2bHelper.P_PM_DATATYPE_RANGE);
    }

    /**
     * Returns true if DatatypeRange exists for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public boolean hasDatatypeRange() {
        // Presence only; the stored literal's form is judged by isDatatypeRangeValid.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_DATATYPE_RANGE));
    }

    /**
     * Returns true if DatatypeRange of the current <b>PmNativeSimpleDatatypeProperty</b> is valid.
     * */    
    @Override
    public boolean isDatatypeRangeValid() {
        // Checks each DatatypeRange value for the XSD string datatype and mapping acceptance,
        // returning true when none is stored.
        Collection<Element> values = getValues(R2bHelper.P_PM_DATATYPE_RANGE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if((!value.asLiteral().hasDatatype()) || 
                        !XSD.STRING.equals(value.asLiteral().getDatatype()) || 
                        (!getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns InvalidityReasons of the DatatypeRange for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Collection<InvalidityReason> getDatatypeRangeInvalidityReasons() {
        // Returns one reason for each DatatypeRange value that breaks the literal rules.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason> (3);
        Collection<Element> values = getValues(R2bHelper.P_PM_DATATYPE_RANGE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_DATATYPE_RANGE, value, XSD.STRING, 
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if ((!value.asLiteral().hasDatatype())) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if(!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_PM_DATATYPE_RANGE, value, 
                            XSD.STRING, type) );
                }
            }
        }
        return reasons;
    }

    /** 
     * Sets the JpaRemover of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pJpaRemover specifies the JpaRemover to set.
     * */    
    @Override
    public void setJpaRemover(String pJpaRemover) {
        // Leaves exactly one JpaRemover string after the call.
        removeTriples(R2bHelper.P_PM_JPA_REMOVER);
        getModel().add(newTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING));
    }

    /** 
     * Sets the JpaRemover of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pJpaRemover specifies a collection of JpaRemover to set.
     * */    
    @Override
    public void setJpaRemover(Collection<String> pJpaRemover) {
        // Removes all JpaRemover values, then adds each string from the collection.
        removeJpaRemover();
        for (String aux : pJpaRemover) {
            addJpaRemover(aux);
        }
    }

    /**
     * Adds a JpaRemover to current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void addJpaRemover(String pJpaRemover) {
        getModel().add(newTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING));
    }

    /**
     * Removes a JpaRemover from the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void removeJpaRemover(String pJpaRemover) {
        removeTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING);
    }

    /**
     * Removes all JpaRemover of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void removeJpaRemover() {
        removeTriples(R2bHelper.P_PM_JPA_REMOVER);
    }

    /**
     * Returns JpaRemover of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Collection<String> getJpaRemover() {
        // Returns the literal JpaRemover values as a set of Strings.
        Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_REMOVER);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(
                        literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    /**
     * Returns an arbitrary JpaRemover of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public String getOneJpaRemover() {
        // Returns an arbitrary JpaRemover, or null when there is none.
        Collection<String> all = getJpaRemover();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    /**
     * Returns true if JpaRemover exists for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public boolean hasJpaRemover() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_REMOVER));
    }

    /**
     * Returns true if JpaRemover of the current <b>PmNativeSimpleDatatypeProperty</b> is valid.
     * */    
    @Override
    public boolean isJpaRemoverValid() {
        // Stops at the first JpaRemover value that is not a valid XSD string literal.
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_REMOVER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if((!value.asLiteral().hasDatatype()) || 
                        !XSD.STRING.equals(value.asLiteral().getDatatype()) || 
                        (!getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns InvalidityReason of the JpaRemover for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Collection<InvalidityReason> getJpaRemoverInvalidityReasons() {
        // Records a LiteralRangeViolation for each bad JpaRemover value.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason> (3);
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_REMOVER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_JPA_REMOVER, value, XSD.STRING, 
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if ((!value.asLiteral().hasDatatype())) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if(!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_PM_JPA_REMOVER, value, 
                            XSD.STRING, type) );
                }
            }
        }
        return reasons;
    }

    
    /** 
     * Sets the Persistent of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pPersistent specifies the Persistent to set.
     * */    
    @Override
    public void setPersistent(Boolean pPersistent) {
        // Stored as an XSD boolean literal after clearing earlier Persistent triples.
        removeTriples(R2bHelper.P_PM_PERSISTENT);
        getModel().add(newTriple(R2bHelper.P_PM_PERSISTENT, pPersistent, XSD.BOOLEAN));
    }

    /**
     * Returns the Persistent of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Boolean getPersistent() {
        // Returns null when Persistent is unset, otherwise the Boolean converted from the
        // boolean-typed literal.
        Element aux = getValue(R2bHelper.P_PM_PERSISTENT);
        return (aux == null) ? null :
                (Boolean) getDtMappings().toJava(
                    aux.asLiteral().getValue(), XSD.BOOLEAN);
    }

    /**
     * Removes the Persistent of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void removePersistent() {
        removeTriples(R2bHelper.P_PM_PERSISTENT);
    }

    /**
     * Returns true if Persistent exists for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public boolean hasPersistent() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_PERSISTENT));
    }

    /**
     * Returns true if Persistent of the current <b>PmNativeSimpleDatatypeProperty</b> is valid.
     * */    
    @Override
    public boolean isPersistentValid() {
        // The datatype must be XSD boolean here, not string.
        Collection<Element> values = getValues(R2bHelper.P_PM_PERSISTENT);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if((!value.asLiteral().hasDatatype()) || 
                        !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || 
                        (!getDtMappings().isValid(value.asLiteral()))) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Returns InvalidityReasons of the Persistent for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Collection<InvalidityReason> getPersistentInvalidityReasons() {
        // The expected datatype reported in each reason is XSD boolean.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason> (3);
        Collection<Element> values = getValues(R2bHelper.P_PM_PERSISTENT);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_PERSISTENT, value, XSD.BOOLEAN, 
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if ((!value.asLiteral().hasDatatype())) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if(!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add( new LiteralRangeViolation(
                            R2bHelper.P_PM_PERSISTENT, value, 
                            XSD.BOOLEAN, type) );
                }
            }
        }
        return reasons;
    }

    
    /** 
     * Sets the AutogeneratedType of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pAutogeneratedType specifies the AutogeneratedType to set.
     * */    
    @Override
    public void setAutogeneratedType(AutogeneratedTypeEnum pAutogeneratedType) {
        // The enum value is linked as a bean, like Domain and Column, not written as a literal.
        removeTriples(R2bHelper.P_PM_AUTOGENERATED_TYPE);
        getModel().add(newTriple(R2bHelper.P_PM_AUTOGENERATED_TYPE, pAutogeneratedType));
    }

    /**
     * Returns the AutogeneratedType of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public AutogeneratedTypeEnum getAutogeneratedType() {
        Collection values = getValues(AutogeneratedTypeEnum.class, R2bHelper.P_PM_AUTOGENERATED_TYPE);
        return (values.isEmpty()) ?
            null : (AutogeneratedTypeEnum) values.iterator().next();
    }

    /**
     * Removes the AutogeneratedType of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void removeAutogeneratedType() {
        removeTriples(R2bHelper.P_PM_AUTOGENERATED_TYPE);
    }

    /**
     * Returns true if AutogeneratedType exists for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public boolean hasAutogeneratedType() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_AUTOGENERATED_TYPE));
    }

    /**
     * Returns true if AutogeneratedType of the current <b>PmNativeSimpleDatatypeProperty</b> is valid.
     * */    
    @Override
    public boolean isAutogeneratedTypeValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_AUTOGENERATED_TYPE);
        boolean result = true;
        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    result = AutogeneratedTypeEnum.class.isAssignableFrom(aux.getClass());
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
     * Returns InvalidityReasons of the AutogeneratedType for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Collection<InvalidityReason> getAutogeneratedTypeInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason> (3);
        Collection<Element> values = getValues(R2bHelper.P_PM_AUTOGENERATED_TYPE);
        boolean result = true;
        for (Element value : values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!AutogeneratedTypeEnum.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(
                                R2bHelper.P_PM_AUTOGENERATED_TYPE, value, AutogeneratedTypeEnum.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(
                            R2bHelper.P_PM_AUTOGENERATED_TYPE, value, AutogeneratedTypeEnum.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(
                        R2bHelper.P_PM_AUTOGENERATED_TYPE, value, AutogeneratedTypeEnum.class, types));
            }
        }
        return reasons;
    }

    
    /** 
     * Sets the Visibility of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * @param pVisibility specifies the Visibility to set.
     * */    
    @Override
    public void setVisibility(VisibilityEnum pVisibility) {
        // Replaces any earlier Visibility with this enum bean.
        removeTriples(R2bHelper.P_PM_VISIBILITY);
        getModel().add(newTriple(R2bHelper.P_PM_VISIBILITY, pVisibility));
    }

    /**
     * Returns the Visibility of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public VisibilityEnum getVisibility() {
        // Returns the first Visibility bean, or null when none is set.
        Collection values = getValues(VisibilityEnum.class, R2bHelper.P_PM_VISIBILITY);
        return (values.isEmpty()) ?
            null : (VisibilityEnum) values.iterator().next();
    }

    /**
     * Removes the Visibility of the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public void removeVisibility() {
        removeTriples(R2bHelper.P_PM_VISIBILITY);
    }

    /**
     * Returns true if Visibility exists for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public boolean hasVisibility() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_VISIBILITY));
    }

    /**
     * Returns true if Visibility of the current <b>PmNativeSimpleDatatypeProperty</b> is valid.
     * */    
    @Override
    public boolean isVisibilityValid() {
        // Each Visibility value must resolve to a VisibilityEnum bean; a null result or an
        // exception makes it invalid.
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

    /**
     * Returns InvalidityReasons of the Visibility for the current <b>PmNativeSimpleDatatypeProperty</b>.
     * */    
    @Override
    public Collection<InvalidityReason> getVisibilityInvalidityReasons() {
        // Reports every Visibility value that fails to resolve to the expected enum class.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason> (3);
        Collection<Element> values = getValues(R2bHelper.P_PM_VISIBILITY);
        boolean result = true;
        for (Element value : values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!VisibilityEnum.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(
                                R2bHelper.P_PM_VISIBILITY, value, VisibilityEnum.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(
                            R2bHelper.P_PM_VISIBILITY, value, VisibilityEnum.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(
                        R2bHelper.P_PM_VISIBILITY, value, VisibilityEnum.class, types));
            }
        }
        return reasons;
    }

    
    private static Collection<URIRef> RESTRICTED_PROPERTIES = Arrays.asList(R2bHelper.P_PM_AUTOGENERATED_SEQUENCE);
    
    /**
     * Returns the shared list itself. Because it comes from Arrays.asList, adding to or removing
     * from it would throw.
     */
    protected Collection<URIRef> getRestrictedProperties()  {
        return RESTRICTED_PROPERTIES;
    }

    /**
     * Returns whether the current instance is valid or not,
     * i.e. whether all of its properties are valid.
     */
    public boolean isValid() {
        // The && chain stops at the first invalid attribute in this fixed order, and attributes
        // with no values pass. A bean can therefore be valid while lacking a Name or a Domain. Use
        // getValidity for the full list of problems.
        return isRuntimeUriRefValid() && isJpaSetterValid() && isNamespaceValid() && isDomainValid() && isUniqueValid() && isDesignUriRefValid() && isDefaultValueValid() && isJpaGetterValid() && isFormatValid() && isJpaAdderValid() && isNameValid() && isJpaFieldValid() && isColumnValid() && isAutogeneratedSequenceValid() && isDatatypeRangeValid() && isJpaRemoverValid() && isPersistentValid() && isAutogeneratedTypeValid() && isVisibilityValid();
    }

    /**
     * Returns the validity of the current instance.
     * The returned
     * {@link Validity}
     * object collects the invalidity reasons of all properties of the current instance.
     */
    public Validity getValidity() {
        // Every reasons method runs in full, in the same attribute order as isValid, and nothing
        // is skipped. A bean whose reason sets are all empty yields a Validity that holds no
        // reasons.
        Validity validity = new Validity();
        for (InvalidityReason reason : getRuntimeUriRefInvalidityReasons()) {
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
        for (InvalidityReason reason : getDefaultValueInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getJpaGetterInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getFormatInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getJpaAdderInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getNameInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getJpaFieldInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getColumnInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getAutogeneratedSequenceInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getDatatypeRangeInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getJpaRemoverInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getPersistentInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getAutogeneratedTypeInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getVisibilityInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        return validity;
    }
}
