/*
 * Contract for one deployment of a project, exposing its kind, its state and the project, with
 * calls to suspend and resume it.
 */
package com.fenterix.clerk.psm.api;

import com.fenterix.clerk.conf.Project;

public interface Deployment {

    public DeploymentType getType();
    
    public DeploymentState getState();

    public Project getProject();
    
    public void suspend();
    
    public void resume();
}
