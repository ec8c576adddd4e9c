/*
 * Pairs a query URI with a parameter map to key cached models; two keys match when their URIs are
 * equal and their maps are both null or hold equal entries. The URI must not be null, since
 * hashing and comparison call it directly.
 */
package com.fenterix.clerk.persistence.cache;

import com.fenterix.sw.elements.URIRef;

import java.util.Map;

public class CacheKey {

	private URIRef csqlURI;
	private Map<Object,Object> parameters;
	
	protected CacheKey(URIRef csqlURI, Map<Object,Object> parameters){
		this.csqlURI = csqlURI;
		this.parameters = parameters;
	}
	
	@Override
	public int hashCode() {
		// Adding up the hashes ignores the map's iteration order, so maps with the same entries in
		// any order hash alike, matching equals.
		int hash = this.csqlURI.hashCode();
		if(this.parameters != null) {
			for(Object paramKey : this.parameters.keySet()){
				hash += paramKey.hashCode();
				if(this.parameters.get(paramKey)!=null) 
					hash += this.parameters.get(paramKey).hashCode();
			}
		}
		
		return hash;
	}
	
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof CacheKey))
			return false;
		CacheKey ck = (CacheKey) o;
		if(!this.csqlURI.equals(ck.csqlURI))
			return false;
		else
			if(this.parameters == null) 
				if(ck.parameters == null)
					return true;
				else
					return false;
			else {
				if(!this.parameters.equals(ck.parameters)) {
					return false;
				}
				for(Object paramKey : this.parameters.keySet()){
					if(this.parameters.get(paramKey)==null)
						if(ck.parameters.get(paramKey)!=null)
							return false;
						else
							continue;
					
					if(!this.parameters.get(paramKey).equals(ck.parameters.get(paramKey)))
						return false;
				}
				
				return true;
			}
	}
	
	
	
}
