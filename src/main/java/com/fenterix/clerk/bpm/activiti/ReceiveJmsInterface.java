/*
 * Adds a message and a declared JMS configuration to StartProcessListener's process id.
 */
package com.fenterix.clerk.bpm.activiti;

public interface ReceiveJmsInterface extends StartProcessListener
{
    /**
     * @return String
     */
    String getMessage();

    /**
     * @return String
     */
    String getDeclaredJmsConf();

}
