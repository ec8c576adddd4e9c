/*
 * Holds one resource that a transaction will persist, with the map class found for its runtime
 * type and the property changes gathered for it in two lists, one for simple and one for multiple
 * properties. The constructor decides validity. If the type has no map class, or the class is
 * explicitly marked not persistent, the object stays invalid and its property lists stay null, so
 * callers must check isValid before using them. Subclasses set the command type and fill the
 * lists.
 */
package com.fenterix.clerk.persistence.online.transaction;

import com.fenterix.clerk.persistence.api.core.CommandType;
import com.fenterix.clerk.persistence.map.MapSpace;
import com.fenterix.sw.elements.URIRef;

import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TransactionalResource {

    private static final Logger LOG = LoggerFactory.getLogger(TransactionalResource.class);

    protected TransactionContext transactionContext;

    protected URIRef resource;

    protected com.fenterix.clerk.persistence.map.impl.Class mapClass;


    protected boolean valid;

    /**
     * Both lists are created only once the resource is known to be valid, and subclasses fill them
     * with TransactionalProperty entries.
     */
    protected Collection<TransactionalProperty> cSimplePropsToPersist;
    protected Collection<TransactionalProperty> cMultiplePropsToPersist;


    protected CommandType commandType;


    public TransactionalResource(URIRef resource, URIRef rdfType, MapSpace mapSpace) throws Exception {


        valid = false;

        checkNonNull(resource);
        checkNonNull(rdfType);

        this.resource = resource;

        mapClass = mapSpace.getClassByRuntimeUriRef(rdfType);



        if (mapClass == null) {
            LOG.debug("Runtime type {} does not match any map resource ",rdfType);
            return;
        }


        // A class with no persistent setting counts as persistent; only an explicit false makes
        // the resource invalid.
        if (mapClass.hasPersistent() && !mapClass.getPersistent()) {
            LOG.debug("Runtime type {} is not persistent",rdfType);
            return;
        }



        valid = true;

        LOG.debug("TransactionalResource resource {}, rdf type {}, action {}",resource, mapClass.getRuntimeUriRef(),commandType);

        cSimplePropsToPersist = new ArrayList<TransactionalProperty>();
        cMultiplePropsToPersist = new ArrayList<TransactionalProperty>();
    }




    public Collection<TransactionalProperty> getSimpleProperties() {
        return cSimplePropsToPersist;
    }

    public Collection<TransactionalProperty> getMultipleProperties() {
        return cMultiplePropsToPersist;
    }


    public CommandType getCommandType() { return commandType;}

    public URIRef getUriRef() {
        return resource;
    }

    public com.fenterix.clerk.persistence.map.impl.Class getMapClass() { return mapClass; }




    public String toString() {

        // Only the simple properties are listed, and mapClass must be non-null, which holds
        // whenever the resource is valid.
        String s = "TransactionalResource: " + resource + " rdfType: " + mapClass.getRuntimeUriRef() + " action: " + commandType + "\nSimpleProps;\n";

        for (TransactionalProperty tp : cSimplePropsToPersist) s = s + tp.toString()+ "\n";


        return s;
    }

    private static void checkNonNull(Object pObject) {

        if (pObject == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
    }

    public boolean isValid(){ return valid; }

}
