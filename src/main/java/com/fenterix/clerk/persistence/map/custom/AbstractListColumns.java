/*
 * Abstract typed reference list of Column beans, built on AbstractRefList and exposed through
 * ListColumns. It adds nothing beyond a single constructor that forwards its arguments.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.Column;
import com.fenterix.clerk.persistence.map.impl.ListColumns;
import com.fenterix.sw.elements.ElementContainer;
import com.fenterix.sw.tools.r2b.AbstractRefList;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractListColumns extends AbstractRefList<Column> implements ListColumns {

    /**
     * There is no identity-less form here, so callers must always supply an ElementContainer.
     */
    protected AbstractListColumns(RdfBeanSpace pBeanSpace, ElementContainer pIdentity) {
        super(pBeanSpace, pIdentity);
    }

}
