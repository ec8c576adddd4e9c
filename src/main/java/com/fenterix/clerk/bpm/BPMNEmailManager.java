package com.fenterix.clerk.bpm;

import java.util.List;
import java.util.Map;

/**
 * Email-side route handling; the Boolean key of loadReceiveRoutes splits the returned messages
 * into two groups.
 */
public interface BPMNEmailManager
{
    /**
     * @param pSubjectId
     * @throws Exception
     */
    Map<Boolean, List<String>> loadReceiveRoutes(String pSubjectId) throws Exception;

    /**
     * @param pSub
     */
    List<String> updateStartProcessHandler(String pSub);

    /**
     * @param pRouteId
     */
    void addPop3Route(String pRouteId);

    /**
     * @param pPop3Host
     * @param pMailUser
     * @param pMailPassword
     * @param pMailPort
     * @param useSSL
     */
    boolean isValidPop3Route(String pPop3Host, String pMailUser, String pMailPassword, int pMailPort, boolean useSSL);
}
