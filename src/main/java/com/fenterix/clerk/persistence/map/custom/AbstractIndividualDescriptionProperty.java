/*
 * Abstract base that places IndividualDescriptionProperty under
 * AbstractNativeSimpleDatatypeProperty rather than directly under AbstractRdfBean. It inherits all
 * behaviour from that superclass and only forwards constructor arguments.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.IndividualDescriptionProperty;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractIndividualDescriptionProperty extends AbstractNativeSimpleDatatypeProperty implements IndividualDescriptionProperty {

    protected AbstractIndividualDescriptionProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * This form has no identity element and defers to the matching superclass constructor.
     */
    protected AbstractIndividualDescriptionProperty(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

}
