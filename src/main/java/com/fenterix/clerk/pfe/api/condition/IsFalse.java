package com.fenterix.clerk.pfe.api.condition;

/**
 * Returns {@link State#B} if the value of the target equals <tt>Boolean.TRUE</tt>
 * and {@link State#A} otherwise, including when the value is <tt>null</tt>.
 *
 */
public class IsFalse extends BasicCondition {

    private static final long serialVersionUID = -1183518145454529356L;

    public IsFalse() {
    }

    public IsFalse( Object pTarget ) {
        super( pTarget );
    }

    @Override
	protected void _reevaluate() {
        // Anything other than Boolean.TRUE, including null or a string "true", gives State.A.
        updateValue( Boolean.TRUE.equals( getValue( getTarget() ) ) ? State.B : State.A  );
    }
}
