package com.fenterix.clerk.persistence.database.datasource;

import com.fenterix.clerk.persistence.api.core.DatabaseType;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * A {@link DataSource} that hands every call to the data source it wraps and also knows the
 * {@link DatabaseType} behind it, so callers need not ask the database for its product again.
 */
public class ExtendedDataSource implements DataSource {

	private final DataSource dataSource;
	private final DatabaseType dbType;

	/**
	 * Neither argument is checked for null; a null data source fails only when a delegated method
	 * is first called.
	 */
	public ExtendedDataSource(DataSource pDataSource, DatabaseType pDbType) {
		dataSource = pDataSource;
		dbType = pDbType;
	}

	/**
	 * @return the database type of the wrapped data source
	 */
	public DatabaseType getDbType() {
		return dbType;
	}

	@Override
	public Connection getConnection() throws SQLException {
		return dataSource.getConnection();
	}

	@Override
	public Connection getConnection(String pUsername, String pPassword) throws SQLException {
		return dataSource.getConnection(pUsername, pPassword);
	}

	@Override
	public PrintWriter getLogWriter() throws SQLException {
		return dataSource.getLogWriter();
	}

	@Override
	public void setLogWriter(PrintWriter pOut) throws SQLException {
		dataSource.setLogWriter(pOut);
	}

	@Override
	public int getLoginTimeout() throws SQLException {
		return dataSource.getLoginTimeout();
	}

	@Override
	public void setLoginTimeout(int pSeconds) throws SQLException {
		dataSource.setLoginTimeout(pSeconds);
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		return dataSource.getParentLogger();
	}

	@Override
	public <T> T unwrap(Class<T> pIface) throws SQLException {
		// Checked first so a request for ExtendedDataSource or DataSource returns this wrapper,
		// keeping its database type, not the wrapped object.
		if (pIface.isInstance(this)) {
			return pIface.cast(this);
		}
		return dataSource.unwrap(pIface);
	}

	@Override
	public boolean isWrapperFor(Class<?> pIface) throws SQLException {
		// True for this wrapper, for the wrapped data source itself, or for anything the wrapped
		// one says it wraps.
		return pIface.isInstance(this) || pIface.isInstance(dataSource) || dataSource.isWrapperFor(pIface);
	}
}
