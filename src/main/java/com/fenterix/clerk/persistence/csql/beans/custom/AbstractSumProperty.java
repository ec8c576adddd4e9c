/*
 * Derived property whose select clause adds up its model property's column using SQL SUM.
 */
package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.SumProperty;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * @see com.fenterix.clerk.persistence.csql.beans.SumProperty
 */
public abstract class AbstractSumProperty extends AbstractDerivedProperty
   implements SumProperty {
  /**
   * Main constructor.
   */
  protected AbstractSumProperty(
    RdfBeanSpace pBeanSpace, Element pIdentity
  ) { super(pBeanSpace, pIdentity); }

  /** Generic implicit constructor. */
  protected AbstractSumProperty(RdfBeanSpace pBeanSpace) { super(pBeanSpace); }

  /**
   * The column name is inserted as given, so a column named amount yields "SUM(amount)".
   */
  @Override
  public String getSelect() {
	  return "SUM(" + this.getModelProperty().getColName()  + ")";
	}
}
