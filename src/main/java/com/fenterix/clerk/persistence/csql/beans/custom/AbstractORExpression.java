package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.ORExpression;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * Multi-expression whose children are combined with OR. Emptiness and parameter handling are
 * inherited unchanged.
 */
public abstract class AbstractORExpression extends AbstractMultiExpression implements
        ORExpression {

    /**
     * Creates an empty bean, bound to a space.
     *
     * @param pBeanSpace
     *            the persistence space to which this bean is bound to.
     * @param pIdentity
     *            the identity of this element
     */
    protected AbstractORExpression(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * Creates an empty bean, bound to a space.
     *
     * @param pBeanSpace
     *            the persistence space to which this bean is bound to.
     */
    protected AbstractORExpression(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }


    /**
     * The bare keyword, with no surrounding spaces.
     */
    public String getOperationSymbol() {
            return "OR";
    }

}
