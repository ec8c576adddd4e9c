package com.fenterix.clerk.bpm;

import java.util.List;
import java.util.Map;

/**
 * JMS-side route handling; like the email manager, the Boolean key groups the returned messages.
 */
public interface BPMNJmsManager
{
    /**
     * @param pSubjectId
     * @throws Exception
     */
    Map<Boolean, List<String>> loadReceiveRoutes(String pSubjectId) throws Exception;

    /**
     * @param pSub
     * @return List<String>
     * @throws Exception
     */
    List<String> updateStartProcessHandler(String pSub) throws Exception;

    /**
     * @param pRouteId
     */
    void addJmsRoute(String pRouteId);

}
