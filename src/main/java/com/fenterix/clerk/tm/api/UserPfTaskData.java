/*
 * Task data for a USER task, adding a first step, the set of allowed end steps, the chosen end
 * step, and input and output parameter maps. All of these are set only in the constructor and
 * returned as stored, without copies.
 */
package com.fenterix.clerk.tm.api;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserPfTaskData extends UserTaskData {

	private String firstStep;
	private String endStep;
	private Set<String> allowedEndSteps;
	private Map<String, Serializable> inParams;
	private Map<String, Serializable> outParams;
	
	public UserPfTaskData(String id,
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
			String firstStep,
			Set<String> allowedEndSteps,
			String endStep,
			Map<String, Serializable> inParams,
			Map<String, Serializable> outParams) {
		// The type is fixed to USER, and the reference and common fields pass through unchanged.
		super(id, name, description, TaskType.USER, creationType, state, priority, initiator,
				actualOwner, potencialOwners, supervisors, stakeholders, notes, history, reference);
		
		this.firstStep = firstStep;
		// The constructor takes allowedEndSteps before endStep, the reverse of the field order, so
		// callers must keep that argument order.
		this.allowedEndSteps = allowedEndSteps;
		this.endStep = endStep;
		this.inParams = inParams;
		this.outParams = outParams;
	}

	public String getFirstStep() {
		return firstStep;
	}

	public Set<String> getAllowedEndSteps() {
		return allowedEndSteps;
	}

	public String getEndStep() {
		return endStep;
	}

	public Map<String, Serializable> getInParams() {
		return inParams;
	}

	public Map<String, Serializable> getOutParams() {
		return outParams;
	}
}
