/*
 * Abstract task data shared by the user task kinds, adding a reference string on top of TaskData.
 * Each subclass supplies its own fixed type and may pass null as the reference.
 */
package com.fenterix.clerk.tm.api;

import java.util.List;
import java.util.Set;

public abstract class UserTaskData extends TaskData {
	private String reference;

	public UserTaskData(String id,
			String name,
			String description, 
			TaskType type,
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
			String reference) {
		super(id, name, description, type, creationType, state, priority, initiator,
				actualOwner, potencialOwners, supervisors, stakeholders, notes, history);
		
		this.reference = reference;
	}

	public String getReference() {
		return reference;
	}

}
