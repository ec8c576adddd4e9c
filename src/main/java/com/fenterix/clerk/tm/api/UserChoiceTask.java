/*
 * Wraps a choice task's data, exposes the chosen path and the deferred paths, and completes the
 * task with a selected path through TaskService.
 */
package com.fenterix.clerk.tm.api;

import com.fenterix.clerk.tm.commands.CompleteTask;

import java.util.List;

public class UserChoiceTask extends UserTask {

	public UserChoiceTask(UserChoiceTaskData userTaskData, TaskService taskService) {
		super(userTaskData, taskService);
	}
	
	@Override
	public TaskType getType() {
		return TaskType.USER_CHOICE;
	}
	
	public String getPath() {
		return getData().getPath();
	}
	
	public List<String[]> getDeferredPaths() {
		return getData().getDeferredPaths();
	}
	
	private UserChoiceTaskData getData() {
		return (UserChoiceTaskData) userTaskData;
	}
	
	public void complete(String path) {
		CompleteTask cmd = new CompleteTask(getId(), path);
		TaskData taskData = taskService.completeTask(cmd);
		// A null reply keeps the current data. Otherwise setTaskData swaps in the returned data,
		// so getPath then reads it.
		if (taskData != null)
			setTaskData(taskData);
	}
}
