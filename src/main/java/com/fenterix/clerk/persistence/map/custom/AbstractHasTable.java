/*
 * Abstract base pairing AbstractRdfBean with the HasTable interface. It adds no members beyond two
 * constructors that delegate to the superclass.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.HasTable;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractHasTable extends AbstractRdfBean implements HasTable {

    /**
     * Forwards the bean space and the existing identity element unchanged to AbstractRdfBean.
     */
    protected AbstractHasTable(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    protected AbstractHasTable(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

}
