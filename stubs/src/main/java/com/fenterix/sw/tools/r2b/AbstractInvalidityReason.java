// Stand-in for the maker's RDF library com.fenterix.sw (r2b, RDF <-> Java beans): working replacement written from the callers.
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.elements.URIRef;

import java.util.Arrays;

/** Common part of the violation classes: the property, value equality over the fields given by {@link #fields()}. */
abstract class AbstractInvalidityReason implements InvalidityReason {

	private final URIRef _property;

	AbstractInvalidityReason(URIRef pProperty) {
		_property = pProperty;
	}

	public URIRef getProperty() {
		return _property;
	}

	/** @return the fields that make up the value of the reason */
	abstract Object[] fields();

	@Override
	public boolean equals(Object pObj) {
		return pObj == this
				|| (pObj != null && pObj.getClass() == getClass() && Arrays.equals(fields(), ((AbstractInvalidityReason) pObj).fields()));
	}

	@Override
	public int hashCode() {
		return getClass().hashCode() * 31 + Arrays.hashCode(fields());
	}

	@Override
	public String toString() {
		return getMessage();
	}
}
