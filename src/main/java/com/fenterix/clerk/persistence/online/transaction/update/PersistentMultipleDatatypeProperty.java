/*
 * Writes or removes the values of a multiple datatype property for one domain resource, through a
 * statement obtained for the property's runtime URI and the given command.
 */
package com.fenterix.clerk.persistence.online.transaction.update;

import com.fenterix.clerk.persistence.api.core.CommandType;
import com.fenterix.clerk.persistence.api.core.CorePersistenceTransaction;
import com.fenterix.clerk.persistence.api.core.PersistenceStatement;
import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.util.Set;

public class PersistentMultipleDatatypeProperty extends AbstractPersistentMultipleProperty {


    public PersistentMultipleDatatypeProperty(Property mapProperty, URIRef domain) {

        super(mapProperty, domain);
    }


    protected void execute(CorePersistenceTransaction cpt, CommandType command, Set<Element> values) throws Exception {

        PersistenceStatement ps = null;
        try {

            ps = cpt.getPersistenceStatement(new URIRef(mapProperty.getRuntimeUriRef()), command);


            // insert / delete por cada uno
            for (Element value : values) {
                // Domain and value are bound again before each execute, so every value is executed
                // on its own; an empty set runs nothing, but the statement is still obtained and
                // closed.
                ps.setValue(domain);
                ps.setValue(value);
                ps.execute();
            }
        } finally {
            try {
                ps.close();
            } catch (Exception e) {

            }
        }

    }

}
