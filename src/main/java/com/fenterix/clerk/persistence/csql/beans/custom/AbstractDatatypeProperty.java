/*
 * Datatype property bean that reports a fixed type name and declares no derived properties. It can
 * also find the MIN or MAX expression that takes it as an argument. Each finder scans every
 * resource typed as the CSQL min or max expression class and returns the bean for the first one
 * with an argument triple pointing at this property's identity. isArgumentMin and isArgumentMax
 * are only null checks over those finders.
 */
package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.DatatypeProperty;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.tools.r2b.RdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.util.Set;

/**
 * <code>AbstractDatatypeProperty</code>
 * 
 * The <code>DatatypeProperty.xml</code> class is a property type with a literal value or an expression of such a property type.
 * 
 * 
 */
public abstract class AbstractDatatypeProperty extends AbstractModelProperty implements DatatypeProperty {

	protected AbstractDatatypeProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractDatatypeProperty(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	public String getType()	{
		return "DatatypeProperty";
	}

	public boolean hasDerivedProperties() {
		return false;
	}

	public boolean isArgumentMin() throws Exception {
		return (getMinParent() != null);
	}

	/**
	 * The cost grows with the number of MIN expressions in the model. If several expressions name
	 * this property, the one returned depends on the set's iteration order.
	 */
	public RdfBean getMinParent() throws Exception {
		Set<Element> minExprs = getModel().findByType(R2bHelper.C_CSQL_MIN_EXPRESSION);
		for (Element expr : minExprs) {
			Triple t = getModel().findOne(expr, R2bHelper.P_CSQL_ARGUMENT, getIdentity());
			if (t != null) {
				return getSpace().get(t.getSubject());
			}
		}
		// Null means no MIN expression lists this property, which makes isArgumentMin false.
		return null;
	}

	public boolean isArgumentMax() throws Exception {
		return (getMaxParent() != null);
	}

	/**
	 * Mirrors getMinParent step for step, using the MAX expression class instead.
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
