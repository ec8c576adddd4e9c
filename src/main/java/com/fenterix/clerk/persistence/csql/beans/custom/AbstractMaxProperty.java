package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.MaxProperty;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * Derived property that selects the largest value of its model property's column.
 */
public abstract class AbstractMaxProperty extends AbstractDerivedProperty implements
        MaxProperty {

    /**
     * Creates an empty bean, bound to a space.
     *
     * @param pBeanSpace
     *            the persistence space to which this bean is bound to.
     * @param pIdentity
     *            the identity of this element
     */
    protected AbstractMaxProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * Creates an empty bean, bound to a space.
     *
     * @param pBeanSpace
     *            the persistence space to which this bean is bound to.
     */
    protected AbstractMaxProperty(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

    /**
     * With a column named price this gives "MAX(price)". The column name is inserted as is,
     * without quoting, and a model property must be set.
     */
    @Override
    public String getSelect() {
            return "MAX(" + getModelProperty().getColName() +  ")";
    }
}
