package com.fenterix.clerk.persistence.online.transaction;

import com.fenterix.clerk.persistence.api.core.CommandType;
import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.csql.QuerySpace;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.clerk.persistence.online.model.ResourceCreator;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.RDF;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.parsers.ModelBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Title: TransactionContext
 * </p>
 * 
 * <p>
 * Description: Contiene informacion sobre los modelos editados en una transaccion y los modelos
 * nuevos creados. Cuando el usuario realiza un commit genera las confirmaciones correspondientes.
 * </p>
 * 
 * 
 */
public class TransactionContext
{

    /**
     * Modelos editados en la transaccion.
     */
    private Collection<EditedModel> editedModels = new ArrayList<EditedModel>();

    /**
     * Recursos creados en la transaccion
     */
    private Collection<CreatedResource> newResources = new ArrayList<CreatedResource>();
    private ModelBuilder mb;
    private MapSpace mapSpace;
    private QuerySpace querySpace;

    private ResourceCreator resourceCreator;

    /**
     * Constructor.
     * 
     * @param mb
     * @param mapSpace
     * @param querySpace
     * @param resourceCreator
     */
    public TransactionContext(ModelBuilder mb, MapSpace mapSpace, QuerySpace querySpace,
            ResourceCreator resourceCreator) {
        super();
        this.mb = mb;
        this.mapSpace = mapSpace;
        this.querySpace = querySpace;
        this.resourceCreator = resourceCreator;
    }

    /**
     * Modificación del, previamente almacenado en el contenedor, modelo editado.
     * 
     * @param container
     * @param editedModel
     * @param query
     * @throws Exception
     */
    public void editContainer(Container container, Model editedModel, URIRef query)
            throws Exception {

        // The edited triples are added into the container's model. The original query model is
        // kept separately in EditedModel for comparison.
        if (container.getValue() == null) {
            Model m = mb.newModel();
            m.add(editedModel.getTriples());
            container.setValue(m);
        }
        else {
            container.getValue().add(editedModel.getTriples());
        }

        // A new EditedModel is added per call, so the same container can be listed more than once;
        // duplicates are resolved in getTransactionalResources.
        EditedModel em = new EditedModel(container, editedModel, query, mapSpace, querySpace);
        editedModels.add(em);
    }

    /**
     * Crea un nuevo recurso y lo almacena en el modelo en el contenedor y en la clase
     * CreatedResource.
     * 
     * @param resourceId
     * @param container
     * @return
     * @throws Exception
     */
    public URIRef newResource(String resourceId, Container container) throws Exception
    {
        Model newModel = resourceCreator.newResource(resourceId);
        if (container.getValue() == null) {
            container.setValue(newModel);
        }
        else {
            container.getValue().add(newModel.getTriples());
        }

        // This assumes the created model has exactly one rdf:type triple; if it has none, t is
        // null and the next line fails.
        Triple t = newModel.findOne(null, RDF.TYPE, null);
        URIRef newRes = t.getSubject().asURIRef();

        newResources.add(new CreatedResource(newRes, t.getObject().asURIRef(), container, mapSpace));
        return newRes;
    }

    /**
     * Crea un nuevo recurso y lo almacena en el modelo en el contenedor y en la clase
     * CreatedResource.
     * 
     * @param type the class for the resource
     * @param container the container where the resource will be created
     * @return the URIRef identifier for the new resource
     * @throws Exception
     */
    public URIRef newResource(URIRef type, Container container) throws Exception {
        Model newModel = resourceCreator.newResource(type);
        if (container.getValue() == null) {
            container.setValue(newModel);
        }
        else {
            container.getValue().add(newModel.getTriples());
        }

        // This takes the first resource of the requested type in the new model.
        URIRef newRes = (URIRef)newModel.findByType(type).iterator().next();

        newResources.add(new CreatedResource(newRes, type, container, mapSpace));
        return newRes;
    }

    /**
     * Genera los transactionalResources de los modelos editados y de los recursos creados en la
     * transaccion.
     * 
     * @return
     * @throws Exception
     */
    protected Collection<TransactionalResource> getTransactionalResources() throws Exception {
        try {
            Map<URIRef, TransactionalResource> cTransactionalResources = new HashMap<URIRef, TransactionalResource>();
            TransactionalResource tr;
            // Iterar sobre los modelos editados y crear los transactionalResources
            for (EditedModel ed : editedModels) {
                for (Object o : ed.getTransactionalResources()) {
                    tr = (TransactionalResource)o;

                    if (!tr.isValid()) {
                        continue;
                    }

                    // For each resource, the first transactional resource wins unless a later one
                    // is a DELETE, which then replaces it.
                    if (!cTransactionalResources.containsKey(tr.getUriRef())) {
                        cTransactionalResources.put(tr.getUriRef(), tr);
                    }
                    else {
                        // If TR is a deletion, it will always have the priority
                        if (tr.getCommandType() == CommandType.DELETE) {
                            cTransactionalResources.put(tr.getUriRef(), tr);
                        }

                    }
                }
            }

            // Iterate on the new models and create the transactionalResources
            for (CreatedResource cr : newResources) {
                tr = cr.getTransactionalResource();
                if (tr != null && tr.isValid()) {
                    cTransactionalResources.put(tr.getUriRef(), tr);
                }
            }
            // The result comes from a HashMap, so the order of resources is not defined.
            return cTransactionalResources.values();
        }
        catch (PersistenceException e) {
            throw e;
        }
        catch (Exception ex) {
            throw new PersistenceException("error in getTransactionalResources", ex);
        }
    }
}
