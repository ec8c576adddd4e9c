package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.clerk.persistence.csql.beans.cre.HasIsStringValue;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * A constant literal used as the second argument of a relational expression.
 */
public interface LiteralConstant extends HasIsStringValue, SecondArgument, RdfBean {

	public String getLiteral();

	public void setLiteral(String pLiteral);

	public void removeLiteral();

	/**
	 * True when any literal value is present, even one that fails validation.
	 */
	public boolean hasLiteral();

	public boolean isLiteralValid();

	/**
	 * An empty collection means the literal is valid.
	 */
	public Collection<InvalidityReason> getLiteralInvalidityReasons();
}
