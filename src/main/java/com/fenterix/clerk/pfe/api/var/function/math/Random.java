/*
 * Represents a stateless random-number variable shared through a single instance. Each read of its
 * value draws a new double from Math.random and wraps it as a typed literal. It keeps no
 * listeners, refuses writes, and has no constraint, so the listener, mute and constraint methods
 * do nothing or return fixed answers.
 */
package com.fenterix.clerk.pfe.api.var.function.math;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.Constraint;
import com.fenterix.clerk.pfe.api.var.VarType;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.clerk.pfe.api.var.function.Function;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;

import java.util.Collections;
import java.util.List;

/**
 * Represents a random number generator starting at 0, up to 1 (exclusive).
 */
public class Random implements Function<Literal> {
	/**
	 * One shared instance is enough because no state is kept.
	 */
	public static final Random INSTANCE = new Random();
	private static final long serialVersionUID = 18715187367199273L;
	
	@Override
	public void attach(VarListener varListener) {
	}
	@Override
	public List<VarListener> getListeners() {
		return Collections.emptyList();
	}
	@Override
	public Literal getValue() {
		// Every call draws afresh, so two reads in a row almost surely differ.
		return DatatypeMappings.getInstance().toTypedLiteral(Double.valueOf(Math.random()));
	}
	@Override
	public void setAlwaysReevaluate(boolean pAlways) { }
	@Override
	public boolean setValue(Literal object) {
		// Returns false so that any write is refused.
		return false;
	}

	@Override
	public VarType getType() {
		return VarType.SIMPLE;
	}

	@Override
	public Object toJava() {
		// Draws its own number, separate from getValue, so the two never report the same draw.
		return java.lang.Math.random();
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	public boolean isStandalone() {
		return true;
	}

	@Override
	public String getName() {
		return "random";
	}

	@Override
	public void detach(VarListener varListener) { }
	@Override
	public Constraint getConstraint() { return null; }
	@Override
	public void setConstraint(Constraint pConstraint) { }
	/**
	 * Returning this keeps every copy the same stateless instance.
	 */
	@Override
	public Variable clone() { return this; }
	@Override
	public void detach() { }
	@Override
	public void rejectListeners() { }
	@Override
	public boolean isMute() { return false; }
	@Override
	public void setMute(boolean pOn) { }
}
