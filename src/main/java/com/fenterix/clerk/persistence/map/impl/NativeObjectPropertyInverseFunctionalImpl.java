/*
 * Maps one RDF resource to a bean whose property-model attributes live only as triples in a model,
 * with one group of methods per predicate constant from R2bHelper. Single-valued setters clear
 * their predicate before adding one triple. Multi-valued string groups add and remove individual
 * literals. Getters turn literals back into Java values through the datatype mappings, or resolve
 * object values to typed beans through the bean space. Each predicate has a boolean validity check
 * and a method listing one reason per bad value; isValid and getValidity combine these seventeen
 * in one fixed order.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractNativeObjectPropertyInverseFunctional;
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
 * Declares no instance fields, so every read and write goes through inherited helpers such as
 * getModel, getValues, removeTriples and newTriple, and no value is cached in the bean between
 * calls.
 */
public class NativeObjectPropertyInverseFunctionalImpl extends AbstractNativeObjectPropertyInverseFunctional {
    
    /**
     * The type URIs this bean answers to, built once and wrapped unmodifiable because the same
     * static set is handed to every caller; add or remove on it throws
     * UnsupportedOperationException. The HashSet collapses any equal constants, so it holds at
     * most ten entries.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            R2bHelper.C_PM_NATIVE_OBJECT_PROPERTY_INVERSE_FUNCTIONAL,R2bHelper.C_PM_OBJECT_PROPERTY,R2bHelper.C_PM_HAS_VISIBILITY,R2bHelper.C_PM_PROPERTY,R2bHelper.C_PM_HAS_UNIQUE,R2bHelper.C_PM_HAS_NAMESPACE,R2bHelper.C_PM_NATIVE_PROPERTY,R2bHelper.C_PM_MODEL_ELEMENT,R2bHelper.C_COMMONS_HAS_NAME,R2bHelper.C_PM_INVERSE_FUNCTIONAL_PROPERTY)));
    
    /**
     * A single representative type, also a member of ASSOCIATED_TYPES, for callers that need one
     * URI rather than the whole set.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_NATIVE_OBJECT_PROPERTY_INVERSE_FUNCTIONAL;
    
    /**
     * Wraps an existing identity element; the one-argument constructor passes no identity and
     * leaves that choice to the superclass.
     */
    public NativeObjectPropertyInverseFunctionalImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }
    
    public NativeObjectPropertyInverseFunctionalImpl(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }
    
    /**
     * Returns the shared unmodifiable instance, not a copy, so repeated calls return the same
     * object.
     */
    public Set<URIRef> getAssociatedTypes() {
        return ASSOCIATED_TYPES;
    }
    
    public URIRef getOneAssociatedType() {
        return ONE_ASSOCIATED_TYPE;
    }
    
    /**
     * The order matters: removeTriples runs before the add, so the new typed literal replaces
     * earlier values instead of joining them, and getRuntimeUriRef then has only one value to
     * read. Swapping the two lines would remove the value just written.
     */
    @Override
    public void setRuntimeUriRef(String pRuntimeUriRef) {
        removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
        // The literal is tagged XSD.STRING, which is the datatype that isRuntimeUriRefValid
        // demands, so a value written here passes as long as the mappings accept its lexical form.
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_RUNTIME_URI_REF, pRuntimeUriRef, XSD.STRING)});
    }
    
    /**
     * An absent value gives null. Otherwise the literal's lexical value is converted through the
     * datatype mappings as XSD.STRING and cast to String. The element is read with asLiteral, so
     * this getter expects the stored value to be a literal.
     */
    @Override
    public String getRuntimeUriRef() {
        Element aux = getValue(R2bHelper.P_PM_RUNTIME_URI_REF);
        return ((aux == null) ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING));
    }
    
    @Override
    public void removeRuntimeUriRef() {
        removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
    }
    
    /**
     * Checks presence only, through a pattern built from this bean's identity and the predicate;
     * it can be true while the stored value would fail isRuntimeUriRefValid.
     */
    @Override
    public boolean hasRuntimeUriRef() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_RUNTIME_URI_REF));
    }
    
    /**
     * Returns true when no value is stored, so an unset property counts as valid. Each value must
     * be a literal whose datatype equals XSD.STRING and which the mappings accept. The || chain
     * short-circuits, so the mappings are consulted only for a correctly typed literal. The loop
     * ends at the first failing value.
     */
    @Override
    public boolean isRuntimeUriRefValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Unlike the boolean check, this visits every value and never stops early. It adds one
     * LiteralRangeViolation per failing value, naming the first test that fails in the order: not
     * a literal, no datatype, wrong datatype, bad lexical form. Example: a literal typed
     * XSD.BOOLEAN gets WRONG_TYPE and is never checked lexically.
     */
    @Override
    public Collection<InvalidityReason> getRuntimeUriRefInvalidityReasons() {
        // A HashSet, so two violations that compare equal are kept once; an empty result means
        // every stored value passed.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                // Stays null when all three literal tests pass, which is how a good value adds no
                // reason.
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
     * Stores the ObjectProperty bean as an object value rather than as a typed literal; the
     * single-value rule again comes from removing the predicate's triples first.
     */
    @Override
    public void setInverseOf(ObjectProperty pInverseOf) {
        removeTriples(R2bHelper.P_PM_INVERSE_OF);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_INVERSE_OF, pInverseOf)});
    }
    
    @Override
    public ObjectProperty getInverseOf() {
        // Asks getValues for ObjectProperty beans and returns the first, or null when none come
        // back. With several values stored, which one is returned depends on the iteration order
        // of the collection getValues returns.
        Collection<ObjectProperty> values = getValues(ObjectProperty.class, R2bHelper.P_PM_INVERSE_OF);
        return values.isEmpty() ? null : values.iterator().next();
    }
    
    @Override
    public void removeInverseOf() {
        removeTriples(R2bHelper.P_PM_INVERSE_OF);
    }
    
    /**
     * True as soon as any triple with this predicate exists, even one whose object would not
     * resolve to an ObjectProperty.
     */
    @Override
    public boolean hasInverseOf() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_INVERSE_OF));
    }
    
    /**
     * Each value is resolved to a bean through the bean space and passes only if a bean comes back
     * whose runtime class is ObjectProperty or a subtype. No stored values means valid.
     */
    @Override
    public boolean isInverseOfValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_INVERSE_OF);
        boolean result = true;
        for (Element value : values) {
            try {
                // Catching Exception turns a failed lookup into a plain false, so a broken
                // reference makes the property invalid instead of throwing out of isValid.
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    result = ObjectProperty.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Reports one ObjectPropertyRangeViolation per failing value. The same kind of reason is used
     * whether the bean has the wrong class, is missing, or failed to resolve, so the three cases
     * cannot be told apart from the result.
     */
    @Override
    public Collection<InvalidityReason> getInverseOfInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_INVERSE_OF);
        boolean result = true;
        for (Element value : values) {
            // Fetched before the try block so that the violation can carry the value's rdf types
            // even when resolution throws; an exception raised by getTypes itself is not caught
            // here.
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!ObjectProperty.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(
                                new ObjectPropertyRangeViolation(R2bHelper.P_PM_INVERSE_OF, value, ObjectProperty.class,
                                        types));
                    }
                } else {
                    reasons.add(
                            new ObjectPropertyRangeViolation(R2bHelper.P_PM_INVERSE_OF, value, ObjectProperty.class,
                                    types));
                }
            } catch (Exception e) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_INVERSE_OF, value, ObjectProperty.class,
                        types));
            }
        }
        return reasons;
    }
    
    /**
     * Same remove-then-add pattern as setInverseOf, with a bean of the Class type used in this
     * class as the object.
     */
    @Override
    public void setDomain(Class pDomain) {
        removeTriples(R2bHelper.P_PM_DOMAIN);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_DOMAIN, pDomain)});
    }
    
    @Override
    public Class getDomain() {
        // Returns null instead of throwing when no domain is stored; the Class type here is
        // whatever type that simple name resolves to in this package, and values that getValues
        // cannot supply as that type are not returned.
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
    
    /**
     * Mirrors isInverseOfValid, with the Class type as the required range: a null bean, a bean of
     * another class, or an exception during lookup each make the result false.
     */
    @Override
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
            } catch (Exception e) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Each violation names P_PM_DOMAIN and the Class type as the expected range, plus the rdf
     * types the model holds for the offending value, so a caller can see what the value actually
     * was.
     */
    @Override
    public Collection<InvalidityReason> getDomainInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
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
            } catch (Exception e) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_DOMAIN, value, Class.class, types));
            }
        }
        return reasons;
    }
    
    /**
     * Although it takes one string, this clears every existing JPA setter name first, so
     * afterwards only the new name is stored; addJpaSetter is the way to keep the others.
     */
    @Override
    public void setJpaSetter(String pJpaSetter) {
        removeTriples(R2bHelper.P_PM_JPA_SETTER);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING)});
    }
    
    /**
     * Clears all values, then adds each element in turn. An empty collection leaves the property
     * unset. A null collection throws NullPointerException from the for-each, but only after the
     * existing values have already been removed.
     */
    @Override
    public void setJpaSetter(Collection<String> pJpaSetter) {
        removeJpaSetter();
        for (String aux : pJpaSetter) {
            addJpaSetter(aux);
        }
    }
    
    /**
     * Appends without removing, which is what lets this predicate hold several setter names at
     * once.
     */
    @Override
    public void addJpaSetter(String pJpaSetter) {
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING)});
    }
    
    /**
     * Removes only the triple whose literal matches this string typed as XSD.STRING; the other
     * setter names stay.
     */
    @Override
    public void removeJpaSetter(String pJpaSetter) {
        removeTriple(R2bHelper.P_PM_JPA_SETTER, pJpaSetter, XSD.STRING);
    }
    
    @Override
    public void removeJpaSetter() {
        removeTriples(R2bHelper.P_PM_JPA_SETTER);
    }
    
    /**
     * Builds a new HashSet on every call, so changing the returned set does not touch the model.
     * Non-literal values are skipped without error, and literals that convert to equal strings end
     * up as one entry. Example: three stored values, one of them a resource, give a set of at most
     * two strings.
     */
    @Override
    public Collection<String> getJpaSetter() {
        Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_SETTER);
        // Sized from the raw value count, which is an upper bound, since skipped non-literals and
        // duplicates only make the set smaller.
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }
    
    /**
     * Takes whichever string the HashSet iterator yields first, which is unspecified when more
     * than one setter name is stored. It returns null both when nothing is stored and when every
     * stored value is a non-literal.
     */
    @Override
    public String getOneJpaSetter() {
        Collection<String> all = getJpaSetter();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }
    
    /**
     * Can be true while getJpaSetter returns an empty set, because the pattern match also counts
     * non-literal values that the getter skips.
     */
    @Override
    public boolean hasJpaSetter() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_SETTER));
    }
    
    /**
     * A single untyped literal among otherwise good setter names is enough to make this false; how
     * many good values there are does not matter.
     */
    @Override
    public boolean isJpaSetterValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_SETTER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Checks every stored setter name, so three bad names give three reasons unless two of them
     * produce equal violation objects.
     */
    @Override
    public Collection<InvalidityReason> getJpaSetterInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_SETTER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_SETTER, value, XSD.STRING,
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
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_SETTER, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }
    
    /**
     * Single-valued string property: one XSD.STRING literal replaces whatever namespace was stored
     * before.
     */
    @Override
    public void setNamespace(String pNamespace) {
        removeTriples(R2bHelper.P_PM_NAMESPACE);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_NAMESPACE, pNamespace, XSD.STRING)});
    }
    
    @Override
    public String getNamespace() {
        // Reads one value only; this getter does not report whether more than one namespace triple
        // exists, which isNamespaceValid does not flag either.
        Element aux = getValue(R2bHelper.P_PM_NAMESPACE);
        return ((aux == null) ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING));
    }
    
    @Override
    public void removeNamespace() {
        removeTriples(R2bHelper.P_PM_NAMESPACE);
    }
    
    @Override
    public boolean hasNamespace() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_NAMESPACE));
    }
    
    /**
     * Applies the same literal tests as the other string properties, only to P_PM_NAMESPACE:
     * literal, datatype present, datatype XSD.STRING, lexical form accepted by the mappings.
     */
    @Override
    public boolean isNamespaceValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_NAMESPACE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Reasons name P_PM_NAMESPACE and XSD.STRING, which keeps them distinguishable from other
     * properties' reasons once getValidity merges them into one Validity.
     */
    @Override
    public Collection<InvalidityReason> getNamespaceInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_NAMESPACE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_NAMESPACE, value, XSD.STRING,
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
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_NAMESPACE, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }
    
    /**
     * Stored as an XSD.BOOLEAN literal; this datatype must match the one isUniqueValid requires,
     * otherwise every value written here would report WRONG_TYPE.
     */
    @Override
    public void setUnique(Boolean pUnique) {
        removeTriples(R2bHelper.P_PM_UNIQUE);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_UNIQUE, pUnique, XSD.BOOLEAN)});
    }
    
    /**
     * Returns a boxed Boolean so an unset property is null and distinct from false; unboxing the
     * result straight into a boolean throws NullPointerException when nothing is stored.
     */
    @Override
    public Boolean getUnique() {
        Element aux = getValue(R2bHelper.P_PM_UNIQUE);
        return ((aux == null) ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN));
    }
    
    @Override
    public void removeUnique() {
        removeTriples(R2bHelper.P_PM_UNIQUE);
    }
    
    @Override
    public boolean hasUnique() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_UNIQUE));
    }
    
    /**
     * Same three literal tests as the string properties, but against XSD.BOOLEAN. A literal with
     * the right datatype whose lexical form the mappings reject fails only at the last test.
     */
    @Override
    public boolean isUniqueValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_UNIQUE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Example: a value stored as an XSD.STRING literal yields WRONG_TYPE here, while the identical
     * literal under a string property such as the namespace would pass.
     */
    @Override
    public Collection<InvalidityReason> getUniqueInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_UNIQUE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_UNIQUE, value, XSD.BOOLEAN,
                        LiteralRangeViolationType.NOT_A_LITERAL));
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
     * Another single-valued string property handled by removing then adding; it is a separate
     * predicate from the runtime URI reference, and writing one never touches the other.
     */
    @Override
    public void setDesignUriRef(String pDesignUriRef) {
        removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_DESIGN_URI_REF, pDesignUriRef, XSD.STRING)});
    }
    
    @Override
    public String getDesignUriRef() {
        Element aux = getValue(R2bHelper.P_PM_DESIGN_URI_REF);
        // Null when unset; otherwise the literal's value is converted as XSD.STRING, like
        // getRuntimeUriRef.
        return ((aux == null) ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING));
    }
    
    @Override
    public void removeDesignUriRef() {
        removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
    }
    
    @Override
    public boolean hasDesignUriRef() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_DESIGN_URI_REF));
    }
    
    /**
     * No design URI reference stored counts as valid; presence is not required by any check in
     * this class.
     */
    @Override
    public boolean isDesignUriRefValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * One reason per failing design URI value, labelled with P_PM_DESIGN_URI_REF.
     */
    @Override
    public Collection<InvalidityReason> getDesignUriRefInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_DESIGN_URI_REF, value, XSD.STRING,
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
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_DESIGN_URI_REF, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }
    
    /**
     * Replaces all JPA getter names with this one; the overload taking a collection is the way to
     * store several in one call.
     */
    @Override
    public void setJpaGetter(String pJpaGetter) {
        removeTriples(R2bHelper.P_PM_JPA_GETTER);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING)});
    }
    
    /**
     * Delegates to removeJpaGetter and addJpaGetter rather than writing to the model directly, so
     * a change to either of those methods also changes this one.
     */
    @Override
    public void setJpaGetter(Collection<String> pJpaGetter) {
        removeJpaGetter();
        for (String aux : pJpaGetter) {
            addJpaGetter(aux);
        }
    }
    
    @Override
    public void addJpaGetter(String pJpaGetter) {
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING)});
    }
    
    @Override
    public void removeJpaGetter(String pJpaGetter) {
        removeTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING);
    }
    
    @Override
    public void removeJpaGetter() {
        removeTriples(R2bHelper.P_PM_JPA_GETTER);
    }
    
    @Override
    public Collection<String> getJpaGetter() {
        // The literal's own datatype is not consulted here: every literal is converted as
        // XSD.STRING. Whether the stored datatype is correct is reported only by isJpaGetterValid
        // and its reasons method.
        Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_GETTER);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }
    
    @Override
    public String getOneJpaGetter() {
        // Builds the whole set just to take one element, so the cost grows with the number of
        // stored getter names; null when none are readable.
        Collection<String> all = getJpaGetter();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }
    
    @Override
    public boolean hasJpaGetter() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_GETTER));
    }
    
    /**
     * Fails as soon as one getter value is a resource, untyped, differently typed, or rejected by
     * the mappings.
     */
    @Override
    public boolean isJpaGetterValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_GETTER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Collects a reason for every bad getter name, using P_PM_JPA_GETTER as the property in each
     * violation.
     */
    @Override
    public Collection<InvalidityReason> getJpaGetterInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_GETTER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_GETTER, value, XSD.STRING,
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
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_GETTER, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }
    
    /**
     * Replaces every stored adder name with this single one, clearing the predicate before the
     * add.
     */
    @Override
    public void setJpaAdder(String pJpaAdder) {
        removeTriples(R2bHelper.P_PM_JPA_ADDER);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING)});
    }
    
    /**
     * An empty collection clears all adder names; after the call the stored values are exactly the
     * elements added, subject to how the model treats equal triples.
     */
    @Override
    public void setJpaAdder(Collection<String> pJpaAdder) {
        removeJpaAdder();
        for (String aux : pJpaAdder) {
            addJpaAdder(aux);
        }
    }
    
    @Override
    public void addJpaAdder(String pJpaAdder) {
        // Adds one more adder name next to any already stored; nothing is removed.
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING)});
    }
    
    @Override
    public void removeJpaAdder(String pJpaAdder) {
        // Only the triple matching this exact string and the XSD.STRING datatype goes; a literal
        // with the same text but another datatype stays.
        removeTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING);
    }
    
    @Override
    public void removeJpaAdder() {
        removeTriples(R2bHelper.P_PM_JPA_ADDER);
    }
    
    @Override
    public Collection<String> getJpaAdder() {
        // Non-literal adder values are left out of the result, so the set can be smaller than the
        // number of stored triples.
        Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_ADDER);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }
    
    @Override
    public String getOneJpaAdder() {
        // Returns null when the readable set is empty; with two or more names, which one comes
        // back is not defined.
        Collection<String> all = getJpaAdder();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }
    
    @Override
    public boolean hasJpaAdder() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_ADDER));
    }
    
    /**
     * An empty set of adder values is valid; this check never requires a value to exist.
     */
    @Override
    public boolean isJpaAdderValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_ADDER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Lists every failing adder value with the first test it fails, in the same order as the
     * boolean check.
     */
    @Override
    public Collection<InvalidityReason> getJpaAdderInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_ADDER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_ADDER, value, XSD.STRING,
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
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_ADDER, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }
    
    public void setName(String pName) {
        removeTriples(R2bHelper.P_COMMONS_NAME);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING)});
    }
    
    /**
     * Clears before adding, so passing the current names back in is a full rewrite of the
     * predicate rather than a merge.
     */
    public void setName(Collection<String> pName) {
        removeName();
        for (String aux : pName) {
            addName(aux);
        }
    }
    
    public void addName(String pName) {
        getModel().add(new Triple[]{newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING)});
    }
    
    /**
     * Removes one name, matched as an XSD.STRING literal, and leaves the rest in place.
     */
    public void removeName(String pName) {
        removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
    }
    
    public void removeName() {
        removeTriples(R2bHelper.P_COMMONS_NAME);
    }
    
    /**
     * Returns every readable name as a new set; getOneName is the shortcut for callers that want
     * just one.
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
     * Example: with names stored as two literals, the result is one of the two, chosen by HashSet
     * iteration order, not by insertion order.
     */
    public String getOneName() {
        Collection<String> all = getName();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }
    
    /**
     * True whenever a name triple exists, even one whose value is not a literal and so would not
     * appear in getName.
     */
    public boolean hasName() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
    }
    
    /**
     * Requires every name to be a literal typed XSD.STRING that the mappings accept; stops at the
     * first name that is not.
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
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Each failing name yields one LiteralRangeViolation labelled with P_COMMONS_NAME and
     * XSD.STRING.
     */
    public Collection<InvalidityReason> getNameInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING,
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
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }
    
    /**
     * Boolean flag written as an XSD.BOOLEAN literal after all earlier values for P_PM_IS_SIMPLE
     * are removed.
     */
    @Override
    public void setIsSimple(Boolean pIsSimple) {
        removeTriples(R2bHelper.P_PM_IS_SIMPLE);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_IS_SIMPLE, pIsSimple, XSD.BOOLEAN)});
    }
    
    @Override
    public Boolean getIsSimple() {
        // Null means unset; Boolean.FALSE means a false value is stored, so callers must test for
        // null before unboxing.
        Element aux = getValue(R2bHelper.P_PM_IS_SIMPLE);
        return ((aux == null) ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN));
    }
    
    @Override
    public void removeIsSimple() {
        removeTriples(R2bHelper.P_PM_IS_SIMPLE);
    }
    
    @Override
    public boolean hasIsSimple() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_IS_SIMPLE));
    }
    
    /**
     * Accepts only XSD.BOOLEAN literals that the mappings accept; a flag stored as an XSD.STRING
     * literal makes this false.
     */
    @Override
    public boolean isIsSimpleValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_IS_SIMPLE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Reports one reason per bad flag value, with XSD.BOOLEAN as the expected datatype.
     */
    @Override
    public Collection<InvalidityReason> getIsSimpleInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_IS_SIMPLE);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_IS_SIMPLE, value, XSD.BOOLEAN,
                        LiteralRangeViolationType.NOT_A_LITERAL));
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
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_IS_SIMPLE, value, XSD.BOOLEAN, type));
                }
            }
        }
        return reasons;
    }
    
    /**
     * Replaces every JPA field name with this single one; addJpaField is the way to keep existing
     * names.
     */
    @Override
    public void setJpaField(String pJpaField) {
        removeTriples(R2bHelper.P_PM_JPA_FIELD);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING)});
    }
    
    /**
     * Clears first, then adds each name; with a null collection the clear still happens before the
     * NullPointerException.
     */
    @Override
    public void setJpaField(Collection<String> pJpaField) {
        removeJpaField();
        for (String aux : pJpaField) {
            addJpaField(aux);
        }
    }
    
    @Override
    public void addJpaField(String pJpaField) {
        // Adds one field name without touching any already stored.
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING)});
    }
    
    @Override
    public void removeJpaField(String pJpaField) {
        removeTriple(R2bHelper.P_PM_JPA_FIELD, pJpaField, XSD.STRING);
    }
    
    @Override
    public void removeJpaField() {
        removeTriples(R2bHelper.P_PM_JPA_FIELD);
    }
    
    @Override
    public Collection<String> getJpaField() {
        // Returns a new set of converted strings, leaving out non-literal values.
        Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_FIELD);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }
    
    @Override
    public String getOneJpaField() {
        // Null when no field name is readable; otherwise an arbitrary one of the stored names.
        Collection<String> all = getJpaField();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }
    
    @Override
    public boolean hasJpaField() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_FIELD));
    }
    
    /**
     * Applies the XSD.STRING literal tests to every JPA field value and stops at the first
     * failure.
     */
    @Override
    public boolean isJpaFieldValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_FIELD);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Unlike isJpaFieldValid, this keeps going after the first bad value, so it can report
     * several.
     */
    @Override
    public Collection<InvalidityReason> getJpaFieldInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_FIELD);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_FIELD, value, XSD.STRING,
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
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_FIELD, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }
    
    /**
     * Object-valued like the inverse and domain properties, but the stored object is a Column
     * bean; any earlier column reference is removed first.
     */
    @Override
    public void setColumn(Column pColumn) {
        removeTriples(R2bHelper.P_PM_COLUMN);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_COLUMN, pColumn)});
    }
    
    @Override
    public Column getColumn() {
        // Null when no value can be supplied as a Column; with several stored, the first in
        // getValues order is returned.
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
    
    /**
     * Each value must resolve, through the bean space, to a bean whose class is Column or a
     * subtype; a missing bean or an exception during lookup makes it false.
     */
    @Override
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
            } catch (Exception e) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Gives an ObjectPropertyRangeViolation with Column as the expected range for each value that
     * is missing, of another class, or failed to resolve.
     */
    @Override
    public Collection<InvalidityReason> getColumnInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_COLUMN);
        boolean result = true;
        for (Element value : values) {
            // Computed outside the try so the types are available to all three failure branches.
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!Column.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(
                                new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMN, value, Column.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMN, value, Column.class, types));
                }
            } catch (Exception e) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMN, value, Column.class, types));
            }
        }
        return reasons;
    }
    
    /**
     * Stores a single JPA remover name, removing earlier ones before the add.
     */
    @Override
    public void setJpaRemover(String pJpaRemover) {
        removeTriples(R2bHelper.P_PM_JPA_REMOVER);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING)});
    }
    
    @Override
    public void setJpaRemover(Collection<String> pJpaRemover) {
        // Clears through removeJpaRemover, then adds each name through addJpaRemover, in the
        // collection's iteration order.
        removeJpaRemover();
        for (String aux : pJpaRemover) {
            addJpaRemover(aux);
        }
    }
    
    @Override
    public void addJpaRemover(String pJpaRemover) {
        // Adds a remover name alongside any already stored.
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING)});
    }
    
    @Override
    public void removeJpaRemover(String pJpaRemover) {
        removeTriple(R2bHelper.P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING);
    }
    
    @Override
    public void removeJpaRemover() {
        removeTriples(R2bHelper.P_PM_JPA_REMOVER);
    }
    
    @Override
    public Collection<String> getJpaRemover() {
        // Literals are converted as XSD.STRING whatever their own datatype; resources are skipped.
        Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_REMOVER);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }
    
    @Override
    public String getOneJpaRemover() {
        // Null when nothing readable is stored; otherwise one element of the set, not a stable
        // choice.
        Collection<String> all = getJpaRemover();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }
    
    @Override
    public boolean hasJpaRemover() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_REMOVER));
    }
    
    /**
     * True for an empty value set; false on the first remover value that is not a correctly typed,
     * accepted string literal.
     */
    @Override
    public boolean isJpaRemoverValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_REMOVER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Collects every failing remover value, labelled with P_PM_JPA_REMOVER.
     */
    @Override
    public Collection<InvalidityReason> getJpaRemoverInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_REMOVER);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_REMOVER, value, XSD.STRING,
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
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_REMOVER, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }
    
    /**
     * Writes the flag as an XSD.BOOLEAN literal after clearing earlier values, so at most the new
     * flag remains.
     */
    @Override
    public void setPersistent(Boolean pPersistent) {
        removeTriples(R2bHelper.P_PM_PERSISTENT);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_PERSISTENT, pPersistent, XSD.BOOLEAN)});
    }
    
    @Override
    public Boolean getPersistent() {
        // Null when unset; otherwise converted as XSD.BOOLEAN and cast to Boolean.
        Element aux = getValue(R2bHelper.P_PM_PERSISTENT);
        return ((aux == null) ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN));
    }
    
    @Override
    public void removePersistent() {
        removeTriples(R2bHelper.P_PM_PERSISTENT);
    }
    
    @Override
    public boolean hasPersistent() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_PERSISTENT));
    }
    
    /**
     * A stored value fails when it is a resource, untyped, typed other than XSD.BOOLEAN, or
     * rejected by the mappings.
     */
    @Override
    public boolean isPersistentValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_PERSISTENT);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * One LiteralRangeViolation per failing persistent value, checked in the same order as the
     * boolean test.
     */
    @Override
    public Collection<InvalidityReason> getPersistentInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_PERSISTENT);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_PERSISTENT, value, XSD.BOOLEAN,
                        LiteralRangeViolationType.NOT_A_LITERAL));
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
     * Stores a reference to a bean of the Class type as the object range, replacing any earlier
     * one.
     */
    @Override
    public void setObjectRange(Class pObjectRange) {
        removeTriples(R2bHelper.P_PM_OBJECT_RANGE);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_OBJECT_RANGE, pObjectRange)});
    }
    
    @Override
    public Class getObjectRange() {
        // Same lookup as getDomain, but under P_PM_OBJECT_RANGE; null when nothing can be supplied
        // as that type.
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
    
    /**
     * Resolves each value through the bean space; false for a missing bean, a bean of another
     * class, or a failed lookup.
     */
    @Override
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
            } catch (Exception e) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Reports each bad object range value with the Class type as expected range and the value's
     * rdf types.
     */
    @Override
    public Collection<InvalidityReason> getObjectRangeInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_OBJECT_RANGE);
        boolean result = true;
        for (Element value : values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!Class.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_OBJECT_RANGE, value, Class.class,
                                types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_OBJECT_RANGE, value, Class.class, types));
                }
            } catch (Exception e) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_OBJECT_RANGE, value, Class.class, types));
            }
        }
        return reasons;
    }
    
    /**
     * Visibility is stored as a reference to a VisibilityEnum bean, not as a literal, so it is
     * validated by bean resolution rather than by datatype.
     */
    @Override
    public void setVisibility(VisibilityEnum pVisibility) {
        removeTriples(R2bHelper.P_PM_VISIBILITY);
        getModel().add(new Triple[]{newTriple(R2bHelper.P_PM_VISIBILITY, pVisibility)});
    }
    
    @Override
    public VisibilityEnum getVisibility() {
        // Returns the first VisibilityEnum value that getValues yields, or null when there is
        // none.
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
     * A value passes only if the bean space returns a bean whose class is VisibilityEnum or a
     * subtype.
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
            } catch (Exception e) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Visibility is the last property in both isValid and getValidity; its reasons use
     * VisibilityEnum as the expected range.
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
                        reasons.add(
                                new ObjectPropertyRangeViolation(R2bHelper.P_PM_VISIBILITY, value, VisibilityEnum.class,
                                        types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_VISIBILITY, value, VisibilityEnum.class,
                            types));
                }
            } catch (Exception e) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_VISIBILITY, value, VisibilityEnum.class,
                        types));
            }
        }
        return reasons;
    }
    
    /**
     * Returns the shared immutable empty set, so this bean declares no restricted properties and
     * callers cannot add any through the result.
     */
    protected Collection<URIRef> getRestrictedProperties() {
        return Collections.emptySet();
    }
    
    /**
     * ANDs the seventeen per-property checks from left to right. Because && short-circuits, once
     * one property fails, the later checks, including their bean lookups for object values, are
     * skipped. A bean with no triples at all is valid, since every check accepts an empty value
     * set.
     */
    public boolean isValid() {
        return isRuntimeUriRefValid() && isInverseOfValid() && isDomainValid() && isJpaSetterValid()
                && isNamespaceValid() && isUniqueValid() && isDesignUriRefValid() && isJpaGetterValid()
                && isJpaAdderValid() && isNameValid() && isIsSimpleValid() && isJpaFieldValid() && isColumnValid()
                && isJpaRemoverValid() && isPersistentValid() && isObjectRangeValid() && isVisibilityValid();
    }
    
    /**
     * Runs all seventeen reason methods in the same order as isValid, with no early exit, so it
     * still does every bean lookup after the first failure. isValid is false exactly when at least
     * one of these methods returns a reason.
     */
    public Validity getValidity() {
        // A new Validity on each call; nothing is cached, so it reflects the model as it is at the
        // time of the call.
        Validity validity = new Validity();
        for (InvalidityReason reason : getRuntimeUriRefInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getInverseOfInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getDomainInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getJpaSetterInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getNamespaceInvalidityReasons()) {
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
        for (InvalidityReason reason : getJpaAdderInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getNameInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getIsSimpleInvalidityReasons()) {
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
        // Last group, matching the final term of isValid; afterwards the Validity holds every
        // reason from every property.
        for (InvalidityReason reason : getVisibilityInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        return validity;
    }
    
}
