/*
 * Abstract base pairing AbstractRdfBean with LegacyDatatypeProperty. Besides constructors that
 * forward their arguments, it supplies getType as a constant tag naming this kind of property.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.LegacyDatatypeProperty;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractLegacyDatatypeProperty extends AbstractRdfBean implements LegacyDatatypeProperty {

    protected AbstractLegacyDatatypeProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    protected AbstractLegacyDatatypeProperty(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

    /**
     * Returns the type of this property
     *
     * @return the type of this property
     */
    public String getType() {
        // Every instance returns the same fixed literal regardless of its bean state. A subclass
        // can replace it because the method is not final.
        return "LegacyDatatypeProperty";
    }
}
