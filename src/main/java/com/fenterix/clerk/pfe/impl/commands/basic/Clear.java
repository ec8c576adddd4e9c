/*
 * Empties every object mapped on the command, whatever the mapping names, and chooses the clearing
 * operation from each value's type.
 */
package com.fenterix.clerk.pfe.impl.commands.basic;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.CollectionVar;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;

import java.util.Collection;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Clear extends AbstractCommand {

    private static Logger LOG = LoggerFactory.getLogger(Clear.class);

    private static final long serialVersionUID = -9117441675812629835L;

    @Override
    public boolean execute(PageflowContext pPfContext) throws Exception {
        // getMappings returns a copy of the names, and each name comes from the map, so the
        // compulsory lookup cannot fail here.
        for (String mappingName : getMappings()) {
            Object mapping = getMapping(mappingName, true);
            // Collection variables are emptied through their own clear, other variables are set to
            // null, and plain Java collections and maps are cleared in place.
            if (mapping instanceof CollectionVar) {
                ((CollectionVar)mapping).clear();
            } else if (mapping instanceof Variable) {
                ((Variable)mapping).setValue(null);
            } else if (mapping instanceof Collection) {
                ((Collection)mapping).clear();
            } else if (mapping instanceof Map) {
                ((Map)mapping).clear();
            } else {
                // Unsupported values are only logged, and the command still returns true.
                LOG.warn("Cannot clean {}", mapping);
            }
        }
        return true;
    }
}
