/*
 * Holds the type and replace flag that entity-creating commands share, plus helpers that read
 * their target and captureInto mappings. findTriplesToDelete works out what replace removes, and
 * fetchEntity takes the new entity out of a freshly created resource model.
 */
package com.fenterix.clerk.pfe.impl.commands.entities;

import com.fenterix.clerk.persistence.api.model.CPTHelper;
import com.fenterix.clerk.pfe.api.MissingCompulsoryMappingException;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.RDF;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.TriplePos;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Abstract class for entity creation commands.
 */
public abstract class EntityCreation extends AbstractCommand {

    /**
     * The type is passed to resource creation and must be non-null; _replace turns on removal of
     * other entities of the same type.
     */
    private String _type;
    private boolean _replace;

    protected EntityCreation(String pType, boolean pReplace) {
        _type = checkNonNull(pType);
        _replace = pReplace;
    }

    /**
     * Identifies resource triples which have to be deleted in order to implement
     * resource replacement.
     */
    protected Collection<Triple> findTriplesToDelete(Element pNewResource, Element pNewResourceType,
            Model pTargetModel) {

        Collection<Triple> toBeRemoved = new HashSet<Triple>();

        // every other resource of the same type is removed, unless it is
        // already flagged with ( . ptb:resourceStatus interface:DeleteResource )
        Set<Element> sameTypeResources = pTargetModel.find(TriplePos.SUBJECT, //
                MutablePattern.newPO(RDF.TYPE, pNewResourceType));

        // The new resource is left out so replacement never deletes the entity just created.
        sameTypeResources.remove(pNewResource);
        for (Element e : sameTypeResources) {
            // Entities already carrying the deletion flag are skipped; every other one loses both
            // its outgoing and incoming triples, so an old entity X loses X p v and also owner q
            // X.
            if (!pTargetModel.contains(new BasicTriple(e, CPTHelper.P_CPT_RESOURCE_STATUS, CPTHelper.I_CPT_DELETE_RESOURCE))) {
                toBeRemoved.addAll(pTargetModel.find(e, null, null));
                toBeRemoved.addAll(pTargetModel.find(null, null, e));
            }
        }

        return toBeRemoved;
    }

    protected Container getTarget() throws MissingCompulsoryMappingException {
        return (Container) getMapping(EntityCommandConstants.TARGET, true);
    }

    protected Variable getCaptureInto() throws MissingCompulsoryMappingException {
        return (Variable) getMapping(EntityCommandConstants.CAPTURE_INTO, false);
    }

    protected boolean isReplace() {
        return _replace;
    }

    protected String getType() {
        return _type;
    }

    /**
     * Extracts the newly-created resource from the given resource.
     */
    protected Element fetchEntity(Model pResource) {
        // This returns whichever subject the model yields first, and an empty model makes next
        // throw NoSuchElementException.
        return pResource.get(TriplePos.SUBJECT).iterator().next();
    }
}
