/*
 * Where the BPMN engine runs, with getDefault returning EMBEDED.
 */
package com.fenterix.clerk.bpm;

public enum BPMNEngineModality {
    EMBEDED, REMOTE;

    /**
     * @return BPMNEngineModality
     */
    public static BPMNEngineModality getDefault() {
        return EMBEDED;
    }
}
