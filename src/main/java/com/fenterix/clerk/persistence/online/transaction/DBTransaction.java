package com.fenterix.clerk.persistence.online.transaction;

import com.fenterix.clerk.persistence.api.core.CorePersistenceManager;
import com.fenterix.clerk.persistence.api.core.CorePersistenceTransaction;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.TxTimeoutException;
import com.fenterix.clerk.persistence.api.core.UserContext;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.persistence.api.i18n.I18NPersistenceManager;
import com.fenterix.clerk.persistence.csql.QuerySpace;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.clerk.persistence.online.model.ResourceCreator;
import com.fenterix.clerk.persistence.online.transaction.update.PersistentResources;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.parsers.ModelBuilder;
import com.fenterix.sw.serial.Serializer;
import com.fenterix.sw.util.IDGenerator;

import java.util.Collection;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Title: DBTransaction
 * </p>
 * 
 * <p>
 * Description: Transacción en PersistenceDataBase.
 * </p>
 * 
 * 
 */
public class DBTransaction extends AbstractTransaction
{
    /**
     * DBTransaction locks resources in the database when a model is read for editing, and releases
     * those locks on commit or rollback.
     */
    private static final Logger LOG = LoggerFactory.getLogger(DBTransaction.class);

    private BlockManager blockManager;

    /**
     * Constructor.
     * 
     * @param pcm
     * @param i18npm
     * @param modelBuilder
     * @param mapUtils
     * @param aboutGenerator
     * @param querySpace
     * @param pSerializer
     * @param resourceCreator
     * @param userContext
     */
    public DBTransaction(CorePersistenceManager pcm, I18NPersistenceManager i18npm,
            ModelBuilder modelBuilder, MapSpace mapUtils, IDGenerator aboutGenerator,
            QuerySpace querySpace, Serializer pSerializer, ResourceCreator resourceCreator,
            UserContext userContext)
    {
        super(pcm, i18npm, modelBuilder, mapUtils, aboutGenerator, querySpace, pSerializer,
                resourceCreator, userContext);

        // The BlockManager is built after super(), so it depends on the superclass having set
        // timeout and initTime.
        blockManager = new BlockManager(timeout, initTime, userContext, pcm);
    }

    public DBTransaction(CorePersistenceManager pcm,
            I18NPersistenceManager i18npm, ModelBuilder modelBuilder, MapSpace mapUtils,
            IDGenerator aboutGenerator, QuerySpace querySpace, long timeout,
            Serializer pSerializer, ResourceCreator resourceCreator, UserContext userContext)
    {
        super(pcm, i18npm, modelBuilder, mapUtils, aboutGenerator, querySpace, pSerializer,
                resourceCreator, timeout, userContext);

        blockManager = new BlockManager(timeout, initTime, userContext, pcm);

    }

    /**
     * Obtiene un modelo. Cuando se ejecuta una query, los recursos que se modifican se marca y la
     * fecha limite de bloqueo. En el caso de que exista la fecha limite es porque ya hay otra
     * transaccion que lo ha bloqueado.
     * 
     * @param csqlUri es la URI de la consulta
     * @param parameters es mapa de parámetros: key es el nombre del parámetro y el value es un
     * objeto, que puede ser: URIRef, Literal o String[].
     * @throws PersistenceException
     */
    @Override
    protected Model getModel(URIRef csqlUri, Map<Object, Object> parameters)
            throws PersistenceException
    {
        try
        {
            // The read uses the read-only source; the locks are then written by BlockManager in
            // its own native transaction.
            Model result = queryExecutor.getModel(
                    csqlUri, parameters, userContext, true, NativeDataSourceType.OnlineReadOnly
                    );

            // Block the resources that are going to be edited
            blockManager.blockEditedResources(csqlUri, result);

            return result;
        }
        catch (PersistenceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new PersistenceException("Error executing query", e);
        }
    }

    /**
     * Indica si el timeout de esta transacción ha expirado o no.
     */
    @Override
    public boolean isActive()
    {
        // The transaction is active only while it is neither committed nor rolled back and its
        // lock expiry has not passed.
        return bTransactionActive && blockManager.isActive();
    }

    /**
     * Verifica si la transaccion permite editar.
     */
    @Override
    protected void verifyActive() throws PersistenceException
    {
        if (!bTransactionActive)
        {
            if (bCommited)
            {
                throw new PersistenceException(
                        "transaction is not active : it was commited");
            }
            else
            {
                throw new PersistenceException(
                        "transaction is not active : it was rollbacked");
            }
        }
        else if (!blockManager.isActive())
        {
            // The elapsed value is the time since initTime, not the time past the expiry.
            throw new TxTimeoutException(
                    "transaction is not active : timeout", timeout, System.currentTimeMillis()
                            - initTime);
        }
    }

    /**
     * Almacena los cambios en la base de datos.
     */
    @Override
    protected Map<URIRef, URIRef> internalCommitTransaction(
            Collection<TransactionalResource> cTransactionalResources)
            throws PersistenceException
      {
        CorePersistenceTransaction pct = null;
        try
        {
            PersistentResources prs = null;
            prs = new PersistentResources();

            prs.generate(cTransactionalResources);

            // Data changes and lock release share this native transaction, so they commit or roll
            // back together.
            pct = pcm.getNativeTransaction(
                    NativeDataSourceType.OnlineTransaction, userContext);

            prs.execute(pct);

            // Unblock the resources and commit
            blockManager.unblockEditedResources(pct);

            return pct.commit();
        }
        catch (PersistenceException e)
        {
            try
            {
                // pct is null if generate or getNativeTransaction failed, so the rollback here can
                // throw; that case is only logged.
                pct.rollback();
            }
            catch (Exception e2)
            {
                LOG.warn("No se puede cerrar la connection tras un error");
            }
            throw e;
        }
        catch (Exception ex)
        {
            try
            {
                pct.rollback();
            }
            catch (Exception e2)
            {
                LOG.warn("No se puede cerrar la connection tras un error");
            }
            throw new PersistenceException(
                    "error in internalCommitTransaction", ex);
        }
    }

    /**
     * Rollback de la transaccion.
     */
    @Override
    public void rollback() throws PersistenceException
    {
        // The superclass rollback runs first. The unblock is committed separately afterwards, so
        // if the unblock fails, the locks stay until their expiry.
        super.rollback();
        try
        {
            blockManager.unblockEditedResources();
        }
        catch (Exception e)
        {
            throw new PersistenceException("Error rollingback", e);
        }
    }

    /**
     * Indica si el recurso esta bloqueado en otras transacciones.
     * 
     * @param owlClass
     * @param resource
     * @return
     * @throws PersistenceException
     */
    public boolean isBlockedInOtherTransactions(URIRef owlClass, URIRef resource)
            throws PersistenceException
    {
        // A resource locked by this transaction is reported as not locked by others, without
        // querying the database.
        if (isBlockedInTransaction(owlClass, resource))
        {
            return false;
        }
        else
        {
            return pcm.isBlocked(owlClass, resource, userContext);
        }
    }

    /**
     * Indica si el recurso esta bloqueado en esta transaccion.
     * 
     * @param owlClass
     * @param resource
     * @return
     * @throws PersistenceException
     */
    public boolean isBlockedInTransaction(URIRef owlClass, URIRef resource)
            throws PersistenceException
    {
        return blockManager.isBlocked(owlClass, resource);
    }
}
