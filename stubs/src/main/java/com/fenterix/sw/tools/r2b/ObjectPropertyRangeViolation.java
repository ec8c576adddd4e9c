// Stand-in for the maker's RDF library com.fenterix.sw (r2b, RDF <-> Java beans): working replacement written from the callers.
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/** An object property value that is not a bean of the property's range. */
public class ObjectPropertyRangeViolation extends AbstractInvalidityReason {

	private final Element _value;
	private final Class<?> _expectedBean;
	private final Collection<Element> _actualTypes;

	public ObjectPropertyRangeViolation(URIRef pProperty, Element pValue, Class<?> pExpectedBean, Collection<Element> pActualTypes) {
		super(pProperty);
		_value = pValue;
		_expectedBean = pExpectedBean;
		_actualTypes = pActualTypes == null ? Collections.<Element>emptyList()
				: Collections.unmodifiableList(new ArrayList<Element>(pActualTypes));
	}

	public Element getValue() {
		return _value;
	}

	public Class<?> getExpectedBean() {
		return _expectedBean;
	}

	public Collection<Element> getActualTypes() {
		return _actualTypes;
	}

	public String getMessage() {
		return "Value " + _value + " of " + getProperty() + " is no " + (_expectedBean == null ? null : _expectedBean.getName())
				+ " (its types: " + _actualTypes + ")";
	}

	@Override
	Object[] fields() {
		return new Object[] {getProperty(), _value, _expectedBean, _actualTypes};
	}
}
