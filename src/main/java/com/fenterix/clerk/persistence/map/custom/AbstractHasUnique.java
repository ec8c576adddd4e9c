/*
 * Abstract base pairing AbstractRdfBean with the HasUnique interface. Its constructors only
 * forward their arguments, so all behaviour comes from the superclass or a subclass.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.HasUnique;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractHasUnique extends AbstractRdfBean implements HasUnique {

    protected AbstractHasUnique(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * This form has no identity element and relies on the matching superclass constructor.
     */
    protected AbstractHasUnique(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

}
