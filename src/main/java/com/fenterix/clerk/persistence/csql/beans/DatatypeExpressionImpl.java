/*
 * Implements the datatype expression bean by keeping its argument as triples on the bean's
 * identity in the shared model. The setter replaces any stored argument, and the getter returns
 * the first one or null. An argument is valid only when the bean space resolves it to a
 * DatatypeProperty bean. isValid and getValidity both depend on the argument alone, and no
 * properties are restricted.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.custom.AbstractDatatypeExpression;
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

public class DatatypeExpressionImpl extends AbstractDatatypeExpression {
	/**
	 * There is only one associated type, unlike ANDExpressionImpl, which also lists the
	 * multi-expression type.
	 */
	private final static Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(

			R2bHelper.C_CSQL_DATATYPE_EXPRESSION

	)));

	private final static URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_CSQL_DATATYPE_EXPRESSION;

	public DatatypeExpressionImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}
	public DatatypeExpressionImpl(RdfBeanSpace pBeanSpace) {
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
	public void setArgument(DatatypeProperty pArgument) {
		// Removing the old triples first keeps at most one argument stored; without this step,
		// repeated calls would pile up arguments.
		removeTriples(R2bHelper.P_CSQL_ARGUMENT);
		getModel().add(new Triple[]{newTriple(R2bHelper.P_CSQL_ARGUMENT, pArgument)});
	}

	@Override
	public DatatypeProperty getArgument() {
		Collection<DatatypeProperty> values = getValues(DatatypeProperty.class, R2bHelper.P_CSQL_ARGUMENT) ;
		// If several arguments are stored, the one returned depends on the collection's iteration
		// order.
		return values.isEmpty()
			? null
			: values.iterator().next();
	}

	@Override
	public void removeArgument() {
		removeTriples(R2bHelper.P_CSQL_ARGUMENT);
	}

	@Override
	public boolean hasArgument() {
		// Checks only that the argument triple exists, not that its value is valid.
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_CSQL_ARGUMENT)) ;
	}

	@Override
	public boolean isArgumentValid() {
		Collection<Element> values = getValues(R2bHelper.P_CSQL_ARGUMENT);
		// With no argument the loop never runs and the result stays true, so a missing argument
		// counts as valid.
		boolean result = true;
		for(Element value : values) {
			try {
				RdfBean aux = getSpace().get(value);
				// A value the bean space cannot resolve, or one that resolves to a class other
				// than DatatypeProperty, sets the result to false; a lookup exception does the
				// same.
				if(aux != null)
					result = DatatypeProperty.class.isAssignableFrom(aux.getClass());
				else
					result = false;
			} catch(Exception ex) {
				result = false;
			}
			// Stops at the first invalid argument, so later ones are not checked.
			if(false == result)
				break;
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getArgumentInvalidityReasons() {
		// Unlike isArgumentValid, this checks every stored argument and adds one reason for each
		// failure.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_CSQL_ARGUMENT);
		boolean result = true;
		for(Element value : values) {
			// The types are read before the lookup, so the reason can report them even when the
			// lookup throws.
			Collection<Element> types = getModel().getTypes(value);
			try {
				RdfBean aux = getSpace().get(value);
				if(aux != null) {
					if( DatatypeProperty.class.isAssignableFrom(aux.getClass()) == false)
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_ARGUMENT, value, DatatypeProperty.class, types));
				}
				else {
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_ARGUMENT, value, DatatypeProperty.class, types));
				}
			} catch(Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_CSQL_ARGUMENT, value, DatatypeProperty.class, types));
			}
		}
		return reasons;
	}
	@Override
	protected Collection<URIRef> getRestrictedProperties() {
		// Returns an empty set, so no property of this bean is restricted.
		return Collections.emptySet();
	}

	@Override
	public boolean isValid() {
		return isArgumentValid();
	}
	@Override
	public Validity getValidity() {
		// Collects a reason for every failing argument, while isValid stops at the first one.
		Validity validity = new Validity();
		for(InvalidityReason reason : getArgumentInvalidityReasons())
			validity.addInvalidityReason(reason);
		return validity;
	}
}
