/*
 * Deployment event contract exposing just its event type.
 */
package com.fenterix.clerk.devcycle.event;

public interface DeployEvent {

	public DeployEventType getType();
}
