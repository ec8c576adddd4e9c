/*
 * Holds the shared identifiers for persistence tags. Each URIRef joins one namespace string with a
 * local name, and the constants are grouped as classes, instances, properties and result-row
 * terms. Two simple-table identifiers are the exception and are built from their own full strings.
 */
package com.fenterix.clerk.persistence.api.model;

import com.fenterix.sw.elements.URIRef;

public class CPTHelper
{
	
	/**
	 * Every tag URIRef below uses this as its namespace, except the two simple-table constants.
	 */
	public static final String NS_CPT = "http://ontologies.ptbsl.com/psm/persistence/ClerkPersistenceTags.owl#";
	//classes
		public static final URIRef C_CPT_RESOURCE_STATUS = new URIRef(NS_CPT, "ResourceStatus");		
		public static final URIRef C_CPT_QUERY_ROOTS = new URIRef(NS_CPT, "QueryRoots");		
		
		///instance
		public static final URIRef I_CPT_EDITABLE = new URIRef(NS_CPT, "UpdateResource");
		public static final URIRef I_CPT_DELETE_RESOURCE = new URIRef(NS_CPT, "DeleteResource");	
		
		//Properties	
		public static final URIRef P_CPT_RESOURCE_STATUS = new URIRef(NS_CPT, "resourceStatus");
		public static final URIRef P_CPT_ROOT = new URIRef(NS_CPT, "root");
		public static final URIRef P_CPT_BLOCK_TIMEOUT = new URIRef(NS_CPT, "blockTimeout");
		/**
		 * This is a plain String rather than a URIRef, so it cannot be compared directly with the
		 * tag constants.
		 */
		public static final String INTERNAL_BLOCK_TIMEOUT = "INTERNAL_BLOCK_TIMEOUT";
		
		//result row
		public static final URIRef C_CPT_RESULTROW = new URIRef(NS_CPT, "ResultRow");
		public static final URIRef P_CPT_BASE_RESOURCE = new URIRef(NS_CPT, "baseResource");
		public static final URIRef P_CPT_ORDER = new URIRef(NS_CPT, "order");
		
		//Simple Table Concept
		public static final URIRef C_SIMPLE_TABLE = new URIRef("http://system/persistence/persistence#SystemTable");
		/**
		 * Like INTERNAL_BLOCK_TIMEOUT, this field holds a String and not a URIRef.
		 */
		public static final String P_SIMPLE_TABLE_FIELD = "http://system/persistence/persistence#SystemTable_field";
		
}
