/*
 * Loads query definitions as Query beans from the PSM units in the index and caches them. Each
 * unit's RDF model becomes a bean space whose missing beans are resolved through the map space,
 * and the resulting Query is kept in an ehcache region named by cacheId. Every public lookup goes
 * through getQuery, so only the first call for a URI loads the unit, and later calls are served
 * from the cache until the entry is evicted or unload runs. Most other methods walk the query's
 * root resource and, recursively, its object properties to collect runtime URIs, CSQL identities
 * or property beans. A few read single properties or parameters straight from the bean space.
 */
package com.fenterix.clerk.persistence.core;

import com.fenterix.clerk.persistence.api.core.UnknownQueryException;
import com.fenterix.clerk.persistence.csql.QuerySpace;
import com.fenterix.clerk.persistence.csql.beans.DatatypeProperty;
import com.fenterix.clerk.persistence.csql.beans.IResource;
import com.fenterix.clerk.persistence.csql.beans.IndividualProperty;
import com.fenterix.clerk.persistence.csql.beans.ModelProperty;
import com.fenterix.clerk.persistence.csql.beans.ObjectProperty;
import com.fenterix.clerk.persistence.csql.beans.Parameter;
import com.fenterix.clerk.persistence.csql.beans.Property;
import com.fenterix.clerk.persistence.csql.beans.Query;
import com.fenterix.clerk.persistence.csql.beans.Resource;
import com.fenterix.clerk.persistence.csql.beans.helper.R2bHelper;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.PsmUnit;
import com.fenterix.clerk.psm.api.PsmUnitException;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.tools.r2b.CachedBeanSpace;
import com.fenterix.sw.tools.r2b.RdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Status;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.store.MemoryStoreEvictionPolicy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryBeans implements QuerySpace {
	private static final Logger LOG = LoggerFactory.getLogger(QueryBeans.class);
	/**
	 * Cap on cached queries: with LFU eviction, adding a 21st distinct query pushes out the least
	 * frequently read one.
	 */
	private static final int MAX_ELEMENTS = 20;

	/**
	 * Filled in the constructor with the mappings of the system, commons and map helpers, so bean
	 * spaces can build beans of those vocabularies as well as CSQL ones.
	 */
	private R2bHelper beansHelper;
	private Index index;
	private MapSpace mapSpace;
	private Cache beansCache;
	/**
	 * Names the region in the singleton CacheManager, so instances built with the same id share
	 * and replace one region.
	 */
	private String cacheId;

	protected QueryBeans(MapSpace mapSpace, Index index, String cacheId) {
		this.mapSpace = mapSpace;
		this.index = index;
		this.cacheId = cacheId;

		beansHelper = new R2bHelper();
		// The transfers must run before any bean space is built, because every CachedBeanSpace is
		// created with this helper.
		new com.fenterix.system.beans.helper.R2bHelper().transfer(beansHelper);
		new com.fenterix.commons.beans.helper.R2bHelper().transfer(beansHelper);
		new com.fenterix.clerk.persistence.map.helper.R2bHelper().transfer(beansHelper);
		initCache();
	}

	/**
	 * Any region already registered under cacheId is removed first, so a new instance starts with
	 * an empty cache and never reads another instance's entries.
	 */
	private void initCache() {
		// Makes sure the singleton manager exists, so the getInstance calls below return it.
		CacheManager.create();
		if (CacheManager.getInstance().cacheExists(cacheId)) {
			CacheManager.getInstance().removeCache(cacheId);
		}
		CacheConfiguration configuration = new CacheConfiguration();
		configuration.setMemoryStoreEvictionPolicyFromObject(MemoryStoreEvictionPolicy.LFU);
		configuration.setDiskPersistent(false);
		configuration.setOverflowToDisk(false);
		// Not eternal, but a time-to-idle and time-to-live of 0 mean no time limit in ehcache, so
		// entries leave only by LFU eviction or explicit removal.
		configuration.setEternal(false);
		configuration.setTimeToIdleSeconds(0L);
		configuration.setTimeToLiveSeconds(0L);
		configuration.setMaxElementsInMemory(MAX_ELEMENTS);
		configuration.setName(cacheId);
		CacheManager.getInstance().addCache(new Cache(configuration)); //NOSONAR
		// Reads back the region the manager registered and keeps that reference for later gets and
		// puts.
		beansCache = CacheManager.getInstance().getCache(cacheId);
	}

	@Override
	public Query getQuery(Element queryUri) throws UnknownQueryException {
		// The URI element itself is the cache key, so hits depend on its equals and hashCode.
		net.sf.ehcache.Element element = beansCache.get(queryUri);
		if (element != null) {
			return (Query) element.getObjectValue();
		}
		// A null result from obtainQuery would be cached too; a query whose unit fails to load
		// throws UnknownQueryException instead and nothing is cached for it.
		Query q = obtainQuery(queryUri);
		net.sf.ehcache.Element e = new net.sf.ehcache.Element(queryUri, q);
		beansCache.put(e);
		return q;
	}

	@Override
	public RdfBeanSpace getSpace(Element queryUri) throws Exception {
		return getQuery(queryUri).getSpace();
	}

	private Query obtainQuery(Element queryUri) throws UnknownQueryException {
		RdfBeanSpace beanSpace = obtainQueryBeanSpace(queryUri);
		if (beanSpace == null)
			return null;// TODO : arreglar esto
		// Takes the first bean of the CSQL query type; a unit without one makes iterator().next()
		// throw NoSuchElementException.
		return (Query) beanSpace.getBeansByType(R2bHelper.C_CSQL_QUERY).iterator().next();
	}

	private RdfBeanSpace obtainQueryBeanSpace(Element queryUri) throws UnknownQueryException {
		try {
			// The cast requires queryUri to be a URIRef, and the PSM unit is looked up by its
			// local name.
			if (!index.containsPsmUnit(((URIRef) queryUri).getLocalName()))
				throw new UnknownQueryException("query not found " + queryUri);

			PsmUnit psmUnit = index.getPsmUnit(((URIRef) queryUri).getLocalName());
			return obtainQueryBeanSpace(psmUnit.asRDF());
		} catch (PsmUnitException e) {
			LOG.error("obtainQueryBeanSpace", e);// TODO : mejorar esto
			throw new UnknownQueryException("query could not be loaded " + queryUri);
		}
	}

	/**
	 * Keeps the IResource beans whose map class runtime URI equals resType's URI. The space is
	 * loaded before the null check, so an unknown query throws even when resType is null, which
	 * returns null.
	 */
	public Collection<IResource> getResources(URIRef queryUri, URIRef resType) throws Exception {
		Collection<IResource> ress = new ArrayList<IResource>();
		Collection<RdfBean> beans;
		RdfBeanSpace querySpace = getSpace(queryUri);

		if (resType == null) {
			return null;
		}

		beans = querySpace.getBeansByType(R2bHelper.C_CSQL_I_RESOURCE);
		for (RdfBean b : beans) {
			IResource ires = (IResource) b;
			com.fenterix.clerk.persistence.map.impl.Class c = ires.getMapClass();
			if (c.getRuntimeUriRef().equals(resType.getURI())) {
				ress.add(ires);
			}
		}
		return ress;
	}

	private RdfBeanSpace obtainQueryBeanSpace(Model pModel) {
		// The resolver lets references to beans missing from this model be satisfied from the map
		// space.
		RdfBeanSpace space = new CachedBeanSpace(pModel, beansHelper);
		space.setMissingBeanResolver(mapSpace);
		return space;
	}

	/**
	 * Only the first resource whose map class matches decides the result.
	 */
	public boolean isEditable(URIRef csqlURI, URIRef rdfType) throws Exception {
		for (RdfBean bean : getSpace(csqlURI).getBeansByType(R2bHelper.C_CSQL_I_RESOURCE)) {
			IResource res = (IResource) bean;
			// The first resource whose map class matches decides, and no match means not editable.
			if (res.getMapClass().getRuntimeUriRef().equals(rdfType.getURI())) {
				return !res.getReadOnly();
			}
		}
		return false;
	}

	public URIRef getResourceRuntimeUriRef(Element queryUri) throws Exception {
		Query query = getQuery(queryUri);
		return new URIRef(query.getResource().getMapClass().getRuntimeUriRef());
	}

	/**
	 * The root class comes first, then every property in depth-first order. For example,
	 * properties a, b (an object property holding c) and d give [root, a, b, c, d].
	 */
	public List<URIRef> getRuntimeUriRefs(Element queryUri) throws UnknownQueryException {
		List<URIRef> uriRefs = new ArrayList<URIRef>();
		Query query = getQuery(queryUri);
		Resource res = query.getResource();
		uriRefs.add(new URIRef(res.getMapClass().getRuntimeUriRef()));
		getRuntimeUriRefs(res, uriRefs);
		return uriRefs;
	}

	/**
	 * Object properties are passed back in as resources, so their nested properties are added
	 * right after them.
	 */
	private void getRuntimeUriRefs(IResource iRes, List<URIRef> uriRefs) {

		for (Property property : iRes.getProperties().getElements()) {
			uriRefs.add(new URIRef(property.getMapProperty().getRuntimeUriRef()));
			if (property instanceof ObjectProperty) {
				getRuntimeUriRefs((ObjectProperty) property, uriRefs);
			}
		}
	}

	/**
	 * Retorna todas los uriRef de los attributos de un query, incluyendo los attributos
	 * de las entidades relacionadas con el query (u oject properties).
	 */
	@Override
	public List<URIRef> getRuntimeCsqlUriRefs(Element queryUri) throws UnknownQueryException {
		List<URIRef> uriRefs = new ArrayList<URIRef>();
		Query query = getQuery(queryUri);
		Resource res = query.getResource();
		getRuntimeCsqlUriRefs(res, uriRefs);
		return uriRefs;
	}

	/**
	 * Same depth-first order as getRuntimeUriRefs, but it adds property identities and leaves out
	 * the root class URI.
	 */
	private void getRuntimeCsqlUriRefs(IResource iRes, List<URIRef> uriRefs) {
		for (Property property : iRes.getProperties().getElements()) {
			uriRefs.add(property.getIdentity().asURIRef());
			if (property instanceof ObjectProperty) {
				getRuntimeCsqlUriRefs((ObjectProperty) property, uriRefs);
			}
		}
	}

	/**
	 * Retorna todas las properties de un query, incluyendo las propiedades de
	 * las entidades relacionadas con el query (u oject properties).
	 */
	public List<Property> getProperties(Element queryUri) throws UnknownQueryException {
		return getProperties(queryUri, false);
	}

	/**
	 * Retorna todas las properties de un query, incluyendo las propiedades de
	 * las entidades relacionadas con el query (u oject properties).
	 * 
	 * Si onlyConstructProperties es true se retornan las properties que pueden
	 * ser creadas y modificadas. Es decir el construct sea null o true en caso
	 * de que la property pueda "tener cosntruct"
	 * 
	 */
	public List<Property> getProperties(Element queryUri, boolean onlyConstructProperties) throws UnknownQueryException {
		List<Property> properties = new ArrayList<Property>();
		Query query = getQuery(queryUri);
		Resource res = query.getResource();
		getProperties(res, properties, onlyConstructProperties);
		return properties;
	}

	private void getProperties(IResource iRes, List<Property> properties, boolean onlyConstructProperties) {
		for (Property property : iRes.getProperties().getElements()) {

			// With the flag off, every property is kept. With it on, Model and Individual
			// properties are kept only when they have no construct or their construct is true, and
			// all other property kinds are always kept.
			if (!onlyConstructProperties || (property instanceof ModelProperty && (!((ModelProperty) property).hasConstruct() || ((ModelProperty) property).getConstruct()))
					|| (property instanceof IndividualProperty && (!((IndividualProperty) property).hasConstruct() || ((IndividualProperty) property).getConstruct()))
					|| (!(property instanceof ModelProperty) && !(property instanceof IndividualProperty))) {
				properties.add(property);
			}

			// The walk descends into object properties whether or not the property itself passed
			// the filter.
			if (property instanceof ObjectProperty) {
				getProperties((ObjectProperty) property, properties, onlyConstructProperties);
			}
		}
	}

	/**
	 * A DatatypeProperty yields its datatype range, any other property found yields XSD.STRING,
	 * and a URI with no bean yields null.
	 */
	public URIRef getType(Element queryUri, URIRef propertyUri) throws Exception {
		URIRef type = null;

		Property prop = (Property) getSpace(queryUri).get(propertyUri);
		if (prop != null) {
			if (prop instanceof DatatypeProperty) {
				type = new URIRef(((DatatypeProperty) prop).getDatatypeRange());
			} else {
				type = XSD.STRING;
			}
		}
		return type;
	}

	@Override
	public ColumnTypeEnum getColumnType(Element queryUri, URIRef propertyUri) throws Exception {
		Property prop = (Property) getSpace(queryUri).get(propertyUri);
		if (prop != null) {
			return prop.getColumnType();
		}
		return null;
	}

	public Collection<Parameter> getParameters(Element queryUri) throws Exception {
		// Returns every CSQL parameter bean in the query's space.
		return getSpace(queryUri).getBeansByType(R2bHelper.C_CSQL_PARAMETER);
	}

	@Override
	public void unload() {
		LOG.debug("unload beansCache {}", cacheId);
		try {
			if (Status.STATUS_ALIVE.equals(beansCache.getStatus())) {
				LOG.debug("disposing beansCache");
				beansCache.removeAll();
				beansCache.dispose();
			}
			if (CacheManager.getInstance().cacheExists(cacheId)) {
				CacheManager.getInstance().removeCache(cacheId);
			}
		} catch (IllegalStateException e) {
			LOG.warn("Error al hacer dispose del cache", e);
		}
	}
}
