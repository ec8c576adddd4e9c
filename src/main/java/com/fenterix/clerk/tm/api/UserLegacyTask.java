/*
 * Wraps legacy task data, reports type USER_LEGACY and reads the organization from the current
 * user data, which setTaskData may replace.
 */
package com.fenterix.clerk.tm.api;

public class UserLegacyTask extends UserTask {

	public UserLegacyTask(UserLegacyTaskData userTaskData, TaskService taskService) {
		super(userTaskData, taskService);
	}

	@Override
	public TaskType getType() {
		return TaskType.USER_LEGACY;
	}

	public String getOrganization() {
		return getData().getOrganization();
	}
	
	private UserLegacyTaskData getData() {
		return (UserLegacyTaskData) userTaskData;
	}
}
