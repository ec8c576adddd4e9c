/*
 * Deletes one individual of a mapped class, with one statement per visibility table. The SQL comes
 * from a Velocity template chosen by visibility and filled with the table name. The first value
 * given is bound as the subject at parameter 1, and later values are ignored. When the class has
 * private data, the constructor demands a user context with a current organization, which
 * setOrganization binds as parameter 2 of the private statement.
 */
package com.fenterix.clerk.persistence.core.statement;

import com.fenterix.clerk.persistence.api.core.NotAplicableContextException;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.core.transaction.NativeTransactionImpl;
import com.fenterix.clerk.persistence.map.custom.AbstractNativeClass;
import com.fenterix.clerk.persistence.map.impl.NativeClassTable;
import com.fenterix.clerk.persistence.map.impl.VisibilityEnum;

import org.apache.velocity.VelocityContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PSDeleteSimple extends AbstractNativeStatement {

	protected final static Logger LOG = LoggerFactory.getLogger(PSDeleteSimple.class);

	private static final String TEMPLATE_DELETE = "delete";

	public PSDeleteSimple(com.fenterix.clerk.persistence.map.impl.Class mapClass, NativeTransactionImpl pct)
			throws Exception {
		super(mapClass, pct);
		if (this.mapClass.hasPrivateVisibilityClass() && pct.getUserContext() == null) {
			throw new NotAplicableContextException(
					"Map resource with private data can't be accessed by admin");
		}
		// The user context is dereferenced here only when the class has private data, and in that
		// case the check above has already rejected a null context.
		if (this.mapClass.hasPrivateVisibilityClass()
				&& pct.getUserContext().getOrganization() == null) {
			throw new NotAplicableContextException(
					"Map resource with private data can't be accessed by an user without current organization");
		}
	}

	@Override
	protected String getPrivateSQL() throws Exception {
		NativeClassTable ct = ((AbstractNativeClass) mapClass).getClassTable(VisibilityEnum.PRIVATE);
		if (ct!=null) {
			return getSQL(ct.getOneName(), "-private");
		}
		else return null;
	}

	@Override
	protected String getPublicSQL() throws Exception {
		NativeClassTable ct = ((AbstractNativeClass) mapClass).getClassTable(VisibilityEnum.PUBLIC);
		if (ct!=null) {
			return getSQL(ct.getOneName(), "-public");
		}
		else return null;
	}
	
	@Override
	protected void setOrganization(String value) throws Exception {
		psPrivate.setString(2, value);
	}

	@Override
	public void setValue(Object value) throws PersistenceException {
		// Only the first call binds the subject; any later call leaves the statements unchanged.
		if (currentPosition==0) {
			setAbout(value, 1, 1);
			currentPosition++;
		}
	}

	@Override
	public void setValue(Object value, int length) throws PersistenceException {
		setValue(value);
	}

	/**
	 * For example, table T with suffix "-private" merges template delete-private.vm with dbTable
	 * set to T, and a missing visibility table yields null instead.
	 */
	protected String getSQL(String tableName, String suffix) throws Exception {
		VelocityContext velocityContext = new VelocityContext();
		velocityContext.put("dbTable", tableName);

		String sql = this.cpVelocityUtils.mergeResourceTemplateName(TEMPLATE_DELETE + suffix + ".vm",
				velocityContext);

		return sql;
	}

}
