package com.fenterix.clerk.core.bpm.activiti.bpm;

import com.fenterix.clerk.bpm.BPMNVarManager;
import com.fenterix.clerk.bpm.activiti.ActivitiVariables;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.pfe.api.ScriptRunner;

import java.util.HashMap;
import java.util.Map;

import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.ValuedDataObject;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.repository.ProcessDefinition;

/**
 * Builds the variable maps of the process instances of an {@link ActivitiEngine}.
 */
public class ActivitiVarManager implements BPMNVarManager {

	/** BrtVars key under which BPMNEngineManagerImpl keeps the URL of this runtime's REST service. */
	private static final String REST_CLIENT_URL_KEY = "rest.client.url";

	private final ProcessEngine _engine;
	private final Project _project;
	private final ScriptRunner _scriptRunner;

	public ActivitiVarManager(ProcessEngine pEngine, Project pProject, ScriptRunner pScriptRunner) {
		_engine = pEngine;
		_project = pProject;
		_scriptRunner = pScriptRunner;
	}

	/**
	 * The variables every instance gets: its process id and the REST URL the process side calls
	 * back.
	 */
	@Override
	public Map<String, Object> initParams(String pProcessId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(ActivitiVariables.PROCESS_ID, pProcessId);
		// The REST URL is added only when set; otherwise the key is absent rather than null.
		String restUrl = _project.getBrtVars().getVariable(REST_CLIENT_URL_KEY);
		if (restUrl != null) {
			params.put(ActivitiVariables.REST_CLIENT_URL, restUrl);
		}
		return params;
	}

	@Override
	public Map<String, Object> initParams(String pProcessId, Map<String, Object> pOriginalParams) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (pOriginalParams != null) {
			params.putAll(pOriginalParams);
		}
		// Put last, so PROCESS_ID and REST_CLIENT_URL override any values the caller gave;
		// pOriginalParams itself is not modified.
		params.putAll(initParams(pProcessId));
		return params;
	}

	/**
	 * Sets the given variables on the execution pId of the process instance pProcessId (on the
	 * process instance itself when pId is null).
	 */
	@Override
	public void updateBpmArtifacts(String pProcessId, String pId, Map<String, Object> pParams) {
		// Every entry of pParams is written; variables not in the map keep their values.
		_engine.getRuntimeService().setVariables(pId != null ? pId : pProcessId, pParams);
	}

	/**
	 * Adds the initial values of the data objects of the latest version of process pProcessId for
	 * those not given in pParams.
	 */
	@Override
	public Map<String, Object> updateBpmArtifacts(String pProcessId, Map<String, Object> pParams) {
		// A copy, so the caller's map is not changed; a null pParams throws NullPointerException
		// from the HashMap constructor.
		Map<String, Object> params = new HashMap<String, Object>(pParams);
		ProcessDefinition pd = _engine.getRepositoryService().createProcessDefinitionQuery()
				.processDefinitionKey(pProcessId).latestVersion().singleResult();
		// Without a deployed definition for this key the copy is returned unchanged.
		if (pd != null) {
			BpmnModel model = _engine.getRepositoryService().getBpmnModel(pd.getId());
			org.activiti.bpmn.model.Process process = ActivitiEngine.getProcess(model, pd.getKey());
			if (process != null) {
				for (ValuedDataObject dataObject : process.getDataObjects()) {
					// A value given by the caller wins, even a given null, since containsKey is
					// tested; data objects without an initial value are skipped.
					if (!params.containsKey(dataObject.getName()) && dataObject.getValue() != null) {
						params.put(dataObject.getName(), dataObject.getValue());
					}
				}
			}
		}
		return params;
	}

	/**
	 * Runs the script unit pScript of the project; the script gives back the variables as a map.
	 */
	@Override
	public Map<String, Object> executeScript(String pScript) throws Exception {
		return _scriptRunner.run(pScript);
	}
}
