/*
 * Declares two callbacks, one for resuming and one for cancelling.
 */
package com.fenterix.clerk.conf;

public interface DatabaseChangesManager {

    void onResume ();

    void onCancel ();

}
