/*
 * Abstract base that places IndividualIdProperty under AbstractNativeSimpleDatatypeProperty and
 * inherits all behaviour from it. Its two constructors only pass their arguments upward.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.IndividualIdProperty;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractIndividualIdProperty extends AbstractNativeSimpleDatatypeProperty implements IndividualIdProperty {

    /**
     * Forwards the bean space and the identity element unchanged to the superclass.
     */
    protected AbstractIndividualIdProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    protected AbstractIndividualIdProperty(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

}
