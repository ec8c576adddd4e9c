/*
 * Expression bean whose one argument is a DatatypeProperty, with get, set, remove, has, validity
 * and invalidity-reason accessors for it.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface DatatypeExpression extends Expression, RdfBean {
	public DatatypeProperty getArgument();

	public void setArgument(DatatypeProperty argument);

	public void removeArgument();

	public boolean hasArgument();

	public boolean isArgumentValid();

	public Collection<InvalidityReason> getArgumentInvalidityReasons() ;
}
