/*
 * Reads one attribute from the results of an LDAP search and publishes it as this function's
 * value. Reevaluation gets an inspector factory from the current web session, borrows an inspector
 * for the stored configuration id, and searches with the filter, asking only for the configured
 * attribute. It then shapes the hits according to the two flags. The inspector is returned in a
 * finally block, so it goes back even when the search throws.
 */
package com.fenterix.clerk.pfe.api.var.function;

import com.fenterix.clerk.jndi.LdapInspector;
import com.fenterix.clerk.jndi.LdapInspectorFactory;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.picocontainer.PicoContainer;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Session;
import org.zkoss.zk.ui.Sessions;

public class ReadLdapObjectAttribute
	extends AbstractFunction
{
	private Object _attribute;
	private Object _filter;
	private boolean _justOneHit;
	private boolean _justOneValue;

	private String _confId;

	public ReadLdapObjectAttribute ()
	{
	}

	/**
	 * Filter and attribute are stored as given and are turned into strings by toString only when
	 * _reevaluate runs.
	 */
	public ReadLdapObjectAttribute ( final String pConfId, final Object pFilter, final boolean pJustOneHit, final boolean pJustOneValue, final Object pAttribute )
	{
		_confId = checkNonNull( pConfId, "conf id" );
		_filter = checkNonNull( pFilter, "filter" );
		_justOneHit = pJustOneHit;
		_justOneValue = pJustOneValue;
		_attribute = checkNonNull( pAttribute, "attribute" );
	}

	@SuppressWarnings( "unchecked" )
	@Override
	protected void _reevaluate ()
	{
		final LdapInspectorFactory lif = getLIF();
		LdapInspector li = null;
		try
		{
			li = lif.borrowInspector( _confId );
			final String attr = toString( _attribute );
			final List<Map<String, List>> results = li.search( toString( _filter ), new String[] { attr } );
			// With no hits the method returns before updateValue, so the previous value stays in
			// place rather than being cleared.
			if( results.isEmpty() )
				return;
			// Example with hits whose attribute lists are [a,b] and [c]: one hit and one value
			// gives a, one hit alone gives [a,b], neither flag gives [a,b,c], and one value alone
			// gives [a,c].
			if( _justOneHit )
			{
				final List aux = results.get( 0 ).get( attr );
				updateValue( _justOneValue ? (aux.isEmpty() ? null : aux.get( 0 )) : aux );
			}
			else
			{
				final List aux = new ArrayList();
				for( final Map<String, List> result : results )
				{
					final List l = result.get( attr );
					// A hit with an empty attribute list adds nothing, even in one-value mode.
					if( l.isEmpty() )
						continue;
					if( _justOneValue )
						aux.add( l.get( 0 ) );
					else
						aux.addAll( l );
				}
				updateValue( aux );
			}
		}
		catch( final Exception e )
		{
			// Exceptions raised while borrowing, searching or shaping results are logged and not
			// rethrown to the caller.
			LoggerFactory.getLogger( ReadLdapObjectAttribute.class ).error( e.getMessage(), e );
		}
		finally
		{
			if( li != null )
				lif.returnInspector( li );
		}
	}

	/**
	 * Called before the try in _reevaluate, so a missing session throws IllegalStateException to
	 * the caller instead of being logged. The factory comes from a PicoContainer stored under the
	 * web application's "pico" attribute.
	 */
	protected LdapInspectorFactory getLIF ()
	{
		final Session session = Sessions.getCurrent();
		if( session == null )
			throw new IllegalStateException( "Illegal attempt to invoke 'getPico()' in a context where no session is available" );
		return ( (PicoContainer) session.getWebApp().getAttribute( "pico" ) ).getComponent( LdapInspectorFactory.class );
	}

	@Override
	public void writeExternal ( final ObjectOutput out )
		throws IOException
	{
		// The superclass state is written first, followed by the configuration id, filter, flags
		// and attribute.
		super.writeExternal( out );
		out.writeObject( _confId );
		out.writeObject( _filter );
		out.writeBoolean( _justOneHit );
		out.writeBoolean( _justOneValue );
		out.writeObject( _attribute );
	}

	@Override
	public void readExternal ( final ObjectInput in )
		throws IOException, ClassNotFoundException
	{
		super.readExternal( in );
		// Fields must be read in exactly the order writeExternal wrote them.
		_confId = (String) in.readObject();
		_filter = in.readObject();
		_justOneHit = in.readBoolean();
		_justOneValue = in.readBoolean();
		_attribute = in.readObject();
	}
}
