/*
 * Abstract base pairing AbstractRdfBean with LegacySimpleObjectProperty. Apart from constructors
 * that forward their arguments, it supplies getType as a fixed tag naming this property kind.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.LegacySimpleObjectProperty;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractLegacySimpleObjectProperty extends AbstractRdfBean implements LegacySimpleObjectProperty {

    protected AbstractLegacySimpleObjectProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    protected AbstractLegacySimpleObjectProperty(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

    /**
     * Returns the type of this property
     *
     * @return the type of this property
     */
    public String getType() {
        // The literal is the same for every instance and ignores bean state. A subclass can still
        // override it because the method is not final.
        return "LegacySimpleObjectProperty";
    }
}
