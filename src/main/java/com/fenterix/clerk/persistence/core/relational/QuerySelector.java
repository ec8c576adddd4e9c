/*
 * Turns named CSQL queries into SQL and runs them. Caller parameters keyed by URIRef or by name
 * are normalised to URIRef keys and checked against the query's declared parameters. The SQL is
 * then merged from Velocity templates, and filter and having parameter values are applied by
 * position through ValueUtils. getSql inlines those values into the SQL text, getResultSet binds
 * them to a prepared or callable statement and wraps the open cursor in a persistence result set,
 * and executeDeleteQuery runs delete SQL on a transaction's connection.
 */
package com.fenterix.clerk.persistence.core.relational;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.PersistenceResultSet;
import com.fenterix.clerk.persistence.api.core.UserContext;
import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.api.database.DataSourceProvider;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.persistence.core.VelocityUtils;
import com.fenterix.clerk.persistence.core.resultset.AbstractPersistenceResultSet;
import com.fenterix.clerk.persistence.core.resultset.LegacyPersistenceResultSet;
import com.fenterix.clerk.persistence.core.resultset.NativeResultSetImpl;
import com.fenterix.clerk.persistence.core.transaction.NativeTransactionImpl;
import com.fenterix.clerk.persistence.csql.QuerySpace;
import com.fenterix.clerk.persistence.csql.beans.ExpressionOperationEnum;
import com.fenterix.clerk.persistence.csql.beans.Parameter;
import com.fenterix.clerk.persistence.csql.beans.Query;
import com.fenterix.clerk.persistence.csql.beans.RelationalExpression;
import com.fenterix.clerk.persistence.csql.beans.custom.AbstractExpression;
import com.fenterix.clerk.persistence.csql.beans.custom.AbstractRelationalExpression;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.clerk.persistence.database.datasource.ExtendedResultSet;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.clerk.persistence.map.impl.ColumnType;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuerySelector {

	private static Logger LOG = LoggerFactory.getLogger(QuerySelector.class);

	/**
	 * Supplies connections for reads; deletes use the transaction's connection instead.
	 */
	private DataSourceProvider dsp;
	/**
	 * Handed to each result set this class builds, not used for SQL generation.
	 */
	private MapSpace mapSpace;
	/**
	 * Resolves query URIs to Query beans and exposes each query's space, where its Parameter beans
	 * are looked up.
	 */
	private QuerySpace querySpace;
	private VelocityUtils velocityUtils;

	public QuerySelector(DataSourceProvider dsp, MapSpace mapSpace, QuerySpace querySpace, VelocityUtils velocityUtils) {
		this.dsp = dsp;
		this.mapSpace = mapSpace;
		this.querySpace = querySpace;
		this.velocityUtils = velocityUtils;
	}

	/**
	 * Each ValueUtils.setValue call returns the SQL with one more value substituted, so sql is
	 * reassigned in order, with filter parameters taking the lower positions and having parameters
	 * following. Any failure, including the wrapped "invalid query parameter" one, is wrapped
	 * again as "error getting sql".
	 */
	public String getSql(URIRef queryUri, Map<Object, Object> parameters, UserContext userContext, int maxItems, PersistenceConfiguration conf)
	        throws PersistenceException {
		String sql = null;
		try {
			LOG.debug("getSql {}", queryUri);
			Query query = querySpace.getQuery(queryUri);
			Map<URIRef, Object> uriRefParameters = getURIRefParameters(query, parameters);
			sql = obtainSQL(query, uriRefParameters, userContext, VelocityUtils.SqlType.SELECT, maxItems);
			List<RelationalExpression> res = new ArrayList<RelationalExpression>();
			if (query.hasFilter())
				res.addAll(((AbstractExpression) (Object) query.getOneFilter()).getParametersList(uriRefParameters));
			if (query.hasHaving())
				res.addAll(((AbstractExpression) (Object) query.getOneHaving()).getParametersList(uriRefParameters));
			// Positions start at 2 for stored procedures so they line up with getResultSet, where
			// position 1 is the cursor out parameter.
			int i = 1;
			if (query.hasStoredProcedure()) {
				i = 2;
			}
			for (RelationalExpression re : res) {
				AbstractRelationalExpression are = (AbstractRelationalExpression) re;
				Parameter param = (Parameter) re.getSecondArgument();
				boolean isStringValue = param.hasIsStringValue() && param.getIsStringValue();
				ColumnTypeEnum paramType = are.getParameterColumnType(uriRefParameters);
				try {
					// An IN expression consumes one position per value: with i at 1 and three
					// values, they take positions 1, 2 and 3, and the next parameter gets 4.
					if (re.getExpressionOperation() == ExpressionOperationEnum.IN) {
						for (Object value : are.getParameterValues(uriRefParameters)) {
							sql = ValueUtils.setValue(sql, value, (ColumnType) (Object) paramType, i++, isStringValue, conf);
						}
					} else {
						sql = ValueUtils.setValue(sql, are.getParameterValue(uriRefParameters), (ColumnType) (Object) paramType, i++, isStringValue, conf);
					}
				} catch (Exception e) {
					throw new PersistenceException("invalid query parameter ", e);
				}
			}
			return sql;
		} catch (Exception e) {
			throw new PersistenceException("error getting sql", e);
		}
	}

	/**
	 * The connection stays open on success because it is handed to ExtendedResultSet together with
	 * the cursor, so whoever consumes the returned result set owns closing it. On any failure it
	 * is closed here, and a close error, or a null connection if acquisition failed, is ignored.
	 */
	public PersistenceResultSet getResultSet(URIRef queryUri, Map<Object, Object> parameters, UserContext userContext, NativeDataSourceType type, int maxItems, PersistenceConfiguration conf)
	        throws PersistenceException {
		Connection connection = null;
		try {
			LOG.debug("getResultSet {}", queryUri);
			Query query = querySpace.getQuery(queryUri);
			Map<URIRef, Object> uriRefParameters = getURIRefParameters(query, parameters);
			connection = dsp.getConnection(query,type);
			PreparedStatement ps = null;
			// Stored procedures run through the query's stored procedure call string with an
			// Oracle cursor registered as output 1, and no SQL template is merged for them.
			if (query.hasStoredProcedure()) {
				ps = connection.prepareCall(query.getOneStoredProcedure());
				((CallableStatement) ps).registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
			} else {
				String sql = obtainSQL(query, uriRefParameters, userContext, VelocityUtils.SqlType.SELECT, maxItems);
				ps = connection.prepareStatement(sql);
			}
			List<RelationalExpression> res = new ArrayList<RelationalExpression>();
			if (query.hasFilter())
				res.addAll(((AbstractExpression) (Object) query.getOneFilter()).getParametersList(uriRefParameters));
			if (query.hasHaving())
				res.addAll(((AbstractExpression) (Object) query.getOneHaving()).getParametersList(uriRefParameters));
			int i = 1;
			if (query.hasStoredProcedure()) {
				i = 2;
			}
			// Binding follows the same order and position rules as getSql, so both produce the
			// same placeholder numbering for the same query and parameters.
			for (RelationalExpression re : res) {
				AbstractRelationalExpression are = (AbstractRelationalExpression) re;
				ColumnTypeEnum paramType = are.getParameterColumnType(uriRefParameters);
				try {
					if (re.getExpressionOperation() == ExpressionOperationEnum.IN) {
						for (Object value : are.getParameterValues(uriRefParameters)) {
							ValueUtils.setValue(ps, value, (ColumnType) (Object) paramType, i++, conf);
						}
					} else {
						ValueUtils.setValue(ps, are.getParameterValue(uriRefParameters), (ColumnType) (Object) paramType, i++, conf);
					}
				} catch (Exception e) {
					throw new PersistenceException("invalid query parameter ", e);
				}
			}
			ResultSet rs;
			// For a procedure the rows come from the cursor out parameter after execute, not from
			// the statement's own result.
			if (query.hasStoredProcedure()) {
				ps.execute();
				rs = (ResultSet) ((CallableStatement) ps).getObject(1);
			} else {
				rs = ps.executeQuery();
			}
			ExtendedResultSet ers = new ExtendedResultSet(rs, connection);
			PersistenceResultSet prs;
			// A query with a non-empty legacy ID gets the legacy result set, which is not given
			// the user context; any other query gets the native implementation.
			if (query.hasLegacyID() && !"".equals(query.getOneLegacyID())) {
				prs = new LegacyPersistenceResultSet(query, uriRefParameters, mapSpace);
			} else {
				prs = new NativeResultSetImpl(query, uriRefParameters, userContext, mapSpace);
			}
			((AbstractPersistenceResultSet) prs).setResultSet(ers);
			return prs;
		} catch (PersistenceException pe) {
			try {
				connection.close();
			} catch (Exception e) {
			}
			throw pe;
		} catch (Exception e) {
			try {
				connection.close();
			} catch (Exception e1) {
			}
			throw new PersistenceException("error getting resultSet", e);
		}
	}

	/**
	 * Runs on the caller's transaction connection and neither commits nor closes it, leaving that
	 * to the transaction. The merged DELETE SQL is executed without binding any positional values.
	 */
	public void executeDeleteQuery(URIRef queryUri, Map<Object, Object> parameters, UserContext userContext, NativeTransactionImpl tx) throws PersistenceException {
		LOG.debug("executeDeleteQuery {}", queryUri.getURI());
		try {
			Query query = querySpace.getQuery(queryUri);
			Map<URIRef, Object> uriRefParameters = getURIRefParameters(query, parameters);
			String sql = obtainSQL(query, uriRefParameters, userContext, VelocityUtils.SqlType.DELETE);
			Connection connection = tx.getConnection();
			PreparedStatement ps = connection.prepareStatement(sql);
			ps.executeUpdate();
			LOG.debug("query ejecutada correctamente");
		} catch (Exception e) {
			throw new PersistenceException("error executing query", e);
		}
	}

	/**
	 * Shortcut used for deletes, passing -1 as maxItems.
	 */
	private String obtainSQL(Query query, Map<URIRef, Object> parameters, UserContext userContext, VelocityUtils.SqlType sqlType) throws Exception {
		return obtainSQL(query, parameters, userContext, sqlType, -1);
	}

	/**
	 * Null-valued entries are dropped with an info log and URIRef keys are copied as they are.
	 * String keys are matched by name against the query's Parameter beans, taking the first match;
	 * unmatched names only get a warning and are dropped, and any other key type throws. A null
	 * map yields an empty one, which still goes through the required-parameter check below.
	 */
	private <P> Map<URIRef, Object> getURIRefParameters(Query query, Map<P, Object> parameters) throws Exception {
		Map<URIRef, Object> uriRefParameters = new HashMap<URIRef, Object>();
		if (parameters != null) {
			boolean found = false;
			for (Map.Entry<P, Object> entry : parameters.entrySet()) {
				if (entry.getValue() == null) {
					LOG.info("Parameter name " + entry.getKey() + " has null value - removed");
				} else if (entry.getKey() instanceof URIRef) {
					uriRefParameters.put((URIRef) entry.getKey(), entry.getValue());
				} else if (entry.getKey() instanceof String) {
					for (RdfBean o : querySpace.getSpace(query.getIdentity()).getBeansByType(R2bHelper.C_CSQL_PARAMETER)) {
						Parameter param = (Parameter) o;
						if (param.getOneName().equals(entry.getKey())) {
							uriRefParameters.put(param.getIdentity().asURIRef(), entry.getValue());
							found = true;
							break;
						}
					}
					if (!found) {
						LOG.warn("Parameter name " + entry.getKey() + " not identified");
					}
				} else {
					throw new PersistenceException("parameter keys must be URIRef or String");
				}
				// Reset for each entry so one match does not hide a later unmatched name.
				found = false;
			}
		}
		// Every non-optional parameter declared in the query's space must now be present;
		// otherwise the exception lists the parameter, the query and all incoming values.
		for (RdfBean o : querySpace.getSpace(query.getIdentity()).getBeansByType(R2bHelper.C_CSQL_PARAMETER)) {
			Parameter param = (Parameter) o;
			if (!param.getOptional() && !uriRefParameters.containsKey(param.getIdentity())) {
				String s = "Missing required parameter\n name: " + param.getOneName() + "\n id parameter : " + param.getIdentity().asURIRef().getURI() + "\n query name : " + query.getOneName() + "\n id query : "
				        + query.getIdentity().asURIRef().getURI() + "\n incoming parameters :";
				for (Map.Entry<URIRef, Object> entry : uriRefParameters.entrySet()) {
					s += "\n " + entry.getKey().getURI() + " value: " + entry.getValue();
				}
				throw new PersistenceException(s);
			}
		}
		return uriRefParameters;
	}

	private <P> String obtainSQL(Query query, Map<URIRef, Object> parameters, UserContext userContext, VelocityUtils.SqlType sqlType, int maxItems) throws Exception {
		// A fresh context is made per call, so no template variables carry over between merges.
		VelocityContext context = new VelocityContext();
		// obtener sql
		String sql = velocityUtils.mergeSQLTemplate(query, parameters, userContext, context, sqlType, maxItems);
		LOG.debug("query: {} SQL {}", query.getOneName(), sql);
		return sql;
	}

}
