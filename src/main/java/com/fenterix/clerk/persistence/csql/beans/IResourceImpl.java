/*
 * Presents one RDF resource, identified by an Element inside an RdfBeanSpace, as a Java bean whose
 * properties are read from and written to triples in the space's model. Each property is keyed by
 * a predicate constant from R2bHelper and has a setter, getter, remover, presence test, boolean
 * validity check and a reason collector. Single-valued setters clear old triples before adding
 * one; the three multi-valued properties also offer add and per-value remove. Object values are
 * validated by resolving them to beans through the space and checking the Java class. Literal
 * values are checked by datatype and by the datatype mappings' lexical test; isValid and
 * getValidity combine all ten property checks.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.cre.VisibilityResource;
import com.fenterix.clerk.persistence.csql.beans.custom.AbstractIResource;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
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
 * Bean for resources carrying the two types listed in ASSOCIATED_TYPES; it declares no instance
 * fields, so every property below lives only as triples reached through getModel() and
 * getIdentity().
 */
public class IResourceImpl extends AbstractIResource {
    /*
     * Static references to associated types.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<>(
            Arrays.asList(new URIRef[] { R2bHelper.C_CSQL_I_RESOURCE, R2bHelper.C_CSQL_MODEL_ELEMENT })));
    /**
     * The single type handed out by getOneAssociatedType; it is one of the two members of
     * ASSOCIATED_TYPES, not a separate third type.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_I_RESOURCE;

    /*
     * Constructors ----------------------------------------------------------
     */
    public IResourceImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
        // Delegates wholly to the superclass with the given identity; nothing is copied into this
        // class, so two beans built on the same identity see the same triples.
        super(pBeanSpace, pIdentity);
    }

    /**
     * Variant taking no identity element; how the identity is then set is left entirely to the
     * superclass constructor.
     */
    public IResourceImpl(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

    /*
     * Implementation of abstract methods ------------------------------------
     */
    public Set<URIRef> getAssociatedTypes() {
        // The shared set is wrapped by Collections.unmodifiableSet, so a caller that tries to add
        // or remove through it gets an UnsupportedOperationException rather than altering the
        // types seen by every instance.
        return ASSOCIATED_TYPES;
    }

    public URIRef getOneAssociatedType() {
        return ONE_ASSOCIATED_TYPE;
    }

    /*
     * Implementation of abstract methods ------------------------------------
     */
    public void setColumnType(ColumnTypeEnum pColumnType) {
        // Removing first keeps at most one column-type triple; without it, repeated calls would
        // pile up values and getColumnType would return whichever one the collection yields first.
        removeTriples(R2bHelper.P_CRE_COLUMN_TYPE);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_CRE_COLUMN_TYPE, pColumnType) });
    }

    public ColumnTypeEnum getColumnType() {
        // Values come back already typed as ColumnTypeEnum; with none stored the result is null,
        // and with several it is simply the first the iterator returns.
        Collection<ColumnTypeEnum> values = getValues(ColumnTypeEnum.class, R2bHelper.P_CRE_COLUMN_TYPE);
        return values.isEmpty() ? null : values.iterator().next();
    }

    public void removeColumnType() {
        removeTriples(R2bHelper.P_CRE_COLUMN_TYPE);
    }

    public boolean hasColumnType() {
        // The pattern fixes subject and predicate and leaves the object open, so this is true when
        // at least one triple exists, whatever its object or whether it would pass validation.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_COLUMN_TYPE));
    }

    /**
     * Every stored object must resolve through the bean space to a bean whose class is
     * ColumnTypeEnum or a subtype; a null lookup or any exception counts as invalid. The loop
     * stops at the first failure, and no values at all gives true. Unlike the visibility and id
     * properties, the number of values is not checked here.
     */
    public boolean isColumnTypeValid() {
        Collection<Element> values = getValues(R2bHelper.P_CRE_COLUMN_TYPE);
        boolean result = true;
        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if(aux != null) {
                    result = ColumnTypeEnum.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                result = false;
            }

            if(result == false) {
                break;
            }
        }
        
        return result;
    }

    public Collection<InvalidityReason> getColumnTypeInvalidityReasons() {
        // Runs the same per-value test as isColumnTypeValid but does not stop early, adding one
        // ObjectPropertyRangeViolation for each bad value; the capacity of 3 is only a sizing hint
        // for the HashSet.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_COLUMN_TYPE);
        boolean result = true;
        
        for (Element value : values) {
            // The value's types are read before the lookup so that the violation can report them
            // even when the lookup throws.
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if(aux != null) {
                    if(!ColumnTypeEnum.class.isAssignableFrom(aux.getClass())) {
                        // Case where the value resolves but to a bean of another class; the
                        // resolved bean's class itself is not recorded, only the value and its
                        // model types.
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, value, ColumnTypeEnum.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, value, ColumnTypeEnum.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_COLUMN_TYPE, value, ColumnTypeEnum.class, types));
            }
        }
        return reasons;
    }

    /*
     * Implementation of abstract methods ------------------------------------
     */
    public void setPrivateVisibilityResource(VisibilityResource pPrivateVisibilityResource) {
        // Even though this property may hold several values, this overload replaces all of them
        // with the single given resource; use addPrivateVisibilityResource to append instead.
        removeTriples(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE, pPrivateVisibilityResource) });
    }

    /**
     * Clears first, then adds each element in iteration order through the single-value add, so an
     * empty collection leaves the property with no values.
     */
    public void setPrivateVisibilityResource(Collection<VisibilityResource> pPrivateVisibilityResource) {
        removePrivateVisibilityResource();
        for(VisibilityResource aux : pPrivateVisibilityResource) {
            addPrivateVisibilityResource(aux);
        }
    }

    /**
     * No removal happens here, so each call appends one more triple; two calls with distinct
     * resources leave two values, which isPrivateVisibilityResourceValid then rejects.
     */
    public void addPrivateVisibilityResource(VisibilityResource pPrivateVisibilityResource) {
        getModel().add(new Triple[] { newTriple(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE, pPrivateVisibilityResource) });
    }

    public void removePrivateVisibilityResource(VisibilityResource pPrivateVisibilityResource) {
        // Drops only the triple whose object is the given resource; other values for the same
        // predicate stay.
        removeTriple(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE, pPrivateVisibilityResource);
    }

    public void removePrivateVisibilityResource() {
        removeTriples(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE);
    }

    public Collection<VisibilityResource> getPrivateVisibilityResource() {
        return getValues(VisibilityResource.class, R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE);
    }

    /**
     * Convenience over the full collection: null when empty, otherwise the first element, so with
     * several values the choice depends on the collection's order.
     */
    public VisibilityResource getOnePrivateVisibilityResource() {
        Collection<VisibilityResource> all = getPrivateVisibilityResource();
        if(all.isEmpty()) {
            return null;
        } else {
            return all.iterator().next();
        }
    }

    public boolean hasPrivateVisibilityResource() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE));
    }

    /**
     * Two stages: first every value must resolve to a VisibilityResource bean (stopping at the
     * first failure), then, only if all passed, the count must be at most one. Example: two valid
     * resources pass stage one, then size 2 fails stage two, giving false; zero values gives true.
     */
    public boolean isPrivateVisibilityResourceValid() {
        Collection<Element> values = getValues(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE);
        boolean result = true;
        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if(aux != null) {
                    result = VisibilityResource.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                result = false;
            }

            if(result == false) {
                break;
            }
        }
        if(result == true) {
            int aux = values.size();
            result = aux <= 1;
        }
        
        return result;
    }

    /**
     * Collects a range violation per bad value, like the other object-property collectors, and
     * then a separate cardinality reason, so a bad and oversized set yields both kinds.
     */
    public Collection<InvalidityReason> getPrivateVisibilityResourceInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE);
        boolean result = true;
        
        for (Element value : values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if(aux != null) {
                    if(!VisibilityResource.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE, value, VisibilityResource.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE, value, VisibilityResource.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE, value, VisibilityResource.class, types));
            }
        }
        // The count is checked even when range violations were found, unlike the boolean check.
        // Example: three stored values give InvalidCardinality with Cardinality.EXACT, expected 1,
        // actual 3; a single or missing value adds no cardinality reason.
        int aux = values.size();
        if(aux > 1) {
            reasons.add(new InvalidCardinality(R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE, Cardinality.EXACT, 1, aux));
        }
        
        return reasons;
    }

    /*
     * Implementation of abstract methods ------------------------------------
     */
    public void setDerivedProperties(Boolean pDerivedProperties) {
        // The Boolean is written as a typed literal with XSD.BOOLEAN, which is the datatype
        // isDerivedPropertiesValid later demands; any earlier value is removed first.
        removeTriples(R2bHelper.P_CRE_DERIVED_PROPERTIES);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_CRE_DERIVED_PROPERTIES, pDerivedProperties, XSD.BOOLEAN) });
    }

    public Boolean getDerivedProperties() {
        // getValue yields one element or null; when present it is treated as a literal and its
        // lexical value is turned into a Java object by the datatype mappings for XSD.BOOLEAN,
        // then cast to Boolean.
        Element aux = getValue(R2bHelper.P_CRE_DERIVED_PROPERTIES);
        return (aux == null ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN));
    }

    public void removeDerivedProperties() {
        removeTriples(R2bHelper.P_CRE_DERIVED_PROPERTIES);
    }

    public boolean hasDerivedProperties() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_DERIVED_PROPERTIES));
    }

    /**
     * A value passes only if it is a literal, has a datatype, that datatype equals XSD.BOOLEAN,
     * and the datatype mappings accept it; the || chain stops at the first failing test and the
     * loop stops at the first bad value. No values gives true.
     */
    public boolean isDerivedPropertiesValid() {
        Collection<Element> values = getValues(R2bHelper.P_CRE_DERIVED_PROPERTIES);
        boolean result = true;
        for (Element value : values) {
            if (value.isLiteral() == false) {
                result = false;
            } else if(value.asLiteral().hasDatatype() == false || XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) == false || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (result == false) {
                break;
            }
        }
        return result;
    }

    /**
     * Reports, for each bad value, exactly one LiteralRangeViolation whose type says which test
     * failed first, without stopping at the first bad value.
     */
    public Collection<InvalidityReason> getDerivedPropertiesInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_DERIVED_PROPERTIES);
        boolean result = true;
        
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_DERIVED_PROPERTIES, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                // The checks run in a fixed order, so the first failure decides the reason: an
                // untyped literal gets NO_TYPE rather than WRONG_TYPE, and lexical validity is
                // tested only once the datatype is XSD.BOOLEAN. A type left null means the value
                // passed.
                LiteralRangeViolationType type = null;
                if(!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if(!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if(!getDtMappings().isValid(value.asLiteral())) { 
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }

                if(type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_DERIVED_PROPERTIES, value, XSD.BOOLEAN, type));
                }
            }
        }
        return reasons;
    }

    /*
     * Implementation of abstract methods ------------------------------------
     */
    public void setProperties(ListProperties pProperties) {
        // Single-valued object property: removes any existing list before linking the given
        // ListProperties bean.
        removeTriples(R2bHelper.P_CSQL_PROPERTIES);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_CSQL_PROPERTIES, pProperties) });
    }

    public ListProperties getProperties() {
        // Same pattern as getColumnType: null when no value is stored, otherwise the first typed
        // value.
        Collection<ListProperties> values = getValues(ListProperties.class, R2bHelper.P_CSQL_PROPERTIES);
        return values.isEmpty() ? null : values.iterator().next();
    }

    public void removeProperties() {
        removeTriples(R2bHelper.P_CSQL_PROPERTIES);
    }

    public boolean hasProperties() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_PROPERTIES));
    }

    /**
     * Each value must resolve to a ListProperties bean; unresolvable values or lookup exceptions
     * fail the check, and no count limit applies.
     */
    public boolean isPropertiesValid() {
        Collection<Element> values = getValues(R2bHelper.P_CSQL_PROPERTIES);
        boolean result = true;
        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if(aux != null) {
                    result = ListProperties.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                result = false;
            }

            if(result == false) {
                break;
            }
        }
        
        return result;
    }

    /**
     * Mirrors getColumnTypeInvalidityReasons, with ListProperties as the expected class in each
     * violation.
     */
    public Collection<InvalidityReason> getPropertiesInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CSQL_PROPERTIES);
        boolean result = true;
        
        for (Element value : values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if(aux != null) {
                    if(!ListProperties.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_PROPERTIES, value, ListProperties.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_PROPERTIES, value, ListProperties.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_PROPERTIES, value, ListProperties.class, types));
            }
        }
        return reasons;
    }

    /*
     * Implementation of abstract methods ------------------------------------
     */
    public void setIndividualIdProperty(IndividualIdProperty pIndividualIdProperty) {
        // Replaces every existing id property with the single given one; this predicate is
        // multi-valued, so addIndividualIdProperty is the way to append.
        removeTriples(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY, pIndividualIdProperty) });
    }

    /**
     * Clear-then-add over the collection; passing an empty collection is the way to leave no id
     * property at all.
     */
    public void setIndividualIdProperty(Collection<IndividualIdProperty> pIndividualIdProperty) {
        removeIndividualIdProperty();
        for(IndividualIdProperty aux : pIndividualIdProperty) {
            addIndividualIdProperty(aux);
        }
    }

    /**
     * Appends without clearing, so more than one value can accumulate and then fail the
     * at-most-one check below.
     */
    public void addIndividualIdProperty(IndividualIdProperty pIndividualIdProperty) {
        getModel().add(new Triple[] { newTriple(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY, pIndividualIdProperty) });
    }

    public void removeIndividualIdProperty(IndividualIdProperty pIndividualIdProperty) {
        // Removes only the triple pointing at this particular id property.
        removeTriple(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY, pIndividualIdProperty);
    }

    public void removeIndividualIdProperty() {
        removeTriples(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY);
    }

    public Collection<IndividualIdProperty> getIndividualIdProperty() {
        return getValues(IndividualIdProperty.class, R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY);
    }

    /**
     * Returns null with no values and otherwise the first element of getIndividualIdProperty.
     */
    public IndividualIdProperty getOneIndividualIdProperty() {
        Collection<IndividualIdProperty> all = getIndividualIdProperty();
        if(all.isEmpty()) {
            return null;
        } else {
            return all.iterator().next();
        }
    }

    public boolean hasIndividualIdProperty() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY));
    }

    /**
     * Type check per value first, then, only if every value passed, the count must not exceed one;
     * for example a single resolvable IndividualIdProperty gives true and two give false.
     */
    public boolean isIndividualIdPropertyValid() {
        Collection<Element> values = getValues(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY);
        boolean result = true;
        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if(aux != null) {
                    result = IndividualIdProperty.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                result = false;
            }

            if(result == false) {
                break;
            }
        }
        if(result == true) {
            int aux = values.size();
            result = aux <= 1;
        }
        
        return result;
    }

    /**
     * Range violations for each bad value, plus an InvalidCardinality with expected 1 and the
     * actual count whenever more than one value is stored.
     */
    public Collection<InvalidityReason> getIndividualIdPropertyInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY);
        boolean result = true;
        
        for (Element value : values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if(aux != null) {
                    if(!IndividualIdProperty.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY, value, IndividualIdProperty.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY, value, IndividualIdProperty.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY, value, IndividualIdProperty.class, types));
            }
        }
        int aux = values.size();
        if(aux > 1) {
            reasons.add(new InvalidCardinality(R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY, Cardinality.EXACT, 1, aux));
        }
        
        return reasons;
    }

    /*
     * Implementation of abstract methods ------------------------------------
     */
    public void setMapClass(com.fenterix.clerk.persistence.map.impl.Class pMapClass) {
        // The fully qualified name is needed because the mapped type is called Class and would
        // otherwise clash with java.lang.Class, which is imported implicitly.
        removeTriples(R2bHelper.P_CRE_MAP_CLASS);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_CRE_MAP_CLASS, pMapClass) });
    }

    public com.fenterix.clerk.persistence.map.impl.Class getMapClass() {
        // Values are requested as the mapping Class type; null when absent, the first value
        // otherwise.
        Collection<com.fenterix.clerk.persistence.map.impl.Class> values = getValues(com.fenterix.clerk.persistence.map.impl.Class.class, R2bHelper.P_CRE_MAP_CLASS);
        return values.isEmpty() ? null : values.iterator().next();
    }

    public void removeMapClass() {
        removeTriples(R2bHelper.P_CRE_MAP_CLASS);
    }

    public boolean hasMapClass() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_MAP_CLASS));
    }

    /**
     * Each value must resolve to a bean assignable to the mapping Class type; a null bean or a
     * thrown exception fails it, and the value count is not checked.
     */
    public boolean isMapClassValid() {
        Collection<Element> values = getValues(R2bHelper.P_CRE_MAP_CLASS);
        boolean result = true;
        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if(aux != null) {
                    result = com.fenterix.clerk.persistence.map.impl.Class.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                result = false;
            }

            if(result == false) {
                break;
            }
        }
        
        return result;
    }

    /**
     * Same scheme as the other object-property collectors, naming the mapping Class type as the
     * expected range.
     */
    public Collection<InvalidityReason> getMapClassInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_MAP_CLASS);
        boolean result = true;
        
        for (Element value : values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if(aux != null) {
                    if(!com.fenterix.clerk.persistence.map.impl.Class.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_CLASS, value, com.fenterix.clerk.persistence.map.impl.Class.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_CLASS, value, com.fenterix.clerk.persistence.map.impl.Class.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_MAP_CLASS, value, com.fenterix.clerk.persistence.map.impl.Class.class, types));
            }
        }
        return reasons;
    }

    /*
     * Implementation of abstract methods ------------------------------------
     */
    public void setReadOnly(Boolean pReadOnly) {
        // Stored as an XSD.BOOLEAN literal after removing any previous value, so at most one
        // read-only flag remains.
        removeTriples(R2bHelper.P_CSQL_READ_ONLY);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_CSQL_READ_ONLY, pReadOnly, XSD.BOOLEAN) });
    }

    public Boolean getReadOnly() {
        Element aux = getValue(R2bHelper.P_CSQL_READ_ONLY);
        // Converted through the datatype mappings with XSD.BOOLEAN; a missing triple yields null
        // rather than false, so callers must treat null as "not set".
        return (aux == null ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN));
    }

    public void removeReadOnly() {
        removeTriples(R2bHelper.P_CSQL_READ_ONLY);
    }

    public boolean hasReadOnly() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_READ_ONLY));
    }

    /**
     * Same literal test as isDerivedPropertiesValid applied to the read-only predicate: literal,
     * typed, XSD.BOOLEAN and lexically valid.
     */
    public boolean isReadOnlyValid() {
        Collection<Element> values = getValues(R2bHelper.P_CSQL_READ_ONLY);
        boolean result = true;
        for (Element value : values) {
            if (value.isLiteral() == false) {
                result = false;
            } else if(value.asLiteral().hasDatatype() == false || XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) == false || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (result == false) {
                break;
            }
        }
        return result;
    }

    /**
     * Classifies each failing read-only value as NOT_A_LITERAL, NO_TYPE, WRONG_TYPE or
     * WRONG_LEXICAL_REPRESENTATION, in that order of precedence.
     */
    public Collection<InvalidityReason> getReadOnlyInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CSQL_READ_ONLY);
        boolean result = true;
        
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_READ_ONLY, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if(!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if(!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if(!getDtMappings().isValid(value.asLiteral())) { 
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }

                if(type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_CSQL_READ_ONLY, value, XSD.BOOLEAN, type));
                }
            }
        }
        return reasons;
    }

    /*
     * Implementation of abstract methods ------------------------------------
     */
    public void setPublicVisibilityResource(VisibilityResource pPublicVisibilityResource) {
        // Replaces all public visibility resources with the given one, matching the
        // private-visibility setter in behaviour.
        removeTriples(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE, pPublicVisibilityResource) });
    }

    /**
     * Clears first and then appends each element, so the result holds exactly the collection's
     * items as triples.
     */
    public void setPublicVisibilityResource(Collection<VisibilityResource> pPublicVisibilityResource) {
        removePublicVisibilityResource();
        for(VisibilityResource aux : pPublicVisibilityResource) {
            addPublicVisibilityResource(aux);
        }
    }

    public void addPublicVisibilityResource(VisibilityResource pPublicVisibilityResource) {
        // Appends a further value without clearing; more than one makes
        // isPublicVisibilityResourceValid false.
        getModel().add(new Triple[] { newTriple(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE, pPublicVisibilityResource) });
    }

    public void removePublicVisibilityResource(VisibilityResource pPublicVisibilityResource) {
        // Removes just this resource's triple, leaving other public visibility values in place.
        removeTriple(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE, pPublicVisibilityResource);
    }

    public void removePublicVisibilityResource() {
        removeTriples(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE);
    }

    public Collection<VisibilityResource> getPublicVisibilityResource() {
        return getValues(VisibilityResource.class, R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE);
    }

    /**
     * Null with no values, otherwise the first of getPublicVisibilityResource.
     */
    public VisibilityResource getOnePublicVisibilityResource() {
        Collection<VisibilityResource> all = getPublicVisibilityResource();
        if(all.isEmpty()) {
            return null;
        } else {
            return all.iterator().next();
        }
    }

    public boolean hasPublicVisibilityResource() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE));
    }

    /**
     * Same two-stage rule as the private variant: every value must resolve to a VisibilityResource
     * bean, and then at most one value may exist.
     */
    public boolean isPublicVisibilityResourceValid() {
        Collection<Element> values = getValues(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE);
        boolean result = true;
        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if(aux != null) {
                    result = VisibilityResource.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                result = false;
            }

            if(result == false) {
                break;
            }
        }
        if(result == true) {
            int aux = values.size();
            result = aux <= 1;
        }
        
        return result;
    }

    /**
     * Collects per-value range violations and, when more than one value is stored, an
     * InvalidCardinality with the actual count.
     */
    public Collection<InvalidityReason> getPublicVisibilityResourceInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE);
        boolean result = true;
        
        for (Element value : values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if(aux != null) {
                    if(!VisibilityResource.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE, value, VisibilityResource.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE, value, VisibilityResource.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE, value, VisibilityResource.class, types));
            }
        }
        int aux = values.size();
        if(aux > 1) {
            reasons.add(new InvalidCardinality(R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE, Cardinality.EXACT, 1, aux));
        }
        
        return reasons;
    }

    /*
     * Implementation of abstract methods ------------------------------------
     */
    public void setDocument(String pDocument) {
        // Written as an XSD.STRING literal after removing the old value; isDocumentValid expects
        // exactly that datatype.
        removeTriples(R2bHelper.P_CRE_DOCUMENT);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_CRE_DOCUMENT, pDocument, XSD.STRING) });
    }

    public String getDocument() {
        Element aux = getValue(R2bHelper.P_CRE_DOCUMENT);
        // The literal's lexical value is mapped to Java with XSD.STRING and cast to String; an
        // absent triple gives null.
        return (aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING));
    }

    public void removeDocument() {
        removeTriples(R2bHelper.P_CRE_DOCUMENT);
    }

    public boolean hasDocument() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_DOCUMENT));
    }

    /**
     * A document value passes only when it is a literal typed XSD.STRING that the datatype
     * mappings accept; a plain untyped literal fails because hasDatatype is false.
     */
    public boolean isDocumentValid() {
        Collection<Element> values = getValues(R2bHelper.P_CRE_DOCUMENT);
        boolean result = true;
        for (Element value : values) {
            if (value.isLiteral() == false) {
                result = false;
            } else if(value.asLiteral().hasDatatype() == false || XSD.STRING.equals(value.asLiteral().getDatatype()) == false || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (result == false) {
                break;
            }
        }
        return result;
    }

    /**
     * Same precedence as the other literal collectors, with XSD.STRING as the expected datatype in
     * every violation.
     */
    public Collection<InvalidityReason> getDocumentInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_DOCUMENT);
        boolean result = true;
        
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_DOCUMENT, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if(!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if(!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if(!getDtMappings().isValid(value.asLiteral())) { 
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }

                if(type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_DOCUMENT, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    /*
     * Implementation of abstract methods ------------------------------------
     */
    public void setOrdered(Boolean pOrdered) {
        // Stored as an XSD.BOOLEAN literal; earlier values are removed first so only one remains.
        removeTriples(R2bHelper.P_CRE_ORDERED);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_CRE_ORDERED, pOrdered, XSD.BOOLEAN) });
    }

    public Boolean getOrdered() {
        // Returns null when unset, otherwise the Boolean produced by the datatype mappings for
        // XSD.BOOLEAN.
        Element aux = getValue(R2bHelper.P_CRE_ORDERED);
        return (aux == null ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN));
    }

    public void removeOrdered() {
        removeTriples(R2bHelper.P_CRE_ORDERED);
    }

    public boolean hasOrdered() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CRE_ORDERED));
    }

    /**
     * Literal, typed, XSD.BOOLEAN and lexically valid; stops at the first value failing any of
     * these.
     */
    public boolean isOrderedValid() {
        Collection<Element> values = getValues(R2bHelper.P_CRE_ORDERED);
        boolean result = true;
        for (Element value : values) {
            if (value.isLiteral() == false) {
                result = false;
            } else if(value.asLiteral().hasDatatype() == false || XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) == false || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (result == false) {
                break;
            }
        }
        return result;
    }

    /**
     * Reports each bad value once, naming the first of the four literal tests it failed.
     */
    public Collection<InvalidityReason> getOrderedInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_CRE_ORDERED);
        boolean result = true;
        
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_ORDERED, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if(!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if(!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if(!getDtMappings().isValid(value.asLiteral())) { 
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }

                if(type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_CRE_ORDERED, value, XSD.BOOLEAN, type));
                }
            }
        }
        return reasons;
    }

    /*
     * Static declaration of RESTRICTED_PROPERTIES ---------------------------
     */
    private static Collection<URIRef> RESTRICTED_PROPERTIES = Arrays.asList(
            new URIRef[] { 
                    R2bHelper.P_CRE_PRIVATE_VISIBILITY_RESOURCE, 
                    R2bHelper.P_CRE_INDIVIDUAL_ID_PROPERTY,
                    R2bHelper.P_CRE_PUBLIC_VISIBILITY_RESOURCE });

    /**
     * Returns the three predicates whose checks above limit the value count to one and that offer
     * add and per-value remove methods. The list is an Arrays.asList view, so add or remove on it
     * throws UnsupportedOperationException, while set would write through to the shared static
     * array.
     */
    protected Collection<URIRef> getRestrictedProperties() {
        return RESTRICTED_PROPERTIES;
    }

    /**
     * The && chain stops at the first failing property, so later checks are skipped; getValidity,
     * by contrast, runs every collector and gathers all reasons.
     */
    public boolean isValid() {
        return (isColumnTypeValid() && 
                isPrivateVisibilityResourceValid() && 
                isDerivedPropertiesValid() && 
                isPropertiesValid() && 
                isIndividualIdPropertyValid() && 
                isMapClassValid() && 
                isReadOnlyValid() && 
                isPublicVisibilityResourceValid() && 
                isDocumentValid() && 
                isOrderedValid());
    }

    /**
     * Creates a fresh Validity and feeds it the reasons from all ten collectors in the same order
     * as isValid; an empty reason set from a collector adds nothing.
     */
    public Validity getValidity() {
        Validity validity = new Validity();
        for(InvalidityReason reason : getColumnTypeInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for(InvalidityReason reason : getPrivateVisibilityResourceInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for(InvalidityReason reason : getDerivedPropertiesInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for(InvalidityReason reason : getPropertiesInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for(InvalidityReason reason : getIndividualIdPropertyInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for(InvalidityReason reason : getMapClassInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for(InvalidityReason reason : getReadOnlyInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for(InvalidityReason reason : getPublicVisibilityResourceInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for(InvalidityReason reason : getDocumentInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for(InvalidityReason reason : getOrderedInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        return validity;
    }

}
