/*
 * Combines the optional, is-string-value, second-argument and name contracts into one RDF-backed
 * parameter bean type.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.cre.HasIsStringValue;
import com.fenterix.commons.beans.HasName;
import com.fenterix.sw.tools.r2b.RdfBean;

public interface Parameter extends HasOptional, HasIsStringValue, SecondArgument, HasName, RdfBean {
	
}
