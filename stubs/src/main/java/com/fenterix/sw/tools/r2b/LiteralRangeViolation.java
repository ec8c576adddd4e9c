// Stand-in for the maker's RDF library com.fenterix.sw (r2b, RDF <-> Java beans): working replacement written from the callers.
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

/** A datatype property value that is no valid literal of the property's datatype. */
public class LiteralRangeViolation extends AbstractInvalidityReason {

	private final Element _value;
	private final URIRef _expectedDatatype;
	private final LiteralRangeViolationType _type;

	public LiteralRangeViolation(URIRef pProperty, Element pValue, URIRef pExpectedDatatype, LiteralRangeViolationType pType) {
		super(pProperty);
		_value = pValue;
		_expectedDatatype = pExpectedDatatype;
		_type = pType;
	}

	public Element getValue() {
		return _value;
	}

	public URIRef getExpectedDatatype() {
		return _expectedDatatype;
	}

	public LiteralRangeViolationType getType() {
		return _type;
	}

	public String getMessage() {
		return "Value " + _value + " of " + getProperty() + " is no valid " + _expectedDatatype + " literal (" + _type + ")";
	}

	@Override
	Object[] fields() {
		return new Object[] {getProperty(), _value, _expectedDatatype, _type};
	}
}
