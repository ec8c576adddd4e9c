/*
 * Renders SQL text for a query in two Velocity passes. The caller's context gets the user context,
 * the organization, the database product name, the query, the parameters and the system constants.
 * It then renders the where fragment, and for SELECT also the having fragment, from classpath
 * templates. A second, fresh context carries those fragments, the row limit and the Oracle
 * order-by flag into a per-query template file. That file is found through the PSM unit named by
 * the query's local name plus "SELECT" or "DELETE". The file engine is built on the first merge
 * and reused afterwards.
 */
package com.fenterix.clerk.persistence.core;

import com.fenterix.clerk.persistence.api.core.DatabaseType;
import com.fenterix.clerk.persistence.api.core.UserContext;
import com.fenterix.clerk.persistence.api.database.DataSourceProvider;
import com.fenterix.clerk.persistence.csql.beans.Query;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.system.beans.helper.R2bHelper;

import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VelocityUtils {
	public static final String VM_WHERE = "com/fenterix/clerk/persistence/core/relational/where.vm";
	public static final String VM_HAVING = "com/fenterix/clerk/persistence/core/relational/having.vm";
	public static final String VM_MD_WHERE = "com/fenterix/clerk/persistence/core/relational/massive_delete_where.vm";
	public static final String RANGE = "RANGE";
	public static final String DOMAIN = "DOMAIN";
	public static final String INTERNAL_PK = "INTERNAL_PK";
	public static final String TABLE_NAME = "tableName";
	public static final String COL_NAME = "colName";
	public static final String COL_DOMAIN = "colDomain";
	public static final String USER_CONTEXT = "userContext";
	public static final String PARAMS = "params";
	public static final String INTERNAL_ORG = "INTERNAL_ORG";
	private static final Logger LOG = LoggerFactory.getLogger(VelocityUtils.class);

	public enum SqlType {
		SELECT, DELETE
	}

	/**
	 * Created lazily by initFileVE and loads templates from the PSM folder's absolute path.
	 */
	private VelocityEngine _fileVE;
	private Index index;
	private DataSourceProvider dsp;
	private ClasspathVelocityUtils classpathVelocityUtils;

	protected VelocityUtils(Index index, DataSourceProvider dsp, ClasspathVelocityUtils classpathVelocityUtils) {
		this.index = index;
		this.dsp = dsp;
		this.classpathVelocityUtils = classpathVelocityUtils;
	}

	public String mergeSQLTemplate(Query query, Map<URIRef, Object> parameters, UserContext uc, VelocityContext pVc, SqlType sqlType,
			int maxItems) throws Exception {
		initFileVE();

		pVc.put(USER_CONTEXT, uc);
		// Templates always receive an organization: it is an empty string when the user context or
		// its organization is null.
		if (uc != null) {
			pVc.put("organization", uc.getOrganization() != null ? uc.getOrganization() : "");
		} else {
			pVc.put("organization", "");
		}

		DatabaseType dbType = dsp.getDatabaseType(query);
		pVc.put("dbType", dbType.getProductName());

		pVc.put("query", query);
		pVc.put(PARAMS, parameters);

		addSystemConstants(pVc);

		String where = "";
		String having = "";
		// DELETE uses only the massive-delete where template, so having stays an empty string.
		switch (sqlType) {
		case SELECT:
			where = classpathVelocityUtils.mergeResourceTemplate(VM_WHERE, pVc);
			having = classpathVelocityUtils.mergeResourceTemplate(VM_HAVING, pVc);
			break;
		case DELETE:
			where = classpathVelocityUtils.mergeResourceTemplate(VM_MD_WHERE, pVc);
			break;
		default:
			break;
		}

		// The file template sees only this context: dbType, where, having, organization, maxItems
		// and oracleTopOrderBy, not the query or its parameters.
		VelocityContext qvc = new VelocityContext();
		qvc.put("dbType", dbType.getProductName());
		qvc.put("where", where);
		qvc.put("having", having);

		if (uc != null) {
			qvc.put("organization", uc.getOrganization() != null ? uc.getOrganization() : "");
		} else {
			qvc.put("organization", "");
		}

		// -1 means the caller set no limit, so the query's own nonzero limit is used. For example,
		// a caller limit of -1 with a query limit of 50 gives 50, a caller limit of 10 stays 10,
		// and a query limit of 0 leaves -1.
		if (maxItems == -1 && query.hasMaxItems() && query.getOneMaxItems().intValue() != 0) {
			maxItems = query.getOneMaxItems();
		}

		qvc.put("maxItems", maxItems);

		// True only for Oracle with a positive limit and a non-empty order by; a limit of -1 or 0
		// always gives false.
		if (dbType == DatabaseType.ORACLE && maxItems > 0 && query.hasOrderBy() && !query.getOrderBy().getElements().isEmpty()) {
			qvc.put("oracleTopOrderBy", true);
		} else {
			qvc.put("oracleTopOrderBy", false);
		}

		Writer sw = new StringWriter();
		String templateSufix = null;
		switch (sqlType) {
		case SELECT:
			templateSufix = "SELECT";
			break;
		case DELETE:
			templateSufix = "DELETE";
			break;
		default:
			break;
		}
		// For a query whose local name is Orders and a SELECT, the unit looked up is OrdersSELECT,
		// and its path goes to the file engine.
		String path = index.getPsmUnit(query.getIdentity().asURIRef().getLocalName() + templateSufix).getPath();
		_fileVE.getTemplate(path).merge(qvc, sw);
		return sw.toString();
	}

	/**
	 * Each constant is exposed under its own name, so templates can compare parameter values with
	 * these system individuals.
	 */
	private void addSystemConstants(VelocityContext pVc) {
		pVc.put("I_SYSTEM_TODAY", R2bHelper.I_SYSTEM_TODAY);
		pVc.put("I_SYSTEM_PI", R2bHelper.I_SYSTEM_PI);
		pVc.put("I_SYSTEM_NULL", R2bHelper.I_SYSTEM_NULL);
		pVc.put("I_SYSTEM_NOW", R2bHelper.I_SYSTEM_NOW);
		pVc.put("I_SYSTEM_FALSE", R2bHelper.I_SYSTEM_FALSE);
		pVc.put("I_SYSTEM_TODAY_NOW", R2bHelper.I_SYSTEM_TODAY_NOW);
		pVc.put("I_SYSTEM_TRUE", R2bHelper.I_SYSTEM_TRUE);
		pVc.put("I_SYSTEM_E", R2bHelper.I_SYSTEM_E);
		pVc.put("I_SYSTEM_YESTERDAY", R2bHelper.I_SYSTEM_YESTERDAY);
		pVc.put("I_SYSTEM_TOMORROW", R2bHelper.I_SYSTEM_TOMORROW);
		pVc.put("I_SYSTEM_ORG_ABOUT", R2bHelper.I_SYSTEM_ORG_ABOUT);
		pVc.put("I_SYSTEM_ORGANISATION", R2bHelper.I_SYSTEM_ORGANISATION);
		pVc.put("I_SYSTEM_USER_ABOUT", R2bHelper.I_SYSTEM_USER_ABOUT);
		pVc.put("I_SYSTEM_USER", R2bHelper.I_SYSTEM_USER);
	}

	private void initFileVE() {
		try {
			// Returns at once after the first call, so the engine settings apply only once per
			// instance.
			if (_fileVE != null) {
				return;
			}
			_fileVE = new VelocityEngine();
			_fileVE.setProperty("resource.loader", "file");
			_fileVE.setProperty("file.resource.loader.class", "org.apache.velocity.runtime.resource.loader.FileResourceLoader");
			_fileVE.setProperty("file.resource.loader.path", index.getPsmFolder().getAbsolutePath());
			_fileVE.setProperty("input.encoding", "UTF8");
			_fileVE.setProperty("output.encoding", "UTF8");
			_fileVE.setProperty("velocimacro.context.localscope", "true");
			_fileVE.setProperty("velocimacro.max.depth", "100");
			_fileVE.setProperty("directive.parse.max.depth", "50");
			_fileVE.init();
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		}
	}

}
