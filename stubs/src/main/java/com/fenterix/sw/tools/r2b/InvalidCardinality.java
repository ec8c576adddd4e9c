// Stand-in for the maker's RDF library com.fenterix.sw (r2b, RDF <-> Java beans): working replacement written from the callers.
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.elements.URIRef;

/** The number of values of a property breaks a cardinality restriction. */
public class InvalidCardinality extends AbstractInvalidityReason {

	private final Cardinality _cardinality;
	private final int _expected;
	private final int _found;

	public InvalidCardinality(URIRef pProperty, Cardinality pCardinality, int pExpected, int pFound) {
		super(pProperty);
		_cardinality = pCardinality;
		_expected = pExpected;
		_found = pFound;
	}

	public Cardinality getCardinality() {
		return _cardinality;
	}

	public int getExpected() {
		return _expected;
	}

	public int getFound() {
		return _found;
	}

	public String getMessage() {
		return getProperty() + ": " + _cardinality + " cardinality " + _expected + " expected, " + _found + " found";
	}

	@Override
	Object[] fields() {
		return new Object[] {getProperty(), _cardinality, _expected, _found};
	}
}
