// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.epatterns;

import com.fenterix.sw.elements.URIRef;

import java.io.Serializable;

/** Boundary, Amount and Datatype of an amount pattern (any of them may be null while the pattern is being set up). */
public class BAD implements Serializable {
	private static final long serialVersionUID = 1L;

	private final Boundary _boundary;
	private final Object _amount;
	private final URIRef _datatype;

	public BAD(Boundary pBoundary, Object pAmount, URIRef pDatatype) {
		_boundary = pBoundary;
		_amount = pAmount;
		_datatype = pDatatype;
	}

	public Boundary getBoundary() {
		return _boundary;
	}

	public Object getAmount() {
		return _amount;
	}

	public URIRef getDatatype() {
		return _datatype;
	}

	@Override
	public String toString() {
		return "BAD(" + _boundary + ", " + _amount + ", " + _datatype + ")";
	}
}
