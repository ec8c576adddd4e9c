/*
 * Abstract base that joins VisibilityClass to AbstractRdfBean; it adds no state or behaviour, only
 * two constructors that forward a bean space, with or without an existing identity element, to the
 * superclass.
 */
package com.fenterix.clerk.persistence.map.custom;

import com.fenterix.clerk.persistence.map.impl.VisibilityClass;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractVisibilityClass 
extends AbstractRdfBean
implements VisibilityClass
{
  // // Constructors /////////////////////////////////////////////////////////
  
  protected AbstractVisibilityClass(RdfBeanSpace pBeanSpace, Element pIdentity) {
    super(pBeanSpace, pIdentity);
  }
  
  protected AbstractVisibilityClass(RdfBeanSpace pBeanSpace) {
    super(pBeanSpace);
  }

} // end of class
