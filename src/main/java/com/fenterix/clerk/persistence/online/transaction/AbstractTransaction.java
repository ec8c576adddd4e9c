/*
 * Provides the shared lifecycle of a model transaction whose changes are buffered in a
 * TransactionContext and written only on commit. The constructor stores the collaborators, fixes
 * the timeout, opens the context and builds a QueryExecutor, so the transaction is open once
 * constructed. Resource creation and container edits are delegated to the context. Commit marks
 * the transaction inactive, checks that every resource marked for deletion is no longer
 * referenced, then passes the buffered resources to the subclass's internalCommitTransaction. A
 * failed commit triggers a rollback, and the error is rethrown as a PersistenceException.
 */
package com.fenterix.clerk.persistence.online.transaction;

import com.fenterix.clerk.persistence.api.core.CommandType;
import com.fenterix.clerk.persistence.api.core.CorePersistenceManager;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.RefIntegrityInDeleteException;
import com.fenterix.clerk.persistence.api.core.UserContext;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.persistence.api.i18n.I18NPersistenceManager;
import com.fenterix.clerk.persistence.api.model.ModelTransaction;
import com.fenterix.clerk.persistence.csql.QuerySpace;
import com.fenterix.clerk.persistence.csql.beans.Query;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.clerk.persistence.map.impl.NativeObjectPropertyInverseFunctional;
import com.fenterix.clerk.persistence.map.impl.NativeObjectPropertyMN;
import com.fenterix.clerk.persistence.map.impl.ObjectProperty;
import com.fenterix.clerk.persistence.online.model.QueryExecutor;
import com.fenterix.clerk.persistence.online.model.ResourceCreator;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.RDF;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.parsers.ModelBuilder;
import com.fenterix.sw.serial.Serializer;
import com.fenterix.sw.util.IDGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclasses supply isActive, verifyActive, getModel and internalCommitTransaction. The three
 * flags below are set by beginTransaction, commit and rollback.
 */
public abstract class AbstractTransaction implements ModelTransaction
{

	private static final Logger LOG = LoggerFactory.getLogger(AbstractTransaction.class);

	/**
	 * Value in milliseconds: 600000 ms is ten minutes. It is used by the shorter constructor, and
	 * by the longer one whenever a non-positive timeout is given.
	 */
	private static int DEFAULT_TIMEOUT = 600000;

	/**
	 * Flag que indica si una transaccion está activa
	 */
	protected boolean bTransactionActive = false;

	/**
	 * Flag que indica si una transaccion está comiteada
	 */
	protected boolean bCommited = false;

	/**
	 * Flag que indica si una transaccion ha sido hecha rollback
	 */
	protected boolean bRollbacked = false;

	/**
	 * Contexto de la transacción. Almacena los cambios en memoria
	 */
	protected TransactionContext transactionContext;

	/**
	 * Utilidades de mapas (entidades y propiedades de dominio)
	 */
	protected MapSpace mapSpace;

	/**
	 * Constructor de modelos
	 */
	protected ModelBuilder modelBuilder;

	/**
	 * Generador de ids
	 */
	protected IDGenerator aboutGenerator;

	/**
	 * Espacio de consultas
	 */
	protected QuerySpace queryBeans;

	/**
	 * Gestor de persistencia
	 */
	protected CorePersistenceManager pcm;

	/**
	 * Serializador de modelos
	 */
	protected Serializer serializer;

	/**
	 * Timeout de la transacción (en milisegundos)
	 */
	protected long timeout;

	/**
	 * Hora en la que empieza la transacción
	 */
	protected long initTime;

	/**
	 * Información del usuario
	 */
	protected UserContext userContext;

	/**
	 * Crea recursos
	 */
	protected ResourceCreator resourceCreator;

	/**
	 * Passed on to the QueryExecutor built in the constructor.
	 */
	protected I18NPersistenceManager i18npm;

	/**
	 * Built as the last step of construction from the same persistence manager, model builder, id
	 * generator, serializer and i18n manager.
	 */
	protected QueryExecutor queryExecutor;

	/**
	 * Same as the full constructor, with the timeout fixed to DEFAULT_TIMEOUT.
	 */
	public AbstractTransaction(CorePersistenceManager pcm, I18NPersistenceManager i18npm, ModelBuilder pModelBuilder,
			MapSpace pMapUtils, IDGenerator pAboutGenerator, QuerySpace pQueryBeans, Serializer pSerializer,
			ResourceCreator resourceCreator, UserContext userContext)
	{
		this(pcm, i18npm, pModelBuilder, pMapUtils, pAboutGenerator, pQueryBeans, pSerializer, resourceCreator,
				DEFAULT_TIMEOUT, userContext);
	}

