/*
 * Abstract base pairing AbstractRdfBean with the HasVisibility interface. It holds no state, so a
 * concrete subclass must implement any interface methods that AbstractRdfBean does not.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.HasVisibility;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractHasVisibility extends AbstractRdfBean implements HasVisibility {

    /**
     * Forwards the bean space and the given identity element unchanged to AbstractRdfBean.
     */
    protected AbstractHasVisibility(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    protected AbstractHasVisibility(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

}
