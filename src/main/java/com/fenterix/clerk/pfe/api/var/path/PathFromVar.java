/*
 * Path whose roots are the current value of a standalone variable, read again on each evaluation.
 * A collection-typed variable contributes all its elements; any other variable contributes its
 * single value, or nothing when that value is null. The variable itself counts as a dependency
 * alongside those of the filters.
 */
package com.fenterix.clerk.pfe.api.var.path;

import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.VarType;
import com.fenterix.clerk.pfe.api.var.filter.Filter;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PathFromVar extends AbstractPath {


	private static URIRef[] NO_PROPS = new URIRef[0];
	private Variable _var;


	private static final long serialVersionUID = -5985482763617076009L;

	public PathFromVar(Variable pVar, URIRef... pProperties) {
		this(pVar, pProperties, null);
	}


	public PathFromVar(Variable pVar, URIRef[] pProperties, Filter[] pFilters) {
		super(pProperties == null ? NO_PROPS : pProperties, pFilters);
		checkNonNull(pVar);
		if (!pVar.isStandalone()) {
			throw new IllegalArgumentException(
					"Non-standalone variable provided as argument to a path-from-var: " + pVar
			);
		}
		_var = pVar;
	}

	public PathFromVar() {
	}

	public Variable getVar() {
		return _var;
	}

	/**
	 * The variable is matched by identity, while filter dependencies are matched through the set's
	 * own equality.
	 */
	public boolean isDependentOn(Variable pVar) {
		return pVar != null && (pVar == _var || getFilterDependencies().contains(pVar));
	}

	/**
	 * The filter set is a fresh HashSet when it is non-empty, so the variable can be added to it;
	 * when empty it may be the shared immutable set, which is why a singleton is used instead. For
	 * a filter depending on v1, the result is {v1, var}.
	 */
	public Collection<Variable> getDependencies() {
		Collection<Variable> deps = getFilterDependencies();
		if (deps.isEmpty()) {
			deps = Collections.<Variable>singleton(_var);
		} else {
			deps.add(_var);
		}
		return deps;
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(_var);
		super.writeExternal(out);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		_var = (Variable) in.readObject();
		super.readExternal(in);
	}

	@SuppressWarnings("unchecked")
	protected List<Element> getRoots(Model m) {
		List<Element> roots;
		if (_var.getType() == VarType.COLLECTION) {
			// Copied so that pruning by filter 0 in resolveN leaves the variable's own collection
			// untouched.
			roots = new ArrayList<Element>((Collection<Element>) _var.getValue());
		} else {
			Element value = (Element) _var.getValue();
			roots = value == null ? Collections.<Element>emptyList() : Collections.singletonList(value);
		}
		return roots;
	}

}
