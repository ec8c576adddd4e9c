package com.fenterix.clerk.persistence.database.datasource;

import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.Mode;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.persistence.api.core.ConnectionException;
import com.fenterix.clerk.persistence.api.core.DatabaseType;
import com.fenterix.clerk.persistence.api.database.DataSourceProvider;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.persistence.csql.beans.Query;

import java.sql.Connection;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class contains an improved cache for dataSources and database Types.
 */
public abstract class AbstractDataSourceProvider extends BasicDataSourceProviderImpl implements DataSourceProvider {

    private static final Logger LOG = LoggerFactory.getLogger(AbstractDataSourceProvider.class);
    /**
     * Sentinel passed as numDB for the BPMN engine lookup; being negative it never indexes dbTypes
     * and makes getDataSourceFromJNDI skip the type cache.
     */
    private static final int BPMN_ENGINE_NUM_DB = -1;

    /**
     * cache for project available databases
     */
    public DatabaseType[] dbTypes = new DatabaseType[10];

    /**
     * Each cached datasource is filled lazily on first use with no locking, so concurrent first
     * calls may each do a JNDI lookup; reset() clears them all back to null.
     */
    protected ExtendedDataSource onlineTxDataSource;
    protected ExtendedDataSource onlineReadOnlyDataSource;
    protected ExtendedDataSource batchReadOnlyDataSource;
    protected ExtendedDataSource batchTxDataSource;
    protected ExtendedDataSource bpmnEngineDataSource;

    public abstract Project getProject();

    /**
     * Check the instance type and return it as a ExtendedDataSource.
     * 
     * @param ds
     * @param dbType
     * @return ExtendedDataSource
     * @throws Exception
     */
    private ExtendedDataSource getDataSource(DataSource ds, DatabaseType dbType) throws Exception {
        if (ds == null) {
            return null;
        }
        if (ds instanceof ExtendedDataSource) {
            return (ExtendedDataSource) ds;
        }
        ExtendedDataSource eds = new ExtendedDataSource(ds, dbType);
        return eds;
    }

    /**
     * numDB selects the dbTypes cache slot: 0 for native datasources, 1..n for legacy ones,
     * BPMN_ENGINE_NUM_DB to bypass the cache.
     */
    private ExtendedDataSource getDataSourceFromJNDI(String jndiKey, int numDB) throws Exception {
        DataSource ds = null;
        DatabaseType dbType = null;
        // In TEST mode native (0) and BPMN (-1) lookups are redirected to the IBAP datasource;
        // legacy lookups (numDB >= 1) still go through JNDI.
        if (Mode.TEST == IbapInfo.getIbapMode() && numDB <= 0) {
            ExtendedDataSource eds = getIbapDataSource();
            // Only the native slot is seeded with the IBAP type; the BPMN path has no slot to
            // write.
            if (numDB == 0) {
                dbTypes[0] = ibapDbType;
            }
            return eds;
        }
        ds = DataSourceUtils.getDataSourceFromJNDI(jndiKey);
        if (numDB == BPMN_ENGINE_NUM_DB) {
            dbType = DataSourceUtils.getDatabaseType(ds); /** do not use the cache for the bpmn dataSource */
        } else if (dbTypes[numDB] != null) {
            dbType = dbTypes[numDB]; /** return the dbType from the cache */
        } else {
            dbType = DataSourceUtils.getDatabaseType(ds);
            dbTypes[numDB] = dbType;
        }
        return getDataSource(ds, dbType);
    }

    /**
     * 
     * <br />
     * <br />
     * 
     * @return datasource for online transactional access
     * @throws Exception
     */
    private ExtendedDataSource getOnlineTxDataSource() throws Exception {
        // The online read-only, batch and online transactional getters all use slot 0, so
        // whichever resolves first decides the cached type for the rest.
        if (onlineTxDataSource == null) {
            onlineTxDataSource = getDataSourceFromJNDI(getProject().getPersistenceConf().getOnlineTxJndiKey(), 0);
        }
        return onlineTxDataSource;
    }

    /**
     * 
     * <br />
     * <br />
     * 
     * @return datasource for online read only access
     * @throws Exception
     */
    private ExtendedDataSource getOnlineReadOnlyDataSource() throws Exception {
        if (onlineReadOnlyDataSource == null) {
            onlineReadOnlyDataSource = getDataSourceFromJNDI(getProject().getPersistenceConf().getOnlineSelectJndiKey(),
                    0);
        }
        return onlineReadOnlyDataSource;
    }

