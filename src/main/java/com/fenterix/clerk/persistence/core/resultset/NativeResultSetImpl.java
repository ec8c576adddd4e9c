/*
 * Holds a query result together with its user context, and reads a resource's block timeout from
 * the current row. The timeout is the later of the public and private visibility tables' timeout
 * columns, returned as an xsd:dateTime literal, or null when there is none or on any error.
 */
package com.fenterix.clerk.persistence.core.resultset;

import com.fenterix.clerk.persistence.api.core.UserContext;
import com.fenterix.clerk.persistence.csql.beans.IResource;
import com.fenterix.clerk.persistence.csql.beans.Query;
import com.fenterix.clerk.persistence.csql.beans.cre.VisibilityResource;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.clerk.persistence.map.impl.NativeClass;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * a setter and getter for the retrieved result, which holds beside that the
 * plainResult also the parsed result as Csq objects
 * 
 */
public class NativeResultSetImpl extends AbstractPersistenceResultSet {

	private static Logger LOG = LoggerFactory
			.getLogger(NativeResultSetImpl.class);

	private UserContext userContext;

	/**
	 * constructor
	 */
	public NativeResultSetImpl(Query query, Map<URIRef, Object> parameters,
			UserContext userContext, MapSpace mapSpace) {
		super(query, parameters, mapSpace);
		this.userContext = userContext;
	}

	/**
	 * @return the userContext
	 */
	public UserContext getUserContext() {
		return userContext;
	}

	/**
	 * return the BLockTimeout of this IResource
	 * 
	 * @return
	 */
	public Literal getBlockTimeout(IResource iRes) {
		try {
			Timestamp ts = null;
			Timestamp ts2 = null;
			VisibilityResource vr = null;
			// Enumerated map classes never have a block timeout. A map class that is not a
			// NativeClass fails this cast, and the catch turns that into null.
			if (((NativeClass)iRes.getMapClass()).getEnumerated()) {
				return null;
			}
			if (iRes.hasPublicVisibilityResource()) {
				vr = iRes.getOnePublicVisibilityResource();
				if (vr.hasTableName()) {
					// The column name is the table alias plus a fixed suffix, so alias T1 reads
					// column T1_INTERNAL_BLOCK_TIMEOUT.
					ts = getResultSet().getTimestamp(
							vr.getTableAlias()
									+ "_"
									+ "INTERNAL_BLOCK_TIMEOUT");
				}
			}
			if (iRes.hasPrivateVisibilityResource()) {
				vr = iRes.getOnePrivateVisibilityResource();
				if (vr.hasTableName()) {
					ts2 = getResultSet().getTimestamp(
							vr.getTableAlias()
									+ "_"
									+ "INTERNAL_BLOCK_TIMEOUT");
				}
				// Keeps the later timestamp. The private value replaces the public one when no
				// public value was read or when it is later, and a null private value never
				// overwrites a public one.
				if (ts == null || (ts2 != null && (ts.compareTo(ts2) < 0))) {
					ts = ts2;
				}

			}

			if (ts == null) {
				return null;
			}

			return DatatypeMappings.getInstance().toTypedLiteral(
					new Date(ts.getTime()), XSD.DATE_TIME);

		} catch (Exception e) {
			// Any failure, such as an unknown column or an unset result set, is logged and
			// reported as no timeout.
			LOG.error("error getting BlockTimeout", e);
			return null;
		}
	}

}
