package com.fenterix.clerk.pfe.api.var.function.col;

import com.fenterix.clerk.pfe.api.var.CollectionVar;

/**
 * A function accessing the last item of a collection.
 * 
 */
public class GetLast
	extends CollectionFunction
{
	private static final long serialVersionUID = 295229114896911288L;

	/**
	 * Creates a new instance.
	 */
	public GetLast ( final CollectionVar pCol )
	{
		super( pCol );
	}

	public GetLast ()
	{

	}

	@SuppressWarnings( "unchecked" )
	@Override
	protected void _reevaluate ()
	{
		final CollectionVar col = getCollection();
		// An empty collection yields null; the last element is taken in iteration order.
		updateValue( col.isEmpty() ? null : col.toArray()[col.size() - 1] );
	}
}
