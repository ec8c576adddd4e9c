/*
 * Holds task data for a branch-choice task: the chosen path and a list of deferred paths, each a
 * string array, both settable after construction.
 */
package com.fenterix.clerk.tm.api;

import java.util.List;
import java.util.Set;

public class UserChoiceTaskData extends UserTaskData {
	
	private List<String[]> deferredPaths;
	private String path;

	public UserChoiceTaskData(String id,
			String name,
			String description, 
			TaskCreationType creationType,
			TaskState state,
			int priority,
			String initiator,
			String actualOwner,
			Set<String> potencialOwners,
			Set<String> supervisors,
			Set<String> stakeholders,
			List<Note> notes,
			List<TaskHistory> history,
			List<String[]> deferredPath,
			String path) {
		// The type is fixed to USER_CHOICE and the reference is passed as null, so getReference on
		// this data always returns null.
		super(id, name, description, TaskType.USER_CHOICE, creationType, state, priority, initiator,
				actualOwner, potencialOwners, supervisors, stakeholders, notes, history, null);
		
		this.path = path;
		// The list is stored as passed rather than copied, so later changes by the caller show
		// through getDeferredPaths.
		this.deferredPaths = deferredPath;
	}

	public List<String[]> getDeferredPaths() {
		return deferredPaths;
	}

	public void setDeferredPaths(List<String[]> deferredPaths) {
		this.deferredPaths = deferredPaths;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
