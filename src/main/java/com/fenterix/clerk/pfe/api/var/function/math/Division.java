/*
 * Supplies division for each numeric result type that Operation dispatches on, with both operands
 * first converted to that type.
 */
package com.fenterix.clerk.pfe.api.var.function.math;

import com.fenterix.sw.dt.DT;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

public class Division extends Operation {
	private static final long serialVersionUID = 4672733024830181012L;
	
	public Division() { super(); }

	public Division(Object pTarget, Object pAmount, DT pResultType) {
		super(pTarget, pAmount, pResultType);
	}

	/**
	 * Throws ArithmeticException on a zero divisor; a quotient with no exact decimal form,
	 * such as 1/3, is rounded to the DECIMAL128 precision.
	 */
	@Override protected BigDecimal onBigDecimal(BigDecimal pBd1, BigDecimal pBd2) {
		try { return pBd1.divide(pBd2); } catch (ArithmeticException e) { return pBd1.divide(pBd2, MathContext.DECIMAL128); }
	}
	/**
	 * Floating-point division by zero does not throw: 1/0 gives Infinity and 0/0 gives NaN.
	 */
	@Override protected double     onDouble(Number pN, Number pAmount)            { return pN.doubleValue() / pAmount.doubleValue(); }
	@Override protected float      onFloat(Number pN, Number pAmount)              { return pN.floatValue() / pAmount.floatValue(); }
	/**
	 * Integer division truncates toward zero, so 7/2 = 3 and -7/2 = -3, and a zero divisor throws
	 * ArithmeticException. The same applies to the int and short versions.
	 */
	@Override protected long       onLong(Number pN, Number pAmount)               { return pN.longValue() / pAmount.longValue(); }
	@Override protected int        onInteger(Number pN, Number pAmount)            { return pN.intValue() / pAmount.intValue(); }
	/**
	 * Truncates like long division and throws ArithmeticException on a zero divisor.
	 */
	@Override protected BigInteger onBigInteger(BigInteger pBi1, BigInteger pBi2)   { return pBi1.divide(pBi2); }
	@Override protected short      onShort(Number pN, Number pAmount)              { return (short)(pN.shortValue() / pAmount.shortValue()); }
}