    /**
     * 
     * <br />
     * <br />
     * 
     * @return datasource for batch transactional access
     * @throws Exception
     */
    private ExtendedDataSource getBatchTxDataSource() throws Exception {
        if (batchTxDataSource == null) {
            batchTxDataSource = getDataSourceFromJNDI(getProject().getPersistenceConf().getBatchTxJndiKey(), 0);
        }
        return batchTxDataSource;
    }

    /**
     * 
     * <br />
     * <br />
     * 
     * @return datasource for batch read only access
     * @throws Exception
     */
    private ExtendedDataSource getBatchReadOnlyDataSource() throws Exception {
        if (batchReadOnlyDataSource == null) {
            batchReadOnlyDataSource = getDataSourceFromJNDI(getProject().getPersistenceConf().getBatchSelectJndiKey(),
                    0);
        }
        return batchReadOnlyDataSource;
    }

    /**
     * Returns the {@link ExtendedDataSource} associated to the BPMN Engines.
     * <br />
     * <br />
     * 
     * @return datasource for the BPMN engine
     * @throws Exception
     */
    @Override
    public ExtendedDataSource getBPMNEngineDataSource() throws Exception {
        if (bpmnEngineDataSource == null) {
            bpmnEngineDataSource = getDataSourceFromJNDI(getProject().getBpmnConf().getBPMNEngineDsJndiKey(), BPMN_ENGINE_NUM_DB);
        }
        return bpmnEngineDataSource;
    }

    /**
     * 
     * <br />
     * <br />
     * 
     * @param id
     * @return the legacy Datasource given its id.
     * @throws Exception
     */
    @Override
    public ExtendedDataSource getLegacyDataSource(String id) throws Exception {
        String jndiKey = null;
        int legacyNum = -1;
        // "datasource.legacy.count" bounds the scan over datasource.legacy.ds1..dsN; a non-numeric
        // value makes parseInt throw NumberFormatException.
        String aux = getProject().getPersistenceConf().getProperty("datasource.legacy.count");

        if (aux == null) {
            LOG.warn("property {} not found", "datasource.legacy.count");
            return null;
        }
        int count = Integer.parseInt(aux);
        // The loop does not stop on a match, so if two entries share an id the last one wins, both
        // for the JNDI key and the cache slot.
        for (int i = 1; i <= count; i++) {
            String propsId = getProject().getPersistenceConf().getProperty("datasource.legacy.ds" + i + ".id");
            if (propsId != null && propsId.equals(id)) {
                jndiKey = getProject().getPersistenceConf().getProperty("datasource.legacy.ds" + i + ".jndi.key");
                LOG.debug("getLegacyDataSource id {} jndiKey {}", id, jndiKey);
                legacyNum = i;
            }
        }

        // An unknown id, or a matching entry with no jndi.key property, returns null rather than
        // throwing.
        if (jndiKey == null) {
            return null;
        }
        // Legacy datasources are not held in a field, so every call repeats the JNDI lookup; only
        // the dbType is cached, in dbTypes[legacyNum].
        return getDataSourceFromJNDI(jndiKey, legacyNum);
    }

    /**
     * Obtain the {@link ExtendedDataSource} dbType. If the DataSource is not an instance of ExtendedDataSource, the
     * request is redirect to the method {@link DataSourceUtils#getDatabaseType(DataSource)}
     * 
     * @param dataSource
     * @return the dbType
     * @throws Exception
     */
    public DatabaseType getDatabaseType(DataSource dataSource) throws Exception {
        DatabaseType dbType;
        if (dataSource instanceof ExtendedDataSource) {
            dbType = ((ExtendedDataSource) dataSource).getDbType();
        } else {
            dbType = DataSourceUtils.getDatabaseType(dataSource);
        }
        return dbType;
    }

    /**
     * Return a legacy connection.
     * 
     * @param id
     * @return the new legacy connection
     * @throws ConnectionException
     */
    public Connection getLegacyConnection(String id) throws ConnectionException {
        try {
            DataSource ds = getLegacyDataSource(id);
            // The null check throws inside the try, so the catch below rewraps it in a second
            // ConnectionException with the first as cause.
            if (ds == null) {
                throw new ConnectionException("unable to obtain legacy connection");
            }
            Connection connection = ds.getConnection();
            connection.setReadOnly(false);
            connection.setAutoCommit(false);
            return connection;
        } catch (Exception e) {
            throw new ConnectionException("unable to obtain legacy connection", e);
        }
    }

