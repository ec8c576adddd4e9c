/*
 * Maps an RDF model to XML, either as a string or into a given DOM node.
 */
package com.fenterix.clerk.rdfxml;

import com.fenterix.sw.Model;

import org.w3c.dom.Node;

public interface RDF2XMLMapper {

	public String getXML(Model aModel) throws MapperException ;
	public Node getXML(Model aModel, Node anElement) throws MapperException;
	
}
