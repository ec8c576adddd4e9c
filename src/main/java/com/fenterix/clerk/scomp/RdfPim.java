/*
 * Model whose content can be returned as an RdfDocument.
 */
package com.fenterix.clerk.scomp;

import com.fenterix.project.api.RdfDocument;

public interface RdfPim extends Model {

	public RdfDocument getContentAsRdf() ;
	
}
