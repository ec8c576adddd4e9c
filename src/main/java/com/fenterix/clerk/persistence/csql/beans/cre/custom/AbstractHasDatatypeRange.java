/*
 * Abstract RdfBean base for HasDatatypeRange; it adds no behaviour of its own and only forwards
 * its constructor arguments to AbstractRdfBean.
 */
package com.fenterix.clerk.persistence.csql.beans.cre.custom;

import com.fenterix.clerk.persistence.csql.beans.cre.HasDatatypeRange;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractHasDatatypeRange extends AbstractRdfBean implements HasDatatypeRange {

   protected AbstractHasDatatypeRange(RdfBeanSpace pBeanSpace, Element pIdentity) {
      super(pBeanSpace, pIdentity);
   }
   /**
    * Without an identity element, the superclass alone decides which element this bean is bound
    * to.
    */
   protected AbstractHasDatatypeRange(RdfBeanSpace pBeanSpace) {
      super(pBeanSpace);
   }

}
