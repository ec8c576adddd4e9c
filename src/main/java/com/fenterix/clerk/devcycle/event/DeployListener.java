/*
 * Receives deploy events together with the Project and supplies its phase name and info message
 * texts.
 */
package com.fenterix.clerk.devcycle.event;

import com.fenterix.clerk.conf.Project;

public interface DeployListener {

	public void onEvent(DeployEvent event, Project project) throws Exception;
	public String getDeployPhase();
	public String getInfoMsg();
	public String getInfoMsgHeader();
}
