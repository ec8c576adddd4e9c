/*
 * Builds task command objects: creation commands for manual and user tasks, and lifecycle commands
 * that address an existing task by its id. Creation methods come in pairs. The variant that takes
 * a process name and references marks the task as PROCCESS-created and copies those three values
 * through setters after construction. The shorter variant marks the task HUMAN and leaves them
 * unset. Lifecycle methods read only getId() from the given Task, so each command carries the id
 * rather than the task itself.
 */
package com.fenterix.clerk.tm.commands;

import com.fenterix.clerk.tm.api.Task;
import com.fenterix.clerk.tm.api.TaskCreationType;
import com.fenterix.clerk.tm.api.TaskType;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All members are static and the class holds no state, so callers use it without creating an
 * instance.
 */
public class TaskCommandFactory
{
	/**
	 * Process-driven manual task: the constructor gets TaskType.MANUAL and PROCCESS, then the
	 * process name, reference and task reference are set in that order on the new object.
	 */
	public static NewTask newManualTask( String pName,
										String pDesc,
										String pInitiator,
										String[] pStakeholders,
										String pProccessName,
										String pProccessRef,
										String pProccessTaskRef )
	{
		NewTask newTask = new NewTask(	pName,
										pDesc,
										TaskType.MANUAL,
										TaskCreationType.PROCCESS,
										pInitiator,
										pStakeholders );
		newTask.setProccessName(pProccessName);
		newTask.setProccessRef(pProccessRef);
		newTask.setProccessTaskRef(pProccessTaskRef);
		return newTask;
	}

	/**
	 * Human-created manual task; the supervisors array goes into the same constructor slot that
	 * the process variant fills with stakeholders, and no process fields are set.
	 */
	public static NewTask newManualTask( 	String pName,
											String pDesc,
											String pInitiator,
											String[] pSuppervisors )
	{
		return new NewTask(	pName,
							pDesc,
							TaskType.MANUAL,
							TaskCreationType.HUMAN,
							pInitiator,
							pSuppervisors );
	}

	/**
	 * Process-driven user task that also carries phProccessNcName, pNcName and a map of
	 * Serializable parameters, all forwarded to the NewUserTask constructor as given.
	 */
	public static NewUserTask newUserPfTask( String pName,
										String pDesc,
										String pInitiator,
										String[] pStakeholders,
										String pProccessName,
										String pProccessRef,
										String pProccessTaskRef,
										String phProccessNcName,
										String pNcName,
										Map<String, Serializable> pParams )
	{
		NewUserTask newTask = new NewUserTask(	pName,
											pDesc,
											TaskCreationType.PROCCESS,
											pInitiator,
											pStakeholders,
											phProccessNcName,
											pNcName,
											pParams );
		newTask.setProccessName(pProccessName);
		newTask.setProccessRef(pProccessRef);
		newTask.setProccessTaskRef(pProccessTaskRef);
		return newTask;
	}

	/**
	 * HUMAN counterpart of the method above: the same constructor arguments apart from the
	 * creation type, and no process fields.
	 */
	public static NewUserTask newUserPfTask( String pName,
									String pDesc,
									String pInitiator,
									String[] pStakeholders,
									String phProccessNcName,
									String pNcName,
									Map<String, Serializable> pParams )
	{
		return new NewUserTask(	pName,
								pDesc,
								TaskCreationType.HUMAN,
								pInitiator,
								pStakeholders,
								phProccessNcName,
								pNcName,
								pParams );
	}


	/**
	 * Like the process form of newUserPfTask, but uses the NewUserTask constructor that takes no
	 * parameter map.
	 */
	public static NewUserTask newUserLegacyTask( String pName,
										String pDesc,
										String pInitiator,
										String[] pStakeholders,
										String pProccessName,
										String pProccessRef,
										String pProccessTaskRef,
										String phProccessNcName,
										String pNcName )
	{
		NewUserTask newTask = new NewUserTask(	pName,
											pDesc,
											TaskCreationType.PROCCESS,
											pInitiator,
											pStakeholders,
											phProccessNcName,
											pNcName );
		newTask.setProccessName(pProccessName);
		newTask.setProccessRef(pProccessRef);
		newTask.setProccessTaskRef(pProccessTaskRef);
		return newTask;
	}

