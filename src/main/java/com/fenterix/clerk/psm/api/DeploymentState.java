/*
 * States a deployment reports through getState.
 */
package com.fenterix.clerk.psm.api;

public enum DeploymentState {
    RUNNING,
    SUSPENDED,
    VETOED,
    FAILED,
    FINISHED
}
