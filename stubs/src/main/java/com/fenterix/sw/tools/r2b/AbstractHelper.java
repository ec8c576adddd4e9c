// Stand-in for the maker's RDF library com.fenterix.sw (r2b, RDF <-> Java beans): working replacement written from the callers.
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.elements.Element;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jgrapht.DirectedGraph;
import org.jgrapht.graph.DefaultDirectedGraph;
import org.jgrapht.graph.DefaultEdge;

/**
 * Registry of one ontology's beans, filled by the generated helper's three init hooks: ontology
 * class to bean class and back, the list classes (whose beans have an ElementContainer identity),
 * the individuals (URI to enum constant) and the class hierarchy (edge from superclass to subclass).
 */
public abstract class AbstractHelper implements Serializable {
	private static final long serialVersionUID = 1L;

	protected Map<Element, Class<? extends RdfBean>> _element2Class = new HashMap<Element, Class<? extends RdfBean>>();
	protected Map<Class<? extends RdfBean>, Element> _class2Element = new HashMap<Class<? extends RdfBean>, Element>();
	protected Set<Element> _lists = new HashSet<Element>();
	protected Map<Element, Object> _individuals = new HashMap<Element, Object>();
	protected DirectedGraph<Element, DefaultEdge> _hierarchy = new DefaultDirectedGraph<Element, DefaultEdge>(DefaultEdge.class);

	protected AbstractHelper() {
		initClasses();
		initIndividuals();
		initHierarchy();
	}

	protected abstract void initClasses();

	protected abstract void initIndividuals();

	protected abstract void initHierarchy();

	/** Copies every registration of this helper into pTarget; the target keeps its own where both register a key. */
	public void transfer(AbstractHelper pTarget) {
		for (Map.Entry<Element, Class<? extends RdfBean>> e : _element2Class.entrySet()) {
			if (!pTarget._element2Class.containsKey(e.getKey())) {
				pTarget._element2Class.put(e.getKey(), e.getValue());
			}
		}
		for (Map.Entry<Class<? extends RdfBean>, Element> e : _class2Element.entrySet()) {
			if (!pTarget._class2Element.containsKey(e.getKey())) {
				pTarget._class2Element.put(e.getKey(), e.getValue());
			}
		}
		pTarget._lists.addAll(_lists);
		for (Map.Entry<Element, Object> e : _individuals.entrySet()) {
			if (!pTarget._individuals.containsKey(e.getKey())) {
				pTarget._individuals.put(e.getKey(), e.getValue());
			}
		}
		for (Element v : _hierarchy.vertexSet()) {
			pTarget._hierarchy.addVertex(v);
		}
		for (DefaultEdge e : _hierarchy.edgeSet()) {
			pTarget._hierarchy.addEdge(_hierarchy.getEdgeSource(e), _hierarchy.getEdgeTarget(e));
		}
	}

	// ---- lookups used by the bean space (same package) ----

	Class<? extends RdfBean> getBeanClass(Element pType) {
		return _element2Class.get(pType);
	}

	Element getType(Class<?> pBeanClass) {
		return _class2Element.get(pBeanClass);
	}

	boolean isList(Element pType) {
		return _lists.contains(pType);
	}

	Object getIndividual(Element pElement) {
		return _individuals.get(pElement);
	}

	Set<Element> getRegisteredTypes() {
		return _element2Class.keySet();
	}

	/** @return pType and all its (transitive) subclasses */
	Set<Element> getTypeAndSubtypes(Element pType) {
		Set<Element> result = new LinkedHashSet<Element>();
		result.add(pType);
		if (!_hierarchy.containsVertex(pType)) {
			return result;
		}
		Deque<Element> todo = new ArrayDeque<Element>();
		todo.add(pType);
		while (!todo.isEmpty()) {
			for (DefaultEdge e : _hierarchy.outgoingEdgesOf(todo.poll())) {
				Element sub = _hierarchy.getEdgeTarget(e);
				if (result.add(sub)) {
					todo.add(sub);
				}
			}
		}
		return result;
	}

	/** @return true if pSub is pSuper or one of its (transitive) subclasses */
	boolean isSubtypeOf(Element pSub, Element pSuper) {
		return pSub.equals(pSuper) || getTypeAndSubtypes(pSuper).contains(pSub);
	}
}
