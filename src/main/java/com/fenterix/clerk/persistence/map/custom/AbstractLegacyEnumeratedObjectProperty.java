/*
 * Abstract base pairing AbstractRdfBean with the LegacyEnumeratedObjectProperty interface. Unlike
 * some sibling legacy property bases, it defines no getType, so that method comes from the
 * superclass or a subclass.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.LegacyEnumeratedObjectProperty;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractLegacyEnumeratedObjectProperty extends AbstractRdfBean implements LegacyEnumeratedObjectProperty {

    /**
     * Forwards the bean space and the given identity element unchanged to AbstractRdfBean.
     */
    protected AbstractLegacyEnumeratedObjectProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    protected AbstractLegacyEnumeratedObjectProperty(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

}
