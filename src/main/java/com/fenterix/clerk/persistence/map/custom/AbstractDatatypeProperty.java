package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.DatatypeProperty;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * Base for datatype properties; isClob and isBlob default to false, and subclasses must override
 * them to report large-object storage.
 */
public abstract class AbstractDatatypeProperty extends AbstractProperty implements DatatypeProperty {

    protected AbstractDatatypeProperty(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    protected AbstractDatatypeProperty(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

    /**
     * Returns true if this is a clob
     *
     * @return true if this is a clob
     */
    public boolean isClob() {
        return false;
    }

    /**
     * Returns true if this is a blob
     *
     * @return true if this is a blob
     */
    public boolean isBlob() {
        return false;
    }
}
