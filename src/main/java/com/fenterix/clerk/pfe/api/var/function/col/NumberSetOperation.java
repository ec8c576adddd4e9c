/*
 * Reduces a collection of numbers to one Double by average, median, maximum, minimum or sum. Each
 * element must be a Number or a Literal. Literals are converted through the shared
 * DatatypeMappings instance, and any other element aborts evaluation with IllegalStateException. A
 * null or empty collection gives 0.0 for every operation. The operation is externalized after the
 * collection.
 */
package com.fenterix.clerk.pfe.api.var.function.col;

import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A function to apply simple set operations.
 * 
 */
public class NumberSetOperation
	extends CollectionFunction<Double>
{
	private static final DatatypeMappings DTM = DatatypeMappings.getInstance();

	/**
	 * Supported operations.
	 */
	public static enum Operation
	{
		AVERAGE,
		MEDIAN,
		MAX,
		MIN,
		SUM;
	}

	private static final long serialVersionUID = 7357959484720617416L;
	private Operation _op;

	public NumberSetOperation ()
	{
	}

	/**
	 * Creates a function over a collection, to execute a {@link Operation set collection operation}.
	 */
	public NumberSetOperation ( final CollectionVar pCol, final Operation pOp )
	{
		super( pCol );

		_op = checkNonNull( pOp );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void _reevaluate ()
	{
		Double result = null;

		final Collection targetCol = getCollection().getValue();
		if( (targetCol != null) && !targetCol.isEmpty() )
		{
			// All elements are converted before the switch, so an invalid element fails before any
			// arithmetic is done.
			Number[] nrs = new Number[targetCol.size()];
			final Iterator it = targetCol.iterator();
			for( int i = 0; i < targetCol.size(); ++i )
			{
				final Object o = it.next();
				if( !(o instanceof Number) && !(o instanceof Literal) )
					throw new IllegalStateException( String.format( "Invalid value %s found within collection %s; only numbers were expected", o, targetCol ) );
				nrs[i] = (o instanceof Number) ? (Number) o : DTM.literal2Number( (Literal) o );
			}
			switch( _op )
			{
				case AVERAGE:
					double total = 0;
					for( final Number n : nrs )
						total += n.doubleValue();
					// Example: [2,4,9] sums to 15.0, divided by 3 gives 5.0.
					result = total / nrs.length;
					break;

				case MEDIAN:
					final List<Double> sortedValues = new ArrayList<Double>( nrs.length );
					for( final Number n : nrs )
						sortedValues.add( n.doubleValue() );
					Collections.sort( sortedValues );

					// Odd sizes take the middle value: sorted [1,3,8] uses index (3+1)/2-1 = 1,
					// giving 3.0. Even sizes average the two middle values: [1,3,8,10] uses
					// indexes 1 and 2, giving (3+8)/2 = 5.5.
					if( sortedValues.size() % 2 == 1 )
						result = sortedValues.get( (sortedValues.size() + 1) / 2 - 1 );
					else
					{
						double lower = sortedValues.get( (sortedValues.size() / 2) - 1 );
						double upper = sortedValues.get( sortedValues.size() / 2 );
						result = (lower + upper) / 2;
					}
					break;

				case MAX:
					// Seeding with the first element is possible because this branch only runs on
					// a non-empty collection.
					double max = nrs[0].doubleValue();
					for( int i = 1; i < nrs.length; ++i )
						max = Math.max( max, nrs[i].doubleValue() );
					result = max;
					break;

				case MIN:
					double min = nrs[0].doubleValue();
					for( int i = 1; i < nrs.length; ++i )
						min = Math.min( min, nrs[i].doubleValue() );
					result = min;
					break;

				case SUM:
					double sum = 0;
					for( final Number n : nrs )
						sum += n.doubleValue();
					result = sum;
					break;
			}
		}
		else
			result = 0d;
		updateValue( result );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void readExternal ( final ObjectInput in )
		throws IOException, ClassNotFoundException
	{
		super.readExternal( in );
		// The cast expects the object that writeExternal wrote after the collection.
		_op = (Operation) in.readObject();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void writeExternal ( final ObjectOutput out )
		throws IOException
	{
		super.writeExternal( out );
		out.writeObject( _op );
	}

}
