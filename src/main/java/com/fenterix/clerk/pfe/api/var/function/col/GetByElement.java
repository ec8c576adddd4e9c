/*
 * Picks one element of a naturally ordered collection relative to a reference value, using the
 * TreeSet navigation method that the type selects. Construction refuses collections whose order
 * type is not NATURAL. When the reference is a Variable, construction attaches to it, so either
 * the collection or the reference can trigger reevaluation. The reference is resolved through
 * toArg on each evaluation.
 */
package com.fenterix.clerk.pfe.api.var.function.col;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.OrderType;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.TreeSet;

public class GetByElement
	extends CollectionFunction
{

	/**
	 * Example on {10,20,30} with reference 20: HIGHER gives 30, LOWER 10, FLOOR 20, CEILING 20.
	 * With reference 25, FLOOR gives 20 and CEILING 30. When no element qualifies the value
	 * becomes null.
	 */
	public static enum Type
	{
		HIGHER,
		LOWER,
		FLOOR,
		CEILING;
	}

	private static final long serialVersionUID = 2512470238867085247L;
	private Type _type;
	private Object _ref;

	public GetByElement ()
	{

	}

	public GetByElement ( final CollectionVar pCol, final Object pRef, final Type pType )
	{
		super( checkOrderType( pCol ) );

		//reference constant or var
		_ref = checkNonNull( pRef );
		if( _ref instanceof Variable )
			( (Variable) _ref ).attach( this );

		_type = checkNonNull( pType );

	}

	@Override
	public void setAlwaysReevaluate ( final boolean pAlways )
	{
		super.setAlwaysReevaluate( pAlways );
		setAlwaysReevaluate( pAlways, _ref );
	}

	@SuppressWarnings( "unchecked" )
	@Override
	protected void _reevaluate ()
	{
		// Assumes the collection's value is a TreeSet; the NATURAL order check in the constructor
		// is the only guard for this cast.
		final TreeSet tset = (TreeSet) getCollection().getValue();

		final Object ref = toArg( _ref, false );

		Object result = null;
		switch( _type )
		{
			case HIGHER:
				result = tset.higher( ref );
				break;
			case LOWER:
				result = tset.lower( ref );
				break;
			case FLOOR:
				result = tset.floor( ref );
				break;
			case CEILING:
				result = tset.ceiling( ref );
				break;
		}

		updateValue( result );
	}

	private static CollectionVar checkOrderType ( final CollectionVar pCol )
	{
		checkNonNull( pCol );
		if( pCol.getOrderType() != OrderType.NATURAL )
			throw new IllegalArgumentException( String.format( "Collection %s does not display natural ordering", pCol ) );
		return pCol;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void readExternal ( final ObjectInput in )
		throws IOException, ClassNotFoundException
	{
		// The reference is read before the type, mirroring writeExternal.
		super.readExternal( in );
		_ref = in.readObject();
		_type = (Type) in.readObject();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void writeExternal ( final ObjectOutput out )
		throws IOException
	{
		super.writeExternal( out );
		out.writeObject( _ref );
		out.writeObject( _type );
	}
}
