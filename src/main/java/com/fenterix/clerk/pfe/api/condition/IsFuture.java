package com.fenterix.clerk.pfe.api.condition;

import java.util.Date;

/**
 * Evaluates to {@link State#A} if the value of the target is a date and lies in
 * the future. <p>
 * Note, that the target must be a {@link Date}.
 *
 */
public class IsFuture extends BasicCondition {

    private static final long serialVersionUID = 667527420936259588L;

    public IsFuture() {
        super();
    }

    public IsFuture( Object pTarget ) {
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
        // A date equal to the current millisecond is not in the future and gives State.B.
        updateValue( ( date.getTime() > System.currentTimeMillis() ) ? State.A : State.B  );
    }


    @Override
    public String toString() {
        return "isFuture()";
    }

}
