/*
 * Stores query result models in an Ehcache cache that each instance creates for itself, keyed by
 * the query URI plus its parameters. Every operation wraps its arguments in a new CacheKey and
 * looks it up, so hits depend on that key's value equality.
 */
package com.fenterix.clerk.persistence.cache;

import com.fenterix.clerk.persistence.api.model.cache.ModelCache;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.URIRef;

import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelCacheImpl implements ModelCache {

	private static final Logger LOG = LoggerFactory.getLogger(ModelCacheImpl.class);
	private static final String QUERY_CACHE = "QUERY_CACHE";
	private CacheManager ehManager = new CacheManager();
	private Cache ehCache;
	
	public ModelCacheImpl() {
		// The cache is registered under a fixed name with the manager's default settings, then
		// fetched back to keep the reference.
		this.ehManager.addCache(QUERY_CACHE);
		this.ehCache = ehManager.getCache(QUERY_CACHE);
	}
	
	@Override
	public void addModel(URIRef csqlURI, Map<Object,Object> parameters, Model model) {
		CacheKey key = new CacheKey(csqlURI, parameters);
		Element element = this.ehCache.get(key);
		// An earlier entry for the same key is dropped before the new model is put, so the key
		// ends up holding only the newest model.
		if(element != null)
			this.ehCache.remove(element);
		element = new Element(key, model);
		this.ehCache.put(element);
	}
	
	@Override
	public void clear() {
		this.ehCache.removeAll();
	}
	
	@Override
	public Model getModel(URIRef csqlURI, Map<Object,Object> parameters) {
		LOG.debug("consultModel");
		
		CacheKey key = new CacheKey(csqlURI, parameters);
		Element element = this.ehCache.get(key);
		if(element == null)
			return null;
		return(Model)element.getObjectValue();
	}
	
	@Override
	public void removeModel(URIRef csqlURI, Map<Object,Object> parameters) {
		CacheKey key = new CacheKey(csqlURI, parameters);
		Element element = this.ehCache.get(key);
		if(element != null)
			this.ehCache.remove(key);
	}
}
