/*
 * Supplies multiplication for each numeric result type that Operation dispatches on. Both operands
 * are converted to that type first, and the primitive versions wrap on overflow.
 */
package com.fenterix.clerk.pfe.api.var.function.math;

import com.fenterix.sw.dt.DT;

import java.math.BigDecimal;
import java.math.BigInteger;

public class Multiplication extends Operation {
	private static final long serialVersionUID = -8357227049002471315L;

	public Multiplication() { super(); }
	
	public Multiplication(Object pTarget, Object pAmount, DT pResultType) {
		super(pTarget, pAmount, pResultType);
	}
	
	@Override protected BigDecimal onBigDecimal(BigDecimal pBd1, BigDecimal pBd2) { return pBd1.multiply(pBd2); }
	@Override protected double     onDouble(Number pN, Number pAmount)            { return pN.doubleValue() * pAmount.doubleValue(); }
	@Override protected float      onFloat(Number pN, Number pAmount)              { return pN.floatValue() * pAmount.floatValue(); }
	/**
	 * Long and int products wrap silently when they exceed their range.
	 */
	@Override protected long       onLong(Number pN, Number pAmount)               { return pN.longValue() * pAmount.longValue(); }
	@Override protected int        onInteger(Number pN, Number pAmount)            { return pN.intValue() * pAmount.intValue(); }
	@Override protected BigInteger onBigInteger(BigInteger pBi1, BigInteger pBi2)   { return pBi1.multiply(pBi2); }
	/**
	 * The product is computed as an int and narrowed: 200 * 200 = 40000 becomes -25536.
	 */
	@Override protected short      onShort(Number pN, Number pAmount)              { return (short)(pN.shortValue() * pAmount.shortValue()); }
}
