/*
 * Callback that receives each PsmManagerEvent from a manager it is registered with.
 */
package com.fenterix.clerk.psm.api;

public interface PsmManagerListener {

    void onEvent(PsmManagerEvent event);
}
