/*
 * Maps one RDF resource to a bean whose properties are all kept as triples in the model returned
 * by getModel(), with getIdentity() as the subject that the has methods match against. Each
 * property gets the same group of methods. Setters remove the triples under its predicate and add
 * a new one, add methods append, and getters read values back, turning literals into Java values
 * through getDtMappings(). Has methods test for any triple with this subject and predicate.
 * Literal properties are checked against one XSD datatype, and resource properties by looking each
 * value up as a bean in getSpace() and testing its class. isValid joins every check with
 * short-circuiting, while getValidity gathers every reason from every property.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.cre.VisibilityResource;
import com.fenterix.clerk.persistence.csql.beans.custom.AbstractObjectProperty;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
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
 * All storage goes through inherited members: getModel, getSpace, getIdentity, getDtMappings,
 * newTriple, getValue, getValues, removeTriple and removeTriples. The class holds no instance
 * state of its own beyond the two static type constants.
 */
public class ObjectPropertyImpl extends AbstractObjectProperty {

    /**
     * Type URIs this bean answers to. The set is built once in the static block, shared by every
     * instance, and handed out as is by getAssociatedTypes.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES;

    static {
        // Copying the array into a HashSet drops any repeated URIRef, and its iteration order need
        // not follow the order written here.
        Set<URIRef> types = new HashSet<URIRef>(Arrays.asList(new URIRef[]{R2bHelper.C_CSQL_OBJECT_PROPERTY, R2bHelper.C_CSQL_SECOND_ARGUMENT, R2bHelper.C_CSQL_I_RESOURCE, R2bHelper.C_CSQL_HAS_MAX_ITEMS, R2bHelper.C_CSQL_GROUP_BY_ELEMENT, R2bHelper.C_CSQL_MODEL_ELEMENT, R2bHelper.C_CSQL_MODEL_PROPERTY, R2bHelper.C_CSQL_PROPERTY}));
        // The unmodifiable wrapper makes add, remove or clear on the returned set throw
        // UnsupportedOperationException. No other reference to the backing HashSet is kept, so the
        // set cannot change after class loading.
        ASSOCIATED_TYPES = Collections.unmodifiableSet(types);
    }

    /**
     * One representative type for callers that want a single URI rather than the full set; it is
     * also a member of ASSOCIATED_TYPES.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_OBJECT_PROPERTY;


    /**
     * Binds the bean to a given identity element in the bean space; the has methods below build
     * their patterns from getIdentity(), so this element is the subject they look for.
     */
    public ObjectPropertyImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }


    /**
     * Passes only the bean space, leaving the identity to whatever the superclass constructor
     * assigns.
     */
    public ObjectPropertyImpl(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }


    /**
     * Returns the shared set itself, not a copy; since it is unmodifiable, any attempt by a caller
     * to change it fails instead of affecting other instances.
     */
    public Set<URIRef> getAssociatedTypes() {
        return ASSOCIATED_TYPES;
    }


    /**
     * Always the same constant, with no lookup in the model.
     */
    public URIRef getOneAssociatedType() {
        return ONE_ASSOCIATED_TYPE;
    }


    @Override
    public void setPrivateVisibilityResource(VisibilityResource pPrivateVisibilityResource) {
        // Replaces instead of appending: the triples under P_CRE_PRIVATE_VISIBILITY_RESOURCE are
        // removed before the new one is added, even though addPrivateVisibilityResource lets the
        // property hold many values. Swapping the two steps would delete the value just written.
        removeTriples(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE);
        getModel().add(newTriple(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE, pPrivateVisibilityResource));
    }


    @Override
    public void setPrivateVisibilityResource(Collection<VisibilityResource> pPrivateVisibilityResource) {
        // Clears first and then adds each element through addPrivateVisibilityResource, so an
        // empty collection leaves the property with no values. A null collection throws
        // NullPointerException at the loop, after the old values are already gone.
        removePrivateVisibilityResource();
        for (VisibilityResource aux : pPrivateVisibilityResource)
        {
            addPrivateVisibilityResource(aux);
        }
    }


    @Override
    public void addPrivateVisibilityResource(VisibilityResource pPrivateVisibilityResource) {
        // Appends without removing, so two calls with different resources leave both stored, and
        // getOnePrivateVisibilityResource then returns just one of them.
        getModel().add(newTriple(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE, pPrivateVisibilityResource));
    }


    @Override
    public void removePrivateVisibilityResource(VisibilityResource pPrivateVisibilityResource) {
        // Removes only the triple linking this bean to the given resource; other private
        // visibility values stay in place.
        removeTriple(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE, pPrivateVisibilityResource);
    }


    @Override
    public void removePrivateVisibilityResource() {
        // Drops every value under the predicate at once, unlike the one-argument overload above;
        // the collection setter calls it before re-adding.
        removeTriples(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE);
    }


    @Override
    public Collection<VisibilityResource> getPrivateVisibilityResource() {
        // Reads the values as VisibilityResource beans through the typed getValues overload; the
        // validity checks below use the untyped overload instead and receive raw Element values to
        // inspect one by one.
        return getValues(VisibilityResource.class, R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE);
    }


    @Override
    public VisibilityResource getOnePrivateVisibilityResource() {
        Collection<VisibilityResource> all = getPrivateVisibilityResource();
        // An empty collection yields null instead of an exception from next(). With several
        // values, the result is whichever the collection's iterator gives first, and nothing here
        // fixes that order.
        if (all.isEmpty())
        {
            return null;
        }
        return all.iterator().next();
    }


    @Override
    public boolean hasPrivateVisibilityResource() {
        // The pattern names subject and predicate but no object, so any value matches: this
        // returns true even when the stored value fails isPrivateVisibilityResourceValid.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE));
    }


    @Override
    public boolean isPrivateVisibilityResourceValid() {
        // A value is in range only if getSpace() returns a bean for it whose class is
        // VisibilityResource or a subtype; no bean, or an exception from the lookup, counts as out
        // of range. The loop stops at the first failure, and with no values the result stays true.
        // Example: value A, a VisibilityResource bean, then B, unknown to the space: A sets true,
        // B sets false, and the loop breaks with false.
        Collection<Element> values = getValues(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE);
        boolean result = true;
        for (Element value : values)
        {
            try
            {
                RdfBean aux = getSpace().get(value);
                if (aux != null)
                {
                    // isAssignableFrom on the runtime class accepts any class that extends or
                    // implements VisibilityResource, not only an exact match.
                    result = VisibilityResource.class.isAssignableFrom(aux.getClass());
                }
                else
                {
                    // A value that names no bean in the space cannot satisfy the range, so it
                    // fails just like a bean of the wrong class.
                    result = false;
                }
            }
            catch (Exception ex)
            {
                // the resource may not be a bean at all
                result = false;
            }
            // The break is needed because result is reassigned on every pass: without it, values B
            // (invalid) then A (valid) would end with A's true and hide B's failure.
            if (!result)
            {
                break;
            }
        }
        return result;
    }


    @Override
    public Collection<InvalidityReason> getPrivateVisibilityResourceInvalidityReasons() {
        // 3 is only the starting capacity of the HashSet; it grows to hold as many reasons as
        // there are failing values.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        // Unlike the boolean check, this visits every value without breaking and adds one
        // ObjectPropertyRangeViolation per failing value; reasons that compare equal are kept once
        // because they go into a HashSet. No values, or only valid ones, give an empty set.
        Collection<Element> values = getValues(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE);
        boolean result = true;
        for (Element value : values)
        {
            // The types are fetched before the try block so the catch branch can still attach them
            // to its violation.
            Collection<Element> types = getModel().getTypes(value);
            try
            {
                RdfBean aux = getSpace().get(value);
                if (aux != null)
                {
                    // A bean of the wrong class yields a violation; a matching bean adds nothing.
                    if (! VisibilityResource.class.isAssignableFrom(aux.getClass()))
                    {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE, value, VisibilityResource.class, types));
                    }
                }
                else
                {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE, value, VisibilityResource.class, types));
                }
            }
            catch (Exception ex)
            {
                // All three failing branches build the violation from the same arguments, so a
                // reason does not record whether the bean was missing, of the wrong class, or the
                // lookup threw.
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE, value, VisibilityResource.class, types));
            }
        }
        // A new set is built on each call; getValidity iterates it and adds each entry to its
        // Validity.
        return reasons;
    }


    @Override
    public void setColAlias(String pColAlias) {
        // Writes the alias as a literal typed XSD.STRING, the one datatype isColAliasValid
        // accepts; clearing first keeps a single alias, since this property has no add method.
        removeTriples(R2bHelper.P_CRE_COL_ALIAS);
        getModel().add(newTriple(R2bHelper.P_CRE_COL_ALIAS, pColAlias, XSD.STRING));
    }


    /**
     * Gets one value for colAlias mapped to the XSD datatype string
     *
     * @throws ClassCastException if the property has incompatible values
     * @return a String, or null if there is no value
     */
    @Override
    public String getColAlias() {
        // getValue yields one element or null. The literal's value goes through the datatype
        // mappings for XSD.STRING and is then cast, so a mapping result other than a String throws
        // ClassCastException.
        Element aux = getValue(R2bHelper.P_CRE_COL_ALIAS);
        return (aux == null) ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }


    @Override
    public void removeColAlias() {
        removeTriples(R2bHelper.P_CRE_COL_ALIAS);
    }


    @Override
    public boolean hasColAlias() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COL_ALIAS));
    }


    /**
     * Determines if all the values for the colAlias property conform to the
     * defined range.
     *
     * @return boolean indicating validity
     */
    @Override
    public boolean isColAliasValid() {
        // Four checks run per value in a fixed order: is it a literal, does it carry a datatype,
        // is that datatype XSD.STRING, and do the datatype mappings accept it. The || chain
        // short-circuits, so a literal with no datatype fails at hasDatatype and getDatatype is
        // never read.
        Collection<Element> values = getValues(R2bHelper.P_CRE_COL_ALIAS);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                // A resource value fails here; asLiteral is reached only for values that are
                // literals.
                result = false;
            }
            else if (! value.asLiteral().hasDatatype() || ! XSD.STRING.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral()))
            {
                    result = false;
            }
            if (!result)
            {
                // In this loop result only ever moves from true to false, so the break saves work
                // on later values without changing the answer.
                break;
            }
        }
        return result;
    }


    /**
     * Gets reasons that make this instance of R2B2 invalid in terms of the range of the colAlias property
     * @return a Collection of InvalidityReasons, if any
     */
    @Override
    public Collection<InvalidityReason> getColAliasInvalidityReasons() {
        // Walks every value, whereas isColAliasValid stops early, and gives each failing value
        // exactly one LiteralRangeViolation naming the first check it fails.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_COL_ALIAS);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                // A non-literal is reported as NOT_A_LITERAL and skips the datatype checks, which
                // need asLiteral.
                reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_ALIAS, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            }
            else
            {
                // Stays null when the literal passes all three datatype checks, and then no reason
                // is added. The else-if order picks the first failure: a literal typed XSD.INT is
                // WRONG_TYPE and is never passed to the mappings, while an untyped one is NO_TYPE.
                LiteralRangeViolationType type = null;
                if (! value.asLiteral().hasDatatype())
                {
                    type = LiteralRangeViolationType.NO_TYPE;
                }
                else if (! XSD.STRING.equals(value.asLiteral().getDatatype()))
                {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                }
                else if (! getDtMappings().isValid(value.asLiteral()))
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null)
                {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_ALIAS, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }


    @Override
    public void setOptional(Boolean pOptional) {
        // Stores the Boolean as a literal typed XSD.BOOLEAN after clearing the old value, so
        // getOptional reads back one value and isOptionalValid checks against the same datatype.
        removeTriples(R2bHelper.P_CSQL_OPTIONAL);
        getModel().add(newTriple(R2bHelper.P_CSQL_OPTIONAL, pOptional, XSD.BOOLEAN));
    }


    /**
     * Gets one value for optional mapped to the XSD datatype boolean
     *
     * @throws ClassCastException if the property has incompatible values
     * @return a Boolean, or null if there is no value
     */
    @Override
    public Boolean getOptional() {
        Element aux = getValue(R2bHelper.P_CSQL_OPTIONAL);
        // Returning the Boolean wrapper keeps "no value" (null) apart from false; a caller that
        // unboxes the result straight into a boolean gets NullPointerException when nothing is
        // stored.
        return (aux == null) ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }


    @Override
    public void removeOptional() {
        // Clears the flag entirely, which differs from setOptional(false): afterwards getOptional
        // returns null instead of false.
        removeTriples(R2bHelper.P_CSQL_OPTIONAL);
    }


    @Override
    public boolean hasOptional() {
        // True whenever any triple for the predicate exists, including one that isOptionalValid
        // rejects, so a true result does not mean getOptional will convert cleanly.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_OPTIONAL));
    }


    /**
     * Determines if all the values for the optional property conform to the
     * defined range.
     *
     * @return boolean indicating validity
     */
    @Override
    public boolean isOptionalValid() {
        // Same four checks as the string properties, but against XSD.BOOLEAN. Example: a literal
        // typed XSD.STRING fails at the datatype comparison whatever its text; with no values the
        // result is true.
        Collection<Element> values = getValues(R2bHelper.P_CSQL_OPTIONAL);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                result = false;
            }
            else if (! value.asLiteral().hasDatatype() || ! XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral()))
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
     * Gets reasons that make this instance of R2B2 invalid in terms of the range of the optional property
     * @return a Collection of InvalidityReasons, if any
     */
    @Override
    public Collection<InvalidityReason> getOptionalInvalidityReasons() {
        // Reports each bad value once, picking NOT_A_LITERAL, NO_TYPE, WRONG_TYPE or
        // WRONG_LEXICAL_REPRESENTATION by the first check it fails against XSD.BOOLEAN; an empty
        // property gives an empty set.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CSQL_OPTIONAL);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_OPTIONAL, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            }
            else
            {
                LiteralRangeViolationType type = null;
                if (! value.asLiteral().hasDatatype())
                {
                    type = LiteralRangeViolationType.NO_TYPE;
                }
                else if (! XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))
                {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                }
                else if (! getDtMappings().isValid(value.asLiteral()))
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null)
                {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_OPTIONAL, value, XSD.BOOLEAN, type));
                }
            }
        }
        return reasons;
    }


    @Override
    public void setBreakPoint(Boolean pBreakPoint) {
        // Single-valued boolean: the old value is removed before the XSD.BOOLEAN literal is
        // written, so calling with true and then false leaves only false.
        removeTriples(R2bHelper.P_CSQL_BREAK_POINT);
        getModel().add(newTriple(R2bHelper.P_CSQL_BREAK_POINT, pBreakPoint, XSD.BOOLEAN));
    }


    /**
     * Gets one value for breakPoint mapped to the XSD datatype boolean
     *
     * @throws ClassCastException if the property has incompatible values
     * @return a Boolean, or null if there is no value
     */
    @Override
    public Boolean getBreakPoint() {
        Element aux = getValue(R2bHelper.P_CSQL_BREAK_POINT);
        // Unlike isBreakPointValid, this getter does not test isLiteral first; it relies on the
        // stored value being a literal, which is what the validity check verifies.
        return (aux == null) ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }


    @Override
    public void removeBreakPoint() {
        removeTriples(R2bHelper.P_CSQL_BREAK_POINT);
    }


    @Override
    public boolean hasBreakPoint() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_BREAK_POINT));
    }


    /**
     * Determines if all the values for the breakPoint property conform to the
     * defined range.
     *
     * @return boolean indicating validity
     */
    @Override
    public boolean isBreakPointValid() {
        // Example: a boolean-typed literal the mappings accept, followed by a resource value. The
        // first passes, the second fails at isLiteral, and the method returns false.
        Collection<Element> values = getValues(R2bHelper.P_CSQL_BREAK_POINT);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                result = false;
            }
            else if (! value.asLiteral().hasDatatype() || ! XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral()))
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
     * Gets reasons that make this instance of R2B2 invalid in terms of the range of the breakPoint property
     * @return a Collection of InvalidityReasons, if any
     */
    @Override
    public Collection<InvalidityReason> getBreakPointInvalidityReasons() {
        // For those same two values this returns one NOT_A_LITERAL reason for the resource and
        // nothing for the literal.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CSQL_BREAK_POINT);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_BREAK_POINT, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            }
            else
            {
                LiteralRangeViolationType type = null;
                if (! value.asLiteral().hasDatatype())
                {
                    type = LiteralRangeViolationType.NO_TYPE;
                }
                else if (! XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))
                {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                }
                else if (! getDtMappings().isValid(value.asLiteral()))
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null)
                {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_BREAK_POINT, value, XSD.BOOLEAN, type));
                }
            }
        }
        return reasons;
    }


    @Override
    public void setDerivedProperties(Boolean pDerivedProperties) {
        // Boolean flag written as an XSD.BOOLEAN literal; as with the other scalar setters,
        // removal comes first so only the new value remains.
        removeTriples(R2bHelper.P_CRE_DERIVED_PROPERTIES);
        getModel().add(newTriple(R2bHelper.P_CRE_DERIVED_PROPERTIES, pDerivedProperties, XSD.BOOLEAN));
    }


    /**
     * Gets one value for derivedProperties mapped to the XSD datatype boolean
     *
     * @throws ClassCastException if the property has incompatible values
     * @return a Boolean, or null if there is no value
     */
    @Override
    public Boolean getDerivedProperties() {
        Element aux = getValue(R2bHelper.P_CRE_DERIVED_PROPERTIES);
        // A null result means no value is stored; true and false come only from converting a
        // stored literal.
        return (aux == null) ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }


    @Override
    public void removeDerivedProperties() {
        removeTriples(R2bHelper.P_CRE_DERIVED_PROPERTIES);
    }


    @Override
    public boolean hasDerivedProperties() {
        // Reports presence only; it does not say whether the stored value is true, false or even a
        // literal.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_DERIVED_PROPERTIES));
    }


    /**
     * Determines if all the values for the derivedProperties property conform to the
     * defined range.
     *
     * @return boolean indicating validity
     */
    @Override
    public boolean isDerivedPropertiesValid() {
        // Stops at the first bad value. An empty property is valid, so an absent flag never makes
        // isValid fail.
        Collection<Element> values = getValues(R2bHelper.P_CRE_DERIVED_PROPERTIES);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                result = false;
            }
            else if (! value.asLiteral().hasDatatype() || ! XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral()))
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
     * Gets reasons that make this instance of R2B2 invalid in terms of the range of the derivedProperties property
     * @return a Collection of InvalidityReasons, if any
     */
    @Override
    public Collection<InvalidityReason> getDerivedPropertiesInvalidityReasons() {
        // An untyped literal gives NO_TYPE, one typed as anything but XSD.BOOLEAN gives
        // WRONG_TYPE, and a boolean-typed one the mappings reject gives
        // WRONG_LEXICAL_REPRESENTATION.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_DERIVED_PROPERTIES);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_DERIVED_PROPERTIES, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            }
            else
            {
                LiteralRangeViolationType type = null;
                if (! value.asLiteral().hasDatatype())
                {
                    type = LiteralRangeViolationType.NO_TYPE;
                }
                else if (! XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))
                {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                }
                else if (! getDtMappings().isValid(value.asLiteral()))
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null)
                {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_DERIVED_PROPERTIES, value, XSD.BOOLEAN, type));
                }
            }
        }
        return reasons;
    }


    @Override
    public void setTableAlias(String pTableAlias) {
        // String alias stored as an XSD.STRING literal, replacing any earlier alias; nothing here
        // checks the string's content before storing it.
        removeTriples(R2bHelper.P_CRE_TABLE_ALIAS);
        getModel().add(newTriple(R2bHelper.P_CRE_TABLE_ALIAS, pTableAlias, XSD.STRING));
    }


    /**
     * Gets one value for tableAlias mapped to the XSD datatype string
     *
     * @throws ClassCastException if the property has incompatible values
     * @return a String, or null if there is no value
     */
    @Override
    public String getTableAlias() {
        Element aux = getValue(R2bHelper.P_CRE_TABLE_ALIAS);
        // Same read path as getColAlias but on P_CRE_TABLE_ALIAS: null when absent, otherwise the
        // mapped value cast to String.
        return (aux == null) ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }


    @Override
    public void removeTableAlias() {
        removeTriples(R2bHelper.P_CRE_TABLE_ALIAS);
    }


    @Override
    public boolean hasTableAlias() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_TABLE_ALIAS));
    }


    /**
     * Determines if all the values for the tableAlias property conform to the
     * defined range.
     *
     * @return boolean indicating validity
     */
    @Override
    public boolean isTableAliasValid() {
        // A literal typed XSD.STRING that the mappings reject still fails here, at the last test
        // of the || chain.
        Collection<Element> values = getValues(R2bHelper.P_CRE_TABLE_ALIAS);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                result = false;
            }
            else if (! value.asLiteral().hasDatatype() || ! XSD.STRING.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral()))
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
     * Gets reasons that make this instance of R2B2 invalid in terms of the range of the tableAlias property
     * @return a Collection of InvalidityReasons, if any
     */
    @Override
    public Collection<InvalidityReason> getTableAliasInvalidityReasons() {
        // The reasons follow isTableAliasValid check for check, so this returns an empty set
        // exactly when that method returns true.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_TABLE_ALIAS);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_TABLE_ALIAS, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            }
            else
            {
                LiteralRangeViolationType type = null;
                if (! value.asLiteral().hasDatatype())
                {
                    type = LiteralRangeViolationType.NO_TYPE;
                }
                else if (! XSD.STRING.equals(value.asLiteral().getDatatype()))
                {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                }
                else if (! getDtMappings().isValid(value.asLiteral()))
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null)
                {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_TABLE_ALIAS, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }


    @Override
    public void setMapClass(com.fenterix.clerk.persistence.map.impl.Class pMapClass) {
        // Takes a bean rather than a Java value, and unlike the literal setters passes no XSD
        // datatype to newTriple; any earlier map class is removed first.
        removeTriples(R2bHelper.P_CRE_MAP_CLASS);
        getModel().add(newTriple(R2bHelper.P_CRE_MAP_CLASS, pMapClass));
    }


    @Override
    public com.fenterix.clerk.persistence.map.impl.Class getMapClass() {
        // Reads values typed as the map Class bean; with none it returns null, and with several it
        // returns the first the iterator yields.
        Collection<com.fenterix.clerk.persistence.map.impl.Class> values = getValues(com.fenterix.clerk.persistence.map.impl.Class.class, R2bHelper.P_CRE_MAP_CLASS);
        return (values.isEmpty()) ? null : values.iterator().next();
    }


    @Override
    public void removeMapClass() {
        removeTriples(R2bHelper.P_CRE_MAP_CLASS);
    }


    @Override
    public boolean hasMapClass() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_MAP_CLASS));
    }


    @Override
    public boolean isMapClassValid() {
        // Passes only when each value resolves in the bean space to an instance of the map Class
        // type; no values means valid.
        Collection<Element> values = getValues(R2bHelper.P_CRE_MAP_CLASS);
        boolean result = true;
        for (Element value : values)
        {
            try
            {
                RdfBean aux = getSpace().get(value);
                if (aux != null)
                {
                    result = com.fenterix.clerk.persistence.map.impl.Class.class.isAssignableFrom(aux.getClass());
                }
                else
                {
                    result = false;
                }
            }
            catch (Exception ex)
            {
                // the resource may not be a bean at all
                result = false;
            }
            if (!result)
            {
                break;
            }
        }
        return result;
    }


    @Override
    public Collection<InvalidityReason> getMapClassInvalidityReasons() {
        // Collects a violation for every value that is missing from the space, is of another
        // class, or whose lookup throws, unlike isMapClassValid, which stops at the first.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_MAP_CLASS);
        boolean result = true;
        for (Element value : values)
        {
            Collection<Element> types = getModel().getTypes(value);
            try
            {
                RdfBean aux = getSpace().get(value);
                if (aux != null)
                {
                    if (! com.fenterix.clerk.persistence.map.impl.Class.class.isAssignableFrom(aux.getClass()))
                    {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_CLASS, value, com.fenterix.clerk.persistence.map.impl.Class.class, types));
                    }
                }
                else
                {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_CLASS, value, com.fenterix.clerk.persistence.map.impl.Class.class, types));
                }
            }
            catch (Exception ex)
            {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_CLASS, value, com.fenterix.clerk.persistence.map.impl.Class.class, types));
            }
        }
        return reasons;
    }


    @Override
    public void setColName(String pColName) {
        // Column name stored as an XSD.STRING literal after the old one is removed.
        removeTriples(R2bHelper.P_CRE_COL_NAME);
        getModel().add(newTriple(R2bHelper.P_CRE_COL_NAME, pColName, XSD.STRING));
    }


    /**
     * Gets one value for colName mapped to the XSD datatype string
     *
     * @throws ClassCastException if the property has incompatible values
     * @return a String, or null if there is no value
     */
    @Override
    public String getColName() {
        Element aux = getValue(R2bHelper.P_CRE_COL_NAME);
        // Same conversion as the other string getters: the XSD.STRING mapping, then a String cast
        // that throws ClassCastException on any other result type.
        return (aux == null) ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }


    @Override
    public void removeColName() {
        removeTriples(R2bHelper.P_CRE_COL_NAME);
    }


    @Override
    public boolean hasColName() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COL_NAME));
    }


    /**
     * Determines if all the values for the colName property conform to the
     * defined range.
     *
     * @return boolean indicating validity
     */
    @Override
    public boolean isColNameValid() {
        // Example: one literal typed XSD.STRING that the mappings accept gives true; add an
        // untyped literal and the result becomes false at hasDatatype.
        Collection<Element> values = getValues(R2bHelper.P_CRE_COL_NAME);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                result = false;
            }
            else if (! value.asLiteral().hasDatatype() || ! XSD.STRING.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral()))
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
     * Gets reasons that make this instance of R2B2 invalid in terms of the range of the colName property
     * @return a Collection of InvalidityReasons, if any
     */
    @Override
    public Collection<InvalidityReason> getColNameInvalidityReasons() {
        // For that second example this adds one NO_TYPE violation, for the untyped literal only.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_COL_NAME);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            }
            else
            {
                LiteralRangeViolationType type = null;
                if (! value.asLiteral().hasDatatype())
                {
                    type = LiteralRangeViolationType.NO_TYPE;
                }
                else if (! XSD.STRING.equals(value.asLiteral().getDatatype()))
                {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                }
                else if (! getDtMappings().isValid(value.asLiteral()))
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null)
                {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_COL_NAME, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }


    @Override
    public void setOpVisibilityResource(VisibilityResource pOpVisibilityResource) {
        removeTriples(R2bHelper.P_CRE_OP_VISIBILITY_RESOURCE);
        // Single-valued, unlike the private and public visibility properties: this class has no
        // add method for it, and the setter clears the predicate before writing, so only the new
        // resource is stored.
        getModel().add(newTriple(R2bHelper.P_CRE_OP_VISIBILITY_RESOURCE, pOpVisibilityResource));
    }


    @Override
    public VisibilityResource getOpVisibilityResource() {
        // Null when absent; if the model holds several values anyway, only the first from the
        // iterator is returned.
        Collection<VisibilityResource> values = getValues(VisibilityResource.class, R2bHelper.P_CRE_OP_VISIBILITY_RESOURCE);
        return (values.isEmpty()) ? null : values.iterator().next();
    }


    @Override
    public void removeOpVisibilityResource() {
        removeTriples(R2bHelper.P_CRE_OP_VISIBILITY_RESOURCE);
    }


    @Override
    public boolean hasOpVisibilityResource() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_OP_VISIBILITY_RESOURCE));
    }


    @Override
    public boolean isOpVisibilityResourceValid() {
        // Same lookup-and-class test as the private visibility check, applied to
        // P_CRE_OP_VISIBILITY_RESOURCE.
        Collection<Element> values = getValues(R2bHelper.P_CRE_OP_VISIBILITY_RESOURCE);
        boolean result = true;
        for (Element value : values)
        {
            try
            {
                RdfBean aux = getSpace().get(value);
                if (aux != null)
                {
                    result = VisibilityResource.class.isAssignableFrom(aux.getClass());
                }
                else
                {
                    result = false;
                }
            }
            catch (Exception ex)
            {
                // the resource may not be a bean at all
                result = false;
            }
            if (!result)
            {
                break;
            }
        }
        return result;
    }


    @Override
    public Collection<InvalidityReason> getOpVisibilityResourceInvalidityReasons() {
        // Each failing value gets its own violation, carrying the types that getModel().getTypes
        // reports for that value.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_OP_VISIBILITY_RESOURCE);
        boolean result = true;
        for (Element value : values)
        {
            Collection<Element> types = getModel().getTypes(value);
            try
            {
                RdfBean aux = getSpace().get(value);
                if (aux != null)
                {
                    if (! VisibilityResource.class.isAssignableFrom(aux.getClass()))
                    {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_OP_VISIBILITY_RESOURCE, value, VisibilityResource.class, types));
                    }
                }
                else
                {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_OP_VISIBILITY_RESOURCE, value, VisibilityResource.class, types));
                }
            }
            catch (Exception ex)
            {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_OP_VISIBILITY_RESOURCE, value, VisibilityResource.class, types));
            }
        }
        return reasons;
    }


    @Override
    public void setConstruct(Boolean pConstruct) {
        // Another single boolean flag; because the old value is cleared before the new one is
        // added, setConstruct does not leave two conflicting literals behind.
        removeTriples(R2bHelper.P_CSQL_CONSTRUCT);
        getModel().add(newTriple(R2bHelper.P_CSQL_CONSTRUCT, pConstruct, XSD.BOOLEAN));
    }


    /**
     * Gets one value for construct mapped to the XSD datatype boolean
     *
     * @throws ClassCastException if the property has incompatible values
     * @return a Boolean, or null if there is no value
     */
    @Override
    public Boolean getConstruct() {
        Element aux = getValue(R2bHelper.P_CSQL_CONSTRUCT);
        // If the mappings return something other than a Boolean for a stored literal, the cast
        // fails with ClassCastException.
        return (aux == null) ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }


    @Override
    public void removeConstruct() {
        removeTriples(R2bHelper.P_CSQL_CONSTRUCT);
    }


    @Override
    public boolean hasConstruct() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_CONSTRUCT));
    }


    /**
     * Determines if all the values for the construct property conform to the
     * defined range.
     *
     * @return boolean indicating validity
     */
    @Override
    public boolean isConstructValid() {
        // Valid only if every value is a literal typed XSD.BOOLEAN that the mappings accept.
        Collection<Element> values = getValues(R2bHelper.P_CSQL_CONSTRUCT);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                result = false;
            }
            else if (! value.asLiteral().hasDatatype() || ! XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral()))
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
     * Gets reasons that make this instance of R2B2 invalid in terms of the range of the construct property
     * @return a Collection of InvalidityReasons, if any
     */
    @Override
    public Collection<InvalidityReason> getConstructInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CSQL_CONSTRUCT);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_CONSTRUCT, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            }
            else
            {
                LiteralRangeViolationType type = null;
                if (! value.asLiteral().hasDatatype())
                {
                    type = LiteralRangeViolationType.NO_TYPE;
                }
                else if (! XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))
                {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                }
                else if (! getDtMappings().isValid(value.asLiteral()))
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null)
                {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_CONSTRUCT, value, XSD.BOOLEAN, type));
                }
            }
        }
        return reasons;
    }


    @Override
    public void setIsMN(Boolean pIsMN) {
        // Stored as an XSD.BOOLEAN literal under P_CRE_IS_MN, replacing any earlier value.
        removeTriples(R2bHelper.P_CRE_IS_MN);
        getModel().add(newTriple(R2bHelper.P_CRE_IS_MN, pIsMN, XSD.BOOLEAN));
    }


    /**
     * Gets one value for isMN mapped to the XSD datatype boolean
     *
     * @throws ClassCastException if the property has incompatible values
     * @return a Boolean, or null if there is no value
     */
    @Override
    public Boolean getIsMN() {
        Element aux = getValue(R2bHelper.P_CRE_IS_MN);
        // Null when no value is stored, so callers must not unbox the result without checking.
        return (aux == null) ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }


    @Override
    public void removeIsMN() {
        removeTriples(R2bHelper.P_CRE_IS_MN);
    }


    @Override
    public boolean hasIsMN() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_IS_MN));
    }


    /**
     * Determines if all the values for the isMN property conform to the
     * defined range.
     *
     * @return boolean indicating validity
     */
    @Override
    public boolean isIsMNValid() {
        // Any non-literal, untyped, wrongly typed or rejected literal makes this false at the
        // first such value.
        Collection<Element> values = getValues(R2bHelper.P_CRE_IS_MN);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                result = false;
            }
            else if (! value.asLiteral().hasDatatype() || ! XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral()))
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
     * Gets reasons that make this instance of R2B2 invalid in terms of the range of the isMN property
     * @return a Collection of InvalidityReasons, if any
     */
    @Override
    public Collection<InvalidityReason> getIsMNInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_IS_MN);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_MN, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            }
            else
            {
                LiteralRangeViolationType type = null;
                if (! value.asLiteral().hasDatatype())
                {
                    type = LiteralRangeViolationType.NO_TYPE;
                }
                else if (! XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))
                {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                }
                else if (! getDtMappings().isValid(value.asLiteral()))
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null)
                {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_MN, value, XSD.BOOLEAN, type));
                }
            }
        }
        return reasons;
    }


    @Override
    public void setMapProperty(com.fenterix.clerk.persistence.map.impl.Property pMapProperty) {
        removeTriples(R2bHelper.P_CRE_MAP_PROPERTY);
        // Like setMapClass, stores a link to the given bean without a datatype, replacing any
        // earlier one.
        getModel().add(newTriple(R2bHelper.P_CRE_MAP_PROPERTY, pMapProperty));
    }


    @Override
    public com.fenterix.clerk.persistence.map.impl.Property getMapProperty() {
        // Typed read through getValues with the map Property class; null if there are no values.
        Collection<com.fenterix.clerk.persistence.map.impl.Property> values = getValues(com.fenterix.clerk.persistence.map.impl.Property.class, R2bHelper.P_CRE_MAP_PROPERTY);
        return (values.isEmpty()) ? null : values.iterator().next();
    }


    @Override
    public void removeMapProperty() {
        removeTriples(R2bHelper.P_CRE_MAP_PROPERTY);
    }


    @Override
    public boolean hasMapProperty() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_MAP_PROPERTY));
    }


    @Override
    public boolean isMapPropertyValid() {
        // A value that resolves to a bean whose class is not the map Property type or a subtype
        // fails, as does a value with no bean or a lookup that throws.
        Collection<Element> values = getValues(R2bHelper.P_CRE_MAP_PROPERTY);
        boolean result = true;
        for (Element value : values)
        {
            try
            {
                RdfBean aux = getSpace().get(value);
                if (aux != null)
                {
                    result = com.fenterix.clerk.persistence.map.impl.Property.class.isAssignableFrom(aux.getClass());
                }
                else
                {
                    result = false;
                }
            }
            catch (Exception ex)
            {
                // the resource may not be a bean at all
                result = false;
            }
            if (!result)
            {
                break;
            }
        }
        return result;
    }


    @Override
    public Collection<InvalidityReason> getMapPropertyInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_MAP_PROPERTY);
        boolean result = true;
        for (Element value : values)
        {
            Collection<Element> types = getModel().getTypes(value);
            try
            {
                RdfBean aux = getSpace().get(value);
                if (aux != null)
                {
                    if (! com.fenterix.clerk.persistence.map.impl.Property.class.isAssignableFrom(aux.getClass()))
                    {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_PROPERTY, value, com.fenterix.clerk.persistence.map.impl.Property.class, types));
                    }
                }
                else
                {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_PROPERTY, value, com.fenterix.clerk.persistence.map.impl.Property.class, types));
                }
            }
            catch (Exception ex)
            {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_PROPERTY, value, com.fenterix.clerk.persistence.map.impl.Property.class, types));
            }
        }
        return reasons;
    }


    @Override
    public void setReadOnly(Boolean pReadOnly) {
        removeTriples(R2bHelper.P_CSQL_READ_ONLY);
        // Single boolean flag stored as an XSD.BOOLEAN literal after removal of the previous one.
        getModel().add(newTriple(R2bHelper.P_CSQL_READ_ONLY, pReadOnly, XSD.BOOLEAN));
    }


    /**
     * Gets one value for readOnly mapped to the XSD datatype boolean
     *
     * @throws ClassCastException if the property has incompatible values
     * @return a Boolean, or null if there is no value
     */
    @Override
    public Boolean getReadOnly() {
        Element aux = getValue(R2bHelper.P_CSQL_READ_ONLY);
        // Converts through the XSD.BOOLEAN mapping; null when no value is stored.
        return (aux == null) ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }


    @Override
    public void removeReadOnly() {
        removeTriples(R2bHelper.P_CSQL_READ_ONLY);
    }


    @Override
    public boolean hasReadOnly() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_READ_ONLY));
    }


    /**
     * Determines if all the values for the readOnly property conform to the
     * defined range.
     *
     * @return boolean indicating validity
     */
    @Override
    public boolean isReadOnlyValid() {
        // Early exit on the first value failing any of the four literal checks; true for an empty
        // property.
        Collection<Element> values = getValues(R2bHelper.P_CSQL_READ_ONLY);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                result = false;
            }
            else if (! value.asLiteral().hasDatatype() || ! XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral()))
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
     * Gets reasons that make this instance of R2B2 invalid in terms of the range of the readOnly property
     * @return a Collection of InvalidityReasons, if any
     */
    @Override
    public Collection<InvalidityReason> getReadOnlyInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CSQL_READ_ONLY);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_READ_ONLY, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            }
            else
            {
                LiteralRangeViolationType type = null;
                if (! value.asLiteral().hasDatatype())
                {
                    type = LiteralRangeViolationType.NO_TYPE;
                }
                else if (! XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))
                {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                }
                else if (! getDtMappings().isValid(value.asLiteral()))
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null)
                {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_READ_ONLY, value, XSD.BOOLEAN, type));
                }
            }
        }
        return reasons;
    }


    @Override
    public void setPublicVisibilityResource(VisibilityResource pPublicVisibilityResource) {
        removeTriples(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE);
        // Mirrors setPrivateVisibilityResource on the public predicate: clears all values, then
        // writes one.
        getModel().add(newTriple(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE, pPublicVisibilityResource));
    }


    @Override
    public void setPublicVisibilityResource(Collection<VisibilityResource> pPublicVisibilityResource) {
        // Clear then add, as in the private variant; the order matters, because adding first would
        // have the new values wiped by the removal.
        removePublicVisibilityResource();
        for (VisibilityResource aux : pPublicVisibilityResource)
        {
            addPublicVisibilityResource(aux);
        }
    }


    @Override
    public void addPublicVisibilityResource(VisibilityResource pPublicVisibilityResource) {
        // Appends without removing, so this property can hold several resources at once.
        getModel().add(newTriple(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE, pPublicVisibilityResource));
    }


    @Override
    public void removePublicVisibilityResource(VisibilityResource pPublicVisibilityResource) {
        // Removes just the triple for this resource, leaving the other public visibility values.
        removeTriple(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE, pPublicVisibilityResource);
    }


    @Override
    public void removePublicVisibilityResource() {
        removeTriples(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE);
    }


    @Override
    public Collection<VisibilityResource> getPublicVisibilityResource() {
        return getValues(VisibilityResource.class, R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE);
    }


    @Override
    public VisibilityResource getOnePublicVisibilityResource() {
        // Null when empty; otherwise the first element the collection's iterator returns, in no
        // order set here.
        Collection<VisibilityResource> all = getPublicVisibilityResource();
        if (all.isEmpty())
        {
            return null;
        }
        return all.iterator().next();
    }


    @Override
    public boolean hasPublicVisibilityResource() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE));
    }


    @Override
    public boolean isPublicVisibilityResourceValid() {
        // Each value must resolve to a VisibilityResource bean; the break at the first failure
        // keeps a later valid value from resetting result to true.
        Collection<Element> values = getValues(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE);
        boolean result = true;
        for (Element value : values)
        {
            try
            {
                RdfBean aux = getSpace().get(value);
                if (aux != null)
                {
                    result = VisibilityResource.class.isAssignableFrom(aux.getClass());
                }
                else
                {
                    result = false;
                }
            }
            catch (Exception ex)
            {
                // the resource may not be a bean at all
                result = false;
            }
            if (!result)
            {
                break;
            }
        }
        return result;
    }


    @Override
    public Collection<InvalidityReason> getPublicVisibilityResourceInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE);
        boolean result = true;
        for (Element value : values)
        {
            Collection<Element> types = getModel().getTypes(value);
            try
            {
                RdfBean aux = getSpace().get(value);
                if (aux != null)
                {
                    if (! VisibilityResource.class.isAssignableFrom(aux.getClass()))
                    {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE, value, VisibilityResource.class, types));
                    }
                }
                else
                {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE, value, VisibilityResource.class, types));
                }
            }
            catch (Exception ex)
            {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE, value, VisibilityResource.class, types));
            }
        }
        return reasons;
    }


    @Override
    public void setSimpleColName(String pSimpleColName) {
        removeTriples(R2bHelper.P_CRE_SIMPLE_COL_NAME);
        // Stored as an XSD.STRING literal, replacing any earlier value.
        getModel().add(newTriple(R2bHelper.P_CRE_SIMPLE_COL_NAME, pSimpleColName, XSD.STRING));
    }


    /**
     * Gets one value for simpleColName mapped to the XSD datatype string
     *
     * @throws ClassCastException if the property has incompatible values
     * @return a String, or null if there is no value
     */
    @Override
    public String getSimpleColName() {
        Element aux = getValue(R2bHelper.P_CRE_SIMPLE_COL_NAME);
        // Null when absent; otherwise the mapped value cast to String.
        return (aux == null) ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }


    @Override
    public void removeSimpleColName() {
        removeTriples(R2bHelper.P_CRE_SIMPLE_COL_NAME);
    }


    @Override
    public boolean hasSimpleColName() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_SIMPLE_COL_NAME));
    }


    /**
     * Determines if all the values for the simpleColName property conform to the
     * defined range.
     *
     * @return boolean indicating validity
     */
    @Override
    public boolean isSimpleColNameValid() {
        // Checks literal, datatype presence, XSD.STRING and mapping acceptance in that order for
        // each value.
        Collection<Element> values = getValues(R2bHelper.P_CRE_SIMPLE_COL_NAME);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                result = false;
            }
            else if (! value.asLiteral().hasDatatype() || ! XSD.STRING.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral()))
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
     * Gets reasons that make this instance of R2B2 invalid in terms of the range of the simpleColName property
     * @return a Collection of InvalidityReasons, if any
     */
    @Override
    public Collection<InvalidityReason> getSimpleColNameInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_SIMPLE_COL_NAME);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_SIMPLE_COL_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            }
            else
            {
                LiteralRangeViolationType type = null;
                if (! value.asLiteral().hasDatatype())
                {
                    type = LiteralRangeViolationType.NO_TYPE;
                }
                else if (! XSD.STRING.equals(value.asLiteral().getDatatype()))
                {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                }
                else if (! getDtMappings().isValid(value.asLiteral()))
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null)
                {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_SIMPLE_COL_NAME, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }


    @Override
    public void setColumnType(ColumnTypeEnum pColumnType) {
        removeTriples(R2bHelper.P_CRE_COLUMN_TYPE);
        // The enum value is written as an object link with no datatype, not as a literal; the
        // validity check later expects it to resolve to a ColumnTypeEnum bean in the bean space.
        getModel().add(newTriple(R2bHelper.P_CRE_COLUMN_TYPE, pColumnType));
    }


    @Override
    public ColumnTypeEnum getColumnType() {
        // Typed read through getValues with ColumnTypeEnum; null when no value is stored.
        Collection<ColumnTypeEnum> values = getValues(ColumnTypeEnum.class, R2bHelper.P_CRE_COLUMN_TYPE);
        return (values.isEmpty()) ? null : values.iterator().next();
    }


    @Override
    public void removeColumnType() {
        removeTriples(R2bHelper.P_CRE_COLUMN_TYPE);
    }


    @Override
    public boolean hasColumnType() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COLUMN_TYPE));
    }


    @Override
    public boolean isColumnTypeValid() {
        // Passes only if getSpace().get returns an object whose class is ColumnTypeEnum or a
        // subtype; a missing entry or a throwing lookup makes it false.
        Collection<Element> values = getValues(R2bHelper.P_CRE_COLUMN_TYPE);
        boolean result = true;
        for (Element value : values)
        {
            try
            {
                RdfBean aux = getSpace().get(value);
                if (aux != null)
                {
                    result = ColumnTypeEnum.class.isAssignableFrom(aux.getClass());
                }
                else
                {
                    result = false;
                }
            }
            catch (Exception ex)
            {
                // the resource may not be a bean at all
                result = false;
            }
            if (!result)
            {
                break;
            }
        }
        return result;
    }


    @Override
    public Collection<InvalidityReason> getColumnTypeInvalidityReasons() {
        // Reports one violation per failing value, with its model types, instead of stopping at
        // the first.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_COLUMN_TYPE);
        boolean result = true;
        for (Element value : values)
        {
            Collection<Element> types = getModel().getTypes(value);
            try
            {
                RdfBean aux = getSpace().get(value);
                if (aux != null)
                {
                    if (! ColumnTypeEnum.class.isAssignableFrom(aux.getClass()))
                    {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, value, ColumnTypeEnum.class, types));
                    }
                }
                else
                {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, value, ColumnTypeEnum.class, types));
                }
            }
            catch (Exception ex)
            {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, value, ColumnTypeEnum.class, types));
            }
        }
        return reasons;
    }


    @Override
    public void setProperties(ListProperties pProperties) {
        removeTriples(R2bHelper.P_CSQL_PROPERTIES);
        // Links one ListProperties bean, replacing any earlier one.
        getModel().add(newTriple(R2bHelper.P_CSQL_PROPERTIES, pProperties));
    }


    @Override
    public ListProperties getProperties() {
        // Returns the first ListProperties value the iterator gives, or null if none is stored.
        Collection<ListProperties> values = getValues(ListProperties.class, R2bHelper.P_CSQL_PROPERTIES);
        return (values.isEmpty()) ? null : values.iterator().next();
    }


    @Override
    public void removeProperties() {
        removeTriples(R2bHelper.P_CSQL_PROPERTIES);
    }


    @Override
    public boolean hasProperties() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_PROPERTIES));
    }


    @Override
    public boolean isPropertiesValid() {
        // Each value must resolve in the bean space to a ListProperties bean; stops with false at
        // the first that does not.
        Collection<Element> values = getValues(R2bHelper.P_CSQL_PROPERTIES);
        boolean result = true;
        for (Element value : values)
        {
            try
            {
                RdfBean aux = getSpace().get(value);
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
                // the resource may not be a bean at all
                result = false;
            }
            if (!result)
            {
                break;
            }
        }
        return result;
    }


    @Override
    public Collection<InvalidityReason> getPropertiesInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CSQL_PROPERTIES);
        boolean result = true;
        for (Element value : values)
        {
            Collection<Element> types = getModel().getTypes(value);
            try
            {
                RdfBean aux = getSpace().get(value);
                if (aux != null)
                {
                    if (! ListProperties.class.isAssignableFrom(aux.getClass()))
                    {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_PROPERTIES, value, ListProperties.class, types));
                    }
                }
                else
                {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_PROPERTIES, value, ListProperties.class, types));
                }
            }
            catch (Exception ex)
            {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_PROPERTIES, value, ListProperties.class, types));
            }
        }
        return reasons;
    }


    @Override
    public void setIndividualIdProperty(IndividualIdProperty pIndividualIdProperty) {
        removeTriples(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY);
        // Single-argument setter: clears every individual id property first, so only the given one
        // remains.
        getModel().add(newTriple(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY, pIndividualIdProperty));
    }


    @Override
    public void setIndividualIdProperty(Collection<IndividualIdProperty> pIndividualIdProperty) {
        // Removes all values, then adds each element; an empty collection clears the property, and
        // a null one throws NullPointerException at the loop after the removal.
        removeIndividualIdProperty();
        for (IndividualIdProperty aux : pIndividualIdProperty)
        {
            addIndividualIdProperty(aux);
        }
    }


    @Override
    public void addIndividualIdProperty(IndividualIdProperty pIndividualIdProperty) {
        // Appends a value; several individual id properties can coexist.
        getModel().add(newTriple(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY, pIndividualIdProperty));
    }


    @Override
    public void removeIndividualIdProperty(IndividualIdProperty pIndividualIdProperty) {
        // Removes only the triple for this value.
        removeTriple(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY, pIndividualIdProperty);
    }


    @Override
    public void removeIndividualIdProperty() {
        removeTriples(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY);
    }


    @Override
    public Collection<IndividualIdProperty> getIndividualIdProperty() {
        return getValues(IndividualIdProperty.class, R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY);
    }


    @Override
    public IndividualIdProperty getOneIndividualIdProperty() {
        // Null when empty; otherwise whichever element the iterator returns first.
        Collection<IndividualIdProperty> all = getIndividualIdProperty();
        if (all.isEmpty())
        {
            return null;
        }
        return all.iterator().next();
    }


    @Override
    public boolean hasIndividualIdProperty() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY));
    }


    @Override
    public boolean isIndividualIdPropertyValid() {
        // Each value must resolve to an IndividualIdProperty bean; a missing bean or a lookup
        // exception makes the result false.
        Collection<Element> values = getValues(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY);
        boolean result = true;
        for (Element value : values)
        {
            try
            {
                RdfBean aux = getSpace().get(value);
                if (aux != null)
                {
                    result = IndividualIdProperty.class.isAssignableFrom(aux.getClass());
                }
                else
                {
                    result = false;
                }
            }
            catch (Exception ex)
            {
                // the resource may not be a bean at all
                result = false;
            }
            if (!result)
            {
                break;
            }
        }
        return result;
    }


    @Override
    public Collection<InvalidityReason> getIndividualIdPropertyInvalidityReasons() {
        // Gathers a violation for every failing value, with its types read before the lookup so
        // the catch branch can use them.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY);
        boolean result = true;
        for (Element value : values)
        {
            Collection<Element> types = getModel().getTypes(value);
            try
            {
                RdfBean aux = getSpace().get(value);
                if (aux != null)
                {
                    if (! IndividualIdProperty.class.isAssignableFrom(aux.getClass()))
                    {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY, value, IndividualIdProperty.class, types));
                    }
                }
                else
                {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY, value, IndividualIdProperty.class, types));
                }
            }
            catch (Exception ex)
            {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY, value, IndividualIdProperty.class, types));
            }
        }
        return reasons;
    }


    @Override
    public void setIsSimple(Boolean pIsSimple) {
        removeTriples(R2bHelper.P_CRE_IS_SIMPLE);
        // Boolean flag stored as an XSD.BOOLEAN literal after the old value is removed.
        getModel().add(newTriple(R2bHelper.P_CRE_IS_SIMPLE, pIsSimple, XSD.BOOLEAN));
    }


    /**
     * Gets one value for isSimple mapped to the XSD datatype boolean
     *
     * @throws ClassCastException if the property has incompatible values
     * @return a Boolean, or null if there is no value
     */
    @Override
    public Boolean getIsSimple() {
        Element aux = getValue(R2bHelper.P_CRE_IS_SIMPLE);
        // Returns null when unset, distinct from false.
        return (aux == null) ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }


    @Override
    public void removeIsSimple() {
        removeTriples(R2bHelper.P_CRE_IS_SIMPLE);
    }


    @Override
    public boolean hasIsSimple() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_IS_SIMPLE));
    }


    /**
     * Determines if all the values for the isSimple property conform to the
     * defined range.
     *
     * @return boolean indicating validity
     */
    @Override
    public boolean isIsSimpleValid() {
        // Valid when every value is an XSD.BOOLEAN literal the mappings accept; an empty property
        // counts as valid.
        Collection<Element> values = getValues(R2bHelper.P_CRE_IS_SIMPLE);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                result = false;
            }
            else if (! value.asLiteral().hasDatatype() || ! XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral()))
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
     * Gets reasons that make this instance of R2B2 invalid in terms of the range of the isSimple property
     * @return a Collection of InvalidityReasons, if any
     */
    @Override
    public Collection<InvalidityReason> getIsSimpleInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_IS_SIMPLE);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_SIMPLE, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            }
            else
            {
                LiteralRangeViolationType type = null;
                if (! value.asLiteral().hasDatatype())
                {
                    type = LiteralRangeViolationType.NO_TYPE;
                }
                else if (! XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))
                {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                }
                else if (! getDtMappings().isValid(value.asLiteral()))
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null)
                {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_IS_SIMPLE, value, XSD.BOOLEAN, type));
                }
            }
        }
        return reasons;
    }


    @Override
    public void setMaxItems(Integer pMaxItems) {
        removeTriples(R2bHelper.P_CSQL_MAX_ITEMS);
        // Replaces every stored value with one literal typed XSD.INT, even though addMaxItems lets
        // the property hold several.
        getModel().add(newTriple(R2bHelper.P_CSQL_MAX_ITEMS, pMaxItems, XSD.INT));
    }


    @Override
    public void setMaxItems(Collection<Integer> pMaxItems) {
        // Clears then adds each Integer through addMaxItems; an empty collection leaves no values,
        // and a null one throws NullPointerException at the loop after the removal.
        removeMaxItems();
        for (Integer aux : pMaxItems)
        {
            addMaxItems(aux);
        }
    }


    @Override
    public void addMaxItems(Integer pMaxItems) {
        // Appends another XSD.INT literal without removing earlier ones.
        getModel().add(newTriple(R2bHelper.P_CSQL_MAX_ITEMS, pMaxItems, XSD.INT));
    }


    @Override
    public void removeMaxItems(Integer pMaxItems) {
        // Passes XSD.INT, the same datatype used when adding, so the typed literal to remove is
        // described the same way it was written.
        removeTriple(R2bHelper.P_CSQL_MAX_ITEMS, pMaxItems, XSD.INT);
    }


    @Override
    public void removeMaxItems() {
        // Drops all values under P_CSQL_MAX_ITEMS at once.
        removeTriples(R2bHelper.P_CSQL_MAX_ITEMS);
    }


    /**
     * Gets the literal values for maxItems mapped to the XSD datatype int;
     * non-literal values are skipped.
     */
    @Override
    public Collection<Integer> getMaxItems() {
        Collection<Element> literals = getValues(R2bHelper.P_CSQL_MAX_ITEMS);
        // Results go into a HashSet, so two literals that map to equal Integers are kept once:
        // stored values 5, 5 and a resource give a set holding only 5.
        Collection<Integer> values = new HashSet<Integer>(literals.size());
        for (Element literal : literals)
        {
            // Non-literal values are skipped silently here, while isMaxItemsValid counts them as
            // failures.
            if (literal.isLiteral())
            {
                // Every literal is converted as XSD.INT whatever its own datatype; if the mapping
                // returns something other than an Integer, the cast throws ClassCastException.
                values.add((Integer) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.INT));
            }
        }
        return values;
    }


    @Override
    public Integer getOneMaxItems() {
        // Because getMaxItems returns a HashSet, the element returned here with several values is
        // the first in hash order, not necessarily the first stored or the smallest; null if none.
        Collection<Integer> all = getMaxItems();
        if (all.isEmpty())
        {
            return null;
        }
        return all.iterator().next();
    }


    @Override
    public boolean hasMaxItems() {
        // True if any value is stored, including non-literals that getMaxItems would skip.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_MAX_ITEMS));
    }


    @Override
    public boolean isMaxItemsValid() {
        // Same four checks as the other literal properties, with XSD.INT as the required datatype.
        Collection<Element> values = getValues(R2bHelper.P_CSQL_MAX_ITEMS);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                result = false;
            }
            else if (! value.asLiteral().hasDatatype() || ! XSD.INT.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral()))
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


    @Override
    public Collection<InvalidityReason> getMaxItemsInvalidityReasons() {
        // Classifies each failing value by its first failed check against XSD.INT: NOT_A_LITERAL,
        // NO_TYPE, WRONG_TYPE or WRONG_LEXICAL_REPRESENTATION.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CSQL_MAX_ITEMS);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_MAX_ITEMS, value, XSD.INT, LiteralRangeViolationType.NOT_A_LITERAL));
            }
            else
            {
                LiteralRangeViolationType type = null;
                if (! value.asLiteral().hasDatatype())
                {
                    type = LiteralRangeViolationType.NO_TYPE;
                }
                else if (! XSD.INT.equals(value.asLiteral().getDatatype()))
                {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                }
                else if (! getDtMappings().isValid(value.asLiteral()))
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null)
                {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_MAX_ITEMS, value, XSD.INT, type));
                }
            }
        }
        return reasons;
    }


    @Override
    public void setDocument(String pDocument) {
        removeTriples(R2bHelper.P_CRE_DOCUMENT);
        // Text stored as an XSD.STRING literal after any earlier value is removed.
        getModel().add(newTriple(R2bHelper.P_CRE_DOCUMENT, pDocument, XSD.STRING));
    }


    /**
     * Gets one value for Document mapped to the XSD datatype string
     *
     * @throws ClassCastException if the property has incompatible values
     * @return a String, or null if there is no value
     */
    @Override
    public String getDocument() {
        Element aux = getValue(R2bHelper.P_CRE_DOCUMENT);
        // Null when absent; otherwise the XSD.STRING mapping result cast to String.
        return (aux == null) ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
    }


    @Override
    public void removeDocument() {
        removeTriples(R2bHelper.P_CRE_DOCUMENT);
    }


    @Override
    public boolean hasDocument() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_DOCUMENT));
    }


    /**
     * Determines if all the values for the Document property conform to the
     * defined range.
     *
     * @return boolean indicating validity
     */
    @Override
    public boolean isDocumentValid() {
        // False at the first value that is not an accepted XSD.STRING literal; true for no values.
        Collection<Element> values = getValues(R2bHelper.P_CRE_DOCUMENT);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                result = false;
            }
            else if (! value.asLiteral().hasDatatype() || ! XSD.STRING.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral()))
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
     * Gets reasons that make this instance of R2B2 invalid in terms of the range of the Document property
     * @return a Collection of InvalidityReasons, if any
     */
    @Override
    public Collection<InvalidityReason> getDocumentInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_DOCUMENT);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_DOCUMENT, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            }
            else
            {
                LiteralRangeViolationType type = null;
                if (! value.asLiteral().hasDatatype())
                {
                    type = LiteralRangeViolationType.NO_TYPE;
                }
                else if (! XSD.STRING.equals(value.asLiteral().getDatatype()))
                {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                }
                else if (! getDtMappings().isValid(value.asLiteral()))
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null)
                {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_DOCUMENT, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }


    @Override
    public void setOrdered(Boolean pOrdered) {
        removeTriples(R2bHelper.P_CRE_ORDERED);
        // Boolean flag stored as an XSD.BOOLEAN literal, replacing any earlier value.
        getModel().add(newTriple(R2bHelper.P_CRE_ORDERED, pOrdered, XSD.BOOLEAN));
    }


    /**
     * Gets one value for ordered mapped to the XSD datatype boolean
     *
     * @throws ClassCastException if the property has incompatible values
     * @return a Boolean, or null if there is no value
     */
    @Override
    public Boolean getOrdered() {
        Element aux = getValue(R2bHelper.P_CRE_ORDERED);
        // Null when unset; true or false only from a stored literal.
        return (aux == null) ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
    }


    @Override
    public void removeOrdered() {
        removeTriples(R2bHelper.P_CRE_ORDERED);
    }


    @Override
    public boolean hasOrdered() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_ORDERED));
    }


    /**
     * Determines if all the values for the ordered property conform to the
     * defined range.
     *
     * @return boolean indicating validity
     */
    @Override
    public boolean isOrderedValid() {
        // Stops at the first value that is not an accepted XSD.BOOLEAN literal.
        Collection<Element> values = getValues(R2bHelper.P_CRE_ORDERED);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                result = false;
            }
            else if (! value.asLiteral().hasDatatype() || ! XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral()))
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
     * Gets reasons that make this instance of R2B2 invalid in terms of the range of the ordered property
     * @return a Collection of InvalidityReasons, if any
     */
    @Override
    public Collection<InvalidityReason> getOrderedInvalidityReasons() {
        // Visits every value and records one reason per failing value, using the same check order
        // as isOrderedValid.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_ORDERED);
        boolean result = true;
        for (Element value : values)
        {
            if (! value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_ORDERED, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            }
            else
            {
                LiteralRangeViolationType type = null;
                if (! value.asLiteral().hasDatatype())
                {
                    type = LiteralRangeViolationType.NO_TYPE;
                }
                else if (! XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))
                {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                }
                else if (! getDtMappings().isValid(value.asLiteral()))
                {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null)
                {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_ORDERED, value, XSD.BOOLEAN, type));
                }
            }
        }
        return reasons;
    }

    protected Collection<URIRef> getRestrictedProperties() {
        // Returns the shared immutable empty set from Collections, so no property of this bean is
        // reported as restricted, and callers cannot add to it.
        return Collections.emptySet();
    }

    /**
     * Checks whether this instance of R2B2 is valid in terms of the ranges of its properties.
     *
     * @return true if this instance of R2B2 is valid, false otherwise
     */
    public boolean isValid() {
        // The && chain short-circuits, so checks after the first false are skipped; the order
        // affects only how much work is done, not the result. When a property is added, it must be
        // added here and in getValidity, or the two methods would disagree.
        return
            isPrivateVisibilityResourceValid() &&
            isColAliasValid() &&
            isOptionalValid() &&
            isBreakPointValid() &&
            isDerivedPropertiesValid() &&
            isTableAliasValid() &&
            isMapClassValid() &&
            isColNameValid() &&
            isOpVisibilityResourceValid() &&
            isConstructValid() &&
            isIsMNValid() &&
            isMapPropertyValid() &&
            isReadOnlyValid() &&
            isPublicVisibilityResourceValid() &&
            isSimpleColNameValid() &&
            isColumnTypeValid() &&
            isPropertiesValid() &&
            isIndividualIdPropertyValid() &&
            isIsSimpleValid() &&
            isMaxItemsValid() &&
            isDocumentValid() &&
            isOrderedValid();
    }


    /**
     * Gets reasons that make this instance of R2B2 invalid in terms of the property ranges.
     *
     * @return a Validity instance
     */
    public Validity getValidity() {
        // Runs every property's reason collector with no early exit. A bean with a bad colAlias
        // and a bad maxItems gets reasons for both, while isValid would stop at colAlias.
        Validity validity = new Validity();
        for (InvalidityReason reason : getPrivateVisibilityResourceInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getColAliasInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getOptionalInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getBreakPointInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getDerivedPropertiesInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getTableAliasInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getMapClassInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getColNameInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getOpVisibilityResourceInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getConstructInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getIsMNInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getMapPropertyInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getReadOnlyInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getPublicVisibilityResourceInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getSimpleColNameInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getColumnTypeInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getPropertiesInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getIndividualIdPropertyInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getIsSimpleInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getMaxItemsInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getDocumentInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getOrderedInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }
        // The Validity holds no reasons exactly when isValid returns true, since each reason
        // method fails on the same values as its matching check.
        return validity;
    }


}
