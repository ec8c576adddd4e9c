/*
 * Keeps the default i18n values of each document in a named Ehcache region and loads them from the
 * database on demand. start() creates or reuses the region named after this class in the singleton
 * CacheManager. It must run before contains, get or getValuesFromDB, because all three dereference
 * the cache field. stop() empties, disposes and removes the region. get returns null on a miss,
 * and getValuesFromDB then queries the document's registries, fills a DocumentValues and stores it
 * under the document id.
 */
package com.fenterix.clerk.persistence.i18n;

import com.fenterix.clerk.persistence.api.core.CorePersistenceManager;
import com.fenterix.clerk.persistence.api.core.PersistenceResultSet;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.system.system.SystemModelerConstants;

import java.util.Collections;
import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.store.MemoryStoreEvictionPolicy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultI18NCache {
	private static final Logger LOG = LoggerFactory.getLogger(DefaultI18NCache.class);

	/**
	 * Null until start() runs and again after stop().
	 */
	private Cache cache;

	/**
	 * Used when no limit is given: at most 500 documents held in memory.
	 */
	private static final int DEFAULT_MAX_ITEMS = 500;

	private int maxElements;
	
	private CorePersistenceManager cpm;

	public DefaultI18NCache(CorePersistenceManager cpm) {
		this(DEFAULT_MAX_ITEMS, cpm);
	}

	public DefaultI18NCache(int maxElements, CorePersistenceManager cpm) {
		this.maxElements = maxElements;
		this.cpm = cpm;
	}
	

	/**
	 * The region is built only when no cache of this name exists yet, so a second start() reuses
	 * the existing one. It evicts least-frequently-used entries past maxElements and stays in
	 * memory only; a time-to-idle and time-to-live of 0 mean Ehcache never expires entries by age.
	 */
	public void start() {
		CacheManager.create();
		if (!CacheManager.getInstance().cacheExists(getClass().getName())) {
			CacheConfiguration configuration = new CacheConfiguration();
			configuration.setMemoryStoreEvictionPolicyFromObject(MemoryStoreEvictionPolicy.LFU);
			configuration.setDiskPersistent(false);
			configuration.setOverflowToDisk(false);
			configuration.setEternal(false); 
			configuration.setTimeToIdleSeconds(0); 
			configuration.setTimeToLiveSeconds(0);
			configuration.setMaxElementsInMemory(maxElements);
			configuration.setName(getClass().getName());
			CacheManager.getInstance().addCache(new Cache(configuration));
		}
		cache = CacheManager.getInstance().getCache(getClass().getName());
	}

	/**
	 * May run before start(): the null check skips disposal, and the region is still removed from
	 * the manager if it is registered.
	 */
	public void stop() {
		if (cache != null) {
			cache.removeAll();
			cache.dispose();
			cache = null;
		}

		if (CacheManager.getInstance().cacheExists(getClass().getName()))
			CacheManager.getInstance().removeCache(getClass().getName());
	}
	
	public boolean contains(String doc){
		Element element = cache.get(doc);
		return element != null;
	}
	
	public DocumentValues get(String doc) {
		if (contains(doc)) 
			return (DocumentValues) cache.get(doc).getObjectValue();
		return null;
	}
	
	/**
	 * Each row adds its registry URI, id and default value, and the filled result is cached under
	 * doc. If an exception occurs, it is logged and the values gathered so far are returned
	 * without being cached. The empty catch in finally also absorbs the failure when rs is still
	 * null because the query itself threw.
	 */
	public DocumentValues getValuesFromDB(String doc){
		PersistenceResultSet rs = null;
		DocumentValues defaultValues = new DocumentValues();
		
		try{
			
			Map params = Collections.singletonMap(SystemModelerConstants.PARAMETER_I18NREGISTRYBYIDDOC_PARAM_IDDOC, doc);
			rs = cpm.getResultSet(SystemModelerConstants.QUERY_I18NREGISTRYBYIDDOC, params, null, NativeDataSourceType.BatchTransaction);
			URIRef registry;
			String rsId, value;
			while(rs.next()){
				registry = rs.getResource();
				rsId = (String)rs.getValueByCsqlProperty(SystemModelerConstants.CSQLPROP_I18NREGISTRYBYIDDOC_SYS_I18NREGISTRY_ID);
				value = (String)rs.getValueByCsqlProperty(SystemModelerConstants.CSQLPROP_I18NREGISTRYBYIDDOC_SYS_I18NREGISTRY_DEFAULTVALUE);
				// Stores the value under both the registry URI and the registry id, so later
				// lookups can use either key.
				defaultValues.put(registry, rsId, value);
			}
			Element e = new Element(doc, defaultValues);
			cache.put(e);
			return defaultValues;
		}
		catch(Exception ex){
			LOG.error("error getting default values. Document : " + doc, ex);
			return defaultValues;
		}
		finally{
			try{rs.close();}catch(Exception ex2){}
		}
	}

}
