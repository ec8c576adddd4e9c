/*
 * Deploy event whose type is always DEPLOY_END; DeployWs reacts to exactly this type.
 */
package com.fenterix.clerk.deploy.event;

import com.fenterix.clerk.devcycle.event.DeployEvent;
import com.fenterix.clerk.devcycle.event.DeployEventType;

public class DeployEnd implements DeployEvent {
    @Override
    public DeployEventType getType() {
        return DeployEventType.DEPLOY_END;
    }
}
