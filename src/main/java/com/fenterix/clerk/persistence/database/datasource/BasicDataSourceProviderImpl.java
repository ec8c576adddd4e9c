package com.fenterix.clerk.persistence.database.datasource;

import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.Mode;
import com.fenterix.clerk.persistence.api.core.ConnectionException;
import com.fenterix.clerk.persistence.api.core.DatabaseType;
import com.fenterix.clerk.persistence.api.database.BasicDataSourceProvider;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class implements the {@link BasicDataSourceProvider} functionality by
 * means of real database calls.
 */
public class BasicDataSourceProviderImpl implements BasicDataSourceProvider {

    private static final Logger LOG = LoggerFactory.getLogger(BasicDataSourceProviderImpl.class);

    protected DatabaseType ibapDbType;
    protected ExtendedDataSource ibapDataSource;

    @Override
    public ExtendedDataSource getIbapDataSource() throws Exception {
        // ibapDbType is only set here, alongside ibapDataSource; the metadata helpers below read
        // ibapDbType directly, so before the first call to this method they pass null.
        if (ibapDataSource != null) {
            return ibapDataSource;
        }
        DataSource ds = DataSourceUtils.getDataSourceFromJNDI(IbapInfo.getIbapJndiDs());
        ibapDbType = DataSourceUtils.getDatabaseType(ds);

        ExtendedDataSource eds = new ExtendedDataSource(ds, ibapDbType);
        ibapDataSource = eds;
        return eds;
    }

    @Override
    public Connection getIbapConnection() throws Exception {
        try {
            // Callers own the returned connection: auto-commit is off and it must be closed by
            // them.
            Connection connection = getIbapDataSource().getConnection();
            connection.setAutoCommit(false);
            connection.setReadOnly(false);
            return connection;
        } catch (Exception e) {
            throw new ConnectionException("unable to obtain ibap connection", e);
        }
    }

    /**
     * Obtain the {@link DatabaseType} for the ibap datasource
     * 
     * @return the dbType
     * @throws Exception
     */
    @Override
    public DatabaseType getDatabaseType() throws Exception {
        return getIbapDataSource().getDbType();
    }

    /**
     * Get the {@link ExtendedDataSource} product name
     * 
     * @return DataSource product name (Oracle,DB2, PostgreSQL, ...etc)
     * @throws Exception
     */
    public String getProductName() throws Exception {
        return getProductName(getIbapDataSource());
    }

