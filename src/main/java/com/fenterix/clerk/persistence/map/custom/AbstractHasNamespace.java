/*
 * Abstract base pairing AbstractRdfBean with the HasNamespace interface. It carries no state, and
 * its constructors only forward the bean space and the optional identity element.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.HasNamespace;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractHasNamespace extends AbstractRdfBean implements HasNamespace {

    protected AbstractHasNamespace(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * This form omits the identity element and defers to the superclass constructor that has the
     * same shape.
     */
    protected AbstractHasNamespace(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

}
