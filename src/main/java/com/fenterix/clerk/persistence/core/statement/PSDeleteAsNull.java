package com.fenterix.clerk.persistence.core.statement;

import com.fenterix.clerk.persistence.api.core.PersistenceException;
import com.fenterix.clerk.persistence.core.transaction.NativeTransactionImpl;
import com.fenterix.clerk.persistence.map.impl.Property;

import java.util.List;

/**
 * Delete saving null instead of appropiate value.
 */
public class PSDeleteAsNull extends PSUpdateWithClassAndProps {

    private boolean deletePrivate;

    private boolean deletePublic;

    /**
     * ps de borrado lógico que se realiza actualizando las propiedad indicadas a
     * null.
     * @param mapClass clase del indiviudos
     * @param props propiedades a borrar estableciéndole valor nulo
     * @param pct contexto
     * @param deletePublic indica si marcar como eliminadas las propiedades visibles
     * a todo el mundo
     * @param deletePrivate indica si marcar como eliminadas las propiedades de una
     * organización
     * @throws Exception en cualquier error.
     */
    public PSDeleteAsNull(com.fenterix.clerk.persistence.map.impl.Class mapClass, List<Property> props,
            NativeTransactionImpl pct, boolean deletePublic, boolean deletePrivate)
            throws Exception {
        super(mapClass, props, pct, false, false);
        this.deletePrivate = deletePrivate;
        this.deletePublic = deletePublic;
    }

    @Override
    public boolean createPrivate() {
        // Only builds the private statement when deletion of private data was requested, the class
        // has a private table and at least one property to null lives there.
        return deletePrivate && mapClass.hasPrivateVisibilityClass()
                && !privateProps.isEmpty();
    }

    @Override
    public boolean createPublic() {
        // Same rule for the public side: requested, a public table exists and there is a public
        // property to null.
        return deletePublic && mapClass.hasPublicVisibilityClass()
                && !publicProps.isEmpty();
    }

    @Override
    public void execute() throws PersistenceException {
        // Writes one null per mapped property; the loop variable is unused because setValue
        // advances its own position.
        for (Property p : mapProps) {
            setValue(null); // siempre soportará null, sino sería un error en la definición del modelo
        }
        // Nulls must be bound before the parent runs the update, or parameters would be left
        // unset.
        super.execute();
    }

}
