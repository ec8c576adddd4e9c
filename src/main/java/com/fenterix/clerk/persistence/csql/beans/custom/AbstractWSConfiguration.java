package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.WSConfiguration;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * @see com.fenterix.clerk.persistence.csql.beans.WSConfiguration
 */
public abstract class AbstractWSConfiguration extends AbstractRdfBean
   implements WSConfiguration {
  /**
   * Main constructor.
   */
  protected AbstractWSConfiguration(
    RdfBeanSpace pBeanSpace, Element pIdentity
  ) { super(pBeanSpace, pIdentity); }

  /** Generic implicit constructor. */
  protected AbstractWSConfiguration(RdfBeanSpace pBeanSpace) { super(pBeanSpace); }
}
