/*
 * Exposes the project's persistence operations through one object: typed reads, blob writes,
 * counters, CSV import and export, SQL text builders and deployment. Most calls delegate to a
 * PersistenceContext, which is created when the index reports LOAD and dropped on UNLOAD or stop.
 * Until a LOAD event arrives that field is null, so any method that reaches it has no context to
 * work with. Per-call methods borrow a JDBC connection from the shared DataSourceProvider, close
 * it before returning, and route failures through closeAndThrow. Transaction factories instead
 * hand their connection to the returned transaction. Deployment and data-source checks build their
 * own providers per project.
 */
package com.fenterix.clerk.persistence.core;

import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.persistence.api.core.CommandType;
import com.fenterix.clerk.persistence.api.core.CorePersistenceManager;
import com.fenterix.clerk.persistence.api.core.CorePersistenceTransaction;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.PersistenceResultSet;
import com.fenterix.clerk.persistence.api.core.PersistenceStatement;
import com.fenterix.clerk.persistence.api.core.StoredProcedureParameter;
import com.fenterix.clerk.persistence.api.core.UserContext;
import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.api.core.configuration.dfault.DefaultPersistenceConfig;
import com.fenterix.clerk.persistence.api.core.configuration.dfault.ImportBatchConfiguration;
import com.fenterix.clerk.persistence.api.csv.CsvTransaction;
import com.fenterix.clerk.persistence.api.database.DataSourceInfo;
import com.fenterix.clerk.persistence.api.database.DataSourceProvider;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.persistence.core.csv.ExportDB;
import com.fenterix.clerk.persistence.core.csv.ImportDB;
import com.fenterix.clerk.persistence.core.deploy.Deployer;
import com.fenterix.clerk.persistence.core.deploy.FinalDeployer;
import com.fenterix.clerk.persistence.core.relational.SQLUtils;
import com.fenterix.clerk.persistence.core.transaction.NativeTransactionImpl;
import com.fenterix.clerk.persistence.csql.QuerySpace;
import com.fenterix.clerk.persistence.database.datasource.ProjectDataSourceProvider;
import com.fenterix.clerk.persistence.database.map.DBMap;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.IndexEvent;
import com.fenterix.clerk.psm.api.IndexListener;
import com.fenterix.clerk.psm.api.PsmManagerEvent;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.mimpl.MemMultiIndexModelBuilder;
import com.fenterix.sw.parsers.ModelBuilder;
import com.fenterix.sw.parsers.NamespaceManager;
import com.fenterix.sw.util.IDGenerator;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listens to the index so that the persistence context follows the project's load and unload
 * cycle.
 */
