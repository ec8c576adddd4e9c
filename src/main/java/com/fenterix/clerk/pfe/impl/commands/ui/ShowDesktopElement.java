package com.fenterix.clerk.pfe.impl.commands.ui;

import org.zkoss.zk.ui.Component;

/**
 * Shows a HTML element as registered in a view.
 */
public class ShowDesktopElement extends DesktopCommand {

    @Override
    protected void execute(Component pComponent) {
        // Makes the component visible again without changing its parent.
        pComponent.setVisible(true);
    }
}
