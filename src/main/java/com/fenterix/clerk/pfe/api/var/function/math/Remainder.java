/*
 * Supplies the remainder for each numeric result type that Operation dispatches on, with both
 * operands first converted to that type.
 */
package com.fenterix.clerk.pfe.api.var.function.math;

import com.fenterix.sw.dt.DT;

import java.math.BigDecimal;
import java.math.BigInteger;

public class Remainder extends Operation {
	private static final long serialVersionUID = -102572866956220768L;

	public Remainder() { super(); }
	
	public Remainder(Object pTarget, Object pAmount, DT pResultType) {
		super(pTarget, pAmount, pResultType);
	}

	/**
	 * The result takes the sign of the dividend, and a zero divisor throws ArithmeticException.
	 */
	@Override protected BigDecimal onBigDecimal(BigDecimal pBd1, BigDecimal pBd2) { return pBd1.remainder(pBd2); }
	/**
	 * Java's % keeps the dividend's sign: -7 % 3 = -1. A zero divisor gives NaN for double and
	 * float.
	 */
	@Override protected double     onDouble(Number pN, Number pAmount)            { return pN.doubleValue() % pAmount.doubleValue(); }
	@Override protected float      onFloat(Number pN, Number pAmount)              { return pN.floatValue() % pAmount.floatValue(); }
	@Override protected long       onLong(Number pN, Number pAmount)               { return pN.longValue() % pAmount.longValue(); }
	/**
	 * A zero divisor throws ArithmeticException for the int, long and short versions.
	 */
	@Override protected int        onInteger(Number pN, Number pAmount)            { return pN.intValue() % pAmount.intValue(); }
	@Override protected BigInteger onBigInteger(BigInteger pBi1, BigInteger pBi2)   { return pBi1.remainder(pBi2); }
	@Override protected short      onShort(Number pN, Number pAmount)              { return (short)(pN.shortValue() % pAmount.shortValue()); }
}
