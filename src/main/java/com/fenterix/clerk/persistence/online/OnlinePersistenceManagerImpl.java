/*
 * Answers CSQL queries as models or single values, creates new resources from scripts, hands out
 * database transactions, and runs stored procedures and functions on the main or a legacy
 * connection. Query and resource work goes to a QueryExecutor and a ResourceCreator that are built
 * only when the index sends a LOAD event. Until that event arrives, those two fields are null.
 * Cacheable query results go through an optional ModelCache. All helpers share the one
 * ModelBuilder, serializer and ID generator held by this instance.
 */
package com.fenterix.clerk.persistence.online;

import com.fenterix.clerk.persistence.api.core.CorePersistenceManager;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.PersistenceResultSet;
import com.fenterix.clerk.persistence.api.core.StoredProcedureParameter;
import com.fenterix.clerk.persistence.api.core.UserContext;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.persistence.api.i18n.I18NPersistenceManager;
import com.fenterix.clerk.persistence.api.model.ModelPersistenceManager;
import com.fenterix.clerk.persistence.api.model.ModelTransaction;
import com.fenterix.clerk.persistence.api.model.cache.ModelCache;
import com.fenterix.clerk.persistence.csql.beans.Query;
import com.fenterix.clerk.persistence.online.model.QueryExecutor;
import com.fenterix.clerk.persistence.online.model.ResourceCreator;
import com.fenterix.clerk.persistence.online.model.SimpleTableGenerator;
import com.fenterix.clerk.persistence.online.model.StoredProcedureResultSetToModelConverter;
import com.fenterix.clerk.persistence.online.transaction.DBTransaction;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.IndexEvent;
import com.fenterix.clerk.psm.api.IndexListener;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.mimpl.MemMultiIndexModelBuilder;
import com.fenterix.sw.parsers.ModelBuilder;
import com.fenterix.sw.parsers.NamespaceManager;
import com.fenterix.sw.serial.Serializer;
import com.fenterix.sw.serial.dimpl.DefaultSerializer;
import com.fenterix.sw.util.IDGenerator;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registered as an index listener by the constructor, so onEvent is how the instance learns the
 * PSM index was loaded.
 */
public class OnlinePersistenceManagerImpl implements ModelPersistenceManager, IndexListener
{
	private static final Logger LOG = LoggerFactory.getLogger(OnlinePersistenceManagerImpl.class);

	private CorePersistenceManager cpm;
	private ModelBuilder mb;
	private IDGenerator aboutGenerator;
	private NamespaceManager nsManager;
	private Serializer serializer;

	/**
	 * Null when the five-argument constructor is used, which turns off result caching in
	 * executeQuery.
	 */
	private ModelCache modelCache;
	/**
	 * Null until init runs on a LOAD event; executeQuery calls it directly.
	 */
	private QueryExecutor queryExecutor;
	/**
	 * Null until init runs; both createResource overloads and every new DBTransaction use it.
	 */
	private ResourceCreator resourceCreator;

	private Index index;
	
	private I18NPersistenceManager i18npm;

	/**
	 * Delegates with a null model cache, so no query result is ever cached.
	 */
	public OnlinePersistenceManagerImpl(CorePersistenceManager pcm, IDGenerator pAboutGenerator, NamespaceManager pNSManager, Index index, I18NPersistenceManager i18npm) throws Exception
	{
		this(pcm, null, pAboutGenerator, pNSManager, index, i18npm);
	}

