/*
 * Maps one RDF resource, held in an RdfBeanSpace and identified by an Element, onto typed Java
 * accessors for nine properties. Eight are literals typed as XSD.STRING or XSD.BOOLEAN, and one
 * points to a ListProperties bean. Every property follows the same pattern. A setter removes all
 * triples for its predicate before adding one new triple. A getter converts the stored literal
 * through the datatype mappings. Checks report presence, validity and invalidity reasons. isValid
 * and getValidity combine the per-property checks into one verdict or one full report.
 */
package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractClass;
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

public class ClassImpl extends AbstractClass
{
    /**
     * Built once for the class and wrapped as unmodifiable, so the same shared set can be handed
     * to every caller of getAssociatedTypes without any caller being able to change it.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES;
    /**
     * Member of ASSOCIATED_TYPES, returned by getOneAssociatedType when a single type is wanted
     * instead of the whole set.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE;

    static
    {
        // The backing HashSet gives no defined iteration order, and the unmodifiable wrapper makes
        // add or remove calls throw UnsupportedOperationException.
        ASSOCIATED_TYPES = Collections.unmodifiableSet(
            new HashSet<URIRef>(Arrays.asList(
                new URIRef[]
                {
                    R2bHelper.C_PM_CLASS,
                    R2bHelper.C_COMMONS_HAS_NAME,
                    R2bHelper.C_PM_MODEL_ELEMENT,
                    R2bHelper.C_PM_HAS_NAMESPACE,
                    R2bHelper.C_PM_HAS_PROPERTIES,
                }
            )));
        ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_CLASS;
    }

    /**
     * Both constructors only delegate to AbstractClass. This one receives an explicit identity
     * element; the other leaves the identity to the superclass.
     */
    public ClassImpl(RdfBeanSpace pBeanSpace, Element pIdentity)
    {
        super(pBeanSpace, pIdentity);
    }
    
    public ClassImpl(RdfBeanSpace pBeanSpace)
    {
        super(pBeanSpace);
    }

    /**
     * Returns the same unmodifiable instance on every call and for every ClassImpl.
     */
    public Set<URIRef> getAssociatedTypes()
    {
        return ASSOCIATED_TYPES;
    }
    
    public URIRef getOneAssociatedType()
    {
        return ONE_ASSOCIATED_TYPE;
    }
    
    /**
     * Removal must come before the add. If the order were reversed, the new triple would be
     * deleted too. Without the removal, older values would remain next to the new one, and the
     * property would hold more than one value.
     */
    public void setRuntimeUriRef(String pRuntimeUriRef)
    {
        removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
        getModel().add(
            newTriple(R2bHelper.P_PM_RUNTIME_URI_REF, pRuntimeUriRef,
                      XSD.STRING));
    }
    
    /**
     * Returns null when no value is stored. Otherwise the literal's lexical value is converted by
     * the datatype mappings as XSD.STRING and cast to String.
     */
    public String getRuntimeUriRef()
    {
        Element aux = getValue(R2bHelper.P_PM_RUNTIME_URI_REF);
        return aux == null 
            ? null 
            : (String) getDtMappings().toJava(aux.asLiteral().getValue(),
                                              XSD.STRING);
    }
    
    /**
     * Drops every triple with this subject and predicate, so hasRuntimeUriRef becomes false
     * afterwards.
     */
    public void removeRuntimeUriRef()
    {
        removeTriples(R2bHelper.P_PM_RUNTIME_URI_REF);
    }
    
    /**
     * Matches any triple with this subject and predicate, whatever its object. It can therefore be
     * true while isRuntimeUriRefValid is false, for example when the object is a URIRef rather
     * than a literal.
     */
    public boolean hasRuntimeUriRef()
    {
        return getModel().contains(
            MutablePattern.newSP(
                getIdentity(),
                R2bHelper.P_PM_RUNTIME_URI_REF));
    }
    
    /**
     * An empty value collection skips the loop and yields true, so an absent property counts as
     * valid. The scan stops at the first bad value. A value is bad if it is not a literal, has no
     * datatype, has a datatype other than XSD.STRING, or has a lexical form the mappings reject.
     */
    public boolean isRuntimeUriRefValid()
    {
        Collection<Element> values = 
            getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
        boolean result = true;
        for (Element value: values)
        {
            // Checked first so that asLiteral is only reached for literals. The && chain below
            // also short-circuits: getDatatype runs only after hasDatatype, and isValid runs only
            // once the datatype matches.
            if (!value.isLiteral())
            {
                result = false;
            }
            else if (!(value.asLiteral().hasDatatype() && 
                XSD.STRING.equals(
                    value.asLiteral().getDatatype()) && 
                getDtMappings().isValid(value.asLiteral())))
            {
                result = false;
            }
            if (!result)
            {
                break;
            }
        }
        return result;
    }
    
