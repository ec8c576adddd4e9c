package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.GroupByElement;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * <code>GroupByElement</code>
 * 
 * A <code>GroupByElement.xml</code> specifies the Properties grouping of a Collection.
 * The Object can be also an ObjectProperty
 * 
 * 
 */
public abstract class AbstractGroupByElement extends AbstractRdfBean implements GroupByElement {

   /**
    * Adds no members; the group-by behaviour comes from the GroupByElement interface and the RDF
    * bean base.
    */
   protected AbstractGroupByElement(RdfBeanSpace pBeanSpace, Element pIdentity) {
      super(pBeanSpace, pIdentity);
   }
   protected AbstractGroupByElement(RdfBeanSpace pBeanSpace) {
      super(pBeanSpace);
   }

}
