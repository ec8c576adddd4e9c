/*
 * A service, also registered as an index listener, that returns an XML-to-RDF or RDF-to-XML mapper
 * for a given type URI.
 */
package com.fenterix.clerk.rdfxml;

import com.fenterix.clerk.psm.api.IndexListener;
import com.fenterix.service.Service;
import com.fenterix.sw.elements.URIRef;

public interface RDFXMLMapperService extends Service, IndexListener {

	public XML2RDFMapper getXml2Rdf(URIRef aType) throws MapperException;

	public RDF2XMLMapper getRdf2Xml(URIRef aType)throws MapperException;
}
