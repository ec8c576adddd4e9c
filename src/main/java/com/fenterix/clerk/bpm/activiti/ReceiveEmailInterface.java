package com.fenterix.clerk.bpm.activiti;

/**
 * A start-process handler triggered by received email; all values are returned as strings.
 */
public interface ReceiveEmailInterface extends StartProcessListener
{

    /**
     * @return String
     */
    String getDeclaredMailHost();

    /**
     * @return String
     */
    String getFrom();

    /**
     * @return String
     */
    String getSubject();

    /**
     * @return String
     */
    String getHtml();

    /**
     * @return String
     */
    String getActivationCondition();

}
