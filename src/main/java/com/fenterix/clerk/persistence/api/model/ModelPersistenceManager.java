package com.fenterix.clerk.persistence.api.model;

import com.fenterix.clerk.persistence.api.core.CorePersistenceManager;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.StoredProcedureParameter;
import com.fenterix.clerk.persistence.api.core.UserContext;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.URIRef;

import java.util.List;
import java.util.Map;

/**
 * Entry point for model-level persistence: transactions, queries, resource creation and stored
 * procedure calls.
 */
public interface ModelPersistenceManager
{
	/**
	 * This method creates a Persistence Transaction for Model Objects
	 * 
	 * @param pNar
	 *            A NAR to identify the user
	 * @return A Transaction context
	 * @throws PersistenceException
	 */
	public ModelTransaction createTransaction(UserContext pNar) throws PersistenceException;

	/**
	 * This method creates a Persistence Transaction for Model Objects
	 * 
	 * @param pNar
	 *            A NAR to identify the user
	 * @param pTransactionTimeoutSeconds
	 *            The maximum duration of the transaction. Throws an exception on
	 *            ModelTransaction.commit() if this duration is exceeded.
	 * @return A Transaction context
	 * @throws PersistenceException
	 */
	public ModelTransaction createTransaction(UserContext pNar, long pTransactionTimeoutSeconds) throws PersistenceException;

	/**
	 * Runs the query rooted at pQueryBase; the parameter map is the same shape ModelCache uses as
	 * a cache key.
	 */
	public Object executeQuery(URIRef pQueryBase, Map<Object, Object> pPara, UserContext pNar) throws PersistenceException;

	
	/**
	 * Creates a resource from a type URI.
	 */
	public Model createResource(URIRef pType) throws PersistenceException;
	
	/**
	 * Creates a resource from a root query given as a string rather than a URIRef.
	 */
	public Model createResource(String pRootQuery) throws PersistenceException;

	/**
	 * Generic Access to the Core Manager.
	 * 
	 * @return The instance of the CorePersistenceManager
	 */
	public CorePersistenceManager getCoreManager();

	/**
	 * Get Informations about Blocking state of a resource.
	 * 
	 * @param pResource
	 *            URI of the Resource
	 * @param pErrorContext
	 *            URI of the Error Context
	 * @return true if the resource is blocked.
	 * @throws PersistenceException
	 */
	public boolean isBlocked(URIRef pResource, URIRef pErrorContext, UserContext pNar) throws PersistenceException;
	
	/**
	 * The overloads with pCompositionContext let the caller choose a composition context; the
	 * two-argument forms take none.
	 */
	public void callProcedure(String pProcedureName, List<StoredProcedureParameter> pPara, String pCompositionContext) throws PersistenceException;

	public void callFunction(String pFunctionName, List<StoredProcedureParameter> pPara, String pCompositionContext) throws PersistenceException;

	public void callProcedure(String pProcedureName, List<StoredProcedureParameter> pPara) throws PersistenceException;

	public void callFunction(String pFunctionName, List<StoredProcedureParameter> pPara) throws PersistenceException;
	
	/**
	 * Returns the simple table pTableName for the field pField as a Model.
	 */
	public Model getSimpleTable(String pTableName, String pField) throws PersistenceException;
	
}