	public AbstractTransaction(CorePersistenceManager pcm, I18NPersistenceManager i18npm, ModelBuilder pModelBuilder,
			MapSpace pMapSpace, IDGenerator pAboutGenerator, QuerySpace pQueryBeans, Serializer pSerializer,
			ResourceCreator resourceCreator, long timeout, UserContext userContext)
	{
		this.pcm = pcm;
		this.i18npm = i18npm;
		modelBuilder = pModelBuilder;
		mapSpace = pMapSpace;
		aboutGenerator = pAboutGenerator;
		queryBeans = pQueryBeans;
		serializer = pSerializer;
		this.resourceCreator = resourceCreator;
		// A timeout of zero or less means "use the default". For example, passing 0 or -1 stores
		// 600000.
		if (timeout <= 0)
		{
			this.timeout = AbstractTransaction.DEFAULT_TIMEOUT;
		}
		else
		{
			this.timeout = timeout;
		}
		// Start time in milliseconds since the epoch, taken at construction rather than at the
		// first operation.
		this.initTime = System.currentTimeMillis();
		this.userContext = userContext;
		// Creates the transaction context and sets the active flag before any public method can
		// run; newResource and editModel dereference the context without a null check. The
		// argument is not read by beginTransaction.
		beginTransaction(null);
		queryExecutor = new QueryExecutor(pcm, pModelBuilder, pAboutGenerator, pSerializer, i18npm);
	}

	/**
	 * Reports whether the transaction may still be used, as the subclass decides.
	 */
	@Override
	public abstract boolean isActive();

	/**
	 * Comprueba si la transaccion está activa
	 *
	 * @throws PersistenceException Si la transacción no está activa.
	 */
	protected abstract void verifyActive() throws PersistenceException;

	/**
	 * Devuelve el modelo de una consulta
	 */
	protected abstract Model getModel(URIRef csqlURI, Map<Object, Object> parameters) throws Exception;

	/**
	 * Crea un nuevo recurso en la transaccion
	 */
	@Override
	public URIRef newResource(URIRef type, Container targetContainer) throws PersistenceException
	{
		try
		{
			// The context allocates the new resource and records it as a pending change in this
			// transaction.
			return transactionContext.newResource(type, targetContainer);
		}
		catch (PersistenceException e)
		{
			// PersistenceException, and subclasses of it, pass through unchanged, so callers can
			// still tell the specific cause.
			throw e;
		}
		catch (Exception e)
		{
			// Any other failure is wrapped, so callers only need to handle PersistenceException.
			throw new PersistenceException("Error creating new resource", e);
		}
	}

	/**
	 * Crea un nuevo recurso en la transaccion
	 */
	@Override
	public URIRef newResource(String resourceId, Container targetContainer) throws PersistenceException
	{
		try
		{
			return transactionContext.newResource(resourceId, targetContainer);
		}
		catch (PersistenceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new PersistenceException("Error creating new resource", e);
		}
	}

	/**
	 * Loads the model of a CSQL query and marks the target container as edited with it. It fails
	 * if the transaction is not active or the query has a legacy id.
	 */
	public void editModel(URIRef csqlURI, Map<Object, Object> parameters, Container targetContainer) throws PersistenceException
	{
		// Checked first, so an inactive transaction fails before the query space is consulted.
		this.verifyActive();
		try
		{
			// The query is looked up through the persistence manager's own query space, not
			// through the queryBeans field.
			Query q = pcm.getQuerySpace().getQuery(csqlURI);
			// Only a query that has a legacy id and whose legacy id is non-empty is refused.
			if (q.hasLegacyID() && !"".equals(q.getOneLegacyID()))
			{
				throw new PersistenceException("unable to edit legacy query");
			}
			LOG.info("editModel {}, {} ", csqlURI, userContext);
			// A null map is only logged. It is still passed to getModel unchanged.
			if (parameters == null)
			{
				LOG.debug("map de parámetros llega a null");
			}
			else
			{
				LOG.debug("número de parámetros {}", parameters.size());
				for (Object key : parameters.keySet())
				{
					LOG.debug(" parámetros clave {} valor {}", key, parameters.get(key));
				}
			}
			// getModel runs first. If it throws, the container is not touched and the failure is
			// wrapped below.
			transactionContext.editContainer(targetContainer, this.getModel(csqlURI, parameters), csqlURI);
		}
		catch (PersistenceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new PersistenceException("Error editing model", e);
		}
	}

