/*
 * Task of type MANUAL that reports itself as not resumable for every user.
 */
package com.fenterix.clerk.tm.api;

public class ManualTask extends Task {

	public ManualTask(TaskData taskData, TaskService taskService) {
		super(taskData, taskService);
	}

	@Override
	public TaskType getType() {
		return TaskType.MANUAL;
	}

	@Override
	public boolean isResumible(String user) {
		return false;
	}


}
