package com.fenterix.clerk.persistence.online.transaction;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.model.CPTHelper;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.URIRef;

/**
 * <p>
 * Title: CreatedResource
 * </p>
 * 
 * <p>
 * Description: Clase para almacenar información de recursos que han sido creados en la
 * transacción.
 * </p>
 * 
 * 
 */
public class CreatedResource
{
    /**
     * CreatedResource holds a resource created in this transaction together with the container
     * whose model holds its triples. The insert is built lazily at commit time so that later edits
     * to that model are included.
     */
    private Container container;
    private URIRef newResource;
    private URIRef type;
    private MapSpace mapSpace;

    /**
     * Constructor de CreatedResource.
     * 
     * @param newResource
     * @param type
     * @param container
     * @param mapSpace
     * @throws Exception
     */
    public CreatedResource(URIRef newResource, URIRef type, Container container, MapSpace mapSpace)
            throws Exception {
        this.newResource = newResource;
        this.type = type;
        this.container = container;
        this.mapSpace = mapSpace;
    }

    /**
     * Busca el modelo editado del contenedor para el nuevo recurso y genera el
     * transactionalResource correspondiente.
     * 
     * @return el transactionalResource o null en el caso de que el recurso este marcado para
     * ser borrado o el contenedor este vacio.
     * @throws PersistenceException
     */
    public TransactionalResource getTransactionalResource() throws PersistenceException {
        try {
            // An emptied container means the new resource was discarded, so no insert is produced.
            if (container.getValue() == null) {
                return null;
            }

            Model m = container.getValue();
            // If the subject no longer appears in the model, it was removed after creation.
            if (!m.contains(MutablePattern.newS(newResource))) {
                return null;// the resource has been deleted
            }

            // A resource that is new and also marked for deletion produces no insert; EditedModel
            // handles the delete side.
            if (m.findOne(newResource, CPTHelper.P_CPT_RESOURCE_STATUS,
                    CPTHelper.I_CPT_DELETE_RESOURCE) != null) {
                return null;// The resource is going to be deleted,
                // EditedModel.getTransactionalResources() will take care about it
            }

            TransactionalResource tr = new InsertTransactionalResource(m, newResource, type,
                    mapSpace);

            return tr;
        }
        catch (PersistenceException e) {
            // PersistenceException is rethrown as-is so it is not wrapped twice.
            throw e;
        }
        catch (Exception ex) {
            throw new PersistenceException(ex);
        }
    }
}
