/*
 * Abstract base pairing AbstractRdfBean with the Index interface. It adds only two constructors
 * that delegate to the superclass, one with an identity element and one without.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.Index;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractIndex extends AbstractRdfBean implements Index {

    protected AbstractIndex(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    protected AbstractIndex(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

}
