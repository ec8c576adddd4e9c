/*
 * Kind of a deployment: complete or incremental.
 */
package com.fenterix.clerk.psm.api;

public enum DeploymentType {
    FULL,
    INCREMENTAL
}
