/*
 * Caches the elements a Path reaches in a container's model and serves them as one value or many.
 * reevaluate must run before getOne or getN return anything but null or an empty list; it
 * evaluates the path, then drops elements rejected by the optional extra filter. Dependencies
 * combine those of the path with those of that filter.
 */
package com.fenterix.clerk.pfe.api.var.path;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.dvar.Multiplicity;
import com.fenterix.clerk.pfe.api.var.dvar.ReferenceProvider;
import com.fenterix.clerk.pfe.api.var.filter.Filter;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class BasicReferenceProvider implements ReferenceProvider, Externalizable {

	protected Path _path;
	/**
	 * Null until the first reevaluate or readExternal; after that, the list produced by the last
	 * evaluation.
	 */
	protected List<Element> _values;
	protected Filter _filter;

	/**
	 * Constructor for serialization purposes
	 */
	protected BasicReferenceProvider() {
	}

	protected BasicReferenceProvider(Path pPath, Filter pFilter) {
		_path = checkNonNull(pPath);
		_filter = pFilter;
	}

	public void setFilter(Filter pFilter) {
		_filter = pFilter;
	}

	public Filter getFilter() {
		return _filter;
	}

	public boolean hasFilter() {
		return _filter != null;
	}

	/**
	 * A container holding no model yields an empty list without evaluating the path; otherwise the
	 * list returned by evaluateN is filtered in place through its iterator.
	 */
	public void reevaluate(Container ctn) {
		Model m = (checkNonNull(ctn)).getValue();
		if (m == null) {
			_values = Collections.emptyList();
		} else {
			_values = _path.evaluateN(m);
			if (_filter != null) {
				Iterator<Element> it = _values.iterator();
				while (it.hasNext()) {
					Element e = it.next();
					if (!_filter.matches(m, e)) {
						it.remove();
					}
				}
			}
		}
	}

	public Element getOne() {
		return (_values == null || _values.isEmpty()) ? null : _values.get(0);
	}

	/**
	 * Returns the cached list itself, not a copy.
	 */
	public List<Element> getN() {
		return _values == null ? Collections.<Element>emptyList() : _values;
	}

	public boolean isDependentOn(Variable pVar) {
		return _path.isDependentOn(pVar) || (_filter != null && _filter.isDependentOn(pVar));
	}

	/**
	 * When the path reports no dependencies, the filter's collection is returned as is; otherwise
	 * the filter's dependencies are added into the collection the path returned.
	 */
	public Collection<Variable> getDependencies() {
		Collection<Variable> deps = _path.getDependencies();
		if (_filter != null) {
			if (deps.isEmpty()) {
				deps = _filter.getDependencies();
			} else {
				deps.addAll(_filter.getDependencies());
			}
		}
		return deps;
	}

	public Path getPath() {
		return _path;
	}

	public Multiplicity getMultiplicity() {
		return Multiplicity.MULTIPLE;
	}

	/**
	 * Written as filter, path, values; readExternal reads them back in the same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(_filter);
		out.writeObject(_path);
		out.writeObject(_values);
	}

	@SuppressWarnings("unchecked")
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		_filter = (Filter) in.readObject();
		_path = (Path) in.readObject();
		_values = (List<Element>) in.readObject();
	}


	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		BasicReferenceProvider that = (BasicReferenceProvider) o;

		if (_filter != null ? !_filter.equals(that._filter) : that._filter != null) {
			return false;
		}
		if (!_path.equals(that._path)) {
			return false;
		}
		// Cached values take part in both equality and hashCode, so both change whenever
		// reevaluate stores a new list.
		if (_values != null ? !_values.equals(that._values) : that._values != null) {
			return false;
		}

		return true;
	}

	public int hashCode() {
		int result = _path.hashCode();
		result = 31 * result + (_values != null ? _values.hashCode() : 0);
		result = 31 * result + (_filter != null ? _filter.hashCode() : 0);
		return result;
	}

	protected static <P> P checkNonNull(P p) {
		if (p == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		return p;
	}
}
