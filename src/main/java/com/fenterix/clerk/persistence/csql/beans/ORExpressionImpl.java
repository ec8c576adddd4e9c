package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractORExpression;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.InvalidityReason;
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
 * Java bean class to model the ontology class ORExpression.
 *
 * @see ORExpression
 */
public class ORExpressionImpl
    extends AbstractORExpression
{

    /**
     * Lists both OR and MultiExpression, so this bean answers to its parent ontology class as
     * well.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES =
            Collections.unmodifiableSet(
                    new HashSet<URIRef>(
                            Arrays.asList(
                                    R2bHelper.C_CSQL_OR_EXPRESSION,
                                    R2bHelper.C_CSQL_MULTI_EXPRESSION
                            )
                    )
            );

    /**
     * Only the OR class is used as the single type, even though ASSOCIATED_TYPES has two entries.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_OR_EXPRESSION;
	
    /**
     * Creates this bean for the given identity.
     * <p>
     * @param pBeanSpace the mother space of this bean
     * @param pIdentity the identity of this resource
     */
    public ORExpressionImpl(
            RdfBeanSpace pBeanSpace,
            Element pIdentity
            ) {
        // Binds the bean to an existing graph node given by pIdentity.
        super(
                pBeanSpace,
                pIdentity
                );
    }

    /**
     * Creates this bean in the given space.
     * <p>
     * @param pBeanSpace the mother space of this bean
     */
    public ORExpressionImpl(
            RdfBeanSpace pBeanSpace
            ) {
        // The superclass picks the identity for the new bean.
        super(
                pBeanSpace
                );
    }
	
    /**
     * Returns the classes associated with this bean implementation.
     * <p>
     * @return Set of the associated classes.
     */
    public Set<URIRef> getAssociatedTypes() {
        return ASSOCIATED_TYPES;
    }

    /**
     * Returns the one class this bean implementation is associated with.
     * <p>
     * @return URIRef reference to a class URIRef of this object's interface.
     */
    public URIRef getOneAssociatedType() {
        return ONE_ASSOCIATED_TYPE;
    }
	
    /**
     * Associates the specified JavaBean with this instance through the object property 'expressions',
     * replacing any previous association.
     * <p>
     * @param pExpressions JavaBean to be associated.
     */
    public void setExpressions(
            ListExpressions pExpressions
            ) {
        // Same single-value rule as in MultiExpressionImpl: clear first, then add one triple.
        final URIRef theProperty = R2bHelper.P_CSQL_EXPRESSIONS;
        // The removal keeps repeated set calls from adding more values.
        removeTriples(theProperty); // this will remove all like I want it for SINGULAR properties
        getModel().add(
                new Triple[]{
                        newTriple(
                                theProperty,
                                pExpressions
                                )
                }
                );
    }

    /**
     * Returns the correctly typed Java bean 'expressions' associated with this bean through
     * the object property 'expressions'.
     * <p>
     * @return Object expressions associated with this instance, or <code>null</code> if none is set.
     */
    public ListExpressions getExpressions() {
        // Reads values of the same property that setExpressions writes.
        final URIRef theProperty = R2bHelper.P_CSQL_EXPRESSIONS;
        final Class theType = ListExpressions.class;
        Collection<ListExpressions> _result = getValues(
                theType,
                theProperty
                );
        // Null when no value is set; otherwise the first value in iteration order.
        return (
                (_result.isEmpty())
                ?
                null
                :
                (
                        _result.iterator().next()
                )
        );
    }
	
    /**
     * This method removes all property assertions of the property 'expressions' from the graph.
     */
    public void removeExpressions() {
        // Removes every 'expressions' triple on this subject.
        final URIRef theProperty = R2bHelper.P_CSQL_EXPRESSIONS;
        removeTriples(theProperty);
    }

    /**
     * Returns <code>true</code> if:
     * <ul>
     *   <li>At least one property assertion of the property 'expressions' exists.</li>
     * </ul>
     */ 
    public boolean hasExpressions() {
        // Any object on the property counts, even one of the wrong type.
        return (
                getModel().contains(
                        MutablePattern.newSP(
                                getIdentity(),
                                R2bHelper.P_CSQL_EXPRESSIONS
                                )
                        )
                );
    }

    /**
     * Returns <code>true</code> if the property 'expressions' associated with this bean is valid:<br>
     * Each value must be a bean of the correct type.
     * <p>
     * @see #getExpressionsInvalidityReasons()
     */
    public boolean isExpressionsValid() {
        // This check covers value types only; it does not test the minimum of 2 that
        // MultiExpressionImpl checks.
        final URIRef theProperty = R2bHelper.P_CSQL_EXPRESSIONS;
        final Class theType = ListExpressions.class;
        final Collection<Element> _undeterminedValues =
                getValues(
                        theProperty
                );
        boolean _result = true;
        for (Element _value : _undeterminedValues) {
            try {
                // A value passes only if the space yields a bean whose class is a ListExpressions.
                final RdfBean aux = getSpace().get(_value);
                if (aux != null) {
                    _result = theType.isAssignableFrom(
                            aux.getClass()
                            ); // must be an instance of the correct class
                } else {
                    _result = false; // no bean could be obtained from value URIRef
                }
            } catch (Exception ex) {
                // Lookup failures count as invalid and are not passed on.
                _result = false; // no bean could be generated from value URIRef
            }
            if (!_result) {
                // One bad value is enough to return false.
                break;
            }
        }
        // True with no values at all, because no count is checked here.
        return _result;
    }

    /**
     * Returns a collection of reasons why the object property 'expressions'
     * associated with this bean is invalid:<br>
     * [] Each value must be a bean of the correct type.
     * <p>
     * @see #isExpressionsValid()
     */
    public Collection<InvalidityReason> getExpressionsInvalidityReasons() {
        // Collects every range violation; the HashSet drops duplicate reasons.
        final Collection<InvalidityReason> _result = new HashSet<InvalidityReason>(3);
        final URIRef theProperty = R2bHelper.P_CSQL_EXPRESSIONS;
        final Class theType = ListExpressions.class; // for ObjectPropertyRangeViolation
        final Collection<Element> _undeterminedValues =
                getValues(
                        theProperty
                );
        boolean _result_branch_2 = true;
        for (Element _value : _undeterminedValues) {
            // The value's types are read first so that each violation can report them.
            final Collection<Element> _valueTypes =
                    getModel().getTypes(_value);
            try {
                final RdfBean aux = getSpace().get(_value);
                if (aux != null) {
                    _result_branch_2 = theType.isAssignableFrom(
                            aux.getClass()
                            ); // if class is not correct
                    if (!_result_branch_2) {
                        // Range violation: the bean's class is not a ListExpressions.
                        _result.add(
                                new ObjectPropertyRangeViolation(
                                        theProperty,
                                        _value,
                                        theType,
                                        _valueTypes
                                )
                        );
                    }
                } else {
                    _result_branch_2 = false; // not a single bean can be created
                    // No bean exists for the value.
                    _result.add(
                            new ObjectPropertyRangeViolation(
                                    theProperty,
                                    _value,
                                    theType,
                                    _valueTypes
                            )
                    );
                }
            } catch (Exception ex) {
                _result_branch_2 = false; // bean cannot be generated
                // An exception while building the bean becomes a reason rather than being thrown.
                _result.add(
                        new ObjectPropertyRangeViolation(
                                theProperty,
                                _value,
                                theType,
                                _valueTypes
                        )
                );
            }
        }
        // Holds range violations only; no cardinality reason is ever added here.
        return _result;
    }

    @Override
    protected Collection<URIRef> getRestrictedProperties() {
        // Unlike MultiExpressionImpl, this bean restricts no properties from editing.
        return Collections.emptySet();
    }

    /**
     * Returns <code>true</code> if all properties of this instance are valid.<br>
     * To identify exactly why an individual is invalid one can call {@link #getValidity()}.
     */
    public boolean isValid() {
        // Depends only on this class's own 'expressions' check.
        return ((
                        isExpressionsValid()
                ));
    }

    /**
     * Returns the validity of this instance together with the reasons why it is invalid.
     */
    public Validity getValidity() { // collects vetoes from all properties
        // Builds a new Validity on each call from the full reason list.
        final Validity validity = new Validity();
        for (InvalidityReason r : getExpressionsInvalidityReasons()) {
            validity.addInvalidityReason(r);
        }
        return (validity);
    }

}
