package com.fenterix.clerk.pfe.api.condition;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementPattern;

/**
 * A condition which checks a {@link Element} pattern, like
 * {@link LiteralPattern} or {@link URIRefPattern}. This class can be used as a
 * template for constructing a more specific implementation of these patterns.
 * <p>
 * Not, that the pattern does not have to be a literal datatype pattern. A
 * subclass could use any kind of pattern to create a more complex condition
 * based on a particular set of data. Take a look at
 * {@link JUDBasedDatePattern} and {@link JUDBasedDateRangePattern} to see two
 * examples.
 *
 */
public class ElementPatternCondition extends BasicCondition {

    private static final long serialVersionUID = -5810191477320978667L;

    private ElementPattern _pattern;

    /**
     * Constructs a new pattern condition without target and pattern.
     * Reevaluating it before a pattern has been set results in a
     * {@link NullPointerException}.
     */
    public ElementPatternCondition() {
    }

    /**
     * Constructs a new value pattern condition.
     *
     * @param pTarget  the target of the condition
     * @param pPattern the pattern that will be checked against the value
     */
    public ElementPatternCondition( Object pTarget, ElementPattern pPattern ) {
        // The pattern is required here; only the no-argument constructor leaves it null.
        _pattern = checkNonNull( pPattern );
        setTarget( pTarget );
    }


    /**
     * Updates the current state of the condition depending on the current value
     * of the target and the applied pattern. The result is reevaluated completely
     * by checking if the current target value matches the applied {@link ElementPattern}.
     * If the target value is not an instance of an {@link Element} it is transformed
     * to its associated {@link Literal} by {@link DatatypeMappings#toTypedLiteral(Object)}.
     * Then the {@link ElementPattern} of this class is used to check if the {@link Element}
     * matches.
     *
     */
    @Override
	protected void _reevaluate() {
        // The value stays null when the target or its variable value is null, which always gives
        // State.B.
        Element value = null;

        Object target = getTarget();
        if( target instanceof Variable ) {
            Object o = ( (Variable) target ).getValue();

            // Elements are matched as they are; any other non-null value is first mapped to a
            // typed literal.
            if ( o instanceof Element ) {
                value = (Element) o;
            } else if ( o != null ) {
                value = DatatypeMappings.getInstance().toTypedLiteral( o );
            }
        } else if( target != null ) {
            value = DatatypeMappings.getInstance().toTypedLiteral( target );
        }

        // The pattern is only consulted for a non-null value, so a null value gives State.B
        // without calling matches.
        updateValue( value != null && _pattern.matches( value ) ? State.A : State.B );
    }

    /**
     * Returns the applied pattern. Subclasses can access the pattern local to
     * access and change it.
     *
     */
    @SuppressWarnings("unchecked")
	protected ElementPattern getPattern() {
        return _pattern;
    }


    @Override
    public String toString() {
        return "matches " + _pattern;
    }

}
