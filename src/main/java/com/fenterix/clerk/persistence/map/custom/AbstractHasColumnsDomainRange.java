/*
 * Abstract base pairing AbstractRdfBean with the HasColumnsDomainRange interface. It adds no
 * fields or logic, so a concrete subclass must implement whatever interface methods
 * AbstractRdfBean does not.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.HasColumnsDomainRange;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractHasColumnsDomainRange extends AbstractRdfBean implements HasColumnsDomainRange {

    /**
     * Forwards the bean space and the existing identity element unchanged to AbstractRdfBean.
     */
    protected AbstractHasColumnsDomainRange(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    protected AbstractHasColumnsDomainRange(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

}
