// Stand-in for the maker's RDF library com.fenterix.sw (r2b, RDF <-> Java beans): working replacement written from the callers.
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.Model;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.RDF;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the generated beans. A bean keeps no values of its own: it is its identity in a space, and
 * reads and writes the triples of the space's model (subject = identity) directly.
 */
public abstract class AbstractRdfBean implements RdfBean, Serializable {
	private static final long serialVersionUID = 1L;

	protected static final Logger LOG = LoggerFactory.getLogger(AbstractRdfBean.class);

	private final RdfBeanSpace _space;
	private final Element _identity;

	/** A bean over an existing node of the space's model. */
	protected AbstractRdfBean(RdfBeanSpace pSpace, Element pIdentity) {
		if (pSpace == null || pIdentity == null) {
			throw new IllegalArgumentException("space and identity are required");
		}
		_space = pSpace;
		_identity = pIdentity;
	}

	/** A new node in the space's model: a fresh identity typed with the bean's class. */
	protected AbstractRdfBean(RdfBeanSpace pSpace) {
		if (pSpace == null) {
			throw new IllegalArgumentException("space is required");
		}
		_space = pSpace;
		_identity = pSpace instanceof CachedBeanSpace ? ((CachedBeanSpace) pSpace).newIdentity()
				: new URIRef("urn:uuid:" + UUID.randomUUID());
		if (getOneAssociatedType() != null) {
			getModel().add(_identity, RDF.TYPE, getOneAssociatedType());
		}
		if (pSpace instanceof CachedBeanSpace) {
			((CachedBeanSpace) pSpace).register(this);
		}
	}

	public Element getIdentity() {
		return _identity;
	}

	public RdfBeanSpace getSpace() {
		return _space;
	}

	public Model getModel() {
		return _space.getModel();
	}

	protected DatatypeMappings getDtMappings() {
		return DatatypeMappings.getInstance();
	}

	/** @return the bean's max-1 properties */
	protected abstract Collection<URIRef> getRestrictedProperties();

	// ---- reading ----

	/** @return the values of the property (objects of the triples identity-property-?) */
	protected Collection<Element> getValues(URIRef pProperty) {
		return objects(pProperty);
	}

	/**
	 * @return the values of the property that are (or, for untyped nodes such as lists, can be viewed
	 *         as) beans of pClass, resolved through the space; other values are left out
	 */
	@SuppressWarnings("unchecked")
	protected <T> Collection<T> getValues(Class<T> pClass, URIRef pProperty) {
		Collection<T> beans = new ArrayList<T>();
		for (Element value : objects(pProperty)) {
			if (value.isLiteral()) {
				continue;
			}
			Object bean = _space.get(value);
			if (!pClass.isInstance(bean) && _space instanceof CachedBeanSpace) {
				Element type = ((CachedBeanSpace) _space).typeFor(pClass, value);
				if (type != null) {
					bean = _space.get(value, type);
				}
			}
			if (pClass.isInstance(bean)) {
				beans.add((T) bean);
			} else {
				LOG.debug("value {} of {} is no {}", value, pProperty, pClass.getName());
			}
		}
		return beans;
	}

	/** @return one value of the property, or null */
	protected Element getValue(URIRef pProperty) {
		List<Element> values = objects(pProperty);
		return values.isEmpty() ? null : values.get(0);
	}

	private List<Element> objects(Element pProperty) {
		List<Element> values = new ArrayList<Element>();
		for (Triple t : getModel().find(_identity, pProperty, null)) {
			values.add(t.getObject());
		}
		return values;
	}

	// ---- writing ----

	/** @return the triple identity-property-bean */
	protected Triple newTriple(URIRef pProperty, RdfBean pValue) {
		return new BasicTriple(_identity, pProperty, pValue.getIdentity());
	}

	/** @return the triple identity-property-literal, the literal being pValue typed with pDatatype */
	protected Triple newTriple(URIRef pProperty, Object pValue, URIRef pDatatype) {
		return new BasicTriple(_identity, pProperty, toLiteral(pProperty, pValue, pDatatype));
	}

	protected void removeTriples(URIRef pProperty) {
		getModel().remove(MutablePattern.newSP(_identity, pProperty));
	}

	protected void removeTriple(URIRef pProperty, RdfBean pValue) {
		getModel().remove(newTriple(pProperty, pValue));
	}

	protected void removeTriple(URIRef pProperty, Object pValue, URIRef pDatatype) {
		getModel().remove(newTriple(pProperty, pValue, pDatatype));
	}

	private Literal toLiteral(URIRef pProperty, Object pValue, URIRef pDatatype) {
		if (pValue == null) {
			throw new IllegalArgumentException("null value for " + pProperty);
		}
		if (pValue instanceof Literal) {
			return (Literal) pValue;
		}
		return getDtMappings().toTypedLiteral(pValue, pDatatype);
	}

	// ---- generic RdfBean members ----

	public boolean hasJustOneType() {
		return getAssociatedTypes().size() == 1;
	}

	public Set<Triple> getTriples() {
		return new LinkedHashSet<Triple>(getModel().find(_identity, null, null));
	}

	public void add(Element pProperty, Element pValue) {
		getModel().add(_identity, pProperty, pValue);
	}

	public void add(Element pProperty, RdfBean pValue) {
		add(pProperty, pValue.getIdentity());
	}

	public void add(URIRef pProperty, RdfBean pValue) {
		add(pProperty, pValue.getIdentity());
	}

	public void add(URIRef pProperty, Literal pValue) {
		add(pProperty, (Element) pValue);
	}

	public void remove(Element pProperty, Element pValue) {
		getModel().remove(new BasicTriple(_identity, pProperty, pValue));
	}

	public void remove(Element pProperty, RdfBean pValue) {
		remove(pProperty, pValue.getIdentity());
	}

	public Collection<Element> get(Element pProperty) {
		return objects(pProperty);
	}

	public boolean copyInto(RdfBeanSpace pSpace) {
		return pSpace.getModel().add(getTriples());
	}

	public boolean moveInto(RdfBeanSpace pSpace) {
		Set<Triple> triples = getTriples();
		boolean changed = pSpace.getModel().add(triples);
		if (pSpace.getModel() != getModel()) {
			changed |= getModel().remove(triples);
			forget();
		}
		return changed;
	}

	public boolean delete() {
		forget();
		return getModel().remove(_identity);
	}

	private void forget() {
		if (_space instanceof CachedBeanSpace) {
			((CachedBeanSpace) _space).forget(_identity);
		}
	}

	@Override
	public boolean equals(Object pObj) {
		if (pObj == this) {
			return true;
		}
		if (!(pObj instanceof AbstractRdfBean)) {
			return false;
		}
		AbstractRdfBean o = (AbstractRdfBean) pObj;
		return _space == o._space && _identity.equals(o._identity);
	}

	@Override
	public int hashCode() {
		return _identity.hashCode();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + _identity + "]";
	}
}
