package com.fenterix.clerk.tm.api;

/**
 * Task realized by human operator.
 */
public abstract class UserTask extends Task {
	protected UserTaskData userTaskData;

	public UserTask(UserTaskData userTaskData, TaskService taskService) {
		super(userTaskData, taskService);
		this.userTaskData = userTaskData;
	}

	/**
	 * Replaces the user data too, so the subclass getters follow the data a command returns.
	 */
	@Override
	protected void setTaskData(TaskData taskData) {
		super.setTaskData(taskData);
		if (taskData instanceof UserTaskData)
			this.userTaskData = (UserTaskData) taskData;
	}

	public String getReference() {
		return userTaskData.getReference();
	}
	
	@Override
	public boolean isResumible(String user) {
		// Only the actual owner may resume, and only while IN_PROGRESS. A null user throws
		// NullPointerException.
		return getState() == TaskState.IN_PROGRESS && user.equals(getActualOwner());
	}

}
