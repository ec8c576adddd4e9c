/*
 * Event passed to manager listeners with a type, a project and data; a vetoable event can be
 * vetoed with data, and the run can be suspended or resumed.
 */
package com.fenterix.clerk.psm.api;

import com.fenterix.clerk.conf.Project;

public interface PsmManagerEvent {

    PsmManagerEventType getType();

    Project getProject();

    Object getData();

    boolean isVetoable();

    void veto(Object data);

    void suspend();

    void resume();

    PsmManager getManager();
}
