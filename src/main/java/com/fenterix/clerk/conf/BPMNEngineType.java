/*
 * Lists the two BPMN engine kinds; every enum is already serializable.
 */
package com.fenterix.clerk.conf;

import java.io.Serializable;

public enum BPMNEngineType implements Serializable {
    INCITA_ACT,
    ORACLE;
}
