/*
 * Deployment event kinds; DEPLOY_END is the sole constant.
 */
package com.fenterix.clerk.devcycle.event;

public enum DeployEventType {
	DEPLOY_END;	
}
