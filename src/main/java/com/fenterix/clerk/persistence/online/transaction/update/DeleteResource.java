/*
 * Deletes one resource by asking the transaction for a delete statement for the map class's
 * runtime type, binding the resource URI and executing it.
 */
package com.fenterix.clerk.persistence.online.transaction.update;

import com.fenterix.clerk.persistence.api.core.CommandType;
import com.fenterix.clerk.persistence.api.core.CorePersistenceTransaction;
import com.fenterix.clerk.persistence.api.core.PersistenceStatement;
import com.fenterix.sw.elements.URIRef;

public class DeleteResource extends PersistentResource {

    public DeleteResource (com.fenterix.clerk.persistence.map.impl.Class mapResource, URIRef uriRef) {

        super(mapResource, uriRef, CommandType.DELETE);
    }
    

    public void execute(CorePersistenceTransaction cpt) throws Exception {

        PersistenceStatement ps = null;
        try {
            ps = cpt.getDeleteStatement(new URIRef(mapClass.getRuntimeUriRef()), true, true);
            ps.setValue(uriRef);
            ps.execute();
        }finally {
            try {
                // Errors on close are swallowed, including the null pointer raised when
                // getDeleteStatement itself threw, so an earlier exception is the one that
                // propagates.
                ps.close();
            } catch (Exception e) {
            }
        }

    }

    public String toString() {
        return  " action DELETE \n"+ super.toString();
    }


}
