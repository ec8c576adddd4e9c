package com.fenterix.clerk.pfe.api.condition;

/**
 * Evaluates to {@link State#A} if the value of the target is <tt>null</tt>.
 *
 */
public class IsNull extends BasicCondition {

    private static final long serialVersionUID = 7389913203853082878L;

    public IsNull() {
        super();
    }

    public IsNull( Object pTarget ) {
        super( pTarget );
    }

    @Override
	protected void _reevaluate() {
        // Only a null value gives State.A; empty strings or collections give State.B.
        updateValue( getValue( getTarget() ) == null ? State.A : State.B  );
    }


    @Override
    public String toString() {
        return "== null";
    }
}
