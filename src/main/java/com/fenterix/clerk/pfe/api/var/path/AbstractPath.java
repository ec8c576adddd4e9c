/*
 * Evaluates a chain of property steps over a Model, starting from root elements that each subclass
 * supplies through getRoots. evaluateOne and evaluateN fetch the roots, stop early when there are
 * none, and hand the rest to the inherited resolveOne or resolveN. Dependencies come from the
 * filters attached to the steps. Equality, hashing and Externalizable serialization all work on
 * the same two arrays: filters and properties.
 */
package com.fenterix.clerk.pfe.api.var.path;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.filter.Filter;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractPath extends AbstractResolver implements Path, Externalizable {

	private static final Logger LOG = LoggerFactory.getLogger(AbstractPath.class);

	protected static final URIRef[] NO_PROPS = new URIRef[0];

	protected AbstractPath() {
		this(NO_PROPS, null);
	}

	protected AbstractPath(URIRef... pProperties) {
		this(pProperties, null);
	}

	protected AbstractPath(URIRef[] pProperties, Filter[] pFilters) {
		super(pProperties, pFilters);
	}

	/**
	 * Returns null on a null or empty root list before resolveOne runs, because without a first
	 * filter resolveOne takes the first root through iterator().next().
	 */
	public Element evaluateOne(Model m) {
		List<Element> roots = getRoots(m);
		if (roots == null || roots.size() == 0) {
			return null;
		}
		return resolveOne(roots, m);
	}

	public List<Element> evaluateN(Model m) {
		List<Element> roots = getRoots(m);
		if (roots == null || roots.isEmpty()) {
			return Collections.emptyList();
		}
		return resolveN(roots, m);
	}

	public Collection<Variable> getDependencies() {
		return getFilterDependencies();
	}

	public boolean isDependentOn(Variable pVar) {
		return pVar != null && getFilterDependencies().contains(pVar);
	}

	/**
	 * Serializes the path to an ObjectOutput.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		// Filters are written before properties, and readExternal reads them back in that same
		// order; subclasses write their own field first and then call this.
		out.writeObject(_filters);
		out.writeObject(_properties);
	}

	/**
	 * Loads the path from an ObjectInput.
	 */
	@SuppressWarnings("unchecked")
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		_filters = (Filter[]) in.readObject();
		_properties = (URIRef[]) in.readObject();
	}

	/**
	 * Builds a new HashSet on each call when filters exist, skipping null slots, so callers such
	 * as PathFromVar.getDependencies can add to it; with no filters the shared immutable empty set
	 * is returned.
	 */
	protected Set<Variable> getFilterDependencies() {
		Set<Variable> filterDeps;
		if (_filters == null) {
			filterDeps = Collections.emptySet();
		} else {
			filterDeps = new HashSet<Variable>(3);

			for (Filter _filter : _filters) {
				if (_filter != null) {
					filterDeps.addAll(_filter.getDependencies());
				}
			}
		}
		return filterDeps;
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Comparing getClass rather than using instanceof keeps paths of different subclasses
		// unequal even when their arrays are identical.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		AbstractPath that = (AbstractPath) o;

		if (!Arrays.equals(_filters, that._filters)) {
			return false;
		}
		if (!Arrays.equals(_properties, that._properties)) {
			return false;
		}

		return true;
	}

	public int hashCode() {
		int result = Arrays.hashCode(_properties);
		result = 31 * result + (_filters != null ? Arrays.hashCode(_filters) : 0);
		return result;
	}

	protected abstract List<Element> getRoots(Model m);
}
