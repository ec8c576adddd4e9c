package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.SortableProperty;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * @see com.fenterix.clerk.persistence.csql.beans.SortableProperty
 */
public abstract class AbstractSortableProperty extends AbstractRdfBean
   implements SortableProperty {
  /**
   * Main constructor.
   */
  protected AbstractSortableProperty(
    RdfBeanSpace pBeanSpace, Element pIdentity
  ) { super(pBeanSpace, pIdentity); }

  /** Generic implicit constructor. */
  protected AbstractSortableProperty(RdfBeanSpace pBeanSpace) { super(pBeanSpace); }
}
