package com.fenterix.clerk.persistence.online.transaction;

import com.fenterix.clerk.persistence.api.core.BlockedResourceException;
import com.fenterix.clerk.persistence.api.core.CorePersistenceManager;
import com.fenterix.clerk.persistence.api.core.CorePersistenceTransaction;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.core.PersistenceStatement;
import com.fenterix.clerk.persistence.api.core.UserContext;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.persistence.api.model.CPTHelper;
import com.fenterix.sw.Model;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.TriplePos;
import com.fenterix.sw.elements.URIRef;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Title: BlockManager
 * </p>
 * 
 * <p>
 * Description: Bloquea los recursos editados en una transacción.
 * </p>
 * 
 * 
 */
public class BlockManager
{
    /**
     * BlockManager records which resources this transaction holds, grouped by rdf:type, and writes
     * an expiry timestamp on each so other transactions see them as locked.
     */
    private static final Logger LOG = LoggerFactory.getLogger(BlockManager.class);

    /**
     * Items bloqueados en esta transacción.
     */
    Map<URIRef, Set<URIRef>> blockedItems = new HashMap<URIRef, Set<URIRef>>();

    /**
     * Fecha de expiración del bloqueo
     */
    long timeout;

    CorePersistenceManager cpm;

    protected UserContext userContext;

    /**
     * CONSTRUCTOR
     * 
     * @param timeout
     * @param pInitTime
     * @param userContext
     * @param cpm
     */
    public BlockManager(long timeout, long pInitTime, UserContext userContext, CorePersistenceManager cpm)
    {
        // The stored value is an absolute expiry in epoch milliseconds, not a duration; with an
        // init time of 1000 and a timeout of 500, the lock holds until 1500. The same value is
        // written as the block date of every resource.
        this.timeout = pInitTime + timeout;
        this.cpm = cpm;
        this.userContext = userContext;
    }

    /**
     * Indica si el timeout de esta transacción ha expirado o no.
     * 
     * @return
     */
    public boolean isActive()
    {
        Date d = new Date();
        // The comparison is inclusive, so the manager still counts as active at the exact expiry
        // millisecond.
        return (d.getTime() <= timeout);
    }

    /**
     * Desbloquea los recursos que han sido bloqueados en esta transacción.
     * 
     * @throws Exception
     */
    public void unblockEditedResources(CorePersistenceTransaction pct) throws Exception
    {
        // Writing null as the block date clears it. The local map is not emptied afterwards, so
        // isBlocked keeps reporting these resources.
        setBlockDate(pct, blockedItems, false);
    }

    /**
     * Desbloquea los recursos que han sido bloqueados en esta transacción.
     * 
     * @throws Exception
     */
    public void unblockEditedResources() throws Exception
    {

        // This opens a separate native transaction, so the unblock is committed on its own, apart
        // from any data commit.
        CorePersistenceTransaction pct = cpm.getNativeTransaction(
                NativeDataSourceType.OnlineTransaction, userContext);
        try
        {
            unblockEditedResources(pct);
            pct.commit();
        }
        catch (Exception e)
        {
            try
            {
                // Rollback failures are swallowed so that the single PersistenceException below is
                // what reaches the caller. The original cause is dropped.
                pct.rollback();
            }
            catch (Exception e2)
            {
            }
            throw new PersistenceException("unable to block resources");
        }
    }

    /**
     * Se bloquean todos los recursos que se van a modificar y que todavía no han sido bloqueados
     * en esta transacción.
     * 
     * @param csqlUri
     * @param result
     * @throws Exception
     */
    public void blockEditedResources(URIRef csqlUri, Model result) throws Exception
    {
        // Resources already held by this transaction are filtered out here, so calling this twice
        // with the same result writes nothing new.
        Map<URIRef, Set<URIRef>> modelBlockedItems = getItemsToBlock(result, csqlUri);

        // The availability check reads block timeouts from the query result, not from the
        // database. Any still-future timeout in the result rejects the whole batch before anything
        // is written.
        if (!canEditResources(modelBlockedItems, result))
        {
            throw new BlockedResourceException("Blocked resources");
        }

        CorePersistenceTransaction pct = cpm.getNativeTransaction(
                NativeDataSourceType.OnlineTransaction, userContext);

        try
        {
            // The local map is updated only after the commit succeeds, so a failed block leaves
            // blockedItems unchanged.
            setBlockDate(pct, modelBlockedItems, true);
            pct.commit();
            for (URIRef key : modelBlockedItems.keySet())
            {
                if (blockedItems.containsKey(key))
                {
                    // This merges into the existing set for the type so that earlier locks of the
                    // same type are kept.
                    blockedItems.get(key).addAll(modelBlockedItems.get(key));
                }
                else
                {
                    blockedItems.put(key, modelBlockedItems.get(key));
                }
            }
        }
        catch (Exception e)
        {
            try
            {
                pct.rollback();
            }
            catch (Exception e2)
            {
            }
            throw e;
        }
    }

