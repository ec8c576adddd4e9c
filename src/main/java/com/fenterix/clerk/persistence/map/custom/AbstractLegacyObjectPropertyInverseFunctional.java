/*
 * Abstract base pairing AbstractRdfBean with LegacyObjectPropertyInverseFunctional. Beyond
 * constructors that forward the bean space and the optional identity, it defines only getType,
 * which returns a constant kind tag.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.LegacyObjectPropertyInverseFunctional;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractLegacyObjectPropertyInverseFunctional extends AbstractRdfBean implements LegacyObjectPropertyInverseFunctional {

    /**
     * Forwards the bean space and the given identity element unchanged to AbstractRdfBean.
     */
    protected AbstractLegacyObjectPropertyInverseFunctional(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    protected AbstractLegacyObjectPropertyInverseFunctional(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

    /**
     * Returns the type of this property
     *
     * @return the type of this property
     */
    public String getType() {
        // Every instance returns the same fixed literal, independent of any stored RDF data. A
        // subclass may override it because the method is not final.
        return "LegacyObjectPropertyInverseFunctional";
    }
}
