/*
 * Task data for a legacy task: it fixes the type to USER_LEGACY, forwards the common fields and
 * the reference to UserTaskData, and adds an organization that is set only in the constructor.
 */
package com.fenterix.clerk.tm.api;

import java.util.List;
import java.util.Set;

public class UserLegacyTaskData extends UserTaskData {

	private String organization;

	public UserLegacyTaskData(String id,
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
			String reference,
			String organization) {
		super(id, name, description, TaskType.USER_LEGACY, creationType, state, priority, initiator,
				actualOwner, potencialOwners, supervisors, stakeholders, notes, history, reference);
		
		this.organization = organization;
	}

	public String getOrganization() {
		return organization;
	}
}