	public static NewUserTask newUserLegacyTask( String pName,
									String pDesc,
									String pInitiator,
									String[] pStakeholders,
									String phProccessNcName,
									String pNcName )
	{
	return new NewUserTask(	pName,
							pDesc,
							TaskCreationType.HUMAN,
							pInitiator,
							pStakeholders,
							phProccessNcName,
							pNcName );
	}


	/**
	 * Process-driven user task built from a list of String arrays instead of the two name strings;
	 * this method has no HUMAN overload.
	 */
	public static NewUserTask newUserChoiceTask( String pName,
										String pDesc,
										String pInitiator,
										String[] pStakeholders,
										String pProccessName,
										String pProccessRef,
										String pProccessTaskRef,
										List<String[]> pNcPaths )
	{
		NewUserTask newTask = new NewUserTask(	pName,
											pDesc,
											TaskCreationType.PROCCESS,
											pInitiator,
											pStakeholders,
											pNcPaths );
		newTask.setProccessName(pProccessName);
		newTask.setProccessRef(pProccessRef);
		newTask.setProccessTaskRef(pProccessTaskRef);
		return newTask;
	}

	/**
	 * Every method below that takes a Task reads only pTask.getId(), so a null pTask throws
	 * NullPointerException before any command is built.
	 */
	public static ActivateTask activateTask( Task pTask )
	{
		return new ActivateTask( pTask.getId() );
	}

	public static AssignTask assignTask( Task pTask, String pilot )
	{
		return new AssignTask( pTask.getId(), pilot );
	}

	public static AcceptTask acceptTask( Task pTask, String pRequester )
	{
		return new AcceptTask( pTask.getId(), pRequester );
	}

	public static StartTask startTask( Task pTask, String pPilot )
	{
		return new StartTask( pTask.getId(), pPilot );
	}

	public static RefuseTask refuseTask( Task pTask, String pRefuser, String pReason )
	{
		return new RefuseTask( pTask.getId(), pRefuser, pReason );
	}

	public static CancelTask cancelTask( Task pTask, String pRequester, String pReason )
	{
		return new CancelTask( pTask.getId(), pRequester, pReason );
	}

	public static CompleteTask completeTask( Task pTask )
	{
		return new CompleteTask( pTask.getId() );
	}

	public static DeleteTask deleteTask( Task pTask, String pRequester )
	{
		return new DeleteTask( pTask.getId(), pRequester );
	}

	public static ResetTask resetTask( Task pTask, String pRequester, String pReason )
	{
		return new ResetTask( pTask.getId(), pRequester, pReason );
	}

	public static SearchTasks searchTasks( String pRequester )
	{
		return new SearchTasks( pRequester );
	}


	public static AddNote addNote( Task pTask, String pEmploee, String pSubject, String pMessage )
	{
		return new AddNote( pTask.getId(), pEmploee, pSubject, pMessage );
	}

	public static ErrorTask errorTask( Task pTask, String pEmploee, String pError )
	{
		return new ErrorTask( pTask.getId(), pEmploee, pError );
	}

	/**
	 * The only command here built without a task or a requester: it holds just a success flag and
	 * an arbitrary message object.
	 */
	public static ResponseTask responseTask( boolean pSuccess, Object pMessage )
	{
		return new ResponseTask( pSuccess, pMessage );
	}

	/**
	 * Hands the task id, requester, new name, description, priority and both sets to EditTask,
	 * passing the sets as given.
	 */
	public static EditTask editTask( Task pTask,
											String pRequester,
											String pName,
											String pDescription,
											int pPriority,
											Set<String> pSuppervisors,
											Set<String> pStakeholders )
	{
		return new EditTask( pTask.getId(),
								pRequester,
								pName,
								pDescription,
								pPriority,
								pSuppervisors,
								pStakeholders );
	}
}
