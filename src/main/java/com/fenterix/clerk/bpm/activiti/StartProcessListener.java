/*
 * Base of the email and JMS receive interfaces, exposing only a process id.
 */
package com.fenterix.clerk.bpm.activiti;

public interface StartProcessListener
{

    /**
     * @return String
     */
    String getProcessId();

}
