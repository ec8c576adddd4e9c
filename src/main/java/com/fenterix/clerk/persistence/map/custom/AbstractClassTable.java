/*
 * Abstract base pairing AbstractRdfBean with the ClassTable interface. It holds no state of its
 * own, and both constructors only forward their arguments to the superclass.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.ClassTable;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractClassTable extends AbstractRdfBean implements ClassTable {

    protected AbstractClassTable(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * This variant has no identity element, so any handling of identity is left to
     * AbstractRdfBean.
     */
    protected AbstractClassTable(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

}
