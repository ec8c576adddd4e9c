/*
 * Contract for deploying a PSM folder fully or incrementally, reporting any running deployment,
 * and notifying registered listeners.
 */
package com.fenterix.clerk.psm.api;

import java.io.File;

public interface PsmManager {

    public void deploy(File psmFolder, boolean incremental);

    public boolean isProjectChangeEnabled();

    public void addListener(PsmManagerListener listener);

    public void removeListener(PsmManagerListener listener);

    public boolean isRunningDeployment();

    public Deployment getRunningDeployment();
}
