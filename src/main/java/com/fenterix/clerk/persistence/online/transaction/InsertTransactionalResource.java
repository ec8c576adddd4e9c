/*
 * Builds the insert record for a resource created in the transaction. After the base constructor
 * checks the resource, it sets the command to INSERT and walks every triple whose subject is the
 * resource in the edited model, skipping type and status triples and any predicate the map space
 * does not resolve to a persistent property. Each remaining triple becomes a property entry that
 * carries its object.
 */
package com.fenterix.clerk.persistence.online.transaction;

import com.fenterix.clerk.persistence.api.core.CommandType;
import com.fenterix.clerk.persistence.api.model.CPTHelper;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.clerk.persistence.map.impl.SimpleProperty;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.RDF;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.TriplePos;
import com.fenterix.sw.elements.URIRef;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Title: InsertTransactionalResource
 * </p>
 * 
 * <p>
 * Description: Clase que contiene los datos de un TransactionalResource cuando éste se trata de un
 * recurso nuevo que se va a insertar.
 * </p>
 * 
 * 
 */
public class InsertTransactionalResource extends TransactionalResource
{

    private static final Logger LOG = LoggerFactory.getLogger(InsertTransactionalResource.class);

    /**
     * Constructor.
     * 
     * @param editedModel
     * @param resource
     * @param rdfType
     * @param mapSpace
     * @throws Exception
     */
    public InsertTransactionalResource(Model editedModel, URIRef resource, URIRef rdfType,
            MapSpace mapSpace) throws Exception {
        super(resource, rdfType, mapSpace);

        // An invalid resource leaves the constructor with no command type and no properties;
        // TransactionContext drops it through isValid.
        if (!isValid()) {
            return;
        }

        commandType = CommandType.INSERT;

        URIRef predicate;
        for (Triple s : editedModel.find(TriplePos.SUBJECT, resource)) {
            predicate = (URIRef) s.getPredicate();
            // These triples are not mapped data: the status triple holds markers such as the
            // delete flag that CreatedResource checks.
            if (RDF.TYPE.equals(predicate) || CPTHelper.P_CPT_RESOURCE_STATUS.equals(predicate)) {
                continue;
            }

            Property mapProperty = mapSpace.getPropertyByRuntimeUriRef(predicate.getURI());
            if (mapProperty == null || !mapProperty.getPersistent()) {
                LOG.debug("propiedad no persistente {}", predicate);
                continue;
            }

            // Simple properties and all other kinds go to separate collections, one entry per
            // triple, so a predicate with three values adds three entries.
            if (mapProperty instanceof SimpleProperty) {
                cSimplePropsToPersist.add(new TransactionalProperty(mapProperty, resource, s
                        .getObject(), true));
            }
            else {
                cMultiplePropsToPersist.add(new TransactionalProperty(mapProperty, resource, s
                        .getObject(), true));
            }
        }
        LOG.debug("InsertTransactionalResource despues de procesarla : {}", this);
    }
}
