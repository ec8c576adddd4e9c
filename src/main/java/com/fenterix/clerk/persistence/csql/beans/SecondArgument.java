package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.RdfBean;

/**
 * The second argument of relational expressions
 */
public interface SecondArgument extends RdfBean {
}
