/*
 * Abstract base that joins the RDF bean support of AbstractRdfBean with the mapping Class
 * interface and adds nothing else, so a concrete subclass must supply any interface method left
 * open.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * The interface is fully qualified because a bare Class would resolve to java.lang.Class.
 */
public abstract class AbstractClass extends AbstractRdfBean implements com.fenterix.clerk.persistence.map.impl.Class {

    protected AbstractClass(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    protected AbstractClass(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

}
