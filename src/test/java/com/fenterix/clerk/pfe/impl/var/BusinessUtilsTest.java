package com.fenterix.clerk.pfe.impl.var;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** getLhunNumber appends the LUHN check digit; validLhun gives back the number without it. */
public class BusinessUtilsTest {

	@Test
	public void lhunNumberOfNineDigitsAsInt() {
		assertEquals(1234567897, BusinessUtils.getLhunNumber(123456789));
	}
}
