// Stand-in for the maker's RDF library com.fenterix.sw (r2b, RDF <-> Java beans): working replacement written from the callers.
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementContainer;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.util.IDGenerator;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The bean space over one model: builds the generated beans reflectively from the helper's class map
 * (constructor {@code (RdfBeanSpace, Element)}, or {@code (RdfBeanSpace, ElementContainer)} for list
 * beans), choosing a node's most specific registered rdf:type through the helper's hierarchy, and keeps
 * one bean per identity. Registered individuals resolve to their enum constants; nodes it knows nothing
 * about go to the {@link MissingBeanResolver}.
 */
public class CachedBeanSpace implements RdfBeanSpace, Serializable {
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LoggerFactory.getLogger(CachedBeanSpace.class);

	private final Model _model;
	private final AbstractHelper _helper;
	private final transient IDGenerator _idGenerator;
	private transient Map<Element, RdfBean> _beans;
	private MissingBeanResolver _resolver;

	public CachedBeanSpace(Model pModel, AbstractHelper pHelper) {
		this(pModel, pHelper, null);
	}

	/** @param pIdGenerator gives the identities of beans created in this space (null: urn:uuid URIs) */
	public CachedBeanSpace(Model pModel, AbstractHelper pHelper, IDGenerator pIdGenerator) {
		if (pModel == null || pHelper == null) {
			throw new IllegalArgumentException("model and helper are required");
		}
		_model = pModel;
		_helper = pHelper;
		_idGenerator = pIdGenerator;
	}

	public Model getModel() {
		return _model;
	}

	public void setMissingBeanResolver(MissingBeanResolver pResolver) {
		_resolver = pResolver;
	}

	public MissingBeanResolver getMissingBeanResolver() {
		return _resolver;
	}

	public RdfBean get(Element pIdentity) {
		if (pIdentity == null) {
			return null;
		}
		Object individual = _helper.getIndividual(pIdentity);
		if (individual instanceof RdfBean) {
			return (RdfBean) individual;
		}
		synchronized (this) {
			RdfBean bean = beans().get(pIdentity);
			if (bean != null) {
				return bean;
			}
			Element type = mostSpecificType(pIdentity, null);
			if (type != null) {
				bean = build(pIdentity, type);
				if (bean != null) {
					return bean;
				}
			}
		}
		return _resolver == null ? null : _resolver.<RdfBean>resolve(pIdentity);
	}

	public RdfBean get(Element pIdentity, Element pType) {
		if (pType == null) {
			return get(pIdentity);
		}
		if (pIdentity == null) {
			return null;
		}
		Object individual = _helper.getIndividual(pIdentity);
		if (individual instanceof RdfBean) {
			return (RdfBean) individual;
		}
		synchronized (this) {
			RdfBean bean = beans().get(pIdentity);
			if (bean != null) {
				return bean;
			}
			Element type = mostSpecificType(pIdentity, pType);
			if (type != null) {
				return build(pIdentity, type);
			}
			if (mostSpecificType(pIdentity, null) != null) {
				// typed here, but with no subclass of pType: its own bean (which is no pType)
				return get(pIdentity);
			}
		}
		if (_resolver != null) {
			RdfBean bean = _resolver.<RdfBean>resolve(pIdentity, pType);
			if (bean != null) {
				return bean;
			}
		}
		// an untyped node (e.g. a list, which carries no rdf:type) described here: viewed as pType
		if (_helper.getBeanClass(pType) != null
				&& (pIdentity instanceof ElementContainer || _model.contains(MutablePattern.newS(pIdentity)))) {
			synchronized (this) {
				RdfBean bean = beans().get(pIdentity);
				return bean != null ? bean : build(pIdentity, pType);
			}
		}
		return null;
	}

	public boolean contains(Element pIdentity) {
		if (pIdentity == null) {
			return false;
		}
		if (_helper.getIndividual(pIdentity) instanceof RdfBean) {
			return true;
		}
		synchronized (this) {
			return beans().containsKey(pIdentity) || mostSpecificType(pIdentity, null) != null;
		}
	}

	public <T extends RdfBean> Set<T> getBeansByType(Element pType) {
		Set<Element> nodes = new TreeSet<Element>();
		for (Element type : _helper.getTypeAndSubtypes(pType)) {
			nodes.addAll(_model.findByType(type));
		}
		return beansOf(nodes, pType);
	}

