/*
 * Builds a page flow with one boolean variable and two transitions out of step s1: a default one
 * to "no" and a conditional one to "yes" guarded by IsTrue on that variable. It then starts the
 * flow at s1 and checks that the condition was evaluated, held, and moved the flow to "yes".
 */
package com.fenterix.clerk.pfe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenterix.clerk.pfe.api.State;
import com.fenterix.clerk.pfe.api.condition.IsTrue;
import com.fenterix.clerk.pfe.api.var.StandaloneLiteral;
import com.fenterix.clerk.pfe.impl.PageflowDefinitionImpl;
import com.fenterix.clerk.pfe.impl.PageflowImpl;
import com.fenterix.clerk.pfe.impl.StepImpl;
import com.fenterix.clerk.pfe.impl.tr.ConditionalTransitionImpl;
import com.fenterix.clerk.pfe.impl.tr.DefaultTransition;
import com.fenterix.sw.elements.XSD;

import org.junit.Test;

/** Choosing the next step: a condition that holds takes its transition before the default one. */
public class PageflowTransitionTest {

	@Test
	public void conditionalTransitionIsTaken() throws Exception {
		PageflowImpl pf = new PageflowImpl(new PageflowDefinitionImpl("pf1", "flow"));
		StandaloneLiteral flag = new StandaloneLiteral("flag", XSD.BOOLEAN);
		// The flag is true before the flow starts, so IsTrue holds when s1 picks its next step.
		flag.capture(true);
		pf.putVariable(flag);
		IsTrue cond = new IsTrue(flag);
		StepImpl s1 = new StepImpl("s1"), yes = new StepImpl("yes"), no = new StepImpl("no");
		// The default transition is added first, so the outcome shows that the holding condition
		// wins regardless of the order in which transitions are added.
		pf.addTransition(new DefaultTransition(s1, no));
		pf.addTransition(new ConditionalTransitionImpl(s1, yes, cond, 0));

		pf.start("s1");

		assertTrue(cond.isVerified());
		// This State is the condition-package enum, which differs from the page-flow State
		// imported above and used on the next line.
		assertSame(com.fenterix.clerk.pfe.api.condition.State.TRUE, cond.getValue());
		// The flow ends FINISHED on "yes", and no transition leaves that step.
		assertEquals(State.FINISHED, pf.getState());
		assertSame(yes, pf.getCurrentStep());
	}
}
