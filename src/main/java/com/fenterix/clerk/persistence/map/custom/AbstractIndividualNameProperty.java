/*
 * Abstract base that places IndividualNameProperty under AbstractNativeSimpleDatatypeProperty. It
 * declares nothing beyond constructors that forward the bean space and the optional identity.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.IndividualNameProperty;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractIndividualNameProperty extends AbstractNativeSimpleDatatypeProperty implements IndividualNameProperty {

    protected AbstractIndividualNameProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * This form has no identity element, so that case is handled by the superclass chain.
     */
    protected AbstractIndividualNameProperty(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

}
