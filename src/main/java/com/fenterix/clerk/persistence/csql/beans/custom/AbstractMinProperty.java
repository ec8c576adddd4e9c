package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.MinProperty;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * Derived property that selects the smallest value of its model property's column.
 */
public abstract class AbstractMinProperty extends AbstractDerivedProperty implements
        MinProperty {

    /**
     * Creates an empty bean, bound to a space.
     *
     * @param pBeanSpace
     *            the persistence space to which this bean is bound to.
     * @param pIdentity
     *            the identity of this element
     */
    protected AbstractMinProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * Creates an empty bean, bound to a space.
     *
     * @param pBeanSpace
     *            the persistence space to which this bean is bound to.
     */
    protected AbstractMinProperty(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }


    /**
     * With a column named price this gives "MIN(price)". The column name is inserted as is,
     * without quoting, and a model property must be set.
     */
    @Override
    public String getSelect() {
            return "MIN(" + getModelProperty().getColName() + ")";
    }
}
