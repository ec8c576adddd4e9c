package com.fenterix.clerk.pfe.impl.commands.ui;

import org.zkoss.zk.ui.Component;

/**
 * Command for enabling a desktop component.
 */
public class EnableDesktopElement extends DesktopCommand {

    /**
     * {@inheritDoc}
     */
    protected void execute(Component pComponent) {
        // Enabling is done by calling setDisabled(false) on the component.
        executeSingleBoolArgMethod(pComponent, "setDisabled", false);
    }
}
