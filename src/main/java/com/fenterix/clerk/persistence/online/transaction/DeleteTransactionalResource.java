package com.fenterix.clerk.persistence.online.transaction;

import com.fenterix.clerk.persistence.api.core.CommandType;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.clerk.persistence.map.impl.SimpleProperty;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.TriplePos;
import com.fenterix.sw.elements.URIRef;

/**
 * <p>
 * Title: DeleteTransactionalResource
 * </p>
 * 
 * <p>
 * Description: Clase que contiene los datos de un recurso que se va a borrar.
 * (no editar, si no quitar de la BBDD).
 * </p>
 * 
 * 
 */
public class DeleteTransactionalResource extends TransactionalResource
{
    /**
     * Constructor.
     * 
     * @param resource
     * @param rdfType
     * @param originalModel
     * @param mapSpace
     * @throws Exception
     */
    public DeleteTransactionalResource(URIRef resource, URIRef rdfType, Model originalModel,
            MapSpace mapSpace) throws Exception
    {

        // An invalid resource returns before commandType is set, which leaves it with no
        // properties; TransactionContext skips invalid resources.
        super(resource, rdfType,mapSpace);

        if (!isValid())
        {
            return;
        }

        commandType = CommandType.DELETE;

        for (Triple s : originalModel.find(TriplePos.SUBJECT, resource))
        {
            // Only persistent mapped properties are deleted; unmapped predicates such as the type
            // or status triples are ignored.
            Property mapProperty = mapSpace.getPropertyByRuntimeUriRef((URIRef) s.getPredicate());
            if (mapProperty == null || !mapProperty.getPersistent())
            {
                continue;
            }

            if (mapProperty instanceof SimpleProperty)
            {
                // A simple property is deleted by carrying the old value with a null new value. A
                // multiple property carries the value to remove as its own value.
                TransactionalProperty tp = new TransactionalProperty(
                        mapProperty, resource, null, false);
                tp.setOldValue(s.getObject());
                cSimplePropsToPersist.add(tp);
            }
            else
            {
                cMultiplePropsToPersist.add(new TransactionalProperty(mapProperty,
                        resource, s.getObject(), false));
            }
        }
    }

}