    /**
     * Obtain the {@link DatabaseType} associated with the current legacy DataSource.
     * 
     * @param id
     * @return the dbType, or NULL if the DataSource is unavailable.
     */
    public DatabaseType getLegacyDatabaseType(String id) {
        // Any failure, including a missing count property or a JNDI error, is swallowed and
        // reported as null.
        try {
            ExtendedDataSource ds = getLegacyDataSource(id);
            if (ds == null) {
                return null;
            }
            return ds.getDbType();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Obtain the {@link DatabaseType} for the given query
     * 
     * @param query
     * @return the dbType, or NULL if the DataSource is unavailable.
     */
    public DatabaseType getDatabaseType(Query query) throws Exception {
        if (query == null) {
            return null;
        }
        // An empty legacy id is treated like no legacy id and falls back to the IBAP type.
        if (query.hasLegacyID() && !"".equals(query.getOneLegacyID())) {
            return getLegacyDatabaseType(query.getOneLegacyID());
        } else {
            return getDatabaseType();
        }
    }

    /**
     * Reset internal caches, datasources and related.
     */
    @Override
    public void reset() {
        super.reset();
        // A fresh array is assigned instead of clearing the old one, so the size here must stay
        // equal to the initializer above.
        dbTypes = new DatabaseType[10];
        onlineTxDataSource = null;
        onlineReadOnlyDataSource = null;
        batchReadOnlyDataSource = null;
        batchTxDataSource = null;
        bpmnEngineDataSource = null;
    }

    /**
     * Return a native dataSource for a given {@link NativeDataSourceType}
     * 
     * @param type
     * @return native dataSource
     * @throws Exception
     */
    public DataSource getNativeDataSource(NativeDataSourceType type) throws Exception {

        // A null type defaults to the IBAP datasource.
        if (type == null) {
            type = NativeDataSourceType.IBAP;
        }

        DataSource ds = null;

        switch (type) {
        case IBAP:
            return getIbapDataSource();
        case BatchReadOnly:
            ds = getBatchReadOnlyDataSource();
            break;
        case BatchTransaction:
            ds = getBatchTxDataSource();
            break;
        case OnlineReadOnly:
            ds = getOnlineReadOnlyDataSource();
            break;
        case OnlineTransaction:
            ds = getOnlineTxDataSource();
            break;
        default:
            break;
        }
        // A null result here means a type not handled by the switch, or a TEST-mode lookup with no
        // IBAP datasource; either way the IBAP datasource is tried next.
        if (ds == null) {
            LOG.warn("unable to obtain datasource type {}, trying to obtain IBAP datasource", type);
            return getIbapDataSource();
        }

        return ds;
    }

    /**
     * Return a new native connection for a given {@link NativeDataSourceType}
     * 
     * @param type
     * @return native Connection
     * @throws Exception
     */
    public Connection getNativeConnection(NativeDataSourceType type) throws Exception {
        // Every native connection is opened writable and with auto-commit off, so the caller must
        // commit or roll back and then close it.
        Connection connection = getNativeDataSource(type).getConnection();
        connection.setReadOnly(false);
        connection.setAutoCommit(false);
        return connection;
    }

    /**
     * Return a DataSource for a given query <br/>
     * If the query is null, return null; if it has a legacy id, return the legacy DataSource, else the
     * nativeDataSource
     * 
     * @param query
     * @param type
     * @return
     * @throws Exception
     */
    public DataSource getDataSource(Query query, NativeDataSourceType type) throws Exception {
        if (query == null) {
            return null;
        }
        // Same legacy rule as getDatabaseType(Query): a non-empty legacy id routes to the legacy
        // datasource.
        if (query.hasLegacyID() && !"".equals(query.getOneLegacyID())) {
            return getLegacyDataSource(query.getOneLegacyID());
        } else {
            return getNativeDataSource(type);
        }
    }

    /**
     * Returns a Connection for a given {@link Query}.
     * 
     * @param query
     * @param type
     * @return the target connection
     * @throws Exception
     * @see #getDataSource(Query, NativeDataSourceType)
     */
    public Connection getConnection(Query query, NativeDataSourceType type) throws Exception {
        // A null query, or an unmatched legacy id, makes getDataSource return null and this line
        // throw NullPointerException.
        Connection connection = getDataSource(query, type).getConnection();
        connection.setReadOnly(false);
        connection.setAutoCommit(false);
        return connection;
    }
}