	/**
	 * Only stores collaborators and builds the shared serializer and model builder; the query
	 * executor and resource creator wait for the LOAD event.
	 */
	public OnlinePersistenceManagerImpl(CorePersistenceManager pcm, ModelCache pModelCache, IDGenerator pAboutGenerator, NamespaceManager pNSManager, Index index, I18NPersistenceManager i18npm) throws Exception
	{
		cpm = pcm;
		modelCache = pModelCache;
		aboutGenerator = pAboutGenerator;
		nsManager = pNSManager;
		this.index = index;

		serializer = new DefaultSerializer();
		serializer.setPretty(true);

		mb = new MemMultiIndexModelBuilder(nsManager);
		// Every model produced through this shared builder (by converters, scripts, transactions
		// and table generators) keeps containers out of the triple form.
		mb.setContainersAsTriples(false);
		
		this.i18npm = i18npm;

		// Registration comes last, after all fields are set, so init finds every collaborator it
		// needs when a LOAD event reaches onEvent.
		index.addListener(this);
	}

	/**
	 * Runs on each LOAD event and replaces both helpers, so a reload also gives the resource
	 * creator a fresh script engine when the index is loaded.
	 */
	private void init() throws Exception
	{
		// create queryExecutor and others
		queryExecutor = new QueryExecutor(cpm, mb, aboutGenerator, serializer, i18npm);

		resourceCreator = new ResourceCreator(cpm, mb, aboutGenerator, serializer, index);
		resourceCreator.init();
	}

	/**
	 * A PersistenceException passes through unchanged and any other failure is wrapped, so callers
	 * only ever catch PersistenceException.
	 */
	public Model createResource(URIRef type) throws PersistenceException
	{
		try
		{
			return resourceCreator.newResource(type);
		}
		catch (PersistenceException pe)
		{
			throw pe;
		}
		catch (Exception e)
		{
			throw new PersistenceException("Error creating resource", e);
		}
	}

	public Model createResource(String id) throws PersistenceException
	{
		try
		{
			return resourceCreator.newResource(id);
		}
		catch (PersistenceException pe)
		{
			throw pe;
		}
		catch (Exception e)
		{
			throw new PersistenceException("Error creating resource", e);
		}
	}

	/**
	 * Each call returns a new DBTransaction sharing this manager's builder, map space, query space
	 * and resource creator; the overload below also passes a timeout.
	 */
	public ModelTransaction createTransaction(UserContext userContext)
	{
		return new DBTransaction(cpm, i18npm, mb, cpm.getMapSpace(), aboutGenerator, cpm.getQuerySpace(), serializer, resourceCreator, userContext);
	}

	public ModelTransaction createTransaction(UserContext userContext, long timeout)
	{
		return new DBTransaction(cpm, i18npm, mb, cpm.getMapSpace(), aboutGenerator, cpm.getQuerySpace(), timeout, serializer, resourceCreator, userContext);
	}

	/**
	 * Takes one of three paths. If a cache exists and the query is cacheable, it uses the cache
	 * and loads and stores the model on a miss. If the query has a simple value property, it
	 * returns one value. Otherwise it returns a model. Each path reads through the read-only
	 * online source with editable set to false. The cache test comes first, so a cacheable query
	 * that also has a simple value property still yields a model when a cache is configured.
	 */
	public Object executeQuery(URIRef csqlURI, Map<Object, Object> parameters, UserContext userContext) throws PersistenceException
	{
		LOG.info("executeQuery {}, {} ", csqlURI, userContext);
		// tracing the programm
		if (parameters == null)
		{
			LOG.debug("map de parámetros llega a null");

		}
		else
		{
			LOG.debug("número de parámetros {}", parameters.size());
			for (Object key : parameters.keySet())
			{
				LOG.debug(" parámetros clave {} valor {}", key, parameters.get(key));
			}
		}

		try
		{
			// An unknown URI gives a null query, turned into a PersistenceException that the first
			// catch rethrows unchanged.
			Query query = cpm.getQuerySpace().getQuery(csqlURI);

			if (query == null)
				throw new PersistenceException("query not found " + csqlURI);
			// The cacheable flag counts only when present and true; an absent flag means no
			// caching.
			boolean cacheable = query.hasCacheable() && query.getCacheable();
			Object result;
			if (modelCache != null && cacheable)
			{
				LOG.info("query {} cacheable", query.getOneName());
				result = modelCache.getModel(csqlURI, parameters);

				if (result == null)
				{
					// Only read transaction if model not in cache
					result = queryExecutor.getModel(csqlURI, parameters, userContext, false, NativeDataSourceType.OnlineReadOnly);
					// The loaded model is stored under the same URI and parameter map used for the
					// lookup, so a later lookup with that key can find it.
					modelCache.addModel(csqlURI, parameters, (Model) result);
				}
			}
			else if (query.hasSimpleValueProperty())
			{
				result = queryExecutor.getValue(csqlURI, parameters, userContext, NativeDataSourceType.OnlineReadOnly);
			}
			else
			{
				result = queryExecutor.getModel(csqlURI, parameters, userContext, false, NativeDataSourceType.OnlineReadOnly);
			}
			LOG.info("executeQuery ->>");
			return result;
		}
		catch (PersistenceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			// Unexpected errors, including the null executor before any LOAD event, are wrapped
			// with the cause kept.
			throw new PersistenceException("error getting model", e);
		}
	}

