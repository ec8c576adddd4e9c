/*
 * Compares one xsd:time variable against another with Boundary.LT, and then moves the reference
 * variable. This shows that the condition reads both variables on every getValue instead of fixing
 * them at construction.
 */
package com.fenterix.clerk.pfe;

import static org.junit.Assert.assertEquals;

import com.fenterix.clerk.pfe.api.condition.DynamicAmountPatternCondition;
import com.fenterix.clerk.pfe.api.condition.State;
import com.fenterix.clerk.pfe.api.var.StandaloneLiteral;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.epatterns.Boundary;

import org.junit.Test;

/** An xsd:time condition against a time variable follows the variable's changes. */
public class TimeConditionTest {

	@Test
	public void timeBeforeReference() {
		StandaloneLiteral at = new StandaloneLiteral("at", XSD.TIME);
		at.setValue(new Literal("09:30:00", XSD.TIME));
		StandaloneLiteral limit = new StandaloneLiteral("limit", XSD.TIME);
		limit.setValue(new Literal("12:00:00", XSD.TIME));
		DynamicAmountPatternCondition before = new DynamicAmountPatternCondition(at, Boundary.LT, limit, XSD.TIME);

		// 09:30:00 is before 12:00:00, so the LT boundary holds and gives A.
		assertEquals(State.A, before.getValue());
		// After the limit moves to 08:00:00, 09:30:00 is no longer before it, and the same
		// condition object now gives B.
		limit.setValue(new Literal("08:00:00", XSD.TIME));
		assertEquals(State.B, before.getValue());
	}
}
