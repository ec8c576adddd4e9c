/*
 * Holds one document's strings twice, keyed by registry id and by registry resource URI, so
 * callers can look up by either. put writes both maps, while isEmpty and toString read only the
 * URI map.
 */
package com.fenterix.clerk.persistence.i18n;

import com.fenterix.sw.elements.URIRef;
import com.fenterix.system.system.beans.helper.R2bHelper;

import java.util.HashMap;
import java.util.Map;

public class DocumentValues {
	Map<String, String> valuesById;
	Map<URIRef,String> valuesByURIRef;
	
	public DocumentValues(){
		valuesById = new HashMap<String, String>();
		valuesByURIRef = new HashMap<URIRef, String>();
	}
	
	public String get(Object key){
		if(key instanceof String)
			return getById((String)key);
		else if(key instanceof URIRef)
			return getByURIRef((URIRef)key);
		else if(key instanceof Integer)
			return getByURIRef(new URIRef(R2bHelper.C_I18N_SYS__I18_N_REGISTRY.getURI() + "@@" + key.toString()));
		else
			throw new IllegalArgumentException("key must be String or URIRef. key : " + key);
	}
	
	/**
	 * Uses the same key dispatch as get; a key stored with a null value reports false.
	 */
	public boolean contains(Object key){
		if(key instanceof String)
			return getById((String)key)!=null;
		else if(key instanceof URIRef)
			return getByURIRef((URIRef)key)!=null;
		else if(key instanceof Integer)
			return getByURIRef(new URIRef(R2bHelper.C_I18N_SYS__I18_N_REGISTRY.getURI() + "@@" + key.toString()))!=null;
		else
			throw new IllegalArgumentException("key must be String or URIRef. key : " + key);
	}
	
	public String getById(String key){
		return valuesById.get(key);
	}
	
	public String getByURIRef(URIRef key){
		return valuesByURIRef.get(key);
	}
	
	/**
	 * A repeated id or registry overwrites the earlier value in that map.
	 */
	public void put(URIRef registry, String id, String value){
		valuesById.put(id, value);
		valuesByURIRef.put(registry, value);
	}
	
	public boolean isEmpty(){
		return valuesByURIRef.isEmpty();
	}
	
	@Override
	public String toString(){
		return valuesByURIRef.toString();
	}
}
