package com.fenterix.clerk.tm.api;

import java.util.List;
import java.util.Set;

/**
 * Plain state of a task; collections are stored as passed, without copying.
 */
public class TaskData {

	/** id del Task. */
	protected String id;

	/** Nombre del Task. */
	protected String name;

	/** Descripción del Task. */
	protected String description;

	/** Indica si fue creado por un proceso o fue creado por un humano. */
	protected TaskCreationType creationType;

	/**
	 * Indica el tipo de Task.
	 */
	protected TaskType taskType;

	/** Prioridad del Task. */
	protected int priority;

	/** Creador del Task. */
	protected String initiator;

	/** Propietario del Task. */
	protected String actualOwner;

	/** Potenciales propietarios del Task. */
	protected Set<String> potencialOwners;

	/** Supervisor(es) del Task. */
	protected Set<String> supervisors;

	/** Interesados del Task. */
	protected Set<String> stakeholders;

	/** Estado actual del Task. */
	protected TaskState state;

	/**
	 * Conjunto de notas del Task.
	 */
	protected List<Note> notes;

	/**
	 * Conjunto de eventos que forman el historial del Task.
	 */
	protected List<TaskHistory> history;

	/**
	 * Only the id is set; the other fields stay null or 0, so Task accessors over them may throw.
	 */
	public TaskData(String id) {
		this.id = id;
	}

	public TaskData(String id, String name, String description, TaskType taskType, TaskCreationType creationType,
			TaskState state, int priority, String initiator, String actualOwner, Set<String> potencialOwners,
			Set<String> supervisors, Set<String> stakeholders, List<Note> notes, List<TaskHistory> history) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.taskType = taskType;
		this.creationType = creationType;
		this.initiator = initiator;
		this.actualOwner = actualOwner;
		this.potencialOwners = potencialOwners;
		this.supervisors = supervisors;
		this.stakeholders = stakeholders;
		// The state is assigned here, though it comes after priority in the parameter list.
		this.state = state;
		this.priority = priority;
		this.notes = notes;
		this.history = history;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public TaskType getTaskType() {
		return taskType;
	}

	public TaskCreationType getCreationType() {
		return creationType;
	}

	public int getPriority() {
		return priority;
	}

	public String getInitiator() {
		return initiator;
	}

	public String getActualOwner() {
		return actualOwner;
	}

	public Set<String> getPotencialOwners() {
		return potencialOwners;
	}

	public Set<String> getSupervisors() {
		return supervisors;
	}

	public Set<String> getStakeholders() {
		return stakeholders;
	}

	public TaskState getState() {
		return state;
	}

	public List<Note> getNotes() {
		return notes;
	}

	public List<TaskHistory> getHistory() {
		return history;
	}

	public void setHistory(List<TaskHistory> history) {
		this.history = history;
	}

	/**
	 * Throws if history was never set.
	 */
	public void addTaskHistory(TaskHistory item) {
		history.add(item);
	}
}
