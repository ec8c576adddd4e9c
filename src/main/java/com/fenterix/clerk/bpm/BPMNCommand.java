/*
 * Single-method contract for an action run against an Activiti process execution.
 */
package com.fenterix.clerk.bpm;

import org.activiti.engine.delegate.DelegateExecution;

public interface BPMNCommand
{
    void execute(DelegateExecution execution) throws Exception;
}
