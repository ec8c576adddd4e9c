package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.RdfBean;

/**
 * <p>
 * R2B Model Interface.
 * </p>
 *
 * <p>
 * Model "CSQL".
 * </p>
 *
 */
public interface SumProperty extends DerivedProperty, RdfBean {
	
}
