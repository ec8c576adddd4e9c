// Stand-in for the maker's RDF library com.fenterix.sw: working replacement written from the callers.
package com.fenterix.sw.mimpl;

import com.fenterix.sw.Model;
import com.fenterix.sw.ModelListener;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementContainer;
import com.fenterix.sw.elements.RDF;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.TriplePattern;
import com.fenterix.sw.elements.TriplePos;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * In-memory {@link Model}: the triples in insertion order plus one index per position (element -> triples).
 * JAXB maps no member of it (it is carried as RDF text by the REST wrappers).
 */
@XmlAccessorType(XmlAccessType.NONE)
public class MemMultiIndexModel implements Model, ElementContainer.ContainerObserver {
	private static final long serialVersionUID = 1L;

	private Set<Triple> _triples = new LinkedHashSet<Triple>();
	private transient Map<TriplePos, Map<Element, Set<Triple>>> _indexes;
	private transient List<ModelListener> _listeners = new CopyOnWriteArrayList<ModelListener>();

	public MemMultiIndexModel() {
		buildIndexes();
	}

	private void buildIndexes() {
		_indexes = new EnumMap<TriplePos, Map<Element, Set<Triple>>>(TriplePos.class);
		for (TriplePos pos : TriplePos.values()) {
			_indexes.put(pos, new HashMap<Element, Set<Triple>>());
		}
		for (Triple t : _triples) {
			index(t);
		}
	}

	// ---------------------------------------------------------------- edits

	public boolean add(Triple... pTriples) {
		return change(pTriples == null ? Collections.<Triple> emptyList() : Arrays.asList(pTriples),
				Collections.<Triple> emptyList());
	}

	public boolean add(Collection<? extends Triple> pTriples) {
		return change(pTriples, Collections.<Triple> emptyList());
	}

	public boolean add(Element pSubject, Element pPredicate, Element pObject) {
		return add(new BasicTriple(pSubject, pPredicate, pObject));
	}

	public boolean remove(Triple... pTriples) {
		return change(Collections.<Triple> emptyList(),
				pTriples == null ? Collections.<Triple> emptyList() : Arrays.asList(pTriples));
	}

	public boolean remove(Collection<? extends Triple> pTriples) {
		return change(Collections.<Triple> emptyList(), pTriples);
	}

	public boolean remove(TriplePattern pPattern) {
		return remove(find(pPattern));
	}

	public boolean remove(Element pElement) {
		Set<Triple> gone;
		synchronized (this) {
			gone = new LinkedHashSet<Triple>(lookup(TriplePos.SUBJECT, pElement));
			gone.addAll(lookup(TriplePos.OBJECT, pElement));
		}
		return remove(gone);
	}

	public boolean change(Collection<? extends Triple> pAdd, Collection<? extends Triple> pRemove) {
		List<Triple> added = new ArrayList<Triple>();
		List<Triple> removed = new ArrayList<Triple>();
		synchronized (this) {
			if (pRemove != null) {
				for (Triple t : new ArrayList<Triple>(pRemove)) {
					if (doRemove(t)) {
						removed.add(t);
					}
				}
			}
			if (pAdd != null) {
				for (Triple t : new ArrayList<Triple>(pAdd)) {
					if (doAdd(t)) {
						added.add(t);
					}
				}
			}
		}
		if (added.isEmpty() && removed.isEmpty()) {
			return false;
		}
		fireModelChanged(Collections.unmodifiableList(added), Collections.unmodifiableList(removed));
		return true;
	}

	private boolean doAdd(Triple pTriple) {
		Triple t = pTriple instanceof BasicTriple ? pTriple
				: new BasicTriple(pTriple.getSubject(), pTriple.getPredicate(), pTriple.getObject());
		if (!_triples.add(t)) {
			return false;
		}
		index(t);
		return true;
	}

	private void index(Triple t) {
		for (TriplePos pos : TriplePos.values()) {
			Element e = t.getElementAt(pos);
			Map<Element, Set<Triple>> idx = _indexes.get(pos);
			Set<Triple> s = idx.get(e);
			if (s == null) {
				s = new LinkedHashSet<Triple>();
				idx.put(e, s);
				if (e instanceof ElementContainer && pos != TriplePos.PREDICATE) {
					((ElementContainer) e).addObserver(this);
				}
			}
			s.add(t);
		}
	}

	private boolean doRemove(Triple pTriple) {
		if (pTriple == null || !_triples.remove(pTriple)) {
			return false;
		}
		for (TriplePos pos : TriplePos.values()) {
			Element e = pTriple.getElementAt(pos);
			Map<Element, Set<Triple>> idx = _indexes.get(pos);
			Set<Triple> s = idx.get(e);
			if (s != null) {
				s.remove(pTriple);
				if (s.isEmpty()) {
					idx.remove(e);
				}
			}
			if (e instanceof ElementContainer && !idx.containsKey(e)
					&& !_indexes.get(TriplePos.SUBJECT).containsKey(e) && !_indexes.get(TriplePos.OBJECT).containsKey(e)) {
				((ElementContainer) e).removeObserver(this);
			}
		}
		return true;
	}

	// ---------------------------------------------------------------- queries

	private Set<Triple> lookup(TriplePos pPos, Element pElement) {
		Set<Triple> s = _indexes.get(pPos).get(pElement);
		return s == null ? Collections.<Triple> emptySet() : s;
	}

