package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.Expression;
import com.fenterix.clerk.persistence.csql.beans.ListExpressions;
import com.fenterix.sw.elements.ElementContainer;
import com.fenterix.sw.tools.r2b.AbstractRefList;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * <code>AbstractListExpressions</code>
 * 
 * A <code>ListExpressions</code> have a repetitive relationalExpression (min - 2) which describes the relation between the Expression Objects
 * 
 * 
 */
public abstract class AbstractListExpressions extends AbstractRefList<Expression> implements ListExpressions {

   /**
    * The container identity holds the ordered expressions; list handling is inherited from
    * AbstractRefList.
    */
   protected AbstractListExpressions(RdfBeanSpace pBeanSpace, ElementContainer pIdentity) {
      super(pBeanSpace, pIdentity);
   }

}
