/*
 * Holds the property chain and the per-step filters of a path, and walks that chain through a
 * Model, either keeping only the first surviving element or fanning out to every reachable one.
 */
package com.fenterix.clerk.pfe.api.var.path;

import com.fenterix.clerk.pfe.api.var.filter.Filter;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.TriplePos;
import com.fenterix.sw.elements.URIRef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AbstractResolver implements Serializable {

	private static final long serialVersionUID = 3186618856475370715L;
	protected URIRef[] _properties;
	/**
	 * Either null or exactly one longer than _properties: slot 0 filters the roots and slot i+1
	 * filters the values reached through property i, so properties [p, q] need three filters; a
	 * null slot lets everything through.
	 */
	protected Filter[] _filters;

	public AbstractResolver(URIRef[] pProperties, Filter[] pFilters) {
		_properties = pProperties == null ? new URIRef[0] : pProperties;
		if (pFilters != null) {
			if (pFilters.length != _properties.length + 1) {
				throw new IllegalArgumentException("Properties/filters length mismatch");
			}
			_filters = pFilters;
		}
		_properties = pProperties == null ? new URIRef[0] : pProperties;
	}

	public URIRef[] getProperties() {
		return _properties;
	}

	public Filter[] getFilters() {
		return _filters;
	}

	/**
	 * Starts from the first root accepted by filter 0, or simply the first root, then follows each
	 * property with findOne; a missing or rejected value ends the walk with null. The caller must
	 * pass a non-empty list.
	 */
	protected Element resolveOne(List<Element> pRoots, Model m) {
		Element value = null;
		if (_filters != null && _filters[0] != null) {
			for (Element aux : pRoots) {
				if (_filters[0].matches(m, aux)) {
					value = aux;
					break;
				}
			}
		} else {
			value = pRoots.iterator().next();
		}
		for (int i = 0; value != null && i < _properties.length; i++) {
			URIRef prop = _properties[i];
			value = m.findOne(TriplePos.OBJECT, MutablePattern.newSP(value, prop));
			if (value == null || (_filters != null && _filters[i + 1] != null && !_filters[i + 1].matches(m, value))) {
				value = null;
				break; // short circuit, we got null or value filtered out
			}
		}
		return value;
	}

	/**
	 * Prunes the roots in place with filter 0, then expands level by level, collecting each
	 * element's values for the property into a new list; if roots a and b both reach x through p,
	 * x appears twice in the result.
	 */
	protected List<Element> resolveN(List<Element> pRoots, Model m) {
		if (_filters != null && _filters[0] != null) {
			Iterator<Element> it = pRoots.iterator();
			while (it.hasNext()) {
				Element e = it.next();
				if (!_filters[0].matches(m, e)) {
					it.remove();
				}
			}
		}
		List<Element> value = pRoots;
		for (int i = 0; i < _properties.length; i++) {
			URIRef property = _properties[i];
			List<Element> aux = new ArrayList<Element>(5);
			for (Element e : value) {
				final Set<Element> propValues = m.find(TriplePos.OBJECT, MutablePattern.newSP(e, property));
				for (Element propValue : propValues) {
					if (_filters == null || _filters[i + 1] == null || _filters[i + 1].matches(m, propValue)) {
						aux.add(propValue);
					}
				}
			}
			value = aux;
		}
		return value;
	}

	protected static <P> P checkNonNull(P p) {
		if (p == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		return p;
	}

}
