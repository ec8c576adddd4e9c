package com.fenterix.clerk.persistence.api.model;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;

import java.util.Collection;
import java.util.Map;

/**
 * A unit of work over model resources; changes stay pending until commit or rollback.
 */
public interface ModelTransaction {
	/**
	 * This Method creates a new Transaction with a defined modelTyp. Every
	 * Modification within the model was on that instance.
	 * 
	 * @param pModelTyp
	 *            - the URIREf of the Root-Query
	 * @return URIREf that identifies the created instance
	 * @throws PersistenceException
	 */
	public URIRef newResource(URIRef pModelTyp, Container pCont) throws PersistenceException;

	/**
	 * This Method changes every property of the model
	 * 
	 * @param pModel
	 *            - URIREf that identifies the modified instance
	 * @param pProperties
	 *            - The new properties
	 * @param pCont
	 * @throws PersistenceException
	 */
	public void editModel(URIRef pModel, Map<Object, Object> pProperties, Container pCont) throws PersistenceException;

	/**
	 * Checks on wheater a data can be deleted.
	 * 
	 * @param pResource
	 *            - URIREf that identifies the instance
	 * @param pType
	 *            - root query
	 */
	public boolean mayDelete(URIRef pResource, URIRef pType) throws PersistenceException;

	/**
	 * Checks deletability for a set of subject-predicate-object triples instead of a single
	 * resource and type.
	 */
	public boolean mayDelete(Collection<Triple> pDataSPO) throws PersistenceException;

	public void rollback() throws PersistenceException;

	/**
	 * Tells apart a block held by this transaction from one held by other transactions.
	 */
	public boolean isBlockedInTransaction(URIRef pResource, URIRef pTyp) throws PersistenceException;

	public boolean isBlockedInOtherTransactions(URIRef pResource, URIRef pTyp) throws PersistenceException;

	/**
	 * Commit returns a map between URIRefs, such as those handed out by newResource; a timeout
	 * given at creation makes commit throw once it has passed.
	 */
	public Map<URIRef, URIRef> commit() throws PersistenceException;

	public boolean isActive();

	/**
	 * String variant of newResource(URIRef, Container) for the resource type.
	 */
	public URIRef newResource(String pResourceTyp, Container pCont) throws PersistenceException;
}
