/*
 * Abstract base pairing AbstractRdfBean with the HasPersistent interface. It adds no logic, so a
 * concrete subclass must implement any interface methods that AbstractRdfBean does not.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.HasPersistent;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractHasPersistent extends AbstractRdfBean implements HasPersistent {

    /**
     * Forwards the bean space and the given identity element unchanged to AbstractRdfBean.
     */
    protected AbstractHasPersistent(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    protected AbstractHasPersistent(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

}
