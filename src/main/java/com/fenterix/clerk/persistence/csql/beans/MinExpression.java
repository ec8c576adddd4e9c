package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.RdfBean;

/**
 * A datatype expression that takes the minimum of its argument.
 */
public interface MinExpression extends DatatypeExpression, RdfBean {

}
