/*
 * Caches translated strings per document, language and channel in its own Ehcache region keyed by
 * I18NStringKey, using the same start/stop lifecycle as the default-value cache. getValuesFromDB
 * queries the strings for a key and caches the result only when it is non-empty. Keys that return
 * no rows are remembered in inexistents so later calls skip the query. That list only grows and is
 * not cleared by stop().
 */
package com.fenterix.clerk.persistence.i18n;

import com.fenterix.clerk.persistence.api.core.CorePersistenceManager;
import com.fenterix.clerk.persistence.api.core.PersistenceResultSet;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.system.system.SystemModelerConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.store.MemoryStoreEvictionPolicy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class I18NCache {
	private static final Logger LOG = LoggerFactory.getLogger(I18NCache.class);

	private Cache cache;
	/**
	 * contains() on this list is a linear scan that relies on I18NStringKey equality.
	 */
	private Collection<I18NStringKey> inexistents;

	private static final int DEFAULT_MAX_ITEMS = 500;

	private int maxElements;
	
	private CorePersistenceManager cpm;

	public I18NCache(CorePersistenceManager cpm) {
		this(DEFAULT_MAX_ITEMS, cpm);
	}

	public I18NCache(int maxElements, CorePersistenceManager cpm) {
		this.maxElements = maxElements;
		this.inexistents = new ArrayList<I18NStringKey>();
		this.cpm = cpm;
	}
	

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

	public void stop() {
		if (cache != null) {
			cache.removeAll();
			cache.dispose();
			cache = null;
		}

		if (CacheManager.getInstance().cacheExists(getClass().getName()))
			CacheManager.getInstance().removeCache(getClass().getName());
	}
	
	/**
	 * This overload and the get overload below only build an I18NStringKey and delegate.
	 */
	public boolean contains(String doc, URIRef languageCode, URIRef channel){
		return contains(new I18NStringKey(doc, languageCode, channel));
	}
	
	public boolean contains(I18NStringKey key){
		Element element = cache.get(key);
		return element != null;
	}
	
	public DocumentValues get(String doc, URIRef languageCode, URIRef channel) {
		return get(new I18NStringKey(doc, languageCode, channel));
	}
	
	public DocumentValues get(I18NStringKey key) {
		if (contains(key)) 
			return (DocumentValues) cache.get(key).getObjectValue();
		return null;
	}
	
	public DocumentValues getValuesFromDB(I18NStringKey key){
		PersistenceResultSet rs = null;
		DocumentValues values = new DocumentValues();
		
		// A key already known to have no rows gets a fresh, empty DocumentValues and no query is
		// run.
		if(inexistents.contains(key)){
			LOG.debug("ya se ha buscado en DB, no hay entrada para la key {}", key);
			return values;
		}
		
		try{
			Map params = new HashMap();
			params.put(SystemModelerConstants.PARAMETER_I18NSTRINGBYDOCUMENTLANGUAGECHANNEL_PARAM_IDDOC, 		key.getDoc());
			params.put(SystemModelerConstants.PARAMETER_I18NSTRINGBYDOCUMENTLANGUAGECHANNEL_PARAM_CHANNEL, 		key.getChannel());
			params.put(SystemModelerConstants.PARAMETER_I18NSTRINGBYDOCUMENTLANGUAGECHANNEL_PARAM_LANGUAGECODE, key.getLanguageCode());
			
			rs = cpm.getResultSet(SystemModelerConstants.QUERY_I18NSTRINGBYDOCUMENTLANGUAGECHANNEL, params, null, NativeDataSourceType.BatchTransaction);
			URIRef registry;
			String rsId, value;
			while(rs.next()){
				registry = rs.getResource();
				rsId = (String)rs.getValueByCsqlProperty(SystemModelerConstants.CSQLPROP_I18NSTRINGBYDOCUMENTLANGUAGECHANNEL_SYS_I18NREGISTRY_ID);
				value = (String)rs.getValueByCsqlProperty(SystemModelerConstants.CSQLPROP_I18NSTRINGBYDOCUMENTLANGUAGECHANNEL_SYS_I18NSTRING_VALUE);
				values.put(registry, rsId, value);
			}

			// Empty results are not cached, only recorded, so get() keeps missing for that key.
			if(values.isEmpty()){
				LOG.debug("no se han encontrado valores en DB para la key {}", key);
				inexistents.add(key);
			}
			else{
				Element e = new Element(key, values);
				cache.put(e);
			}
			
			return values;
		}
		catch(Exception ex){
			LOG.error("error getting default values. Document : " + key.getDoc(), ex);
			return values;
		}
		finally{
			try{rs.close();}catch(Exception ex2){}
		}
	}

}
