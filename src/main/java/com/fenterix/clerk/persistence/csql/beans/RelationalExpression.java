/*
 * Declares an Expression subtype that combines a ModelElement first argument, a SecondArgument, an
 * ExpressionOperationEnum operation and two Boolean option properties, ignoreTilde and ignoreCase.
 * Arguments and operation are single-valued, while both option flags are collection-valued with
 * add, remove, set and getOne methods.
 */
package com.fenterix.clerk.persistence.csql.beans;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface RelationalExpression
		extends
			Expression,
			RdfBean {
	/**
	 * The flag is a Collection of Boolean rather than one value, so several entries can be stored;
	 * getOneIgnoreTilde returns just one of them.
	 */
	public Collection<Boolean> getIgnoreTilde();

	public void addIgnoreTilde(final Boolean ignoreTilde);

	public void removeIgnoreTilde(final Boolean ignoreTilde);

	public void removeIgnoreTilde();

	public void setIgnoreTilde(final Collection<Boolean> ignoreTilde);

	public void setIgnoreTilde(final Boolean ignoreTilde);

	public Boolean getOneIgnoreTilde();

	public boolean hasIgnoreTilde();

	public boolean isIgnoreTildeValid();

	public Collection<InvalidityReason> getIgnoreTildeInvalidityReasons();
	/**
	 * The two arguments differ in type: the first is any ModelElement, the second a dedicated
	 * SecondArgument bean.
	 */
	public ModelElement getFirstArgument();

	public void setFirstArgument(final ModelElement firstArgument);

	public void removeFirstArgument();

	public boolean hasFirstArgument();

	public boolean isFirstArgumentValid();

	public Collection<InvalidityReason> getFirstArgumentInvalidityReasons();
	public Collection<Boolean> getIgnoreCase();

	public void addIgnoreCase(final Boolean ignoreCase);

	public void removeIgnoreCase(final Boolean ignoreCase);

	public void removeIgnoreCase();

	public void setIgnoreCase(final Collection<Boolean> ignoreCase);

	public void setIgnoreCase(final Boolean ignoreCase);

	public Boolean getOneIgnoreCase();

	public boolean hasIgnoreCase();

	public boolean isIgnoreCaseValid();

	public Collection<InvalidityReason> getIgnoreCaseInvalidityReasons();
	public SecondArgument getSecondArgument();

	public void setSecondArgument(final SecondArgument secondArgument);

	public void removeSecondArgument();

	public boolean hasSecondArgument();

	public boolean isSecondArgumentValid();

	public Collection<InvalidityReason> getSecondArgumentInvalidityReasons();
	/**
	 * The operation is an enum, so unlike the String-typed properties it is limited to the
	 * constants of ExpressionOperationEnum.
	 */
	public ExpressionOperationEnum getExpressionOperation();

	public void setExpressionOperation(
			final ExpressionOperationEnum expressionOperation);

	public void removeExpressionOperation();

	public boolean hasExpressionOperation();

	public boolean isExpressionOperationValid();

	public Collection<InvalidityReason> getExpressionOperationInvalidityReasons();
}
