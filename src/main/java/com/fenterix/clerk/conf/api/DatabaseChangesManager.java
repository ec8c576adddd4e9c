package com.fenterix.clerk.conf.api;

/**
 * The Interface DatabaseChangesManager.
 */
public interface DatabaseChangesManager {

    /**
     * Called when changes are validated by user.
     */
    public void onResume();

    /**
     * Called when changes are not validated by user.
     */
    public void onCancel();
}
