/*
 * Abstract base for LegacyClass that extends AbstractClass, so construction runs through
 * AbstractClass into AbstractRdfBean. It adds no members of its own.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.LegacyClass;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractLegacyClass extends AbstractClass implements LegacyClass  {

    protected AbstractLegacyClass(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    protected AbstractLegacyClass(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

}
