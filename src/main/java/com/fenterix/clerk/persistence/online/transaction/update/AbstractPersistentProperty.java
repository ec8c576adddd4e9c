/*
 * Holds the map property and domain resource URI shared by the persistent property types, and
 * prints both for logging.
 */
package com.fenterix.clerk.persistence.online.transaction.update;

import com.fenterix.clerk.persistence.map.impl.Property;
import com.fenterix.sw.elements.URIRef;

public class AbstractPersistentProperty {
    
    protected Property mapProperty;

    protected URIRef domain;

    public AbstractPersistentProperty(Property pMapProperty, URIRef domain) {
        this.mapProperty = pMapProperty;
        this.domain = domain;
    }


    public Property getMapProperty() {
        return mapProperty;
    }


    public URIRef getDomain(){ return domain; }

  
    /**
     * The call to getRuntimeUriRef on mapProperty means this needs a non-null map property.
     */
    public String toString() {
        String s = " property : " + mapProperty.getRuntimeUriRef() +
                "\ndomain : " + domain;
        return s;
    }
}
