package com.fenterix.clerk.persistence.api.core;

import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.api.csv.CsvTransaction;
import com.fenterix.clerk.persistence.api.database.DataSourceInfo;
import com.fenterix.clerk.persistence.api.database.DataSourceProvider;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.persistence.csql.QuerySpace;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.clerk.psm.api.IndexListener;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface CorePersistenceManager extends IndexListener {

    public boolean hasActiveProject();

    /**
     * Returns a transaction which can be only in write-only mode and has a defined connection to database. In difference to
     * legacy transactions these transactions lead to physically same copy of resources in a database and memory model.
     *
     * @throws PersistenceException
     */
    public CorePersistenceTransaction getNativeTransaction(NativeDataSourceType pDbType, UserContext pContext) throws PersistenceException;

    /**
     * Returns a transaction which can be only in write-only mode and has a defined connection to database. In difference to
     * legacy transactions these transactions lead to physically same copy of resources in a database and memory model.
     *
     * @throws PersistenceException
     */
    public CorePersistenceTransaction getNativeTransaction(NativeDataSourceType pDbType, UserContext pContext, PersistenceConfiguration pConfiguration) throws PersistenceException;

    /**
     * Returns a transaction which can be only in write-only mode and has a defined connection to database. This transaction
     * required properly updated legacy mapping table. Transactions lead to
     * different physical and model copy of resources in a database and memory model.
     *
     * @return transaction intended for data manipulation.
     * @throws PersistenceException
     */
    public CorePersistenceTransaction getLegacyTransaction(String pSchemaName, UserContext pContext) throws PersistenceException;

    /**
     * Returns a transaction which can be only in write-only mode and has a defined connection to database. This transaction
     * required properly updated legacy mapping table. Transactions lead to
     * different physical and model copy of resources in a database and memory model.
     *
     * @param pConfiguration additional configuration of the managed transaction
     *
     * @return transaction intended for data manipulation.
     *
     * @throws PersistenceException
     */
    public CorePersistenceTransaction getLegacyTransaction(String pSchemaName, UserContext pContext, PersistenceConfiguration pConfiguration) throws PersistenceException;

    /**
     * The caller owns the returned result set and must close it.
     */
    public PersistenceResultSet getResultSet(URIRef pResource, Map<Object, Object> pParameters, UserContext pContext, NativeDataSourceType pDataSourceType) throws PersistenceException;

    /**
     * Same as the overload above, with the number of rows capped by pLimit.
     */
    public PersistenceResultSet getResultSet(URIRef pResource, Map<Object, Object> pParameters, UserContext pContext, NativeDataSourceType pDataSourceType, int pLimit) throws PersistenceException;

    /**
     * Returns the SQL text that would be built for the query and does not run it.
     */
    public String getSqlQuery(URIRef pResource, Map<Object, Object> pParameters, UserContext pContext, NativeDataSourceType pDataSourceType, int pLimit) throws PersistenceException;

    /**
     * pXsdDatatype gives the datatype used to compare pElement with the stored values.
     */
    public boolean exists(URIRef pResource, URIRef pProperty, Element pElement, URIRef pXsdDatatype, UserContext pContext, NativeDataSourceType pDataSourceType) throws PersistenceException;

    public Collection<URIRef> search(URIRef pResource, URIRef pProperty, Element pElement, UserContext pContext, NativeDataSourceType pDataSourceType) throws PersistenceException;

    public InputStream getBlob(URIRef pResource, URIRef pProperty, UserContext pContext, NativeDataSourceType pDataSourceType) throws PersistenceException;

    public Collection<InputStream> getBlobs(URIRef pResource, URIRef pProperty, UserContext pContext, NativeDataSourceType pDataSourceType) throws PersistenceException;

    public Element getValue(URIRef pResource, URIRef pProperty, URIRef pXsdType, UserContext pContext, NativeDataSourceType pDataSourceType) throws PersistenceException;

    /**
     * pContentLength gives the stream length in bytes; the other overload omits it.
     */
    public void setBlob(URIRef pResource, URIRef pProperty, InputStream pIs, int pContentLength, UserContext pContext, NativeDataSourceType pDataSourceType) throws PersistenceException;

    public void setBlob(URIRef pResource, URIRef pProperty, InputStream pIs, UserContext pContext, NativeDataSourceType pDataSourceType) throws PersistenceException;

    public Collection<Element> getValues(URIRef pResource, URIRef pProperty, URIRef pXsdType, UserContext pContext, NativeDataSourceType pDataSourceType) throws PersistenceException;

    /**
     * Reports whether the resource is blocked for this user; writes to a blocked resource surface
     * as BlockedResourceException.
     */
    public boolean isBlocked(URIRef pAbout, URIRef pRt, UserContext pContext) throws PersistenceException;

    public Set<Triple> getReferences(URIRef pAbout, URIRef pRt, UserContext pContext, NativeDataSourceType pDbType) throws PersistenceException;

    /**
     * Returns the next value of the class counter as a string.
     */
    public String nextIncremental(URIRef pRtClass) throws PersistenceException;

    /**
     * Sets the class counter to pValue, so later calls to nextIncremental continue from it.
     */
    public void forceIncrementalValue(URIRef pRtClass, int pValue) throws PersistenceException;

    /**
     * @return the datasource as zip file containing the h2 database files.
     */
    public InputStream exportDBToZip() throws PersistenceException;

    public File exportClassTable(String pLegacyClassUri) throws PersistenceException;

    public File exportClassTable(String pLegacyClassUri, PersistenceConfiguration pConfiguration) throws PersistenceException;

    public File importClassTable(InputStream pIs) throws PersistenceException;

    public File importClassTable(InputStream pIs, PersistenceConfiguration pConfiguration) throws PersistenceException;

    /**
     * The result is written to pOs, and the same stream is returned; pFormat turns formatting of
     * the output on or off.
     */
    public OutputStream getResult(URIRef pQueryUri, Map<Object, Object> pParamsMap, UserContext pUserContext, OutputStream pOs, boolean pFormat, PersistenceConfiguration pConfiguration) throws PersistenceException;

    public CsvTransaction createCsvTransaction(UserContext userContext, PersistenceConfiguration pConfiguration) throws PersistenceException;

    public URIRef getIndividualRtUriRef(URIRef pRtClass);

    public URIRef getIndividualRtUriRef(String pLocalName);

    public MapSpace getMapSpace();

    public QuerySpace getQuerySpace();

    public DataSourceProvider getDataSourceProvider();

    public void stop();

    /**
     * Runs on the connection the caller passes in, so it takes part in that connection's
     * transaction.
     */
    public void callFunction(String pName, List<StoredProcedureParameter> pParamsList, Connection pConnection) throws PersistenceException;

    public void callProcedure(String pName, List<StoredProcedureParameter> pParamsList, Connection pConnection) throws PersistenceException;

    public boolean verifyDataSource(String pName);

    public DataSourceInfo dataSourceInfo(String pName);

    /**
     * Returns one SQL type code per header column, in header order.
     */
    public int[] getSqlTypes(String pTables, final String pHeaderName, final String pTableName, final boolean pIsLegacyTable) throws PersistenceException;

    public String getInsertSql(String pTableName, final String schemaName, final String pHeaderName);

    public String deleteRelationSql(final String headerName);

    public String addRelationSql(final String headerName);

    public String getDeleteSql(String pTableName);

    public String getUpdateSql(String pTableName, final String schemaName, final String pHeaderName);

    /**
     * Same as the overload above, with the header given as a list of names.
     */
    public int[] getSqlTypes(String pTables, List<String> pHeader, boolean pLegacyTables) throws PersistenceException;

    public String getUpdateSql(String pTableName, List<String> pBlankHeader);

    public String getInsertSql(String pTableName, List<String> pBlankHeader);

    public String deleteRelationSql(final String headerName, final String uri);

    public String deleteRelationSqlFromHeader(final String fullHeaderName, final String tableName);

    public String addRelationSql(final String headerName, final String uri);

    /**
     * Returns the boolean result of executing the statement against pTableSchema.
     */
    public boolean executeSql(String pQueryString, String pTableSchema) throws PersistenceException;

}
