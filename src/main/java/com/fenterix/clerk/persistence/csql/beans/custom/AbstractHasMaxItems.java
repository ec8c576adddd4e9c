/*
 * Abstract RdfBean base for HasMaxItems; it adds no behaviour of its own and only forwards its
 * constructor arguments to AbstractRdfBean.
 */
package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.HasMaxItems;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractHasMaxItems extends AbstractRdfBean implements HasMaxItems {

   protected AbstractHasMaxItems(RdfBeanSpace pBeanSpace, Element pIdentity) {
      super(pBeanSpace, pIdentity);
   }
   /**
    * Without an identity element, the superclass alone decides the bound element.
    */
   protected AbstractHasMaxItems(RdfBeanSpace pBeanSpace) {
      super(pBeanSpace);
   }

}
