package com.fenterix.clerk.pfe.api.condition;

import java.util.Date;

/**
 * Evaluates to {@link State#A} if the value of the target is a date and lies in
 * the past. <p>
 * Note, that the target must be a {@link Date}.
 *
 */
public class IsPast extends BasicCondition {

    private static final long serialVersionUID = -8770251537850016474L;

    public IsPast() {
        super();
    }

    public IsPast( Object pTarget ) {
        super( pTarget );
    }

    @Override
	protected void _reevaluate() {
        Object value = getValue( getTarget() );
        // A null or non-Date value throws instead of evaluating to a state.
        if( !( value instanceof Date ) ) {
            throw new IllegalArgumentException( "Not a date: " + value );
        }
        Date date = (Date) value;
        // A date equal to the current millisecond is not in the past and gives State.B.
        updateValue( ( date.getTime() < System.currentTimeMillis() ) ? State.A : State.B  );
    }


    @Override
    public String toString() {
        return "isPast()";
    }
}
