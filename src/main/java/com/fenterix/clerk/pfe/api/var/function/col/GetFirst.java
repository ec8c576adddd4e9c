package com.fenterix.clerk.pfe.api.var.function.col;

import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.SimpleVarCollectionWrapper;
import com.fenterix.clerk.pfe.api.var.StandaloneRdfElement;
import com.fenterix.clerk.pfe.api.var.dvar.DerivedRdfElement;

/**
 * A function accessing the 1st item of a collection.
 * 
 */
public class GetFirst
	extends CollectionFunction
{
	private static final long serialVersionUID = -510973011637365698L;

	/**
	 * Creates a new instance.
	 */
	public GetFirst ( final StandaloneRdfElement pSimpleVar )
	{
		// A single element is wrapped so it can be treated as a collection.
		super( new SimpleVarCollectionWrapper( pSimpleVar ) );
	}

	/**
	 * Creates a new instance.
	 */
	public GetFirst ( final DerivedRdfElement pSimpleVar )
	{
		super( new SimpleVarCollectionWrapper( pSimpleVar ) );
	}

	/**
	 * Creates a new instance.
	 */
	public GetFirst ( final CollectionVar pCol )
	{
		super( pCol );

	}

	public GetFirst ()
	{

	}

	@Override
	protected void _reevaluate ()
	{
		final CollectionVar col = getCollection();
		// An empty collection yields null rather than throwing.
		updateValue( col.isEmpty() ? null : col.iterator().next() );
	}
}
