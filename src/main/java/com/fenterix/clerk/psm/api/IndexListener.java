/*
 * Callback that receives each IndexEvent from an index it is registered with.
 */
package com.fenterix.clerk.psm.api;

public interface IndexListener {

    public void onEvent(IndexEvent event);
}
