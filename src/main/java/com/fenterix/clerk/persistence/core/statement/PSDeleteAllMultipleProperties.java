/*
 * Deletes every value of a multi-valued property for one subject, through the shared base-class
 * logic and the delete_all_multiple_property.vm template. Only the subject is bound before the
 * organization, so the organization is set at parameter 2 rather than 3.
 */
package com.fenterix.clerk.persistence.core.statement;

import com.fenterix.clerk.persistence.core.relational.ValueUtils;
import com.fenterix.clerk.persistence.core.transaction.NativeTransactionImpl;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.clerk.persistence.map.impl.NativeProperty;

public class PSDeleteAllMultipleProperties extends AbstractPSInsertOrDeleteProperty {

    private static final String TEMPLATE_DELETE_MULTIPLE_PROPERTY = "delete_all_multiple_property.vm";

    protected PSDeleteAllMultipleProperties(NativeProperty prop, NativeTransactionImpl pct, boolean full) throws Exception {
        super(prop, pct, full);
    }

    @Override
    protected String getMultiplePropTemplate() {
        return TEMPLATE_DELETE_MULTIPLE_PROPERTY;
    }

    @Override
    protected void setOrganization(String value) throws Exception {
        // The organization is bound only when not full, matching the base class, which passes
        // multi=true with INTERNAL_ORG to the private template only in that case.
        if (!this.full) {
            ValueUtils.setValue(psPrivate, value, ColumnTypeEnum.STRING, 2, pct.getConfiguration());
        }
    }

}
