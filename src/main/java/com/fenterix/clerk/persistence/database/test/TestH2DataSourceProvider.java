/*
 * Points tests at an H2 database served over TCP from a given folder, in place of a JNDI lookup.
 * Call start first: it launches the server on the configured port and builds a pooled client data
 * source for it. Both getIbapDataSource and getNativeDataSource return that one object, and return
 * null before start. stopDB shuts the server down, and deleteDatabase removes the current
 * project's database folder, so setProject must have been called first.
 */
package com.fenterix.clerk.persistence.database.test;

import com.fenterix.clerk.commons.FileUtils;
import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.persistence.api.core.DatabaseType;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.persistence.database.datasource.ExtendedDataSource;

import java.io.File;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;

public class TestH2DataSourceProvider extends TestDataSourceProvider {

	TestH2Server h2;
	ExtendedDataSource ds;
	String dbPort;

	public TestH2DataSourceProvider(String dsKey, String dbPort) {
		super(dsKey);
		this.dbPort = dbPort;
	}

	public TestH2DataSourceProvider(String dsKey) {
		// With no port given, the default H2 port is used.
		this(dsKey, IbapInfo.DEFAULT_H2_PORT);
	}

	public void start(File dbFolder) throws Exception{
		this.h2 = new TestH2Server(dbFolder.getAbsolutePath(), this.dbPort);
		BasicDataSource bds = new BasicDataSource();
		bds.setDriverClassName("org.h2.Driver");
		// The client URL and the server both take their port from dbPort, so the two always match.
		bds.setUrl("jdbc:h2:tcp://localhost:" + this.dbPort + "/persistence");

		bds.setUsername("sa");

		ds = new ExtendedDataSource(bds, DatabaseType.H2);
		this.ibapDbType = DatabaseType.H2;
	}

	@Override
	public void setProject(Project project) {
		if (project != this.project)
			this.project = project;
	}

	@Override
	public ExtendedDataSource getIbapDataSource() throws Exception {
		return ds;
	}

	@Override
	public DataSource getNativeDataSource(NativeDataSourceType type) {
		return ds;
	}

	public void stopDB(){
		if (this.h2 != null)
			this.h2.stopH2();
	}

	public void deleteDatabase(){
		FileUtils.delete(this.project.getDbFolder());
	}
}
