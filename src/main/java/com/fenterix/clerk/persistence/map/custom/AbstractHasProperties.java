/*
 * Abstract base pairing AbstractRdfBean with the HasProperties interface. It carries no state, and
 * both constructors simply delegate to the superclass.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.HasProperties;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractHasProperties extends AbstractRdfBean implements HasProperties {

    protected AbstractHasProperties(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * This form has no identity element, so that case is handled entirely by AbstractRdfBean.
     */
    protected AbstractHasProperties(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

}
