package com.fenterix.clerk.pfe.api.var.dvar;

import com.fenterix.clerk.pfe.api.Dependant;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.filter.Filter;
import com.fenterix.clerk.pfe.api.var.path.Path;
import com.fenterix.clerk.pfe.api.var.path.RefProviderType;
import com.fenterix.sw.elements.Element;

import java.io.Serializable;
import java.util.List;

/**
 * Where a derived variable gets its value from inside a container. getN never returns null, and
 * getOne may return nothing.
 */
public interface ReferenceProvider extends Dependant, Serializable
{
	/**
	 * This is a callback, invoked by the Container to which the reference
	 * provider is attached. The interpretation of this callback depends on the
	 * type of reference provider. In case of a path, it instructs the reference
	 * provider to evaluate itself, invoking getOne, getN on the Container. In
	 * case of a literal, will probably do nothing.
	 * 
	 * @param container
	 */
	public void reevaluate(Container container);

	/**
	 * Returns the one, if exists, value to which this reference provider
	 * evaluates in the current theory.
	 * 
	 * @return an Element
	 */
	public Element getOne();

	/**
	 * Returns the list of values to which this reference provider evaluates in
	 * the current theory.
	 * <p>
	 * Must return a non null value.
	 * 
	 * @return a List<Element>
	 */
	public List<Element> getN();

	public Path getPath();

	public void setFilter(Filter filter);

	public Multiplicity getMultiplicity();

	public RefProviderType getType();

	public Filter getFilter();

	public boolean hasFilter();
}
