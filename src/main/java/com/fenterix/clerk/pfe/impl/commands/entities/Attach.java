/*
 * Links one subject entity to one or more object entities through a fixed property in a target
 * model, and can also copy everything reachable from each object in a second model. execute reads
 * the target container, the join point subject and the entities from mappings, gathers the new
 * triples and passes additions and removals to the model in one change call.
 * findTriplesInContainer and collectTriples walk the capture model depth first, follow non-literal
 * objects and keep a visited set so cycles end. With replace set, the subject's existing triples
 * for that property are removed.
 */
package com.fenterix.clerk.pfe.impl.commands.entities;

import com.fenterix.clerk.pfe.api.InvalidMappingException;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.Container;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class Attach extends AbstractCommand {

    /**
     * This is the linking property and must be non-null; _replace decides whether earlier values
     * of that property on the subject are dropped.
     */
    private URIRef _property;
    private boolean _replace;
    private static final long serialVersionUID = -3257149194442749996L;

    public Attach(URIRef pProperty, boolean pReplace) {
        _property = checkNonNull(pProperty);
        _replace = pReplace;
    }

    @Override
    public boolean execute(PageflowContext pPfContext) throws Exception {

        Container target = (Container) getMapping(EntityCommandConstants.TARGET, true);
        Container captureFrom = (Container) getMapping(EntityCommandConstants.CAPTURE_FROM, false);
        Variable joinPoint = (Variable) getMapping(EntityCommandConstants.JOIN_POINT, true);
        Variable entities = (Variable) getMapping(EntityCommandConstants.ENTITIES, true);

        Model targetModel = target.getValue();
        // If the target container holds no model, the command does nothing and still succeeds.
        if (targetModel != null) {
            Element subject = (Element) joinPoint.getValue();
            Collection<Element> objects = Collections.emptySet();
            // A simple variable gives zero or one object, a collection variable gives its
            // contents, and any other variable kind is rejected as an invalid mapping.
            switch (entities.getType()) {
                case SIMPLE:
                    Element singleValue = (Element) entities.getValue();
                    if (singleValue != null) {
                        objects = Collections.singleton(singleValue);
                    }
                    break;

                case COLLECTION:
                    objects = (Collection<Element>) entities.getValue();
                    break;

                default:
                    throw new InvalidMappingException(EntityCommandConstants.ENTITIES, entities);
            }

            // Nothing is written when the join point is null or there are no objects, so replace
            // clears nothing in that case either.
            if (subject != null && !objects.isEmpty()) {

                Model captureFromModel = captureFrom == null ? null : captureFrom.getValue();
                // A set is used so that a triple reached from several objects is added only once.
                Collection<Triple> toBeAdded = new HashSet<>(objects.size());

                for (Element o : objects) {
                    toBeAdded.add(new BasicTriple(subject, _property, o));
                    if (captureFromModel != null) {
                        // Each object's reachable triples are collected with a fresh visited set,
                        // so overlapping graphs are walked again, but the outer set still removes
                        // duplicates.
                        toBeAdded.addAll(findTriplesInContainer(captureFromModel, o));
                    }
                }

                // A null object in the pattern matches every value of the property on the subject,
                // including values that also appear in toBeAdded.
                Collection<Triple> toBeRemoved = _replace ? targetModel.find(subject, _property, null)
                                                          : Collections.<Triple>emptySet();
                targetModel.change(toBeAdded, toBeRemoved);
            }
        }

        return true;
    }

    /**
     * Returns a collection of all triples reachable from the given resource.
     */
    private Collection<Triple> findTriplesInContainer(Model pCaptureFrom, Element pEntity) {
        // run a depth-first search on pCaptureFrom, starting at pEntity
        Collection<Triple> triples = new HashSet<Triple>();
        Set<Element> touchedSubjects = new HashSet<Element>();
        collectTriples(pEntity, pCaptureFrom, triples, touchedSubjects);
        return triples;
    }

    /**
     * Collects all triples with the given subject in the given model, then
     * recurses into their non-literal objects.
     */
    private void collectTriples(Element pSubject, Model pModel, Collection<Triple> pTripleCollector,
            Set<Element> pVisitedNodes) {
        // add returns false for an element already seen, which ends that branch and stops a cycle
        // such as A to B to A from recursing forever.
        boolean first = pVisitedNodes.add(pSubject);
        if (!first) {
            return;
        }
        Collection<Triple> triples = pModel.find(pSubject, null, null);
        pTripleCollector.addAll(triples);
        for (Triple t : triples) {
            Element o = t.getObject();
            // Literals cannot be subjects, so only resources are followed; from A with triples A p
            // B and A q "x", the walk continues into B only.
            if (!o.isLiteral()) {
                collectTriples(o, pModel, pTripleCollector,
                        pVisitedNodes);
            }
        }
    }

    @Override
    protected String getSpecificCmdDescr() {
        return String.format("property %s, replace %s", _property, _replace);
    }
}
