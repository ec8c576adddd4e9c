/*
 * Abstract base pairing AbstractRdfBean with the LegacyIndividualsClass interface. It extends
 * AbstractRdfBean directly rather than AbstractClass, so it inherits nothing from that class.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.LegacyIndividualsClass;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractLegacyIndividualsClass extends AbstractRdfBean implements LegacyIndividualsClass {

    /**
     * Forwards the bean space and the existing identity element unchanged to AbstractRdfBean.
     */
    protected AbstractLegacyIndividualsClass(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    protected AbstractLegacyIndividualsClass(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

}
