/*
 * Implements the AND expression bean by storing its expressions list as triples on the bean's
 * identity in the shared model. The setter replaces any earlier value, and the getter returns the
 * first value found or null. A value is valid only when the bean space resolves it to a
 * ListExpressions bean. isValid and getValidity both rest on this one property alone.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractANDExpression;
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

public class ANDExpressionImpl extends AbstractANDExpression {
	/**
	 * Both the AND type and the general multi-expression type count as associated types, so the
	 * set has two members.
	 */
	private final static Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(

			R2bHelper.C_CSQL_AND_EXPRESSION,

			R2bHelper.C_CSQL_MULTI_EXPRESSION

	)));

	/**
	 * When a single type is needed, only the AND type is used, not the multi-expression type.
	 */
	private final static URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_AND_EXPRESSION;

	public ANDExpressionImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}
	public ANDExpressionImpl(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}
	@Override
	public Set<URIRef> getAssociatedTypes() {
		return ASSOCIATED_TYPES;
	}
	@Override
	public URIRef getOneAssociatedType() {
		return ONE_ASSOCIATED_TYPE;
	}
	@Override
	public void setExpressions(ListExpressions pExpressions) {
		// Removing the old triples first keeps the property to one value; without this step, each
		// call would add another triple.
		removeTriples(R2bHelper.P_CSQL_EXPRESSIONS);
		getModel().add(new Triple[]{newTriple(R2bHelper.P_CSQL_EXPRESSIONS, pExpressions)});
	}

	@Override
	public ListExpressions getExpressions() {
		Collection<ListExpressions> values = getValues(ListExpressions.class, R2bHelper.P_CSQL_EXPRESSIONS) ;
		// If several values are stored, the one returned depends on the collection's iteration
		// order.
		return values.isEmpty()
			? null
			: values.iterator().next();
	}

	@Override
	public void removeExpressions() {
		removeTriples(R2bHelper.P_CSQL_EXPRESSIONS);
	}

	@Override
	public boolean hasExpressions() {
		// Checks only that a triple with this subject and property exists; the stored value may
		// still be invalid.
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_EXPRESSIONS)) ;
	}

	@Override
	public boolean isExpressionsValid() {
		Collection<Element> values = getValues(R2bHelper.P_CSQL_EXPRESSIONS);
		// With no stored values the loop never runs and the result stays true, so a missing list
		// counts as valid.
		boolean result = true;
		for(Element value : values) {
			try {
				RdfBean aux = getSpace().get(value);
				// A value the bean space cannot resolve, or one that resolves to another bean
				// class, sets the result to false; an exception during lookup does the same.
				if(aux != null)
					result = ListExpressions.class.isAssignableFrom(aux.getClass());
				else
					result = false;
			} catch(Exception ex) {
				result = false;
			}
			// Stops at the first invalid value, so later values are not checked.
			if(false == result)
				break;
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getExpressionsInvalidityReasons() {
		// Unlike isExpressionsValid, this checks every value and adds one range-violation reason
		// for each value that fails.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CSQL_EXPRESSIONS);
		boolean result = true;
		for(Element value : values) {
			// The types are read before the lookup, so the reason can report them even when the
			// lookup throws.
			Collection<Element> types = getModel().getTypes(value);
			try {
				RdfBean aux = getSpace().get(value);
				if(aux != null) {
					if( ListExpressions.class.isAssignableFrom(aux.getClass()) == false)
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_EXPRESSIONS, value, ListExpressions.class, types));
				}
				else {
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_EXPRESSIONS, value, ListExpressions.class, types));
				}
			} catch(Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_EXPRESSIONS, value, ListExpressions.class, types));
			}
		}
		return reasons;
	}
	@Override
	protected Collection<URIRef> getRestrictedProperties() {
		// Returns an empty set, so none of this bean's properties are restricted.
		return Collections.emptySet();
	}

	@Override
	public boolean isValid() {
		return isExpressionsValid();
	}
	@Override
	public Validity getValidity() {
		// isValid stops at the first bad value, while this method collects a reason for each one;
		// both check only the expressions property.
		Validity validity = new Validity();
		for(InvalidityReason reason : getExpressionsInvalidityReasons())
			validity.addInvalidityReason(reason);
		return validity;
	}
}
