package com.fenterix.clerk.pfe.impl.commands.ui;

import org.zkoss.zk.ui.Component;

/**
 * Command for disabling a desktop component.
 */
public class DisableDesktopElement extends DesktopCommand {

    /**
     * {@inheritDoc}
     */
    protected void execute(Component pComponent) {
        // Disabling is done by calling setDisabled(true) on the component.
        executeSingleBoolArgMethod(pComponent, "setDisabled", true);
    }
}
