/*
 * Exposes a project map stored as RDF statements in the bean's model as typed Java properties: a
 * multi-valued name, and a single build version, project URI reference, model version flag,
 * classes list and database type. Each single-value setter removes the existing statements for its
 * predicate before adding the new one. Getters read the statement objects back and convert
 * literals through the datatype mappings. Each property has a boolean check that stops at the
 * first bad value and a reasons method that collects every violation; isValid chains the boolean
 * checks and getValidity merges all the reasons into one Validity.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractProjectMap;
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

public class ProjectMapImpl extends AbstractProjectMap {
    /**
     * Unmodifiable single-element set holding the project-map class URI, so every caller of
     * getAssociatedTypes can share one instance without being able to change it.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES= Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(
            new URIRef[]{
                R2bHelper.C_PM_PROJECT_MAP
            })));
    
    /**
     * Same URI as the only member of ASSOCIATED_TYPES; the two must be kept in step if the type
     * set ever changes.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE= R2bHelper.C_PM_PROJECT_MAP;
    
    public ProjectMapImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    public ProjectMapImpl(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

    /**
     * Returns the shared immutable set; trying to add to it or remove from it throws
     * UnsupportedOperationException.
     */
    public Set<URIRef> getAssociatedTypes() {
        return ASSOCIATED_TYPES;
    }

    public URIRef getOneAssociatedType() {
        return ONE_ASSOCIATED_TYPE;
    }

    /**
     * Replaces every existing name with one xsd:string literal, leaving the subject with a single
     * name statement; the removal must come first, because adding alone would keep the earlier
     * names.
     */
    public void setName(String pName) {
        removeTriples(R2bHelper.P_COMMONS_NAME);
        getModel().add(
                new Triple[]{
                    newTriple(R2bHelper.P_COMMONS_NAME, pName,
                            XSD.STRING)
                });
    }

    /**
     * Clears all names first, then adds one statement per element. An empty collection leaves the
     * project with no name, and a null collection throws NullPointerException only after the old
     * names are already gone.
     */
    public void setName(Collection<String> pName) {
        removeName();
        for (String aux : pName) {
            addName(aux);
        }
    }

    /**
     * Appends a name without touching existing ones, which is what makes the name property
     * multi-valued; setName(String) would discard the others.
     */
    public void addName(String pName) {
        getModel().add(
                new Triple[]{
                    newTriple(R2bHelper.P_COMMONS_NAME, pName,
                            XSD.STRING)
                });
    }

    /**
     * Removes only the statement whose object is this exact text typed as xsd:string; a literal
     * with the same text but another datatype, or none, stays in the model.
     */
    public void removeName(String pName) {
        removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
    }

    public void removeName() {
        removeTriples(R2bHelper.P_COMMONS_NAME);
    }

    /**
     * Reads every object of the name predicate, skips anything that is not a literal, and converts
     * the rest to Java strings as xsd:string. Results go into a HashSet, so equal converted values
     * collapse into one and the iteration order does not follow insertion order.
     */
    public Collection<String> getName() {
        Collection<Element> literals= getValues(R2bHelper.P_COMMONS_NAME);
        Collection<String> values= new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(
                        literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    /**
     * Returns null when there are no literal names; when there are several, the one returned is
     * whichever the HashSet yields first, not the first one added.
     */
    public String getOneName() {
        Collection<String> all= getName();
        if (all.isEmpty()) {
            return null;
        } else {
            return all.iterator().next();
        }
    }

    /**
     * True when any statement with this identity and the name predicate exists, whatever its
     * object, so a non-literal value counts here even though getName would skip it.
     */
    public boolean hasName() {
        return getModel()
                .contains(
                        MutablePattern.newSP(getIdentity(),
                                R2bHelper.P_COMMONS_NAME));
    }

    /**
     * Each value must be a literal, carry a datatype, have xsd:string as that datatype, and have a
     * lexical form the datatype mappings accept. The loop stops at the first failure, and with no
     * values at all the property counts as valid.
     */
    public boolean isNameValid() {
        Collection<Element> values= getValues(R2bHelper.P_COMMONS_NAME);
        boolean result= true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result= false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result= false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Unlike isNameValid, this visits every value and records at most one violation per value,
     * taking the first failing check in the order not a literal, no datatype, wrong datatype, bad
     * lexical form. For example, a name literal typed xsd:boolean yields a single WRONG_TYPE
     * reason, and the lexical check is never run for it.
     */
    public Collection<InvalidityReason> getNameInvalidityReasons() {
        Collection<InvalidityReason> reasons= new HashSet<InvalidityReason>(3);
        Collection<Element> values= getValues(R2bHelper.P_COMMONS_NAME);
        boolean result= true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_COMMONS_NAME, value, XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type= null;
                if (!value.asLiteral().hasDatatype()) {
                    type= LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type= LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type= LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(
                            R2bHelper.P_COMMONS_NAME, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    /**
     * Keeps the build version single-valued by deleting all its statements before adding the new
     * xsd:string literal.
     */
    public void setBuildVersion(String pBuildVersion) {
        removeTriples(R2bHelper.P_PM_BUILD_VERSION);
        getModel().add(
                new Triple[]{
                    newTriple(R2bHelper.P_PM_BUILD_VERSION, pBuildVersion,
                            XSD.STRING)
                });
    }

    /**
     * Returns null when no value exists; otherwise it converts the stored element as an xsd:string
     * literal, with no isLiteral check as there is in getName.
     */
    public String getBuildVersion() {
        Element aux= getValue(R2bHelper.P_PM_BUILD_VERSION);
        return aux == null ? null : (String) getDtMappings().toJava(
                aux.asLiteral().getValue(), XSD.STRING);
    }

    public void removeBuildVersion() {
        removeTriples(R2bHelper.P_PM_BUILD_VERSION);
    }

    /**
     * Existence test on subject and predicate only; it does not look at the datatype or validity
     * of the value.
     */
    public boolean hasBuildVersion() {
        return getModel()
                .contains(
                        MutablePattern.newSP(getIdentity(),
                                R2bHelper.P_PM_BUILD_VERSION));
    }

    /**
     * Same four checks as isNameValid, applied to build version values and stopping at the first
     * bad one.
     */
    public boolean isBuildVersionValid() {
        Collection<Element> values= getValues(R2bHelper.P_PM_BUILD_VERSION);
        boolean result= true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result= false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result= false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Collects one violation per failing build version value, using the same check order as
     * getNameInvalidityReasons.
     */
    public Collection<InvalidityReason> getBuildVersionInvalidityReasons() {
        Collection<InvalidityReason> reasons= new HashSet<InvalidityReason>(3);
        Collection<Element> values= getValues(R2bHelper.P_PM_BUILD_VERSION);
        boolean result= true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_BUILD_VERSION, value, XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type= null;
                if (!value.asLiteral().hasDatatype()) {
                    type= LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type= LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type= LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(
                            R2bHelper.P_PM_BUILD_VERSION, value, XSD.STRING,
                            type));
                }
            }
        }
        return reasons;
    }

    /**
     * Stores the project URI reference as an xsd:string literal rather than as a resource,
     * replacing any earlier value.
     */
    public void setProjectUriRef(String pProjectUriRef) {
        removeTriples(R2bHelper.P_PM_PROJECT_URI_REF);
        getModel().add(
                new Triple[]{
                    newTriple(R2bHelper.P_PM_PROJECT_URI_REF, pProjectUriRef,
                            XSD.STRING)
                });
    }

    /**
     * Converts the stored literal back to a String, or returns null when the predicate has no
     * value.
     */
    public String getProjectUriRef() {
        Element aux= getValue(R2bHelper.P_PM_PROJECT_URI_REF);
        return aux == null ? null : (String) getDtMappings().toJava(
                aux.asLiteral().getValue(), XSD.STRING);
    }

    public void removeProjectUriRef() {
        removeTriples(R2bHelper.P_PM_PROJECT_URI_REF);
    }

    public boolean hasProjectUriRef() {
        return getModel()
                .contains(
                        MutablePattern.newSP(getIdentity(),
                                R2bHelper.P_PM_PROJECT_URI_REF));
    }

    /**
     * Project URI values are checked as strings, so any text the xsd:string mapping accepts
     * passes; the content is not parsed as a URI here.
     */
    public boolean isProjectUriRefValid() {
        Collection<Element> values= getValues(R2bHelper.P_PM_PROJECT_URI_REF);
        boolean result= true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result= false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result= false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * One violation per failing value, in the same not-a-literal, no-datatype, wrong-datatype,
     * bad-lexical-form order as the other literal properties.
     */
    public Collection<InvalidityReason> getProjectUriRefInvalidityReasons() {
        Collection<InvalidityReason> reasons= new HashSet<InvalidityReason>(3);
        Collection<Element> values= getValues(R2bHelper.P_PM_PROJECT_URI_REF);
        boolean result= true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_PROJECT_URI_REF, value, XSD.STRING,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type= null;
                if (!value.asLiteral().hasDatatype()) {
                    type= LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type= LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type= LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(
                            R2bHelper.P_PM_PROJECT_URI_REF, value, XSD.STRING,
                            type));
                }
            }
        }
        return reasons;
    }

    /**
     * Stores the flag as an xsd:boolean literal after clearing earlier values, so the predicate
     * keeps a single value.
     */
    public void setModelVersion(Boolean pModelVersion) {
        removeTriples(R2bHelper.P_PM_MODEL_VERSION);
        getModel().add(
                new Triple[]{
                    newTriple(R2bHelper.P_PM_MODEL_VERSION, pModelVersion,
                            XSD.BOOLEAN)
                });
    }

    /**
     * Returns a Boolean object, which is null when the predicate has no value, so callers must
     * check it before unboxing.
     */
    public Boolean getModelVersion() {
        Element aux= getValue(R2bHelper.P_PM_MODEL_VERSION);
        return aux == null ? null : (Boolean) getDtMappings().toJava(
                aux.asLiteral().getValue(), XSD.BOOLEAN);
    }

    public void removeModelVersion() {
        removeTriples(R2bHelper.P_PM_MODEL_VERSION);
    }

    public boolean hasModelVersion() {
        return getModel()
                .contains(
                        MutablePattern.newSP(getIdentity(),
                                R2bHelper.P_PM_MODEL_VERSION));
    }

    /**
     * Expects xsd:boolean where the other literal properties expect xsd:string; a value stored as
     * an xsd:string literal fails the datatype check.
     */
    public boolean isModelVersionValid() {
        Collection<Element> values= getValues(R2bHelper.P_PM_MODEL_VERSION);
        boolean result= true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result= false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result= false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Example: a model version literal typed xsd:string gets WRONG_TYPE, while one typed
     * xsd:boolean whose text the mappings reject gets WRONG_LEXICAL_REPRESENTATION.
     */
    public Collection<InvalidityReason> getModelVersionInvalidityReasons() {
        Collection<InvalidityReason> reasons= new HashSet<InvalidityReason>(3);
        Collection<Element> values= getValues(R2bHelper.P_PM_MODEL_VERSION);
        boolean result= true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(
                        R2bHelper.P_PM_MODEL_VERSION, value, XSD.BOOLEAN,
                        LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type= null;
                if (!value.asLiteral().hasDatatype()) {
                    type= LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
                    type= LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type= LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(
                            R2bHelper.P_PM_MODEL_VERSION, value, XSD.BOOLEAN,
                            type));
                }
            }
        }
        return reasons;
    }

    /**
     * Links to the classes list as an object reference: the newTriple overload used here takes no
     * datatype, unlike the literal setters.
     */
    public void setClasses(ListClasses pClasses) {
        removeTriples(R2bHelper.P_PM_CLASSES);
        getModel().add(
                new Triple[]{
                    newTriple(R2bHelper.P_PM_CLASSES, pClasses)
                });
    }

    /**
     * Asks the base class for values of the predicate that come back as ListClasses beans and
     * returns the first, or null if there are none; when there are several, the choice depends on
     * the order of the returned collection.
     */
    public ListClasses getClasses() {
        Collection values= getValues(ListClasses.class,
                R2bHelper.P_PM_CLASSES);
        return values.isEmpty() ? null : (ListClasses) values.iterator().next();
    }

    public void removeClasses() {
        removeTriples(R2bHelper.P_PM_CLASSES);
    }

    public boolean hasClasses() {
        return getModel()
                .contains(
                        MutablePattern.newSP(getIdentity(),
                                R2bHelper.P_PM_CLASSES));
    }

    /**
     * A value passes only if the bean space resolves it to a bean whose class implements
     * ListClasses. A missing bean, or any exception during lookup, marks it invalid, and the loop
     * stops at the first failure.
     */
    public boolean isClassesValid() {
        Collection<Element> values= getValues(R2bHelper.P_PM_CLASSES);
        boolean result= true;
        for (Element value : values) {
            try {
                RdfBean aux= getSpace().get(value);
                if (aux != null) {
                    result= ListClasses.class.isAssignableFrom(aux.getClass());
                } else {
                    result= false;
                }
            } catch (Exception ex) {
                result= false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Records an ObjectPropertyRangeViolation for each value that is unresolved, resolves to
     * another kind of bean, or throws during lookup. The value's RDF types are read from the model
     * before the lookup, so the report can show what the value is even when resolution fails.
     */
    public Collection<InvalidityReason> getClassesInvalidityReasons() {
        Collection<InvalidityReason> reasons= new HashSet<InvalidityReason>(3);
        Collection<Element> values= getValues(R2bHelper.P_PM_CLASSES);
        boolean result= true;
        for (Element value : values) {
            Collection<Element> types= getModel().getTypes(value);
            try {
                RdfBean aux= getSpace().get(value);
                if (aux != null) {
                    if (!ListClasses.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(
                                R2bHelper.P_PM_CLASSES, value,
                                ListClasses.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(
                            R2bHelper.P_PM_CLASSES, value, ListClasses.class,
                            types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(
                        R2bHelper.P_PM_CLASSES, value, ListClasses.class, types));
            }
        }
        return reasons;
    }

    /**
     * Replaces the database type with one xsd:string literal.
     */
    public void setDbType(String pDbType) {
        removeTriples(R2bHelper.P_PM_DB_TYPE);
        getModel().add(
                new Triple[]{
                    newTriple(R2bHelper.P_PM_DB_TYPE, pDbType, XSD.STRING)
                });
    }

    public String getDbType() {
        Element aux= getValue(R2bHelper.P_PM_DB_TYPE);
        return aux == null ? null : (String) getDtMappings().toJava(
                aux.asLiteral().getValue(), XSD.STRING);
    }

    public void removeDbType() {
        removeTriples(R2bHelper.P_PM_DB_TYPE);
    }

    /**
     * Existence test on subject and predicate only, whatever the stored value looks like.
     */
    public boolean hasDbType() {
        return getModel().contains(
                MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_DB_TYPE));
    }

    /**
     * Same literal, datatype and lexical checks as the other string properties, stopping at the
     * first bad value.
     */
    public boolean isDbTypeValid() {
        Collection<Element> values= getValues(R2bHelper.P_PM_DB_TYPE);
        boolean result= true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result= false;
            } else if (!value.asLiteral().hasDatatype()
                    || !XSD.STRING.equals(value.asLiteral().getDatatype())
                    || !getDtMappings().isValid(value.asLiteral())) {
                result= false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Gathers one violation per failing database type value, following the same check order as the
     * other literal properties.
     */
    public Collection<InvalidityReason> getDbTypeInvalidityReasons() {
        Collection<InvalidityReason> reasons= new HashSet<InvalidityReason>(3);
        Collection<Element> values= getValues(R2bHelper.P_PM_DB_TYPE);
        boolean result= true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_DB_TYPE,
                        value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type= null;
                if (!value.asLiteral().hasDatatype()) {
                    type= LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type= LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type= LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_DB_TYPE,
                            value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    /**
     * Returns an immutable empty set, so this type gives the base class no restricted properties.
     */
    protected Collection<URIRef> getRestrictedProperties() {
        return Collections.emptySet();
    }

    /**
     * Short-circuits: the checks run in the order name, build version, project URI, model version,
     * classes, database type, and stop at the first false. The bean-space lookups for classes are
     * therefore skipped whenever an earlier property is invalid.
     */
    public boolean isValid() {
        return (isNameValid() && isBuildVersionValid()
                && isProjectUriRefValid() && isModelVersionValid()
                && isClassesValid() && isDbTypeValid());
    }

    /**
     * Unlike isValid, this runs all six reasons methods, so the result lists every violation
     * across all properties and not only the first.
     */
    public Validity getValidity() {
        Validity validity= new Validity();
        for (InvalidityReason reason : getNameInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getBuildVersionInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getProjectUriRefInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getModelVersionInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getClassesInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getDbTypeInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        return validity;
    }
}
