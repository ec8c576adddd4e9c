/*
 * Base for multi-valued properties of one domain resource. It collects the values to add and the
 * values to remove in two sets, then runs each set through one execute that the subclass provides
 * per command type, inserts before deletes.
 */
package com.fenterix.clerk.persistence.online.transaction.update;

import com.fenterix.clerk.persistence.api.core.CommandType;
import com.fenterix.clerk.persistence.api.core.CorePersistenceTransaction;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.util.HashSet;
import java.util.Set;

public abstract class AbstractPersistentMultipleProperty extends AbstractPersistentProperty {

    /**
     * These are hash sets, so a value added twice is kept once.
     */
    protected Set<Element> addedValues = new HashSet<Element>();

    protected Set<Element> removedValues = new HashSet<Element>();

    public AbstractPersistentMultipleProperty(Property mapProperty, URIRef domain) {

        super(mapProperty, domain);
    }

    public Set<Element> getAddedValues(){ return addedValues; }

    public Set<Element> getRemovedValues(){ return removedValues; }


    protected void executeInserts(CorePersistenceTransaction cpt) throws Exception {
        execute(cpt, CommandType.INSERT_PROP, addedValues);
    }

    protected void executeDeletes(CorePersistenceTransaction cpt) throws Exception {
        execute(cpt, CommandType.DELETE_PROP, removedValues);
    }


    abstract protected void execute(CorePersistenceTransaction cpt, CommandType command, Set<Element> values) throws Exception;


    /**
     * Runs INSERT_PROP over the added values and then DELETE_PROP over the removed ones; if an
     * insert throws, no delete runs.
     */
    public void execute(CorePersistenceTransaction cpt)throws Exception {

        executeInserts(cpt);
        executeDeletes(cpt);
    }



}
