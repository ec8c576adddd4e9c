package com.fenterix.clerk.backbone.api;

/**
 * Interface you implement to be able to show or hide one of the UI components you own.
 */
public interface PrimaryUIController {

    /**
     * Shows the named component; hideComponent takes no name.
     */
    public void showComponent(String pComponentName);

    public void hideComponent();
}
