/*
 * Supplies addition for each numeric result type that Operation dispatches on. Each method first
 * converts both operands to the result type and then adds them, so precision is lost before the
 * sum is taken.
 */
package com.fenterix.clerk.pfe.api.var.function.math;

import com.fenterix.sw.dt.DT;

import java.math.BigDecimal;
import java.math.BigInteger;

public class Addition extends Operation {
	private static final long serialVersionUID = -3519394749313379269L;

	public Addition(Object pTarget, Object pAmount, DT pResultType) {
		super(pTarget, pAmount, pResultType);
	}
	
	public Addition() { super(); }

	@Override protected BigDecimal onBigDecimal(BigDecimal pBd1, BigDecimal pBd2) { return pBd1.add(pBd2); }
	@Override protected double     onDouble(Number pN, Number pAmount)            { return pN.doubleValue() + pAmount.doubleValue(); }
	@Override protected float      onFloat(Number pN, Number pAmount)              { return pN.floatValue() + pAmount.floatValue(); }
	/**
	 * Like the int case, long addition wraps on overflow without any error.
	 */
	@Override protected long       onLong(Number pN, Number pAmount)               { return pN.longValue() + pAmount.longValue(); }
	@Override protected int        onInteger(Number pN, Number pAmount)            { return pN.intValue() + pAmount.intValue(); }
	@Override protected BigInteger onBigInteger(BigInteger pBi1, BigInteger pBi2)   { return pBi1.add(pBi2); }
	/**
	 * The sum is computed as an int and narrowed, so it wraps: 30000 + 30000 = 60000 becomes
	 * -5536.
	 */
	@Override protected short      onShort(Number pN, Number pAmount)              { return (short)(pN.shortValue() + pAmount.shortValue()); }
}
