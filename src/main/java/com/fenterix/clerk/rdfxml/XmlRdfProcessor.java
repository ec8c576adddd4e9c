/*
 * Transforms an XML document, given as a string, bytes or a stream, into a string.
 */
package com.fenterix.clerk.rdfxml;

import java.io.InputStream;

public interface XmlRdfProcessor {

	public String transform(String xmlDoc);

	public String transform(byte[] xmlDoc);

	public String transform(InputStream xmlDoc);

}
