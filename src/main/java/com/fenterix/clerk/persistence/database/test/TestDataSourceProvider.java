/*
 * Supplies the main test data source by looking up a JNDI entry, overriding the parent provider's
 * lookup. If the inherited ibapDataSource field is already set, it is returned as is. Otherwise
 * the entry is resolved, its database type is detected, and both are wrapped together.
 */
package com.fenterix.clerk.persistence.database.test;

import com.fenterix.clerk.persistence.database.datasource.DataSourceUtils;
import com.fenterix.clerk.persistence.database.datasource.ExtendedDataSource;
import com.fenterix.clerk.persistence.database.datasource.ProjectDataSourceProvider;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestDataSourceProvider extends ProjectDataSourceProvider {

	private static final Logger LOG = LoggerFactory.getLogger(TestDataSourceProvider.class);

	private String nativeJndiKey;

	public TestDataSourceProvider(String nativeJndiKey){
		this(nativeJndiKey, null);
	}

	public TestDataSourceProvider(String nativeJndiKey, String legacyJndiKey) {
		super();
		this.nativeJndiKey = nativeJndiKey;
	}

	@Override
	public ExtendedDataSource getIbapDataSource() throws Exception {
		if (ibapDataSource != null)
			return ibapDataSource;
		DataSource ds = DataSourceUtils.getDataSourceFromJNDI(this.nativeJndiKey);
		// The detected type is also stored in the inherited field, so code reading the provider's
		// type sees the looked-up database.
		this.ibapDbType = DataSourceUtils.getDatabaseType(ds);
		ExtendedDataSource eds = new ExtendedDataSource(ds, this.ibapDbType);
		return eds;
	}
}
