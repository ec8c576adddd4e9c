package com.fenterix.clerk.conf.api;

import java.io.Serializable;

/**
 * The BPMN engine type represents an engine of the brt BPMN plugin.
 */
public enum BPMNEngineType implements Serializable {

    /**
     * The BPMN engine type {@link BPMNEngineType#INCITA_ACT} allows to use the
     * engine embedded in the brt. The data will be stored in the brt DB.
     */
    INCITA_ACT,
    /**
     * The BPMN engine type {@link BPMNEngineType#ORACLE} allows to use the
     * engine that is embedded in the application server (Oracle BPM). The data
     * will be stored in the application server DB.
     */
    ORACLE
}
