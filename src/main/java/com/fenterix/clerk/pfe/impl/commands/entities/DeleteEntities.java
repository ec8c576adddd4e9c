/*
 * Deletes one or more entities from the target model by removing their triples and adding a
 * deletion status flag to each one. execute reads the entities and the target from mappings and
 * returns early when the target is empty or there is nothing to delete. It then reports the
 * deleted entities through the optional captureInto variable.
 */
package com.fenterix.clerk.pfe.impl.commands.entities;

import com.fenterix.clerk.persistence.api.model.CPTHelper;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Deletes entities by marking them with the deletion flag as described in
 * {@link CPTHelper} and removing them from the target model.
 */
public class DeleteEntities extends AbstractCommand {

    private static final Logger LOG = LoggerFactory.getLogger(DeleteEntities.class);
    private static final long serialVersionUID = 1760824180241198652L;

    @Override
    public boolean execute(PageflowContext pPfContext) throws Exception {

        Element singleElement;
        Variable toBeDeleted = (Variable) getMapping(EntityCommandConstants.ENTITIES, true);
        Container target = (Container) getMapping(EntityCommandConstants.TARGET, true);
        Model targetModel = target.getValue();

        // With no model there is nothing to delete, and the command still succeeds.
        if (targetModel == null) {
            LOG.info("Target container displays no value");
            return true;
        }

        Collection<Element> deletionSet;
        if (toBeDeleted instanceof CollectionVar) {
            // Copying into a HashSet drops duplicates, so each entity is processed once.
            deletionSet = new HashSet<Element>((CollectionVar) toBeDeleted);
        } else {
            // A simple variable contributes its single element, or nothing when it holds null.
            singleElement = (Element) toBeDeleted.getValue();
            deletionSet = singleElement == null ? Collections.<Element>emptySet()
                                                : Collections.singleton(singleElement);
        }
        if (deletionSet.isEmpty()) {
            LOG.info("Nothing to delete");
            return true;
        }

        Set<Element> actuallyDeleted = new HashSet<Element>(3);

        // The flag is added after remove(e), so whatever remove clears, the flag triple is added
        // afterwards and is not cleared by it.
        for (Element e : deletionSet) {
            // remove all references to e as subject and object
            targetModel.remove(e);
            // add deletion flag
            targetModel.add(e, CPTHelper.P_CPT_RESOURCE_STATUS, CPTHelper.I_CPT_DELETE_RESOURCE);
            actuallyDeleted.add(e);
        }

        // copy actually deleted resources to captureInto
        Variable captureInto = (Variable) getMapping(EntityCommandConstants.CAPTURE_INTO, false);
        // A collection variable receives every deleted entity, while a simple variable is set only
        // when exactly one was deleted; with two deleted entities it keeps its old value and a
        // warning is logged.
        if (captureInto != null) {
            if (captureInto instanceof CollectionVar) {
                ((CollectionVar) captureInto).addAll(actuallyDeleted);
            } else {
                if (actuallyDeleted.size() == 1) {
                    captureInto.setValue(actuallyDeleted.iterator().next());
                } else {
                    LOG.warn("More than one entity ({}) has been deleted, but 'captureInto' mapping {} is a simple variable",
                            actuallyDeleted, captureInto);
                }
            }
        }

        return true;
    }
}
