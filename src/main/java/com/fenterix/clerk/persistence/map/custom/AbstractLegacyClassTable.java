/*
 * Abstract base pairing AbstractRdfBean with the LegacyClassTable interface. Unlike
 * AbstractLegacyClass, it does not derive from its non-legacy counterpart, AbstractClassTable.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.LegacyClassTable;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractLegacyClassTable extends AbstractRdfBean implements LegacyClassTable {

    protected AbstractLegacyClassTable(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * This form has no identity element and delegates to the matching superclass constructor.
     */
    protected AbstractLegacyClassTable(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

}
