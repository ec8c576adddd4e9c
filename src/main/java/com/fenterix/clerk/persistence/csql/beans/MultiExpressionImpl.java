package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractMultiExpression;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.Cardinality;
import com.fenterix.sw.tools.r2b.InvalidCardinality;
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
 * Java bean class to model the ontology class MultiExpression.
 *
 * @see MultiExpression
 */
public class MultiExpressionImpl
    extends AbstractMultiExpression
{

    /**
     * Every ontology class this implementation stands for; it holds just the MultiExpression
     * class, and wrapping it as unmodifiable keeps callers from altering the shared static set.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES =
            Collections.unmodifiableSet(
                    new HashSet<URIRef>(
                            Arrays.asList(
                                    R2bHelper.C_CSQL_MULTI_EXPRESSION
                            )
                    )
            );

    /**
     * The single class written as this bean's type; it is the same class as in ASSOCIATED_TYPES.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_MULTI_EXPRESSION;
	
    /**
     * Creates this bean for the given identity.
     * <p>
     * @param pBeanSpace the mother space of this bean
     * @param pIdentity the identity of this resource
     */
    public MultiExpressionImpl(
            RdfBeanSpace pBeanSpace,
            Element pIdentity
            ) {
        // Wraps an existing resource: the identity names the node in the graph that this bean
        // reads and writes.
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
    public MultiExpressionImpl(
            RdfBeanSpace pBeanSpace
            ) {
        // Creates the bean in the given space without naming an identity, so the superclass
        // decides what node it stands for.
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
        // Setting works as remove-then-add, so the property is treated as single-valued: after the
        // call exactly one 'expressions' triple remains.
        final URIRef theProperty = R2bHelper.P_CSQL_EXPRESSIONS;
        // Runs before the add so that an earlier list is replaced rather than joined by a second
        // value.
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
        // The getter reads typed values of the same property that the setter writes.
        final URIRef theProperty = R2bHelper.P_CSQL_EXPRESSIONS;
        final Class theType = ListExpressions.class;
        Collection<ListExpressions> _result = getValues(
                theType,
                theProperty
                );
        // If several values exist, which one is returned depends on the collection's iteration
        // order; with no value the result is null, not an exception.
        return ((_result.isEmpty())? null : (_result.iterator().next()));
    }
	
    /**
     * This method removes all property assertions of the property 'expressions' from the graph.
     */
    public void removeExpressions() {
        // Drops every 'expressions' triple on this subject, however many there are.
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
        // Matches on subject and predicate only, so any object counts, including one that could
        // not be turned into a ListExpressions bean.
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
     * Minimum cardinality is 2.<br>
     * Each value must be a bean of the correct type.
     * <p>
     * @see #getExpressionsInvalidityReasons()
     */
    public boolean isExpressionsValid() {
        // Checks two rules: every value must resolve to a ListExpressions bean, and there must be
        // at least 2 values.
        final URIRef theProperty = R2bHelper.P_CSQL_EXPRESSIONS;
        final Class theType = ListExpressions.class;
        // Raw graph values, not typed beans, so values of the wrong type are still seen and
        // counted.
        final Collection<Element> _undeterminedValues =
                getValues(
                        theProperty
                );
        boolean _result = true;
        for (Element _value : _undeterminedValues) {
            try {
                // A value counts as valid only if the space yields a bean for it and that bean's
                // class is a ListExpressions.
                final RdfBean aux = getSpace().get(_value);
                if (aux != null) {
                    _result = theType.isAssignableFrom(
                            aux.getClass()
                            ); // must be an instance of the correct class
                } else {
                    _result = false; // no bean could be obtained from value URIRef
                }
            } catch (Exception ex) {
                // Any failure while building the bean is folded into "invalid" rather than passed
                // on to the caller.
                _result = false; // no bean could be generated from value URIRef
            }
            if (!_result) {
                // Stops at the first bad value, since one is enough to answer false.
                break;
            }
        }
        // checking minimum cardinality only if still valid
        if (_result) {
            // The count is of triples, not list entries: one value gives 1 and fails, because the
            // setter always leaves exactly one value.
            int aux = _undeterminedValues.size();
            // With no values the loop leaves the result true, and this check then makes it false
            // (0 < 2).
            _result = aux >= 2;
        }
        return _result;
    }

    /**
     * Returns a collection of reasons why the object property 'expressions'
     * associated with this bean is invalid:<br>
     * [Cardinality.MIN 2] Minimum cardinality is 2.<br>
     * [] Each value must be a bean of the correct type.
     * <p>
     * @see #isExpressionsValid()
     */
    public Collection<InvalidityReason> getExpressionsInvalidityReasons() {
        // Gathers every reason at once, unlike isExpressionsValid, which stops at the first; the
        // HashSet merges equal reasons.
        final Collection<InvalidityReason> _result = new HashSet<InvalidityReason>(3);
        final URIRef theProperty = R2bHelper.P_CSQL_EXPRESSIONS;
        final Class theType = ListExpressions.class; // for ObjectPropertyRangeViolation
        final Collection<Element> _undeterminedValues =
                getValues(
                        theProperty
                );
        boolean _result_branch_2 = true;
        for (Element _value : _undeterminedValues) {
            // The value's rdf types are read before the bean lookup so that each violation can
            // report what the value actually is.
            final Collection<Element> _valueTypes =
                    getModel().getTypes(_value);
            try {
                final RdfBean aux = getSpace().get(_value);
                if (aux != null) {
                    _result_branch_2 = theType.isAssignableFrom(
                            aux.getClass()
                            ); // if class is not correct
                    if (!_result_branch_2) {
                        // Range violation: a bean was built but is not a ListExpressions.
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
                    // No bean exists for the value, so this is reported as the same range
                    // violation.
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
                // An exception while building the bean is turned into a reason, so this method
                // does not throw for bad values.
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
        // The cardinality check runs even when range violations were found, so one result can hold
        // both kinds of reason.
        int aux = _undeterminedValues.size();
        if (aux < 2) {
            // Example: a single value gives InvalidCardinality(MIN, 2, 1).
            _result.add(
                new InvalidCardinality(
                    theProperty,
                    Cardinality.MIN,
                    2,
                    aux
                )
            ); // invalid minCardinality
        }
        return _result;
    }

    /**
     * Properties of this bean that are restricted from editing.
     */
    private static Collection<URIRef> RESTRICTED_PROPERTIES = Arrays.asList(
            R2bHelper.P_CSQL_EXPRESSIONS
            );

    @Override
    protected Collection<URIRef> getRestrictedProperties() {
        return RESTRICTED_PROPERTIES;
    }

    /**
     * Returns <code>true</code> if all properties of this instance are valid.<br>
     * To identify exactly why an individual is invalid one can call {@link #getValidity()}.
     */
    public boolean isValid() {
        // Valid only if 'expressions' is valid, since it is this bean's only checked property.
        return ((
                        isExpressionsValid()
                ));
    }

    /**
     * Returns the validity of this instance together with the reasons why it is invalid.
     */
    public Validity getValidity() { // collects vetoes from all properties
        // Builds a fresh Validity on each call from the full reason list, so it agrees with
        // isValid: no reasons means valid.
        final Validity validity = new Validity();
        for (InvalidityReason r : getExpressionsInvalidityReasons()) {
            validity.addInvalidityReason(r);
        }
        return (validity);
    }

}
