// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.epatterns;

import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementContainer;
import com.fenterix.sw.elements.ElementPattern;
import com.fenterix.sw.elements.ContainerType;

import java.io.Serializable;

/** Matches container nodes of one kind (e.g. RDF lists). */
public class ContainerTypePattern implements ElementPattern, Serializable {
	private static final long serialVersionUID = 1L;

	private final ContainerType _type;

	public ContainerTypePattern(ContainerType pType) {
		_type = pType;
	}

	public boolean matches(Element pElement) {
		return pElement instanceof ElementContainer && ((ElementContainer) pElement).getContainerType() == _type;
	}
}
