package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.MinExpression;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.util.Map;

/**
 * Base for MIN expressions. It never counts as a condition of its own, so
 * AbstractMultiExpression.getRealExpression always leaves it out.
 */
public abstract class AbstractMinExpression extends AbstractDatatypeExpression
        implements MinExpression {

    /**
     * Creates an empty bean, bound to a space.
     *
     * @param pBeanSpace
     *            the persistence space to which this bean is bound to.
     * @param pIdentity
     *            the identity of this element
     */
    protected AbstractMinExpression(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * Creates an empty bean, bound to a space.
     *
     * @param pBeanSpace
     *            the persistence space to which this bean is bound to.
     */
    protected AbstractMinExpression(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

    /**
     * Always empty, whatever the parameters. A filter or having clause made only of such
     * expressions therefore makes AbstractQuery report no WHERE or HAVING expression.
     */
    @Override
    public boolean isEmptyExpression(Map<URIRef, Object> params) throws Exception {
        return true;
    }
}
