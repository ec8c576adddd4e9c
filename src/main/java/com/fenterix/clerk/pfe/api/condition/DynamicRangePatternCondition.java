package com.fenterix.clerk.pfe.api.condition;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.events.VarEvent;
import com.fenterix.clerk.pfe.api.var.events.VarListener;
import com.fenterix.sw.dt.DT;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.epatterns.Boundary;
import com.fenterix.sw.epatterns.RangePattern;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

/**
 * A {@link RangePattern} based condition where the boundaries of the range are
 * bound to {@link Variable}s that might change dynamically. <p> Note, that the
 * lower boundary must be <= the upper boundary. If either of the two bounds is
 * undefined, a reasonable default value will be selected to prevent this case
 * at evaluation time. <p> Currently only values of datatypes are supported in
 * this condition, the datatypes of which for which DT can create a default
 * value. See here for more information about default values for DTs:
 * <ul>
 * <li>{@link #getDefaultLBValue(DT)}
 * <li>{@link #getDefaultLBValue(URIRef)}
 * <li>{@link #getDefaultUBValue(DT)}
 * <li>{@link #getDefaultUBValue(URIRef)}
 * </ul>
 *
 */
public class DynamicRangePatternCondition extends ElementPatternCondition {

    /**
     * A single shared instance is enough because every date upper bound resolves to the same
     * largest representable instant.
     */
    private static final Date MAX_DATE_UB = new Date( Long.MAX_VALUE );

    // the variables we use for the boundaries
    private Variable _lowerB;
    private Variable _upperB;

    // default values for the boundaries (depending on the datatype)
    private Comparable _defaultLBValue;
    private Comparable _defaultUBValue;

    /**
     * @see ElementPatternCondition#ElementPatternCondition()
     */
    public DynamicRangePatternCondition() {
        super();
    }

    /**
     * @see ElementPatternCondition#ElementPatternCondition(Object, ElementPattern)
     */
    public DynamicRangePatternCondition( Object pTarget, RangePattern pPattern ) {
        super( pTarget, pPattern );
    }

    @Override
    public void setAlwaysReevaluate( boolean pAlways ) {
        super.setAlwaysReevaluate( pAlways );
        // Each bound boundary variable is forwarded the flag too, so it follows the same reevaluation
        // policy as this condition.
        if( _lowerB != null ) {
            _lowerB.setAlwaysReevaluate( pAlways );
        }
        if( _upperB != null ) {
            _upperB.setAlwaysReevaluate( pAlways );
        }
    }

    /**
     * Sets the lower boundary of the range. The boundary will be taken from the
     * value of the variable when it is set and updated dynamically after that.
     * <p> The variable can contain <tt>null</tt> as a value, in which case
     * a default value is taken.
     *
     * @see #getDefaultLBValue(DT)
     * @see #getDefaultLBValue(URIRef)
     *
     * @param pLowerBoundaryRef reference to the lower boundary
     * @param pDatatype         the datatype of the lower boundary
     */
    public DynamicRangePatternCondition setLowerBoundary( Boundary pBoundary,
            Variable pLowerBoundaryRef, URIRef pDatatype ) {
        // The pattern is fetched first and cast to RangePattern, so the constructor must have been
        // given a RangePattern for this call to work.
        final RangePattern pattern = getPattern();

        // set the bound variable
        _lowerB = checkNonNull( pLowerBoundaryRef );
        // The default is computed now from the datatype; it is what the boundary falls back to
        // whenever the variable later holds null.
        _defaultLBValue = getDefaultLBValue( checkNonNull( pDatatype ) );

        // we try to create a boundary with a proper value
        Object currentValue = getValue( pLowerBoundaryRef );
        if( currentValue == null ) {
            currentValue = _defaultLBValue;
        }

        // now set this value
        pattern.setLowerBoundary( checkNonNull( pBoundary ), (Comparable) currentValue, pDatatype );

        // and attach as listener
        pLowerBoundaryRef.attach( new VarListener() {
            // The flag starts true so that the first VALUE_CHANGE is handled; it is only false
            // while an update is running.
            private boolean _active = true;

            @Override
            public boolean isActive() {
                return _active;
            }

            @Override
            public void notify( VarEvent event ) {
                // Only VALUE_CHANGE events move the boundary; every other event type is ignored.
                switch( event.getVarEventType() ) {
                    case VALUE_CHANGE:
                        try {
                            // turn active off to prevent it from
                            // being triggered again by a change
                            // in the update routines
                            _active = false;

                            onLowerBoundaryChange();

                        } finally {
                            // Resetting in finally keeps the listener usable even if the boundary
                            // update throws.
                            _active = true;
                        }

                    default:
                }
            }

        } );

        // Returning this lets setLowerBoundary and setUpperBoundary be chained on a new condition.
        return this;

    }

