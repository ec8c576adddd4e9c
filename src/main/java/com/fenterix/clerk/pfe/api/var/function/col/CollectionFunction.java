/*
 * Base for functions whose single input is a collection variable. The constructor attaches the
 * function to the collection as a listener, and getParams exposes the collection as the only
 * parameter. setAlwaysReevaluate is propagated to the collection. Subclasses read the collection
 * through getCollection, and they append their own fields after it in writeExternal and
 * readExternal.
 */
package com.fenterix.clerk.pfe.api.var.function.col;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.function.AbstractFunction;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A {@link Function} over a {@link CollectionVar}.
 */
public abstract class CollectionFunction<T>
	extends AbstractFunction<T>
{
	private static final long serialVersionUID = 2956353591153190205L;
	public CollectionVar _col;

	protected CollectionFunction ()
	{

	}

	public CollectionVar getCol ()
	{
		return _col;
	}

	/**
	 * Like the no-argument constructor, this setter does not attach the function to the new
	 * collection.
	 */
	public void setCol ( final CollectionVar pCol )
	{
		_col = pCol;
	}

	/**
	 * Creates a new instance for the provided collection.
	 */
	protected CollectionFunction ( final CollectionVar pCol )
	{
		_col = checkNonNull( pCol );
		_col.attach( this );
	}

	public Variable[] getParams ()
	{
		return new Variable[] { _col };
	}

	/**
	 * Returns the collection this function builds over.
	 */
	protected CollectionVar getCollection ()
	{
		return _col;
	}

	@Override
	public void setAlwaysReevaluate ( final boolean pAlways )
	{
		super.setAlwaysReevaluate( pAlways );
		setAlwaysReevaluate( pAlways, _col );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void writeExternal ( final ObjectOutput out )
		throws IOException
	{
		super.writeExternal( out );
		// The collection follows the superclass state directly, and subclasses write their own
		// fields after it, so read order must match.
		out.writeObject( _col );
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings( "unchecked" )
	@Override
	public void readExternal ( final ObjectInput in )
		throws IOException, ClassNotFoundException
	{
		super.readExternal( in );
		_col = (CollectionVar) in.readObject();
	}
}
