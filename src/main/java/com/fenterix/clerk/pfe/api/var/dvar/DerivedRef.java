/*
 * A derived variable whose single value is a URI reference, behaving as DerivedRdfElement.
 */
package com.fenterix.clerk.pfe.api.var.dvar;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.sw.elements.URIRef;

public class DerivedRef extends DerivedRdfElement<URIRef>
{
	public DerivedRef()
	{
		super();
	}

	public DerivedRef(String name, Container ctn, ReferenceProvider path)
	{
		super(name, ctn, path);
	}
}
