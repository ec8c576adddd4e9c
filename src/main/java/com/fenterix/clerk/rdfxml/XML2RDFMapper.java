/*
 * Converts an XML string into an RDF model, or fails with MapperException.
 */
package com.fenterix.clerk.rdfxml;

import com.fenterix.sw.Model;

public interface XML2RDFMapper {
	public Model getRdf(String aXml) throws MapperException;
}
