/*
 * Abstract base pairing AbstractRdfBean with the LegacyIndividual interface. It holds no state,
 * and its constructors only forward the bean space and the optional identity element.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.LegacyIndividual;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractLegacyIndividual extends AbstractRdfBean implements LegacyIndividual {

    protected AbstractLegacyIndividual(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * This form has no identity element and defers to the matching superclass constructor.
     */
    protected AbstractLegacyIndividual(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

}
