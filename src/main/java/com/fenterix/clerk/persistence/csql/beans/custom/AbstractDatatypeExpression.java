/*
 * Datatype expressions contribute no relational parameter expressions. This base overrides
 * getParametersList, which in AbstractExpression throws InvalidClassException, so that it returns
 * an empty list instead.
 */
package com.fenterix.clerk.persistence.csql.beans.custom;

import com.fenterix.clerk.persistence.csql.beans.DatatypeExpression;
import com.fenterix.clerk.persistence.csql.beans.RelationalExpression;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * <code>DatatypeExpression</code>
 * 
 * The <code>DatatypeExpression.xml</code> is a formalization class for Expressions derived from
 *         DatatypeProperties or values.
 * 
 * 
 */
public abstract class AbstractDatatypeExpression extends AbstractExpression implements 
	DatatypeExpression {

   protected AbstractDatatypeExpression(RdfBeanSpace pBeanSpace, Element pIdentity) {
      super(pBeanSpace, pIdentity);
   }
   protected AbstractDatatypeExpression(RdfBeanSpace pBeanSpace) {
      super(pBeanSpace);
   }
   
   /**
    * The params map is ignored, so any parameter values, including null or an empty map, give the
    * same result: the shared immutable empty list from Collections, which callers must not add to.
    */
   @Override
	public List<RelationalExpression> getParametersList(Map<URIRef, Object> params) throws Exception {
		return Collections.emptyList();
	}

}
