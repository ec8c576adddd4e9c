package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.RdfBean;

/**
 * Derived property that stands for a minimum.
 */
public interface MinProperty extends DerivedProperty, RdfBean {
	
}
