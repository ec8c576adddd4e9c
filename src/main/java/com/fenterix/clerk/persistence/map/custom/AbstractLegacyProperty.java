/*
 * Abstract base pairing AbstractRdfBean with the LegacyProperty interface. It declares no getType
 * or other members, only two constructors that delegate to the superclass.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.LegacyProperty;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractLegacyProperty extends AbstractRdfBean implements LegacyProperty {

    /**
     * Forwards the bean space and the existing identity element unchanged to AbstractRdfBean.
     */
    protected AbstractLegacyProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    protected AbstractLegacyProperty(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

}
