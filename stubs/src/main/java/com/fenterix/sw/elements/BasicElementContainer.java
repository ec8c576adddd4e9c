// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.elements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/** The in-memory {@link ElementContainer}: an ordered member list with a node identity. */
public class BasicElementContainer implements ElementContainer {
	private static final long serialVersionUID = 1L;
	private static final AtomicLong COUNTER = new AtomicLong();

	private final String _id;
	private final ContainerType _type;
	private final List<Element> _elements = new ArrayList<Element>();
	private transient List<ContainerObserver> _observers;

	public BasicElementContainer(ContainerType pType) {
		_type = pType == null ? ContainerType.LIST : pType;
		_id = "ec" + COUNTER.incrementAndGet() + "-" + Long.toHexString(System.nanoTime());
	}

	public ContainerType getContainerType() {
		return _type;
	}

	public boolean contains(Element pElement) {
		return _elements.contains(pElement);
	}

	public int size() {
		return _elements.size();
	}

	public Element get(int pIndex) {
		return _elements.get(pIndex);
	}

	public List<Element> getElements() {
		return Collections.unmodifiableList(_elements);
	}

	public void add(Element pElement) {
		add(_elements.size(), pElement);
	}

	public void add(int pIndex, Element pElement) {
		if (pElement == null) {
			throw new IllegalArgumentException("null member");
		}
		_elements.add(pIndex, pElement);
		fireAdded(Collections.singletonMap(pIndex, pElement));
	}

	public Element set(int pIndex, Element pElement) {
		if (pElement == null) {
			throw new IllegalArgumentException("null member");
		}
		Element old = _elements.set(pIndex, pElement);
		fireRemoved(Collections.singletonMap(pIndex, old));
		fireAdded(Collections.singletonMap(pIndex, pElement));
		return old;
	}

	public boolean remove(Element pElement) {
		int i = _elements.indexOf(pElement);
		if (i < 0) {
			return false;
		}
		remove(i);
		return true;
	}

	public Element remove(int pIndex) {
		Element old = _elements.remove(pIndex);
		fireRemoved(Collections.singletonMap(pIndex, old));
		return old;
	}

	public synchronized void addObserver(ContainerObserver pObserver) {
		if (_observers == null) {
			_observers = new CopyOnWriteArrayList<ContainerObserver>();
		}
		if (!_observers.contains(pObserver)) {
			_observers.add(pObserver);
		}
	}

	public synchronized void removeObserver(ContainerObserver pObserver) {
		if (_observers != null) {
			_observers.remove(pObserver);
		}
	}

	private void fireAdded(Map<Integer, Element> pAdded) {
		if (_observers != null) {
			for (ContainerObserver o : _observers) {
				o.elementAddition(this, new TreeMap<Integer, Element>(pAdded));
			}
		}
	}

	private void fireRemoved(Map<Integer, Element> pRemoved) {
		if (_observers != null) {
			for (ContainerObserver o : _observers) {
				o.elementRemoval(this, new TreeMap<Integer, Element>(pRemoved));
			}
		}
	}

	public boolean isLiteral() {
		return false;
	}

	public Literal asLiteral() {
		throw new ClassCastException("Not a literal: " + this);
	}

	public URIRef asURIRef() {
		throw new ClassCastException("Not a URI reference: " + this);
	}

	public ElementContainer asElementContainer() {
		return this;
	}

	public int compareTo(Element pOther) {
		int r = ElementOrder.rank(this) - ElementOrder.rank(pOther);
		if (r != 0) {
			return r;
		}
		return pOther instanceof BasicElementContainer ? _id.compareTo(((BasicElementContainer) pOther)._id)
				: Integer.compare(System.identityHashCode(this), System.identityHashCode(pOther));
	}

	@Override
	public boolean equals(Object pObj) {
		return pObj == this || (pObj instanceof BasicElementContainer && _id.equals(((BasicElementContainer) pObj)._id));
	}

	@Override
	public int hashCode() {
		return _id.hashCode();
	}

	@Override
	public String toString() {
		return _type + _elements.toString();
	}
}
