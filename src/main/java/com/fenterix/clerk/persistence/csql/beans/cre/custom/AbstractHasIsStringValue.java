/*
 * Abstract RdfBean base for HasIsStringValue; it adds no behaviour of its own and only forwards
 * its constructor arguments to AbstractRdfBean.
 */
package com.fenterix.clerk.persistence.csql.beans.cre.custom;

import com.fenterix.clerk.persistence.csql.beans.cre.HasIsStringValue;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractHasIsStringValue extends AbstractRdfBean implements HasIsStringValue {

   protected AbstractHasIsStringValue(RdfBeanSpace pBeanSpace, Element pIdentity) {
      super(pBeanSpace, pIdentity);
   }
   /**
    * Without an identity element, the superclass alone decides which element this bean is bound
    * to.
    */
   protected AbstractHasIsStringValue(RdfBeanSpace pBeanSpace) {
      super(pBeanSpace);
   }

}
