package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractVisibilityClass;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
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
 * Linked Data bean: Implemented with RDF base operations. Immediately into the model.
**/
public class VisibilityClassImpl extends AbstractVisibilityClass {
        
    /** The set of types associated with this bean. */
    private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(
                  R2bHelper.C_PM_VISIBILITY_CLASS,
                  R2bHelper.C_PM_HAS_TABLE,
                  R2bHelper.C_PM_HAS_PROPERTIES
                )));
    
    /** The one type associated with this bean. */ 
    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_VISIBILITY_CLASS;
    
    /**
     * Creates a new <code>VisibilityClassImpl</code> instance with the given beanspace and with the given identity.
     *
     * @param pBeanSpace the beanspace in which the bean is maintained
     * @param pIdentity the bean's identity
     */
    public VisibilityClassImpl(final RdfBeanSpace pBeanSpace, final Element pIdentity) {
        // The identity is passed on unchanged to AbstractVisibilityClass.
        super(pBeanSpace, pIdentity);
    }

    /**
     * Creates a new <code>VisibilityClassImpl</code> instance  in the beanspace with a new auto-generated identity.
     *
     * @param pBeanSpace the beanspace in which the bean is maintained
     */
    public VisibilityClassImpl(final RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }
    
    /**
     * Returns the set of associated types of visibility class. All properties restricted by those 
     * types applies to this bean.
     *
     * @return the set of all associated types which are settable using this constructor
     */
    public Set<URIRef> getAssociatedTypes() {
        return ASSOCIATED_TYPES;
    }
    
    /**
     * Returns the one type which must be assigned to every visibility class.
     *
     * @return the main type
     */
    public URIRef getOneAssociatedType() {
        return ONE_ASSOCIATED_TYPE;
    }
    
    
    /**
     * Replaces all existing <code>properties</code>
     * values by the  given value.
     * Range is exactly one  <code> ListProperties</code> bean as linked data resource.
     *
     * @param pProperties the new value
     */
    @Override
    public void setProperties(final ListProperties pProperties) {
        // Old properties triples are removed first, so after the call exactly the given value
        // remains.
        removeTriples(R2bHelper.P_PM_PROPERTIES);
        getModel().add(newTriple(R2bHelper.P_PM_PROPERTIES, pProperties));
    }

    /**
     * Returns the value of the single-valued property <code>properties</code>.
     * Range is exactly one  <code> ListProperties</code> bean as linked data resource.
     *
     * @return the current value, if any, or null if there is none
     */
    @Override
       public ListProperties getProperties() {
        // With several stored values, which one is returned is not fixed; a null return means no
        // value maps to ListProperties.
        Collection<ListProperties> values = getValues(ListProperties.class, R2bHelper.P_PM_PROPERTIES);
        return((values.isEmpty()) ? null : values.iterator().next());
    }

    /**
     * Removes the value for the single-valued <code>properties</code> property.
     * If there is currently no value set, then no effect.
     * Range is exactly one  <code> ListProperties</code> bean as linked data resource.
     *
     */
    @Override
    public void removeProperties() {
        removeTriples(R2bHelper.P_PM_PROPERTIES);
    }

    /**
     * Returns true, iff the <code>properties</code> property is set (i.e.\ there is a value).
     * Range is exactly one  <code> ListProperties</code> bean as linked data resource.
     *
     * @return true, iff there is a value.
     */
    @Override
    public boolean hasProperties() {
        // True for any stored object under this predicate, even one getProperties would not
        // return.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_PROPERTIES));
    }

    /**
     * Checks all directly restricted properties for compliance with all restrictions from the 
     * java bean validation framework and from 
     * associated types {@link #getAssociatedTypes()}.
     * This means that further validation criteria 
     * are not checked here. To check further criteria use 
     * {@link com.fenterix.sw.tools.r2b.Validators }.
     * @see #getPropertiesInvalidityReasons() 
     * @return true, if the property <code>properties</code> is compliant with all restrictions from 
     *    the java bean validation framework and from 
     *    associated types {@link #getAssociatedTypes()}. 
     */
    @Override
    public boolean isPropertiesValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_PROPERTIES);
        boolean result = true;
        for (Element value : values) {
            try {
                // Only a bean assignable to ListProperties passes; an unresolved value or an
                // exception during lookup makes the property invalid.
                RdfBean bean = getSpace().get(value);
                //the value must fit to the range
                if (bean != null) {
                    result = ListProperties.class.isAssignableFrom(bean.getClass());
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
        return (result);
    }
    
    /**
     * Checks all directly restricted properties for compliance with all restrictions from the 
     * java bean validation framework and from 
     * associated types {@link #getAssociatedTypes()}. 
     * This means that further validation criteria 
     * are not checked here. To check further criteria use 
     * {@link com.fenterix.sw.tools.r2b.Validators }.
     * @see #isPropertiesValid() 
     * @return all reasons why the property <code>properties</code> is not compliant with 
     *  all restrictions from the 
     *    java bean validation framework and from 
     *    associated types {@link #getAssociatedTypes()}. An empty collection is returned,
     *    if the property is valid.
     */
    @Override
    public Collection<InvalidityReason> getPropertiesInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_PROPERTIES);
        boolean result = true;
        for (Element value : values) {
            // The RDF types are fetched outside the try block, so an exception thrown here escapes
            // the method instead of being turned into a violation.
            Collection<Element> assocTypes = getModel().getTypes(value);
             try {
                RdfBean bean = getSpace().get(value);
                //the value must fit to the range
                if (bean != null) {
                    if (!ListProperties.class.isAssignableFrom(bean.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_PROPERTIES, value, ListProperties.class, assocTypes));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_PROPERTIES, value, ListProperties.class, assocTypes));
                }
            } catch (Exception ex) {
                // Lookup failures and wrong bean classes produce the same kind of violation.
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_PROPERTIES, value, ListProperties.class, assocTypes));
            }
        }
        return (reasons);
    }
    
    /**
     * Replaces all existing <code>table</code>
     * values by the  given value.
     * Range is exactly one  <code> Table</code> bean as linked data resource.
     *
     * @param pTable the new value
     */
    @Override
    public void setTable(final Table pTable) {
        // This replaces the table values, so table stays single-valued, which the validity checks
        // rely on.
        removeTriples(R2bHelper.P_PM_TABLE);
        getModel().add(newTriple(R2bHelper.P_PM_TABLE, pTable));
    }

    /**
     * Returns the value of the single-valued property <code>table</code>.
     * Range is exactly one  <code> Table</code> bean as linked data resource.
     *
     * @return the current value, if any, or null if there is none
     */
    @Override
       public Table getTable() {
        // Returns null both when nothing is stored and when the stored value does not map to
        // Table.
        Collection<Table> values = getValues(Table.class, R2bHelper.P_PM_TABLE);
        return((values.isEmpty()) ? null : values.iterator().next());
    }

    /**
     * Removes the value for the single-valued <code>table</code> property.
     * If there is currently no value set, then no effect.
     * Range is exactly one  <code> Table</code> bean as linked data resource.
     *
     */
    @Override
    public void removeTable() {
        removeTriples(R2bHelper.P_PM_TABLE);
    }

    /**
     * Returns true, iff the <code>table</code> property is set (i.e.\ there is a value).
     * Range is exactly one  <code> Table</code> bean as linked data resource.
     *
     * @return true, iff there is a value.
     */
    @Override
    public boolean hasTable() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_TABLE));
    }

    /**
     * Checks all directly restricted properties for compliance with all restrictions from the 
     * java bean validation framework and from 
     * associated types {@link #getAssociatedTypes()}.
     * This means that further validation criteria 
     * are not checked here. To check further criteria use 
     * {@link com.fenterix.sw.tools.r2b.Validators }.
     * @see #getTableInvalidityReasons() 
     * @return true, if the property <code>table</code> is compliant with all restrictions from 
     *    the java bean validation framework and from 
     *    associated types {@link #getAssociatedTypes()}. 
     */
    @Override
    public boolean isTableValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_TABLE);
        boolean result = true;
        for (Element value : values) {
            try {
                // First pass: every value must resolve to a bean assignable to Table.
                RdfBean bean = getSpace().get(value);
                //the value must fit to the range
                if (bean != null) {
                    result = Table.class.isAssignableFrom(bean.getClass());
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
        //from associated types
        if (result) {
            for (Element value : values) {
                // Second pass, run only when the first pass succeeded: a value that the bean space
                // cannot read as C_PM_NATIVE_CLASS_TABLE makes the property invalid, even if it
                // is a proper Table.
                Object bean = getSpace().get(value, R2bHelper.C_PM_NATIVE_CLASS_TABLE);
                // instanceof is false for null, so a value that does not resolve under that type
                // counts against the property.
                if (!(bean instanceof NativeClassTable)) {
                    result = false;
                    break;
                }
            }
        }
        return (result);
    }
    
    /**
     * Checks all directly restricted properties for compliance with all restrictions from the 
     * java bean validation framework and from 
     * associated types {@link #getAssociatedTypes()}. 
     * This means that further validation criteria 
     * are not checked here. To check further criteria use 
     * {@link com.fenterix.sw.tools.r2b.Validators }.
     * @see #isTableValid() 
     * @return all reasons why the property <code>table</code> is not compliant with 
     *  all restrictions from the 
     *    java bean validation framework and from 
     *    associated types {@link #getAssociatedTypes()}. An empty collection is returned,
     *    if the property is valid.
     */
    @Override
    public Collection<InvalidityReason> getTableInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_TABLE);
        boolean result = true;
        for (Element value : values) {
            Collection<Element> assocTypes = getModel().getTypes(value);
             try {
                RdfBean bean = getSpace().get(value);
                //the value must fit to the range
                if (bean != null) {
                    if (!Table.class.isAssignableFrom(bean.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_TABLE, value, Table.class, assocTypes));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_TABLE, value, Table.class, assocTypes));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_TABLE, value, Table.class, assocTypes));
            }
        }
        //from associated classes
        for (Element value : values) {
            // Unlike the first loop, this lookup is not inside a try block, so an exception here
            // propagates to the caller.
            Object bean = getSpace().get(value, R2bHelper.C_PM_NATIVE_CLASS_TABLE);
            if (!(bean instanceof NativeClassTable)) {
                result = false;
                break;
            }
        }
        if (!result) {
            // Only one AllValuesFromViolation is added, no matter how many values match.
            reasons.add(new AllValuesFromViolation(R2bHelper.P_PM_TABLE, NativeClassTable.class));
        }
        return (reasons);
    }
    
    /**
     * Replaces all existing <code>jpaEntity</code>
     * values by the  given value.
     * Range is exactly one <code>xsd string</code> value.
     *
     * @param pJpaEntity the new value
     */
    @Override
    public void setJpaEntity(final String pJpaEntity) {
        removeTriples(R2bHelper.P_PM_JPA_ENTITY);
        // Stored as a typed xsd string literal, the form isJpaEntityValid accepts.
        getModel().add(newTriple(R2bHelper.P_PM_JPA_ENTITY, pJpaEntity, XSD.STRING));
    }

    /**
     * Returns the value of the single-valued property <code>jpaEntity</code>.
     * Range is exactly one <code>xsd string</code> value.
     *
     * @return the current value, if any, or null if there is none
     */
    @Override
    public String getJpaEntity() {
        Element element = getValue(R2bHelper.P_PM_JPA_ENTITY);
        // asLiteral is called on the stored element without checking isLiteral first, so a
        // non-literal value gets no special handling here.
        return ((element == null) ? null : (String)getDtMappings().toJava(element.asLiteral().getValue(), XSD.STRING));
    }


    /**
     * Removes the value for the single-valued <code>jpaEntity</code> property.
     * If there is currently no value set, then no effect.
     * Range is exactly one <code>xsd string</code> value.
     *
     */
    @Override
    public void removeJpaEntity() {
        removeTriples(R2bHelper.P_PM_JPA_ENTITY);
    }

    /**
     * Returns true, iff the <code>jpaEntity</code> property is set (i.e.\ there is a value).
     * Range is exactly one <code>xsd string</code> value.
     *
     * @return true, iff there is a value.
     */
    @Override
    public boolean hasJpaEntity() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_JPA_ENTITY));
    }

    /**
     * Checks all directly restricted properties for compliance with all restrictions from the 
     * java bean validation framework and from 
     * associated types {@link #getAssociatedTypes()}.
     * This means that further validation criteria 
     * are not checked here. To check further criteria use 
     * {@link com.fenterix.sw.tools.r2b.Validators }.
     * @see #getJpaEntityInvalidityReasons() 
     * @return true, if the property <code>jpaEntity</code> is compliant with all restrictions from 
     *    the java bean validation framework and from 
     *    associated types {@link #getAssociatedTypes()}. 
     */
    @Override
    public boolean isJpaEntityValid() {
        // An empty set of values passes, so this does not check that exactly one value is present.
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_ENTITY);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || 
                    (!XSD.STRING.equals(value.asLiteral().getDatatype())) || 
                    (!(getDtMappings().isValid(value.asLiteral())))) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return(result);
    }
    
    /**
     * Checks all directly restricted properties for compliance with all restrictions from the 
     * java bean validation framework and from 
     * associated types {@link #getAssociatedTypes()}. 
     * This means that further validation criteria 
     * are not checked here. To check further criteria use 
     * {@link com.fenterix.sw.tools.r2b.Validators }.
     * @see #isJpaEntityValid() 
     * @return all reasons why the property <code>jpaEntity</code> is not compliant with 
     *  all restrictions from the 
     *    java bean validation framework and from 
     *    associated types {@link #getAssociatedTypes()}. An empty collection is returned,
     *    if the property is valid.
     */
    @Override
    public Collection<InvalidityReason> getJpaEntityInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_JPA_ENTITY);
        boolean result = true;
        // Every value is checked and at most one violation type is recorded per literal, in the
        // order: not a literal, no type, wrong type, wrong lexical form.
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_ENTITY, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType violationType = null;
                if (!(value).asLiteral().hasDatatype()) {
                    violationType = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    violationType = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    violationType = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (violationType != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PM_JPA_ENTITY, value, XSD.STRING, violationType));
                }
            }
        }
        return(reasons);
    }
    
    /**
     * Replaces all existing <code>sourceClass</code>
     * values by the  given value.
     * Range is exactly one  <code>java.lang.Class</code> object. 
     *
     * @param pSourceClass the new value
     */
    @Override
    public void setSourceClass(final Class pSourceClass) {
        // Replaces all stored source classes with one triple built from the Class object.
        removeTriples(R2bHelper.P_PM_SOURCE_CLASS);
        getModel().add(newTriple(R2bHelper.P_PM_SOURCE_CLASS, pSourceClass));
    }

    /**
     * Returns the value of the single-valued property <code>sourceClass</code>.
     * Range is exactly one  <code>java.lang.Class</code> object. 
     *
     * @return the current value, if any, or null if there is none
     */
    @Override
       public Class getSourceClass() {
        // Values are requested as Class through the same getValues path used for beans.
        Collection<Class> values = getValues(Class.class, R2bHelper.P_PM_SOURCE_CLASS);
        return((values.isEmpty()) ? null : values.iterator().next());
    }

    /**
     * Removes the value for the single-valued <code>sourceClass</code> property.
     * If there is currently no value set, then no effect.
     * Range is exactly one  <code>java.lang.Class</code> object. 
     *
     */
    @Override
    public void removeSourceClass() {
        removeTriples(R2bHelper.P_PM_SOURCE_CLASS);
    }

    /**
     * Returns true, iff the <code>sourceClass</code> property is set (i.e.\ there is a value).
     * Range is exactly one  <code>java.lang.Class</code> object. 
     *
     * @return true, iff there is a value.
     */
    @Override
    public boolean hasSourceClass() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_SOURCE_CLASS));
    }

    /**
     * Checks all directly restricted properties for compliance with all restrictions from the 
     * java bean validation framework and from 
     * associated types {@link #getAssociatedTypes()}.
     * This means that further validation criteria 
     * are not checked here. To check further criteria use 
     * {@link com.fenterix.sw.tools.r2b.Validators }.
     * @see #getSourceClassInvalidityReasons() 
     * @return true, if the property <code>sourceClass</code> is compliant with all restrictions from 
     *    the java bean validation framework and from 
     *    associated types {@link #getAssociatedTypes()}. 
     */
    @Override
    public boolean isSourceClassValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_SOURCE_CLASS);
        boolean result = true;
        for (Element value : values) {
            try {
                // As with the other object properties, the value must resolve through the bean
                // space to a bean whose class is assignable to Class; a null bean or an exception
                // counts as invalid.
                RdfBean bean = getSpace().get(value);
                //the value must fit to the range
                if (bean != null) {
                    result = Class.class.isAssignableFrom(bean.getClass());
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
        return (result);
    }
    
    /**
     * Checks all directly restricted properties for compliance with all restrictions from the 
     * java bean validation framework and from 
     * associated types {@link #getAssociatedTypes()}. 
     * This means that further validation criteria 
     * are not checked here. To check further criteria use 
     * {@link com.fenterix.sw.tools.r2b.Validators }.
     * @see #isSourceClassValid() 
     * @return all reasons why the property <code>sourceClass</code> is not compliant with 
     *  all restrictions from the 
     *    java bean validation framework and from 
     *    associated types {@link #getAssociatedTypes()}. An empty collection is returned,
     *    if the property is valid.
     */
    @Override
    public Collection<InvalidityReason> getSourceClassInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_SOURCE_CLASS);
        boolean result = true;
        for (Element value : values) {
            // The types are read outside the try block, so an exception here leaves the method.
            Collection<Element> assocTypes = getModel().getTypes(value);
             try {
                RdfBean bean = getSpace().get(value);
                //the value must fit to the range
                if (bean != null) {
                    if (!Class.class.isAssignableFrom(bean.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_SOURCE_CLASS, value, Class.class, assocTypes));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_SOURCE_CLASS, value, Class.class, assocTypes));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_SOURCE_CLASS, value, Class.class, assocTypes));
            }
        }
        return (reasons);
    }
    
    /**
     * Replaces all existing <code>visibility</code>
     * values by the  given value.
     * Range is exactly one  <code> VisibilityEnum</code> bean as linked data resource.
     *
     * @param pVisibility the new value
     */
    @Override
    public void setVisibility(final VisibilityEnum pVisibility) {
        // The visibility value is stored as a linked resource, and any previous value is removed
        // first.
        removeTriples(R2bHelper.P_PM_VISIBILITY);
        getModel().add(newTriple(R2bHelper.P_PM_VISIBILITY, pVisibility));
    }

    /**
     * Returns the value of the single-valued property <code>visibility</code>.
     * Range is exactly one  <code> VisibilityEnum</code> bean as linked data resource.
     *
     * @return the current value, if any, or null if there is none
     */
    @Override
       public VisibilityEnum getVisibility() {
        Collection<VisibilityEnum> values = getValues(VisibilityEnum.class, R2bHelper.P_PM_VISIBILITY);
        return((values.isEmpty()) ? null : values.iterator().next());
    }

    /**
     * Removes the value for the single-valued <code>visibility</code> property.
     * If there is currently no value set, then no effect.
     * Range is exactly one  <code> VisibilityEnum</code> bean as linked data resource.
     *
     */
    @Override
    public void removeVisibility() {
        removeTriples(R2bHelper.P_PM_VISIBILITY);
    }

    /**
     * Returns true, iff the <code>visibility</code> property is set (i.e.\ there is a value).
     * Range is exactly one  <code> VisibilityEnum</code> bean as linked data resource.
     *
     * @return true, iff there is a value.
     */
    @Override
    public boolean hasVisibility() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_VISIBILITY));
    }

    /**
     * Checks all directly restricted properties for compliance with all restrictions from the 
     * java bean validation framework and from 
     * associated types {@link #getAssociatedTypes()}.
     * This means that further validation criteria 
     * are not checked here. To check further criteria use 
     * {@link com.fenterix.sw.tools.r2b.Validators }.
     * @see #getVisibilityInvalidityReasons() 
     * @return true, if the property <code>visibility</code> is compliant with all restrictions from 
     *    the java bean validation framework and from 
     *    associated types {@link #getAssociatedTypes()}. 
     */
    @Override
    public boolean isVisibilityValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_VISIBILITY);
        boolean result = true;
        for (Element value : values) {
            try {
                // Only a resolved bean assignable to VisibilityEnum passes; a missing bean or a
                // lookup exception fails the property.
                RdfBean bean = getSpace().get(value);
                //the value must fit to the range
                if (bean != null) {
                    result = VisibilityEnum.class.isAssignableFrom(bean.getClass());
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
        return (result);
    }
    
    /**
     * Checks all directly restricted properties for compliance with all restrictions from the 
     * java bean validation framework and from 
     * associated types {@link #getAssociatedTypes()}. 
     * This means that further validation criteria 
     * are not checked here. To check further criteria use 
     * {@link com.fenterix.sw.tools.r2b.Validators }.
     * @see #isVisibilityValid() 
     * @return all reasons why the property <code>visibility</code> is not compliant with 
     *  all restrictions from the 
     *    java bean validation framework and from 
     *    associated types {@link #getAssociatedTypes()}. An empty collection is returned,
     *    if the property is valid.
     */
    @Override
    public Collection<InvalidityReason> getVisibilityInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_VISIBILITY);
        boolean result = true;
        for (Element value : values) {
            Collection<Element> assocTypes = getModel().getTypes(value);
             try {
                RdfBean bean = getSpace().get(value);
                //the value must fit to the range
                if (bean != null) {
                    if (!VisibilityEnum.class.isAssignableFrom(bean.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_VISIBILITY, value, VisibilityEnum.class, assocTypes));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_VISIBILITY, value, VisibilityEnum.class, assocTypes));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_VISIBILITY, value, VisibilityEnum.class, assocTypes));
            }
        }
        return (reasons);
    }
    
    
    /** The properties restricted by the java bean validation framework. */
    private static Collection<URIRef> RESTRICTED_PROPERTIES = Arrays.asList(R2bHelper.P_PM_TABLE );
    
    /**
     * Returns all properties that are directly restricted by the java bean validation
     * framework. This does not include properties
     * that are restricted by a type {@link #getAssociatedTypes()}.
     *
     * @return the collection of all properties directly restricted
     */
    protected Collection<URIRef> getRestrictedProperties() {
        return (RESTRICTED_PROPERTIES);    
    }
    
    /**
     * Checks all direct and indirect restrictions in this bean 
     * (restrictions from the java bean validation framework and from their 
     * associated types). This means that further validation criteria 
     * are not checked here. To check further criteria use 
     * {@link com.fenterix.sw.tools.r2b.Validators }.
     *
     * @return true, if this java bean is valid for use
     */
    public boolean isValid() {
        // Short-circuits in the order listed, so a check later in the chain runs only when every
        // earlier one has passed.
        return(
            isPropertiesValid()
           && isTableValid()
           && isJpaEntityValid() 
           && isSourceClassValid() 
           && isVisibilityValid() 
         );
    }
    
    /**
     * Returns the validity of the bean by checking the java bean validation framework
     * and associated types: A list of invalidity reasons is returned 
     * for all directly restricted properties and all properties restricted by associated types.
     *  
     * @return the validity
     */
    public Validity getValidity() {
        // All five properties are checked in full, so a caller gets every reason and not only the
        // first failure.
        Validity validity = new Validity();
        //properties
        for (InvalidityReason reason : getPropertiesInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getTableInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getJpaEntityInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getSourceClassInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getVisibilityInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        return (validity);
    }
    
}
