/*
 * Declares access to a database through a DataSource or Connection, its DatabaseType and product
 * name, and schema checks. The metadata lookups take a DatabaseMetaData from the caller, so they
 * work on whatever connection it came from and return JDBC ResultSets that the caller reads.
 */
package com.fenterix.clerk.persistence.api.database;

import com.fenterix.clerk.persistence.api.core.DatabaseType;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

public interface BasicDataSourceProvider {

    public DataSource getIbapDataSource() throws Exception;

    public Connection getIbapConnection() throws Exception;

    public DatabaseType getDatabaseType() throws Exception;

    public void dropAllOracle() throws Exception;

    /**
     * reset, the check methods and the contains lookups declare no checked exceptions, unlike the
     * getters above them.
     */
    public void reset();

    public String checkIbapDs();

    public String getProductName() throws Exception;

    public ResultSet getTables(String tableNamePattern, DatabaseMetaData dmd) throws SQLException;

    public ResultSet getColumns(String tableNamePattern, String columnNamePattern, DatabaseMetaData dmd) throws SQLException;

    public ResultSet getIndexInfo(String tableNamePattern, boolean unique, boolean approximate, DatabaseMetaData dmd) throws SQLException;

    public String checkDbSchema();

    public boolean containsIndex(String CoreSchemaDbVersion, String TABLE_NAME_DB_DATAMODEL_VERSION, boolean writebackValues, boolean atomic, DatabaseMetaData dmd, boolean b);

    public boolean containsColumn(String CoreSchemaDbVersion, String TABLE_NAME_DB_DATAMODEL_VERSION, DatabaseMetaData dmd, boolean b);
    
    boolean containsTable(String tableName, DatabaseMetaData dmd);
}
