package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.ObjectProperty;
import com.fenterix.clerk.persistence.csql.beans.cre.VisibilityResource;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * Model property that links to other resources through public or private visibility resources.
 */
public abstract class AbstractObjectProperty extends AbstractModelProperty implements
        ObjectProperty {

    /**
     * Creates an empty bean, bound to a space.
     *
     * @param pBeanSpace
     *            the persistence space to which this bean is bound to.
     * @param pIdentity
     *            the identity of this element
     */
    protected AbstractObjectProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * Creates an empty bean, bound to a space.
     *
     * @param pBeanSpace
     *            the persistence space to which this bean is bound to.
     */
    protected AbstractObjectProperty(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

    public String getType() {
            return "ObjectProperty";
    }

    /**
     * Public wins over private, but only if it has a table name. A public resource without one is
     * skipped, and null means neither has a table name.
     */
    public VisibilityResource getMaxVr() throws Exception {
        if (hasPublicVisibilityResource() &&
                getOnePublicVisibilityResource().hasTableName()) {
            return getOnePublicVisibilityResource();
        }
        else if (hasPrivateVisibilityResource()&&
                getOnePrivateVisibilityResource().hasTableName()) {
            return getOnePrivateVisibilityResource();
        }
        else {
            return null;
        }
    }
}
