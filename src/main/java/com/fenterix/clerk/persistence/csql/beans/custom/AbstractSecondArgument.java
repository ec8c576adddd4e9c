package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.SecondArgument;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * @see com.fenterix.clerk.persistence.csql.beans.SecondArgument
 */
public abstract class AbstractSecondArgument extends AbstractRdfBean
   implements SecondArgument {
  /**
   * Main constructor.
   */
  protected AbstractSecondArgument(
    RdfBeanSpace pBeanSpace, Element pIdentity
  ) { super(pBeanSpace, pIdentity); }

  /** Generic implicit constructor. */
  protected AbstractSecondArgument(RdfBeanSpace pBeanSpace) { super(pBeanSpace); }
}