	/**
	 * Comienza una transacción
	 */
	protected void beginTransaction(URIRef logicrepository)
	{
		this.transactionContext = new TransactionContext(modelBuilder, mapSpace, queryBeans, resourceCreator);
		bTransactionActive = true;
		bCommited = false;
		bRollbacked = false;
	}

	/**
	 * Hace rollback de la transacción
	 */
	@Override
	public void rollback() throws PersistenceException
	{
		// Requires an active transaction. Only the flags change here; the buffered changes in the
		// context are left as they are.
		this.verifyActive();
		bTransactionActive = false;
		this.bRollbacked = true;
	}


	/**
	 * Commit en la base de datos
	 * y retorna un mapa con los IDs asignados a las entidades (recursos) creadas.
	 */
	@Override
	public Map<URIRef, URIRef> commit() throws PersistenceException
	{
		// Returns the map built by internalCommitTransaction from assigned resource ids.
		this.verifyActive();
		try
		{
			// Cleared before any work, so the transaction counts as finished even when
			// verification or writing throws.
			bTransactionActive = false;
			Map<URIRef, URIRef> aboutsMap;
			// Snapshot of every pending insert, update and delete recorded in the context.
			Collection<TransactionalResource> transactionalResources = transactionContext.getTransactionalResources();
			// Integrity is checked before anything is written. If a deleted resource is still
			// referenced, RefIntegrityInDeleteException aborts the commit before
			// internalCommitTransaction runs.
			verifyCommit(transactionalResources);
			aboutsMap = this.internalCommitTransaction(transactionalResources);
			// Set only after the subclass write has returned without an exception.
			bCommited = true;
			return aboutsMap;
		}

		catch (Exception e)
		{
			try
			{
				LOG.debug("trying to rollback due to failed commit");
				// rollback begins with verifyActive, so the flag is switched back on for a moment
				// to let that check pass.
				bTransactionActive = true;
				this.rollback();
			}
			catch (Exception e1)
			{
				// A failed rollback is only logged, so the exception that surfaces is the one from
				// the commit.
				LOG.warn("rollback failed");
			}
			// Forced off again whether or not the rollback succeeded.
			bTransactionActive = false;

			// RefIntegrityInDeleteException from verifyCommit reaches the caller here with its own
			// type. Any non-persistence failure is wrapped.
			if (e instanceof PersistenceException)
			{
				throw (PersistenceException) e;
			}
			else
			{
				throw new PersistenceException("error commiting model", e);
			}
		}
	}


	/**
	 * Internal (protected) implementation of "commit".
	 * It's called just once by {@link AbstractTransaction#commit()} and should perform all the operations
	 * needed to insert the information into the data base.
	 * <p>
	 * Should throw an exception if any error occurs.
	 * <p>
	 * Should not do any consistency checks.
	 */
	protected abstract Map<URIRef, URIRef> internalCommitTransaction(Collection<TransactionalResource> transactionalResources)
			throws PersistenceException;

	/**
	 * Checks a single resource by turning it into the triple (value, rdf:type, type): the subject
	 * is the resource and the object is its type.
	 */
	@Override
	public boolean mayDelete(URIRef type, URIRef value) throws PersistenceException
	{
		return this.mayDelete(Collections.singleton((Triple) new BasicTriple(value, RDF.TYPE, type)));
	}

	@Override
	public boolean mayDelete(Collection<Triple> resources) throws PersistenceException
	{
		// Passing null for pending resources means only references already stored are considered.
		return this.mayDelete(resources, null);
	}

