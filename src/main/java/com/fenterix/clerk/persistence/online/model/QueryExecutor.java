/*
 * Runs CSQL queries through the core manager and turns the result set into a model or a single
 * value. getModel picks a converter from the query's kind. It then adds each sub-query's triples,
 * minus one root node, into the main model. getValue reads only the first row. Both close the
 * result set on the normal path and again in finally, where close errors are ignored.
 */
package com.fenterix.clerk.persistence.online.model;

import com.fenterix.clerk.persistence.api.core.CorePersistenceManager;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.PersistenceResultSet;
import com.fenterix.clerk.persistence.api.core.UserContext;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.persistence.api.i18n.I18NPersistenceManager;
import com.fenterix.clerk.persistence.csql.beans.Query;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.parsers.ModelBuilder;
import com.fenterix.sw.serial.Serializer;
import com.fenterix.sw.util.IDGenerator;

import java.util.Collections;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryExecutor
{
	private static Logger LOG = LoggerFactory.getLogger(QueryExecutor.class);

	private ModelBuilder mb;
	private IDGenerator aboutGenerator;
	private Serializer serializer;

	private CorePersistenceManager cpm;
	private I18NPersistenceManager i18npm;
	

	public QueryExecutor(CorePersistenceManager cpm, ModelBuilder mb, IDGenerator aboutGenerator, Serializer serializer, I18NPersistenceManager i18npm)
	{
		this.cpm = cpm;
		this.mb = mb;
		this.aboutGenerator = aboutGenerator;
		this.serializer = serializer;
		this.i18npm = i18npm;
	}

	/**
	 * Stored-procedure queries use the stored-procedure converter. Queries whose rows-query flag
	 * is present and true use the rows converter. All others use the general converter, which is
	 * the only one given the editable flag and the i18n manager.
	 */
	public Model getModel(URIRef pCsqlURI, Map<Object, Object> parameters, UserContext userContext, boolean editable, NativeDataSourceType type) throws PersistenceException
	{
		PersistenceResultSet rs = null;
		Model result;
		try
		{
			rs = cpm.getResultSet(pCsqlURI, parameters, userContext, type);
			Query query = cpm.getQuerySpace().getQuery(pCsqlURI);
			if (query.hasStoredProcedure())
			{
				StoredProcedureResultSetToModelConverter converter = new StoredProcedureResultSetToModelConverter(rs, mb, aboutGenerator, serializer);
				result = converter.getModel();
			}
			else
			{
				if (query.hasRowsQuery() && query.getRowsQuery())
				{
					ResultSetToRowsQueryConverter rowsConverter = new ResultSetToRowsQueryConverter(mb, aboutGenerator, serializer);
					result = rowsConverter.getModel(rs);
				}
				else
				{
					ResultSetToModelConverter converter = new ResultSetToModelConverter(rs, editable, mb, aboutGenerator, serializer, i18npm);
					result = converter.getModel();
				}
			}
			rs.close();

			// Sub-queries run with an empty parameter map but the same user and data source. The
			// first root node from each sub-result's iterator is removed before its triples are
			// merged into the main model.
			for (String subID : query.getSubQuery())
			{
				// load the sub query
				rs = cpm.getResultSet(new URIRef(subID), Collections.emptyMap(), userContext, type);
				ResultSetToModelConverter converter = new ResultSetToModelConverter(rs, editable, mb, aboutGenerator, serializer, i18npm);
				Model subResult = converter.getModel();
				rs.close();
				// drop the sub query's root node
				subResult.remove(subResult.getRootNodes().iterator().next());
				result.add(subResult.getTriples());
			}

			return result;
		}
		catch (PersistenceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new PersistenceException("Error executing query", e);
		}
		finally
		{
			try
			{
				// Here rs may be null or already closed; any error from this extra close is
				// ignored.
				rs.close();
			}
			catch (Exception ex)
			{
			}
		}
	}

	/**
	 * Returns null when the result set has no rows. Otherwise it reads, from the first row only,
	 * the column tied to the query's single simple value property.
	 */
	public Object getValue(URIRef pCsqlURI, Map<Object, Object> parameters, UserContext userContext, NativeDataSourceType type) throws PersistenceException
	{
		PersistenceResultSet rs = null;
		try
		{
			Object o = null;
			rs = cpm.getResultSet(pCsqlURI, parameters, userContext, type);
			if (rs.next())
			{
				Query query = cpm.getQuerySpace().getQuery(pCsqlURI);
				o = rs.getValueByCsqlProperty(query.getOneSimpleValueProperty().getIdentity().asURIRef());
			}
			rs.close();
			return o;
		}
		catch (PersistenceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new PersistenceException("Error executing query", e);
		}
		finally
		{
			try
			{
				rs.close();
			}
			catch (Exception ex)
			{
			}
		}
	}
}
