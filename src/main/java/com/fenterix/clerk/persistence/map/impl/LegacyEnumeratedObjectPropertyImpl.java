/*
 * Maps one enumerated legacy object property of a persistence model onto RDF triples held in the
 * bean's model, and exposes each predicate as typed Java accessors. Every property follows the
 * same pattern: setters clear the predicate's triples before adding new ones, getters convert
 * literals through the datatype mappings or resolve objects as beans from the space, and
 * has-methods test the model for any triple with this identity and predicate. Each property has a
 * boolean check that stops at its first bad value and a reasons method that reports every bad
 * value. isValid chains the fifteen checks and getValidity gathers the fifteen reason sets, with
 * the object range also restricted to legacy individuals classes.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractLegacyEnumeratedObjectProperty;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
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
 * Enumerated object property
 */
public class LegacyEnumeratedObjectPropertyImpl extends AbstractLegacyEnumeratedObjectProperty {
    
    /**
     * Creates a new enumerated object property with a provided identity.
     *
     * @param pBeanSpace representation bean space
     * @param pIdentity identity element
     */
    public LegacyEnumeratedObjectPropertyImpl(
            RdfBeanSpace pBeanSpace,
            Element pIdentity) {
        // The identity goes to the superclass; every has-method below then queries the model with
        // getIdentity() as the subject, so all the property triples read here hang off this
        // element.
        super(pBeanSpace, pIdentity);
    }
    /**
     * Creates a new enumerated object property with a generated identity.
     *
     * @param pBeanSpace representation bean space
     */
    public LegacyEnumeratedObjectPropertyImpl(RdfBeanSpace pBeanSpace) {
        // Only the bean space is passed on, and the identity the superclass settles on is what
        // getIdentity() later returns to the has-methods.
        super(pBeanSpace);
    }
    
    /**
     * Returns the shared static set built below, so every call and every instance gets the same
     * object, and any add or remove on it throws UnsupportedOperationException because it is
     * wrapped unmodifiable.
     */
    public Set<URIRef> getAssociatedTypes() {
        return ASSOCIATED_TYPES;
    }    
    /**
     * Returns the same URIRef that ASSOCIATED_TYPES lists first, so the single type reported here
     * is always a member of the full set.
     */
    public URIRef getOneAssociatedType() {
        return ONE_ASSOCIATED_TYPE;
    }

