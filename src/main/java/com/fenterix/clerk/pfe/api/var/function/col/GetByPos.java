/*
 * Yields the element at a given index of a list-valued collection. The position may be an Integer,
 * a Literal, any Variable, or a LiteralVar of datatype xsd:int. A Variable position is attached so
 * that its changes trigger reevaluation. On each evaluation the position is resolved with toArg
 * and must come out as an Integer.
 */
package com.fenterix.clerk.pfe.api.var.function.col;

import com.fenterix.clerk.pfe.api.PfExecException;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.XSD;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.List;

public class GetByPos
	extends CollectionFunction
{
	private static final long serialVersionUID = 134937729410874025L;
	private Object _pos;

	public GetByPos ()
	{
	}

	public GetByPos ( final CollectionVar pCol, final Serializable pPos )
	{
		super( pCol );

		checkNonNull( pPos );

		// A LiteralVar must carry xsd:int, and a plain Literal is accepted without a datatype
		// check. Anything else must be an Integer or a Variable, so a String such as "3" is
		// rejected.
		if( pPos instanceof LiteralVar )
		{
			if( !XSD.INT.equals( ( (LiteralVar) pPos ).getDatatype() ) )
				throw new IllegalArgumentException( String.format( "Wrong pos argument: %s; only literal vars with type xsd:int are allowed", pPos ) );
		}
		else if( !(pPos instanceof Literal) )
		{
			if( !(pPos instanceof Integer) && !(pPos instanceof Variable) )
				throw new IllegalArgumentException( "Invalid pos argument: " + pPos );
		}
		_pos = pPos;

		if( _pos instanceof Variable )
			( (Variable) _pos ).attach( this );
	}

	@Override
	public void setAlwaysReevaluate ( final boolean pAlways )
	{
		super.setAlwaysReevaluate( pAlways );
		setAlwaysReevaluate( pAlways, _pos );
	}

	@SuppressWarnings( "unchecked" )
	@Override
	protected void _reevaluate ()
	{
		final Object aux = toArg( _pos, true );
		// When the position resolves to null nothing is updated, and the previous value remains.
		if( aux != null )
		{
			if( !(aux instanceof Integer) )
				throw new PfExecException( "GetByPos: invalid pos " + aux );

			final List l = (List) getCollection().getValue();
			// The collection value is cast to List, and a position outside 0 to size-1, such as 3
			// on a three-element list, makes List.get throw.
			updateValue( l.get( (Integer) aux ) );
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void readExternal ( final ObjectInput in )
		throws IOException, ClassNotFoundException
	{
		super.readExternal( in );
		_pos = in.readObject();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void writeExternal ( final ObjectOutput out )
		throws IOException
	{
		super.writeExternal( out );
		out.writeObject( _pos );
	}
}
