package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.GroupByElement;
import com.fenterix.clerk.persistence.csql.beans.ListGroupByElements;
import com.fenterix.sw.elements.ElementContainer;
import com.fenterix.sw.tools.r2b.AbstractRefList;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * <code>AbstractListGroupByElements</code>
 * 
 *  * This element defines a list of GroupByElement types that define a more complex 
 * GroupByElements collection for a query statement. 
 * It specifies the order in which the grouping is run at the same time. 
 * The ordering of the elements of the list corresponds with the sub-grouping intuitively expected by the definition.
 * 
 * This xInterface Type represents a Collection RDF List definition DBeans class.</br>
 * Basic data source Type used within DBeansGenerator
 * 
 * 
 */
public abstract class AbstractListGroupByElements extends AbstractRefList<GroupByElement> implements ListGroupByElements {

   /**
    * List order is kept from the RDF list, so the first element gives the outermost grouping;
    * reordering the list changes the grouping.
    */
   protected AbstractListGroupByElements(RdfBeanSpace pBeanSpace, ElementContainer pIdentity) {
      super(pBeanSpace, pIdentity);
   }

}
