/*
 * Exposes one RDF resource, named by its identity element and stored in the model of an
 * RdfBeanSpace, as a Java bean with set, get, add, remove, has and validation methods for sixteen
 * properties. The class declares no instance fields: every accessor reads or writes triples whose
 * subject is this bean's identity and whose predicate is an R2bHelper constant. Literal values
 * pass to and from Java through getDtMappings as XSD.STRING or XSD.BOOLEAN, while bean-valued
 * properties are resolved through getSpace. The per-property checks feed isValid, which stops at
 * the first failure, and getValidity, which gathers every reason from every property.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractLegacyObjectPropertyInverseFunctional;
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

public class LegacyObjectPropertyInverseFunctionalImpl extends AbstractLegacyObjectPropertyInverseFunctional {

    /**
     * Fixed set of the nine type constants listed here. getAssociatedTypes hands out this single
     * shared instance, and because of the unmodifiable wrapper any add or remove attempted by a
     * caller throws UnsupportedOperationException. As a HashSet copy it has no defined iteration
     * order, and it would hold fewer than nine entries if two of the constants were equal.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(
        new HashSet<URIRef>( Arrays.asList( new URIRef[] {
                R2bHelper.C_PM_LEGACY_OBJECT_PROPERTY_INVERSE_FUNCTIONAL,
R2bHelper.C_PM_OBJECT_PROPERTY,
R2bHelper.C_PM_PROPERTY,
R2bHelper.C_PM_HAS_UNIQUE,
R2bHelper.C_PM_HAS_NAMESPACE,
R2bHelper.C_PM_LEGACY_PROPERTY,
R2bHelper.C_PM_MODEL_ELEMENT,
R2bHelper.C_COMMONS_HAS_NAME,
R2bHelper.C_PM_INVERSE_FUNCTIONAL_PROPERTY} ) ) );
    /**
     * The one type reported by getOneAssociatedType, which is also the first constant listed in
     * ASSOCIATED_TYPES.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_LEGACY_OBJECT_PROPERTY_INVERSE_FUNCTIONAL;


	/**
	 * Binds the bean to an existing resource. pIdentity becomes the subject of every triple that
	 * the accessors below read or write, and pBeanSpace supplies both the model and the bean
	 * lookup used by the validity checks.
	 */
	public LegacyObjectPropertyInverseFunctionalImpl(RdfBeanSpace pBeanSpace,
			Element pIdentity) {
		super(pBeanSpace, pIdentity);
		
	}

	/**
	 * Passes only the space, so choosing the identity is left to the superclass constructor.
	 */
	public LegacyObjectPropertyInverseFunctionalImpl(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
		
	}

	
	/**
	 * Returns the shared unmodifiable set itself rather than a copy, so every call on every
	 * instance gets the same object.
	 */
	public Set<URIRef> getAssociatedTypes() {
		return ASSOCIATED_TYPES;
	}

	
	/**
	 * Comes from a constant rather than from the model, so it is the same for every instance
	 * whatever triples the resource has.
	 */
	public URIRef getOneAssociatedType() {
		return ONE_ASSOCIATED_TYPE;
	}



    /**
     * Replaces the value instead of adding to it. removeTriples first clears every runtime-uri-ref
     * triple of this subject, and then a single XSD.STRING literal is added. Swapping the two
     * steps would delete the new value along with the old ones.
     */
    @Override
    public void setRuntimeUriRef(String pRuntimeUriRef) {
        removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_RUNTIME_URI_REF,
                pRuntimeUriRef, XSD.STRING) });
    }

    @Override
    public String getRuntimeUriRef() {
        // An absent property gives null. A present value is taken to be a literal: asLiteral is
        // called without the isLiteral test that the multi-valued getters make, and its lexical
        // form is turned into a String by the datatype mappings. If several values exist, getValue
        // decides which one is read.
        Element aux = getValue(R2bHelper.P_PM_RUNTIME_URI_REF);
        return aux == null ? null : getDtMappings().toJava(
                aux.asLiteral().getValue(), XSD.STRING);
    }

    @Override
    public void removeRuntimeUriRef() {
        // Clears the property with the same predicate-wide removal the setter runs before it
        // writes.
        removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
    }

    @Override
    public boolean hasRuntimeUriRef() {
        // True as soon as any triple with this subject and predicate exists, whatever its object
        // is. A true result therefore does not mean that getRuntimeUriRef converts cleanly or that
        // isRuntimeUriRefValid passes.
        return getModel().contains(
                MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_RUNTIME_URI_REF));
    }

    /**
     * With no values at all the loop never runs and the method returns true, so an unset property
     * counts as valid. Each value must pass three tests in turn: it must be a literal, it must
     * carry a datatype equal to XSD.STRING, and its lexical form must be accepted by the datatype
     * mappings. For example, a literal "abc" with no datatype fails the second test, and the
     * method returns false without looking at later values.
     */
    @Override
    public boolean isRuntimeUriRefValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.STRING.equals(value.asLiteral().getDatatype())) {
                result = false;
            } else if (!getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }

            // One failing value already decides the answer, so the remaining values are not
            // examined.
            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * Unlike isRuntimeUriRefValid, this visits every value and records one reason for each value
     * that fails instead of stopping at the first. Because it applies the same three tests, an
     * empty result corresponds to a true from the boolean check. The HashSet capacity of 3 is only
     * a sizing hint.
     */
    @Override
    public Collection<InvalidityReason> getRuntimeUriRefInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
        boolean result = true;

        for (Element value : values) {
            // A non-literal is reported as NOT_A_LITERAL and skips the datatype tests, since those
            // need asLiteral.
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_RUNTIME_URI_REF,
                        value, XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                // The tests run in a fixed order and the first one that fails sets the type, so
                // each value yields at most one reason. A literal with no datatype is NO_TYPE even
                // if its text is also malformed, and a literal typed with any datatype other than
                // XSD.STRING is WRONG_TYPE and never reaches the lexical test.
                LiteralRangeViolationType type = null;

                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral()
                        .getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }

                // A null type means all three tests passed, so nothing is reported for this value.
                if (type != null) {
                    LiteralRangeViolation rep = new LiteralRangeViolation(
                            R2bHelper.P_PM_RUNTIME_URI_REF,
                            value, XSD.STRING, type);
                    reasons.add(rep);
                }
            }
        }

        return reasons;
    }



    /**
     * Replaces any earlier inverse with a triple whose object is the given bean. It uses the
     * two-argument newTriple form, with no datatype, which is also used by setDomain, setColumn
     * and setObjectRange.
     */
    @Override
    public void setInverseOf(ObjectProperty pInverseOf) {
        removeTriples(R2bHelper.P_PM_INVERSE_OF);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_INVERSE_OF,
                pInverseOf) });
    }

    @Override
    public ObjectProperty getInverseOf() {
        // Reads the values already mapped to ObjectProperty beans by getValues and returns the
        // first one, or null when there are none. With several values, which one comes back
        // depends on the iteration order of the returned collection.
        Collection<ObjectProperty> values = getValues(ObjectProperty.class,
                R2bHelper.P_PM_INVERSE_OF);
        return values.isEmpty() ? null : values.iterator().next();
    }

    @Override
    public void removeInverseOf() {
        removeTriples(R2bHelper.P_PM_INVERSE_OF);
    }

    @Override
    public boolean hasInverseOf() {
        // Tests only whether a triple with this predicate exists; it does not check that the
        // object resolves to an ObjectProperty.
        return getModel().contains(
                MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_INVERSE_OF));
    }

    /**
     * A value is valid only if the bean space resolves it to a bean whose runtime class is
     * assignable to ObjectProperty. A lookup that returns null or throws any Exception counts as
     * invalid and is not propagated. As with the literal checks, having no values means valid, and
     * the first failure ends the loop.
     */
    @Override
    public boolean isInverseOfValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_INVERSE_OF);
        boolean result = true;

        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);

                if (aux == null) {
                    result = false;
                } else {
                    // The test is assignability, not equality, so a bean of any subtype of
                    // ObjectProperty passes.
                    result = ObjectProperty.class.isAssignableFrom(aux.getClass());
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
     * Reports the same three failures that isInverseOfValid detects: no bean, a bean of the wrong
     * class, or an exception during lookup. All three produce an identical
     * ObjectPropertyRangeViolation, so the reason does not say which of them occurred.
     */
    @Override
    public Collection<InvalidityReason> getInverseOfInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_INVERSE_OF);
        boolean result = true;

        for (Element value : values) {
            // The model's types for the value are fetched before the try block so that they can
            // also go into the violation built in the catch. An exception thrown by getTypes
            // itself is outside the try and leaves the method.
            Collection<Element> types = getModel().getTypes(value);

            try {
                RdfBean aux = getSpace().get(value);

                if (aux == null) {
                    reasons.add(new ObjectPropertyRangeViolation(
                            R2bHelper.P_PM_INVERSE_OF,
                            value, ObjectProperty.class, types));
                } else if (!ObjectProperty.class.isAssignableFrom(aux.getClass())) {
                    reasons.add(new ObjectPropertyRangeViolation(
                            R2bHelper.P_PM_INVERSE_OF,
                            value, ObjectProperty.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(
                        R2bHelper.P_PM_INVERSE_OF,
                        value, ObjectProperty.class, types));
            }
        }

        return reasons;
    }



    @Override
    public void setNamespace(String pNamespace) {
        // Uses the same remove-then-add replacement as setRuntimeUriRef, but for the namespace
        // predicate.
        removeTriples(R2bHelper.P_PM_NAMESPACE);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_NAMESPACE,
                pNamespace, XSD.STRING) });
    }

    @Override
    public String getNamespace() {
        // Returns null when no namespace is stored. Otherwise, as in getRuntimeUriRef, it expects
        // the stored value to be a literal and maps its lexical form to a String.
        Element aux = getValue(R2bHelper.P_PM_NAMESPACE);
        return aux == null ? null : getDtMappings().toJava(
                aux.asLiteral().getValue(), XSD.STRING);
    }

    @Override
    public void removeNamespace() {
        removeTriples(R2bHelper.P_PM_NAMESPACE);
    }

    @Override
    public boolean hasNamespace() {
        return getModel().contains(
                MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_NAMESPACE));
    }

    /**
     * Runs the literal, XSD.STRING and lexical tests of isRuntimeUriRefValid on the namespace
     * values. An unset namespace passes.
     */
    @Override
    public boolean isNamespaceValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_NAMESPACE);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.STRING.equals(value.asLiteral().getDatatype())) {
                result = false;
            } else if (!getDtMappings().isValid(value.asLiteral())) {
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
        // Collects one reason for each failing namespace value, classified in the same order as
        // the runtime-uri-ref reasons.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_NAMESPACE);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_NAMESPACE, value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;

                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral()
                        .getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }

                if (type != null) {
                    LiteralRangeViolation rep = new LiteralRangeViolation(
                            R2bHelper.P_PM_NAMESPACE,
                            value, XSD.STRING, type);
                    reasons.add(rep);
                }
            }
        }

        return reasons;
    }



    /**
     * This single-value form of a multi-valued property first removes every existing setter value
     * and then adds the one given. That differs from addJpaSetter, which keeps the values already
     * stored.
     */
    @Override
    public void setJpaSetter(String pJpaSetter) {
        removeTriples(R2bHelper.P_PM_JPA_SETTER);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_SETTER,
                pJpaSetter, XSD.STRING) });
    }

    /**
     * Clears the property and then adds each element through addJpaSetter. An empty collection
     * leaves the property with no values. A null collection makes the loop throw
     * NullPointerException after the old values have already been removed.
     */
    @Override
    public void setJpaSetter(Collection<String> pJpaSetter) {
        removeJpaSetter();

        for (String aux : pJpaSetter) {
            addJpaSetter(aux);
        }
    }

    /**
     * Appends without removing anything, so repeated calls build up values. Whether adding an
     * identical string a second time stores a second triple is up to the model.
     */
    @Override
    public void addJpaSetter(String pJpaSetter) {
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_SETTER,
                pJpaSetter, XSD.STRING) });
    }

    /**
     * Removes the one value built from this string typed as XSD.STRING and leaves the other setter
     * values in place.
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
     * Converts each literal to a String and quietly skips any non-literal, so a malformed entry is
     * simply missing from the result and does not make the getter fail. The results go into a
     * HashSet, so values with equal text collapse: two literals both reading "a" but with
     * different datatypes come back as a one-element set.
     */
    @Override
    public Collection<String> getJpaSetter() {
        Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_SETTER);
        Collection<String> values = new HashSet<String>(literals.size());

        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add(getDtMappings().toJava(
                        literal.asLiteral().getValue(), XSD.STRING));
            }
        }

        return values;
    }

    /**
     * Returns null when there are no setters; otherwise it returns the first element the HashSet
     * iterator yields. That set has no defined order, so when there are two or more values the
     * choice between them is arbitrary.
     */
    @Override
    public String getOneJpaSetter() {
        Collection<String> all = getJpaSetter();

        if (all.isEmpty()) {
            return null;
        } else {
            return all.iterator().next();
        }
    }

    @Override
    public boolean hasJpaSetter() {
        // True when at least one setter triple exists, even if getJpaSetter would drop that value
        // as a non-literal and return an empty set.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_SETTER));
    }

    /**
     * Runs the same three tests over every setter value. One bad value makes the whole property
     * invalid, even though getJpaSetter still returns the good ones.
     */
    @Override
    public boolean isJpaSetterValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_SETTER);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.STRING.equals(value.asLiteral().getDatatype())) {
                result = false;
            } else if (!getDtMappings().isValid(value.asLiteral())) {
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
        // Produces one reason for each bad setter value. Because it does not stop early, a
        // property with three malformed values yields three reasons.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_SETTER);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_JPA_SETTER, value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;

                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral()
                        .getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }

                if (type != null) {
                    LiteralRangeViolation rep = new LiteralRangeViolation(
                            R2bHelper.P_PM_JPA_SETTER,
                            value, XSD.STRING, type);
                    reasons.add(rep);
                }
            }
        }

        return reasons;
    }



    @Override
    public void setDomain(Class pDomain) {
        // Replaces the domain with a reference to the given bean, using the same two-argument
        // newTriple form as setInverseOf.
        removeTriples(R2bHelper.P_PM_DOMAIN);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_DOMAIN, pDomain) });
    }

    @Override
    public Class getDomain() {
        // Returns one of the domain values mapped to the Class type, or null when none are
        // present.
        Collection<Class> values = getValues(Class.class, R2bHelper.P_PM_DOMAIN);
        return values.isEmpty() ? null : values.iterator().next();
    }

    @Override
    public void removeDomain() {
        removeTriples(R2bHelper.P_PM_DOMAIN);
    }

    @Override
    public boolean hasDomain() {
        return getModel().contains(
                MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_DOMAIN));
    }

    /**
     * Resolves each domain value through the bean space and requires a bean assignable to Class. A
     * null lookup and a thrown exception both count as failures.
     */
    @Override
    public boolean isDomainValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_DOMAIN);
        boolean result = true;

        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);

                if (aux == null) {
                    result = false;
                } else {
                    result = Class.class.isAssignableFrom(aux.getClass());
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
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_DOMAIN);
        boolean result = true;

        for (Element value : values) {
            // Every domain violation names Class as the expected range and carries the value's
            // types from the model, whatever the cause of the failure.
            Collection<Element> types = getModel().getTypes(value);

            try {
                RdfBean aux = getSpace().get(value);

                if (aux == null) {
                    reasons.add(new ObjectPropertyRangeViolation(
                            R2bHelper.P_PM_DOMAIN,
                            value, Class.class, types));
                } else if (!Class.class.isAssignableFrom(aux.getClass())) {
                    reasons.add(new ObjectPropertyRangeViolation(
                            R2bHelper.P_PM_DOMAIN,
                            value, Class.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(
                        R2bHelper.P_PM_DOMAIN,
                        value, Class.class, types));
            }
        }

        return reasons;
    }



    @Override
    public void setUnique(Boolean pUnique) {
        // Clears earlier values and then stores the Boolean as an XSD.BOOLEAN literal.
        removeTriples(R2bHelper.P_PM_UNIQUE);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_UNIQUE,
                pUnique, XSD.BOOLEAN) });
    }

    @Override
    public Boolean getUnique() {
        // The return type is a Boolean object, not a primitive, so that null can stand for an
        // unset flag. A caller that unboxes the result directly gets a NullPointerException when
        // the property is absent.
        Element aux = getValue(R2bHelper.P_PM_UNIQUE);
        return aux == null ? null : getDtMappings().toJava(
                aux.asLiteral().getValue(), XSD.BOOLEAN);
    }

    @Override
    public void removeUnique() {
        removeTriples(R2bHelper.P_PM_UNIQUE);
    }

    @Override
    public boolean hasUnique() {
        return getModel().contains(
                MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_UNIQUE));
    }

    /**
     * Runs the same tests as the string properties, except that the datatype must equal
     * XSD.BOOLEAN. A literal "true" typed as XSD.STRING therefore fails the datatype test.
     */
    @Override
    public boolean isUniqueValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_UNIQUE);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
                result = false;
            } else if (!getDtMappings().isValid(value.asLiteral())) {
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
        // The violations name XSD.BOOLEAN as the expected datatype. For a literal typed XSD.STRING
        // that is what turns the result into WRONG_TYPE, where the string properties would accept
        // it.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_UNIQUE);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_UNIQUE, value,
                        XSD.BOOLEAN,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;

                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.BOOLEAN.equals(value.asLiteral()
                        .getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }

                if (type != null) {
                    LiteralRangeViolation rep = new LiteralRangeViolation(
                            R2bHelper.P_PM_UNIQUE,
                            value, XSD.BOOLEAN, type);
                    reasons.add(rep);
                }
            }
        }

        return reasons;
    }



    @Override
    public void setDesignUriRef(String pDesignUriRef) {
        // Replaces all design-uri-ref values with one XSD.STRING literal, following the pattern of
        // setRuntimeUriRef.
        removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_DESIGN_URI_REF,
                pDesignUriRef, XSD.STRING) });
    }

    @Override
    public String getDesignUriRef() {
        // Returns null when the design uri ref is unset, and otherwise the string mapped from the
        // stored literal.
        Element aux = getValue(R2bHelper.P_PM_DESIGN_URI_REF);
        return aux == null ? null : getDtMappings().toJava(
                aux.asLiteral().getValue(), XSD.STRING);
    }

    @Override
    public void removeDesignUriRef() {
        removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
    }

    @Override
    public boolean hasDesignUriRef() {
        return getModel().contains(
                MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_DESIGN_URI_REF));
    }

    /**
     * Each design-uri-ref value must be an XSD.STRING literal with a lexical form the datatype
     * mappings accept; no values means valid.
     */
    @Override
    public boolean isDesignUriRefValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.STRING.equals(value.asLiteral().getDatatype())) {
                result = false;
            } else if (!getDtMappings().isValid(value.asLiteral())) {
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
        // Collects one reason for each failing design-uri-ref value, using the NOT_A_LITERAL,
        // NO_TYPE, WRONG_TYPE, WRONG_LEXICAL_REPRESENTATION order.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_DESIGN_URI_REF);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_DESIGN_URI_REF,
                        value, XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;

                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral()
                        .getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }

                if (type != null) {
                    LiteralRangeViolation rep = new LiteralRangeViolation(
                            R2bHelper.P_PM_DESIGN_URI_REF,
                            value, XSD.STRING, type);
                    reasons.add(rep);
                }
            }
        }

        return reasons;
    }



    @Override
    public void setJpaGetter(String pJpaGetter) {
        // Replaces every getter value with the single string given. Use addJpaGetter to keep the
        // existing ones.
        removeTriples(R2bHelper.P_PM_JPA_GETTER);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_GETTER,
                pJpaGetter, XSD.STRING) });
    }

    /**
     * The old values are removed before the new ones are added, so an exception partway through
     * the loop leaves the property holding only the elements added so far.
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
        // Adds one more getter value alongside the existing ones.
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_GETTER,
                pJpaGetter, XSD.STRING) });
    }

    @Override
    public void removeJpaGetter(String pJpaGetter) {
        // Removes only the getter value built from this string and XSD.STRING.
        removeTriple(R2bHelper.P_PM_JPA_GETTER, pJpaGetter, XSD.STRING);
    }

    @Override
    public void removeJpaGetter() {
        removeTriples(R2bHelper.P_PM_JPA_GETTER);
    }

    @Override
    public Collection<String> getJpaGetter() {
        // Non-literal values are dropped here rather than reported. They show up only through
        // isJpaGetterValid and getJpaGetterInvalidityReasons.
        Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_GETTER);
        Collection<String> values = new HashSet<String>(literals.size());

        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add(getDtMappings().toJava(
                        literal.asLiteral().getValue(), XSD.STRING));
            }
        }

        return values;
    }

    @Override
    public String getOneJpaGetter() {
        // Picks an arbitrary element from the unordered set built by getJpaGetter, or returns null
        // when that set is empty.
        Collection<String> all = getJpaGetter();

        if (all.isEmpty()) {
            return null;
        } else {
            return all.iterator().next();
        }
    }

    @Override
    public boolean hasJpaGetter() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_GETTER));
    }

    /**
     * False as soon as one getter value fails any of the three literal tests; true when there are
     * none.
     */
    @Override
    public boolean isJpaGetterValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_GETTER);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.STRING.equals(value.asLiteral().getDatatype())) {
                result = false;
            } else if (!getDtMappings().isValid(value.asLiteral())) {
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
        // Collects one reason for each failing getter value across the whole property.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_GETTER);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_JPA_GETTER, value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;

                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral()
                        .getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }

                if (type != null) {
                    LiteralRangeViolation rep = new LiteralRangeViolation(
                            R2bHelper.P_PM_JPA_GETTER,
                            value, XSD.STRING, type);
                    reasons.add(rep);
                }
            }
        }

        return reasons;
    }



    public void setName(String pName) {
        // The name accessors use the P_COMMONS_NAME predicate rather than a P_PM one, but they
        // follow the same remove-then-add replacement as the other multi-valued setters.
        removeTriples(R2bHelper.P_COMMONS_NAME);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_COMMONS_NAME,
                pName, XSD.STRING) });
    }

    /**
     * Removes all names and then adds each element in turn. With a null collection the old names
     * are gone before the NullPointerException is thrown.
     */
    public void setName(Collection<String> pName) {
        removeName();

        for (String aux : pName) {
            addName(aux);
        }
    }

    public void addName(String pName) {
        // Adds one more name without touching the existing ones.
        getModel().add(new Triple[] { newTriple(R2bHelper.P_COMMONS_NAME,
                pName, XSD.STRING) });
    }

    public void removeName(String pName) {
        removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
    }

    public void removeName() {
        removeTriples(R2bHelper.P_COMMONS_NAME);
    }

    /**
     * Builds a HashSet of the names that are literals and skips anything else, so equal texts
     * appear once.
     */
    public Collection<String> getName() {
        Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
        Collection<String> values = new HashSet<String>(literals.size());

        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add(getDtMappings().toJava(
                        literal.asLiteral().getValue(), XSD.STRING));
            }
        }

        return values;
    }

    /**
     * Returns null when there are no names, and otherwise an arbitrary one of them.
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
     * Checks every name value with the XSD.STRING literal tests and stops at the first failure.
     */
    public boolean isNameValid() {
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.STRING.equals(value.asLiteral().getDatatype())) {
                result = false;
            } else if (!getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }

            if (!result) {
                break;
            }
        }

        return result;
    }

    public Collection<InvalidityReason> getNameInvalidityReasons() {
        // Collects one reason for each failing name value. A name stored as a resource reference
        // is reported as NOT_A_LITERAL.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_COMMONS_NAME, value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;

                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral()
                        .getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }

                if (type != null) {
                    LiteralRangeViolation rep = new LiteralRangeViolation(
                            R2bHelper.P_COMMONS_NAME,
                            value, XSD.STRING, type);
                    reasons.add(rep);
                }
            }
        }

        return reasons;
    }



    @Override
    public void setJpaAdder(String pJpaAdder) {
        // Replaces every adder value with the single string given.
        removeTriples(R2bHelper.P_PM_JPA_ADDER);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_ADDER,
                pJpaAdder, XSD.STRING) });
    }

    /**
     * Removes all adders, then adds each element of the collection through addJpaAdder.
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
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_ADDER,
                pJpaAdder, XSD.STRING) });
    }

    @Override
    public void removeJpaAdder(String pJpaAdder) {
        removeTriple(R2bHelper.P_PM_JPA_ADDER, pJpaAdder, XSD.STRING);
    }

    @Override
    public void removeJpaAdder() {
        removeTriples(R2bHelper.P_PM_JPA_ADDER);
    }

    /**
     * Returns the adder values that are literals, as a HashSet of strings; non-literals are left
     * out.
     */
    @Override
    public Collection<String> getJpaAdder() {
        Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_ADDER);
        Collection<String> values = new HashSet<String>(literals.size());

        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add(getDtMappings().toJava(
                        literal.asLiteral().getValue(), XSD.STRING));
            }
        }

        return values;
    }

    /**
     * Returns null when there are no adders, and otherwise whichever one the set's iterator yields
     * first.
     */
    @Override
    public String getOneJpaAdder() {
        Collection<String> all = getJpaAdder();

        if (all.isEmpty()) {
            return null;
        } else {
            return all.iterator().next();
        }
    }

    @Override
    public boolean hasJpaAdder() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_ADDER));
    }

    /**
     * Each adder value must pass the literal, XSD.STRING and lexical tests; an empty property
     * passes.
     */
    @Override
    public boolean isJpaAdderValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_ADDER);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.STRING.equals(value.asLiteral().getDatatype())) {
                result = false;
            } else if (!getDtMappings().isValid(value.asLiteral())) {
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
        // Collects one reason for each failing adder value.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_ADDER);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_JPA_ADDER, value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;

                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral()
                        .getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }

                if (type != null) {
                    LiteralRangeViolation rep = new LiteralRangeViolation(
                            R2bHelper.P_PM_JPA_ADDER,
                            value, XSD.STRING, type);
                    reasons.add(rep);
                }
            }
        }

        return reasons;
    }



    @Override
    public void setIsSimple(Boolean pIsSimple) {
        // Clears earlier values and stores the flag as an XSD.BOOLEAN literal.
        removeTriples(R2bHelper.P_PM_IS_SIMPLE);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_IS_SIMPLE,
                pIsSimple, XSD.BOOLEAN) });
    }

    @Override
    public Boolean getIsSimple() {
        // Returns null when the flag is unset, which callers must handle before unboxing the
        // result.
        Element aux = getValue(R2bHelper.P_PM_IS_SIMPLE);
        return aux == null ? null : getDtMappings().toJava(
                aux.asLiteral().getValue(), XSD.BOOLEAN);
    }

    @Override
    public void removeIsSimple() {
        removeTriples(R2bHelper.P_PM_IS_SIMPLE);
    }

    @Override
    public boolean hasIsSimple() {
        return getModel().contains(
                MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_IS_SIMPLE));
    }

    /**
     * Checks the flag's values against XSD.BOOLEAN rather than XSD.STRING, with the same three
     * tests and early exit.
     */
    @Override
    public boolean isIsSimpleValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_IS_SIMPLE);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
                result = false;
            } else if (!getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }

            if (!result) {
                break;
            }
        }

        return result;
    }

    @Override
    public Collection<InvalidityReason> getIsSimpleInvalidityReasons() {
        // Reports WRONG_TYPE for any typed literal whose datatype is not XSD.BOOLEAN.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_IS_SIMPLE);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_IS_SIMPLE, value,
                        XSD.BOOLEAN,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;

                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.BOOLEAN.equals(value.asLiteral()
                        .getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }

                if (type != null) {
                    LiteralRangeViolation rep = new LiteralRangeViolation(
                            R2bHelper.P_PM_IS_SIMPLE,
                            value, XSD.BOOLEAN, type);
                    reasons.add(rep);
                }
            }
        }

        return reasons;
    }



    @Override
    public void setJpaField(String pJpaField) {
        // Replaces every field value with the single string given.
        removeTriples(R2bHelper.P_PM_JPA_FIELD);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_FIELD,
                pJpaField, XSD.STRING) });
    }

    /**
     * Clears the property, then adds each element of the collection through addJpaField.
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
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_FIELD,
                pJpaField, XSD.STRING) });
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
        // Converts each literal to a String and skips any non-literal; the HashSet merges equal
        // texts.
        Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_FIELD);
        Collection<String> values = new HashSet<String>(literals.size());

        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add(getDtMappings().toJava(
                        literal.asLiteral().getValue(), XSD.STRING));
            }
        }

        return values;
    }

    @Override
    public String getOneJpaField() {
        // Returns null when there are no fields, and otherwise an arbitrary one of them.
        Collection<String> all = getJpaField();

        if (all.isEmpty()) {
            return null;
        } else {
            return all.iterator().next();
        }
    }

    @Override
    public boolean hasJpaField() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_FIELD));
    }

    /**
     * Each field value must be a well-formed XSD.STRING literal; the loop stops at the first
     * failure.
     */
    @Override
    public boolean isJpaFieldValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_FIELD);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.STRING.equals(value.asLiteral().getDatatype())) {
                result = false;
            } else if (!getDtMappings().isValid(value.asLiteral())) {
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
        // Collects one reason for each failing field value.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_FIELD);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_JPA_FIELD, value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;

                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral()
                        .getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }

                if (type != null) {
                    LiteralRangeViolation rep = new LiteralRangeViolation(
                            R2bHelper.P_PM_JPA_FIELD,
                            value, XSD.STRING, type);
                    reasons.add(rep);
                }
            }
        }

        return reasons;
    }



    @Override
    public void setColumn(Column pColumn) {
        // Replaces the column with a reference to the given bean.
        removeTriples(R2bHelper.P_PM_COLUMN);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_COLUMN, pColumn) });
    }

    @Override
    public Column getColumn() {
        // Returns one of the values mapped to Column beans, or null when there are none.
        Collection<Column> values = getValues(Column.class,
                R2bHelper.P_PM_COLUMN);
        return values.isEmpty() ? null : values.iterator().next();
    }

    @Override
    public void removeColumn() {
        removeTriples(R2bHelper.P_PM_COLUMN);
    }

    @Override
    public boolean hasColumn() {
        return getModel().contains(
                MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_COLUMN));
    }

    /**
     * A column value passes only if the bean space resolves it to a bean assignable to Column. A
     * null lookup or any exception fails it, and the failure ends the loop.
     */
    @Override
    public boolean isColumnValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_COLUMN);
        boolean result = true;

        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);

                if (aux == null) {
                    result = false;
                } else {
                    result = Column.class.isAssignableFrom(aux.getClass());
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
        // Each failing column value yields an ObjectPropertyRangeViolation naming Column and the
        // value's types from the model.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_COLUMN);
        boolean result = true;

        for (Element value : values) {
            // Fetched outside the try block, like the other bean-valued properties, so an
            // exception here is not turned into a reason.
            Collection<Element> types = getModel().getTypes(value);

            try {
                RdfBean aux = getSpace().get(value);

                if (aux == null) {
                    reasons.add(new ObjectPropertyRangeViolation(
                            R2bHelper.P_PM_COLUMN,
                            value, Column.class, types));
                } else if (!Column.class.isAssignableFrom(aux.getClass())) {
                    reasons.add(new ObjectPropertyRangeViolation(
                            R2bHelper.P_PM_COLUMN,
                            value, Column.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(
                        R2bHelper.P_PM_COLUMN,
                        value, Column.class, types));
            }
        }

        return reasons;
    }



    @Override
    public void setJpaRemover(String pJpaRemover) {
        // Replaces every remover value with the single string given.
        removeTriples(R2bHelper.P_PM_JPA_REMOVER);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_REMOVER,
                pJpaRemover, XSD.STRING) });
    }

    /**
     * Clears all removers, then adds each element of the collection through addJpaRemover.
     */
    @Override
    public void setJpaRemover(Collection<String> pJpaRemover) {
        removeJpaRemover();

        for (String aux : pJpaRemover) {
            addJpaRemover(aux);
        }
    }

    @Override
    public void addJpaRemover(String pJpaRemover) {
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_JPA_REMOVER,
                pJpaRemover, XSD.STRING) });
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
        // Returns the remover values that are literals, as strings, with equal texts merged by the
        // HashSet.
        Collection<Element> literals = getValues(R2bHelper.P_PM_JPA_REMOVER);
        Collection<String> values = new HashSet<String>(literals.size());

        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add(getDtMappings().toJava(
                        literal.asLiteral().getValue(), XSD.STRING));
            }
        }

        return values;
    }

    @Override
    public String getOneJpaRemover() {
        // Returns null when there are no removers, and otherwise an arbitrary one of them.
        Collection<String> all = getJpaRemover();

        if (all.isEmpty()) {
            return null;
        } else {
            return all.iterator().next();
        }
    }

    @Override
    public boolean hasJpaRemover() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_REMOVER));
    }

    /**
     * Checks each remover value with the XSD.STRING literal tests; no values means valid.
     */
    @Override
    public boolean isJpaRemoverValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_REMOVER);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.STRING.equals(value.asLiteral().getDatatype())) {
                result = false;
            } else if (!getDtMappings().isValid(value.asLiteral())) {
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
        // Collects one reason for each failing remover value.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_REMOVER);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_JPA_REMOVER, value,
                        XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;

                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral()
                        .getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }

                if (type != null) {
                    LiteralRangeViolation rep = new LiteralRangeViolation(
                            R2bHelper.P_PM_JPA_REMOVER,
                            value, XSD.STRING, type);
                    reasons.add(rep);
                }
            }
        }

        return reasons;
    }



    @Override
    public void setPersistent(Boolean pPersistent) {
        // Clears earlier values and stores the flag as an XSD.BOOLEAN literal.
        removeTriples(R2bHelper.P_PM_PERSISTENT);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_PERSISTENT,
                pPersistent, XSD.BOOLEAN) });
    }

    @Override
    public Boolean getPersistent() {
        // Returns null when the flag is unset, and otherwise the Boolean mapped from the stored
        // literal.
        Element aux = getValue(R2bHelper.P_PM_PERSISTENT);
        return aux == null ? null : getDtMappings().toJava(
                aux.asLiteral().getValue(), XSD.BOOLEAN);
    }

    @Override
    public void removePersistent() {
        removeTriples(R2bHelper.P_PM_PERSISTENT);
    }

    @Override
    public boolean hasPersistent() {
        return getModel().contains(
                MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_PERSISTENT));
    }

    /**
     * Requires every persistent value to be a literal typed XSD.BOOLEAN with a lexical form the
     * datatype mappings accept.
     */
    @Override
    public boolean isPersistentValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_PERSISTENT);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
                result = false;
            } else if (!getDtMappings().isValid(value.asLiteral())) {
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
        // Collects one reason for each failing persistent value, naming XSD.BOOLEAN as the
        // expected datatype.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_PERSISTENT);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_PERSISTENT, value,
                        XSD.BOOLEAN,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;

                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.BOOLEAN.equals(value.asLiteral()
                        .getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }

                if (type != null) {
                    LiteralRangeViolation rep = new LiteralRangeViolation(
                            R2bHelper.P_PM_PERSISTENT,
                            value, XSD.BOOLEAN, type);
                    reasons.add(rep);
                }
            }
        }

        return reasons;
    }



    @Override
    public void setObjectRange(Class pObjectRange) {
        // Replaces the object range with a reference to the given bean.
        removeTriples(R2bHelper.P_PM_OBJECT_RANGE);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_PM_OBJECT_RANGE,
                pObjectRange) });
    }

    @Override
    public Class getObjectRange() {
        // Returns one of the values mapped to the Class type, or null when there are none.
        Collection<Class> values = getValues(Class.class,
                R2bHelper.P_PM_OBJECT_RANGE);
        return values.isEmpty() ? null : values.iterator().next();
    }

    @Override
    public void removeObjectRange() {
        removeTriples(R2bHelper.P_PM_OBJECT_RANGE);
    }

    @Override
    public boolean hasObjectRange() {
        return getModel().contains(
                MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_OBJECT_RANGE));
    }

    /**
     * Resolves each range value through the bean space and requires a bean assignable to Class. A
     * null lookup or an exception makes the range invalid.
     */
    @Override
    public boolean isObjectRangeValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_OBJECT_RANGE);
        boolean result = true;

        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);

                if (aux == null) {
                    result = false;
                } else {
                    result = Class.class.isAssignableFrom(aux.getClass());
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
        // Each failing range value yields a violation naming Class and the value's types from the
        // model.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_OBJECT_RANGE);
        boolean result = true;

        for (Element value : values) {
            Collection<Element> types = getModel().getTypes(value);

            try {
                RdfBean aux = getSpace().get(value);

                if (aux == null) {
                    reasons.add(new ObjectPropertyRangeViolation(
                            R2bHelper.P_PM_OBJECT_RANGE,
                            value, Class.class, types));
                } else if (!Class.class.isAssignableFrom(aux.getClass())) {
                    reasons.add(new ObjectPropertyRangeViolation(
                            R2bHelper.P_PM_OBJECT_RANGE,
                            value, Class.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(
                        R2bHelper.P_PM_OBJECT_RANGE,
                        value, Class.class, types));
            }
        }

        return reasons;
    }


    /**
     * Declares no restricted properties. The returned empty set is immutable, so a caller that
     * tries to add to it gets an exception.
     */
    protected Collection<URIRef> getRestrictedProperties() {
        return Collections.emptySet();
    }
    

    /**
     * Combines the sixteen per-property checks with &&, so evaluation stops at the first property
     * that fails. If inverseOf holds an unresolvable value, for example, the namespace and every
     * later property are never read. An instance with none of these properties set is valid,
     * because each check accepts an empty set of values. A property added to this bean needs its
     * check here and its reasons in getValidity, or the two results will disagree.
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
&& isIsSimpleValid()
&& isJpaFieldValid()
&& isColumnValid()
&& isJpaRemoverValid()
&& isPersistentValid()
&& isObjectRangeValid();
			}

		
    /**
     * Unlike isValid, this calls every reason method, in the same property order, and copies each
     * reason into a fresh Validity. The result therefore describes the problems of all properties
     * at once, at the cost of a full pass over every value even when the first property already
     * fails.
     */
    public Validity getValidity() {
			    Validity validity = new Validity();
			    
			            // Each loop copies one property's reasons. An empty collection adds
			            // nothing, so properties without problems leave no trace in the result.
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
			            // The last property in both isValid and this method. A new property added
			            // to either list should keep the two lists in step.
			            for (InvalidityReason reason : getObjectRangeInvalidityReasons()) {
								validity.addInvalidityReason(reason);
            }
			    
			    return validity;
			}


}
