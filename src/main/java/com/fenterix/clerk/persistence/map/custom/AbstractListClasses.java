/*
 * Abstract typed reference list of mapping Class beans, built on AbstractRefList and exposed
 * through ListClasses. Its only member is a constructor that passes the bean space and the
 * container through.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.ListClasses;
import com.fenterix.sw.elements.ElementContainer;
import com.fenterix.sw.tools.r2b.AbstractRefList;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * The element type is fully qualified so that it does not resolve to java.lang.Class.
 */
public abstract class AbstractListClasses extends AbstractRefList<com.fenterix.clerk.persistence.map.impl.Class> implements ListClasses {

    protected AbstractListClasses(RdfBeanSpace pBeanSpace, ElementContainer pIdentity) {
        super(pBeanSpace, pIdentity);
    }

}
