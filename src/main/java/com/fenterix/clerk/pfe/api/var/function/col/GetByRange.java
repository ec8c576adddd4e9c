/*
 * Copies a contiguous slice of a list-valued collection into a new list, between a lower and an
 * upper position that may each be inclusive or exclusive. Either bound may be a constant or a
 * Variable, and Variable bounds are attached as listeners. Bounds go through toNumber on each
 * evaluation and are truncated with intValue. A null list or an unresolved bound yields an empty
 * list.
 */
package com.fenterix.clerk.pfe.api.var.function.col;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetByRange
	extends CollectionFunction<List>
{
	private static final long serialVersionUID = -8738980905582585071L;
	private Object _lowerRef;
	private boolean _lowerInclusive;
	private Object _upperRef;
	private boolean _upperInclusive;

	public GetByRange ()
	{
	}

	public GetByRange ( final CollectionVar pCol, final Object pLowerRef, boolean pLowerInclusive, final Object pUpperRef, boolean pUppperInclusive )
	{
		super( pCol );

		//upper bound and lower bound const or var
		_lowerRef = checkNonNull( pLowerRef );
		_lowerInclusive = pLowerInclusive;
		if( _lowerRef instanceof Variable )
			( (Variable) _lowerRef ).attach( this );
		_upperRef = checkNonNull( pUpperRef );
		_upperInclusive = pUppperInclusive;
		if( _upperRef instanceof Variable )
			( (Variable) _upperRef ).attach( this );
	}

	@Override
	public void setAlwaysReevaluate ( final boolean pAlways )
	{
		super.setAlwaysReevaluate( pAlways );
		setAlwaysReevaluate( pAlways, _lowerRef, _upperRef );
	}

	@SuppressWarnings( "unchecked" )
	@Override
	protected void _reevaluate ()
	{
		List result = Collections.emptyList();

		final List l = (List) getCollection().getValue();
		if( l != null )
		{
			final Number auxL = toNumber( _lowerRef );
			final Number auxU = toNumber( _upperRef );
			if( (auxL != null) && (auxU != null) )
			{
				int lowerBound = auxL.intValue(), upperBound = auxU.intValue();
				// An upper bound at or past the size is clamped to the size, which ignores the
				// inclusive flag. Otherwise an inclusive upper bound is raised by one and an
				// exclusive lower bound is raised by one. On five items, lower 1 and upper 3 both
				// inclusive give indexes 1 to 3, both exclusive give index 2 only, and upper 9
				// gives 1 to 4.
				if( upperBound >= l.size() )
					upperBound = l.size();
				else if( _upperInclusive )
					++upperBound;
				if( !_lowerInclusive )
					++lowerBound;

				// Equal or inverted bounds leave the result as the empty list.
				if( upperBound > lowerBound )
				{
					result = new ArrayList( upperBound - lowerBound );
					for( int i = lowerBound; i < upperBound; ++i )
						result.add( l.get( i ) );
				}
			}
		}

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
		// Fields are read in the same order writeExternal writes them.
		_lowerInclusive = in.readBoolean();
		_lowerRef = in.readObject();
		_upperInclusive = in.readBoolean();
		_upperRef = in.readObject();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void writeExternal ( final ObjectOutput out )
		throws IOException
	{
		super.writeExternal( out );

		out.writeBoolean( _lowerInclusive );
		out.writeObject( _lowerRef );
		out.writeBoolean( _upperInclusive );
		out.writeObject( _upperRef );
	}
}
