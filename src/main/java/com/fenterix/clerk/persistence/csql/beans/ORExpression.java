package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.RdfBean;

/**
 * Java bean interface to model the ontology class ORExpression.
 *
 * @see ORExpressionImpl
 */
public interface ORExpression
    extends MultiExpression,
            RdfBean
{
	
}
