package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.ANDExpression;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * <code>AbstractANDExpression</code>
 * 
 * The <code>AND</code> allows joining two or more boolean expressions and only returns true if all of the expressions result in true.
 * 
 * 
 */
public abstract class AbstractANDExpression extends AbstractMultiExpression implements ANDExpression {

   protected AbstractANDExpression(RdfBeanSpace pBeanSpace, Element pIdentity) {
      super(pBeanSpace, pIdentity);
   }

   protected AbstractANDExpression(RdfBeanSpace pBeanSpace) {
      super(pBeanSpace);
   }

   /**
    * Keyword placed between the operands when the multi-expression is rendered, for example a AND
    * b AND c.
    */
   public String getOperationSymbol() {
      return "AND";
   }

}
