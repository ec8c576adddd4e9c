package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.LiteralConstant;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * Base for literal constant beans bound to an RdfBeanSpace. The only behaviour added here is a
 * fixed type name.
 */
public abstract class AbstractLiteralConstant extends AbstractRdfBean implements
        LiteralConstant {

    /**
     * Creates an empty bean, bound to a space.
     *
     * @param pBeanSpace
     *            the persistence space to which this bean is bound to.
     * @param pIdentity
     *            the identity of this element
     */
    protected AbstractLiteralConstant(RdfBeanSpace pBeanSpace,
            Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * Creates an empty bean, bound to a space.
     *
     * @param pBeanSpace
     *            the persistence space to which this bean is bound to.
     */
    protected AbstractLiteralConstant(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }


    /**
     * Returns the same fixed tag for every instance unless a subclass overrides it.
     */
    public String getType() {
            return "LiteralConstant";
    }
}
