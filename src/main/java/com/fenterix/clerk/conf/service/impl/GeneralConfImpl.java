/*
 * Reads and writes one project's stored configuration, which is a single persisted record holding
 * a separate text for each sub-configuration (general, UI, LDAP, JMS and others). Each setter asks
 * a handler for the new full text of its sub-configuration and writes it to the record through
 * updateSubConfiguration inside a begin/commit pair. Matching entries of a shared cache are
 * dropped only when the stored text really changed. Reads go through getPropertyValue, which
 * serves from that cache and falls back to the handler. Import, export and loadHandlers move the
 * whole record between the database and the handlers.
 */
package com.fenterix.clerk.conf.service.impl;

import com.fenterix.clerk.bpm.GroupManagement;
import com.fenterix.clerk.bpm.UserManagement;
import com.fenterix.clerk.cache.ClerkCacheManagerImpl;
import com.fenterix.clerk.conf.DeclaredJmsObject;
import com.fenterix.clerk.conf.DeclaredJmsObjectImpl;
import com.fenterix.clerk.conf.EntityManagerWrapper;
import com.fenterix.clerk.conf.GeneralConf;
import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.NoSuchProjectException;
import com.fenterix.clerk.conf.ObsoleteConfDataException;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.conf.UiConf;
import com.fenterix.clerk.conf.handler.BasicConfigHandler;
import com.fenterix.clerk.conf.handler.ConfigurationHandler;
import com.fenterix.clerk.conf.jpa.Ibap_BrtConf;
import com.fenterix.clerk.conf.jpa.Ibap_Project;
import com.fenterix.clerk.jndi.LdapInspectorConf;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.EntityManager;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GeneralConfImpl implements GeneralConf{
	
	protected static Logger LOG = LoggerFactory.getLogger(GeneralConfImpl.class);
	/**
	 * Primary key of the project record, looked up on every database access.
	 */
	protected String projectId = null;
	protected EntityManagerWrapper entityManagerWrapper = null;
	protected ConfigurationHandler confHandler = null;		
	/**
	 * General sub-configuration handler, fetched once from confHandler at construction; it
	 * produces the general configuration text.
	 */
	private BasicConfigHandler _handler = null;
	
	
	/**
	 * confHandler must be non-null because its general handler is read here; no database access
	 * happens until a method is called.
	 */
	public GeneralConfImpl(String project, EntityManagerWrapper entityManagerWrapper,ConfigurationHandler confHandler){		
		projectId = project;
		this.entityManagerWrapper = entityManagerWrapper;
		this.confHandler = confHandler;
		this._handler = confHandler.getGeneralHandler();
	}
	
	
	/**
	 * The handler returns the whole general configuration text after the change. Only when that
	 * differs from the stored text is the single cache entry {GENERAL_CONFIG, key} removed, so a
	 * write that fails or changes nothing leaves the cached value in place.
	 */
	public void setProperty(String key, String value) {
		String newConfig = _handler.setProperty(key, value);	
		boolean hasChanged = updateSubConfiguration("GENERAL_CONFIG",newConfig);
		if(hasChanged){
			Set<String> cacheKey = buildKey("GENERAL_CONFIG", key);
			getConfCache().remove(cacheKey);
		}
	}

	
	/**
	 * Empty and missing values both come back as null; any other value is turned into text with
	 * String.valueOf, so a non-string stored value is returned in its text form.
	 */
	public String getProperty(String key) {
		Object value = getPropertyValue("GENERAL_CONFIG", key, _handler);
		return value != null && !value.equals("")? String.valueOf(value):null;
	}
	

	/**
	 * The comma-separated property is split as is, without trimming, so "a, b" yields "a" and "
	 * b"; a missing property gives an empty array rather than null.
	 */
	public String[] getSessionVarDisplayNames() {
		String displayNames = getProperty("session.var.display.names");
		return displayNames==null ? new String[0] : displayNames.split(",");
	}

	
	/**
	 * Same splitting rule as the display names; the two arrays are read independently, so nothing
	 * here keeps their lengths equal.
	 */
	public String[] getSessionVars() {
		String sessionVars = getProperty("session.vars");
		return sessionVars==null ? new String[0] : sessionVars.split(",");
	}
	
    public void setDefaultNullValueRepresentation(String repres) {
		setProperty("nullValue.representation", repres);		
	}

	
    public String getDefaultNullValueRepresentation() {
		return getProperty("nullValue.representation");
	}

	
	/**
	 * A missing mapping mode is filled from the application default and also persisted, so this
	 * read can write to the database; later reads then find the stored value.
	 */
	public String getMappingMode() {
		String mappingMode = getProperty("mapping.mode");
		if (mappingMode == null || mappingMode.isEmpty()) {
			mappingMode = IbapInfo.getIbapMappingMode();
			setMappingMode(mappingMode);
		}
		return mappingMode;
	}
	
	public void setMappingMode(String mappingMode) {
		setProperty("mapping.mode", mappingMode);
	}
	
    public String getDesktopTemplate() {
		return getProperty("desktop.template");
	}

	
    public void setDesktopTemplate(String template) {
		setProperty("desktop.template", template);		
	}
	
	
	/**
	 * A null or empty string is ignored. The handlers parse the text first; then the old record is
	 * detached from the project and removed. A fresh record is built from every handler's current
	 * text, named with the project id plus "Config", and attached. The whole cache is cleared
	 * because any sub-configuration may have changed. The commit sits in finally, so it also runs
	 * when the project is missing or a handler throws.
	 */
	public void importBrtConfiguration(String configS){
		if(configS!=null && !configS.equals("")){
			EntityManager em = entityManagerWrapper.begin();
			try{
				Ibap_Project project = em.find(Ibap_Project.class,  projectId );
				if (project == null )
					throw new NoSuchProjectException(projectId);
				
				confHandler.importBrtConfiguration(configS);
				
				Ibap_BrtConf oldConfig = project.getConfiguration();	
				
				if ( oldConfig != null ) {
					project.setConfiguration(null);
					em.remove(oldConfig);
				}
				Ibap_BrtConf conf = new Ibap_BrtConf(projectId + "Config",
						_handler.getConfig(),
						confHandler.getUiHandler().getConfig(),
						confHandler.getBpmnHandler().getConfig(),
						confHandler.getLdapHandler().getConfig(),
						confHandler.getPersistenceHandler().getConfig(),
						confHandler.getAuthHandler().getConfig(),
						confHandler.getReportsHandler().getConfig(),
						confHandler.getMailHandler().getConfig(),
						confHandler.getWsHandler().getConfig(),
						confHandler.getXmlRdfProcessingConfigHandler().getConfig(),
						confHandler.getWtcHandler().getConfig(),
						confHandler.getJmsHandler().getConfig());

				project.setConfiguration(conf);
				em.persist(conf);
				getConfCache().removeAll();
			}finally{
				entityManagerWrapper.commit();
			}
		}
	}

	/**
	 * Read-only path. It fails with NoSuchProjectException or IllegalStateException when the
	 * project or its record is absent; otherwise the handler turns the stored record into text.
	 * The commit in finally closes the unit of work either way.
	 */
	public String exportBrtConfiguration(){
		String text = null;
		EntityManager em = entityManagerWrapper.begin();
		try{
			Ibap_Project project = em.find(Ibap_Project.class,  projectId );
			if ( project == null )
				throw new NoSuchProjectException(projectId);
			
			Ibap_BrtConf config = project.getConfiguration();
			if (config == null)
				throw new IllegalStateException("No config available");
			
			text = confHandler.exportBrtConfiguration(config);
		}finally{
			entityManagerWrapper.commit();
		}
		return text;
	}

	/**
	 * Looked up on each call from the static cache manager rather than held in a field.
	 */
	public Cache getConfCache() {
		return ClerkCacheManagerImpl.getCacheManager().getBrtConfCache();
	}

	/**
	 * Brings an already loaded project up to the data the running version expects. The LDAP
	 * migration runs only when the stored db version differs from the application version. The
	 * JMS, BPMN, mapping mode and decimal format defaults are checked on every call. Each fix is
	 * written through the relevant conf object, and ObsoleteConfDataException is thrown where a
	 * required value is still missing afterwards.
	 */
	@Override
	public void updateConfigurationData(Project activeProject, String pDbVersion) throws ObsoleteConfDataException {
		
		checkNonNull(activeProject, "activeProject");
		checkNonNull(pDbVersion, "db version");
		
		String rtVersion = IbapInfo.getApplicationVersion();

		if (!pDbVersion.equals(rtVersion)) {
			// When authentication names an LDAP connection and no default LDAP config exists, that
			// connection id becomes the default. The default is then read back, and the exception
			// fires only if it is still null.
			String ldapConfigId = activeProject.getAuthConf().getLdapConnection(); 
			if (ldapConfigId != null) {
				String defaultId = activeProject.getLdapConf().getDefaulLdapConfigId();
				if (defaultId == null)
					activeProject.getLdapConf().setDefaultLdapConfigId(ldapConfigId);
				if(activeProject.getLdapConf().getDefaulLdapConfigId()==null)
					throw new ObsoleteConfDataException("Ldap configuration without default configuration");
			}

			if ( activeProject.getLdapConf().has( "DECLARED_SEARCH_BASE" )) {
				activeProject.getLdapConf().delete( "DECLARED_SEARCH_BASE");
			}

			// Per-entry migration. A missing connection takes the entry's own id, and a timeout of
			// 0 is treated as unset. An entry is written back only when one of these was fixed.
			for ( LdapInspectorConf ldapConfig : activeProject.getLdapConf().list()) {
				String id = ldapConfig.getId();
				String connection = ldapConfig.getConnection();
				boolean obsolete = false;
				if (connection == null) {
					obsolete = true;
					ldapConfig.setConnection(id); 
				}
				
				// missing ldap connection timeout: take it from the ldap properties or use the default
				int connTimeout = ldapConfig.getConnectionTimeout();
				if (connTimeout == 0) {
					obsolete = true;
					// Timeout lookup order is ldap.connection.timeout, then connection.timeout,
					// then rest.connection.timeout. The first non-null value is cast to Integer,
					// and with none found 30000 is used; for example, with only
					// connection.timeout=5000 set the result is 5000.
					Object ct = confHandler.getLdapHandler().getLdapProperty(id,"ldap.connection.timeout");
					if (ct == null)
						ct = confHandler.getLdapHandler().getLdapProperty(id, "connection.timeout");
					if (ct == null)
						ct = confHandler.getLdapHandler().getLdapProperty(id, "rest.connection.timeout");					
					if (ct != null)
						ldapConfig.setConnectionTimeout((Integer)ct);
					else
						ldapConfig.setConnectionTimeout(30000);	
				}
				if (obsolete) {
					activeProject.getLdapConf().update(ldapConfig);  
				}
				// These checks run after the write-back. They can fail only when an entry has no
				// id, or when the timeout property that was found was itself 0.
				if(ldapConfig.getId()==null)
					throw new ObsoleteConfDataException("Ldap configuration without id");
				if(ldapConfig.getConnectionTimeout()==0)
					throw new ObsoleteConfDataException("Ldap configuration without timeout");								
			}
		}
		
		// verify jms configuration(topics and queues)
		for(DeclaredJmsObject djo : activeProject.getJmsConf().list()){
			// Every declared JMS object gets any missing topic or queue factory and destination
			// from the application defaults. Each setter re-reads the object by id and persists it
			// separately.
			if(djo.getTopicConnectionFactory()==null){
				LOG.debug("Adding jms TopicConnectionFactory");
				activeProject.getJmsConf().setTopicConnectionFactory(djo.getId(), IbapInfo.getIbapJmsTopicConnectionFactory());
			}
			if(djo.getQueueConnectionFactory()==null){
				LOG.debug("Adding jms QueueConnectionFactory");
				activeProject.getJmsConf().setQueueConnectionFactory(djo.getId(), IbapInfo.getIbapJmsQueueConnectionFactory());
			}
			if(djo.getTopic()==null){
				activeProject.getJmsConf().setTopic(djo.getId(), IbapInfo.getIbapJmsTopic());
			}
			if(djo.getQueue()==null){
				activeProject.getJmsConf().setQueue(djo.getId(), IbapInfo.getIbapJmsQueue());			
			}									
		}
		
		// default jms configuration
		//1. default value must be defined
		//2. add a default jms configuration only if jms service is going to be used (BPMN engine enabled)
		if(activeProject.getBpmnConf().isBPMNEngineNeeded()){
			// A default is required only when the BPMN engine is needed. The choice order is the
			// stored default, else the first id in the list, else a new entry with id, name and
			// description DEFAULT built from the application defaults. The chosen id is then
			// written back even when it was already stored.
			String jmsDefaultId = activeProject.getJmsConf().getDefaulJmsConfigId();
			if(jmsDefaultId==null){					
				//search the jms objects in model
				List<String> jmsConfigsId = activeProject.getJmsConf().listIds();
				if(jmsConfigsId!=null && jmsConfigsId.size()>0){
					jmsDefaultId = jmsConfigsId.get(0);
				}
				if(jmsDefaultId==null){
					LOG.debug("Adding a default jms configuration");
					//add a default jmsobject if not found any
					jmsDefaultId = "DEFAULT";
					DeclaredJmsObject defaultJmsConf = new DeclaredJmsObjectImpl(jmsDefaultId, jmsDefaultId);
					defaultJmsConf.setTopicConnectionFactory(IbapInfo.getIbapJmsTopicConnectionFactory());
					defaultJmsConf.setQueueConnectionFactory(IbapInfo.getIbapJmsQueueConnectionFactory());
					defaultJmsConf.setTopic(IbapInfo.getIbapJmsTopic());									
					defaultJmsConf.setQueue(IbapInfo.getIbapJmsQueue());									
					defaultJmsConf.setDescription(jmsDefaultId);
					activeProject.getJmsConf().add(defaultJmsConf);
				}					
			}
			//update the value in db
			if(jmsDefaultId!=null)
				activeProject.getJmsConf().setDefaultJmsConfigId(jmsDefaultId);

			//check that default jms config has a value
			if(activeProject.getJmsConf().getDefaulJmsConfigId()==null)
				throw new ObsoleteConfDataException("Environment configuration without a default jms configuration");
		}
		
		// group and user management	
		if (activeProject.getBpmnConf().getBPMNEngine() != null) {
			// User and group management default to the internal database only when a BPMN engine
			// is set, which is a different test from isBPMNEngineNeeded above.
			if (activeProject.getBpmnConf().getGroupManagement() == null) 
				activeProject.getBpmnConf().setGroupManagement(GroupManagement.INTERNAL_DATABASE.toString());			
			
			if (activeProject.getBpmnConf().getUserManagement() == null)
				activeProject.getBpmnConf().setUserManagement(UserManagement.INTERNAL_DATABASE.toString());			
		}
		
		// mapping mode
		if (getMappingMode() == null || getMappingMode().isEmpty()) {
			// getMappingMode already stores the default when the value is empty, so this branch is
			// reached only when the application default itself is null or empty.
			setMappingMode(IbapInfo.getIbapMappingMode());
		}
		
		// ui configuration
		UiConf uiConf = activeProject.getUiConf();
		// decimal number format ( decimal point , or .)
		if ((uiConf.getDecimalNumberFormat()==null) || (uiConf.getDecimalNumberFormat().isEmpty())) {
			uiConf.setDecimalNumberFormat(IbapInfo.getIbapUiDecimalNumberFormat());
		}
	}

	
	/**
	 * Unlike the other database paths, this uses the wrapper's entity manager without begin and
	 * commit. It hands the whole stored record to the handlers so their in-memory state matches
	 * the database.
	 */
	@Override
	public void loadHandlers() {
		EntityManager em = entityManagerWrapper.getEntityManager();
		Ibap_Project project = em.find(Ibap_Project.class, projectId );
		if ( project == null )
			throw new NoSuchProjectException(projectId);
		
		Ibap_BrtConf config = project.getConfiguration();
		if (config == null)
			throw new IllegalStateException("No config available");

		confHandler.loadHandlers(config);
	}
	
	/**
	 * Dispatches on the sub-configuration name to the matching column of the record. A column
	 * counts as changed when it is null or differs from newConfig, so writing null over null still
	 * reports a change, while an unknown key changes nothing and returns false. Example: stored
	 * "a=1" and new "a=1" gives false, and the caller evicts nothing.
	 */
	private boolean updateSubConfig(Ibap_BrtConf gralConf, String key, String newConfig) {
		checkNonNull(key, "key");
		boolean changed = false;
		if(key.equals("MAIL_CONFIG")){
			String currentConfig = gralConf.getMailConfiguration();
			if(currentConfig==null || !(currentConfig.equals(newConfig))){
				gralConf.setMailConfiguration(newConfig);
				changed = true;
			}
		}else if(key.equals("XML_RDF_PROC_CONFIG")){		
			String currentConfig = gralConf.getXmlRdfProcessingConfiguration();
			if(currentConfig==null || !(currentConfig.equals(newConfig))){
				gralConf.setXmlRdfProcessingConfiguration(newConfig);
				changed = true;
			}
		}else if( key.equals("WS_CONFIG")) {
			String currentConfig = gralConf.getWsConfiguration();
			if(currentConfig==null || !(currentConfig.equals(newConfig))){
				gralConf.setWsConfiguration(newConfig);
				changed = true;
			}
		} else if (key.equals("LDAP_CONFIG")) {
			String currentConfig = gralConf.getLdapConfiguration();
			if (currentConfig==null || !(currentConfig.equals(newConfig))){
				gralConf.setLdapConfiguration(newConfig);	
				changed = true;
			}
		} else if (key.equals("AUTH_CONFIG")) {
			String currentConfig = gralConf.getAuthConfiguration();
			if (currentConfig==null || !(currentConfig.equals(newConfig))){
				gralConf.setAuthConfiguration(newConfig);	
				changed = true;
			}
		} else if (key.equals("BPMN_CONFIG")) {
			String currentConfig = gralConf.getBpmnConfiguration();
			if (currentConfig==null || !(currentConfig.equals(newConfig))){
				gralConf.setBpmnConfiguration(newConfig);
				changed = true;
			}
		} else if (key.equals("PERSISTENCE_CONFIG")) {
			String currentConfig = gralConf.getPersistenceConfiguration();
			if (currentConfig==null || !(currentConfig.equals(newConfig))){
				gralConf.setPersistenceConfiguration(newConfig);
				changed = true;
			}
		} else if (key.equals("REPORTS_CONFIG")) {
			String currentConfig = gralConf.getReportsConfiguration();
			if (currentConfig==null || !(currentConfig.equals(newConfig))){
				gralConf.setReportsConfiguration(newConfig);
				changed = true;
			}
		} else if (key.equals("GENERAL_CONFIG")) {
			String currentConfig = gralConf.getGralConfiguration();
			if (currentConfig==null || !(currentConfig.equals(newConfig))){
				gralConf.setGralConfiguration(newConfig);
				changed = true;
			}
		} else if (key.equals("UI_CONFIG")) {
			String currentConfig = gralConf.getUiConfiguration();
			if (currentConfig==null || !(currentConfig.equals(newConfig))){
				gralConf.setUiConfiguration(newConfig);			
				changed = true;
			}
		} else if (key.equals("WTC_CONFIG")) {
			String currentConfig = gralConf.getWtcConfiguration();
			if (currentConfig==null || !(currentConfig.equals(newConfig))){
				gralConf.setWtcConfiguration(newConfig);			
				changed = true;
			}
		} else if (key.equals("JMS_CONFIG")) {
			String currentConfig = gralConf.getJmsConfiguration();
			if (currentConfig==null || !(currentConfig.equals(newConfig))){
				gralConf.setJmsConfiguration(newConfig);			
				changed = true;
			}
		}
		return changed;
	}
	
	/**
	 * Updates the record returned by find within one begin/commit unit; no merge or persist is
	 * called. On any exception, including a missing project, the commit is not reached, the error
	 * is logged and false is returned, so callers skip cache eviction.
	 */
	protected boolean updateSubConfiguration(String key,String newConfig) {
		boolean hasChanged = false;
		try{
			EntityManager em = entityManagerWrapper.begin();
			Ibap_Project project = em.find(Ibap_Project.class, projectId );
			if ( project == null )
				throw new NoSuchProjectException(projectId);
			Ibap_BrtConf config = project.getConfiguration();
			if (config == null)
				throw new IllegalStateException("No config available");
			
			hasChanged = updateSubConfig(config, key, newConfig);
			
			entityManagerWrapper.commit();
		}catch(Exception ex){
			LOG.error(ex.getMessage(), ex);
		}	
		return hasChanged;
	}
	protected String getIp(){
		return null;
	}
	
	/**
	 * Cache keys are sets, so order is ignored and repeated strings collapse. With no properties,
	 * the key names the whole sub-configuration.
	 */
	protected Set<String> buildKey(String subConfig,String... pProperties){		
		Set<String> searchKey = new HashSet<String>();		
		searchKey.add(subConfig);
		Collections.addAll(searchKey,pProperties);

		return searchKey;
	}
	
	/**
	 * Removes the sub-configuration key and then one key for each prefix of keys. For example,
	 * removeCache("S", "a", "b") removes {S}, {S, a} and {S, a, b}.
	 */
	protected void removeCache(String subConfig,String... keys){		
		//remove general
		Set<String> cacheKey = buildKey(subConfig);
		getConfCache().remove(cacheKey);
		//remove others
		String[] previous = new String[keys.length];	
		for(int i=0;i<keys.length;i++){
			previous[i] = keys[i];
			cacheKey = buildKey(subConfig,Arrays.copyOf(previous, i+1));
			getConfCache().remove(cacheKey);
		}
	}
	
	/**
	 * Cache-aside read. A hit returns the stored object, which may be null, because a null from
	 * the handler is cached too. A miss asks the handler and caches its result under {config,
	 * key}.
	 */
	protected Object getPropertyValue(String config,String key,BasicConfigHandler handler){		
		//check to cache
		Set<String> cacheKey = buildKey(config,key);	
		Element element = getConfCache().get(cacheKey);	
		if(element!=null){			
			return element.getObjectValue();
		}
		Object result = handler.getProperty(key);
		element = new Element(cacheKey,result);
		getConfCache().put(element);
		return result;
	}

	/**
	 * Returns its argument so a value can be checked and used in one expression; a null raises
	 * IllegalArgumentException naming the parameter.
	 */
	protected static <T> T checkNonNull(T t, String pParamName) {
		if (t == null) {
			throw new IllegalArgumentException("Null " + pParamName + " not allowed");
		}
		return t;
	}

}
