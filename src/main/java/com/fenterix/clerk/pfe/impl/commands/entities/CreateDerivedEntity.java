/*
 * Creates a new entity of a configured type and binds it to each owner that a property path
 * reaches from the target container. execute reevaluates the path against the target and gets the
 * new resource from a pageflow transaction or, without one, from the persistence manager. It then
 * adds one binding triple per owner, can remove other entities of the same type, and applies
 * everything in one model change before storing the new entity in the captureInto variable.
 */
package com.fenterix.clerk.pfe.impl.commands.entities;

import com.fenterix.clerk.persistence.api.model.ModelPersistenceManager;
import com.fenterix.clerk.persistence.api.model.ModelTransaction;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.PfExecException;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.api.var.path.PropertyPath;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Triple;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 * Creates an entity of a specified type and binds it to a property path.
 */
public class CreateDerivedEntity extends EntityCreation {

    /**
     * The path leads from the target to the owners and the property that receive the new entity,
     * and must be non-null.
     */
    private PropertyPath _ppath;
    private static final long serialVersionUID = -6687067118381636351L;

    public CreateDerivedEntity(String pType, boolean pReplace, PropertyPath pPropertyPath) {
        super(pType, pReplace);
        _ppath = checkNonNull(pPropertyPath);
    }

    @Override
    public boolean execute(PageflowContext pPfContext) throws Exception {

        Container target = getTarget();
        PropertyPath path = getPropertyPath();
        // reevaluate must run before getPropertyOwners so the owners reflect the target's current
        // value.
        path.reevaluate(target);

        if (path.getPropertyOwners().isEmpty()) {
            throw new PfExecException("Derived entities cannot be created on null targets");
        }

        Element newResource;
        Collection<Triple> toBeAdded;
        Collection<Triple> toBeRemoved = Collections.emptySet();
        Model targetModel = target.getValue();
        // A transaction stored under this context key switches creation to tx.newResource; without
        // one, the resource model is built on its own and its triples are merged into the target.
        ModelTransaction tx = (ModelTransaction) pPfContext.get("__TX");

        Element newResourceType;

        if (tx == null) {
            ModelPersistenceManager pm = pPfContext.getPersistenceManager();
            Model resource = pm.createResource(getType());
            newResource = fetchEntity(resource);
            newResourceType = resource.getType(newResource);
            toBeAdded = resource.getTriples();
        } else {
            newResource = tx.newResource(getType(), target);
            newResourceType = target.getValue().getType(newResource);
            // In the transaction branch, only the binding triples are added here.
            toBeAdded = new HashSet<Triple>();
        }

        // For two owners o1 and o2 and property p, this adds o1 p new and o2 p new.
        addBindingTriples(path, newResource, toBeAdded);

        // The type used for replacement comes from the resource model or from the target,
        // depending on which branch ran.
        if (isReplace()) {
            toBeRemoved = findTriplesToDelete(newResource, newResourceType, targetModel);
        }

        targetModel.change(toBeAdded, toBeRemoved);

        // capture into
        Variable captureInto = getCaptureInto();
        if (captureInto != null) {
            captureInto.setValue(newResource);
        }

        return true;
    }

    private void addBindingTriples(PropertyPath pPath, Element pNewResource, Collection<Triple> pToBeAdded) {
        for (Element owner : pPath.getPropertyOwners()) {
            pToBeAdded.add(new BasicTriple(owner, pPath.getProperty(), pNewResource));
        }
    }

    public PropertyPath getPropertyPath() {
        return _ppath;
    }

    @Override
    protected String getSpecificCmdDescr() {
        return String.format("type %s, replace %s, path %s", getType(), isReplace(), _ppath);
    }
}
