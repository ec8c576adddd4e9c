package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.DerivedProperty;
import com.fenterix.clerk.persistence.csql.beans.ModelProperty;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.TriplePos;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * Property that always reports itself as not derived and can find the derived property built on
 * it.
 */
public abstract class AbstractModelProperty extends AbstractProperty implements
        ModelProperty {

    /**
     * Creates an empty bean, bound to a space.
     *
     * @param pBeanSpace
     *            the persistence space to which this bean is bound to.
     * @param pIdentity
     *            the identity of this element
     */
    protected AbstractModelProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * Creates an empty bean, bound to a space.
     *
     * @param pBeanSpace
     *            the persistence space to which this bean is bound to.
     */
    protected AbstractModelProperty(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }


    /**
     * Always false. Because of this, AbstractProperty.getParent treats this property as one that
     * may be wrapped by a derived property.
     */
    public boolean isDerived() {
            return false;
    }

    /**
     * Finds a derived property whose P_CSQL_MODEL_PROPERTY link points at this property. Only one
     * match from findOne is used, and the result is null when none links here.
     */
    public DerivedProperty getAssociatedDerivedProperty() {
        Element derivedProp = getModel().findOne(TriplePos.SUBJECT,
                MutablePattern.newPO(R2bHelper.P_CSQL_MODEL_PROPERTY,
                        getIdentity()));
        // Assumes the bean for that subject implements DerivedProperty; otherwise the cast throws
        // ClassCastException.
        return (derivedProp != null ? (DerivedProperty)getSpace().get(derivedProp) : null);

    }

}
