/*
 * Extends the basic provider with data sources chosen by NativeDataSourceType, by Query, or by
 * legacy name, plus one for the BPMN engine. Legacy lookups differ in failure reporting:
 * getLegacyConnection throws ConnectionException and getLegacyDatabaseType declares no checked
 * exception.
 */
package com.fenterix.clerk.persistence.api.database;

import com.fenterix.clerk.persistence.api.core.ConnectionException;
import com.fenterix.clerk.persistence.api.core.DatabaseType;
import com.fenterix.clerk.persistence.csql.beans.Query;

import java.sql.Connection;

import javax.sql.DataSource;

public interface DataSourceProvider extends BasicDataSourceProvider {

   public DataSource getNativeDataSource(NativeDataSourceType nds) throws Exception;

   public DataSource getBPMNEngineDataSource() throws Exception;

   public Connection getNativeConnection(NativeDataSourceType nds) throws Exception;

   public Connection getConnection(Query q, NativeDataSourceType nds) throws Exception;

   public DataSource getDataSource(Query q, NativeDataSourceType nds) throws Exception;

   public DataSource getLegacyDataSource(String name) throws Exception;

   public DatabaseType getDatabaseType(DataSource ds) throws Exception;

   public Connection getLegacyConnection(String name) throws ConnectionException;

   public DatabaseType getLegacyDatabaseType(String name);

   public DatabaseType getDatabaseType(Query q) throws Exception;
   
   /**
    * Redeclared with the same signature, so implementers see it here as well.
    */
   @Override
   public String getProductName() throws Exception;
}
