package com.fenterix.clerk.pfe.impl.var;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** getLhunNumber appends the LUHN check digit; validLhun gives back the number without it. */
public class BusinessUtilsTest {

	@Test
	public void lhunNumberOfNineDigitsAsInt() {
		assertEquals(1234567897, BusinessUtils.getLhunNumber(123456789));
	}

	@Test
	public void lhunCheckDigit() {
		assertEquals("79927398713", BusinessUtils.getLhunNumber("7992739871"));
		assertEquals("7992739871", BusinessUtils.validLhun("79927398713"));
	}
}
