package com.fenterix.clerk.pfe.api;

import com.fenterix.clerk.bpm.BPMNEngine;
import com.fenterix.clerk.jms.JMSHelper;
import com.fenterix.clerk.jndi.LdapInspectorFactory;
import com.fenterix.clerk.persistence.api.model.ModelPersistenceManager;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.ws.WsFactory;

import java.io.Serializable;
import java.util.Map;

import org.picocontainer.PicoContainer;
import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Window;

/**
 * The pageflow context is passed to all steps in the pageflow and
 * they can perform actions over the components
 *  
 *
 */
public interface PageflowContext extends Cloneable, Serializable {

	/**
	 * Profile of the user running the pageflow.
	 */
	public UserProfile getUserProfile();
	
	/**
	 * Gets the component that has the loader in charge 
	 * of loading model objects
	 */
	public Component getLoader();
	
	/**
	 * Gets a variable by its name
	 * @param name Variable name to look for 
	 * @return If a variable with that name 
	 * exists, the variable is returned, null otherwise 
	 */
	public Variable getVariable(String name);
	
	/**
	 * Gets a Java object stored in the context
	 * @param pId Object identifier 
	 * @return Object if it is found, null otherwise
	 */
	public <T> T get(String pId);
	
	/**
	 * Mute state of the context, following the Muteable convention.
	 */
	public void setMute(boolean pMute);
	
	public Pageflow getPageflow();
	
	/**
	 * When true, the context is running in debug mode.
	 */
	public boolean isDebug();
	
	public State getPageflowState();
	
	public Window getCurrentlyVisibleWindow();
	
	public Window getLastNonModalWindow();

	/**
	 * Stores the variables of the named form, replacing any earlier set under that name.
	 */
	public void setFormVars(String pFormName, Map<String, Object> pVars);
	
	/**
	 * Listeners are told when the visible window changes.
	 */
	public void addListener(PageflowContextListener pListener);

	public void removeListener(PageflowContextListener pListener);

	/**
	 * Sets a named parameter that get can later return.
	 */
	public void setParam(String pName, Object pValue);
	
	public void removeParam(String pName);
	
	public void setLoader(Component pLoader);
	
	/**
	 * Container from which the context services below are resolved.
	 */
	public PicoContainer getPico();
	
	public I18NRegistry getI18NRegistry();
	
	public Index getIndex();

	public ModelPersistenceManager getPersistenceManager();
	
	public PageflowManager getPageflowManager();
	
	public WsFactory getWsFactory();
	
	public BPMNEngine getBpmnEngine();
	
	public LdapInspectorFactory getLdapInspectorFactory();
	
	public JMSHelper getJMSHelper();

	public ConstantMap getConstantMap();	
	
	/**
	 * Returns the variables stored by setFormVars for that form name.
	 */
	public Map<String,Object> getFormVars(String pFormName);	
	
	/**
	 * When true, wrong values do not stop execution.
	 */
	public boolean ignoreWrongValues();
	
	public void setIgnoreWrongValues(boolean pIgnore);
}