    /**
     * Sets the upper boundary of the range. The boundary will be taken from the
     * value of the variable when it is set and updated dynamically after that.
     * <p> The variable can contain <tt>null</tt> as a value, in which case
     * a default value is taken.
     *
     * @see #getDefaultUBValue(DT)
     * @see #getDefaultUBValue(URIRef)
     *
     * @param pUpperBoundaryRef reference to the upper boundary
     * @param pDatatype         the datatype of the upper boundary
     */
    public DynamicRangePatternCondition setUpperBoundary( Boundary pBoundary,
            Variable pUpperBoundaryRef, URIRef pDatatype ) {
        // Mirrors setLowerBoundary, using the upper default and the upper clamp.
        final RangePattern pattern = getPattern();
        // set the bound variable
        _upperB = checkNonNull( pUpperBoundaryRef );
        _defaultUBValue = getDefaultUBValue( checkNonNull( pDatatype ) );

        // we try to create a boundary with a proper value
        Object currentValue = getValue( _upperB );
        // A null upper variable starts at the datatype maximum, for example Integer.MAX_VALUE for
        // xsd:int.
        if( currentValue == null ) {
            currentValue = _defaultUBValue;
        }

        // now set this value
        pattern.setUpperBoundary( checkNonNull( pBoundary ), (Comparable) currentValue, pDatatype );

        // and attach as listener
        pUpperBoundaryRef.attach( new VarListener() {
            private boolean _active = true;

            @Override
            public boolean isActive() {
                return _active;
            }

            @Override
            public void notify( VarEvent event ) {
                switch( event.getVarEventType() ) {
                    case VALUE_CHANGE:
                        try {
                            // turn active off to prevent it from
                            // being triggered again by a change
                            // in the update routines
                            _active = false;

                            // The update clamps the new upper value against the current lower
                            // variable, so the range stays ordered.
                            onUpperBoundaryChange();

                        } finally {
                            _active = true;
                        }

                    default:
                }
            }

        } );

        return this;
    }

    /**
     * Returns the default value for the lower bound for a given datatype which
     * is applied, if the lower boundary was not set. The return types are as
     * follows:
     * <table width="100%">
     * <tr>
     * <th><b>Datatype</b></th>
     * <th><b>Returned java type</b></th></tr>
     * <tr>
     * <td><i>String datatypes</i></td>
     * <td>empty <tt>String</tt></td></tr>
     * <tr>
     * <td><i>Boolean</i></td>
     * <td><tt>false</tt></td></tr>
     * <tr>
     * <td><i>Date</i></td>
     * <td><tt>new Date()</tt></td></tr>
     * <tr>
     * <td><i>decimal</i></td>
     * <td><tt>BigDecimal.valueOf(0)</tt></td></tr>
     * <tr>
     * <td><i>double</i></td>
     * <td><tt>0.0</tt></td></tr>
     * <tr>
     * <td><i>float</i></td>
     * <td><tt>0.0f</tt></td></tr>
     * <tr>
     * <td><i>int</i></td>
     * <td><tt>0</tt></td></tr>
     * <tr>
     * <td><i>integer</i></td>
     * <td><tt>BigInteger.valueOf(0)</tt></td></tr>
     * <tr>
     * <td><i>long</i></td>
     * <td><tt>0L</tt></td></tr>
     * </table>
     *
     */
    public static Comparable getDefaultLBValue( URIRef pDT ) {
        // Resolves the URI to a DT first; a URI with no supported DT ends in the
        // UnsupportedOperationException of the DT overload.
        return getDefaultLBValue( DT.getDTFor( pDT ) );
    }

    /**
     * Like {@link #getDefaultLBValue(URIRef)}.
     *
     */
    public static Comparable getDefaultLBValue( DT pDT ) {
        Comparable value;

        // Each branch returns the boxed Java type that DT values are compared as, so compareTo
        // against variable values of the same type works.
        switch( pDT ) {
            case XSD_NORMALIZED_STRING:
            case XSD_LANGUAGE:
            case XSD_STRING:
            case XSD_TOKEN:
            case XSD_NAME:
            case XSD_NCNAME:
            case XSD_QNAME:
            case XSD_ANY_URI:
            case XSD_NMTOKEN:
            case XSD_ANY_SIMPLE_TYPE:
            case RDF_XML_LITERAL:
            case XSD_ANY_TYPE:
                // TODO use regex matcher to calculate lowest possible value for lexical forms
                value = "";
                break;
            case XSD_BOOLEAN:
                value = false;
                break;
            case XSD_TIME:
            case XSD_DATE:
            case XSD_DATE_TIME:
                // The lower date default is the moment of the call, so it differs for each
                // binding.
                value = new Date();
                break;
            case XSD_DECIMAL:
                value = BigDecimal.valueOf( 0 );
                break;
            case XSD_DOUBLE:
                value = 0D;
                break;
            case XSD_FLOAT:
                value = 0f;
                break;
            case XSD_INT:
                value = 0;
                break;
            case XSD_INTEGER:
                value = BigInteger.valueOf( 0 );
                break;
            case XSD_LONG:
                value = 0L;
                break;
            default:
                // Any datatype not listed has no default, so binding a boundary of that type fails
                // here.
                throw new UnsupportedOperationException();
        }

        return value;
    }

