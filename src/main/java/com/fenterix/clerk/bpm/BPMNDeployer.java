/*
 * Contract for deploying BPMN processes, configured through setters for engine, project, index and
 * an always-redeploy flag, with methods that open or close confirmation and information dialogs
 * and react to resume or cancel.
 */
package com.fenterix.clerk.bpm;

import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.PsmUnit;

import java.util.List;

public interface BPMNDeployer
{
    void loadConfirmationDlg() throws Exception;

    void closeConfirmationDialog();

    /**
     * @param pBPMNProcessUpdateInfo
     * @throws Exception
     */
    void loadInformationDlg(BPMNProcessUpdateInfo pBPMNProcessUpdateInfo) throws Exception;

    /**
     * @param pBOMList
     */
    void onResume(List<PsmUnit> pBOMList);

    /**
     * Takes no arguments, unlike onResume, which receives the list of PsmUnit entries.
     */
    void onCancel();

    /**
     * @throws Exception
     */
    void deploy() throws Exception;

    /**
     * @param pBPMNEngine
     * @throws Exception
     */
    void setBPMNEngine(BPMNEngine pBPMNEngine) throws Exception;

    /**
     * @param pDefaultProject
     */
    void setProject(Project pDefaultProject);

    /**
     * @param pIndex
     */
    void setIndex(Index pIndex);

    /**
     * @param pIsBpmnModified
     */
    void setAlwaysRedeploy(boolean pIsBpmnModified);
}
