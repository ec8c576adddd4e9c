/*
 * Abstract base pairing AbstractRdfBean with the InverseFunctionalProperty interface. It carries
 * no state, so a concrete subclass must implement any interface methods that AbstractRdfBean does
 * not.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.InverseFunctionalProperty;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractInverseFunctionalProperty extends AbstractRdfBean implements InverseFunctionalProperty {

    /**
     * Forwards the bean space and the existing identity element unchanged to AbstractRdfBean, the
     * same as the identity-less form below.
     */
    protected AbstractInverseFunctionalProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    protected AbstractInverseFunctionalProperty(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

}
