package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.RecursiveObjectProperty;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * Extends AbstractRdfBean directly, not AbstractObjectProperty, so it inherits neither getMaxVr
 * nor getParent nor getSelect.
 */
public abstract class AbstractRecursiveObjectProperty extends AbstractRdfBean
        implements RecursiveObjectProperty {

    /**
     * Creates an empty bean, bound to a space.
     *
     * @param pBeanSpace
     *            the persistence space to which this bean is bound to.
     * @param pIdentity
     *            the identity of this element
     */
    protected AbstractRecursiveObjectProperty(RdfBeanSpace pBeanSpace,
            Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * Creates an empty bean, bound to a space.
     *
     * @param pBeanSpace
     *            the persistence space to which this bean is bound to.
     */
    protected AbstractRecursiveObjectProperty(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }
}
