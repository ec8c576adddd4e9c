/*
 * Base bean for system constants, such as the null constant that relational expressions test for,
 * adding a fixed type label.
 */
package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.SystemConstant;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * @see com.fenterix.clerk.persistence.csql.beans.SystemConstant
 */
public abstract class AbstractSystemConstant extends AbstractRdfBean
   implements SystemConstant {
  /**
   * Main constructor.
   */
  protected AbstractSystemConstant(
    RdfBeanSpace pBeanSpace, Element pIdentity
  ) { super(pBeanSpace, pIdentity); }

  /** Generic implicit constructor. */
  protected AbstractSystemConstant(RdfBeanSpace pBeanSpace) { super(pBeanSpace); }
  
  /**
   * Type label for this bean, parallel to the "RelationalExpression" and "Resource" labels.
   */
  public String getType(){
		return "SystemConstant";
	}
}
