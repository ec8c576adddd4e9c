// Stand-in for the maker's RDF library com.fenterix.sw (r2b, RDF <-> Java beans): working replacement written from the callers.
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.elements.URIRef;

/** A value of the property breaks an owl:allValuesFrom restriction to the given bean type. */
public class AllValuesFromViolation extends AbstractInvalidityReason {

	private final Class<?> _requiredBean;

	public AllValuesFromViolation(URIRef pProperty, Class<?> pRequiredBean) {
		super(pProperty);
		_requiredBean = pRequiredBean;
	}

	public Class<?> getRequiredBean() {
		return _requiredBean;
	}

	public String getMessage() {
		return "All values of " + getProperty() + " must be " + (_requiredBean == null ? null : _requiredBean.getName());
	}

	@Override
	Object[] fields() {
		return new Object[] {getProperty(), _requiredBean};
	}
}
