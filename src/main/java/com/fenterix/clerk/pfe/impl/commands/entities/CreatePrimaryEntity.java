/*
 * Creates a standalone entity of a configured type in the target container and stores it in
 * captureInto. It uses the pageflow transaction under the "__TX" key when there is one and the
 * persistence manager otherwise, can delete other entities of the same type, and applies the
 * result in one model change.
 */
package com.fenterix.clerk.pfe.impl.commands.entities;

import com.fenterix.clerk.persistence.api.model.ModelPersistenceManager;
import com.fenterix.clerk.persistence.api.model.ModelTransaction;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Triple;

import java.util.Collection;
import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates an entity and captures it into the corresponding variable.
 */
public class CreatePrimaryEntity extends EntityCreation {

    private static final long serialVersionUID = -111805750965870008L;

    public CreatePrimaryEntity(String pType, boolean pReplace) {
        super(pType, pReplace);
    }

    @Override
    public boolean execute(PageflowContext pPfContext) throws Exception {

        Container ctn = getTarget();
        Collection<Triple> toBeAdded = Collections.emptySet();
        Collection<Triple> toBeRemoved = Collections.emptySet();
        Element newResource;
        Element newResourceType;

        ModelTransaction tx = (ModelTransaction) pPfContext.get("__TX");
        if (tx == null) {
            ModelPersistenceManager pm = pPfContext.getPersistenceManager();
            Model resource = pm.createResource(getType());
            newResource = fetchEntity(resource);
            newResourceType = resource.getType(newResource);
            Model targetModel = ctn.getValue();
            // An empty container takes the new resource model as its value, so no triples need
            // copying and toBeAdded stays empty; otherwise the resource's triples are merged into
            // the existing model.
            if (targetModel == null) {
                ctn.setValue(resource);
            } else {
                toBeAdded = resource.getTriples();
            }
        } else {
            newResource = tx.newResource(getType(), ctn);
            newResourceType = ctn.getValue().getType(newResource);
        }

        // The value is read again because the branch above may have just set it.
        Model targetModel = ctn.getValue();
        if (isReplace()) {
            // When the container was empty, this runs against the new resource model itself.
            toBeRemoved = findTriplesToDelete(newResource, newResourceType, targetModel);
        }
        targetModel.change(toBeAdded, toBeRemoved);

        // capture into
        Variable captureInto = getCaptureInto();
        if (captureInto != null) {
            // The logger named PAGEFLOW records every capture at debug level.
            Logger logger = LoggerFactory.getLogger("PAGEFLOW");
            logger.debug("{} <- {}", captureInto, newResource);
            captureInto.setValue(newResource);
        }

        return true;
    }

    @Override
    protected String getSpecificCmdDescr() {
        return String.format("type %s, replace %s", getType(), isReplace());
    }
}