	/** @return a copy of the triples matching pPattern (searched through its most selective bound position) */
	private synchronized Set<Triple> match(TriplePattern pPattern, boolean pOne) {
		Collection<Triple> candidates = _triples;
		for (TriplePos pos : TriplePos.values()) {
			Element e = pPattern.getElement(pos);
			if (e != null) {
				Set<Triple> s = lookup(pos, e);
				if (s.size() < candidates.size()) {
					candidates = s;
				}
			}
		}
		Set<Triple> result = new LinkedHashSet<Triple>();
		for (Triple t : candidates) {
			if (pPattern.matches(t)) {
				result.add(t);
				if (pOne) {
					break;
				}
			}
		}
		return result;
	}

	public boolean contains(TriplePattern pPattern) {
		return !match(pPattern, true).isEmpty();
	}

	public synchronized boolean contains(Triple pTriple) {
		return _triples.contains(pTriple);
	}

	public Set<Triple> find(Element pSubject, Element pPredicate, Element pObject) {
		return match(new SimplePattern(pSubject, pPredicate, pObject), false);
	}

	public Set<Triple> find(TriplePattern pPattern) {
		return match(pPattern, false);
	}

	public Set<Element> find(TriplePos pPos, TriplePattern pPattern) {
		Set<Element> result = new LinkedHashSet<Element>();
		for (Triple t : match(pPattern, false)) {
			result.add(t.getElementAt(pPos));
		}
		return result;
	}

	public synchronized Set<Triple> find(TriplePos pPos, Element pElement) {
		return new LinkedHashSet<Triple>(lookup(pPos, pElement));
	}

	public Triple findOne(Element pSubject, Element pPredicate, Element pObject) {
		return findOne(new SimplePattern(pSubject, pPredicate, pObject));
	}

	public Triple findOne(TriplePattern pPattern) {
		Set<Triple> s = match(pPattern, true);
		return s.isEmpty() ? null : s.iterator().next();
	}

	public Element findOne(TriplePos pPos, TriplePattern pPattern) {
		Triple t = findOne(pPattern);
		return t == null ? null : t.getElementAt(pPos);
	}

	public synchronized Set<Element> get(TriplePos pPos) {
		return new LinkedHashSet<Element>(_indexes.get(pPos).keySet());
	}

	public Set<Element> findByType(Element pType) {
		return find(TriplePos.SUBJECT, new SimplePattern(null, RDF.TYPE, pType));
	}

	public synchronized Set<Element> getRootNodes() {
		Set<Element> result = new LinkedHashSet<Element>();
		Map<Element, Set<Triple>> objects = _indexes.get(TriplePos.OBJECT);
		for (Element s : _indexes.get(TriplePos.SUBJECT).keySet()) {
			if (!objects.containsKey(s)) {
				result.add(s);
			}
		}
		return result;
	}

	public synchronized Set<Triple> getTriples() {
		return new LinkedHashSet<Triple>(_triples);
	}

	public synchronized int getTripleCount() {
		return _triples.size();
	}

	public synchronized boolean isEmpty() {
		return _triples.isEmpty();
	}

	public Element getType(Element pElement) {
		return findOne(TriplePos.OBJECT, new SimplePattern(pElement, RDF.TYPE, null));
	}

	public Collection<Element> getTypes(Element pElement) {
		return find(TriplePos.OBJECT, new SimplePattern(pElement, RDF.TYPE, null));
	}

	public synchronized boolean hasType(Element pElement, Element pType) {
		return _triples.contains(new BasicTriple(pElement, RDF.TYPE, pType));
	}

	public void setType(Element pElement, Element pType) {
		add(new BasicTriple(pElement, RDF.TYPE, pType));
	}

	// ---------------------------------------------------------------- events

	public void addModelListener(ModelListener pListener) {
		if (pListener != null && !_listeners.contains(pListener)) {
			_listeners.add(pListener);
		}
	}

	public void removeModelListener(ModelListener pListener) {
		_listeners.remove(pListener);
	}

	private void fireModelChanged(Collection<? extends Triple> pAdded, Collection<? extends Triple> pRemoved) {
		for (ModelListener l : _listeners) {
			l.modelChanged(pAdded, pRemoved);
		}
	}

	/** Forwards the member edits of a container node held by this model to the listeners. */
	public void elementAddition(ElementContainer pContainer, Map<Integer, Element> pAdded) {
		for (ModelListener l : _listeners) {
			l.elementAddition(pContainer, pAdded);
		}
	}

	public void elementRemoval(ElementContainer pContainer, Map<Integer, Element> pRemoved) {
		for (ModelListener l : _listeners) {
			l.elementRemoval(pContainer, pRemoved);
		}
	}

	// ---------------------------------------------------------------- serialization

	private synchronized void writeObject(ObjectOutputStream pOut) throws IOException {
		pOut.defaultWriteObject();
		List<ModelListener> keep = new ArrayList<ModelListener>();
		for (ModelListener l : _listeners) {
			if (l instanceof Serializable) {
				keep.add(l);
			}
		}
		pOut.writeObject(keep);
	}

	@SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream pIn) throws IOException, ClassNotFoundException {
		pIn.defaultReadObject();
		_listeners = new CopyOnWriteArrayList<ModelListener>((List<ModelListener>) pIn.readObject());
		buildIndexes();
	}

	@Override
	public synchronized String toString() {
		return "MemMultiIndexModel" + _triples;
	}

	/** A pattern of bound elements (null = any). */
	private static final class SimplePattern implements TriplePattern {
		private final Element[] _e;

		SimplePattern(Element pS, Element pP, Element pO) {
			_e = new Element[] { pS, pP, pO };
		}

		public Element getElement(TriplePos pPos) {
			return _e[pPos.ordinal()];
		}

		public boolean matches(Triple pTriple) {
			for (TriplePos pos : TriplePos.values()) {
				if (_e[pos.ordinal()] != null && !_e[pos.ordinal()].equals(pTriple.getElementAt(pos))) {
					return false;
				}
			}
			return true;
		}
	}
}
