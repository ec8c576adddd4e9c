package com.fenterix.clerk.core.bpm.activiti.bpm;

import com.fenterix.clerk.bpm.BPMNTaskManager;
import com.fenterix.clerk.bpm.activiti.TaskNotExistsException;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.identity.User;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Task;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Task and variable operations on the running process instances of an {@link ActivitiEngine}.
 */
public class ActivitiTaskManager implements BPMNTaskManager {

	private static final Logger LOG = LoggerFactory.getLogger(ActivitiTaskManager.class);

	/** Push policy: the member of the group with the fewest open tasks gets the task. */
	public static final String PUSH_POLICY_LESS_LOADED = "LESS_LOADED";
	/** Push policy: a member of the group picked at random gets the task. */
	public static final String PUSH_POLICY_RANDOM = "RANDOM";

	private final ProcessEngine _engine;
	private final Random _random = new Random();

	public ActivitiTaskManager(ProcessEngine pEngine) {
		_engine = pEngine;
	}

	@Override
	public Object getVariable(String pProcessId, String pVarName) {
		return _engine.getRuntimeService().getVariable(pProcessId, pVarName);
	}

	@Override
	public void setVariable(String pProcessId, String pVarName, Object pVarValue) {
		_engine.getRuntimeService().setVariable(pProcessId, pVarName, pVarValue);
	}

	/**
	 * Removes an open task of the process instance without completing it: the execution stays
	 * where it is. Returns the errors met (an unknown task among them).
	 */
	@Override
	public List<String> deleteTask(String pProcessId, final String pTaskId) {
		List<String> errors = new ArrayList<String>();
		try {
			// Throws TaskNotExistsException when the task is not in this process instance, so a
			// task of another instance is never deleted; the message ends up in the returned
			// errors.
			findTask(pProcessId, pTaskId);
			// The task entity manager is reachable only through a CommandContext, so the deletion
			// runs as an engine command.
			_engine.getManagementService().executeCommand(new Command<Void>() {
				@Override
				public Void execute(CommandContext pContext) {
					TaskEntity task = pContext.getTaskEntityManager().findTaskById(pTaskId);
					pContext.getTaskEntityManager().deleteTask(task, "deleted", false);
					return null;
				}
			});
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			errors.add(e.getMessage());
		}
		return errors;
	}

	/**
	 * Ends the process instance and the additional ones (e.g. the instances it started) that are
	 * still running.
	 */
	@Override
	public void finishExecutions(String pProcessId, List<String> pAdditionalExecutions) {
		List<String> ids = new ArrayList<String>();
		ids.add(pProcessId);
		if (pAdditionalExecutions != null) {
			ids.addAll(pAdditionalExecutions);
		}
		for (String id : ids) {
			ProcessInstance pi = _engine.getRuntimeService().createProcessInstanceQuery().processInstanceId(id)
					.singleResult();
			// Ids of instances that already ended, unknown ids and duplicates are skipped, since
			// the query then finds nothing.
			if (pi != null) {
				_engine.getRuntimeService().deleteProcessInstance(id, "finished");
			}
		}
	}

	/**
	 * The member of the group pProcessId (candidate group of the task to push) that gets the task
	 * under the push policy pEntrevenId: LESS_LOADED (fewest open tasks), RANDOM, or else the first
	 * member. Null for a group without members.
	 */
	@Override
	public String getPushPolicyResult(String pProcessId, String pEntrevenId) {
		// Members are sorted by user id so the default pick and the tie-breaks below are stable.
		List<User> members = _engine.getIdentityService().createUserQuery().memberOfGroup(pProcessId)
				.orderByUserId().asc().list();
		if (members.isEmpty()) {
			return null;
		}
		String result = members.get(0).getId();
		// The policy is matched ignoring case; a null or unknown policy keeps the first member.
		if (PUSH_POLICY_RANDOM.equalsIgnoreCase(pEntrevenId)) {
			result = members.get(_random.nextInt(members.size())).getId();
		} else if (PUSH_POLICY_LESS_LOADED.equalsIgnoreCase(pEntrevenId)) {
			long least = Long.MAX_VALUE;
			for (User user : members) {
				// Counts every task assigned to the user, in any process.
				long count = _engine.getTaskService().createTaskQuery().taskAssignee(user.getId()).count();
				// Strict comparison: on a tie the member first by id wins, e.g. counts a=2, b=1,
				// c=1 give b.
				if (count < least) {
					least = count;
					result = user.getId();
				}
			}
		}
		return result;
	}

	private Task findTask(String pProcessId, String pTaskId) throws TaskNotExistsException {
		Task task = _engine.getTaskService().createTaskQuery().processInstanceId(pProcessId).taskId(pTaskId)
				.singleResult();
		if (task == null) {
			throw new TaskNotExistsException("Task " + pTaskId + " does not exist in the process " + pProcessId);
		}
		return task;
	}
}
