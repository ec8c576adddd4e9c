/*
 * Individual property bean that reports a fixed type name, declares no derived properties, and can
 * locate the MIN or MAX expression using it as an argument. Each finder walks every resource typed
 * as the CSQL min or max expression class. It queries for an argument triple from that expression
 * to this bean's identity and wraps the first match's subject as a bean from the same space.
 * isArgumentMin and isArgumentMax only test those finders for null.
 */
package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.IndividualProperty;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.tools.r2b.RdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.util.Set;

/**
 * <code>AbstractIndividualProperty</code>
 * 
 * A <code>IndividualProperty.xml</code> is a generic Individual property, have no value and is used for read the Individuals from the CollectionArchitecture.
 * 
 * 
 */
public abstract class AbstractIndividualProperty extends AbstractProperty implements IndividualProperty {

	protected AbstractIndividualProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractIndividualProperty(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	/**
	 * A fixed literal, so the description, ID and name subclasses all report "IndividualProperty"
	 * as well.
	 */
	public String getType()	{
		return "IndividualProperty";
	}

	public boolean hasDerivedProperties() {
		return false;
	}

	public boolean isArgumentMin() throws Exception {
		return (getMinParent() != null);
	}

	/**
	 * The lookup is linear in the number of MIN expressions. When several reference this property,
	 * the set's iteration order picks the winner.
	 */
	public RdfBean getMinParent() throws Exception {
		Set<Element> minExprs = getModel().findByType(R2bHelper.C_CSQL_MIN_EXPRESSION);
		for (Element expr : minExprs) {
			Triple t = getModel().findOne(expr, R2bHelper.P_CSQL_ARGUMENT, getIdentity());
			if (t != null) {
				return getSpace().get(t.getSubject());
			}
		}
		// Null when no MIN expression names this property, so isArgumentMin returns false.
		return null;
	}

	public boolean isArgumentMax() throws Exception {
		return (getMaxParent() != null);
	}

	/**
	 * Same scan as getMinParent, over the MAX expression class.
	 */
	public RdfBean getMaxParent() throws Exception {
		Set<Element> maxExprs = getModel().findByType(R2bHelper.C_CSQL_MAX_EXPRESSION);
		for (Element expr : maxExprs) {
			Triple t = getModel().findOne(expr, R2bHelper.P_CSQL_ARGUMENT, getIdentity());
			if (t != null) {
				return getSpace().get(t.getSubject());
			}
		}
		return null;
	}

}
