/*
 * Maps one RDF resource, the bean's identity, onto a Java view of a simple property mapping, with
 * a family of methods for each of thirteen predicates that write, read, test and validate the
 * triples leaving that resource. Writes go through getModel() and the inherited removeTriples and
 * removeTriple helpers. Reads go through getValue or getValues, and literals are converted with
 * getDtMappings().toJava. String and boolean predicates are checked as typed literals, while the
 * domain and column predicates are checked by resolving each object to a bean in the RdfBeanSpace.
 * isValid stops at the first failing predicate, whereas getValidity runs all thirteen reason
 * collectors and merges what they find.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractSimpleProperty;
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

import static com.fenterix.clerk.persistence.map.helper.R2bHelper.*;

/**
 * Unchecked warnings are suppressed for the raw Collection that getValues returns in getDomain and
 * getColumn. Predicates come in three shapes here: single-valued typed literals, where set
 * replaces and get returns one value or null; multi-valued string literals, with add, per-value
 * remove and set-returning getters; and single-valued references to other beans.
 */
@SuppressWarnings({"unchecked"})
public class SimplePropertyImpl extends AbstractSimpleProperty {
    /** Associated classes. */
    private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(
            C_PM_SIMPLE_PROPERTY, C_PM_PROPERTY, C_PM_HAS_UNIQUE, C_PM_HAS_NAMESPACE, C_PM_MODEL_ELEMENT, C_COMMONS_HAS_NAME)));
    /** The only associated type. */
    private static final URIRef ONE_ASSOCIATED_TYPE = C_PM_SIMPLE_PROPERTY;

    /**
     * Create a new Java object mapper for the given RdfBeanSpace.
     * @param pBeanSpace space to be handled
     * @param pIdentity resource that determines the new Java object's identity
     */
    public SimplePropertyImpl(final RdfBeanSpace pBeanSpace, final Element pIdentity) {
        // The class declares only static fields, so everything it reads or writes lives in the
        // space's model and is keyed by the identity the superclass holds.
        super(pBeanSpace, pIdentity);
    }

    /**
     * Create a new Java object mapper for the given RdfBeanSpace.
     * @param pBeanSpace space to be handled
     */
    public SimplePropertyImpl(final RdfBeanSpace pBeanSpace) {
        // No identity is passed here. Every accessor below works relative to getIdentity(),
        // whatever value the superclass gives it in this path.
        super(pBeanSpace);
    }

    public Set<URIRef> getAssociatedTypes() {
        // Returns the shared unmodifiable set itself, not a copy, so it is the same object for
        // every instance.
        return ASSOCIATED_TYPES;
    }

    public URIRef getOneAssociatedType() {
        // A constant that depends on neither the model nor the identity.
        return ONE_ASSOCIATED_TYPE;
    }

    public void setRuntimeUriRef(final String pRuntimeUriRef) {
        // Clearing before adding keeps the predicate single-valued. Without removeTriples a second
        // call could leave two runtime URI literals, and getValue would then have more than one
        // candidate. The literal is typed XSD.STRING, which is the datatype isRuntimeUriRefValid
        // demands.
        removeTriples(P_PM_RUNTIME_URI_REF);
        getModel().add(newTriple(P_PM_RUNTIME_URI_REF, pRuntimeUriRef, XSD.STRING));
    }

    public String getRuntimeUriRef() {
        // A null from getValue maps straight to a null result. Otherwise the element is read as a
        // literal, its value is converted through the datatype mappings as XSD.STRING, and the
        // result is cast to String.
        final Element aux = getValue(P_PM_RUNTIME_URI_REF);
        return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }

    public void removeRuntimeUriRef() {
        // Removes every runtime URI triple of this resource. Single-valued predicates have no
        // remove-by-value variant.
        removeTriples(P_PM_RUNTIME_URI_REF);
    }

    public boolean hasRuntimeUriRef() {
        // The SP pattern fixes subject and predicate and leaves the object open, so any object
        // counts. That includes a non-literal or badly typed one that isRuntimeUriRefValid would
        // reject.
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_RUNTIME_URI_REF));
    }

    public boolean isRuntimeUriRefValid() {
        // Every stored value must pass. With no values the loop never runs and the result is true,
        // so an absent runtime URI is valid and only a malformed one present in the model is not.
        final Collection<Element> values = getValues(P_PM_RUNTIME_URI_REF);
        boolean result = true;
        for (Element value: values) {
            // Tests run in a fixed order and stop at the first failure: not a literal, then no
            // datatype, then a datatype other than XSD.STRING, and only then the lexical check by
            // the datatype mappings. That last check therefore only ever sees literals already
            // typed as strings.
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            // result is never set back to true, so one failure is final and the remaining values
            // are not examined.
            if (!result) {
                break;
            }
        }
        return result;
    }

    public Collection<InvalidityReason> getRuntimeUriRefInvalidityReasons() {
        // Unlike the boolean check, this visits every value and records one violation for each bad
        // value; two badly typed runtime URI literals give two reasons. The reasons go into a
        // HashSet, so reasons that compare equal collapse into one.
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        final Collection<Element> values = getValues(P_PM_RUNTIME_URI_REF);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(P_PM_RUNTIME_URI_REF, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                // At most one violation type is chosen per literal, with the same precedence as
                // isRuntimeUriRefValid: NO_TYPE, then WRONG_TYPE, then
                // WRONG_LEXICAL_REPRESENTATION. For example, a literal typed XSD.BOOLEAN is
                // reported as WRONG_TYPE and its lexical form is never checked.
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (
                        !getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                // A null type means the literal passed all three tests, so nothing is recorded for
                // it.
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(P_PM_RUNTIME_URI_REF, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    public void setNamespace(final String pNamespace) {
        // Same replace pattern as setRuntimeUriRef. Earlier namespace triples are removed before
        // the new XSD.STRING literal is added, so the two steps must stay in this order.
        removeTriples(P_PM_NAMESPACE);
        getModel().add(newTriple(P_PM_NAMESPACE, pNamespace, XSD.STRING));
    }

    public String getNamespace() {
        // Returns null when the resource has no namespace. Otherwise it returns the element
        // getValue picks, converted as XSD.STRING.
        final Element aux = getValue(P_PM_NAMESPACE);
        return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }

    public void removeNamespace() {
        removeTriples(P_PM_NAMESPACE);
    }

    public boolean hasNamespace() {
        // True whenever any namespace triple exists, whatever its object. Pair it with
        // isNamespaceValid to learn whether the value is usable.
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_NAMESPACE));
    }

    public boolean isNamespaceValid() {
        // Same test as isRuntimeUriRefValid, applied to P_PM_NAMESPACE. An absent namespace counts
        // as valid, and the first bad value ends the loop.
        final Collection<Element> values = getValues(P_PM_NAMESPACE);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    public Collection<InvalidityReason> getNamespaceInvalidityReasons() {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        // Collects one reason for each offending namespace value instead of stopping at the first.
        // NOT_A_LITERAL covers every object that is not a literal, and typed literals are
        // classified further below.
        final Collection<Element> values = getValues(P_PM_NAMESPACE);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(P_PM_NAMESPACE, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (
                        !getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(P_PM_NAMESPACE, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    public void setJpaSetter(final String pJpaSetter) {
        // Replaces all setter values with this one. Use addJpaSetter to keep the values already
        // stored.
        removeTriples(P_PM_JPA_SETTER);
        getModel().add(newTriple(P_PM_JPA_SETTER, pJpaSetter, XSD.STRING));
    }

    public void setJpaSetter(final Collection<String> pJpaSetter) {
        // Clearing first makes the stored values match the collection, and an empty collection
        // leaves no setter triples at all. A null collection throws NullPointerException at the
        // loop, after the old values have already been removed.
        removeJpaSetter();
        for (String aux: pJpaSetter) {
            addJpaSetter(aux);
        }
    }

    public void addJpaSetter(final String pJpaSetter) {
        // Adds without clearing, so the predicate can hold several setter names at once. The
        // literal is typed XSD.STRING, like every write for this predicate.
        getModel().add(newTriple(P_PM_JPA_SETTER, pJpaSetter, XSD.STRING));
    }

    public void removeJpaSetter(final String pJpaSetter) {
        // The datatype travels with the text, so the removal aims at the XSD.STRING literal that
        // addJpaSetter and setJpaSetter write.
        removeTriple(P_PM_JPA_SETTER, pJpaSetter, XSD.STRING);
    }

    public void removeJpaSetter() {
        // Removes every setter value in one call. Both setJpaSetter overloads rely on this
        // clear-all behaviour.
        removeTriples(P_PM_JPA_SETTER);
    }

    public Collection<String> getJpaSetter() {
        // Non-literal objects are skipped silently here; isJpaSetterValid and
        // getJpaSetterInvalidityReasons are where they show up. Results go into a HashSet sized to
        // the number of stored values, so two literals that convert to the same string appear once
        // and iteration order is unspecified.
        final Collection<Element> literals = getValues(P_PM_JPA_SETTER);
        final Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal: literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    public String getOneJpaSetter() {
        // Builds the full set and returns its first element in iteration order, so with two or
        // more setter names which one comes back is not defined. Returns null when no literal
        // values exist, even if non-literal objects are present.
        final Collection<String> all = getJpaSetter();
        if (all.isEmpty()) {
            return null;
        } else {
            return all.iterator().next();
        }
    }

    public boolean hasJpaSetter() {
        // Can be true while getJpaSetter returns an empty set, namely when every object under the
        // predicate is a non-literal.
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_JPA_SETTER));
    }

    public boolean isJpaSetterValid() {
        // The literal and XSD.STRING test of the single-valued predicates, applied to each of
        // possibly many setter values. One bad value makes the whole predicate invalid.
        final Collection<Element> values = getValues(P_PM_JPA_SETTER);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    public Collection<InvalidityReason> getJpaSetterInvalidityReasons() {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        // Each setter value is classified on its own, so a predicate with three values can add up
        // to three reasons.
        final Collection<Element> values = getValues(P_PM_JPA_SETTER);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(P_PM_JPA_SETTER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (
                        !getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(P_PM_JPA_SETTER, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    public void setDomain(final Class pDomain) {
        // Stores a reference to another bean rather than a literal, so newTriple gets no datatype.
        // Earlier domain triples are removed first, which leaves getDomain a single candidate.
        removeTriples(P_PM_DOMAIN);
        getModel().add(newTriple(P_PM_DOMAIN, pDomain));
    }

    public Class getDomain() {
        // getValues with a type argument yields a raw Collection, hence the cast. If several
        // domain triples exist, the first element in the collection's iteration order is returned,
        // and an empty collection gives null.
        final Collection values = getValues(Class.class, P_PM_DOMAIN);
        return values.isEmpty() ? null : (Class) values.iterator().next();
    }

    public void removeDomain() {
        removeTriples(P_PM_DOMAIN);
    }

    public boolean hasDomain() {
        // Checks only that a triple exists under the predicate; whether its object resolves to a
        // bean is what isDomainValid tests.
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_DOMAIN));
    }

    public boolean isDomainValid() {
        // Each object must resolve through the bean space to a bean whose runtime class is Class
        // or a subtype of it. No values gives true. No bean, a bean of another class, or an
        // exception from the lookup gives false, and the loop stops at the first such value.
        final Collection<Element> values = getValues(P_PM_DOMAIN);
        boolean result = true;
        for (Element value: values) {
            try {
                // The lookup sits inside the try, so any Exception it throws becomes false for
                // this value instead of escaping the method.
                final RdfBean aux = getSpace().get(value);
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

    public Collection<InvalidityReason> getDomainInvalidityReasons() {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        final Collection<Element> values = getValues(P_PM_DOMAIN);
        boolean result = true;
        for (Element value: values) {
            // Types are read from the model before the lookup, so each reason reports what the
            // object is declared as. This holds even when the lookup throws and the catch block
            // records the violation.
            final Collection<Element> types = getModel().getTypes(value);
            try {
                final RdfBean aux = getSpace().get(value);
                // A bean of the wrong class, a missing bean and an exception all produce the same
                // ObjectPropertyRangeViolation with the same arguments, so the reason alone does
                // not tell them apart.
                if (aux != null) {
                    if (!Class.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(P_PM_DOMAIN, value, Class.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(P_PM_DOMAIN, value, Class.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(P_PM_DOMAIN, value, Class.class, types));
            }
        }
        return reasons;
    }

    public void setUnique(final Boolean pUnique) {
        removeTriples(P_PM_UNIQUE);
        // Stores the Boolean as an XSD.BOOLEAN literal after removing any earlier value. That
        // datatype is what isUniqueValid and getUniqueInvalidityReasons expect.
        getModel().add(newTriple(P_PM_UNIQUE, pUnique, XSD.BOOLEAN));
    }

    public Boolean getUnique() {
        final Element aux = getValue(P_PM_UNIQUE);
        // Converted as XSD.BOOLEAN and cast to Boolean. The result is null when no value is
        // stored, so unboxing it straight into a boolean throws NullPointerException.
        return aux == null ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }

    public void removeUnique() {
        removeTriples(P_PM_UNIQUE);
    }

    public boolean hasUnique() {
        // Any object under the predicate counts, including a literal that getUnique could not
        // convert.
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_UNIQUE));
    }

    public boolean isUniqueValid() {
        // Differs from the string checks only in requiring XSD.BOOLEAN. For example, a literal
        // typed XSD.STRING fails at the datatype test and never reaches the lexical check, however
        // its text reads.
        final Collection<Element> values = getValues(P_PM_UNIQUE);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    public Collection<InvalidityReason> getUniqueInvalidityReasons() {
        // Violations name XSD.BOOLEAN as the expected datatype and use the same precedence as
        // isUniqueValid.
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        final Collection<Element> values = getValues(P_PM_UNIQUE);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(P_PM_UNIQUE, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (
                        !getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(P_PM_UNIQUE, value, XSD.BOOLEAN, type));
                }
            }
        }
        return reasons;
    }

    public void setDesignUriRef(final String pDesignUriRef) {
        // Single-valued like the runtime URI ref. The two predicates are stored and checked
        // separately, so setting one never clears the other.
        removeTriples(P_PM_DESIGN_URI_REF);
        getModel().add(newTriple(P_PM_DESIGN_URI_REF, pDesignUriRef, XSD.STRING));
    }

    public String getDesignUriRef() {
        // Null when absent; otherwise the element getValue returns, converted as XSD.STRING.
        final Element aux = getValue(P_PM_DESIGN_URI_REF);
        return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }

    public void removeDesignUriRef() {
        removeTriples(P_PM_DESIGN_URI_REF);
    }

    public boolean hasDesignUriRef() {
        // Any object under the predicate counts; validity is checked separately.
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_DESIGN_URI_REF));
    }

    public boolean isDesignUriRefValid() {
        // An absent design URI ref is valid. Any present value must be an XSD.STRING literal with
        // a lexical form the datatype mappings accept.
        final Collection<Element> values = getValues(P_PM_DESIGN_URI_REF);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    public Collection<InvalidityReason> getDesignUriRefInvalidityReasons() {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        // One reason per offending value, classified with the same precedence used for every
        // string predicate in this class.
        final Collection<Element> values = getValues(P_PM_DESIGN_URI_REF);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(P_PM_DESIGN_URI_REF, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (
                        !getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(P_PM_DESIGN_URI_REF, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    public void setJpaGetter(final String pJpaGetter) {
        // Replaces every getter value with this single one. addJpaGetter keeps the existing
        // values.
        removeTriples(P_PM_JPA_GETTER);
        getModel().add(newTriple(P_PM_JPA_GETTER, pJpaGetter, XSD.STRING));
    }

    public void setJpaGetter(final Collection<String> pJpaGetter) {
        // Clear, then add each element. An empty collection removes all getters, and a null one
        // throws after the clear has already run.
        removeJpaGetter();
        for (String aux: pJpaGetter) {
            addJpaGetter(aux);
        }
    }

    public void addJpaGetter(final String pJpaGetter) {
        // Adds without removing, so repeated calls can build up several getter names.
        getModel().add(newTriple(P_PM_JPA_GETTER, pJpaGetter, XSD.STRING));
    }

    public void removeJpaGetter(final String pJpaGetter) {
        // Targets the XSD.STRING literal with this text. Other getter values stay in place.
        removeTriple(P_PM_JPA_GETTER, pJpaGetter, XSD.STRING);
    }

    public void removeJpaGetter() {
        removeTriples(P_PM_JPA_GETTER);
    }

    public Collection<String> getJpaGetter() {
        // Only literals are converted, so non-literal objects drop out of the result. The HashSet
        // merges equal strings and has no defined order.
        final Collection<Element> literals = getValues(P_PM_JPA_GETTER);
        final Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal: literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    public String getOneJpaGetter() {
        // Returns an arbitrary element of the getter set, or null when it is empty.
        final Collection<String> all = getJpaGetter();
        if (all.isEmpty()) {
            return null;
        } else {
            return all.iterator().next();
        }
    }

    public boolean hasJpaGetter() {
        // True for any object under the predicate, even when getJpaGetter would return an empty
        // set.
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_JPA_GETTER));
    }

    public boolean isJpaGetterValid() {
        // Fails on the first getter value that is not an XSD.STRING literal with a valid lexical
        // form; no values gives true.
        final Collection<Element> values = getValues(P_PM_JPA_GETTER);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    public Collection<InvalidityReason> getJpaGetterInvalidityReasons() {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        // Reports every bad getter value rather than stopping at the first.
        final Collection<Element> values = getValues(P_PM_JPA_GETTER);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(P_PM_JPA_GETTER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (
                        !getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(P_PM_JPA_GETTER, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    public void setName(final String pName) {
        // Replaces all names with this one. addName keeps the earlier names.
        removeTriples(P_COMMONS_NAME);
        getModel().add(newTriple(P_COMMONS_NAME, pName, XSD.STRING));
    }

    public void setName(final Collection<String> pName) {
        // Clear, then add each element; an empty collection leaves the resource with no name
        // triples.
        removeName();
        for (String aux: pName) {
            addName(aux);
        }
    }

    public void addName(final String pName) {
        // Adds another name without removing existing ones, typed XSD.STRING.
        getModel().add(newTriple(P_COMMONS_NAME, pName, XSD.STRING));
    }

    public void removeName(final String pName) {
        // Removes only the XSD.STRING name literal carrying this text.
        removeTriple(P_COMMONS_NAME, pName, XSD.STRING);
    }

    public void removeName() {
        removeTriples(P_COMMONS_NAME);
    }

    public Collection<String> getName() {
        // Non-literal name objects are skipped silently, and equal strings collapse in the
        // HashSet.
        final Collection<Element> literals = getValues(P_COMMONS_NAME);
        final Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal: literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    public String getOneName() {
        // With several names, which one is returned depends on HashSet iteration order and is not
        // defined; null when there are none.
        final Collection<String> all = getName();
        if (all.isEmpty()) {
            return null;
        } else {
            return all.iterator().next();
        }
    }

    public boolean hasName() {
        // Can be true while getName is empty, when every name object is a non-literal.
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_COMMONS_NAME));
    }

    public boolean isNameValid() {
        // Same per-value test as the other string predicates. One bad name invalidates the whole
        // predicate.
        final Collection<Element> values = getValues(P_COMMONS_NAME);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    public Collection<InvalidityReason> getNameInvalidityReasons() {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        // Each name value is classified on its own and contributes at most one reason.
        final Collection<Element> values = getValues(P_COMMONS_NAME);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(P_COMMONS_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (
                        !getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(P_COMMONS_NAME, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    public void setJpaAdder(final String pJpaAdder) {
        // Replaces all adder values with this single one.
        removeTriples(P_PM_JPA_ADDER);
        getModel().add(newTriple(P_PM_JPA_ADDER, pJpaAdder, XSD.STRING));
    }

    public void setJpaAdder(final Collection<String> pJpaAdder) {
        // Clear, then add each element. An empty collection removes every adder, and a null one
        // throws after the clear.
        removeJpaAdder();
        for (String aux: pJpaAdder) {
            addJpaAdder(aux);
        }
    }

    public void addJpaAdder(final String pJpaAdder) {
        // Adds another adder name without touching existing ones.
        getModel().add(newTriple(P_PM_JPA_ADDER, pJpaAdder, XSD.STRING));
    }

    public void removeJpaAdder(final String pJpaAdder) {
        // Removes only the XSD.STRING adder literal carrying this text.
        removeTriple(P_PM_JPA_ADDER, pJpaAdder, XSD.STRING);
    }

    public void removeJpaAdder() {
        removeTriples(P_PM_JPA_ADDER);
    }

    public Collection<String> getJpaAdder() {
        // Converts literal objects only and returns them as an unordered set without duplicates.
        final Collection<Element> literals = getValues(P_PM_JPA_ADDER);
        final Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal: literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    public String getOneJpaAdder() {
        // Arbitrary element of the adder set, or null when it is empty.
        final Collection<String> all = getJpaAdder();
        if (all.isEmpty()) {
            return null;
        } else {
            return all.iterator().next();
        }
    }

    public boolean hasJpaAdder() {
        // True for any object under the predicate, valid or not.
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_JPA_ADDER));
    }

    public boolean isJpaAdderValid() {
        // False at the first adder value that is not a valid XSD.STRING literal; true when there
        // are none.
        final Collection<Element> values = getValues(P_PM_JPA_ADDER);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    public Collection<InvalidityReason> getJpaAdderInvalidityReasons() {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        // Reports every bad adder value, at most one reason each.
        final Collection<Element> values = getValues(P_PM_JPA_ADDER);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(P_PM_JPA_ADDER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (
                        !getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(P_PM_JPA_ADDER, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    public void setJpaField(final String pJpaField) {
        // Replaces all field values with this single one.
        removeTriples(P_PM_JPA_FIELD);
        getModel().add(newTriple(P_PM_JPA_FIELD, pJpaField, XSD.STRING));
    }

    public void setJpaField(final Collection<String> pJpaField) {
        // Clear, then add each element; with an empty collection no field triples remain.
        removeJpaField();
        for (String aux: pJpaField) {
            addJpaField(aux);
        }
    }

    public void addJpaField(final String pJpaField) {
        // Adds another field name without touching existing ones.
        getModel().add(newTriple(P_PM_JPA_FIELD, pJpaField, XSD.STRING));
    }

    public void removeJpaField(final String pJpaField) {
        // Removes only the XSD.STRING field literal carrying this text.
        removeTriple(P_PM_JPA_FIELD, pJpaField, XSD.STRING);
    }

    public void removeJpaField() {
        removeTriples(P_PM_JPA_FIELD);
    }

    public Collection<String> getJpaField() {
        // Converts literal objects only; the HashSet merges duplicates and has no order.
        final Collection<Element> literals = getValues(P_PM_JPA_FIELD);
        final Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal: literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    public String getOneJpaField() {
        // Arbitrary element of the field set, or null when it is empty.
        final Collection<String> all = getJpaField();
        if (all.isEmpty()) {
            return null;
        } else {
            return all.iterator().next();
        }
    }

    public boolean hasJpaField() {
        // True for any object under the predicate, even a non-literal that getJpaField skips.
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_JPA_FIELD));
    }

    public boolean isJpaFieldValid() {
        // False at the first field value that is not a valid XSD.STRING literal; true when there
        // are none.
        final Collection<Element> values = getValues(P_PM_JPA_FIELD);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    public Collection<InvalidityReason> getJpaFieldInvalidityReasons() {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        // Reports every bad field value, at most one reason each.
        final Collection<Element> values = getValues(P_PM_JPA_FIELD);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(P_PM_JPA_FIELD, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (
                        !getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(P_PM_JPA_FIELD, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    public void setColumn(final Column pColumn) {
        // Like setDomain, stores a bean reference with no datatype after clearing earlier column
        // triples.
        removeTriples(P_PM_COLUMN);
        getModel().add(newTriple(P_PM_COLUMN, pColumn));
    }

    public Column getColumn() {
        // Raw Collection cast as in getDomain. Returns the first element in iteration order, or
        // null when no column value converts.
        final Collection values = getValues(Column.class, P_PM_COLUMN);
        return values.isEmpty() ? null : (Column) values.iterator().next();
    }

    public void removeColumn() {
        removeTriples(P_PM_COLUMN);
    }

    public boolean hasColumn() {
        // Checks only that a triple exists; the object need not resolve to a Column bean.
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_COLUMN));
    }

    public boolean isColumnValid() {
        // Each object must resolve in the bean space to a bean whose runtime class is Column or a
        // subtype. A missing bean or an exception counts as invalid, and the loop stops at the
        // first failure.
        final Collection<Element> values = getValues(P_PM_COLUMN);
        boolean result = true;
        for (Element value: values) {
            try {
                // A lookup that throws any Exception becomes false here instead of propagating.
                final RdfBean aux = getSpace().get(value);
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

    public Collection<InvalidityReason> getColumnInvalidityReasons() {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        final Collection<Element> values = getValues(P_PM_COLUMN);
        boolean result = true;
        for (Element value: values) {
            // Declared types are fetched before the lookup, so they appear in the reason even when
            // the lookup throws.
            final Collection<Element> types = getModel().getTypes(value);
            try {
                final RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    // All three failure cases record an identical violation naming Column as the
                    // expected class.
                    if (!Column.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(P_PM_COLUMN, value, Column.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(P_PM_COLUMN, value, Column.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(P_PM_COLUMN, value, Column.class, types));
            }
        }
        return reasons;
    }

    public void setJpaRemover(final String pJpaRemover) {
        // Replaces all remover values with this single one.
        removeTriples(P_PM_JPA_REMOVER);
        getModel().add(newTriple(P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING));
    }

    public void setJpaRemover(final Collection<String> pJpaRemover) {
        // Clear, then add each element; a null collection throws after the old removers are gone.
        removeJpaRemover();
        for (String aux: pJpaRemover) {
            addJpaRemover(aux);
        }
    }

    public void addJpaRemover(final String pJpaRemover) {
        // Adds another remover name without touching existing ones.
        getModel().add(newTriple(P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING));
    }

    public void removeJpaRemover(final String pJpaRemover) {
        // Removes only the XSD.STRING remover literal carrying this text.
        removeTriple(P_PM_JPA_REMOVER, pJpaRemover, XSD.STRING);
    }

    public void removeJpaRemover() {
        removeTriples(P_PM_JPA_REMOVER);
    }

    public Collection<String> getJpaRemover() {
        // Converts literal objects only; non-literals are dropped and equal strings merge.
        final Collection<Element> literals = getValues(P_PM_JPA_REMOVER);
        final Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal: literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    public String getOneJpaRemover() {
        // Arbitrary element of the remover set, or null when it is empty.
        final Collection<String> all = getJpaRemover();
        if (all.isEmpty()) {
            return null;
        } else {
            return all.iterator().next();
        }
    }

    public boolean hasJpaRemover() {
        // True for any object under the predicate.
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_JPA_REMOVER));
    }

    public boolean isJpaRemoverValid() {
        // False at the first remover value that is not a valid XSD.STRING literal; true when there
        // are none.
        final Collection<Element> values = getValues(P_PM_JPA_REMOVER);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    public Collection<InvalidityReason> getJpaRemoverInvalidityReasons() {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        // Reports every bad remover value, at most one reason each.
        final Collection<Element> values = getValues(P_PM_JPA_REMOVER);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(P_PM_JPA_REMOVER, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (
                        !getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(P_PM_JPA_REMOVER, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    public void setPersistent(final Boolean pPersistent) {
        // Stores an XSD.BOOLEAN literal after clearing earlier values, the same pattern as
        // setUnique.
        removeTriples(P_PM_PERSISTENT);
        getModel().add(newTriple(P_PM_PERSISTENT, pPersistent, XSD.BOOLEAN));
    }

    public Boolean getPersistent() {
        // Null when absent, so a caller that unboxes the result must check for null first.
        final Element aux = getValue(P_PM_PERSISTENT);
        return aux == null ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }

    public void removePersistent() {
        removeTriples(P_PM_PERSISTENT);
    }

    public boolean hasPersistent() {
        // Any object under the predicate counts, whatever its type.
        return getModel().contains(MutablePattern.newSP(getIdentity(), P_PM_PERSISTENT));
    }

    public boolean isPersistentValid() {
        // Requires XSD.BOOLEAN. A present value with any other datatype, or with none, fails
        // before the lexical check.
        final Collection<Element> values = getValues(P_PM_PERSISTENT);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) ||
                    !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    public Collection<InvalidityReason> getPersistentInvalidityReasons() {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        // One reason per bad value, with XSD.BOOLEAN given as the expected datatype.
        final Collection<Element> values = getValues(P_PM_PERSISTENT);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(P_PM_PERSISTENT, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (
                        !getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(P_PM_PERSISTENT, value, XSD.BOOLEAN, type));
                }
            }
        }
        return reasons;
    }

    protected Collection<URIRef> getRestrictedProperties() {
        // Returns the shared immutable empty set from Collections, so any add by a caller throws;
        // this type reports no restricted properties.
        return Collections.emptySet();
    }

    public boolean isValid() {
        // The && chain stops at the first invalid predicate in the listed order, so later checks,
        // including the bean lookups for domain and column, run only when every earlier one
        // passes. Each isXValid applies the same tests as its reasons method, so a false here
        // means that method returns a non-empty collection.
        return isRuntimeUriRefValid() &&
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
            isPersistentValid();
    }

    public Validity getValidity() {
        // Runs all thirteen reason collectors in the same order as isValid without stopping early,
        // so it always performs every bean lookup. Each reason is added to a fresh Validity.
        final Validity validity = new Validity();
        for (InvalidityReason reason: getRuntimeUriRefInvalidityReasons()) {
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
        // A resource with no triples for any of these predicates gets a Validity to which no
        // reason was added.
        return validity;
    }
}