    /**
     * If getConnection fails, connection stays null and the close in finally throws
     * NullPointerException, which the empty catch swallows; the original failure is rethrown as
     * RuntimeException.
     */
    static public String getProductName(final DataSource pIbapDataSource) {
        Connection connection = null;
        try {
            connection = pIbapDataSource.getConnection();
            String aux = connection.getMetaData().getDatabaseProductName();
            return aux;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            try {
                connection.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Check the iBap DataSource, try to obtain the connection and check the catalog or schema when is needed.
     * 
     * @return String with the messages or NULL if not errors or warning
     */
    public String checkIbapDs() {
        StringBuilder message = new StringBuilder();

        try {
            // Check datasource connection and the schema or catalog when it is defined by "ibap.ds.schema"
            if (IbapInfo.getIbapMode() != Mode.TEST) {
                getIbapDataSource();

                String schema = IbapInfo.getIbapDsSchema();
                if (schema != null && !schema.isEmpty()) {
                    String schemaMessage = checkDbSchema();
                    if (schemaMessage != null) {
                        message.append(schemaMessage);
                    }
                } else {
                    // Without a configured schema only Oracle is reported as an error; other
                    // databases pass silently.
                    if (DatabaseType.ORACLE.equals(getDatabaseType())) {
                        message.append("With Oracle database is mandatory to define 'ibap.ds.schema' build property");
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions without a message are reported by their class name so the message is
            // never empty.
            message.append(e.getMessage() == null ? e.getClass().toString() : e.getMessage());
            LOG.error(e.getMessage(), e);
        }

        if (!message.toString().isEmpty()) {
            message.insert(0,
                    String.format(
                            "Error checking the iBAP datasource with jndi key '%s'. Error: \n",
                            IbapInfo.getIbapJndiDs()));
        }

        // null means no problem was found; any text means a failure or warning with the JNDI key
        // prefixed.
        return message.toString().isEmpty() ? null : message.toString();
    }

    /**
     * Get the metamodel of the catalog or schema defined by 'ibap.ds.schema' or the iBAP datasource user
     * 
     * @param pTableNamePattern
     * @param pDdbMetadata
     * @return The ResultSet that contains the description of a table
     * @throws SQLException
     */
    @Override
    public ResultSet getTables(final String pTableNamePattern, final DatabaseMetaData pDdbMetadata)
            throws SQLException {
        return MetaDataUtils.getTables(IbapInfo.getIbapDsSchema(), pTableNamePattern, ibapDbType, pDdbMetadata);
    }

    /**
     * Get the metamodel of a column.
     * 
     * @param pTableNamePattern
     * @param pColumnPattern
     * @param pDdbMetadata
     * @return The ResultSet that describes a column
     * @throws SQLException
     */
    @Override
    public ResultSet getColumns(final String pTableNamePattern, final String pColumnPattern,
            final DatabaseMetaData pDdbMetadata) throws SQLException {
        return MetaDataUtils.getColumns(IbapInfo.getIbapDsSchema(), pTableNamePattern, pColumnPattern, ibapDbType,
                pDdbMetadata);
    }

    /**
     * Get the metamodel of an index.
     * 
     * @param pTableNamePattern
     * @param unique
     * @param aproximate
     * @param pDdbMetadata
     * @return The ResultSet that describes an index
     * @throws SQLException
     */
    public ResultSet getIndexInfo(final String pTableNamePattern, final boolean unique, final boolean aproximate,
            final DatabaseMetaData pDdbMetadata) throws SQLException {
        return MetaDataUtils.getIndexInfo(
                IbapInfo.getIbapDsSchema(), pTableNamePattern, unique, aproximate, ibapDbType, pDdbMetadata);
    }

    /**
     * Check if the schema or the catalog defined by 'ibap.ds.schema' exists in database.
     * 
     * @return String with the messages or NULL if not errors or warning
     */
    public String checkDbSchema() {
        Connection connection = null;
        try {
            connection = getIbapConnection();
            DatabaseMetaData dbMetadata = connection.getMetaData();
            // The metadata check runs on its own IBAP connection, which the finally block closes.
            return MetaDataUtils.checkDbSchema(IbapInfo.getIbapDsSchema(), ibapDbType, dbMetadata);
        } catch (Exception e) {
            // The wording says catalog or schema depending on how the database type names its
            // namespace; an unknown type reports "schema".
            String message = String.format("Error checking if the %s '%s' exists in database:\n %s",
                    ibapDbType != null && ibapDbType.usesCatalog() ? "catalog" : "schema",
                    IbapInfo.getIbapDsSchema(),
                    e.getMessage() == null ? e.getClass() : e.getMessage());
            LOG.error(message, e);
            return message;
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Check if the table exists.
     * 
     * @param pTableNamePattern
     * @param pDdbMetadata
     * @return true if the table exists
     */
    @Override
    public boolean containsTable(final String pTableNamePattern, final DatabaseMetaData pDdbMetadata) {
        return MetaDataUtils.containsTable(IbapInfo.getIbapDsSchema(), pTableNamePattern, ibapDbType, pDdbMetadata);
    }

    /**
     * Check if the column exists
     * 
     * @param pTableNamePattern
     * @param pColumnPattern
     * @param pDdbMetadata
     * @param pCheckTable
     * @return true if the column exists
     */
    public boolean containsColumn(final String pTableNamePattern, final String pColumnPattern,
            final DatabaseMetaData pDdbMetadata, final boolean pCheckTable) {
        return MetaDataUtils.containsColumn(
                IbapInfo.getIbapDsSchema(), pTableNamePattern, pColumnPattern, ibapDbType, pDdbMetadata, pCheckTable);
    }

    /**
     * Check if the index exists
     * 
     * @param pTableNamePattern
     * @param pIndexNamePattern
     * @param pUnique
     * @param pAproximate
     * @param pDdbMetadata
     * @param pCheckTable
     * @return true if the index exists
     */
    public boolean containsIndex(final String pTableNamePattern, final String pIndexNamePattern,
            final boolean pUnique, final boolean pAproximate, final DatabaseMetaData pDdbMetadata,
            final boolean pCheckTable) {
        return MetaDataUtils.containsIndex(
                IbapInfo.getIbapDsSchema(),
                pTableNamePattern,
                pIndexNamePattern,
                pUnique,
                pAproximate,
                ibapDbType,
                pDdbMetadata,
                pCheckTable);
    }

    /**
     * This method only works with Oracle databases.
     * 
     * @throws Exception
     */
    public void dropAllOracle() throws Exception {
        DataSourceUtils.dropAllOracle(getIbapDataSource());
    }

    /**
     * Reset internal caches, datasources and related.
     */
    public void reset() {
        ibapDbType = null;
        ibapDataSource = null;
    }

}
