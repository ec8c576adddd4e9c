package com.fenterix.clerk.bpm;

import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.rdfxml.RDFXMLMapperService;

import java.util.List;

/**
 * Contract for wiring BPMN receive and start-process handlers into Camel routes; email and JMS
 * handling are reached through the two sub-managers.
 */
public interface BPMNCamelManager
{
    /**
     * Load all receive routes in Camel
     * @return List<String> errorsList
     */
    List<String> loadReceiveRoutes() throws Exception;

    /**
     * Notify Web Service
     * @param pIndex
     * @param pRDFXMLMapperService
     * @param pProcessId
     * @param pMessage
     */
    void notifyWS(Index pIndex, RDFXMLMapperService pRDFXMLMapperService, String pProcessId, String pMessage);

    /**
     * @return BPMNEmailManager
     */
    BPMNEmailManager getEmailManager();

    /**
     * @return BPMNJmsManager
     */
    BPMNJmsManager getJmsManager();

    /**
     * @throws Exception
     */
    List<String> initStartProcessHandlers() throws Exception;
}