    /**
     * Unlike the boolean check, this visits every value and adds one reason per offending value.
     * The reason type comes from the first failing test, in the order NOT_A_LITERAL, NO_TYPE,
     * WRONG_TYPE, WRONG_LEXICAL_REPRESENTATION. For example, the literal "true" typed XSD.BOOLEAN
     * gives WRONG_TYPE. If nothing fails, or no value exists, the result is an empty set.
     */
    public Collection<InvalidityReason> getRuntimeUriRefInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = 
            new HashSet<InvalidityReason>(3);
        Collection<Element> values = 
            getValues(R2bHelper.P_PM_RUNTIME_URI_REF);
        boolean result = true;
        for (Element value: values)
        {
            if (!value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING,
                    LiteralRangeViolationType.NOT_A_LITERAL));
                // A non-literal has no datatype to inspect, so the datatype tests are skipped for
                // it.
                continue;
            }
            // Stays null when every test passes, and then no reason is added for this value.
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype())
            {
                type = LiteralRangeViolationType.NO_TYPE;
            }
            else if (!XSD.STRING.equals(
                value.asLiteral().getDatatype()))
            {
                type = LiteralRangeViolationType.WRONG_TYPE;
            }
            else if (!getDtMappings().isValid(value.asLiteral()))
            {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            if (type != null)
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_PM_RUNTIME_URI_REF, value, XSD.STRING, type));
            }
        }
        return reasons;
    }
    
    /**
     * Same replace-then-add rule as the other setters, storing a single literal typed XSD.BOOLEAN.
     */
    public void setMassiveDeleteAllowed(Boolean pMassiveDeleteAllowed)
    {
        removeTriples(R2bHelper.P_PM_MASSIVE_DELETE_ALLOWED);
        getModel().add(
            newTriple(R2bHelper.P_PM_MASSIVE_DELETE_ALLOWED,
                      pMassiveDeleteAllowed,
                      XSD.BOOLEAN));
    }
    
    /**
     * Returns null when nothing is stored, so callers can tell "unset" apart from false. Otherwise
     * the literal is converted as XSD.BOOLEAN and cast to Boolean.
     */
    public Boolean getMassiveDeleteAllowed()
    {
        Element aux = getValue(R2bHelper.P_PM_MASSIVE_DELETE_ALLOWED);
        return aux == null 
            ? null 
            : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(),
                                               XSD.BOOLEAN);
    }
    
    public void removeMassiveDeleteAllowed()
    {
        removeTriples(R2bHelper.P_PM_MASSIVE_DELETE_ALLOWED);
    }
    
    public boolean hasMassiveDeleteAllowed()
    {
        return getModel().contains(
            MutablePattern.newSP(
                getIdentity(),
                R2bHelper.P_PM_MASSIVE_DELETE_ALLOWED));
    }
    
    /**
     * Same first-failure scan as the string checks, but the required datatype is XSD.BOOLEAN. No
     * stored value yields true.
     */
    public boolean isMassiveDeleteAllowedValid()
    {
        Collection<Element> values = 
            getValues(R2bHelper.P_PM_MASSIVE_DELETE_ALLOWED);
        boolean result = true;
        for (Element value: values)
        {
            if (!value.isLiteral())
            {
                result = false;
            }
            else if (!(value.asLiteral().hasDatatype() && 
                XSD.BOOLEAN.equals(
                    value.asLiteral().getDatatype()) && 
                getDtMappings().isValid(value.asLiteral())))
            {
                result = false;
            }
            if (!result)
            {
                break;
            }
        }
        return result;
    }
    
    /**
     * One LiteralRangeViolation per bad value, tested against XSD.BOOLEAN in the same order as the
     * string properties.
     */
    public Collection<InvalidityReason> getMassiveDeleteAllowedInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = 
            new HashSet<InvalidityReason>(3);
        Collection<Element> values = 
            getValues(R2bHelper.P_PM_MASSIVE_DELETE_ALLOWED);
        boolean result = true;
        for (Element value: values)
        {
            if (!value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_PM_MASSIVE_DELETE_ALLOWED, value, XSD.BOOLEAN,
                    LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype())
            {
                type = LiteralRangeViolationType.NO_TYPE;
            }
            else if (!XSD.BOOLEAN.equals(
                value.asLiteral().getDatatype()))
            {
                type = LiteralRangeViolationType.WRONG_TYPE;
            }
            else if (!getDtMappings().isValid(value.asLiteral()))
            {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            if (type != null)
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_PM_MASSIVE_DELETE_ALLOWED, value, XSD.BOOLEAN,
                    type));
            }
        }
        return reasons;
    }
    
    /**
     * Replaces every stored name with one value. Unlike the other literal properties, the name can
     * also hold several values through addName and setName(Collection).
     */
    public void setName(String pName)
    {
        removeTriples(R2bHelper.P_COMMONS_NAME);
        getModel().add(
            newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
    }
    
    /**
     * Clears all names, then adds each element, so an empty collection leaves no name at all. A
     * null collection throws NullPointerException in the loop after the removal has already run,
     * leaving no names.
     */
    public void setName(Collection<String> pName)
    {
        removeName();
        for (String aux: pName)
        {
            addName(aux);
        }
    }
    
    /**
     * Adds a value without touching existing ones, so the name can hold several values.
     */
    public void addName(String pName)
    {
        getModel().add(
            newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
    }
    
    /**
     * Removes only the triple whose object is this string typed XSD.STRING. Other names are kept.
     */
    public void removeName(String pName)
    {
        removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
    }
    
    public void removeName()
    {
        removeTriples(R2bHelper.P_COMMONS_NAME);
    }
    
    /**
     * Non-literal values are skipped silently rather than reported, so the result can be smaller
     * than the stored value count. For example, one string literal "Order" plus one URIRef gives
     * {"Order"}. Because the result is a HashSet, equal converted strings collapse and the order
     * is lost.
     */
    public Collection<String> getName()
    {
        Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal: literals)
        {
            if (literal.isLiteral())
            {
                values.add((String) getDtMappings()
                        .toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }
    
    /**
     * Picks the first element of the HashSet from getName, so with several names the code does not
     * fix which one is returned. With no names it returns null.
     */
    public String getOneName()
    {
        Collection<String> all = getName();
        if (all.isEmpty()) return null;
        return all.iterator().next();
    }
    
    /**
     * True for any name triple, including non-literal objects that getName skips. It can therefore
     * be true while getName is empty.
     */
    public boolean hasName()
    {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
    }
    
    /**
     * All stored names must pass, each being a valid literal typed XSD.STRING. An empty value
     * collection yields true.
     */
    public boolean isNameValid()
    {
        Collection<Element> values = 
            getValues(R2bHelper.P_COMMONS_NAME);
        boolean result = true;
        for (Element value: values)
        {
            if (!value.isLiteral())
            {
                result = false;
            }
            else if (!(value.asLiteral().hasDatatype() && 
                XSD.STRING.equals(
                    value.asLiteral().getDatatype()) && 
                getDtMappings().isValid(value.asLiteral())))
            {
                result = false;
            }
            if (!result)
            {
                break;
            }
        }
        return result;
    }
    
    /**
     * Reports every bad name value, not just the first. Each gets the reason type from the first
     * failing test.
     */
    public Collection<InvalidityReason> getNameInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = 
            new HashSet<InvalidityReason>(3);
        Collection<Element> values = 
            getValues(R2bHelper.P_COMMONS_NAME);
        boolean result = true;
        for (Element value: values)
        {
            if (!value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_COMMONS_NAME, value, XSD.STRING,
                    LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype())
            {
                type = LiteralRangeViolationType.NO_TYPE;
            }
            else if (!XSD.STRING.equals(
                value.asLiteral().getDatatype()))
            {
                type = LiteralRangeViolationType.WRONG_TYPE;
            }
            else if (!getDtMappings().isValid(value.asLiteral()))
            {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            if (type != null)
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_COMMONS_NAME, value, XSD.STRING, type));
            }
        }
        return reasons;
    }
    
    /**
     * Replaces any stored value with one literal typed XSD.BOOLEAN.
     */
    public void setInternalClass(Boolean pInternalClass)
    {
        removeTriples(R2bHelper.P_PM_INTERNAL_CLASS);
        getModel().add(
            newTriple(R2bHelper.P_PM_INTERNAL_CLASS, pInternalClass,
                      XSD.BOOLEAN));
    }
    
    /**
     * Null means no value is stored. Otherwise the value is converted as XSD.BOOLEAN.
     */
    public Boolean getInternalClass()
    {
        Element aux = getValue(R2bHelper.P_PM_INTERNAL_CLASS);
        return aux == null 
            ? null 
            : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(),
                                               XSD.BOOLEAN);
    }
    
    public void removeInternalClass()
    {
        removeTriples(R2bHelper.P_PM_INTERNAL_CLASS);
    }
    
    public boolean hasInternalClass()
    {
        return getModel().contains(
            MutablePattern.newSP(
                getIdentity(),
                R2bHelper.P_PM_INTERNAL_CLASS));
    }
    
    /**
     * First-failure scan against XSD.BOOLEAN. No value yields true.
     */
    public boolean isInternalClassValid()
    {
        Collection<Element> values = 
            getValues(R2bHelper.P_PM_INTERNAL_CLASS);
        boolean result = true;
        for (Element value: values)
        {
            if (!value.isLiteral())
            {
                result = false;
            }
            else if (!(value.asLiteral().hasDatatype() && 
                XSD.BOOLEAN.equals(
                    value.asLiteral().getDatatype()) && 
                getDtMappings().isValid(value.asLiteral())))
            {
                result = false;
            }
            if (!result)
            {
                break;
            }
        }
        return result;
    }
    
    /**
     * Collects one LiteralRangeViolation per bad value, tested against XSD.BOOLEAN.
     */
    public Collection<InvalidityReason> getInternalClassInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = 
            new HashSet<InvalidityReason>(3);
        Collection<Element> values = 
            getValues(R2bHelper.P_PM_INTERNAL_CLASS);
        boolean result = true;
        for (Element value: values)
        {
            if (!value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_PM_INTERNAL_CLASS, value, XSD.BOOLEAN,
                    LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype())
            {
                type = LiteralRangeViolationType.NO_TYPE;
            }
            else if (!XSD.BOOLEAN.equals(
                value.asLiteral().getDatatype()))
            {
                type = LiteralRangeViolationType.WRONG_TYPE;
            }
            else if (!getDtMappings().isValid(value.asLiteral()))
            {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            if (type != null)
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_PM_INTERNAL_CLASS, value, XSD.BOOLEAN, type));
            }
        }
        return reasons;
    }
    
    /**
     * Replaces any stored value with one literal typed XSD.STRING.
     */
    public void setBusinessClass(String pBusinessClass)
    {
        removeTriples(R2bHelper.P_PM_BUSINESS_CLASS);
        getModel().add(
            newTriple(R2bHelper.P_PM_BUSINESS_CLASS, pBusinessClass,
                      XSD.STRING));
    }
    
    /**
     * Null when unset. Otherwise the value is converted as XSD.STRING and cast to String.
     */
    public String getBusinessClass()
    {
        Element aux = getValue(R2bHelper.P_PM_BUSINESS_CLASS);
        return aux == null 
            ? null 
            : (String) getDtMappings().toJava(aux.asLiteral().getValue(),
                                              XSD.STRING);
    }
    
    public void removeBusinessClass()
    {
        removeTriples(R2bHelper.P_PM_BUSINESS_CLASS);
    }
    
    public boolean hasBusinessClass()
    {
        return getModel().contains(
            MutablePattern.newSP(
                getIdentity(),
                R2bHelper.P_PM_BUSINESS_CLASS));
    }
    
    /**
     * First-failure scan against XSD.STRING. No value yields true.
     */
    public boolean isBusinessClassValid()
    {
        Collection<Element> values = 
            getValues(R2bHelper.P_PM_BUSINESS_CLASS);
        boolean result = true;
        for (Element value: values)
        {
            if (!value.isLiteral())
            {
                result = false;
            }
            else if (!(value.asLiteral().hasDatatype() && 
                XSD.STRING.equals(
                    value.asLiteral().getDatatype()) && 
                getDtMappings().isValid(value.asLiteral())))
            {
                result = false;
            }
            if (!result)
            {
                break;
            }
        }
        return result;
    }
    
    /**
     * Collects one LiteralRangeViolation per bad value, tested against XSD.STRING.
     */
    public Collection<InvalidityReason> getBusinessClassInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = 
            new HashSet<InvalidityReason>(3);
        Collection<Element> values = 
            getValues(R2bHelper.P_PM_BUSINESS_CLASS);
        boolean result = true;
        for (Element value: values)
        {
            if (!value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_PM_BUSINESS_CLASS, value, XSD.STRING,
                    LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype())
            {
                type = LiteralRangeViolationType.NO_TYPE;
            }
            else if (!XSD.STRING.equals(
                value.asLiteral().getDatatype()))
            {
                type = LiteralRangeViolationType.WRONG_TYPE;
            }
            else if (!getDtMappings().isValid(value.asLiteral()))
            {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            if (type != null)
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_PM_BUSINESS_CLASS, value, XSD.STRING, type));
            }
        }
        return reasons;
    }
    
    /**
     * The only object-valued property. The new triple is built from the bean itself, with no XSD
     * datatype, after all earlier values are removed.
     */
    public void setProperties(ListProperties pProperties)
    {
        removeTriples(R2bHelper.P_PM_PROPERTIES);
        getModel().add(
            newTriple(R2bHelper.P_PM_PROPERTIES, pProperties));
    }    
    
    /**
     * Asks for values as ListProperties beans and returns the first in the collection's iteration
     * order, or null when there are none.
     */
    public ListProperties getProperties()
    {
        Collection values = getValues(ListProperties.class,
                                      R2bHelper.P_PM_PROPERTIES);
        return values.isEmpty() 
            ? null 
            : (ListProperties) values.iterator().next();
    }
    
    public void removeProperties()
    {
        removeTriples(R2bHelper.P_PM_PROPERTIES);
    }
    
    public boolean hasProperties()
    {
        return getModel().contains(
            MutablePattern.newSP(
                getIdentity(),
                R2bHelper.P_PM_PROPERTIES));
    }
    
    /**
     * Each value is resolved to a bean through the bean space. A value is valid only if a bean
     * exists and its class is ListProperties or a subclass (isAssignableFrom). A missing bean, any
     * exception from the lookup, or a bean of another class makes the result false and stops the
     * scan. No value yields true.
     */
    public boolean isPropertiesValid()
    {
        Collection<Element> values = 
            getValues(R2bHelper.P_PM_PROPERTIES);
        boolean result = true;
        RdfBean aux;
        for (Element value: values)
        {
            try
            {
                aux = getSpace().get(value);
                if (aux != null)
                {
                    result = ListProperties.class.isAssignableFrom(aux.getClass());
                }
                else 
                {
                    result = false;
                }
            }
            catch (Exception ex)
            {
                result = false;
            }
            if (!result)
            {
                break;
            }
        }
        return result;
    }
    
    /**
     * Reads the value's types before the try block, so they are still available for the report
     * when the bean lookup throws. One ObjectPropertyRangeViolation is added for each value that
     * resolves to no bean, resolves to a bean that is not a ListProperties, or makes the lookup
     * throw.
     */
    public Collection<InvalidityReason> getPropertiesInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = 
            new HashSet<InvalidityReason>(3);
        Collection<Element> values =
            getValues(R2bHelper.P_PM_PROPERTIES);
        boolean result = true;
        RdfBean aux;
        for (Element value: values)
        {
            Collection<Element> types = getModel().getTypes(value);
            try
            {
                aux = getSpace().get(value);
                if (aux != null)
                {
                    if (!ListProperties.class.isAssignableFrom(aux.getClass()))
                    {
                        reasons.add(
                            new ObjectPropertyRangeViolation(
                                R2bHelper.P_PM_PROPERTIES,
                                value,
                                ListProperties.class,
                                types));
                    }
                    // Ends the handling of a resolved bean. The else branch below covers the case
                    // where no bean was found.
                    continue;
                }
                else 
                {
                    reasons.add(
                        new ObjectPropertyRangeViolation(
                            R2bHelper.P_PM_PROPERTIES,
                            value,
                            ListProperties.class,
                            types));
                }
            }
            catch (Exception ex)
            {
                reasons.add(
                    new ObjectPropertyRangeViolation(
                        R2bHelper.P_PM_PROPERTIES,
                        value,
                        ListProperties.class,
                        types));
            }
        }
        return reasons;
    }
    
    /**
     * Replaces any stored value with one literal typed XSD.BOOLEAN.
     */
    public void setPersistent(Boolean pPersistent)
    {
        removeTriples(R2bHelper.P_PM_PERSISTENT);
        getModel().add(
            newTriple(R2bHelper.P_PM_PERSISTENT, pPersistent,
                      XSD.BOOLEAN));
    }
    
    /**
     * Null when unset. Otherwise the value is converted as XSD.BOOLEAN to Boolean.
     */
    public Boolean getPersistent()
    {
        Element aux = getValue(R2bHelper.P_PM_PERSISTENT);
        return aux == null 
            ? null 
            : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(),
                                               XSD.BOOLEAN);
    }
    
    public void removePersistent()
    {
        removeTriples(R2bHelper.P_PM_PERSISTENT);
    }
    
    public boolean hasPersistent()
    {
        return getModel().contains(
            MutablePattern.newSP(
                getIdentity(),
                R2bHelper.P_PM_PERSISTENT));
    }
    
    /**
     * First-failure scan against XSD.BOOLEAN. No value yields true.
     */
    public boolean isPersistentValid()
    {
        Collection<Element> values = 
            getValues(R2bHelper.P_PM_PERSISTENT);
        boolean result = true;
        for (Element value: values)
        {
            if (!value.isLiteral())
            {
                result = false;
            }
            else if (!(value.asLiteral().hasDatatype() && 
                XSD.BOOLEAN.equals(
                    value.asLiteral().getDatatype()) && 
                getDtMappings().isValid(value.asLiteral())))
            {
                result = false;
            }
            if (!result)
            {
                break;
            }
        }
        return result;
    }
    
    /**
     * Collects one LiteralRangeViolation per bad value, tested against XSD.BOOLEAN.
     */
    public Collection<InvalidityReason> getPersistentInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = 
            new HashSet<InvalidityReason>(3);
        Collection<Element> values = 
            getValues(R2bHelper.P_PM_PERSISTENT);
        boolean result = true;
        for (Element value: values)
        {
            if (!value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_PM_PERSISTENT, value, XSD.BOOLEAN,
                    LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype())
            {
                type = LiteralRangeViolationType.NO_TYPE;
            }
            else if (!XSD.BOOLEAN.equals(
                value.asLiteral().getDatatype()))
            {
                type = LiteralRangeViolationType.WRONG_TYPE;
            }
            else if (!getDtMappings().isValid(value.asLiteral()))
            {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            if (type != null)
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_PM_PERSISTENT, value, XSD.BOOLEAN, type));
            }
        }
        return reasons;
    }
    
    /**
     * Replaces any stored value with one literal typed XSD.STRING.
     */
    public void setNamespace(String pNamespace)
    {
        removeTriples(R2bHelper.P_PM_NAMESPACE);
        getModel().add(
            newTriple(R2bHelper.P_PM_NAMESPACE, pNamespace,
                      XSD.STRING));
    }
    
    /**
     * Null when unset. Otherwise the value is converted as XSD.STRING.
     */
    public String getNamespace()
    {
        Element aux = getValue(R2bHelper.P_PM_NAMESPACE);
        return aux == null 
            ? null 
            : (String) getDtMappings().toJava(aux.asLiteral().getValue(),
                                              XSD.STRING);
    }
    
    public void removeNamespace()
    {
        removeTriples(R2bHelper.P_PM_NAMESPACE);
    }
    
    public boolean hasNamespace()
    {
        return getModel().contains(
            MutablePattern.newSP(
                getIdentity(),
                R2bHelper.P_PM_NAMESPACE));
    }
    
    /**
     * First-failure scan against XSD.STRING. No value yields true.
     */
    public boolean isNamespaceValid()
    {
        Collection<Element> values = 
            getValues(R2bHelper.P_PM_NAMESPACE);
        boolean result = true;
        for (Element value: values)
        {
            if (!value.isLiteral())
            {
                result = false;
            }
            else if (!(value.asLiteral().hasDatatype() && 
                XSD.STRING.equals(
                    value.asLiteral().getDatatype()) && 
                getDtMappings().isValid(value.asLiteral())))
            {
                result = false;
            }
            if (!result)
            {
                break;
            }
        }
        return result;
    }
    
    /**
     * Collects one LiteralRangeViolation per bad value, tested against XSD.STRING.
     */
    public Collection<InvalidityReason> getNamespaceInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = 
            new HashSet<InvalidityReason>(3);
        Collection<Element> values = 
            getValues(R2bHelper.P_PM_NAMESPACE);
        boolean result = true;
        for (Element value: values)
        {
            if (!value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_PM_NAMESPACE, value, XSD.STRING,
                    LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype())
            {
                type = LiteralRangeViolationType.NO_TYPE;
            }
            else if (!XSD.STRING.equals(
                value.asLiteral().getDatatype()))
            {
                type = LiteralRangeViolationType.WRONG_TYPE;
            }
            else if (!getDtMappings().isValid(value.asLiteral()))
            {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            if (type != null)
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_PM_NAMESPACE, value, XSD.STRING, type));
            }
        }
        return reasons;
    }
    
    /**
     * Replaces any stored value with one literal typed XSD.STRING.
     */
    public void setDesignUriRef(String pDesignUriRef)
    {
        removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
        getModel().add(
            newTriple(R2bHelper.P_PM_DESIGN_URI_REF, pDesignUriRef,
                      XSD.STRING));
    }
    
    /**
     * Null when unset. Otherwise the value is converted as XSD.STRING.
     */
    public String getDesignUriRef()
    {
        Element aux = getValue(R2bHelper.P_PM_DESIGN_URI_REF);
        return aux == null 
            ? null 
            : (String) getDtMappings().toJava(aux.asLiteral().getValue(),
                                              XSD.STRING);
    }
    
    public void removeDesignUriRef()
    {
        removeTriples(R2bHelper.P_PM_DESIGN_URI_REF);
    }
    
    public boolean hasDesignUriRef()
    {
        return getModel().contains(
            MutablePattern.newSP(
                getIdentity(),
                R2bHelper.P_PM_DESIGN_URI_REF));
    }
    
    /**
     * First-failure scan against XSD.STRING. No value yields true.
     */
    public boolean isDesignUriRefValid()
    {
        Collection<Element> values = 
            getValues(R2bHelper.P_PM_DESIGN_URI_REF);
        boolean result = true;
        for (Element value: values)
        {
            if (!value.isLiteral())
            {
                result = false;
            }
            else if (!(value.asLiteral().hasDatatype() && 
                XSD.STRING.equals(
                    value.asLiteral().getDatatype()) && 
                getDtMappings().isValid(value.asLiteral())))
            {
                result = false;
            }
            if (!result)
            {
                break;
            }
        }
        return result;
    }
    
    /**
     * Collects one LiteralRangeViolation per bad value, tested against XSD.STRING.
     */
    public Collection<InvalidityReason> getDesignUriRefInvalidityReasons()
    {
        Collection<InvalidityReason> reasons = 
            new HashSet<InvalidityReason>(3);
        Collection<Element> values = 
            getValues(R2bHelper.P_PM_DESIGN_URI_REF);
        boolean result = true;
        for (Element value: values)
        {
            if (!value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_PM_DESIGN_URI_REF, value, XSD.STRING,
                    LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype())
            {
                type = LiteralRangeViolationType.NO_TYPE;
            }
            else if (!XSD.STRING.equals(
                value.asLiteral().getDatatype()))
            {
                type = LiteralRangeViolationType.WRONG_TYPE;
            }
            else if (!getDtMappings().isValid(value.asLiteral()))
            {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            if (type != null)
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_PM_DESIGN_URI_REF, value, XSD.STRING, type));
            }
        }
        return reasons;
    }
    
    /**
     * Returns an immutable empty set, so this class reports no restricted properties.
     */
    protected Collection<URIRef> getRestrictedProperties()
    {
        return Collections.emptySet();
    }
    
    /**
     * Short-circuits, so it stops at the first invalid property and never runs the checks listed
     * after it. The leading true only lets every check line start with &&. It covers the same nine
     * properties as getValidity, so both lists must be changed together when a property is added.
     */
    public boolean isValid() {
        return true
            && isRuntimeUriRefValid()
            && isMassiveDeleteAllowedValid()
            && isNameValid()
            && isInternalClassValid()
            && isBusinessClassValid()
            && isPropertiesValid()
            && isPersistentValid()
            && isNamespaceValid()
            && isDesignUriRefValid()
        ;
    }
    
    /**
     * Unlike isValid, it runs every reason collector, so the returned Validity lists the problems
     * of all nine properties at once. When everything passes, it holds no reasons.
     */
    public Validity getValidity() 
    {
        Validity validity = new Validity();
        for (InvalidityReason reason: getRuntimeUriRefInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getMassiveDeleteAllowedInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getNameInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getInternalClassInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getBusinessClassInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getPropertiesInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getPersistentInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getNamespaceInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getDesignUriRefInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        return validity;
    }
}
