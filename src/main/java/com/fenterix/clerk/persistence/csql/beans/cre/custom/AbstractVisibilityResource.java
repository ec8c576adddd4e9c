/*
 * Abstract RdfBean base for VisibilityResource; it adds no behaviour of its own and only forwards
 * its constructor arguments to AbstractRdfBean.
 */
package com.fenterix.clerk.persistence.csql.beans.cre.custom;

import com.fenterix.clerk.persistence.csql.beans.cre.VisibilityResource;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractVisibilityResource extends AbstractRdfBean implements VisibilityResource {

   protected AbstractVisibilityResource(RdfBeanSpace pBeanSpace, Element pIdentity) {
      super(pBeanSpace, pIdentity);
   }
   /**
    * Without an identity element, the superclass alone decides which element this bean is bound
    * to.
    */
   protected AbstractVisibilityResource(RdfBeanSpace pBeanSpace) {
      super(pBeanSpace);
   }

}
