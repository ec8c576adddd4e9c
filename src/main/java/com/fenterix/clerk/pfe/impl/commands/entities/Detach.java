/*
 * Removes the links made by a fixed property between a join point subject and one or more entities
 * in the target model, and leaves the entities themselves in place. execute reads the entities as
 * a single element or a collection, builds one subject-property-object triple per entity and
 * removes them all in one call. A missing model, a null subject or no entities make it do nothing.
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

public class Detach extends AbstractCommand {

    /**
     * This is the property whose triples are removed, and it must be non-null.
     */
    private URIRef _property;
    private static final long serialVersionUID = -7446025674695648920L;

    public Detach(URIRef pProperty) {
        _property = checkNonNull(pProperty);
    }

    @Override
    public boolean execute(PageflowContext pPfContext) throws Exception {

        Container target = (Container) getMapping(EntityCommandConstants.TARGET, true);
        Variable joinPoint = (Variable) getMapping(EntityCommandConstants.JOIN_POINT, true);
        Variable entities = (Variable) getMapping(EntityCommandConstants.ENTITIES, true);

        Model targetModel = target.getValue();
        if (targetModel != null) {
            Element subject = (Element) joinPoint.getValue();
            Collection<Element> objects = Collections.emptySet();
            // As in Attach, SIMPLE yields zero or one object, COLLECTION yields its contents, and
            // anything else raises InvalidMappingException.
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

            if (subject != null && !objects.isEmpty()) {
                Collection<Triple> toBeRemoved = new HashSet<Triple>(objects.size());
                for (Element o : objects) {
                    // Only exact triples are removed: for subject s, property p and entities a and
                    // b, s p a and s p b go, and other values of p on s stay.
                    toBeRemoved.add(new BasicTriple(subject, _property, o));
                }
                targetModel.remove(toBeRemoved);
            }
        }

        return true;
    }

    @Override
    protected String getSpecificCmdDescr() {
        return String.format("property %s", _property);
    }
}
