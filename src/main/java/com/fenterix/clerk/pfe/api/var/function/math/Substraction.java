package com.fenterix.clerk.pfe.api.var.function.math;

import com.fenterix.sw.dt.DT;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * This function is used to perform a subtraction on a given target. 
 */
public class Substraction extends Operation {
	private static final long serialVersionUID = -6028534754766241781L;

     /**
     * Constructor
     */
    public Substraction() {
    	super();
    }
    
    /**
     * Factory method. Built the corresponding operation that subtracts another operand from the given target  
     *  
     * @param pTarget The target over which we want to perform the subtraction. 
     * @param pAmount The operand to be subtracted from the given target. 
     * @param pResultType The result type. 
     */
    public Substraction(Object pTarget, Object pAmount, DT pResultType) {
    	super(pTarget, pAmount, pResultType);
    }
    
	@Override
	protected double onDouble(Number pN, Number pAmount) {
		return pN.doubleValue() - pAmount.doubleValue();
	}

	@Override
	protected BigDecimal onBigDecimal(BigDecimal pBd1, BigDecimal pBd2) {
		// BigDecimal subtraction is exact, and the scale of the result is the larger of the two
		// operand scales.
		return pBd1.subtract(pBd2);
	}

	@Override
	protected float onFloat(Number pN, Number pAmount) {
		return pN.floatValue() - pAmount.floatValue();
	}

	@Override
	protected long onLong(Number pN, Number pAmount) {
		return pN.longValue() - pAmount.longValue();
	}

	@Override
	protected int onInteger(Number pN, Number pAmount) {
		// int and long results wrap on overflow instead of failing, so Integer.MIN_VALUE minus 1
		// gives Integer.MAX_VALUE.
		return pN.intValue() - pAmount.intValue();
	}

	@Override
	protected BigInteger onBigInteger(BigInteger pBi1, BigInteger pBi2) {
		return pBi1.subtract(pBi2);
	}

	@Override
	protected short onShort(Number pN, Number pAmount) {
		// Both shorts are widened to int and the difference is cast back, so 32767 minus -1 is
		// 32768 and wraps to -32768.
		return (short)(pN.shortValue() - pAmount.shortValue());
	}

}
