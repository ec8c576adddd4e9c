/*
 * Declares getProcessId itself, since it does not extend StartProcessListener.
 */
package com.fenterix.clerk.bpm.activiti;

public interface ReceiveWsInterface {

    String getProcessId();

    String getService();

    String getOutput();

    String getResponseRefVar();
}
