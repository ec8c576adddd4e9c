package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.RdfBean;

/**
 * A datatype expression that takes the maximum of its argument.
 */
public interface MaxExpression extends DatatypeExpression, RdfBean {

}
