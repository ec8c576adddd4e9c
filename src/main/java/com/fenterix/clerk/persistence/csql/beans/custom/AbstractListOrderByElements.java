package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.ListOrderByElements;
import com.fenterix.clerk.persistence.csql.beans.OrderByElement;
import com.fenterix.sw.elements.ElementContainer;
import com.fenterix.sw.tools.r2b.AbstractRefList;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * <code>AbstractListOrderByElements</code>
 * 
 * This element defines a list of OrderByElement elements that define the more complex 
 * OrderByElements element for a query statement. 
 * It specifies the order in which the ordering is run at the same time. 
 * The ordering of the elements of the list corresponds with the sub-ordering intuitively expected by the definition.
 * 
 * This xInterface Type represents a Collection RDF List definition DBeans class.</br>
 * Basic data source Type used within DBeansGenerator
 * 
 * 
 */
public abstract class AbstractListOrderByElements extends AbstractRefList<OrderByElement> implements ListOrderByElements {

   /**
    * List order is kept from the RDF list, so earlier elements take sort precedence over later
    * ones.
    */
   protected AbstractListOrderByElements(RdfBeanSpace pBeanSpace, ElementContainer pIdentity) {
      super(pBeanSpace, pIdentity);
   }

}
