package com.fenterix.clerk.conf.api;

import com.fenterix.clerk.conf.DeclaredObjectsListConf;
import com.fenterix.clerk.rdfxml.DeclaredXmlRdfProcessingObject;

/**
 * Per-key accessors for declared XML RDF processing entries, plus default pre- and post-processing
 * scripts shared across all entries.
 */
public interface XmlRdfProcessingConf extends
		DeclaredObjectsListConf<DeclaredXmlRdfProcessingObject> {
	/**
	 * XML rdf processing description
	 */
    public void setDescription(String key, String desc);
	public String getDescription(String key);
	/**
	 * XML rdf processing name
	 */
	public void setName(String key, String name);
	public String getName(String key);
	/**
	 * Sets the processor for the entry under key; this interface declares no matching getter.
	 */
	public void setProcessor(String key, String processor);
    /**
     * Default pre-processing script
     */
	public String getDefaultPre();
	/**
	 * Default post-processing script
	 */
	public String getDefaultPost();

	/**
	 * Default pre-processing script
	 */
	public void setDefaultPre( String pre );
	/**
	 * Default post-processing script
	 */
	public void setDefaultPost( String post );
}
