package com.fenterix.clerk.pfe.api.var.function.col;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.OrderType;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.TreeSet;

/**
 * Builds a subset of a {@link TreeSet}, bounded by a <em>from argument</em> and a <em>to argument</em>, each of them either inclusive or
 * exclusive.
 * <ul>
 * <li>if a <em>from argument</em> or a <em>to argument</em> is a {@link Variable}, then this instance acts as a listener;</li>
 * </ul>
 * 
 */
public class GetByElements
	extends CollectionFunction
{
	private static final long serialVersionUID = 9022075203019567548L;
	private boolean _lowerInclusive;
	private boolean _upperInclusive;
	private Object _lowerRef;
	private Object _upperRef;

	public GetByElements ()
	{

	}

	public GetByElements ( final CollectionVar pCol, final Object pLowerRef, boolean pMinInclusive, final Object pUpperRef, boolean pMaxInclusive )
	{
		super( checkOrderType( pCol ) );

		//upper bound and lower bound const or var
		_lowerRef = checkNonNull( pLowerRef );
		_lowerInclusive = pMinInclusive;
		_upperRef = checkNonNull( pUpperRef );
		_upperInclusive = pMaxInclusive;

		// Each bound that is a Variable is attached, so a change in either bound triggers
		// re-evaluation.
		if( _lowerRef instanceof Variable )
			( (Variable) _lowerRef ).attach( this );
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
		final TreeSet tset = (TreeSet) getCollection().getValue();

		final Object lowerRef = toArg( _lowerRef, false );
		final Object upperRef = toArg( _upperRef, false );

		// Both bounds are inclusive or exclusive independently; TreeSet.subSet throws if the lower
		// bound is greater than the upper.
		updateValue( tset.subSet( lowerRef, _lowerInclusive, upperRef, _upperInclusive ) );
	}

	@Override
	public void readExternal ( final ObjectInput in )
		throws IOException, ClassNotFoundException
	{
		super.readExternal( in );
		_lowerInclusive = in.readBoolean();
		_lowerRef = in.readObject();
		_upperInclusive = in.readBoolean();
		_upperRef = in.readObject();
	}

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

	private static CollectionVar checkOrderType ( final CollectionVar pCol )
	{
		checkNonNull( pCol );
		if( pCol.getOrderType() != OrderType.NATURAL )
			throw new IllegalArgumentException( String.format( "Collection %s does not display natural ordering", pCol ) );
		return pCol;
	}
}
