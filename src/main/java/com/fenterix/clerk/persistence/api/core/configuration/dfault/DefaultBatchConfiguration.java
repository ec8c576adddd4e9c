/*
 * Keeps every default setting but swaps in BatchNullBehaviour, so matching null text becomes the
 * string null.
 */
package com.fenterix.clerk.persistence.api.core.configuration.dfault;

import com.fenterix.clerk.persistence.api.core.configuration.NullBehaviour;

public class DefaultBatchConfiguration extends DefaultPersistenceConfig {
    
    NullBehaviour bnb = new BatchNullBehaviour();
    
    @Override
    public NullBehaviour getNullBehaviour() {
        return bnb;
    }
    
    
}