    /**
     * Dice si un recurso es modificado en esta transaccion o no.
     *
     * @param owlClass
     * @param resource
     * @return
     */
    public boolean isBlocked(URIRef owlClass, URIRef resource)
    {
        // The check is local only: it tells whether this manager locked the resource, not whether
        // another transaction did.
        return (blockedItems.containsKey(owlClass) && blockedItems.get(owlClass).contains(resource));
    }

    /**
     * Metodo para inicializar (con timeout) o limpiar (sin timeout) la fecha limite de bloqueo de
     * un recurso. Si la fecha está dentro del rango válido para el timeout de ésta transaccion, el
     * recurso no es editable.
     * 
     * @param pct
     * @param pResourcesToBlock
     * @param block
     * @throws Exception
     */
    private void setBlockDate(CorePersistenceTransaction pct,
            Map<URIRef, Set<URIRef>> pResourcesToBlock, boolean block) throws Exception
    {
        Collection<URIRef> colResources;
        for (URIRef rdfType : pResourcesToBlock.keySet())
        {
            colResources = pResourcesToBlock.get(rdfType);
            for (Element resource : colResources)
            {
                PersistenceStatement ps = null;
                try
                {

                    // Each resource gets its own statement, which is closed in the finally block.
                    // Close failures are ignored so they cannot hide the execute error.
                    ps = pct.getBlockStatement(rdfType, true, true);

                    ps.setValue(resource);
                    if (block)
                    {
                        // The first value set is the resource and the second is either the expiry
                        // or null; that order must match what the block statement expects.
                        ps.setValue(timeout);
                    }
                    else
                    {
                        ps.setValue(null);
                    }

                    ps.execute();
                }
                finally
                {
                    try
                    {
                        ps.close();
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }
    }

    /**
     * Comprueba si los recursos a editar esta disponibles o no.
     * 
     * @param itemsToEdit
     * @param result
     * @return
     */
    private boolean canEditResources(Map<URIRef, Set<URIRef>> itemsToEdit, Model result)
    {
        Collection<URIRef> col;
        for (Iterator iterator = itemsToEdit.values().iterator(); iterator.hasNext();)
        {
            col = (Set<URIRef>) iterator.next();
            for (URIRef r : col)
            {
                // A resource with no block-timeout triple in the result is treated as free.
                Triple t = result.findOne(MutablePattern.newSP(r,
                        CPTHelper.P_CPT_BLOCK_TIMEOUT));

                if (t == null)
                {
                    continue;
                }

                Literal date = t.getObject().asLiteral();

                Date d = new Date();

                XMLGregorianCalendar resDate = DatatypeMappings.getInstance().literal2DateTime(
                        date);

                // A lock counts as held while its stored time is at or after now, whoever owns it.
                // Stale locks from expired transactions stop blocking once their time has passed.
                if (d.getTime() <= resDate.toGregorianCalendar().getTimeInMillis())
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Obtiene un mapa de todos los recursos a bloquear y sus tipos.
     * 
     * @param result
     * @param csqlUri
     * @return
     * @throws PersistenceException
     */
    private Map<URIRef, Set<URIRef>> getItemsToBlock(Model result, URIRef csqlUri)
            throws PersistenceException
    {

        // URIRefs de los recursos a bloquear. Organizados por su tipo.
        Map<URIRef, Set<URIRef>> resourcesToBlock = new HashMap<URIRef, Set<URIRef>>();

        URIRef type;
        try
        {
            for (Element res : result.get(TriplePos.SUBJECT))
            {
                // The type is read before the query-roots check, so every subject in the result
                // must have a type.
                type = result.getType(res).asURIRef();

                // Query-root resources are never locked.
                if (result.hasType(res, CPTHelper.C_CPT_QUERY_ROOTS))
                {
                    continue;
                }

                // No bloquear los recursos no editables por la query
                if (!cpm.getQuerySpace().isEditable(csqlUri, type))
                {
                    continue;
                }

                // Si ya esta bloqueado lo omitimos
                if (blockedItems.get(type) != null && blockedItems.get(type).contains(res))
                {
                    continue;
                }

                if (resourcesToBlock.get(type) == null)
                {
                    resourcesToBlock.put(type, new HashSet<URIRef>());
                }

                resourcesToBlock.get(type).add(res.asURIRef());
            }
        }
        catch (Exception e)
        {
            // Any failure here, including from the query space, is wrapped so callers only see
            // PersistenceException.
            throw new PersistenceException(e);
        }

        return resourcesToBlock;
    }
}
