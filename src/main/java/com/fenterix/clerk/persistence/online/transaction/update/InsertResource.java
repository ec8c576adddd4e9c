/*
 * Inserts one resource through two calls. executeInsert writes the class entry with the resource
 * URI and each simple property value. execute writes the MN object property values and the
 * multiple datatype property values. execute does not call executeInsert, so each must be called
 * on its own.
 */
package com.fenterix.clerk.persistence.online.transaction.update;

import com.fenterix.clerk.persistence.api.core.CommandType;
import com.fenterix.clerk.persistence.api.core.CorePersistenceTransaction;
import com.fenterix.clerk.persistence.api.core.PersistenceStatement;
import com.fenterix.sw.elements.URIRef;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InsertResource extends PersistentResource {

    private static final Logger LOG = LoggerFactory.getLogger(InsertResource.class);

    public InsertResource(com.fenterix.clerk.persistence.map.impl.Class mapResource, URIRef uriRef) {

        super(mapResource, uriRef, CommandType.INSERT);
    }
    
    public void executeInsert(CorePersistenceTransaction cpt) throws Exception {

        PersistenceStatement ps = null;
        try {
            ps = cpt.getPersistenceStatement(mapClass, getSimplePropsList(), commandType);
            
            // The URI is bound first, then the simple values in the map's order, which is the same
            // order in which getSimplePropsList gave the statement its property list.
            ps.setValue(uriRef);
            
            for (SimplePersistentProperty prop : cSimpleProperties.values()) {
                ps.setValue(prop.getValue());
            }
            ps.execute();
        } finally {
            try {
                ps.close();
            } catch (Exception e) {
            }
        }


    }
    


    @Override
    public void execute(CorePersistenceTransaction cpt) throws Exception {

        // se ejecutan las propiedades MN y las multiples datatype

        for (PersistentMNProperty pmnp : cMNProperties) {
            LOG.debug("getSQL " + uriRef + "generar " + " para prop " + pmnp.mapProperty.getRuntimeUriRef());
            pmnp.execute(cpt);
        }

        // MN properties run before multiple datatype properties, and each one does its inserts
        // before its deletes.
        for (PersistentMultipleDatatypeProperty pmdtp : cMDTProperties) {
            LOG.debug("getSQL " + uriRef + "generar delete para prop " + pmdtp.mapProperty.getRuntimeUriRef());
            pmdtp.execute(cpt);
        }


    }
    

    public String toString() {
        return  " action INSERT \n"+ super.toString();
    }

}
