/*
 * Wraps task data of type USER that carries step and parameter fields. Each getter reads the
 * current UserPfTaskData, and complete sends the chosen end step and output properties through
 * TaskService.
 */
package com.fenterix.clerk.tm.api;

import com.fenterix.clerk.support.Property;
import com.fenterix.clerk.tm.commands.CompleteTask;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class UserPfTask extends UserTask {

	public UserPfTask(UserPfTaskData userTaskData, TaskService taskService) {
		super(userTaskData, taskService);
	}

	@Override
	public TaskType getType() {
		return TaskType.USER;
	}
	
	public String getFirstStep() {
		return getData().getFirstStep();
	}
	
	public String getEndStep() {
		return getData().getEndStep();
	}
	
	public Set<String> getAllowedEndSteps() {
		return getData().getAllowedEndSteps();
	}
	
	public Map<String, Serializable> getInParams() {
		return getData().getInParams();
	}
	
	public Map<String, Serializable> getOutParams() {
		return getData().getOutParams();
	}
	
	private UserPfTaskData getData() {
		return (UserPfTaskData) userTaskData;
	}
	
	public void complete(String endStep, Map<String, Property> outParams) {
		CompleteTask cmd = new CompleteTask(getId(), endStep, outParams);
		TaskData taskData = taskService.completeTask(cmd);
		// Returned data replaces the wrapped data, so getEndStep and getOutParams then show the
		// completed task. A null reply keeps the old values.
		if (taskData != null)
			setTaskData(taskData);
	}
	
}