    /**
     * Eight type URIs are copied into a HashSet and wrapped unmodifiable; being static, the set is
     * built once at class initialisation and shared, and its iteration order does not follow the
     * array order.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(
        new HashSet<URIRef>( Arrays.asList(
            new URIRef[] { 
R2bHelper.C_PM_LEGACY_ENUMERATED_OBJECT_PROPERTY, R2bHelper.C_PM_OBJECT_PROPERTY, R2bHelper.C_PM_PROPERTY, R2bHelper.C_PM_HAS_UNIQUE, R2bHelper.C_PM_HAS_NAMESPACE, R2bHelper.C_PM_LEGACY_PROPERTY, R2bHelper.C_PM_MODEL_ELEMENT, R2bHelper.C_COMMONS_HAS_NAME 
            }
        ))
    );
    
    /**
     * Must stay equal to one entry of the array above, or getOneAssociatedType would report a type
     * that getAssociatedTypes does not contain.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_LEGACY_ENUMERATED_OBJECT_PROPERTY;

    

    /**
     * Replace rather than append: all runtime URI ref triples are removed before the new
     * xsd:string literal is added, so any earlier values, however many, are gone after the call.
     */
    public void setRuntimeUriRef( String pRuntimeUriRef ) {
        removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_PM_RUNTIME_URI_REF, pRuntimeUriRef, XSD.STRING)
        });
    }
    
    /**
     * A null element from getValue gives a null result; otherwise the literal's lexical value is
     * turned into a String by the datatype mappings for xsd:string. Only the validity methods
     * check isLiteral first, this getter goes straight to asLiteral.
     */
    public String getRuntimeUriRef() {
        Element aux = getValue(R2bHelper.P_PM_RUNTIME_URI_REF);
        return aux == null ? null : (String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }
    

    /**
     * Clears every value for the predicate; afterwards hasRuntimeUriRef is false, because it
     * queries the same identity and predicate.
     */
    public void removeRuntimeUriRef() {
        removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
    }
    

    /**
     * True when any triple with this subject and predicate exists, whatever its object, so a URI
     * or a wrongly typed literal still counts and hasRuntimeUriRef can be true while
     * isRuntimeUriRefValid is false.
     */
    public boolean hasRuntimeUriRef() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_RUNTIME_URI_REF));
    }
    

    /**
     * Each stored value must be a literal carrying the xsd:string datatype with a lexical form the
     * datatype mappings accept. The loop exits at the first failure, and with no values at all the
     * method returns true, so absence is not an error.
     */
    public boolean isRuntimeUriRefValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else {
                // The three conditions short-circuit left to right, so getDatatype is read only
                // when a datatype exists and the mappings are consulted only for literals already
                // typed xsd:string.
                if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid((value.asLiteral()))) {
                    result = false;
                }
            }
            // result is never set back to true, so leaving at the first failure gives the same
            // answer as checking every value.
            if (!result) {
                break;
            }
        }
        return result;
    }    
    

    /**
     * Unlike isRuntimeUriRefValid, every value is visited and each bad one adds one
     * LiteralRangeViolation, its type taken from the first failing check: not a literal, no
     * datatype, wrong datatype, bad lexical form. Example: a URI value gives NOT_A_LITERAL, an
     * untyped literal gives NO_TYPE, and a literal typed xsd:int gives WRONG_TYPE whatever its
     * text. An empty result means the property is valid.
     */
    public Collection<InvalidityReason> getRuntimeUriRefInvalidityReasons() {
        // 3 is just the HashSet's initial capacity; more reasons are still accepted as the set
        // grows.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add( new LiteralRangeViolation(R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL) );
            } else {
                // type stays null when every check passes, and only a non-null type leads to a
                // violation below, so a good value adds nothing.
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else {
                    if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                        type = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        if (!getDtMappings().isValid((value.asLiteral()))) {
                            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                if (type != null) {
                    reasons.add( new LiteralRangeViolation(R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING, type) );
                }
            }
        }
        return reasons;
    }    


    /**
     * The given property bean is written as an object triple after all earlier inverse-of triples
     * are removed, so through this setter the inverse is single-valued.
     */
    public void setInverseOf(ObjectProperty pInverseOf) {
        removeTriples(R2bHelper.P_PM_INVERSE_OF);
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_PM_INVERSE_OF, pInverseOf)
        });
    }
    
    /**
     * The typed getValues overload returns values already resolved as ObjectProperty beans; with
     * none the result is null, and with several it is whichever the returned collection iterates
     * first.
     */
    public ObjectProperty getInverseOf() {
        Collection values = getValues(ObjectProperty.class, R2bHelper.P_PM_INVERSE_OF);
        return values.isEmpty() ? null : (ObjectProperty) values.iterator().next();
    }
    

    public void removeInverseOf() {
        removeTriples(R2bHelper.P_PM_INVERSE_OF);
    }
    

    public boolean hasInverseOf() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_INVERSE_OF));
    }
    

    /**
     * Each value must resolve in the bean space to a bean whose Java class is ObjectProperty or a
     * subtype. A null lookup or any Exception from the lookup marks the value invalid and ends the
     * loop; with no values the result is true.
     */
    public boolean isInverseOfValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_INVERSE_OF);
        boolean result = true;
        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    // The test is on the Java class of the bean the space built, not on the RDF
                    // types recorded for the value in the model.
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
     * Every value is checked, and a wrong bean class, a null lookup and a thrown exception all add
     * the same kind of ObjectPropertyRangeViolation, naming ObjectProperty as the expected type
     * and carrying the value's RDF types from the model.
     */
    public Collection<InvalidityReason> getInverseOfInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = getValues(R2bHelper.P_PM_INVERSE_OF);
        boolean result = true;
        for (Element value : values) {
            // Read before the try block, so the types are available for the violation in every
            // branch; an exception from getTypes itself is not caught and leaves the method.
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!ObjectProperty.class.isAssignableFrom(aux.getClass())) {
                        reasons.add( new ObjectPropertyRangeViolation(R2bHelper.P_PM_INVERSE_OF, value, ObjectProperty.class, types) );
                    }
                } else {
                    reasons.add( new ObjectPropertyRangeViolation(R2bHelper.P_PM_INVERSE_OF, value, ObjectProperty.class, types) );
                }
            } catch (Exception ex) {
                reasons.add( new ObjectPropertyRangeViolation(R2bHelper.P_PM_INVERSE_OF, value, ObjectProperty.class, types) );
            }
        }
        return reasons;
    }    

    /**
     * Same replace-then-add pattern as setRuntimeUriRef, storing the namespace as one xsd:string
     * literal after clearing earlier ones.
     */
    public void setNamespace( String pNamespace ) {
        removeTriples(R2bHelper.P_PM_NAMESPACE);
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_PM_NAMESPACE, pNamespace, XSD.STRING)
        });
    }
    
    /**
     * Returns null when nothing is stored; otherwise the stored literal converted to a String for
     * xsd:string.
     */
    public String getNamespace() {
        Element aux = getValue(R2bHelper.P_PM_NAMESPACE);
        return aux == null ? null : (String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }
    

    /**
     * Clears every namespace triple, after which getNamespace has nothing to convert and
     * hasNamespace is false.
     */
    public void removeNamespace() {
        removeTriples(R2bHelper.P_PM_NAMESPACE);
    }
    

    /**
     * Counts any object under the namespace predicate, literal or not, so a positive answer says
     * nothing about validity.
     */
    public boolean hasNamespace() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_NAMESPACE));
    }
    

    /**
     * Namespace values must be xsd:string literals the mappings accept; no stored namespace counts
     * as valid.
     */
    public boolean isNamespaceValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_NAMESPACE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else {
                if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid((value.asLiteral()))) {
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
     * Reports one violation per bad namespace value, using the same check order as the runtime URI
     * ref: literal, datatype present, datatype is xsd:string, lexical form.
     */
    public Collection<InvalidityReason> getNamespaceInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = getValues(R2bHelper.P_PM_NAMESPACE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add( new LiteralRangeViolation(R2bHelper.P_PM_NAMESPACE, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL) );
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else {
                    if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                        type = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        if (!getDtMappings().isValid((value.asLiteral()))) {
                            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                if (type != null) {
                    reasons.add( new LiteralRangeViolation(R2bHelper.P_PM_NAMESPACE, value, XSD.STRING, type) );
                }
            }
        }
        return reasons;
    }    

    /**
     * Single-string form of a multi-valued property: it clears every jpa setter value and keeps
     * only the given one, so use addJpaSetter to keep existing entries.
     */
    public void setJpaSetter( String pJpaSetter ) {
        removeTriples(R2bHelper.P_PM_JPA_SETTER);
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING)
        });
    }
    
    /**
     * Replaces the whole set: clears first, then adds each string with its own model add. An empty
     * collection leaves the property cleared, and a null collection throws NullPointerException at
     * the loop, after the clear has already run.
     */
    public void setJpaSetter( Collection<String> pJpaSetter ) {
        removeJpaSetter();
        for (String aux : pJpaSetter) {
            addJpaSetter(aux);
        }
    }
    
    /**
     * Appends without removing, which is how a second or later setter name gets stored; since
     * getJpaSetter returns a set, equal strings are read back only once.
     */
    public void addJpaSetter( String pJpaSetter ) {
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING)
        });
    }  

    /**
     * Removes only the triple holding this string, passing XSD.STRING, the datatype addJpaSetter
     * writes, and leaves other setter values in place.
     */
    public void removeJpaSetter( String pJpaSetter ) {
        removeTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING);
    }  

    public void removeJpaSetter() {
        removeTriples(R2bHelper.P_PM_JPA_SETTER);
    }
    
    /**
     * Non-literal values are skipped without error, and the HashSet collapses equal strings, so
     * the result can be smaller than the number of stored values. Example: two literal values and
     * one URI value yield at most two strings.
     */
    public Collection<String> getJpaSetter() {
        Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_SETTER);
        // Sized to the raw value count, an upper bound on how many strings end up in the set.
        Collection<String> values = new HashSet<String>( literals.size() );
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add(
                    (String)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;    
    }
    
    /**
     * Null when no literal values exist; otherwise an arbitrary member, because HashSet iteration
     * order is unspecified, so with several setters the choice follows no rule.
     */
    public String getOneJpaSetter() {
        Collection<String> all = getJpaSetter();
        if (all.isEmpty()) {
            return null;
        } else {
            return all.iterator().next();
        }
    }
    
    /**
     * True even when every stored value is a non-literal that getJpaSetter would skip, so
     * hasJpaSetter can be true while getJpaSetter is empty.
     */
    public boolean hasJpaSetter() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_SETTER));
    }
    

    /**
     * Applies the literal checks to every setter value and stops at the first failure; no values
     * means valid.
     */
    public boolean isJpaSetterValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_SETTER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else {
                if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid((value.asLiteral()))) {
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
     * Collects one violation for each bad setter value rather than stopping, so a caller can
     * report all of them together.
     */
    public Collection<InvalidityReason> getJpaSetterInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_SETTER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add( new LiteralRangeViolation(R2bHelper.P_PM_JPA_SETTER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL) );
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else {
                    if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                        type = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        if (!getDtMappings().isValid((value.asLiteral()))) {
                            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                if (type != null) {
                    reasons.add( new LiteralRangeViolation(R2bHelper.P_PM_JPA_SETTER, value, XSD.STRING, type) );
                }
            }
        }
        return reasons;
    }    


    /**
     * Points the domain at one class bean, dropping any earlier domain triples first.
     */
    public void setDomain(Class pDomain) {
        removeTriples(R2bHelper.P_PM_DOMAIN);
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_PM_DOMAIN, pDomain)
        });
    }
    
    /**
     * Values come back resolved through the typed getValues overload; an empty result gives null,
     * and with several domains only the first one iterated is returned.
     */
    public Class getDomain() {
        Collection values = getValues(Class.class, R2bHelper.P_PM_DOMAIN);
        return values.isEmpty() ? null : (Class) values.iterator().next();
    }
    

    public void removeDomain() {
        removeTriples(R2bHelper.P_PM_DOMAIN);
    }
    

    public boolean hasDomain() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_DOMAIN));
    }
    

    /**
     * Same resolution rule as isInverseOfValid, but the bean's Java class must be Class or a
     * subtype; null lookups and exceptions make the domain invalid.
     */
    public boolean isDomainValid() {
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
    

    /**
     * One ObjectPropertyRangeViolation is added per domain value that is not a Class bean, that
     * the space returns null for, or whose lookup throws, each carrying the value's model types.
     */
    public Collection<InvalidityReason> getDomainInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = getValues(R2bHelper.P_PM_DOMAIN);
        boolean result = true;
        for (Element value : values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!Class.class.isAssignableFrom(aux.getClass())) {
                        reasons.add( new ObjectPropertyRangeViolation(R2bHelper.P_PM_DOMAIN, value, Class.class, types) );
                    }
                } else {
                    reasons.add( new ObjectPropertyRangeViolation(R2bHelper.P_PM_DOMAIN, value, Class.class, types) );
                }
            } catch (Exception ex) {
                reasons.add( new ObjectPropertyRangeViolation(R2bHelper.P_PM_DOMAIN, value, Class.class, types) );
            }
        }
        return reasons;
    }    

    /**
     * The Boolean is written with the xsd:boolean datatype, replacing any earlier unique flag.
     */
    public void setUnique( Boolean pUnique ) {
        removeTriples(R2bHelper.P_PM_UNIQUE);
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_PM_UNIQUE, pUnique, XSD.BOOLEAN)
        });
    }
    
    /**
     * Returns the Boolean produced by the mappings for xsd:boolean, or null when nothing is
     * stored, so callers face three states: true, false and unset.
     */
    public Boolean getUnique() {
        Element aux = getValue(R2bHelper.P_PM_UNIQUE);
        return aux == null ? null : (Boolean)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }
    

    public void removeUnique() {
        removeTriples(R2bHelper.P_PM_UNIQUE);
    }
    

    /**
     * Tests only that some unique triple exists, not that it holds a readable boolean.
     */
    public boolean hasUnique() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_UNIQUE));
    }
    

    /**
     * Same literal checks as the string properties, except the required datatype is xsd:boolean; a
     * literal typed xsd:string, even one reading true, fails.
     */
    public boolean isUniqueValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_UNIQUE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else {
                if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid((value.asLiteral()))) {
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
     * Example: the literal true typed xsd:string gives WRONG_TYPE, while a literal typed
     * xsd:boolean whose text the mappings reject gives WRONG_LEXICAL_REPRESENTATION.
     */
    public Collection<InvalidityReason> getUniqueInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = getValues(R2bHelper.P_PM_UNIQUE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add( new LiteralRangeViolation(R2bHelper.P_PM_UNIQUE, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL) );
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else {
                    if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
                        type = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        if (!getDtMappings().isValid((value.asLiteral()))) {
                            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                if (type != null) {
                    reasons.add( new LiteralRangeViolation(R2bHelper.P_PM_UNIQUE, value, XSD.BOOLEAN, type) );
                }
            }
        }
        return reasons;
    }    

    /**
     * Stores the design URI ref as a plain xsd:string literal after removing earlier ones; nothing
     * here checks that the text is a URI.
     */
    public void setDesignUriRef( String pDesignUriRef ) {
        removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_PM_DESIGN_URI_REF, pDesignUriRef, XSD.STRING)
        });
    }
    
    /**
     * Null when unset; otherwise the stored literal converted for xsd:string.
     */
    public String getDesignUriRef() {
        Element aux = getValue(R2bHelper.P_PM_DESIGN_URI_REF);
        return aux == null ? null : (String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }
    

    public void removeDesignUriRef() {
        removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
    }
    

    /**
     * Any design URI ref triple counts, whatever its object.
     */
    public boolean hasDesignUriRef() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_DESIGN_URI_REF));
    }
    

    /**
     * Design URI ref values pass only as xsd:string literals with an accepted lexical form; the
     * first failure ends the loop.
     */
    public boolean isDesignUriRefValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else {
                if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid((value.asLiteral()))) {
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
     * Reports every bad design URI ref value, one violation each, with the type from the first
     * failing check.
     */
    public Collection<InvalidityReason> getDesignUriRefInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add( new LiteralRangeViolation(R2bHelper.P_PM_DESIGN_URI_REF, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL) );
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else {
                    if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                        type = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        if (!getDtMappings().isValid((value.asLiteral()))) {
                            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                if (type != null) {
                    reasons.add( new LiteralRangeViolation(R2bHelper.P_PM_DESIGN_URI_REF, value, XSD.STRING, type) );
                }
            }
        }
        return reasons;
    }    

    /**
     * Keeps only this getter name, removing all others the property held.
     */
    public void setJpaGetter( String pJpaGetter ) {
        removeTriples(R2bHelper.P_PM_JPA_GETTER);
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING)
        });
    }
    
    /**
     * Clear-then-add replacement; on a null collection the old getters are already gone when the
     * loop throws NullPointerException.
     */
    public void setJpaGetter( Collection<String> pJpaGetter ) {
        removeJpaGetter();
        for (String aux : pJpaGetter) {
            addJpaGetter(aux);
        }
    }
    
    /**
     * Adds one getter name alongside existing ones.
     */
    public void addJpaGetter( String pJpaGetter ) {
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING)
        });
    }  

    /**
     * Removes just this getter string, matched with the XSD.STRING datatype it was written with.
     */
    public void removeJpaGetter( String pJpaGetter ) {
        removeTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING);
    }  

    public void removeJpaGetter() {
        removeTriples(R2bHelper.P_PM_JPA_GETTER);
    }
    
    /**
     * Builds a set of getter names from the literal values only, dropping non-literals and
     * duplicates.
     */
    public Collection<String> getJpaGetter() {
        Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_GETTER);
        Collection<String> values = new HashSet<String>( literals.size() );
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add(
                    (String)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;    
    }
    
    /**
     * Null when no literal getter exists; with several, any one may come back.
     */
    public String getOneJpaGetter() {
        Collection<String> all = getJpaGetter();
        if (all.isEmpty()) {
            return null;
        } else {
            return all.iterator().next();
        }
    }
    
    public boolean hasJpaGetter() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_GETTER));
    }
    

    /**
     * Getter values must all be valid xsd:string literals; no values passes.
     */
    public boolean isJpaGetterValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_GETTER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else {
                if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid((value.asLiteral()))) {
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
     * One violation per bad getter value, classified by the first check it fails.
     */
    public Collection<InvalidityReason> getJpaGetterInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_GETTER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add( new LiteralRangeViolation(R2bHelper.P_PM_JPA_GETTER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL) );
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else {
                    if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                        type = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        if (!getDtMappings().isValid((value.asLiteral()))) {
                            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                if (type != null) {
                    reasons.add( new LiteralRangeViolation(R2bHelper.P_PM_JPA_GETTER, value, XSD.STRING, type) );
                }
            }
        }
        return reasons;
    }    

    /**
     * Overwrites every name with this one; addName keeps the existing names.
     */
    public void setName( String pName ) {
        removeTriples(R2bHelper.P_COMMONS_NAME);
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING)
        });
    }
    
    /**
     * Replaces the name set by clearing and then adding each entry, so an empty collection removes
     * all names.
     */
    public void setName( Collection<String> pName ) {
        removeName();
        for (String aux : pName) {
            addName(aux);
        }
    }
    
    /**
     * Appends another name literal typed xsd:string.
     */
    public void addName( String pName ) {
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING)
        });
    }  

    /**
     * Removes only the triple for this name string.
     */
    public void removeName( String pName ) {
        removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
    }  

    public void removeName() {
        removeTriples(R2bHelper.P_COMMONS_NAME);
    }
    
    /**
     * Returns the literal names as a set; non-literal values and repeated strings are dropped.
     */
    public Collection<String> getName() {
        Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
        Collection<String> values = new HashSet<String>( literals.size() );
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add(
                    (String)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;    
    }
    
    /**
     * Picks an arbitrary name, or null when none is stored as a literal.
     */
    public String getOneName() {
        Collection<String> all = getName();
        if (all.isEmpty()) {
            return null;
        } else {
            return all.iterator().next();
        }
    }
    
    public boolean hasName() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
    }
    

    /**
     * Every name must be an xsd:string literal the mappings accept; no names counts as valid.
     */
    public boolean isNameValid() {
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else {
                if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid((value.asLiteral()))) {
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
     * Reports a violation for each bad name value, e.g. NO_TYPE for an untyped name literal.
     */
    public Collection<InvalidityReason> getNameInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add( new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL) );
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else {
                    if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                        type = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        if (!getDtMappings().isValid((value.asLiteral()))) {
                            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                if (type != null) {
                    reasons.add( new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, type) );
                }
            }
        }
        return reasons;
    }    

    /**
     * Single-value form: clears all adder names and stores just this one.
     */
    public void setJpaAdder( String pJpaAdder ) {
        removeTriples(R2bHelper.P_PM_JPA_ADDER);
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING)
        });
    }
    
    /**
     * Clears then adds each adder name in turn; the collection's duplicates are added again but
     * read back once.
     */
    public void setJpaAdder( Collection<String> pJpaAdder ) {
        removeJpaAdder();
        for (String aux : pJpaAdder) {
            addJpaAdder(aux);
        }
    }
    
    /**
     * Appends an adder name without touching existing ones.
     */
    public void addJpaAdder( String pJpaAdder ) {
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING)
        });
    }  

    /**
     * Removes one adder value, matched by string and xsd:string datatype.
     */
    public void removeJpaAdder( String pJpaAdder ) {
        removeTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING);
    }  

    public void removeJpaAdder() {
        removeTriples(R2bHelper.P_PM_JPA_ADDER);
    }
    
    /**
     * Converts each literal adder value to a String and collects them in a set, skipping
     * non-literals.
     */
    public Collection<String> getJpaAdder() {
        Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_ADDER);
        Collection<String> values = new HashSet<String>( literals.size() );
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add(
                    (String)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;    
    }
    
    /**
     * Returns null with no literal adders, otherwise whichever one the set yields first.
     */
    public String getOneJpaAdder() {
        Collection<String> all = getJpaAdder();
        if (all.isEmpty()) {
            return null;
        } else {
            return all.iterator().next();
        }
    }
    
    public boolean hasJpaAdder() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_ADDER));
    }
    

    /**
     * Stops at the first adder value that is not a valid xsd:string literal.
     */
    public boolean isJpaAdderValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_ADDER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else {
                if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid((value.asLiteral()))) {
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
     * Lists every bad adder value, one violation per value.
     */
    public Collection<InvalidityReason> getJpaAdderInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_ADDER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add( new LiteralRangeViolation(R2bHelper.P_PM_JPA_ADDER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL) );
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else {
                    if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                        type = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        if (!getDtMappings().isValid((value.asLiteral()))) {
                            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                if (type != null) {
                    reasons.add( new LiteralRangeViolation(R2bHelper.P_PM_JPA_ADDER, value, XSD.STRING, type) );
                }
            }
        }
        return reasons;
    }    

    /**
     * Drops all field names and keeps only this one.
     */
    public void setJpaField( String pJpaField ) {
        removeTriples(R2bHelper.P_PM_JPA_FIELD);
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING)
        });
    }
    
    /**
     * Replaces all field names with the collection's entries; the clear happens before the first
     * add.
     */
    public void setJpaField( Collection<String> pJpaField ) {
        removeJpaField();
        for (String aux : pJpaField) {
            addJpaField(aux);
        }
    }
    
    /**
     * Adds one more field name.
     */
    public void addJpaField( String pJpaField ) {
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING)
        });
    }  

    /**
     * Removes the triple holding exactly this field name as an xsd:string literal.
     */
    public void removeJpaField( String pJpaField ) {
        removeTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING);
    }  

    public void removeJpaField() {
        removeTriples(R2bHelper.P_PM_JPA_FIELD);
    }
    
    /**
     * Field names as a set of Strings built from literal values only.
     */
    public Collection<String> getJpaField() {
        Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_FIELD);
        Collection<String> values = new HashSet<String>( literals.size() );
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add(
                    (String)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;    
    }
    
    /**
     * Null when no literal field name exists; otherwise an arbitrary one.
     */
    public String getOneJpaField() {
        Collection<String> all = getJpaField();
        if (all.isEmpty()) {
            return null;
        } else {
            return all.iterator().next();
        }
    }
    
    public boolean hasJpaField() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_FIELD));
    }
    

    /**
     * Valid only if every field value is an accepted xsd:string literal.
     */
    public boolean isJpaFieldValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_FIELD);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else {
                if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid((value.asLiteral()))) {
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
     * Records one violation for each field value that fails a literal check.
     */
    public Collection<InvalidityReason> getJpaFieldInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_FIELD);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add( new LiteralRangeViolation(R2bHelper.P_PM_JPA_FIELD, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL) );
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else {
                    if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                        type = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        if (!getDtMappings().isValid((value.asLiteral()))) {
                            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                if (type != null) {
                    reasons.add( new LiteralRangeViolation(R2bHelper.P_PM_JPA_FIELD, value, XSD.STRING, type) );
                }
            }
        }
        return reasons;
    }    


    /**
     * Replaces any column reference with this single column bean.
     */
    public void setColumn(Column pColumn) {
        removeTriples(R2bHelper.P_PM_COLUMN);
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_PM_COLUMN, pColumn)
        });
    }
    
    /**
     * Returns the first value resolved as a Column bean, or null when there is none.
     */
    public Column getColumn() {
        Collection values = getValues(Column.class, R2bHelper.P_PM_COLUMN);
        return values.isEmpty() ? null : (Column) values.iterator().next();
    }
    

    public void removeColumn() {
        removeTriples(R2bHelper.P_PM_COLUMN);
    }
    

    public boolean hasColumn() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_COLUMN));
    }
    

    /**
     * Each column value must resolve to a bean whose class is Column or a subtype; a null lookup
     * or an exception fails it.
     */
    public boolean isColumnValid() {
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
     * Adds a range violation naming Column for every value that does not resolve to a Column bean,
     * including failed lookups.
     */
    public Collection<InvalidityReason> getColumnInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = getValues(R2bHelper.P_PM_COLUMN);
        boolean result = true;
        for (Element value : values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!Column.class.isAssignableFrom(aux.getClass())) {
                        reasons.add( new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMN, value, Column.class, types) );
                    }
                } else {
                    reasons.add( new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMN, value, Column.class, types) );
                }
            } catch (Exception ex) {
                reasons.add( new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMN, value, Column.class, types) );
            }
        }
        return reasons;
    }    

    /**
     * Keeps only this remover name after clearing the others.
     */
    public void setJpaRemover( String pJpaRemover ) {
        removeTriples(R2bHelper.P_PM_JPA_REMOVER);
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING)
        });
    }
    
    /**
     * Clears remover names, then adds each one from the collection.
     */
    public void setJpaRemover( Collection<String> pJpaRemover ) {
        removeJpaRemover();
        for (String aux : pJpaRemover) {
            addJpaRemover(aux);
        }
    }
    
    /**
     * Adds a remover name beside existing ones.
     */
    public void addJpaRemover( String pJpaRemover ) {
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING)
        });
    }  

    /**
     * Removes only the matching remover string.
     */
    public void removeJpaRemover( String pJpaRemover ) {
        removeTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING);
    }  

    public void removeJpaRemover() {
        removeTriples(R2bHelper.P_PM_JPA_REMOVER);
    }
    
    /**
     * Reads literal remover values into a set of Strings, ignoring non-literals.
     */
    public Collection<String> getJpaRemover() {
        Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_REMOVER);
        Collection<String> values = new HashSet<String>( literals.size() );
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add(
                    (String)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;    
    }
    
    /**
     * Returns one remover name, chosen by set iteration order, or null.
     */
    public String getOneJpaRemover() {
        Collection<String> all = getJpaRemover();
        if (all.isEmpty()) {
            return null;
        } else {
            return all.iterator().next();
        }
    }
    
    public boolean hasJpaRemover() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_REMOVER));
    }
    

    /**
     * Remover values must all be accepted xsd:string literals.
     */
    public boolean isJpaRemoverValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_REMOVER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else {
                if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid((value.asLiteral()))) {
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
     * Reports each bad remover value with the first check it fails.
     */
    public Collection<InvalidityReason> getJpaRemoverInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_REMOVER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add( new LiteralRangeViolation(R2bHelper.P_PM_JPA_REMOVER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL) );
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else {
                    if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                        type = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        if (!getDtMappings().isValid((value.asLiteral()))) {
                            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                if (type != null) {
                    reasons.add( new LiteralRangeViolation(R2bHelper.P_PM_JPA_REMOVER, value, XSD.STRING, type) );
                }
            }
        }
        return reasons;
    }    

    /**
     * Writes the persistent flag as an xsd:boolean literal, replacing earlier flags.
     */
    public void setPersistent( Boolean pPersistent ) {
        removeTriples(R2bHelper.P_PM_PERSISTENT);
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_PM_PERSISTENT, pPersistent, XSD.BOOLEAN)
        });
    }
    
    /**
     * Null when no flag is stored, otherwise the Boolean the mappings produce for xsd:boolean.
     */
    public Boolean getPersistent() {
        Element aux = getValue(R2bHelper.P_PM_PERSISTENT);
        return aux == null ? null : (Boolean)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }
    

    public void removePersistent() {
        removeTriples(R2bHelper.P_PM_PERSISTENT);
    }
    

    public boolean hasPersistent() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_PERSISTENT));
    }
    

    /**
     * The persistent flag must be an xsd:boolean literal the mappings accept; no flag counts as
     * valid.
     */
    public boolean isPersistentValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_PERSISTENT);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else {
                if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid((value.asLiteral()))) {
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
     * Example: an untyped persistent literal adds NO_TYPE, and a URI value adds NOT_A_LITERAL.
     */
    public Collection<InvalidityReason> getPersistentInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = getValues(R2bHelper.P_PM_PERSISTENT);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add( new LiteralRangeViolation(R2bHelper.P_PM_PERSISTENT, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL) );
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else {
                    if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
                        type = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        if (!getDtMappings().isValid((value.asLiteral()))) {
                            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                if (type != null) {
                    reasons.add( new LiteralRangeViolation(R2bHelper.P_PM_PERSISTENT, value, XSD.BOOLEAN, type) );
                }
            }
        }
        return reasons;
    }    


    /**
     * Stores one class bean as the object range, dropping earlier range triples.
     */
    public void setObjectRange(Class pObjectRange) {
        removeTriples(R2bHelper.P_PM_OBJECT_RANGE);
        getModel().add(new Triple[] {
            newTriple(R2bHelper.P_PM_OBJECT_RANGE, pObjectRange)
        });
    }
    
    /**
     * Returns the first value resolved as a Class bean, or null when none is stored.
     */
    public Class getObjectRange() {
        Collection values = getValues(Class.class, R2bHelper.P_PM_OBJECT_RANGE);
        return values.isEmpty() ? null : (Class) values.iterator().next();
    }
    

    public void removeObjectRange() {
        removeTriples(R2bHelper.P_PM_OBJECT_RANGE);
    }
    

    public boolean hasObjectRange() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_OBJECT_RANGE));
    }
    

    /**
     * The first pass is the same Class range check as isDomainValid, with null lookups and
     * exceptions counting as failures; it decides whether the restriction pass below runs at all.
     */
    public boolean isObjectRangeValid() {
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
        // The LegacyIndividualsClass restriction is checked only after every value has passed the
        // range check. Any value that the space does not resolve as LegacyIndividualsClass then
        // makes the property invalid, even if it is a Class.
        if (result) {
            for (Element value : values) {
                // This get overload receives the legacy individuals class URI; instanceof is false
                // for a null return, and no try block guards it, so an exception from this lookup
                // leaves the method.
                if (!(getSpace().get(value, R2bHelper.C_PM_LEGACY_INDIVIDUALS_CLASS) instanceof LegacyIndividualsClass)) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }    
    

    /**
     * Range violations are collected for every value as in getDomainInvalidityReasons, then at
     * most one AllValuesFromViolation is added for the whole property, naming
     * LegacyIndividualsClass as the required type.
     */
    public Collection<InvalidityReason> getObjectRangeInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
        Collection<Element> values = getValues(R2bHelper.P_PM_OBJECT_RANGE);
        // Here result is actually used: it turns false only in the restriction pass and decides
        // whether the single AllValuesFromViolation is added.
        boolean result = true;
        for (Element value : values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!Class.class.isAssignableFrom(aux.getClass())) {
                        reasons.add( new ObjectPropertyRangeViolation(R2bHelper.P_PM_OBJECT_RANGE, value, Class.class, types) );
                    }
                } else {
                    reasons.add( new ObjectPropertyRangeViolation(R2bHelper.P_PM_OBJECT_RANGE, value, Class.class, types) );
                }
            } catch (Exception ex) {
                reasons.add( new ObjectPropertyRangeViolation(R2bHelper.P_PM_OBJECT_RANGE, value, Class.class, types) );
            }
        }
        // This restriction pass runs whether or not the range pass above found problems, so both
        // kinds of reason can be reported together. It stops at the first value that does not
        // resolve as LegacyIndividualsClass.
        for (Element value : values) {
            // Not inside a try block, so an exception from this lookup escapes instead of becoming
            // a reason.
            if (!(getSpace().get(value, R2bHelper.C_PM_LEGACY_INDIVIDUALS_CLASS) instanceof LegacyIndividualsClass)) {
                result = false;
                break;
            }
        }
        // Added once however many values fail; with no object range values the loop never runs and
        // nothing is added.
        if (!result) {
            reasons.add( new AllValuesFromViolation(R2bHelper.P_PM_OBJECT_RANGE, LegacyIndividualsClass.class) );
        }
        return reasons;
    }    
    
    /**
     * Lists only the object range predicate, the one property whose checks include the
     * LegacyIndividualsClass restriction; Arrays.asList gives a fixed-size list that rejects adds
     * and removes.
     */
    private static Collection<URIRef> RESTRICTED_PROPERTIES = Arrays.asList(new URIRef[] { R2bHelper.P_PM_OBJECT_RANGE }); 
    /**
     * Returns the shared static list, the same instance for every call and every bean of this
     * class.
     */
    protected Collection<URIRef> getRestrictedProperties() {
        return RESTRICTED_PROPERTIES;
    }    

    /**
     * The checks run in a fixed order joined by &&, so every check after the first failing
     * property is skipped; the object range, the only check making two passes over the bean space,
     * runs last.
     */
    public boolean isValid() {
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
          && isObjectRangeValid();
    }
    
    /**
     * Unlike isValid, all fifteen reasons methods run, in the same order, and every reason goes
     * into one new Validity, so a single call reports problems across all properties; a bean with
     * no stored values yields a Validity with no reasons added.
     */
    public Validity getValidity() {
        Validity validity = new Validity();
        for (InvalidityReason reason: getRuntimeUriRefInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getInverseOfInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getNamespaceInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getJpaSetterInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getDomainInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getUniqueInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getDesignUriRefInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getJpaGetterInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getNameInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getJpaAdderInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getJpaFieldInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getColumnInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getJpaRemoverInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getPersistentInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getObjectRangeInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        return validity;
    }
}
