/*
 * Contract for the component that owns a BPMNEngine and offers deploy, stop, restart and DDL
 * operations; deploy and restart report failures as BPMNEngineException instead of the engine's
 * plain Exception, while getBpmnEngineDDL still throws Exception. It extends six listener
 * interfaces, so one implementation receives index, PSM manager, component, project, process and
 * deploy events. setRequest takes an untyped Object and setBPMNDeployer supplies the deployer.
 */
package com.fenterix.clerk.bpm;

import com.fenterix.clerk.backbone.api.ScompProcessListener;
import com.fenterix.clerk.conf.Mode;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.conf.ProjectListener;
import com.fenterix.clerk.devcycle.event.DeployListener;
import com.fenterix.clerk.psm.api.IndexListener;
import com.fenterix.clerk.psm.api.PsmManagerListener;
import com.fenterix.clerk.scomp.CompListener;

public interface BPMNEngineManager extends IndexListener, PsmManagerListener, CompListener, ProjectListener, ScompProcessListener, DeployListener {
    
    /**
     * @return BPMNEngine
     */
    BPMNEngine getBpmnEngine();

    /**
     * @param pBPMNDeployer
     * @throws BPMNEngineException
     */
    void deploy(BPMNDeployer pBPMNDeployer) throws BPMNEngineException;

    void stopBpmnEngine();

    boolean isBpmnEngineRunning();

    /**
     * @param pBpmMode
     * @param onlyBpm
     * @throws BPMNEngineException
     */
    void restartBpmnEngine(Mode pBpmMode, boolean onlyBpm) throws BPMNEngineException;

    /**
     * @param pSelectedProject
     * @return String
     */
    String getBpmnEngineDDL(Project pSelectedProject) throws Exception;

    /**
     * @return boolean
     */
    boolean isBpmnEngineTablesNeedsManualUpdate();

    /**
     * @param pRequest
     */
    void setRequest(Object pRequest);

    /**
     * @param pBpmnDeployer
     */
    void setBPMNDeployer(BPMNDeployer pBpmnDeployer);

}