    /**
     * Returns the default value for the upper bound for a given datatype which
     * is applied, if the upper boundary was not set. The return types are as
     * follows:
     * <table width="100%">
     * <tr>
     * <th><b>Datatype</b></th>
     * <th><b>Returned java type</b></th></tr>
     * <tr>
     * <td><i>String datatypes</i></td>
     * <td>empty <tt>String</tt></td></tr>
     * <tr>
     * <td><i>Boolean</i></td>
     * <td><tt>false</tt></td></tr>
     * <tr>
     * <td><i>Date</i></td>
     * <td><tt>new Date(Long.MAX_VALUE)</tt></td></tr>
     * <tr>
     * <td><i>decimal</i></td>
     * <td><tt>BigDecimal.valueOf(Long.MAX_VALUE)</tt></td></tr>
     * <tr>
     * <td><i>double</i></td>
     * <td><tt>Double.MAX_VALUE</tt></td></tr>
     * <tr>
     * <td><i>float</i></td>
     * <td><tt>Float.MAX_VALUE</tt></td></tr>
     * <tr>
     * <td><i>int</i></td>
     * <td><tt>Integer.MAX_VALUE</tt></td></tr>
     * <tr>
     * <td><i>integer</i></td>
     * <td><tt>BigInteger.valueOf(Integer.MAX_VALUE)</tt></td></tr>
     * <tr>
     * <td><i>long</i></td>
     * <td><tt>Long.MAX_VALUE</tt></td></tr>
     * </table>
     *
     */
    public static Comparable getDefaultUBValue( URIRef pDT ) {
        return getDefaultUBValue( DT.getDTFor( pDT ) );
    }

    /**
     * Like {@link #getDefaultUBValue(URIRef)}.
     *
     */
    public static Comparable getDefaultUBValue( DT pDT ) {
        Comparable value;

        // Numeric maxima are chosen per type, so an unset upper bound admits every value of that
        // type up to its maximum.
        switch( pDT ) {
            case XSD_NORMALIZED_STRING:
            case XSD_LANGUAGE:
            case XSD_STRING:
            case XSD_TOKEN:
            case XSD_NAME:
            case XSD_NCNAME:
            case XSD_QNAME:
            case XSD_ANY_URI:
            case XSD_NMTOKEN:
            case XSD_ANY_SIMPLE_TYPE:
            case RDF_XML_LITERAL:
            case XSD_ANY_TYPE:
                // TODO use regex matcher to calculate highest possible value
                value = "";
                break;
            case XSD_BOOLEAN:
                value = false;
                break;
            case XSD_TIME:
            case XSD_DATE:
            case XSD_DATE_TIME:
                value = MAX_DATE_UB;
                break;
            case XSD_DECIMAL:
                // Decimal and integer use Long.MAX_VALUE and Integer.MAX_VALUE respectively, not
                // an unbounded value.
                value = BigDecimal.valueOf( Long.MAX_VALUE );
                break;
            case XSD_DOUBLE:
                value = Double.MAX_VALUE;
                break;
            case XSD_FLOAT:
                value = Float.MAX_VALUE;
                break;
            case XSD_INT:
                value = Integer.MAX_VALUE;
                break;
            case XSD_INTEGER:
                value = BigInteger.valueOf( Integer.MAX_VALUE );
                break;
            case XSD_LONG:
                value = Long.MAX_VALUE;
                break;
            default:
                throw new UnsupportedOperationException();
        }

        return value;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected RangePattern getPattern() {
        return (RangePattern) super.getPattern();
    }

    @Override
    public void notify( VarEvent event ) {
        // Sources are matched by identity, so only the exact bound variable instances trigger a
        // boundary update, before the superclass handles the event.
        if( _lowerB == event.getSource() ) {
            onLowerBoundaryChange();
        } else if( _upperB == event.getSource() ) {
            onUpperBoundaryChange();
        }

        super.notify( event );
    }

    private void onLowerBoundaryChange() {
        // read the new value from the variable
        Comparable newValue = (Comparable) getValue( _lowerB );

        // if the value is null, we take the default
        if( newValue == null ) {
            // Falls back to the default, so compareTo below is never called on null.
            newValue = _defaultLBValue;
        }

        // we do a sanity check: lower boundary must be <= upper bound
        Comparable upperLimit = (Comparable) getValue( _upperB );
        // A lower value above the current upper variable is clamped down, e.g. lower 12 with upper
        // 10 gives 10. A null upper variable skips the clamp.
        if( upperLimit != null && newValue.compareTo( upperLimit ) > 0 ) {
            newValue = upperLimit;
        }

        getPattern().setLowerAmount( newValue );
    }

    private void onUpperBoundaryChange() {
        Comparable newValue = (Comparable) getValue( _upperB );

        // if the value is null, we take the default
        if( newValue == null ) {
            newValue = _defaultUBValue;
        }

        // we do a sanity check: upper boundary must be >= lower bound
        Comparable lowerLimit = (Comparable) getValue( _lowerB );
        // Symmetric clamp: upper 3 with lower 5 becomes 5, so lower <= upper holds after every
        // change.
        if( lowerLimit != null && newValue.compareTo( lowerLimit ) < 0 ) {
            newValue = lowerLimit;
        }

        getPattern().setUpperAmount( newValue );
    }

}
