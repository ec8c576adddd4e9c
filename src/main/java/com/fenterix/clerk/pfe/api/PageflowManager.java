package com.fenterix.clerk.pfe.api;

import com.fenterix.clerk.persistence.api.model.ModelPersistenceManager;
import com.fenterix.clerk.psm.api.PsmUnitException;
import com.fenterix.clerk.reports.api.ReportManager;
import com.fenterix.clerk.ws.WsFactory;

import org.zkoss.zk.ui.Component;

/**
 * Factory for pageflows
 *  
 *
 */
public interface PageflowManager {
	
	/**
	 * Creates a new pageflow based on a pageflow id.
	 * @param pId Pageflow identifier.
	 * @return New instance of the pageflow
	 * @throws PsmUnitException 
	 */
	public Pageflow newPageflow(String pId) throws PfException, PsmUnitException;
	
	/**
	 * Creates a new pageflow based on a pageflow id (global variant).
	 * @param pId Pageflow identifier.
	 * @return New instance of the pageflow
	 * @throws PsmUnitException 
	 */
	public Pageflow newPageflow(String pId, PageflowContext global) 
			throws PfException, PsmUnitException;
	
	/**
	 * Used to resolve exception names into classes when exception transitions are built.
	 */
	public ExceptionRegistry getExceptionRegistry();
	
	public I18NRegistry getI18NRegistry();

	/**
	 * A global variable is shared by every pageflow this manager creates.
	 */
	public void addGlobalVariable(Variable pGlobalVar);
	
	/**
	 * Returns the session-level value, while getSessionVariableDefinition returns its declared
	 * definition.
	 */
	public Variable getSessionVariable(String pId);
	
	public Variable getSessionVariableDefinition(String pId);
	
	public void addSessionVariable(Variable pVariable);
	
	public ScriptRunner getScriptRunner();
	
	public void setDefaultLoader(Component pLoader);
	
	public Component getDefaultLoader();
	
	public ModelPersistenceManager getPersistenceManager();
	
	public WsFactory getWsFactory();
	
	public ReportManager getReportManager();

	public ConstantMap getConstantMap();
}
