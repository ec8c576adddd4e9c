/*
 * Path that starts from one fixed element given at construction and then follows the inherited
 * property chain.
 */
package com.fenterix.clerk.pfe.api.var.path;

import com.fenterix.clerk.pfe.api.var.filter.Filter;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collections;
import java.util.List;

public class PathFromResource extends AbstractPath {

	private static final long serialVersionUID = -5788042159614828151L;

	/**
	 * Non-null once built by the full constructors; the no-arg constructor leaves it null until
	 * readExternal runs, and equals and hashCode read it directly.
	 */
	private Element _resource;

	/**
	 * Constructor for serialization purposes
	 */
	public PathFromResource() {
	}

	public PathFromResource(Element pResource, URIRef... pProperties) {
		this(pResource, pProperties, null);
	}

	public PathFromResource(Element pResource, URIRef[] pProperties, Filter[] pFilters) {
		super(pProperties, pFilters);
		_resource = checkNonNull(pResource);
	}

	/**
	 * The resource is written before the inherited filters and properties, matching the read order
	 * in readExternal.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(_resource);
		super.writeExternal(out);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		_resource = (Element) in.readObject();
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

		PathFromResource that = (PathFromResource) o;

		if (!_resource.equals(that._resource)) {
			return false;
		}

		return true;
	}

	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + _resource.hashCode();
		return result;
	}

	/**
	 * A one-element list, so evaluateOne and evaluateN always reach resolveOne or resolveN with
	 * this single root.
	 */
	protected List<Element> getRoots(Model m) {
		return Collections.singletonList(_resource);
	}
}
