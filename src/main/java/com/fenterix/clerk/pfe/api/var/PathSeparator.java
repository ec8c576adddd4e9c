/*
 * Exposes the JVM's "path.separator" system property as a string literal variable named
 * "__PATH_SEPARATOR", typed as an XSD string.
 */
package com.fenterix.clerk.pfe.api.var;

import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

public class PathSeparator
	extends SystemLiteralVar
{
	public PathSeparator()
	{
		super("__PATH_SEPARATOR");
		_value = new Literal(System.getProperty("path.separator"), XSD.STRING);
	}

	public URIRef getDatatype()
	{
		return XSD.STRING;
	}
}
