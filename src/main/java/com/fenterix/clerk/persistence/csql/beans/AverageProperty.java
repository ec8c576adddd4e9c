/*
 * RDF bean type that adds nothing beyond the DerivedProperty contract.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.RdfBean;

public interface AverageProperty extends DerivedProperty, RdfBean {
	
}
