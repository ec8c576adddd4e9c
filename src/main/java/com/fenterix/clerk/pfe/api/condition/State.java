package com.fenterix.clerk.pfe.api.condition;

/**
 * Outcome of a {@link Condition}: {@link #A} when the condition holds, {@link #B} when it does not.
 * {@link #TRUE} and {@link #FALSE} are the same objects as A and B, so conditions may set either
 * name and callers compare with <code>==</code>.
 */
public enum State {
	A,
	B;

	/**
	 * TRUE == A and FALSE == B hold because these are the same constants.
	 */
	public static final State TRUE = A;
	public static final State FALSE = B;
}
