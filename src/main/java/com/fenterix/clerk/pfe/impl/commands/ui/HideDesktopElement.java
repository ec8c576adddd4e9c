package com.fenterix.clerk.pfe.impl.commands.ui;

import org.zkoss.zk.ui.Component;

/**
 * Hides a HTML element as registered in a view.
 */
public class HideDesktopElement extends DesktopCommand {

    @Override
    protected void execute(Component pComponent) {
        // Hides the component, which remains attached so a later show can restore it.
        pComponent.setVisible(false);
    }

}
