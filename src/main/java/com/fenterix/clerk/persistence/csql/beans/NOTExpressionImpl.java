package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractNOTExpression;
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
 * Java bean class to model the ontology class NOTExpression.
 *
 * @see NOTExpression
 */
public class NOTExpressionImpl
    extends AbstractNOTExpression
{

    /**
     * The ontology class for NOTExpression, wrapped as unmodifiable because the set is shared
     * static state.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES =
            Collections.unmodifiableSet(
                    new HashSet<URIRef>(
                            Arrays.asList(
                                    R2bHelper.C_CSQL_NOT_EXPRESSION
                            )
                    )
            );

    /**
     * The type written for this bean; it matches the only entry in ASSOCIATED_TYPES.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_NOT_EXPRESSION;
	
    /**
     * Creates this bean for the given identity.
     * <p>
     * @param pBeanSpace the mother space of this bean
     * @param pIdentity the identity of this resource
     */
    public NOTExpressionImpl(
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
    public NOTExpressionImpl(
            RdfBeanSpace pBeanSpace
            ) {
        // Lets the superclass choose the identity for a new bean in the space.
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
     * Associates the specified JavaBean with this instance through the object property 'expression',
     * replacing any previous association.
     * <p>
     * @param pExpression JavaBean to be associated.
     */
    public void setExpression(
            Expression pExpression
            ) {
        // Single-valued write: old 'expression' triples are removed first, then one is added.
        final URIRef theProperty = R2bHelper.P_CSQL_EXPRESSION;
        // Without this removal a second set call would leave two operands on the node.
        removeTriples(theProperty); // this will remove all like I want it for SINGULAR properties
        getModel().add(
                new Triple[]{
                        newTriple(
                                theProperty,
                                pExpression
                                )
                }
                );
    }

    /**
     * Returns the correctly typed Java bean 'expression' associated with this bean through
     * the object property 'expression'.
     * <p>
     * @return Object expression associated with this instance, or <code>null</code> if none is set.
     */
    public Expression getExpression() {
        // Returns any Expression subtype found through the 'expression' property.
        final URIRef theProperty = R2bHelper.P_CSQL_EXPRESSION;
        final Class theType = Expression.class;
        Collection<Expression> _result = getValues(
                theType,
                theProperty
                );
        // Null when no value is present; if several exist, the first one in iteration order is
        // returned.
        return ((_result.isEmpty())? null : (_result.iterator().next()));
    }
	
    /**
     * This method removes all property assertions of the property 'expression' from the graph.
     */
    public void removeExpression() {
        // Removes all 'expression' triples from this subject.
        final URIRef theProperty = R2bHelper.P_CSQL_EXPRESSION;
        removeTriples(theProperty);
    }

    /**
     * Returns <code>true</code> if:
     * <ul>
     *   <li>At least one property assertion of the property 'expression' exists.</li>
     * </ul>
     */ 
    public boolean hasExpression() {
        // True for any object on the property, whether or not it resolves to an Expression bean.
        return (
                getModel().contains(
                        MutablePattern.newSP(
                                getIdentity(),
                                R2bHelper.P_CSQL_EXPRESSION
                                )
                        )
                );
    }

    /**
     * Returns <code>true</code> if the property 'expression' associated with this bean is valid:<br>
     * Each value must be a bean of the correct type.
     * <p>
     * @see #getExpressionInvalidityReasons()
     */
    public boolean isExpressionValid() {
        // Checks only the value types; there is no minimum count, so a node with no operand
        // passes.
        final URIRef theProperty = R2bHelper.P_CSQL_EXPRESSION;
        final Class theType = Expression.class;
        final Collection<Element> _undeterminedValues =
                getValues(
                        theProperty
                );
        boolean _result = true;
        for (Element _value : _undeterminedValues) {
            try {
                // Resolution goes through the bean space, so the operand's registered bean class
                // decides the type check.
                final RdfBean aux = getSpace().get(_value);
                if (aux != null) {
                    _result = theType.isAssignableFrom(
                            aux.getClass()
                            ); // must be an instance of the correct class
                } else {
                    _result = false; // no bean could be obtained from value URIRef
                }
            } catch (Exception ex) {
                // Lookup errors mean "invalid" here and are never rethrown.
                _result = false; // no bean could be generated from value URIRef
            }
            if (!_result) {
                // The first failing value settles the answer.
                break;
            }
        }
        // True when the loop found nothing wrong, including when there were no values at all.
        return _result;
    }

    /**
     * Returns a collection of reasons why the object property 'expression'
     * associated with this bean is invalid:<br>
     * [] Each value must be a bean of the correct type.
     * <p>
     * @see #isExpressionValid()
     */
    public Collection<InvalidityReason> getExpressionInvalidityReasons() {
        // Unlike the boolean check, this visits every value and records one reason per bad value.
        final Collection<InvalidityReason> _result = new HashSet<InvalidityReason>(3);
        final URIRef theProperty = R2bHelper.P_CSQL_EXPRESSION;
        final Class theType = Expression.class; // for ObjectPropertyRangeViolation
        final Collection<Element> _undeterminedValues =
                getValues(
                        theProperty
                );
        boolean _result_branch_2 = true;
        for (Element _value : _undeterminedValues) {
            // Types are read from the model up front so that every violation can list the value's
            // actual classes.
            final Collection<Element> _valueTypes =
                    getModel().getTypes(_value);
            try {
                final RdfBean aux = getSpace().get(_value);
                if (aux != null) {
                    _result_branch_2 = theType.isAssignableFrom(
                            aux.getClass()
                            ); // if class is not correct
                    if (!_result_branch_2) {
                        // The bean exists but is not an Expression.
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
                    // No bean could be found for the value.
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
                // An exception during lookup is recorded as a reason instead of being raised.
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
        // An empty set means the 'expression' property has no problems.
        return _result;
    }

    @Override
    protected Collection<URIRef> getRestrictedProperties() {
        // No property of this bean is restricted from editing.
        return Collections.emptySet();
    }

    /**
     * Returns <code>true</code> if all properties of this instance are valid.<br>
     * To identify exactly why an individual is invalid one can call {@link #getValidity()}.
     */
    public boolean isValid() {
        // Only the 'expression' property takes part in validity.
        return ((
                        isExpressionValid()
                ));
    }

    /**
     * Returns the validity of this instance together with the reasons why it is invalid.
     */
    public Validity getValidity() { // collects vetoes from all properties
        // Copies every reason into a new Validity on each call.
        final Validity validity = new Validity();
        for (InvalidityReason r : getExpressionInvalidityReasons()) {
            validity.addInvalidityReason(r);
        }
        return (validity);
    }

}
