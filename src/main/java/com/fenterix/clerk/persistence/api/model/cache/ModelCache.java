package com.fenterix.clerk.persistence.api.model.cache;

import com.fenterix.sw.Model;
import com.fenterix.sw.elements.URIRef;

import java.util.Map;

/**
 * This class describes the cache mechanism for ModelPersistenceManager
 *
 */
public interface ModelCache {
	/**
	 * Get a cached Model.
	 * @param pModelTyp the root type of the model
	 * @param pPara the parameters of the query see Map<Object, Object> parameters in executeQuery
	 * @return The cached data for that parameter set. Null if nothing was found.
	 */
	public Model getModel(URIRef pModelTyp, Map<Object, Object> pPara);
	
	/**
	 * Add a Model to the cache.<br/>
	 * <i>Note:</i> Implementing classes must handle the case that a model should be added to an existing cache entry.
	 * @param pModelTyp the root type of the model
	 * @param pPara the parameters of the query. see Map<Object, Object> parameters in executeQuery
	 * @param pModel the model data. Implementations should make a copy of the input to avoid changes after storing.
	 */
	public void addModel(URIRef pModelTyp, Map<Object, Object> pPara, Model pModel);
	
	/**
	 * Remove all entries from cache
	 */
	public void clear();
	
	/**
	 * Removes a specific entry from cache
	 * @param pModelTyp the root type of the model
	 * @param pPara the parameters of the query. see Map<Object, Object> parameters in executeQuery
	 */
	public void removeModel(URIRef pModelTyp, Map<Object, Object> pPara);
}
