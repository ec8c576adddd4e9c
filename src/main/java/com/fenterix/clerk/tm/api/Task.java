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
import com.fenterix.clerk.tm.commands.RefuseTask;
import com.fenterix.clerk.tm.commands.ResetTask;
import com.fenterix.clerk.tm.commands.StartTask;
import com.fenterix.clerk.tm.commands.TaskCommandFactory;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * A view over TaskData whose commands go through TaskService; equality is by id, ordering by
 * state.
 */
public abstract class Task implements Comparable<Task> {

	private TaskData taskData;

	protected TaskService taskService;

	protected Task(String id, TaskService taskService) {
		this(new TaskData(id), taskService);
	}

	protected Task(TaskData taskData, TaskService taskService) {
		// Routed through the setter so a null TaskData is rejected here too.
		this.setTaskData(taskData);
		this.taskService = taskService;
	}

	/**
	 * Subclasses and commands replace the data here; null is never accepted.
	 */
	protected void setTaskData(TaskData taskData) {
		if (taskData == null) {
			throw new IllegalArgumentException("TaskData can't be null"); //$NON-NLS-1$
		}
		this.taskData = taskData;
	}

	// *************************************************************************
	// **************************** Accessors **********************************
	// *************************************************************************

	/**
	 * Devuelve el id del Task.
	 * 
	 * @return id del Task
	 */
	public String getId() {
		return taskData.getId();
	}

	/**
	 * Nombre del Task.
	 */
	public String getName() {
		return taskData.getName();
	}

	/**
	 * Devuelve la descripción dada durante la creación del Task.
	 * 
	 * @return descripción del Task.
	 */
	public String getDescription() {
		return taskData.getDescription();
	}

	/**
	 * Devuelve el nombre del creador (initiator) del Task.
	 * 
	 * @return nombre del creador del Task.
	 */
	public String getInitiator() {
		return taskData.getInitiator();
	}

	/**
	 * Devuelve el nombre del propietario del Task.
	 * 
	 * @return nombre del propietario del Task.
	 */
	public String getActualOwner() {
		return taskData.getActualOwner();
	}

	/**
	 * Devuelve el conjunto de potenciales propietarios del Task.
	 * 
	 * @return conjunto de potenciales propietarios del Task.
	 */
	public Set<String> getPotencialOwners() {
		return taskData.getPotencialOwners();
	}

	/**
	 * Devuelve el conjunto de supervisores del Task.
	 * 
	 * @return conjunto de supervisores del Task.
	 */
	public Set<String> getSupervisors() {
		return taskData.getSupervisors();
	}

	/**
	 * Devuelve el conjunto de stakeholders del Task.
	 * 
	 * @return conjunto de stakeholders del Task.
	 */
	public Set<String> getStakeholders() {
		return taskData.getStakeholders();
	}

	/**
	 * Devuelve el estado actual del Task.
	 * 
	 * @return estado actual del Task.
	 */
	public TaskState getState() {
		return taskData.getState();
	}

	/**
	 * Devuelve el conjunto de notas del Task.
	 * 
	 * @return conjunto de notas del Task.
	 */
	public List<Note> getNotes() {
		return taskData.getNotes();
	}

	/**
	 * Devuelve el historial de eventos del Task.
	 * 
	 * @return historial de eventos del Task.
	 */
	public List<TaskHistory> getHistory() {
		return taskData.getHistory();
	}

	/**
	 * Devuelve la prioridad del Task.
	 * 
	 * @return prioridad del Task.
	 */
	public int getPriority() {
		return taskData.getPriority();
	}

	// *************************************************************************
	// ********************************* Getters *******************************
	// *************************************************************************

	/**
	 * Devuelve la última Note de la lista.
	 * 
	 * @return última Note de la lista, o null si no hay notas.
	 */
	public Note getLastNote() {
		// Null when the notes list is null or empty, else the last element.
		return taskData.getNotes() != null && !taskData.getNotes().isEmpty() ? taskData.getNotes().get(
				taskData.getNotes().size() - 1) : null;
	}

	@SuppressWarnings("nls")
	public String getSupervisorsString() {
		return listToString(getSupervisors());
	}

	@SuppressWarnings("nls")
	public String getStakeholdersString() {
		return listToString(getStakeholders());
	}