	/**
	 * Returns true when nothing would still point at any subject in resources. Stored references
	 * are adjusted by the links that the given pending resources add or remove. Every triple's
	 * subject and object must be URIRefs, because asURIRef is called on them.
	 */
	private boolean mayDelete(Collection<Triple> resources, Collection<TransactionalResource> cTransactionalResources)
			throws PersistenceException
	{
		LOG.debug("mayDelete <<");
		try
		{
			// A set, so a reference reported for several deleted resources is counted once.
			final Set<Triple> dependencies = new HashSet<Triple>();

			for (Triple t : resources)
			{
				// Stored references are read from the online read-only data source, passing the
				// type (object) and the resource id (subject) of each triple.
				dependencies.addAll(pcm.getReferences(t.getObject().asURIRef(), t.getSubject().asURIRef(), userContext,
						NativeDataSourceType.OnlineReadOnly));
			}
			LOG.debug("Triplas de referencia en base de datos: " + dependencies);

			Set<Triple> toDelete = new HashSet<Triple>();
			Set<Triple> toAdd = new HashSet<Triple>();

			// Pending changes adjust the stored references. toAdd collects links that the
			// transaction will create, and toDelete collects links that it will remove.
			if (cTransactionalResources != null)
			{
				for (TransactionalResource tr : cTransactionalResources)
				{
					switch (tr.getCommandType())
					{
					// For updates, a multi-valued property pointing at a deleted resource adds the
					// link (domain, property, value) if it is an insert, and removes it otherwise.
					case UPDATE:
						LOG.debug("Tratando transactional resource de update: " + tr.getUriRef());
						for (TransactionalProperty tp : tr.getMultipleProperties())
						{
							String rt = tp.getMapProperty().getRuntimeUriRef();
							URIRef d = tp.getDomain();
							Element v = tp.getValue();

							LOG.debug(String.format(
									"Tratando transactional property multiple %1$s %2$s %3$s insert -%4$s: ",
									rt, d, v, tp.isInsert()));
							for (Triple t : resources)
							{
								LOG.debug(String.format("en el bucle de recursos borrados, estoy con %1$s",
										t.getSubject()));

								if (t.getSubject().equals(v))
								{
									LOG.debug("Tratando porque el object es un recurso a borrar");
									if (tp.isInsert())
									{
										BasicTriple triple = new BasicTriple(d, new URIRef(rt), v);
										toAdd.add(triple);
										LOG.debug(String.format("Añadiendo tripla %1$s", triple));
									}
									else
									{
										BasicTriple triple = new BasicTriple(d, new URIRef(rt), v);
										toDelete.add(triple);
										LOG.debug(String.format("Eliminando tripla %1$s", triple));
									}
								}

								// If the domain itself is being deleted and the property is
								// inverse-functional or M:N, the reverse link (value, inverse
								// property, domain) is added or removed the same way. The cast to
								// ObjectProperty relies on both of those types being
								// ObjectProperty subclasses.
								if (v instanceof URIRef && t.getSubject().equals(d) && ((tp
										.getMapProperty()) instanceof NativeObjectPropertyInverseFunctional
										|| tp.getMapProperty() instanceof NativeObjectPropertyMN))
								{
									LOG.debug("Tratando porque el subject es un recurso a borrar");
									if (tp.isInsert())
									{
										URIRef ip = new URIRef(
												((ObjectProperty) tp.getMapProperty()).getInverseOf().getRuntimeUriRef());
										BasicTriple triple = new BasicTriple(v, ip, d);
										toAdd.add(triple);
										LOG.debug(String.format("Añadiendo tripla %1$s", triple));
									}
									else
									{
										URIRef ip = new URIRef(
												((ObjectProperty) tp.getMapProperty()).getInverseOf().getRuntimeUriRef());
										BasicTriple triple = new BasicTriple(v, ip, d);
										toDelete.add(triple);
										LOG.debug(String.format("Eliminando tripla %1$s", triple));
									}
								}
							}
						}
						// For single-valued properties, an update replaces the old value. The link
						// to the new value is added and the link to the old value is removed.
						for (TransactionalProperty tp : tr.getSimpleProperties())
						{
							String rt = tp.getMapProperty().getRuntimeUriRef();
							URIRef d = tp.getDomain();
							Element v = tp.getValue();
							Element ov = tp.getOldValue();

							LOG.debug(String.format(
									"Tratando transactional property simple %1$s %2$s %3$s insert -%4$s: old value %5$s",
									rt, d, v, tp.isInsert(), ov));
							for (Triple t : resources)
							{
								LOG.debug(String.format("en el bucle de recursos borrados, estoy con %1$s",
										t.getSubject()));

								if (t.getSubject().equals(v))
								{
									LOG.debug("Tratando porque el object es un recurso a borrar");
									BasicTriple triple = new BasicTriple(d, new URIRef(rt), v);
									toAdd.add(triple);
									LOG.debug(String.format("Añadiendo tripla %1$s", triple));
								}

								if (t.getSubject().equals(ov))
								{
									LOG.debug("Tratando porque el old object es un recurso a borrar");
									BasicTriple triple = new BasicTriple(d, new URIRef(rt), ov);
									toDelete.add(triple);
									LOG.debug(String.format("Eliminando tripla %1$s", triple));
								}

								// For inverse-functional or M:N properties, the inverse link from
								// the new value is added and the inverse link from the old value
								// is removed in one step.
								if (v instanceof URIRef && t.getSubject().equals(d) && ((tp
										.getMapProperty()) instanceof NativeObjectPropertyInverseFunctional
										|| tp.getMapProperty() instanceof NativeObjectPropertyMN))
								{
									LOG.debug("Tratando porque el subject es un recurso a borrar");
									URIRef ip = new URIRef(
											((ObjectProperty) tp.getMapProperty()).getInverseOf().getRuntimeUriRef());

									BasicTriple triple = new BasicTriple(v, ip, d);
									toAdd.add(triple);
									LOG.debug(String.format("Añadiendo tripla %1$s", triple));

									BasicTriple triple1 = new BasicTriple(ov, ip, d);
									toDelete.add(triple1);
									LOG.debug(String.format("Eliminando tripla %1$s", triple1));
								}
							}
						}
						break;

					// A deleted resource can only remove links. Pending inserts on its
					// multi-valued properties are ignored.
					case DELETE:
						LOG.debug("Tratando transactional resource de delete: " + tr.getUriRef());
						for (TransactionalProperty tp : tr.getMultipleProperties())
						{
							String rt = tp.getMapProperty().getRuntimeUriRef();
							URIRef d = tp.getDomain();
							Element v = tp.getValue();

							LOG.debug(String.format(
									"Tratando transactional property multiple %1$s %2$s %3$s insert -%4$s: ",
									rt, d, v, tp.isInsert()));
							for (Triple t : resources)
							{
								LOG.debug(String.format("en el bucle de recursos borrados, estoy con %1$s",
										t.getSubject()));

								if (t.getSubject().equals(v))
								{
									LOG.debug("Tratando porque el object es un recurso a borrar");
									if (!tp.isInsert())
									{
										BasicTriple triple = new BasicTriple(d, new URIRef(rt), v);
										toDelete.add(triple);
										LOG.debug(String.format("Eliminando tripla %1$s", triple));
									}
								}

								if (v instanceof URIRef && t.getSubject().equals(d))
								{
									LOG.debug("Tratando porque el subject es un recurso a borrar");
									if (!tp.isInsert() && ((tp
											.getMapProperty()) instanceof NativeObjectPropertyInverseFunctional
											|| tp.getMapProperty() instanceof NativeObjectPropertyMN))
									{
										URIRef ip = new URIRef(
												((ObjectProperty) tp.getMapProperty()).getInverseOf().getRuntimeUriRef());
										BasicTriple triple = new BasicTriple(v, ip, d);
										toDelete.add(triple);
										LOG.debug(String.format("Eliminando tripla %1$s", triple));
									}
								}
							}
						}
						for (TransactionalProperty tp : tr.getSimpleProperties())
						{
							String rt = tp.getMapProperty().getRuntimeUriRef();
							URIRef d = tp.getDomain();
							Element v = tp.getValue();

							LOG.debug(String.format(
									"Tratando transactional property simple %1$s %2$s %3$s insert -%4$s: ",
									rt, d, v, tp.isInsert()));
							for (Triple t : resources)
							{
								LOG.debug(String.format("en el bucle de recursos borrados, estoy con %1$s",
										t.getSubject()));

								// Every simple property of a deleted resource that points at a
								// resource being deleted drops that link, whatever its insert
								// flag.
								if (t.getSubject().equals(v))
								{
									LOG.debug("Tratando porque el object es un recurso a borrar");
									BasicTriple triple = new BasicTriple(d, new URIRef(rt), v);
									toDelete.add(triple);
									LOG.debug(String.format("Eliminando tripla %1$s", triple));
								}
							}
						}
						break;

					// An inserted resource can only add links, so non-insert entries and the
					// inverse-removal branches never apply here.
					case INSERT:
						LOG.debug("Tratando transactional resource de insert: " + tr.getUriRef());
						for (TransactionalProperty tp : tr.getMultipleProperties())
						{
							String rt = tp.getMapProperty().getRuntimeUriRef();
							URIRef d = tp.getDomain();
							Element v = tp.getValue();

							LOG.debug(String.format(
									"Tratando transactional property multiple %1$s %2$s %3$s insert -%4$s: ",
									rt, d, v, tp.isInsert()));
							for (Triple t : resources)
							{
								LOG.debug(String.format("en el bucle de recursos borrados, estoy con %1$s",
										t.getSubject()));

								if (t.getSubject().equals(v))
								{
									LOG.debug("Tratando porque el object es un recurso a borrar");
									if (tp.isInsert())
									{
										BasicTriple triple = new BasicTriple(d, new URIRef(rt), v);
										toAdd.add(triple);
										LOG.debug(String.format("Añadiendo tripla %1$s", triple));
									}
								}

								if (v instanceof URIRef && t.getSubject().equals(d))
								{
									LOG.debug("Tratando porque el subject es un recurso a borrar");
									if (tp.isInsert() && ((tp
											.getMapProperty()) instanceof NativeObjectPropertyInverseFunctional
											|| tp.getMapProperty() instanceof NativeObjectPropertyMN))
									{
										URIRef ip = new URIRef(
												((ObjectProperty) tp.getMapProperty()).getInverseOf().getRuntimeUriRef());
										BasicTriple triple = new BasicTriple(v, ip, d);
										toAdd.add(triple);
										LOG.debug(String.format("Añadiendo tripla %1$s", triple));
									}
								}
							}
						}
						for (TransactionalProperty tp : tr.getSimpleProperties())
						{
							String rt = tp.getMapProperty().getRuntimeUriRef();
							URIRef d = tp.getDomain();
							Element v = tp.getValue();

							LOG.debug(String.format(
									"Tratando transactional property simple %1$s %2$s %3$s insert -%4$s: ",
									rt, d, v, tp.isInsert()));
							for (Triple t : resources)
							{
								LOG.debug(String.format("en el bucle de recursos borrados, estoy con %1$s",
										t.getSubject()));
								if (t.getSubject().equals(v))
								{
									LOG.debug("Tratando porque el object es un recurso a borrar");
									BasicTriple triple = new BasicTriple(d, new URIRef(rt), v);
									toAdd.add(triple);
									LOG.debug(String.format("Añadiendo tripla %1$s", triple));
								}
							}
						}
						break;
					}
				}
			}

			// Additions are applied before removals, so a triple that is both added and removed
			// ends up absent. For example, if (X, p, A) is in toAdd and in toDelete, it is not
			// counted.
			dependencies.addAll(toAdd);
			dependencies.removeAll(toDelete);
			// The set is cleared so it can be reused to collect references from inside the deleted
			// set.
			toDelete.clear();
			LOG.debug("Triplas de referencia en base de datos y tx, sin contar borrado: " + dependencies);

			// A reference whose subject is itself being deleted does not block deletion. For
			// example, when deleting A and B, the reference (B, p, A) is dropped because B is a
			// subject in resources.
			for (Triple t : resources)
			{
				for (Triple dt : dependencies)
				{
					if (t.getSubject().equals(dt.getSubject()))
					{
						toDelete.add(dt);
					}
				}
			}

			dependencies.removeAll(toDelete);

			LOG.debug("Triplas de referencia finales: " + dependencies);
			LOG.debug("mayDelete >> {}", dependencies.isEmpty());
			// An empty resources collection leaves the set empty, so the answer is true.
			return dependencies.isEmpty();
		}
		catch (Exception e)
		{
			// Failures from the persistence manager keep their type. Any other exception becomes
			// "Error executing query".
			if (e instanceof PersistenceException)
			{
				throw (PersistenceException) e;
			}
			throw new PersistenceException("Error executing query", e);
		}
	}


	/**
	 * Builds one (id, rdf:type, class) triple for each pending DELETE, taking the class from the
	 * resource's map class. All pending resources are then passed to mayDelete, so links created
	 * or removed in this transaction count.
	 */
	private void verifyCommit(Collection<TransactionalResource> cTransactionalResources) throws PersistenceException
	{
		LOG.debug("verifyCommit <<");
		Collection<Triple> toDelete = new ArrayList<Triple>();
		for (TransactionalResource tr : cTransactionalResources)
		{
			if (tr.getCommandType() == CommandType.DELETE)
			{
				LOG.debug("verifyCommit {}", tr);
				toDelete.add(new BasicTriple(tr.getUriRef(), RDF.TYPE, new URIRef(tr.getMapClass().getRuntimeUriRef())));
			}
		}
		// With no pending deletes the list is empty, and mayDelete returns true without querying
		// the store.
		boolean b = this.mayDelete(toDelete, cTransactionalResources);
		if (!b)
		{
			// The commit path turns this into a rollback and rethrows it with its own type.
			throw new RefIntegrityInDeleteException("unable to delete resources");
		}
		LOG.debug("verifyCommit >> OK");
	}

}
