/*
 * Looks up ZK components by the ids mapped under "desktopComponents" in the id space kept in the
 * pageflow context, and applies the subclass's execute(Component) to each one it finds. Subclasses
 * use executeSingleBoolArgMethod to call boolean setters by reflection. Both return paths of
 * execute give true.
 */
package com.fenterix.clerk.pfe.impl.commands.ui;

import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;

import java.lang.reflect.Method;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.IdSpace;

/**
 * A command that needs access to ZK <b>desktops</b>, or desktop components in the session.
 */
public abstract class DesktopCommand extends AbstractCommand {

    public static final String DESKTOP_COMPONENTS = "desktopComponents";

    private static final Logger LOG = LoggerFactory.getLogger(DesktopCommand.class);

    /**
     * {@inheritDoc}
     */
    public boolean execute(PageflowContext pPfContext) throws Exception {
        // With no id space, nothing is applied; a warning is logged and the command still reports
        // completion.
        IdSpace idSpace = (IdSpace) pPfContext.get("__DESKTOP_ID_SPACE");
        if (idSpace == null) {
            LOG.warn("No id space found in pageflow context");
            return true;
        }
        Collection<String> desktopComponents = (Collection<String>) getMapping(DESKTOP_COMPONENTS, false);
        for (String dcid : desktopComponents) {
            // getFellowIfAny returns null for an unknown id instead of throwing, so a missing
            // component is logged and skipped.
            Component dc = idSpace.getFellowIfAny(dcid);
            if (dc == null) {
                LOG.warn("No desktop component with id {} was found", dcid);
                continue;
            }
            execute(dc);
        }
        return true;
    }

    protected abstract void execute(Component pComponent);

    protected void executeSingleBoolArgMethod(Component pTarget, String pMethod, boolean pValue) {
        checkNonNull(pTarget);
        try {
            // Only a public method taking a primitive boolean matches; lookup or invocation
            // failures are logged and not rethrown.
            Method m = pTarget.getClass().getMethod(checkNonNull(pMethod), Boolean.TYPE);
            m.invoke(pTarget, pValue);
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
        }
    }
}
