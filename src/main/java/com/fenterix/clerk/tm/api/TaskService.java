/*
 * Sends each task command as the body of an in-out exchange to the direct:tm Camel endpoint and
 * unwraps the reply. Every public operation goes through execute. execute throws
 * TaskManagerException when the reply reports failure and otherwise returns the reply's result,
 * which the caller casts to TaskData or a list of TaskData. Creation and query operations wrap
 * that data in Task objects that keep a reference back to this service, so later calls on those
 * objects are routed through the same producer template.
 */
package com.fenterix.clerk.tm.api;

import com.fenterix.clerk.tm.commands.AcceptTask;
import com.fenterix.clerk.tm.commands.ActivateTask;
import com.fenterix.clerk.tm.commands.AddNote;
import com.fenterix.clerk.tm.commands.AssignTask;
import com.fenterix.clerk.tm.commands.CancelTask;
import com.fenterix.clerk.tm.commands.CompleteTask;
import com.fenterix.clerk.tm.commands.DeleteTask;
import com.fenterix.clerk.tm.commands.EditTask;
import com.fenterix.clerk.tm.commands.ErrorTask;
import com.fenterix.clerk.tm.commands.GetTasks;
import com.fenterix.clerk.tm.commands.NewTask;
import com.fenterix.clerk.tm.commands.NewUserTask;
import com.fenterix.clerk.tm.commands.RefuseTask;
import com.fenterix.clerk.tm.commands.ResetTask;
import com.fenterix.clerk.tm.commands.ResponseTask;
import com.fenterix.clerk.tm.commands.SearchTasks;
import com.fenterix.clerk.tm.commands.StartTask;
import com.fenterix.clerk.tm.commands.TaskCommand;

import java.util.ArrayList;
import java.util.List;

import org.apache.camel.CamelContext;
import org.apache.camel.ExchangePattern;
import org.apache.camel.ProducerTemplate;

public class TaskService {
	private static final String ENDPOINT = "direct:tm";
	
	private ProducerTemplate producer;
	
	public TaskService(CamelContext esbContext) {
		// One producer template is created per service and reused for every command that execute
		// sends.
		this.producer = esbContext.createProducerTemplate();
	}

	public ManualTask newManualTask(NewTask cmd) {
		TaskData data = (TaskData) execute(cmd);
		return new ManualTask(data, this);
	}

	public UserTask newUserTask(NewUserTask cmd) {
		UserTaskData data = (UserTaskData) execute(cmd);
		// The wrapper class follows the runtime class of the returned data: UserPfTaskData gives
		// UserPfTask, UserLegacyTaskData gives UserLegacyTask and UserChoiceTaskData gives
		// UserChoiceTask. Any other UserTaskData subclass is rejected.
		if (data instanceof UserPfTaskData)
			return new UserPfTask((UserPfTaskData) data, this);
		else if (data instanceof UserLegacyTaskData)
			return new UserLegacyTask((UserLegacyTaskData) data, this);
		else if (data instanceof UserChoiceTaskData)
			return new UserChoiceTask((UserChoiceTaskData) data, this);
		else
			throw new IllegalArgumentException("Task type unknown");
	}

	public TaskData attachNote(AddNote cmd) {
		return (TaskData) execute(cmd);
	}

	public TaskData activateTask(ActivateTask cmd) {
		return (TaskData) execute(cmd);
	}

	public TaskData assignTask(AssignTask cmd) {
		return (TaskData) execute(cmd);
	}

	public TaskData acceptTask(AcceptTask cmd) {
		return (TaskData) execute(cmd);
	}

	public TaskData refuseTask(RefuseTask cmd) {
		return (TaskData) execute(cmd);
	}

	public TaskData startTask(StartTask cmd) {
		return (TaskData) execute(cmd);
	}

	public TaskData completeTask(CompleteTask cmd) {
		return (TaskData) execute(cmd);
	}

	public TaskData resetTask(ResetTask cmd) {
		return (TaskData) execute(cmd);
	}

	public TaskData cancelTask(CancelTask cmd) {
		return (TaskData) execute(cmd);
	}

	public TaskData errorTask(ErrorTask cmd) {
		return (TaskData) execute(cmd);
	}

	public TaskData deleteTask(DeleteTask cmd) {
		return (TaskData) execute(cmd);
	}

	public TaskData editTask(EditTask cmd) {
		return (TaskData) execute(cmd);
	}

	public List<Task> searchTasks(SearchTasks cmd) {
		List<TaskData> datas = (List<TaskData>) execute(cmd);
		return convertTaskDatas(datas);
	}

	public List<Task> getTasks(GetTasks cmd) {
		List<TaskData> datas = (List<TaskData>) execute(cmd);
		return convertTaskDatas(datas);
	}
	
	/**
	 * Wraps each entry by its runtime class using the same checks as newUserTask, but falls back
	 * to ManualTask instead of throwing. An empty list gives an empty list, and the output keeps
	 * the input order.
	 */
	private List<Task> convertTaskDatas(List<TaskData> datas) {
		List<Task> tasks = new ArrayList<Task>(datas.size());
		for (TaskData td : datas) {
			if (td instanceof UserPfTaskData)
				tasks.add(new UserPfTask((UserPfTaskData) td, this));
			else if (td instanceof UserLegacyTaskData)
				tasks.add(new UserLegacyTask((UserLegacyTaskData) td, this));
			else if (td instanceof UserChoiceTaskData)
				tasks.add(new UserChoiceTask((UserChoiceTaskData) td, this));
			else
				tasks.add(new ManualTask(td, this));
		}
		return tasks;
	}

	
	private Object execute(TaskCommand cmd) {
		// InOut makes sendBody wait for the route and return the reply body, which must be a
		// ResponseTask.
		ResponseTask rt = (ResponseTask) producer.sendBody(ENDPOINT, ExchangePattern.InOut, cmd);
		// A failed reply becomes an unchecked TaskManagerException carrying the route's error
		// message, so callers get no result from a failed command.
		if (!rt.getSuccess()) {
			throw new TaskManagerException(rt.getErrorMsg());
		}
		return rt.getResult();
	}
}
