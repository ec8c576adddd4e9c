package com.fenterix.clerk.persistence.map.impl;

import com.fenterix.clerk.persistence.map.custom.AbstractTable;
import com.fenterix.clerk.persistence.map.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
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
 * Linked Data bean: Implemented with RDF base operations. Immediately into the model.
**/
public class TableImpl extends AbstractTable {
        
    /** The set of types associated with this bean. */
    private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(
                  R2bHelper.C_PM_TABLE
                )));
    
    /** The one type associated with this bean. */ 
    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PM_TABLE;
    
    /**
     * Creates a new <code>TableImpl</code> instance with the given beanspace and with the given identity.
     *
     * @param pBeanSpace the beanspace in which the bean is maintained
     * @param pIdentity the bean's identity
     */
    public TableImpl(final RdfBeanSpace pBeanSpace, final Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * Creates a new <code>TableImpl</code> instance  in the beanspace with a new auto-generated identity.
     *
     * @param pBeanSpace the beanspace in which the bean is maintained
     */
    public TableImpl(final RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }
    
    /**
     * Returns the set of associated types of table. All properties restricted by those 
     * types applies to this bean.
     *
     * @return the set of all associated types which are settable using this constructor
     */
    public Set<URIRef> getAssociatedTypes() {
        return ASSOCIATED_TYPES;
    }
    
    /**
     * Returns the one type which must be assigned to every table.
     *
     * @return the main type
     */
    public URIRef getOneAssociatedType() {
        return ONE_ASSOCIATED_TYPE;
    }
    
    
    /**
     * Replaces all existing <code>name</code>
     * values by the  given value.
     * Range is a non-empty  collection of  xsd string.
     *
     * @param pName the new value
     */
    public void setName(final String pName) {
        // The old name triples are dropped before the new one is added, so after the call the
        // property holds exactly this one value; calling it twice with the same value still leaves
        // a single triple.
        removeTriples(R2bHelper.P_COMMONS_NAME);
        // The value is stored as a literal typed xsd string, which is the datatype isNameValid
        // later checks for.
        getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
    }

    /**
     * Replaces all existing <code>name</code>
     * values by the given values.
     * Range is a non-empty  collection of  xsd string.
     *
     * Replaces all existing <code>name</code> statements with the given name statements
     *
     * @param pValues the new name values
     *
     */
    public void setName(final Collection<String> pValues) {
        // All old values are removed first, so an empty collection leaves the property without any
        // value. Duplicate strings in the collection reach addName once each; whether they end up
        // as one triple depends on the model.
        removeName();
        for (String name : pValues) {
            addName(name);
        }
    }

    /**
     * Adds the given value to the set of values of the property <code>name</code>.
     * Range is a non-empty  collection of  xsd string.
     *
     * @param pName the new value to be added
     *
     */
    public void addName(final String pName) {
        // Adds without removing anything, so name can hold several values even though the setter
        // with one argument keeps only one.
        getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
    }

    /**
     * Removes the given value from the set of values of the property <code>name</code>.
     * A value is removed only of it was contained before. If the value was not set before,
     * then no exception is raised.
     * Range is a non-empty  collection of  xsd string.
     * @param pName the value to be removed
     */
    public void removeName(final String pName) {
        // Only a triple with this exact lexical value and the xsd string datatype matches; a value
        // stored with another datatype stays in place.
        removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
    }

    /**
     * Remove all <code>name</code> values.
     * Range is a non-empty  collection of  xsd string.
     */
    public void removeName() {
        removeTriples(R2bHelper.P_COMMONS_NAME);
    }

    /**
     * Returns the current set of values of the property <code>name</code>.
     * Range is a non-empty  collection of  xsd string.
     *
     * @return all current name values
     */
    public Collection<String> getName() {
        //collect from RDF
        final Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
        //convert to java
        final Collection<String> values = new HashSet<String>(literals.size());
        // Non-literal values are skipped silently instead of failing, so the result can be smaller
        // than the number of stored name triples.
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                // The result is a set, so two literals that convert to the same Java string come
                // back as one entry.
                values.add((String)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return (values);
    }

    /**
     * Returns a single element of the set of values of the property <code>name</code>.
     * Range is a non-empty  collection of  xsd string.
     *
     * @return a name value
     */
    public String getOneName() {
        // The collection is a hash set, so when several names exist the one returned is not tied
        // to insertion order.
        Collection<String> all = getName();
        if (all.isEmpty()) {
            // A missing name is reported as null rather than as an exception.
            return null;
        } else {
            return(all.iterator().next());
        }
    }


    /**
     * Returns true, iff the <code>name</code> property is set
     * and the set of values is non-empty.
     * Range is a non-empty  collection of  xsd string.
     *
     * @return true, if the value list is non-empty.
     */
    public boolean hasName() {
        // This checks for any triple with this subject and predicate, including values getName
        // would skip because they are not literals, so hasName can be true while getName is empty.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
    }

    /**
     * Checks all directly restricted properties for compliance with all restrictions from the 
     * java bean validation framework and from 
     * associated types {@link #getAssociatedTypes()}..
     * This means that further validation criteria 
     * are not checked here. To check further criteria use 
     * {@link com.fenterix.sw.tools.r2b.Validators }.
     * @see #getNameInvalidityReasons() 
     * @return true, if the property <code>name</code> is compliant with all restrictions from 
     *    the java bean validation framework and from 
     *    associated types {@link #getAssociatedTypes()}. 
     */
    public boolean isNameValid() {
        // With no stored values the loop never runs and the property counts as valid, so emptiness
        // is not checked here.
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
        boolean result = true;
        for (Element value : values) {
            // The checks run in order: a non-literal fails first, then a missing datatype, a
            // datatype other than xsd string, and finally a lexical form the datatype mappings
            // reject.
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || 
                    (!XSD.STRING.equals(value.asLiteral().getDatatype())) || 
                    (!(getDtMappings().isValid(value.asLiteral())))) {
                result = false;
            }
            if (!result) {
                // Stops at the first failure, because only the boolean result is needed.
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
     * @see #isNameValid() 
     * @return all reasons why the property <code>name</code> is not compliant with 
     *  all restrictions from the 
     *    java bean validation framework and from 
     *    associated types {@link #getAssociatedTypes()}. An empty collection is returned,
     *    if the property is valid.
     */
    public Collection<InvalidityReason> getNameInvalidityReasons() {
        // Unlike isNameValid, this loop does not stop early: every stored value contributes its
        // own reason. The local result flag is never read in this method.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
        boolean result = true;
        for (Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                // At most one violation type is recorded per literal, following the same order of
                // checks as isNameValid, so a literal without a datatype is reported as NO_TYPE
                // only.
                LiteralRangeViolationType violationType = null;
                if (!(value).asLiteral().hasDatatype()) {
                    violationType = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    violationType = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    violationType = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (violationType != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, violationType));
                }
            }
        }
        return(reasons);
    }
    
    /**
     * Replaces all existing <code>columns</code>
     * values by the  given value.
     * Range is exactly one  <code> ListColumns</code> bean as linked data resource.
     *
     * @param pColumns the new value
     */
    @Override
    public void setColumns(final ListColumns pColumns) {
        // Replacing rather than adding keeps columns single-valued when the value is set through
        // this method.
        removeTriples(R2bHelper.P_PM_COLUMNS);
        getModel().add(newTriple(R2bHelper.P_PM_COLUMNS, pColumns));
    }

    /**
     * Returns the value of the single-valued property <code>columns</code>.
     * Range is exactly one  <code> ListColumns</code> bean as linked data resource.
     *
     * @return the current value, if any, or null if there is none
     */
    @Override
       public ListColumns getColumns() {
        // If several column values exist, an arbitrary one is returned; values that do not map to
        // ListColumns are not part of the collection.
        Collection<ListColumns> values = getValues(ListColumns.class, R2bHelper.P_PM_COLUMNS);
        return((values.isEmpty()) ? null : values.iterator().next());
    }

    /**
     * Removes the value for the single-valued <code>columns</code> property.
     * If there is currently no value set, then no effect.
     * Range is exactly one  <code> ListColumns</code> bean as linked data resource.
     *
     */
    @Override
    public void removeColumns() {
        removeTriples(R2bHelper.P_PM_COLUMNS);
    }

    /**
     * Returns true, iff the <code>columns</code> property is set (i.e.\ there is a value).
     * Range is exactly one  <code> ListColumns</code> bean as linked data resource.
     *
     * @return true, iff there is a value.
     */
    @Override
    public boolean hasColumns() {
        // Like hasName, this matches any object, so it can be true even when getColumns returns
        // null because the value is not a ListColumns bean.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PM_COLUMNS));
    }

    /**
     * Checks all directly restricted properties for compliance with all restrictions from the 
     * java bean validation framework and from 
     * associated types {@link #getAssociatedTypes()}.
     * This means that further validation criteria 
     * are not checked here. To check further criteria use 
     * {@link com.fenterix.sw.tools.r2b.Validators }.
     * @see #getColumnsInvalidityReasons() 
     * @return true, if the property <code>columns</code> is compliant with all restrictions from 
     *    the java bean validation framework and from 
     *    associated types {@link #getAssociatedTypes()}. 
     */
    @Override
    public boolean isColumnsValid() {
        Collection<Element> values = getValues(R2bHelper.P_PM_COLUMNS);
        boolean result = true;
        for (Element value : values) {
            try {
                // A value is valid only if the bean space resolves it to a bean whose class is
                // ListColumns or a subtype. A null bean or any exception during lookup counts as
                // invalid.
                RdfBean bean = getSpace().get(value);
                //the value must fit to the range
                if (bean != null) {
                    result = ListColumns.class.isAssignableFrom(bean.getClass());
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
     * @see #isColumnsValid() 
     * @return all reasons why the property <code>columns</code> is not compliant with 
     *  all restrictions from the 
     *    java bean validation framework and from 
     *    associated types {@link #getAssociatedTypes()}. An empty collection is returned,
     *    if the property is valid.
     */
    @Override
    public Collection<InvalidityReason> getColumnsInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PM_COLUMNS);
        boolean result = true;
        for (Element value : values) {
            // The value's RDF types are read before the lookup, so they are available for the
            // violation report even when the lookup throws.
            Collection<Element> assocTypes = getModel().getTypes(value);
             try {
                RdfBean bean = getSpace().get(value);
                //the value must fit to the range
                if (bean != null) {
                    if (!ListColumns.class.isAssignableFrom(bean.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMNS, value, ListColumns.class, assocTypes));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMNS, value, ListColumns.class, assocTypes));
                }
            } catch (Exception ex) {
                // A failed lookup is recorded as the same range violation as a wrong type; the
                // exception itself is not kept.
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PM_COLUMNS, value, ListColumns.class, assocTypes));
            }
        }
        return (reasons);
    }
    
    
    /**
     * Returns all properties that are directly restricted by the java bean validation
     * framework. This does not include properties
     * that are restricted by a type {@link #getAssociatedTypes()}.
     *
     * @return the collection of all properties directly restricted
     */
    protected Collection<URIRef> getRestrictedProperties() {
        // No property of a table is restricted directly, so an empty set is returned.
        return (Collections.emptySet());    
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
        // The && operator stops at the first invalid property, so isColumnsValid does not run when
        // the name is already invalid.
        return(
            isNameValid()
           && isColumnsValid() 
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
        // Unlike isValid, this collects reasons from every property, so both name and columns
        // problems are reported together.
        Validity validity = new Validity();
        //properties
        for (InvalidityReason reason : getNameInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getColumnsInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        return (validity);
    }
    
}
