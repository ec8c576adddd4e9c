package com.fenterix.clerk.pfe.api.condition;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;

/**
 * A simple condition which checks whether the value of the given target
 * {@link Variable} exactly is equal to the given compare value. <p>
 * Compare values might be specified as Java objects that are directly
 * evaluated, i.e. <tt>Boolean.TRUE</tt>, <tt>"abc"</tt>, <tt>123</tt>, etc. or
 * can be a {@link Literal}.
 *
 */
public class ExactValueMatch extends BasicCondition {

    private static final long serialVersionUID = 5501267477419737787L;

    @SuppressWarnings("unchecked")
	private static final DatatypeMappings DTM = DatatypeMappings.getInstance();

    private Object _value;

    /**
     * Default constructor for serialization purposes.
     */
    public ExactValueMatch() {
        super();
    }

    /**
     * Default constructor.
     *
     * @param pTarget the target of this condition
     * @param pValue  the value for evaluation. The compare value can
     *                be checked against values of a {@link Variable}, but
     *                also against simple Java objects. To achieve more
     *                complex comparison patters, the {@link ElementPatternCondition}
     *                can be used.
     *
     */
    public ExactValueMatch( Object pTarget, Object pValue ) {
        super( pTarget );
        _value = pValue;

        // A variable used as the comparison value is observed as well, so a change on either side
        // triggers reevaluation.
        if( _value instanceof Variable ) {
            ( (Variable) _value ).attach( this );
        }
    }

    @Override
    public void setAlwaysReevaluate( boolean pAlways ) {
        super.setAlwaysReevaluate( pAlways );
        if( _value instanceof Variable ) {
            ( (Variable) _value ).setAlwaysReevaluate( pAlways );
        }
    }

    @SuppressWarnings("unchecked")
	@Override
	protected void _reevaluate() {
        Object compValue = getValue( _value );
        Object varValue = getValue( getTarget() );

        State ret;
        if( compValue == null ) {

            // Two nulls count as a match; null against any value does not.
            ret = ( varValue == null ) ? State.A : State.B;

        } else {

            // if the value is a literal, we must convert it to its
            // java counter part so that the equals check works properly
            if( compValue instanceof Literal ) {
                // Both sides are mapped to Java objects so a literal and an equal plain Java value
                // compare as equal.
                compValue  = DTM.toJava( (Literal) compValue );
            }

            if( varValue instanceof Literal ) {
                varValue  = DTM.toJava( (Literal) varValue );
            }

            // we just check if the two values are equal
            ret =  ( compValue.equals( varValue ) ) ? State.A : State.B;
        }

        updateValue( ret );
    }


    @Override
    public String toString() {
        return "== " + _value;
    }
}
