/*
 * Abstract RdfBean base for HasOptional; it adds no behaviour of its own and only forwards its
 * constructor arguments to AbstractRdfBean.
 */
package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.HasOptional;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractHasOptional extends AbstractRdfBean implements HasOptional {

   protected AbstractHasOptional(RdfBeanSpace pBeanSpace, Element pIdentity) {
      super(pBeanSpace, pIdentity);
   }
   /**
    * Without an identity element, the superclass alone decides the bound element.
    */
   protected AbstractHasOptional(RdfBeanSpace pBeanSpace) {
      super(pBeanSpace);
   }

}