	@SuppressWarnings("nls")
	public String getPotencialOwnersString() {
		return listToString(getPotencialOwners());
	}

	/**
	 * Joins with ", "; e.g. {"a","b"} gives "a, b". An empty collection gives "", a null one
	 * throws.
	 */
	private String listToString(Collection<String> c) {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String s : c) {
			if (!first) {
				sb.append(", ");
			} else {
				first = false;
			}
			sb.append(s);
		}
		return sb.toString();
	}

	// *************************************************************************
	// *********************************** Utils *******************************
	// *************************************************************************

	/**
	 * ¿Puede editar ese usuario el Task ?
	 * 
	 * @param user
	 *            usuario que quiere editar el Task.
	 * @return 'true' si el usuario 'user' puede editar el Task.
	 */
	public boolean canEdit(String user) {
		// Throws if the initiator is null, unlike isInitiator.
		return getInitiator().equals(user) || isSupervisor(user);
	}

	/**
	 * Devuelve el tipo del Task.
	 * 
	 * @return tipo del Task.
	 */
	public abstract TaskType getType();

	/**
	 * ¿Puede reanudarse el Task?
	 * 
	 * @param user
	 *            usuario que quiere reanudar el Task
	 * @return 'true' si el usuario 'user' puede reanudar el Task.
	 */
	public abstract boolean isResumible(String user);

	// *************************************************************************
	// ********************************* Object ********************************
	// *************************************************************************

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Task)) {
			return false;
		}

		Task task = (Task) obj;
		// Two tasks are equal when their ids match; a null id throws.
		return getId().equals(task.getId());
	}

	@Override
	public int hashCode() {
		// Must stay consistent with equals, hence the id hash.
		return getId().hashCode();
	}

	@SuppressWarnings("nls")
	@Override
	public String toString() {
		return getName() + ", " + getActualOwner() + ", " + getState();
	}

	// *************************************************************************
	// ********************************* Comparable ****************************
	// *************************************************************************

	@Override
	public int compareTo(Task o) {
		// Orders by state only, so unequal tasks can compare as 0; this is not consistent with
		// equals.
		return getState().compareTo(o.getState());
	}

	// *************************************************************************
	// ********************************* Commands ******************************
	// *************************************************************************

	public boolean isActivable(String user) {
		// Only a supervisor, and only while the task is CREATED.
		return getState() == TaskState.CREATED && isSupervisor(user);
	}

	public boolean isAssignable(String user) {
		return stateIn(TaskState.CREATED, TaskState.READY, TaskState.RESERVED) && isSupervisor(user);
	}

	public boolean isAcceptable(String user) {
		return getState() == TaskState.READY && isPotencialOwner(user);
	}

	public boolean isRefusable(String user) {
		// && binds tighter than ||, so this is READY-and-potential-owner or
		// RESERVED-and-actual-owner.
		return getState() == TaskState.READY && isPotencialOwner(user) ||
			getState() == TaskState.RESERVED && isActualOwner(user);
	}

	public boolean isStartable(String user) {
		// The owner starts a reserved task; the initiator may start one still CREATED or READY.
		return (getState() == TaskState.RESERVED && isActualOwner(user)) ||
			(stateIn(TaskState.CREATED, TaskState.READY) && isInitiator(user));
	}

	public boolean isCompletable(String user) {
		return getState() == TaskState.IN_PROGRESS && isActualOwner(user);
	}

	public boolean isReseteable(String user) {
		// Needs a live state and either a supervisor or the initiator.
		return getState().isAlive() && (isSupervisor(user) || isInitiator(user));
	}

	public boolean isCancellable(String user) {
		// Also allowed on a COMPLETED task, unlike reset.
		return (getState().isAlive() || getState() == TaskState.COMPLETED) && (isSupervisor(user) || isInitiator(user));
	}

	public boolean isError(String user) {
		return getState().isAlive() && (isSupervisor(user) || isInitiator(user));
	}

	public boolean canDelete(String user) {
		// Throws if the initiator is null; isInitiator is the null-guarded form.
		return getInitiator().equals(user) || isSupervisor(user);
	}

	// *************************************************************************
	// ******************************** Util ***********************************
	// *************************************************************************

	public boolean isInitiator(String user) {
		String initiator = getInitiator();
		return initiator != null && initiator.equals(user);
	}

	public boolean isSupervisor(String user) {
		// Throws if the supervisors set is null.
		return getSupervisors().contains(user);
	}

	public boolean isPotencialOwner(String user) {
		return getPotencialOwners().contains(user);
	}

	public boolean isActualOwner(String user) {
		String actualOwner = getActualOwner();
		return actualOwner != null && actualOwner.equals(user);
	}

	public Date getCreationDate() {
		// The date of the first NEW event in history, or null when there is none.
		for (TaskHistory th : getHistory()) {
			if (th.getEvent() == TaskEventType.NEW) {
				return th.getDate();
			}
		}
		return null;
	}

	// *************************************************************************
	// ******************************* Commands ********************************
	// *************************************************************************

	public void edit(String user, String name, String description, int priority, Set<String> supervisors, Set<String> stakeholders) {
		EditTask cmd = TaskCommandFactory.editTask(this, user, name, description, priority, supervisors, stakeholders);
		// The service answers with the new data; on null the local data is kept as it was.
		TaskData taskData = taskService.editTask(cmd);
		if (taskData != null) {
			setTaskData(taskData);
		}
	}

	public void attachNote(String author, String subject, String message) {
		AddNote cmd = TaskCommandFactory.addNote(this, author, subject, message);
		TaskData taskData = taskService.attachNote(cmd);
		if (taskData != null) {
			setTaskData(taskData);
		}
	}

	public void active() {
		ActivateTask cmd = TaskCommandFactory.activateTask(this);
		TaskData taskData = taskService.activateTask(cmd);
		if (taskData != null) {
			setTaskData(taskData);
		}
	}

	public void assign(String user) {
		AssignTask cmd = TaskCommandFactory.assignTask(this, user);
		TaskData taskData = taskService.assignTask(cmd);
		if (taskData != null) {
			setTaskData(taskData);
		}
	}

	public void accept(String user) {
		AcceptTask cmd = TaskCommandFactory.acceptTask(this, user);
		TaskData taskData = taskService.acceptTask(cmd);
		if (taskData != null) {
			setTaskData(taskData);
		}
	}

	public void refuse(String user, String reason) {
		RefuseTask cmd = TaskCommandFactory.refuseTask(this, user, reason);
		TaskData taskData = taskService.refuseTask(cmd);
		if (taskData != null) {
			setTaskData(taskData);
		}
	}

	public void start(String performer) {
		StartTask cmd = TaskCommandFactory.startTask(this, performer);
		TaskData taskData = taskService.startTask(cmd);
		if (taskData != null) {
			setTaskData(taskData);
		}
	}

	public void complete() {
		// Built directly, unlike the other commands, and carries no user.
		CompleteTask cmd = new CompleteTask(getId());
		TaskData taskData = taskService.completeTask(cmd);
		if (taskData != null) {
			setTaskData(taskData);
		}
	}

	public void reset(String user, String reason) {
		ResetTask cmd = TaskCommandFactory.resetTask(this, user, reason);
		TaskData taskData = taskService.resetTask(cmd);
		if (taskData != null) {
			setTaskData(taskData);
		}
	}

	public void cancel(String user, String reason) {
		CancelTask cmd = TaskCommandFactory.cancelTask(this, user, reason);
		TaskData taskData = taskService.cancelTask(cmd);
		if (taskData != null) {
			setTaskData(taskData);
		}
	}

	public void error(String user, String reason) {
		ErrorTask cmd = TaskCommandFactory.errorTask(this, user, reason);
		TaskData taskData = taskService.errorTask(cmd);
		if (taskData != null) {
			setTaskData(taskData);
		}
	}

	public void delete(String user) {
		DeleteTask cmd = TaskCommandFactory.deleteTask(this, user);
		// Refreshed like the other commands if the service returns data after deleting.
		TaskData taskData = taskService.deleteTask(cmd);
		if (taskData != null) {
			setTaskData(taskData);
		}
	}

	// *************************************************************************
	// ******************************** Utils **********************************
	// *************************************************************************

	protected boolean stateIn(TaskState... taskStates) {
		for (TaskState state : taskStates) {
			if (getState() == state) {
				return true;
			}
		}
		return false;
	}
}
