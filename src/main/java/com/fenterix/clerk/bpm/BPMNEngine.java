/*
 * Contract for a BPMN engine built on Activiti: it is initialised with a Mode and an onlyBpm flag,
 * can be stopped, restarted and asked whether it runs, deploys through a BPMNDeployer and starts
 * process instances by definition key with a variable map. It also exposes its project, data
 * source, native engine object, the engine DDL for a database type, and the task, Camel, email,
 * JMS and variable managers.
 */
package com.fenterix.clerk.bpm;

import com.fenterix.clerk.conf.Mode;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.persistence.api.core.DatabaseType;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.activiti.engine.repository.ProcessDefinition;

public interface BPMNEngine {

    /**
     * @param pMode
     * @param onlyBpm
     * @throws Exception
     */
    void init(Mode pMode, boolean onlyBpm) throws Exception;

    /**
     * @param pBPMNDeployer
     * @throws Exception
     */
    void deploy(BPMNDeployer pBPMNDeployer) throws Exception;

    void stop() throws Exception;

    boolean isRunning() ;

    /**
     * @param pMode
     * @param onlyBpm
     * @throws Exception
     */
    void restart(Mode pMode, boolean onlyBpm) throws Exception;

    /**
     * @param pProcessFilter
     */
    List<String> getProcessDefinitions(List<String> pProcessFilter);

    /**
     * @param pProcessDefName
     */
    String getProcessDefinition(String pProcessDefName);

    /**
     * Typed as Object, so callers must cast to the engine class the implementation wraps.
     */
    Object getNativeEngine();

    Project getProject();

    DataSource getDataSource();

    /**
     * @throws Exception
     */
    void deleteAllDeployments() throws Exception;

    /**
     * @return BPMNEngineModality
     */
    BPMNEngineModality getModality();

    /**
     * @param pProcessDefinitionKey
     * @param pVariables
     */
    void startProcessInstance(String pProcessDefinitionKey, Map<String, Object> pVariables);

    /**
     * @param pType
     */
    String getEngineDDL(DatabaseType pType) throws Exception;

    /**
     * @return BPMNTaskManager
     */
    BPMNTaskManager getTaskManager();


    /**
     * Unlike getProcessDefinitions, which returns strings and takes a filter list, this takes no
     * filter and returns Activiti ProcessDefinition objects.
     */
    List<ProcessDefinition> getProcessDefinitionList();

    BPMNCamelManager getCamelManager();

    BPMNEmailManager getEmailManager();

    BPMNJmsManager getJmsManager();

    BPMNVarManager getVarManager();

    /**
     * @throws Exception
     */
    BPMNProcessUpdateInfo configureCamel() throws Exception;

    
}
