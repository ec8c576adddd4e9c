package com.fenterix.clerk.conf.handler;

import com.fenterix.clerk.rdfxml.DeclaredXmlRdfProcessingObject;

import groovy.util.ConfigObject;

import java.util.List;

/**
 * Manages XML RDF processing entries by unique name, plus default pre- and post-processing
 * scripts.
 */
public interface XmlRdfProcessingConfigHandler {
	/**
	 * Get xml rdf processing config
	 * 
	 * @return the config as string
	 */
	public String getConfig();

	/**
	 * Set a xml rdf processing config
	 * 
	 * @param xmlRdfProcessingConfig a xml processing config
	 */
	public void setConfig( ConfigObject xmlRdfProcessingConfig );
	
	/**
	 * Get a list of DeclaredXmlRdfProcessingObject
	 * @return List<DeclaredXmlRdfProcessingObject>
	 */
	public List<DeclaredXmlRdfProcessingObject> list();

	/**
	 * Get a DeclaredXmlRdfProcessingObject
	 * 
	 * @param uniqueDeclaredTransformation unique id of DeclaredXmlRdfProcessingObject
	 * @return DeclaredXmlRdfProcessingObject
	 */
	public DeclaredXmlRdfProcessingObject get( String uniqueDeclaredTransformation );
	
	/**
	 * 
	 * Check if exists DeclaredXmlRdfProcessingObject
	 * @param uniqueDeclaredName unique DeclaredXmlRdfProcessingObject name
	 * @return true if contains
	 */
	public boolean contains( String uniqueDeclaredName );

	/**
	 * Add a new DeclaredXmlRdfProcessingObject
	 * 
	 * @param xmlRdfProcessingObject
	 * @return map with success or failure information
	 */
	public String add( DeclaredXmlRdfProcessingObject xmlRdfProcessingObject );

	/**
	 * Delete existing DeclaredXmlRdfProcessingObject
	 * 
	 * @param xmlRdfProcessingObject
	 * @return map with success or failure information
	 */
	public String delete( DeclaredXmlRdfProcessingObject xmlRdfProcessingObject );

	/**
	 * Update existing DeclaredXmlRdfProcessingObject
	 * 
	 * @param xmlRdfProcessingObject
	 * @return map with success or failure information
	 */
	public String update( DeclaredXmlRdfProcessingObject xmlRdfProcessingObject );
	
	/**
	 * Get the declared default pre-processing script 
	 * @return the script as string
	 */
	public String getDefaultPre();
	
	/**
	 * Get the declared default post-processing script 
	 * @return the script as string
	 */
	public String getDefaultPost();

	/**
	 * Set the declared default pre-processing script 
	 * @return set status
	 */
	public String setDefaultPre( String script );
	
	/**
	 * Set the declared default post-processing script 
	 * @return set status
	 */
	public String setDefaultPost( String script );
}
