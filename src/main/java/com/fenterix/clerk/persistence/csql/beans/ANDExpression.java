/*
 * RDF bean type that takes on the MultiExpression contract for AND expressions.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.RdfBean;

public interface ANDExpression extends MultiExpression, RdfBean {
}
