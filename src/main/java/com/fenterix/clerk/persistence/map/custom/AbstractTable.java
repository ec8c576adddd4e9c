/*
 * Abstract base that joins the Table interface to AbstractRdfBean; its two constructors forward
 * either a bean space with an existing identity element or a bare space to the bean superclass,
 * and add no state of their own.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.Table;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractTable
extends AbstractRdfBean
implements Table {

  // // Constructors /////////////////////////////////////////////////////////

    protected AbstractTable(RdfBeanSpace pBeanSpace, Element pIdentity) {
      super(pBeanSpace, pIdentity);
    }

    protected AbstractTable(RdfBeanSpace pSpace) {
      super(pSpace);
    }

} // end of class
