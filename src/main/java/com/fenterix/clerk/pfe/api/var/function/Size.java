/*
 * Publishes the element count of a collection or map as an Integer. The constructor validates the
 * target. If the target is a Variable, the constructor attaches this function as a listener, and
 * getParams exposes the target as the only parameter. setAlwaysReevaluate is passed on to the
 * target as well.
 */
package com.fenterix.clerk.pfe.api.var.function;

import com.fenterix.clerk.pfe.api.Variable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.Map;

public class Size
	extends AbstractFunction<Integer>
{
	private static final long serialVersionUID = 5175905871150001423L;

	private Object _target;

	public Size ()
	{
	}

	public Object getTarget ()
	{
		return _target;
	}

	/**
	 * Unlike the constructor, this setter neither validates nor attaches the new target.
	 */
	public void setTarget ( final Object pTarget )
	{
		_target = pTarget;
	}

	public Size ( final Object pTarget )
	{
		checkSize( pTarget );
		_target = pTarget;
		if( _target instanceof Variable )
			( (Variable) _target ).attach( this );
	}

	@Override
	public void setAlwaysReevaluate ( final boolean pAlways )
	{
		super.setAlwaysReevaluate( pAlways );
		setAlwaysReevaluate( pAlways, _target );
	}

	public Variable[] getParams ()
	{
		return (_target instanceof Variable) ? new Variable[] { (Variable) _target } : new Variable[0];
	}

	@Override
	protected void _reevaluate ()
	{
		final int size;
		// Anything that is not a Collection is cast to Map, so a null or unsupported target set
		// through setTarget fails here at runtime.
		if( _target instanceof Collection<?> )
			size = ( (Collection<?>) _target ).size();
		else
			size = ( (Map<?, ?>) _target ).size();
		updateValue( size );
	}

	/**
	 * Throws an {@link IllegalArgumentException} if the provided arg is null or not a collection/map; otherwise, returns the supplied arg.
	 */
	protected static <T> T checkSize ( final T t )
	{
		if( t == null )
			throw new IllegalArgumentException( "Null not allowed" );
		// Example: a List of three items passes and later yields 3, while a String is rejected
		// with its value in the message.
		if( !(t instanceof Collection<?>) && !(t instanceof Map<?, ?>) )
			throw new IllegalArgumentException( "Neither a collection, nor a map: " + t );
		return t;
	}

	@Override
	public void readExternal ( final ObjectInput in )
		throws IOException, ClassNotFoundException
	{
		super.readExternal( in );
		_target = in.readObject();
	}

	@Override
	public void writeExternal ( final ObjectOutput out )
		throws IOException
	{
		super.writeExternal( out );
		out.writeObject( _target );
	}
}
