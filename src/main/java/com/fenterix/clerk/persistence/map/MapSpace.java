package com.fenterix.clerk.persistence.map;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.map.custom.AbstractProjectMap;
import com.fenterix.clerk.persistence.map.impl.LegacyIndividualsClass;
import com.fenterix.clerk.persistence.map.impl.NativeClass;
import com.fenterix.clerk.persistence.map.impl.NativeSimpleDatatypeProperty;
import com.fenterix.clerk.persistence.map.impl.NativeSimpleObjectProperty;
import com.fenterix.clerk.persistence.map.impl.ObjectProperty;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.clerk.persistence.map.impl.Visibility;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.MissingBeanResolver;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * A {@link MapSpace} contains all the map that could be queried against and use
 * its properties in business operations and by their CRUD methods.
 */
public interface MapSpace extends MissingBeanResolver, Serializable {

	/**
	 * The bean space that holds the mapping beans this map space resolves.
	 */
	public RdfBeanSpace getSpace();

	/**
	 * Returns the {@link AbstractProjectMap} used by this {@link MapSpace}
	 *
	 * @return the {@link AbstractProjectMap} of this {@link MapSpace}
	 */
	public AbstractProjectMap getProjectMap();


	/**
	 * Fetches a {@link com.fenterix.clerk.persistence.map.impl.Class} by its rdf id
	 * at runtime.
	 *
	 * @param runtimeUriRef The {@link URIRef} of the runtime {@link com.fenterix.clerk.persistence.map.impl.Class} whose id is being fetched.
	 *
	 * @return the {@link com.fenterix.clerk.persistence.map.impl.Class}
	 */
	public com.fenterix.clerk.persistence.map.impl.Class getClassByRuntimeUriRef(URIRef runtimeUriRef);

	/**
	 * Same lookup as the URIRef overload, taking the runtime URI as a string.
	 */
	public com.fenterix.clerk.persistence.map.impl.Class getClassByRuntimeUriRef(String runtimeUriRef);


	/**
	 * Fetches a {@link com.fenterix.clerk.persistence.map.impl.Class} by its rdf id
	 * at the moment of designing the app.
	 *
	 * @param designUriRef The {@link URIRef} of the {@link com.fenterix.clerk.persistence.map.impl.Class} whose id is being fetched at the moment of design.
	 *
	 * @return the {@link com.fenterix.clerk.persistence.map.impl.Class} if it exists.
	 *
	 * @throws Exception if the {@link com.fenterix.clerk.persistence.map.impl.Class} does not exists.
	 */
	public com.fenterix.clerk.persistence.map.impl.Class getClassByDesignUriRef(URIRef designUriRef) throws Exception;

	/**
	 * Same lookup as the URIRef overload, taking the design URI as a string. It throws when no
	 * class matches.
	 */
	public com.fenterix.clerk.persistence.map.impl.Class getClassByDesignUriRef(String designUriRef) throws Exception;


	/**
	 * Returns the object properties whose range is the given class.
	 */
	public Set<ObjectProperty> getObjectPropertiesFromRange(
			com.fenterix.clerk.persistence.map.impl.Class range);

	/**
	 * Fetches a {@link Property} by its rdf id at runtime.
	 *
	 * @param runtimeUriRef The {@link URIRef} of the property to be fetched
	 *                      whose id is being fetched at runtime.
	 *
	 * @return the {@link Property} if it exists
	 */
	public Property getPropertyByRuntimeUriRef(URIRef runtimeUriRef);

	/**
	 * Same lookup as the URIRef overload, taking the runtime URI as a string.
	 */
	public Property getPropertyByRuntimeUriRef(String runtimeUriRef);

	/**
	 * Fetches a {@link Property} by its rdf id at the moment of designing the
	 * app.
	 *
	 * @param designUriRef  The URI of the property to be fetched whose
	 *                      id is being fetched at the moment
	 * @param domainClass   The {@link com.fenterix.clerk.persistence.map.impl.Class} of the property to be fetched whose
	 *                      id is being fetched at the moment
	 *
	 * @return the {@link Property} if it exists
	 *
	 * @throws Exception if the {@link Property} does not exists
	 */
	public Property getPropertyByDesignUriRef(String designUriRef, com.fenterix.clerk.persistence.map.impl.Class domainClass) throws Exception;

	/**
	 * Fetches a {@link Property} by its rdf id at the moment of designing the
	 * app.
	 *
	 * @param designUriRef     The URI of the property to be fetched whose
	 *                         id is being fetched at the moment
	 * @param domainClassName  The class name of the property to be fetched whose
	 *                         id is being fetched at the moment
	 *
	 * @return the {@link Property} if it exists
	 *
	 * @throws Exception if the {@link Property} does not exists
	 */
	public Property getPropertyByDesignUriRef(String designUriRef, String domainClassName) throws Exception;

	/**
	 * Fetches a {@link Property} by its rdf id at the moment of designing the
	 * app.
	 *
	 * @param designUriRef  The URI of the property to be fetched whose
	 *                      id is being fetched at the moment
	 *
	 * @return the {@link Property} if it exists
	 *
	 * @throws Exception if the {@link Property} does not exists
	 */
	public Property getPropertyByDesignUriRef(String designUriRef) throws Exception;


	/**
	 * Returns the widest visibility available for the given native class.
	 */
	public Visibility getMaxVisibility(NativeClass clase);

	public Model getModel();

	/**
	 * Returns the range of the property with this id. Failures surface as PersistenceException.
	 */
	public String getPropertyRange(URIRef propertyID) throws PersistenceException;

	/**
	 * Tells whether the property with this id is a simple property.
	 */
	public boolean isSimpleProperty(URIRef propertyID) throws PersistenceException;

	/**
	 * Tells whether the property with this id is an object property.
	 */
	public boolean isObjectProperty(URIRef propertyID) throws PersistenceException;

	/**
	 * Resolves a legacy individual by the name of its class and the name of the individual.
	 */
	public URIRef getLegacyIndividual(String className, String individualName);

	/**
	 * Same as the overload above, but starts from the legacy class bean rather than its name.
	 */
	public URIRef getLegacyIndividual(LegacyIndividualsClass legacyClass, String individualName);

	/**
	 * Lists the native simple datatype properties of the given class.
	 */
	public List<NativeSimpleDatatypeProperty> getSimpleDT(NativeClass disposableClase);

	/**
	 * Lists the native simple object properties of the given class.
	 */
	public List<NativeSimpleObjectProperty> getSimpleOP(NativeClass disposableClase);

	/**
	 * Returns the business class name for a runtime class id.
	 */
	public String getBusinessClassByRuntimeUriRef(URIRef classId);

	/**
	 * Returns the id string of the given property.
	 */
	public String getPropertyId(Property prevRow);
}
