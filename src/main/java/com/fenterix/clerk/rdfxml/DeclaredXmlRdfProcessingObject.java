/*
 * Describes a declared XML/RDF processing object, with an id, name, description and processor,
 * each readable and writable, on top of Identifiable.
 */
package com.fenterix.clerk.rdfxml;

import com.fenterix.clerk.conf.Identifiable;

public interface DeclaredXmlRdfProcessingObject extends Identifiable {
	public String getId();
	public String getName();
	public String getDescription();
	public String getProcessor();
	public void setDescription(String description);
	public void setId(String id);
	public void setName(String name);
	public void setProcessor(String processor);
}