	public <T extends RdfBean> Set<T> getBeansByStrictType(Element pType) {
		return beansOf(new TreeSet<Element>(_model.findByType(pType)), pType);
	}

	@SuppressWarnings("unchecked")
	private <T extends RdfBean> Set<T> beansOf(Set<Element> pNodes, Element pType) {
		Set<T> result = new LinkedHashSet<T>();
		for (Element node : pNodes) {
			RdfBean bean = get(node, pType);
			if (bean != null) {
				result.add((T) bean);
			}
		}
		return result;
	}

	// ---- used by AbstractRdfBean (same package) ----

	/** @return a fresh identity for a bean created in this space */
	Element newIdentity() {
		return _idGenerator != null ? _idGenerator.newURIRef() : new URIRef("urn:uuid:" + UUID.randomUUID());
	}

	/** Caches a bean created in this space. */
	synchronized void register(RdfBean pBean) {
		beans().put(pBean.getIdentity(), pBean);
	}

	/** Drops a deleted bean from the cache. */
	synchronized void forget(Element pIdentity) {
		beans().remove(pIdentity);
	}

	/**
	 * @return the most general registered ontology class whose bean class is a pClass, list classes
	 *         only for container nodes (pNode) and others only for other nodes; null if none
	 */
	Element typeFor(Class<?> pClass, Element pNode) {
		boolean container = pNode instanceof ElementContainer;
		Set<Element> candidates = new TreeSet<Element>();
		for (Element type : _helper.getRegisteredTypes()) {
			Class<? extends RdfBean> beanClass = _helper.getBeanClass(type);
			if (pClass.isAssignableFrom(beanClass) && _helper.isList(type) == container) {
				candidates.add(type);
			}
		}
		for (Iterator<Element> it = candidates.iterator(); it.hasNext();) {
			Element type = it.next();
			for (Element other : candidates) {
				if (!other.equals(type) && _helper.isSubtypeOf(type, other)) {
					it.remove();
					break;
				}
			}
		}
		return candidates.isEmpty() ? null : candidates.iterator().next();
	}

	// ---- internals ----

	private Map<Element, RdfBean> beans() {
		if (_beans == null) {
			_beans = new HashMap<Element, RdfBean>();
		}
		return _beans;
	}

	/**
	 * @return the most specific of the node's registered rdf:types (only those that are pBound or a
	 *         subclass of it, when pBound is given), or null
	 */
	private Element mostSpecificType(Element pNode, Element pBound) {
		if (pNode.isLiteral()) {
			return null;
		}
		Set<Element> candidates = new TreeSet<Element>();
		for (Element type : _model.getTypes(pNode)) {
			if (_helper.getBeanClass(type) != null && (pBound == null || _helper.isSubtypeOf(type, pBound))) {
				candidates.add(type);
			}
		}
		for (Iterator<Element> it = candidates.iterator(); it.hasNext();) {
			Element type = it.next();
			for (Element other : candidates) {
				if (!other.equals(type) && _helper.isSubtypeOf(other, type)) {
					it.remove();
					break;
				}
			}
		}
		if (candidates.size() > 1) {
			LOG.debug("{} has several unrelated bean types {}; using the first", pNode, candidates);
		}
		return candidates.isEmpty() ? null : candidates.iterator().next();
	}

	/** Builds, caches and returns the bean of pType for pNode; null if its bean class has no fitting constructor. */
	private RdfBean build(Element pNode, Element pType) {
		Class<? extends RdfBean> beanClass = _helper.getBeanClass(pType);
		if (beanClass == null || beanClass.isInterface() || Modifier.isAbstract(beanClass.getModifiers())) {
			return null;
		}
		for (Constructor<?> ctor : beanClass.getConstructors()) {
			Class<?>[] params = ctor.getParameterTypes();
			if (params.length == 2 && params[0].isInstance(this) && params[1].isInstance(pNode)) {
				try {
					RdfBean bean = (RdfBean) ctor.newInstance(this, pNode);
					beans().put(pNode, bean);
					return bean;
				} catch (InvocationTargetException e) {
					throw new IllegalStateException("cannot build " + beanClass.getName() + " for " + pNode, e.getCause());
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("cannot build " + beanClass.getName() + " for " + pNode, e);
				}
			}
		}
		LOG.debug("{} has no constructor for {}", beanClass.getName(), pNode);
		return null;
	}
}
