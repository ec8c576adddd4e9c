package com.fenterix.clerk.persistence.online.transaction;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.api.model.CPTHelper;
import com.fenterix.clerk.persistence.csql.QuerySpace;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.TriplePos;
import com.fenterix.sw.elements.URIRef;

import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Title: EditedModel
 * </p>
 * <p>
 * Description: Modelo editado en una transaccion. Contiene el contenedor
 * (modelo modificado), el modelo original, la uri de la query que lo genero y
 * metodos que llaman a UpdateTRansactionalResource para inicializar los
 * TransactionalResources que se guardaran en el transactionContext
 * </p>
 * 
 * 
 */
public class EditedModel
{
    private static final Logger LOG = LoggerFactory.getLogger(EditedModel.class);
    private Container editedContainer;
    private Model originalModel;
    private URIRef query;
    private MapSpace mapSpace;
    private QuerySpace querySpace;

    /**
     * Constructor de EditedModel.
     * 
     * @param editedContainer
     * @param originalModel
     * @param query
     * @param mapSpace
     * @param querySpace
     */
    public EditedModel(Container editedContainer, Model originalModel, URIRef query, MapSpace mapSpace,
            QuerySpace querySpace)
    {
        this.mapSpace = mapSpace;
        this.querySpace = querySpace;
        this.editedContainer = editedContainer;
        this.originalModel = originalModel;
        this.query = query;
    }

    /**
     * Genera los transactionalResources correspondientes al modelo editado en el contenedor.
     * 
     * @return la coleccion de transactionalResources o una coleccion vacia en el caso de que el
     *         contenedor este vacio.
     * @throws PersistenceException excepcion de tipo PersistenceException.
     */
    protected Collection<TransactionalResource> getTransactionalResources() throws Exception
    {
        try
        {
            Collection<TransactionalResource> cTransactionalResources = new ArrayList<TransactionalResource>();
            // A container with no value means the whole model was dropped, so there is nothing to
            // persist.
            if (editedContainer.getValue() == null)// the model has been deleted
            {
                return cTransactionalResources;
            }
            Model newModel = editedContainer.getValue();

            for (Element newSubject : newModel.get(TriplePos.SUBJECT))
            {
                // Only subjects marked editable in the original model are processed. New subjects,
                // with no status there, are left to CreatedResource.
                if (originalModel.findOne(newSubject, CPTHelper.P_CPT_RESOURCE_STATUS,
                        CPTHelper.I_CPT_EDITABLE) == null)// No se modifica el recurso
                {
                    LOG.debug("El recurso {} no se va a tratar. ", newSubject.asURIRef().getURI());
                    continue;
                }

                URIRef resource = (URIRef) newSubject;
                // The type comes from the original model, not the edited one.
                URIRef resType = (URIRef) originalModel.getType(resource);

                // The delete marker is read from the edited model, and it takes precedence over
                // any field edits on the same resource.
                if (newModel.findOne(newSubject, CPTHelper.P_CPT_RESOURCE_STATUS,
                        CPTHelper.I_CPT_DELETE_RESOURCE) != null)
                {
                    TransactionalResource tr = new DeleteTransactionalResource(resource, resType,
                            originalModel, mapSpace);

                    cTransactionalResources.add(tr);
                }
                else
                {
                    TransactionalResource tr = new UpdateTransactionalResource(newModel,
                            originalModel, resource, resType, query, mapSpace, querySpace);

                    cTransactionalResources.add(tr);
                }

            }
            return cTransactionalResources;
        }
        catch (Exception e)
        {
            // Persistence errors keep their type and message; anything else is wrapped.
            if (e instanceof PersistenceException)
            {
                throw (PersistenceException)e;
            }
            throw new PersistenceException("error saving model", e);
        }
    }
}
