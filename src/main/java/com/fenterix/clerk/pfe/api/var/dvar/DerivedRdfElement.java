/*
 * Holds one model element derived from a container; its value is the provider's getOne result. A
 * write on a property path replaces every (owner, property, *) triple with one (owner, property,
 * value) triple, or only removes them when the value is null. A provider filter blocks writes of
 * values it rejects and makes setValue keep the current value instead.
 */
package com.fenterix.clerk.pfe.api.var.dvar;

import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.VarType;
import com.fenterix.clerk.pfe.api.var.path.PropertyPath;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Triple;

import java.util.Collection;
import java.util.Collections;

public class DerivedRdfElement<E extends Element> extends DerivedVariable<E>
{
	public DerivedRdfElement()
	{
		super();
	}

	public DerivedRdfElement(String name, Container ctn, ReferenceProvider refProvider)
	{
		super(name, ctn, refProvider);
	}

	public VarType getType()
	{
		return VarType.SIMPLE;
	}

	@Override
	protected void _updateModel(E value)
	{
		ReferenceProvider refProvider = getRefProvider();

		switch (refProvider.getType())
		{
			case PROPERTY_PATH:
				updateModel((PropertyPath) refProvider, value);
				break;
			case VALUE_PATH:
				throw new IllegalStateException("Should not happen");
			default:
				// not relevant
				break;
		}
	}

	private void updateModel(PropertyPath ppath, E value)
	{
		Model m = getModel();

		// Nothing is written when the filter rejects the value or the path has no property owner.
		if (!ppath.hasFilter() || ppath.getFilter().matches(m, value))
		{
			Element powner = ppath.getPropertyOwner();

			if (powner != null)
			{
				Element property = ppath.getProperty();
				Collection<? extends Triple> toBeRemoved = m.find(powner, property, null);
				Collection<? extends Triple> toBeAdded = value == null ? Collections.<Triple> emptySet()
						: Collections.singletonList(new BasicTriple(powner, property, value));

				getDerivedFrom().getValue().change(toBeAdded, toBeRemoved);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected E valueFromProvider()
	{
		return (E) getRefProvider().getOne();
	}

	@Override
	protected E checkRPF(E pValue)
	{
		ReferenceProvider ppath = getRefProvider();

		@SuppressWarnings("unchecked")
		E ret = pValue;

		// A rejected value is swapped for the current one, so setValue stores the current value
		// again.
		if (ppath.hasFilter() && !ppath.getFilter().matches(getModel(), pValue))
		{
			ret = getValue();
		}

		return ret;
	}
}
