package com.fenterix.clerk.pfe.api.condition;

/**
 * Just compares the value of a target with Boolean.TRUE and returns {@link State#A} on
 * equality or {@link State#B} otherwise. If the value is <tt>null</tt> the result is
 * {@link State#B}.
 *
 */
public class IsTrue extends BasicCondition {

    private static final long serialVersionUID = -131496397256672611L;

    public IsTrue() {
    }

    public IsTrue( Object pTarget ) {
        super( pTarget );
    }

    @Override
	protected void _reevaluate() {
        // Only Boolean.TRUE gives State.A; a string "true" gives State.B.
        updateValue( Boolean.TRUE.equals( getValue( getTarget() ) ) ? State.A : State.B  );
    }
}