public class CorePersistenceManagerImpl
    implements CorePersistenceManager, IndexListener {
	
	private static final Logger LOG = LoggerFactory.getLogger(CorePersistenceManagerImpl.class);
	
	public static final String PERSISTENCE_MAP = "PERSISTENCE_MAP";
	public static final String DATABASE_MAP = "DATABASE_MAP";
	
	/**
	 * Shared source of native, legacy and IBAP connections; reset whenever the context is
	 * discarded.
	 */
	private DataSourceProvider dataSourceProvider;
	private PersistenceConfiguration persistenceConfiguration;
	private Index index;	
	/**
	 * Null until the index fires LOAD, and set back to null by UNLOAD or stop; every delegating
	 * method reads it at call time.
	 */
	private PersistenceContext persistenceContext;	
	/**
	 * Created once per manager and passed to every Deployer and FinalDeployer this class builds.
	 */
	private ModelBuilder modelBuilder;
    private IDGenerator idGenerator;
    
    

	/**
	 * Uses a DefaultPersistenceConfig as the fallback configuration for calls that pass none.
	 */
	public CorePersistenceManagerImpl(DataSourceProvider dsp, NamespaceManager manager, Index index,
			IDGenerator idGenerator) {
		this(dsp,manager,index,idGenerator,new DefaultPersistenceConfig());
		
	}
	
	
	/**
	 * Registering as an index listener here is what later creates the persistence context; nothing
	 * else in this class assigns it.
	 */
	public CorePersistenceManagerImpl(DataSourceProvider dsp, NamespaceManager manager, Index index
			,IDGenerator idGenerator, PersistenceConfiguration persistenceConfiguration) {
		super();
		this.dataSourceProvider = dsp;
		modelBuilder = new MemMultiIndexModelBuilder(manager);
		// The builder is configured before any deployer receives it, so all deployments share this
		// setting.
		modelBuilder.setContainersAsTriples(false);   
		this.index = index;
		index.addListener(this);
        this.idGenerator = idGenerator;
		this.persistenceConfiguration = persistenceConfiguration;		
		
	}


	
	/**
	 * Resets the provider before unloading the context. Any exception is swallowed, including the
	 * one raised when no context is loaded. If unload throws, the field keeps its old context
	 * because the null assignment is skipped.
	 */
	public void stop(){	
		try{
			dataSourceProvider.reset();
			persistenceContext.unload();			
			persistenceContext = null;
		} catch (Exception ex){}
	}

	/**
	 * Reads the loaded state from the index rather than from the context field, so the two can
	 * differ briefly while onEvent is running.
	 */
	public boolean hasActiveProject(){
		return index.isLoaded();
	}
	

	/**
	 * A null conf falls back to the manager's configuration. The database type comes from the
	 * legacy source with this id, not from the native type. On success the connection is owned by
	 * the returned transaction and is not closed here. On failure it is closed and the error is
	 * wrapped.
	 */
	public CorePersistenceTransaction getLegacyTransaction(String idDataSource, UserContext userContext, PersistenceConfiguration conf)
			throws PersistenceException {
		Connection connection = null;
		try{
			if(conf==null) conf = this.persistenceConfiguration;
			connection = dataSourceProvider.getLegacyConnection(idDataSource);
			return persistenceContext.getNativeTransaction(userContext, connection, dataSourceProvider.getLegacyDatabaseType(idDataSource),
					conf);
		} catch (Exception e){
			throw closeAndThrow(e,connection, "Exception starting a tx");
		}

		
	}	
	
	/**
	 * Passes null so the manager's own configuration applies.
	 */
	public CorePersistenceTransaction getLegacyTransaction(String idDataSource, UserContext userContext)
	throws PersistenceException{
		return getLegacyTransaction(idDataSource,userContext,null);
	}
	
	/**
	 * Same flow as the legacy variant, but the connection comes from the native type, and the
	 * database type is the provider's single native type.
	 */
	public CorePersistenceTransaction getNativeTransaction(
			NativeDataSourceType type, UserContext userContext, PersistenceConfiguration conf)
			throws PersistenceException {
		Connection connection = null;
		try{
			if(conf==null) conf = this.persistenceConfiguration;
			connection = dataSourceProvider.getNativeConnection(type);
			return persistenceContext.getNativeTransaction(userContext, connection, dataSourceProvider.getDatabaseType(),
					conf);
		} catch (Exception e){
			throw closeAndThrow(e,connection, "Exception starting a tx");
		}
		
	}
	
	public CorePersistenceTransaction getNativeTransaction(
			NativeDataSourceType type, UserContext userContext)
	throws PersistenceException{
		return getNativeTransaction(type,userContext,null);
	}
	
	/**
	 * The config is handed over unchanged; this method applies no null fallback.
	 */
	public OutputStream getResult(URIRef csql, Map<Object, Object> parameters,
			UserContext ctx, OutputStream result, boolean includeHeaders, PersistenceConfiguration config)
			throws PersistenceException {
		return persistenceContext.getResult(csql,parameters,ctx,result,includeHeaders,config);
	}
	
	public CsvTransaction createCsvTransaction(UserContext userContext,PersistenceConfiguration config) throws PersistenceException {
		return persistenceContext.createCsvTransaction(userContext, config);
	}

	/**
	 * Passes -1 as maxItems, the value the selector receives when the caller gives no limit.
	 */
	public PersistenceResultSet getResultSet(URIRef csqlURI,
			Map<Object, Object> parameters, UserContext ctx, NativeDataSourceType type)
	throws PersistenceException{
		return getResultSet(csqlURI, parameters, ctx,type, -1);
	}
	
	public PersistenceResultSet getResultSet(URIRef csqlURI,
			Map<Object, Object> parameters, UserContext ctx, NativeDataSourceType type, int maxItems)
			throws PersistenceException {
		// Always applies the manager's configuration; callers cannot override it here.
		return persistenceContext.getQuerySelector().getResultSet(csqlURI, parameters, ctx,type,maxItems,persistenceConfiguration);
	}

	public String getSqlQuery(URIRef csqlURI,
			Map<Object, Object> parameters, UserContext ctx, NativeDataSourceType type, int maxItems)
			throws PersistenceException {
		// The type argument is not forwarded, so the SQL text does not depend on which native
		// source is named.
		return persistenceContext.getQuerySelector().getSql(csqlURI, parameters, ctx, maxItems, persistenceConfiguration);
	}

	/**
	 * Reads from the IBAP connection rather than a typed native one. The connection is closed
	 * before the set is returned.
	 */
	public Set<URIRef> getAbouts(URIRef owlClass) throws PersistenceException {
		Connection connection = null;
		try{
			connection = dataSourceProvider.getIbapConnection();
			Set<URIRef> abouts = persistenceContext.getDirectSelector()
				.getAbouts(owlClass,connection);
		    connection.close();
		    return abouts;
		} catch (Exception e){
			throw closeAndThrow(e,connection, "exception getting the abouts");
		}
		
	}

	/**
	 * The pattern for the direct-selector reads below: open a connection of the given type, query
	 * with the provider's database type, close it, return. Any failure closes the connection and
	 * surfaces as a PersistenceException.
	 */
	public  boolean exists(URIRef owlClass, URIRef property, 
			Element value, URIRef excludingResource, UserContext userContext,
			NativeDataSourceType type)
			throws PersistenceException {
		Connection connection = null;
		try{
			connection = dataSourceProvider.getNativeConnection(type);
			boolean b = persistenceContext.getDirectSelector()
				.exists(owlClass,property,value,excludingResource,userContext,connection,
						dataSourceProvider.getDatabaseType());
		    connection.close();
		    return b;
		} catch (Exception e){
			throw closeAndThrow(e,connection, "exception getting exists");
		}
	}

	/**
	 * Same open, query and close pattern as exists, returning the matching resources.
	 */
	public Collection<URIRef> search(URIRef owlClass, URIRef property,
			Element value, UserContext userContext, NativeDataSourceType type)
			throws PersistenceException {
		Connection connection = null;
		try{
			connection = dataSourceProvider.getNativeConnection(type);
			Collection<URIRef> abouts = persistenceContext.getDirectSelector()
				.search(owlClass,property,value,userContext,connection,
						dataSourceProvider.getDatabaseType());
		    connection.close();
		    return abouts;
		} catch (Exception e){
			throw closeAndThrow(e,connection, "exception in search");
		}
	}

	/**
	 * Single-valued read; getValues is the multi-valued counterpart.
	 */
	public Element getValue(URIRef owlClass, URIRef property, URIRef resource,
			UserContext userContext, NativeDataSourceType type)
			throws PersistenceException {
		Connection connection = null;
		try{
			connection = dataSourceProvider.getNativeConnection(type);
			Element value = persistenceContext.getDirectSelector()
				.getValue(owlClass,property,resource,userContext,connection,
						dataSourceProvider.getDatabaseType());
		    connection.close();
		    return value;
		} catch (Exception e){
			throw closeAndThrow(e,connection, "exception getting value");
		}
	}

	public Collection<Element> getValues(URIRef owlClass, URIRef property,
			URIRef resource, UserContext userContext, NativeDataSourceType type)
			throws PersistenceException {
		Connection connection = null;
		try{
			connection = dataSourceProvider.getNativeConnection(type);
			Collection<Element> values = persistenceContext.getDirectSelector()
				.getValues(owlClass,property,resource,userContext,connection,
						dataSourceProvider.getDatabaseType());
		    connection.close();
		    return values;
		} catch (Exception e){
			throw closeAndThrow(e,connection, "exception getting values");
		}
	}
	
	/**
	 * The connection is closed before the stream is handed back to the caller.
	 */
	public InputStream getBlob(URIRef property,
			URIRef resource, UserContext userContext, NativeDataSourceType type)
			throws PersistenceException {
		Connection connection = null;
		try{
			connection = dataSourceProvider.getNativeConnection(type);
			InputStream value = persistenceContext.getDirectSelector()
				.getBlob(property,resource,userContext,connection,
						dataSourceProvider.getDatabaseType());
		    connection.close();
		    return value;
		} catch (Exception e){
			throw closeAndThrow(e,connection, "exception getting value");
		}
	}

	public Collection<InputStream> getBlobs(URIRef property,
			URIRef resource, UserContext userContext, NativeDataSourceType type)
			throws PersistenceException {
		Connection connection = null;
		try{
			connection = dataSourceProvider.getNativeConnection(type);
			Collection<InputStream> values = persistenceContext.getDirectSelector()
				.getBlobs(property,resource,userContext,connection,
						dataSourceProvider.getDatabaseType());
		    connection.close();
		    return values;
		} catch (Exception e){
			throw closeAndThrow(e,connection, "exception getting values");
		}
	}

	
	
	/**
	 * The transaction comes from the context for this type, not from the connection opened here.
	 * Values are bound by position, so the resource must be set before the stream for the
	 * INSERT_PROP statement.
	 */
	public void setBlob(URIRef property, URIRef resource, InputStream is, 
			UserContext userContext, NativeDataSourceType type)
			throws PersistenceException{		
		Connection connection = null;
		try{
			connection = dataSourceProvider.getNativeConnection(type);
			
			CorePersistenceTransaction tx = persistenceContext.getNativeTransaction(type, 
					userContext, persistenceConfiguration);			
			
			PersistenceStatement st = tx
				.getPersistenceStatement(property,
					CommandType.INSERT_PROP);

			st.setValue(resource);
			st.setValue(is);			
			st.execute();
			
			tx.commit();			
		    
			connection.close();
			
		} catch (Exception e){
			throw closeAndThrow(e,connection, "exception setting Blob");
		}		
		
	}
	
	/**
	 * Unlike the overload above, the transaction is built directly on the connection opened here,
	 * so the commit runs on that connection. The stream length is passed along with it.
	 */
	public void setBlob(URIRef property, URIRef resource, InputStream is, int length, 
			UserContext userContext, NativeDataSourceType type)
			throws PersistenceException {
		Connection connection = null;
		try{
			connection = dataSourceProvider.getNativeConnection(type);
			
			NativeTransactionImpl tx = new NativeTransactionImpl (connection,
        		persistenceContext, dataSourceProvider.getDatabaseType(),
        		persistenceConfiguration, userContext);
			
			PersistenceStatement st = tx
				.getPersistenceStatement(property,
					CommandType.INSERT_PROP);

			st.setValue(resource);
			st.setValue(is,length);			
			st.execute();
			
			tx.commit();			
		    
			connection.close();
			
		} catch (Exception e){
			throw closeAndThrow(e,connection, "exception setting Blob");
		}				
		
	}
	
	/**
	 * Always reads through the OnlineReadOnly source, whatever the caller's context, and passes no
	 * database type.
	 */
	public boolean isBlocked(URIRef owlClass, URIRef resource, UserContext userContext)
			throws PersistenceException {
		Connection connection = null;
		try{
			connection = dataSourceProvider
					.getNativeConnection(NativeDataSourceType.OnlineReadOnly);
			boolean isBlocked =  persistenceContext.getDirectSelector()
				.isBlocked(owlClass,resource,userContext,connection);
		    connection.close();
		    return isBlocked;
		} catch (Exception e){
			throw closeAndThrow(e,connection, "exception checking block");
		}
	}

	/**
	 * Returns triples that point at resourceToSearch within the given class.
	 */
	public Set<Triple> getReferences(URIRef owlClass,
			URIRef resourceToSearch, UserContext userContext, NativeDataSourceType type)
			throws PersistenceException {
		Connection connection = null;
		try{
			connection = dataSourceProvider
					.getNativeConnection(type);
			Set<Triple> references = persistenceContext.getDirectSelector()
				.getReferences(owlClass,resourceToSearch,userContext,connection,
						dataSourceProvider.getDatabaseType());
		    connection.close();
		    return references;
		} catch (Exception e){
			throw closeAndThrow(e,connection, "exception getting references");
		}
	}
	
	/**
	 * A PersistenceException is rethrown as it is, so callers see the original message. Any other
	 * exception is wrapped with a generic message.
	 */
	public String nextIncremental(URIRef property) throws PersistenceException {
		try {
			return persistenceContext.getAutogenerated().nextValue(property);
		} catch (PersistenceException e) {
			throw e;
		} catch (Exception e1) {
			throw new PersistenceException("Error obtaining autogenerated value", e1);
		}
	}

	/**
	 * Same exception handling as nextIncremental, but it overwrites the counter for the property
	 * with the given value.
	 */
	public void forceIncrementalValue(URIRef property, int value) throws PersistenceException {
		try {
			persistenceContext.getAutogenerated().setValue(property, value);
		} catch (PersistenceException e) {
			throw e;
		} catch (Exception e1) {
			throw new PersistenceException("Error forcing autogenerated value", e1);
		}		
	}
	
	
	
	/**
	 * A new exporter is built per call over the current context.
	 */
	public InputStream exportDBToZip() throws PersistenceException {
		ExportDB ex = new ExportDB(persistenceContext);
		return ex.exportDBToZip();
	}

	/**
	 * Without an explicit configuration, exports use ImportBatchConfiguration rather than the
	 * manager's default.
	 */
	public File exportClassTable(String classURIRef) throws PersistenceException {
		PersistenceConfiguration conf = new ImportBatchConfiguration();
		return exportClassTable(classURIRef, conf);
	}
	
	public File exportClassTable(String classURIRef, PersistenceConfiguration conf) throws PersistenceException {
		
		ExportDB ex = new ExportDB(persistenceContext);
		return ex.exportSimpleClass(classURIRef, conf);
	}

	/**
	 * Imports also default to ImportBatchConfiguration. The returned File comes from
	 * ImportDB.importClassTable.
	 */
	public File importClassTable(InputStream csv) throws PersistenceException {
		PersistenceConfiguration conf = new ImportBatchConfiguration();
		return importClassTable(csv, conf);
	}
	
	public File importClassTable(InputStream csv, PersistenceConfiguration conf) throws PersistenceException {
		ImportDB  im = new ImportDB(persistenceContext);
		return im.importClassTable(conf, csv);
	}
	

	/**
	 * Only the local name is used. Two design URIs that share a local name under different
	 * namespaces resolve to the same runtime URI.
	 */
	public URIRef getIndividualRtUriRef(URIRef designUriRef) {
		String localName = designUriRef.getLocalName();
		return getIndividualRtUriRef(localName);
	}

	public URIRef getIndividualRtUriRef(String designUriRefLocalName) {
		return persistenceContext.getIndividualsURIRefMap().get(designUriRefLocalName);
	}
	
	
	/**
	 * Runs on the caller's connection; the caller keeps ownership and must close it.
	 */
	public void callProcedure(String procedureName,
			List<StoredProcedureParameter> parameters, Connection connection)
			throws PersistenceException {
		persistenceContext.callProcedure(procedureName, parameters, connection);
	}

	public void callFunction(String functionName,
			List<StoredProcedureParameter> parameters, Connection connection)
			throws PersistenceException {
		persistenceContext.callFunction(functionName, parameters, connection);
	}

	/**
	 * urirefs is one string of property URIs separated by delimiter. Column mapping comes from the
	 * context's map space.
	 */
	public String getInsertSql(String classRuntimeUriRef, String urirefs,
			String delimiter) {
		return SQLUtils.getInsertSql(classRuntimeUriRef,
				urirefs, delimiter, persistenceContext.getMapSpace());
	}

	public String getUpdateSql(String classRuntimeUriRef, String urirefs,
			String delimiter) {
		return SQLUtils.getUpdateSql(classRuntimeUriRef,
				urirefs, delimiter, persistenceContext.getMapSpace());
	}

	public String getDeleteSql(String classUriRef) {
		return SQLUtils.getDeleteSql(classUriRef,persistenceContext.getMapSpace());
	}

	public String addRelationSql(String propertyUriRef) {
		return null;
	}

	public String deleteRelationSql(String propertyUriRef) {
		return null;
	}

	/**
	 * Builds the relation SQL from the class and property runtime URIs against the current map
	 * space.
	 */
	public String addRelationSql(String classRuntimeUriRef, String propertyUriRef) {
		return SQLUtils.addRelationSql(classRuntimeUriRef, propertyUriRef, persistenceContext.getMapSpace());
	}

	/**
	 * Takes the same delimited header format as getInsertSql.
	 */
	public String deleteRelationSqlFromHeader(String urirefs, String delimiter) {
		return SQLUtils.deleteRelationSqlFromHeader( urirefs,  delimiter, persistenceContext.getMapSpace());
	}
	
	
	

	public String deleteRelationSql(String classRuntimeUriRef,
			String propertyUriRef) {
		return SQLUtils.deleteRelationSql(classRuntimeUriRef, propertyUriRef, persistenceContext.getMapSpace());
	}

	/**
	 * booleanAsInt is forwarded to SQLUtils so that boolean columns are reported with an integer
	 * SQL type.
	 */
	public int[] getSqlTypes(String classRuntimeUriRef, String urirefs,
			String delimiter, boolean booleanAsInt) throws PersistenceException {
		return SQLUtils.getSqlTypes(classRuntimeUriRef, urirefs, delimiter, booleanAsInt, persistenceContext.getMapSpace());
	}

	/**
	 * List-based variants of the delimited builders; each entry is one property runtime URI.
	 */
	public String getInsertSql(String classRuntimeUriRef,
			List<String> propertyRuntimeUriRefs) {
		return SQLUtils.getInsertSql(classRuntimeUriRef, propertyRuntimeUriRefs, persistenceContext.getMapSpace());
	}

	public String getUpdateSql(String classRuntimeUriRef,
			List<String> propertyRuntimeUriRefs) {
		return SQLUtils.getUpdateSql(classRuntimeUriRef, propertyRuntimeUriRefs, persistenceContext.getMapSpace());
	}

	public int[] getSqlTypes(String classRuntimeUriRef,
			List<String> propertyRuntimeUriRefs, boolean booleanAsInt) throws PersistenceException {
		return SQLUtils.getSqlTypes(classRuntimeUriRef, propertyRuntimeUriRefs, booleanAsInt,  persistenceContext.getMapSpace());
	}



	/**
	 * Returns the exception instead of throwing it, so callers write throw closeAndThrow(...) and
	 * the compiler treats that path as ending. Close errors are ignored. That covers a null
	 * connection when the failure happened before one was obtained. An existing
	 * PersistenceException is returned unwrapped, so its message is not nested a second time.
	 */
	private PersistenceException closeAndThrow(Exception ex,
			Connection connection, String msg) {
		try {
			connection.close();
		} catch (Exception e1) {
		}
		if (ex instanceof PersistenceException) {
			return (PersistenceException) ex;
		} else {
			return new PersistenceException(msg, ex);
		}
	}



	/**
	 * Event types other than LOAD and UNLOAD are ignored. Exceptions are logged and not rethrown,
	 * so a failed LOAD leaves the context as it was before the event.
	 */
	public void onEvent(IndexEvent event) {
        try{
        	switch (event.getType()) {
			case UNLOAD:
				LOG.info("unload");
				// The null check makes a repeated UNLOAD a no-op. Here the context is unloaded
				// before the provider is reset, the reverse of the order in stop.
				if(persistenceContext!=null){
					persistenceContext.unload();									
					dataSourceProvider.reset();
					persistenceContext = null;
				}				
				break;
				
			case LOAD:
				LOG.info("load");			
				// Each LOAD builds a fresh context from the current index and the shared provider.
				persistenceContext = new PersistenceContext("ActiveProjectContext",index,dataSourceProvider);						
				
				break;				
			}			
        }  catch( Exception e){
    		LOG.error("Error reloading PersistenceManagerImpl",e);
    	} 

	}

	


	/**
	 * Only master projects run the final deployment; others get null instead of an errors archive.
	 * The archive is read after call() finishes.
	 */
	public InputStream onResumeDeploy(Project project,
			Index index,ProjectDataSourceProvider ds,
			InputStream databaseZip,boolean executeDDL) throws Exception{
		if(project.isMaster()){
			FinalDeployer deployer = new FinalDeployer(project,index,ds,databaseZip,executeDDL,modelBuilder);
			deployer.call();
			return deployer.getErrorsZip();
		}		
		return null;
	}
	
	/**
	 * Same as the overload above, but the deployer takes its project and data from the event.
	 */
	public InputStream onResumeDeploy(PsmManagerEvent pEvent, InputStream databaseZip,boolean executeDDL) throws Exception{
		if(pEvent.getProject().isMaster()){
			FinalDeployer deployer = new FinalDeployer(pEvent,databaseZip,executeDDL, modelBuilder);
			
			
			deployer.call();
			return deployer.getErrorsZip();
		}		
		return null;
	}
	
	/**
	 * A project counts as deployed only when the map table exists and holds a non-null version. A
	 * table without a version returns false. The check uses a provider bound to the given project,
	 * not the manager's shared one.
	 */
	public boolean projectDeployed(Project project) throws Exception{
		ProjectDataSourceProvider ds = new ProjectDataSourceProvider();
		ds.setProject(project);
		return DBMap.tableExists(ds) && DBMap.getVersion(ds) != null;
	}

	/**
	 * Checks only that the table exists, so it returns true for a project that projectDeployed
	 * would reject for lacking a version.
	 */
	public boolean existsPersistenceTables(Project project) throws Exception{
		ProjectDataSourceProvider ds = new ProjectDataSourceProvider();
		ds.setProject(project);
		return DBMap.tableExists(ds);
	}
	
	/**
	 * The event's data must be an Index; anything else fails the cast with ClassCastException.
	 */
	public String deploy(PsmManagerEvent pEvent) throws Exception{
		Project project= pEvent.getProject();
		Index index = (Index)pEvent.getData();
		return deploy(project,index);
		
	}
	/**
	 * Non-master projects return an empty string, whereas onResumeDeploy returns null for them.
	 */
	public String deploy(Project project, Index index) throws Exception{
		if(project.isMaster()){
			Deployer deployer = new Deployer(project,index,modelBuilder);
			deployer.call();			
			return deployer.getUserDDL();
		}	
		return "";
	}
	
	/**
	 * Returns the context's provider, not the field, so it depends on a loaded context.
	 */
	public DataSourceProvider getDataSourceProvider(){
		return persistenceContext.getDataSourceProvider();
	}
	
	/**
	 * Builds a new provider bound to the project on every call, independent of any loaded context.
	 */
	public DataSourceProvider getDataSourceProvider(Project project) throws Exception{
		ProjectDataSourceProvider ds = new ProjectDataSourceProvider();
		ds.setProject(project);
		return ds;
	}

	
	/**Verifies if a datasource can be connected.
	 */
	public boolean verifyDataSource(String jndiKey){
		 // Obtaining a connection is the whole test. The finally block still runs after return
		 // true and closes it. A failed lookup leaves connection null, and the close error is
		 // swallowed.
		 Connection connection =null;
		 try{		 
			 InitialContext cxt = new InitialContext();
			 DataSource ds =(DataSource)cxt.lookup(jndiKey);			 
	    	 connection = ds.getConnection();	    	 
	    	 return true;	  
		 }catch(Exception e){
			 LOG.info("Invalid jndi key",e);
		 }finally{
        	 try{
        		 connection.close();
        	 } catch (Exception ex){}		     
		  }
		 return false;		 
	}
	
	/**
	 * Connected starts false and turns true only after every metadata read succeeds. If reading
	 * the catalog throws, the product name stays filled in while connected remains false. Callers
	 * should check the flag before trusting the other fields.
	 */
	public DataSourceInfo dataSourceInfo(String jndiKey) {
		Connection connection = null;
		DataSourceInfo dsi = new DataSourceInfo();
		dsi.setConnected(false);
		try {
			InitialContext cxt = new InitialContext();
			DataSource ds = (DataSource) cxt.lookup(jndiKey);
			connection = ds.getConnection();
			DatabaseMetaData dbm = connection.getMetaData();
		     dsi.setProductName(dbm.getDatabaseProductName());
		     dsi.setCatalog(connection.getCatalog());
		     dsi.setUserName(dbm.getUserName());
		     dsi.setConnected(true);
		     
		} catch (Exception e) {
			LOG.info("Invalid jndi key", e);
		} finally {
			try {
				connection.close();
			} catch (Exception ex) {
			}
		}
        return dsi;
	}
	
	
	public MapSpace getMapSpace() {
		return persistenceContext.getMapSpace();
	}

	public QuerySpace getQuerySpace() {
		return persistenceContext.getQuerySpace();
	}

	
	/**
	 * Returns null while no project is loaded.
	 */
	public PersistenceContext getPersistenceContext() {
		return persistenceContext;
	}
	

	/**
	 * A null legacyId selects the native IBAP source; any other value names a legacy source.
	 */
	public boolean executeSql(String sql, String legacyId)
			throws PersistenceException {
		Connection connection = null;
		Boolean b= false;
		try{
			if(legacyId == null){
				connection = dataSourceProvider.getNativeConnection(NativeDataSourceType.IBAP);
			} else {
				connection = dataSourceProvider.getLegacyConnection(legacyId);
			}
		    CallableStatement      cs = connection.prepareCall(sql);
	        
		    // Following JDBC, execute returns true only when the first result is a result set, so
		    // a successful update or DDL statement yields false.
		    b = cs.execute();
		    connection.close();
		    return b;
		} catch (Exception e){
			throw closeAndThrow(e,connection, "exceptionon excecuteSql");
		}
	}

}
