/*
 * Abstract base pairing AbstractRdfBean with the LegacyObjectPropertyBinding interface. It adds no
 * logic, so a concrete subclass must implement any interface methods that AbstractRdfBean does
 * not.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.LegacyObjectPropertyBinding;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractLegacyObjectPropertyBinding extends AbstractRdfBean implements LegacyObjectPropertyBinding {

    protected AbstractLegacyObjectPropertyBinding(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * This form has no identity element, so that case is left to AbstractRdfBean.
     */
    protected AbstractLegacyObjectPropertyBinding(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

}
