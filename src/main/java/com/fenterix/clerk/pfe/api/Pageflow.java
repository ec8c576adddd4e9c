package com.fenterix.clerk.pfe.api;

import java.io.Serializable;
import java.util.Set;
import java.util.UUID;

/**
 * A pageflow is a state machine representing the different states a process
 * has. It is used to instantiate processes that handle certain duties (i.e. an invoice,
 * a delivery note) in an application.
 *  
 *
 */
public interface Pageflow extends Cloneable, Serializable {

	/**
	 * Gets the pageflow definition
	 */
	public PageflowDefinition getDefinition();
	
	/**
	 * Gets the pageflow instance ID
	 */
	public UUID getInstanceId();
	
	/**
	 * Starts the pageflow execution
	 * @param pPagename Name of the first screen shown by the pageflow
	 */
	public void start(String pPagename);
	
	/**
	 * Gets this pageflow context
	 */
	public PageflowContext getContext();

	/**
	 * The current step may be null before start is called.
	 */
	public Step getCurrentStep();

	public Variable getVariable(String key);
	
	/** Sets the value of a pageflow parameter. 
	 * In the case of variables, if they were declared
	 * local, that value is used for the local context 
	 * of the step they are executed in, thus temporally overwriting
	 * the global value (the one in the variable).
	 * @param pName Variable name
	 * @param pValue Value
	 */
	public void setInputParameter(String pName, Object pValue);
	
	/** Gets the value of a pageflow output variable 
	 * @param pName Variable name
	 * @return Value of the variable at the end of the
	 * pageflow execution. 
	 */
	public Object getOutputParameter(String pName);
	
	public Set<Variable> getVariables();
	
	/**
	 * Setting the state notifies listeners registered for it through addStateListener.
	 */
	public State getState();
	
	public void setState(State pState);
	
	/**
	 * pState lists the states that trigger this listener.
	 */
	public void addStateListener(StateListener pStateListener, State ... pState);
	
	public void removeStateListener(StateListener pStateListener);
	
	public void removeStateListeners();
	
	public void removeMainStateListener();
	
	/**
	 * Reports whether transactions are still open, which matters before the pageflow is ended or
	 * saved.
	 */
	public boolean containsOngoingTransactions();
	
	/**
	 * Reports whether any variable holds a wrong value. See PageflowContext.ignoreWrongValues.
	 */
	public boolean containsWrongValues();
}