	/**
	 * For each parameter that carries a result set, converts it into a model and puts it in the
	 * parameter's Container variable. If the container already holds a model, the new triples are
	 * merged into it instead of replacing it. Every parameter's result set is collected, null ones
	 * too, so the caller can close them.
	 */
	private List<PersistenceResultSet> processSPR(List<StoredProcedureParameter> parameters) throws Exception
	{
		List<PersistenceResultSet> rss = new ArrayList<PersistenceResultSet>();
		for (StoredProcedureParameter spm : parameters)
		{
			if (spm.getResultSet() != null)
			{
				// assign the converted result set to the parameter's container var
				StoredProcedureResultSetToModelConverter converter = new StoredProcedureResultSetToModelConverter(spm.getResultSet(), mb, aboutGenerator, serializer);
				Model result = converter.getModel();

				// The variable must be a Container; any other type throws ClassCastException,
				// which the calling methods wrap as a PersistenceException.
				Container container = (Container) spm.getVar();
				if (container.getValue() == null)
					container.setValue(result);
				else
					container.getValue().add(result.getTriples());// existing one is reused
			}
			rss.add(spm.getResultSet());
		}
		return rss;
	}

	/**
	 * Gets the main connection, calls the function, then fills the parameters' containers from
	 * returned result sets. The finally block closes each collected result set and then the
	 * connection.
	 */
	public void callFunction(String functionName, List<StoredProcedureParameter> parameters) throws PersistenceException
	{
		Connection connection = null;
		List<PersistenceResultSet> rss = new ArrayList<PersistenceResultSet>();

		try
		{
			connection = cpm.getDataSourceProvider().getIbapConnection();

			cpm.callFunction(functionName, parameters, connection);
			rss = processSPR(parameters);
		}
		catch (PersistenceException pe)
		{
			throw pe;
		}
		catch (Exception e)
		{
			// The wrapper takes over the cause's message text.
			throw new PersistenceException(e.getMessage(), e);
		}
		finally
		{

			// Each close has its own try, so one failing result set does not stop the others from
			// closing.
			for (PersistenceResultSet prs : rss)
			{
				try
				{
					prs.close();
				}
				catch (Exception ee)
				{
				}

			}

			try
			{
				// If getting the connection failed, connection is still null here and the
				// resulting exception is ignored by this catch.
				connection.close();
			}
			catch (Exception ee)
			{
			}
		}
	}

