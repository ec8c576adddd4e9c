/*
 * Builds an UPDATE resource by diffing two sets of triples whose subject is the resource: those in
 * the model the client edited and those in the model it was given. Triples found only in the
 * edited model become insert properties, and triples found only in the original become deletes. A
 * removed simple value whose predicate already has an added value is instead folded into that
 * property as its old value, so the pair becomes one update. Predicates that are unmapped, not
 * persistent, or unknown to the query's missing bean resolver are skipped on both sides.
 */
package com.fenterix.clerk.persistence.online.transaction;

import com.fenterix.clerk.persistence.api.core.CommandType;
import com.fenterix.clerk.persistence.api.model.CPTHelper;
import com.fenterix.clerk.persistence.csql.QuerySpace;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.clerk.persistence.map.impl.ObjectProperty;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.clerk.persistence.map.impl.SimpleProperty;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.RDF;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.TriplePos;
import com.fenterix.sw.elements.URIRef;

import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateTransactionalResource extends TransactionalResource {

    private static final Logger LOG = LoggerFactory.getLogger(UpdateTransactionalResource.class);




    // el editedModel es el que ha editado el cliente
    // el originalModel es el que se le ha dado al cliente


    public UpdateTransactionalResource(Model editedModel, Model originalModel, URIRef resource, URIRef rdfType, URIRef query, MapSpace mapSpace, QuerySpace querySpace) throws Exception {

        super(resource, rdfType, mapSpace);

        // An unmapped or non-persistent type leaves the resource invalid, with no command type and
        // no properties.
        if (!isValid()) return;


        commandType = CommandType.UPDATE;

        cSimplePropsToPersist = new ArrayList<TransactionalProperty>();
        cMultiplePropsToPersist = new ArrayList<TransactionalProperty>();

        Collection<Triple> newStatements, oldStatements;


        newStatements = editedModel.find(TriplePos.SUBJECT, resource);

        oldStatements = originalModel.find(TriplePos.SUBJECT, resource);



        // Set difference by Triple equality: the edited statements minus the original ones are the
        // ones the client added.
        Collection<Triple> addedStatements = new ArrayList(newStatements);

        addedStatements.removeAll(oldStatements);

        for (Triple s : addedStatements) {

            URIRef predicate = (URIRef) s.getPredicate();

            if (RDF.TYPE.equals(predicate)) {
                continue;
            }


            if (CPTHelper.P_CPT_RESOURCE_STATUS.equals(predicate)) continue;


            Property mapProperty = mapSpace.getPropertyByRuntimeUriRef(predicate.getURI());



            // A property is kept only if it is mapped, marked persistent and known by identity to
            // the missing bean resolver of the query's space; the removal loop below applies the
            // same filter.
            if ((mapProperty == null) || (!mapProperty.getPersistent())
                || (!querySpace.getSpace(query).getMissingBeanResolver().everHeardAbout(mapProperty.getIdentity())) )



            {
                LOG.debug("propiedad no persistente {}", predicate);

                continue;
            }

            if (mapProperty instanceof SimpleProperty) {
                // Added values are inserts; a simple property holds its new value here, and the
                // removal loop may later set its old value.
                cSimplePropsToPersist.add(new TransactionalProperty(mapProperty, resource, s.getObject(), true));

            } else {  // MULTIPLE
                cMultiplePropsToPersist.add(new TransactionalProperty(mapProperty, resource, s.getObject(), true));
            }

        }

        // The original statements minus the edited ones are those the client removed. This loop
        // must run after the added loop because it looks up the simple properties that loop
        // created.
        Collection<Triple> removedStatements = new ArrayList(oldStatements);

        removedStatements.removeAll(newStatements);


        for (Triple s : removedStatements) {
            Property mapProperty = mapSpace.getPropertyByRuntimeUriRef((URIRef) s.getPredicate());
            if ((mapProperty == null) || (!mapProperty.getPersistent()) ||
                (!querySpace.getSpace(query).getMissingBeanResolver().everHeardAbout(mapProperty.getIdentity())) ) {



                continue;
            }


            boolean bNew = true;


                String pred = ((URIRef)s.getPredicate()).getURI();
                // Example: a name changed from A to B gives an added simple property with value B;
                // the removed triple with A matches its predicate and becomes its old value, so no
                // separate delete is made.
                for (TransactionalProperty p : cSimplePropsToPersist) {
                    if (pred.equals(p.getMapProperty().getRuntimeUriRef())) {
                        p.setOldValue(s.getObject());   // se modifica la propiedad en vez de aniadir una nueva
                        bNew = false;
                        break;
                    }
                }

            if (bNew) {

                // prop borrada  pero existe la inversa


                if (mapProperty instanceof ObjectProperty && ((ObjectProperty) mapProperty).hasInverseOf()) {

                    // For an object property with an inverse, the link survives if the edited
                    // model still has the triple object, inverse, resource, and then no delete is
                    // produced from this side.
                    boolean todavia_existe_el_enlace = !editedModel.find(s.getObject(),
                        new URIRef(((ObjectProperty) mapProperty).getInverseOf().getRuntimeUriRef()),
                        resource).isEmpty();


                    if (todavia_existe_el_enlace) {
                        LOG.warn("prop borrada pero existe la inversa, no se genera TransactionalProperty de borrado");

                        continue;


                    }
                }


                    if (mapProperty instanceof SimpleProperty) {

                         // se pone a null y se guarda el valor anterior
                        LOG.debug("añadiendo update null  TransactionalProperty " + resource + " " + s.getObject());
                        // A removed simple value with no replacement becomes a non-insert property
                        // with a null value, keeping the removed value as its old value.
                        TransactionalProperty tp = new TransactionalProperty(mapProperty, resource, null, false);
                        tp.setOldValue(s.getObject());
                        cSimplePropsToPersist.add(tp);
                    } else {
                        // A removed multiple value becomes a non-insert property that carries the
                        // removed value itself.
                        cMultiplePropsToPersist.add(new TransactionalProperty(mapProperty, resource, s.getObject(), false));
                    }

            }

        }




        LOG.debug ("TransactionalResource despues de procesarla : {}",this);

    }



}
