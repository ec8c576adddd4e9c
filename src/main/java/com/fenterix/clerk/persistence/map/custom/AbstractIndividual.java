/*
 * Abstract base pairing AbstractRdfBean with the Individual interface. It adds no state or logic,
 * so a concrete subclass must implement any interface methods left open.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.Individual;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractIndividual extends AbstractRdfBean implements Individual {

    /**
     * Forwards the bean space and the existing identity element unchanged to AbstractRdfBean.
     */
    protected AbstractIndividual(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    protected AbstractIndividual(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

}
