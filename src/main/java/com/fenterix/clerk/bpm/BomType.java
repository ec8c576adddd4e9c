/*
 * Enumerates three role and unit kinds, each carrying a URI string read from an R2bHelper constant
 * when the enum is initialised and returned by getId.
 */
package com.fenterix.clerk.bpm;

import com.fenterix.system.system.beans.helper.R2bHelper;

public enum BomType {
    INTERNAL_ROLE(R2bHelper.C_BODO_SYS__INTERNAL_ROLE.getURI()), EXTERNAL_ROLE(R2bHelper.C_BODO_SYS__EXTERNAL_ROLE.getURI()), ORGANISATIONAL_UNIT(
            R2bHelper.C_BODO_SYS__ORGANISATIONAL_UNIT.getURI());

    private String _id;

    /**
     * @param id
     */
    BomType(String id) {
        _id = id;
    }

    /**
     * @return String
     */
    public String getId() {
        return _id;
    }
}
