/*
 * Keeps an unordered collection of model elements derived from a container through a reference
 * provider, and writes changes back to that container's model as triples. Reads copy the
 * provider's getN result into a new list. setValue drops elements the provider's filter rejects
 * and, on a property path, replaces every (owner, property, *) triple. add, addAll, remove,
 * removeAll, retainAll and clear instead edit the model triple by triple with the variable
 * inactive, then patch _value directly and fire an event only when the model reports a change.
 * Apart from the read-only check, these mutators do nothing when the path yields no property
 * owners.
 */
package com.fenterix.clerk.pfe.api.var.dvar;

import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.Constraint;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.InvalidValueException;
import com.fenterix.clerk.pfe.api.var.OrderType;
import com.fenterix.clerk.pfe.api.var.VarType;
import com.fenterix.clerk.pfe.api.var.events.CChangeAR;
import com.fenterix.clerk.pfe.api.var.events.CChangeClear;
import com.fenterix.clerk.pfe.api.var.filter.Filter;
import com.fenterix.clerk.pfe.api.var.path.PropertyPath;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.TriplePos;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DerivedCollection extends DerivedVariable<Collection> implements CollectionVar
{
	protected Constraint _elementConstraint;

	public DerivedCollection()
	{
		super();
	}

	public DerivedCollection(String name, Container ctn, ReferenceProvider path)
	{
		super(name, ctn, path);
	}

	public DerivedCollection(String name, Container ctn, ReferenceProvider path, Constraint pConstraint)
	{
		super(name, ctn, path);
		setConstraint(pConstraint);
	}

	public VarType getType()
	{
		return VarType.COLLECTION;
	}

	public OrderType getOrderType()
	{
		return OrderType.NONE;
	}

	public Constraint getElementConstraint()
	{
		return _elementConstraint;
	}

	public void setElementConstraint(Constraint pElementConstraint)
	{
		_elementConstraint = pElementConstraint;
	}

	@Override
	public Collection<Element> getValue()
	{
		// Returns a copy, so callers can change the returned list without touching _value; null
		// stays null.
		Collection<Element> value = super.getValue();

		if (value != null)
		{
			value = new ArrayList<Element>(value);
		}

		return value;
	}

	@Override
	public boolean setValue(Collection value)
	{
		// One invalid element rejects the whole collection with InvalidValueException before
		// anything is stored.
		checkAll(value);

		Collection<Element> actuallySetValue = value;

		// The inherited setValue runs checkRPF, which removes rejected elements from the
		// collection it is given. Copying whenever a filter is present, or the input is not
		// exactly an ArrayList, keeps the caller's collection unchanged and stores a list from
		// newValue.
		if (!ArrayList.class.equals(value.getClass()) || getRefProvider().hasFilter())
		{
			actuallySetValue = newValue();
			actuallySetValue.addAll(value);
		}

		return super.setValue(actuallySetValue);
	}

	@Override
	protected Collection<Element> valueFromProvider()
	{
		Collection<Element> valueFromProvider = newValue();
		valueFromProvider.addAll(getRefProvider().getN());

		return valueFromProvider;
	}

	/**
	 * Owners and property come only from a PropertyPath; any other provider yields null, which the
	 * mutators treat as having no owners.
	 */
	protected Collection<Element> getOwners()
	{
		if (getRefProvider() instanceof PropertyPath)
		{
			return ((PropertyPath) getRefProvider()).getPropertyOwners();
		}
		return null;
	}

	protected Element getProperty()
	{
		if (getRefProvider() instanceof PropertyPath)
		{
			return ((PropertyPath) getRefProvider()).getProperty();
		}
		return null;
	}

	@Override
	protected void _updateModel(Collection value)
	{
		// Only property paths are written back; a value path throws IllegalStateException and
		// other provider types leave the model untouched.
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

	@SuppressWarnings("unchecked")
	@Override
	protected Collection checkRPF(Collection pValue)
	{
		ReferenceProvider ppath = getRefProvider();

		// Filters in place through the iterator, returning the same instance without every element
		// the filter rejects in the current model.
		if (ppath.hasFilter())
		{
			Iterator<Element> it = pValue.iterator();

			while (it.hasNext())
			{
				Filter filter = ppath.getFilter();

				if (!filter.matches(getModel(), it.next()))
				{
					it.remove();
				}
			}
		}

		return pValue;
	}

	/**
	 * Replaces the property's values on every owner in one change call. Example: owners {o1, o2}
	 * and value [a, b] add four triples (o1 p a, o1 p b, o2 p a, o2 p b) and remove every existing
	 * o1 p * and o2 p * triple. A null or empty value only removes, and with no owners both lists
	 * are empty.
	 */
	private void updateModel(PropertyPath ppath, Collection value)
	{
		Model m = getModel();
		Element property = ppath.getProperty();
		List<Element> powners = ppath.getPropertyOwners();

		boolean noValues = value == null || value.isEmpty();
		boolean noPOwners = powners.isEmpty();

		boolean nothingToBeAdded = noValues || noPOwners;

		Collection<Triple> toBeAdded = nothingToBeAdded ? Collections.<Triple> emptyList() : new ArrayList<Triple>();
		Collection<Triple> toBeRemoved = noPOwners ? Collections.<Triple> emptyList() : new ArrayList<Triple>();

		if (!nothingToBeAdded)
		{
			MutablePattern spo = MutablePattern.newP(property);

			for (Element powner : powners)
			{
				spo.setCombination(TriplePos.SUBJECT, powner);

				for (Object o : value)
				{
					spo.setCombination(TriplePos.OBJECT, (Element) o);
					toBeAdded.add(spo.freeze());
				}
			}
		}

		if (!noPOwners)
		{
			for (Element powner : powners)
			{
				toBeRemoved.addAll(m.find(powner, property, null));
			}
		}

		getDerivedFrom().getValue().change(toBeAdded, toBeRemoved);
	}

	protected Collection<Element> newValue()
	{
		return new ArrayList<Element>();
	}

	// Collection members

	@Override
	public boolean add(Object o)
	{
		// Throws IllegalArgumentException for a non-Element. An element already present, or a path
		// with no owners, changes nothing and returns false. Otherwise the element is written as
		// one triple per owner and the event carries just that element.
		if (isReadOnly())
		{
			throw new IllegalAccessError("Collection " + toString() + " is read only");
		}

		if (!(o instanceof Element))
		{
			throw new IllegalArgumentException("Not an element: " + o);
		}

		Element e = (Element) o;
		checkElement(e);

		boolean triggerEvent = false;

		if (!getValue().contains(e))
		{
			Collection<Element> owners = getOwners();
			Element prop = getProperty();

			if (owners != null && !owners.isEmpty())
			{
				setActive(false);

				for (Element owner : owners)
				{
					getModel().add(owner, prop, e);
				}

				// _value receives the element once, however many owners there are.
				triggerEvent = _value.add(e);

				setActive(true);
			}
		}

		if (triggerEvent)
		{
			fire(new CChangeAR<Element>(this, true, Collections.singletonList(e)));
		}

		return triggerEvent;
	}

	@Override
	public boolean addAll(Collection c)
	{
		if (isReadOnly())
		{
			throw new IllegalAccessError("Collection " + toString() + " is read only");
		}

		// Nothing happens when every element is already present. Otherwise the model gets a triple
		// for each owner and each element of c, but _value only gains the elements not yet in it.
		// Example: _value [a] and c [a, b] append only b. Result and event follow the model's add,
		// and the event carries c as given.
		checkAll(c);

		boolean triggerEvent = false;

		if (!getValue().containsAll(c))
		{
			List<Element> actualValue = new ArrayList<Element>(c);

			removeNull(actualValue);
			actualValue.removeAll(_value);

			Collection<Element> owners = getOwners();
			Element prop = getProperty();

			if (owners != null && !owners.isEmpty())
			{
				setActive(false);

				Set<Triple> toBeAdded = new HashSet<Triple>(c.size());

				for (Element owner : owners)
				{
					for (Object e : c)
					{
						toBeAdded.add(new BasicTriple(owner, prop, (Element) e));
					}
				}

				triggerEvent = getModel().add(toBeAdded);
				_value.addAll(actualValue);
				setActive(true);
			}
		}

		if (triggerEvent)
		{
			fire(new CChangeAR<Element>(this, true, c));
		}

		return triggerEvent;
	}

	/**
	 * List.remove(Object) drops only the first match, so the loop repeats until no null is left.
	 */
	private void removeNull(List<Element> pActualValue)
	{
		while (pActualValue.contains(null))
		{
			pActualValue.remove(null);
		}
	}

	@Override
	public void clear()
	{
		if (isReadOnly())
		{
			throw new IllegalAccessError("Collection " + toString() + " is read only");
		}

		boolean triggerEvent = false;
		Collection<Element> owners = getOwners();
		Element prop = getProperty();

		if (owners != null && !owners.isEmpty())
		{
			setActive(false);

			for (Element owner : owners)
			{
				// Removes every triple with this owner and the property. _value is emptied
				// whenever owners exist, but the clear event fires only if the model removed
				// something.
				if (getModel().remove(MutablePattern.newSP(owner, prop)))
				{
					triggerEvent = true;
				}
			}

			_value.clear();
			setActive(true);
		}

		if (triggerEvent)
		{
			fire(new CChangeClear(this));
		}
	}

	@Override
	public boolean remove(Object e)
	{
		if (isReadOnly())
		{
			throw new IllegalAccessError("Collection " + toString() + " is read only");
		}

		boolean triggerEvent = false;
		Collection<Element> owners = getOwners();
		Element prop = getProperty();

		if (owners != null && !owners.isEmpty())
		{
			setActive(false);

			for (Element owner : owners)
			{
				// The element leaves _value even if the model held none of these triples; result
				// and event follow only the model's answer.
				if (getModel().remove(new BasicTriple(owner, prop, (Element) e)))
				{
					triggerEvent = true;
				}
			}

			_value.remove(e);
			setActive(true);
		}

		if (triggerEvent)
		{
			fire(new CChangeAR<Element>(this, false, Collections.singletonList((Element) e)));
		}

		return triggerEvent;
	}

	@Override
	public boolean retainAll(Collection c)
	{
		if (isReadOnly())
		{
			throw new IllegalAccessError("Collection " + toString() + " is read only");
		}

		// Both lists are copies from getValue. Example: value [a, b, c] and c [b] give aux [b];
		// actualValue becomes [a, c], and removeAll removes it.
		List<Element> aux = (List<Element>) getValue();
		aux.retainAll(c);

		List<Element> actualValue = (List<Element>) getValue();

		removeNull(actualValue);
		actualValue.removeAll(aux);

		return removeAll(actualValue);
	}

	@Override
	public boolean removeAll(Collection c)
	{
		if (isReadOnly())
		{
			throw new IllegalAccessError("Collection " + toString() + " is read only");
		}

		boolean triggerEvent = false;
		Collection<Element> owners = getOwners();
		Element prop = getProperty();

		if (owners != null && !owners.isEmpty())
		{

			setActive(false);

			// One triple per owner and element of c is removed in a single model call; _value
			// loses all of c.
			Set<Triple> toBeRemoved = new HashSet<Triple>(c.size());

			for (Element owner : owners)
			{
				for (Object e : c)
				{
					if (c != null)
					{
						toBeRemoved.add(new BasicTriple(owner, prop, (Element) e));
					}
				}
			}

			triggerEvent = getModel().remove(toBeRemoved);
			_value.removeAll(c);
			setActive(true);
		}

		if (triggerEvent)
		{
			fire(new CChangeAR<Element>(this, false, c));
		}

		return triggerEvent;
	}

	/**
	 * Queries read _value directly. iterator walks a copy, so Iterator.remove changes neither the
	 * variable nor the model.
	 */
	@Override
	public boolean containsAll(Collection c)
	{
		return _value.containsAll(c);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object[] toArray(Object[] a)
	{
		return _value.toArray(a);
	}

	@Override
	public boolean contains(Object e)
	{
		return _value.contains(e);
	}

	@Override
	public boolean isEmpty()
	{
		return _value.isEmpty();
	}

	@Override
	public Iterator<Element> iterator()
	{
		return getValue().iterator();
	}

	@Override
	public int size()
	{
		return _value.size();
	}

	@Override
	public Object[] toArray()
	{
		return _value.toArray();
	}

	protected void checkAll(Collection value)
	{
		for (Object o : value)
		{
			checkElement(o);
		}
	}

	protected void checkElement(Object pObject)
	{
		if (!_constraint.isValid(pObject))
		{
			throw new InvalidValueException(pObject);
		}
	}

	/**
	 * The inherited whole-value check is empty here; validation runs element by element through
	 * checkAll and checkElement, called from setValue, add and addAll.
	 */
	@Override
	protected void check(Object value)
	{
	}
}