	/**
	 * Same flow as callFunction but runs a stored procedure on the main connection.
	 */
	public void callProcedure(String procedureName, List<StoredProcedureParameter> parameters) throws PersistenceException
	{
		Connection connection = null;
		List<PersistenceResultSet> rss = new ArrayList<PersistenceResultSet>();
		try
		{
			connection = cpm.getDataSourceProvider().getIbapConnection();

			cpm.callProcedure(procedureName, parameters, connection);
			rss = processSPR(parameters);
		}
		catch (PersistenceException pe)
		{
			throw pe;
		}
		catch (Exception e)
		{
			throw new PersistenceException(e.getMessage(), e);
		}
		finally
		{
			for (PersistenceResultSet prs : rss)
			{
				try
				{
					prs.close();
				}
				catch (Exception ee)
				{
				}

			}
			try
			{
				connection.close();
			}
			catch (Exception ee)
			{
			}
		}
	}

	/**
	 * Same flow as the two-argument callFunction, except the connection comes from
	 * getLegacyConnection for the given id.
	 */
	public void callFunction(String functionName, List<StoredProcedureParameter> parameters, String legacyId) throws PersistenceException
	{
		Connection connection = null;
		List<PersistenceResultSet> rss = new ArrayList<PersistenceResultSet>();
		try
		{
			connection = cpm.getDataSourceProvider().getLegacyConnection(legacyId);

			cpm.callFunction(functionName, parameters, connection);
			rss = processSPR(parameters);
		}
		catch (PersistenceException pe)
		{
			throw pe;
		}
		catch (Exception e)
		{
			throw new PersistenceException(e.getMessage(), e);
		}
		finally
		{
			for (PersistenceResultSet prs : rss)
			{
				try
				{
					prs.close();
				}
				catch (Exception ee)
				{
				}

			}
			try
			{
				connection.close();
			}
			catch (Exception ee)
			{
			}
		}
	}

	/**
	 * Legacy-connection version of callProcedure; it logs the procedure name and id before
	 * connecting.
	 */
	public void callProcedure(String procedureName, List<StoredProcedureParameter> parameters, String legacyId) throws PersistenceException
	{
		Connection connection = null;
		List<PersistenceResultSet> rss = new ArrayList<PersistenceResultSet>();
		try
		{
			LOG.debug("callProcedure procedure name {} legacyId {}", procedureName, legacyId);
			connection = cpm.getDataSourceProvider().getLegacyConnection(legacyId);

			cpm.callProcedure(procedureName, parameters, connection);
			rss = processSPR(parameters);
		}
		catch (PersistenceException pe)
		{
			throw pe;
		}
		catch (Exception e)
		{
			throw new PersistenceException(e.getMessage(), e);
		}
		finally
		{
			for (PersistenceResultSet prs : rss)
			{
				try
				{
					prs.close();
				}
				catch (Exception ee)
				{
				}
			}
			try
			{
				connection.close();
			}
			catch (Exception ee)
			{
			}
		}
	}

	public CorePersistenceManager getCoreManager()
	{
		return cpm;
	}

	public boolean isBlocked(URIRef owlClass, URIRef resource, UserContext userContext) throws PersistenceException
	{
		return cpm.isBlocked(owlClass, resource, userContext);
	}

	// ///////////////////////////////////////////
	// Reload main classes on load event

	public void onEvent(IndexEvent pEvent)
	{
		try
		{
			// Only LOAD rebuilds the helpers. Any init failure is logged and not rethrown, so the
			// event source never gets an exception from this listener.
			switch (pEvent.getType())
			{
			case LOAD:
				LOG.info("load");
				init();
				break;
			default:
				break;
			}
		}
		catch (Exception e)
		{
			LOG.error("Error reloading OnlinePersistenceManagerImpl", e);
		}
	}

	/**
	 * A new generator is built for each call from the shared builder, ID generator and serializer.
	 * It gets the SQL, the legacy id and the data source provider, and returns its model.
	 */
	public Model getSimpleTable(String sql, String legacyId) throws PersistenceException
	{
		SimpleTableGenerator stg = new SimpleTableGenerator(mb, aboutGenerator, serializer);
		return stg.getSimpleTable(sql, legacyId, cpm.getDataSourceProvider());
	}
}
