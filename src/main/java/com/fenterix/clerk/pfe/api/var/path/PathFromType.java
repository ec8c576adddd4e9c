/*
 * Path whose roots are all the elements the model reports for a given type through findByType,
 * followed by the inherited property chain and filters.
 */
package com.fenterix.clerk.pfe.api.var.path;

import com.fenterix.clerk.pfe.api.var.filter.Filter;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class PathFromType extends AbstractPath {

	/**
	 * Checked non-null by the typed constructors; only the no-arg constructor, used for
	 * deserialization, leaves it null until readExternal fills it.
	 */
	private URIRef _type;

	private static final long serialVersionUID = 8617177575781091798L;

	public PathFromType(URIRef pType, URIRef[] pProperties, Filter[] pFilters) {
		super(pProperties, pFilters);
		_type = checkNonNull(pType);
	}

	public PathFromType(URIRef pType, URIRef... pProperties) {
		this(pType, pProperties, null);
	}

	public PathFromType(URIRef pType) {
		this(pType, null, null);
	}

	public PathFromType() {
	}

	public URIRef getType() {
		return _type;
	}

	/**
	 * The type is written first and read back first, before the fields handled by AbstractPath.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(_type);
		super.writeExternal(out);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		_type = (URIRef) in.readObject();
		super.readExternal(in);
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}

		PathFromType that = (PathFromType) o;

		if (!_type.equals(that._type)) {
			return false;
		}

		return true;
	}

	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + _type.hashCode();
		return result;
	}

	/**
	 * Copies the found elements so that resolveN can prune the list when a first filter is set; an
	 * empty result makes evaluateOne return null.
	 */
	protected List<Element> getRoots(Model m) {
		return new ArrayList<Element>(m.findByType(_type));
	}
}
