/*
 * Abstract base pairing AbstractRdfBean with the HasDatatypeRange interface. It adds no behaviour,
 * so a concrete subclass must implement any interface methods the superclass leaves open.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.HasDatatypeRange;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractHasDatatypeRange extends AbstractRdfBean implements HasDatatypeRange {

    protected AbstractHasDatatypeRange(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * This constructor takes no identity element and leaves that case to AbstractRdfBean.
     */
    protected AbstractHasDatatypeRange(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

}
