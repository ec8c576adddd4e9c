package com.fenterix.clerk.pfe.impl.commands.ui;

import com.fenterix.clerk.pfe.api.PageflowContext;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zul.Window;

/**
 * Handler of control key events for windows. The debugger will be shown when the event is received.
 */
public class DebugWindowHandler implements EventListener {

    /**
     * Created lazily on the first event and then reused, so later key presses only show it again.
     */
    private Window _debugw;

    private PageflowContext _ctx;

    private Map<String, Object> _artifacts;

    /**
     * C'tor.
     * 
     * @param pCtx the context
     * @param pArtifacts the artifacts that will be shown
     */
    public DebugWindowHandler(PageflowContext pCtx, Map<String, Object> pArtifacts) {
        super();
        _ctx = checkNonNull(pCtx);
        _artifacts = checkNonNull(pArtifacts);
    }

    /**
     * {@inheritDoc}
     */
    public void onEvent(Event pEvent) throws Exception {
        if (_debugw == null) {
            Map args = new HashMap(3);
            args.put("__ARTIFACTS", _artifacts);
            args.put("__PFC", _ctx);
            // The window is attached to the event target and receives the artifacts and the
            // pageflow context as the "__ARTIFACTS" and "__PFC" arguments.
            _debugw = (Window) Executions.createComponents("/debug/debug.zul", pEvent.getTarget(), args);
        }
        if (!_debugw.isVisible()) {
            // The panel is refreshed before the window is shown again so it reflects the current
            // artifacts.
            _debugw.getPage().getZScriptFunction(_debugw, "updatePanel", new Class[]{}).invoke(null, null);
            _debugw.setVisible(true);
            _debugw.setWidth("768px");
            _debugw.setHeight("640px");
        }
    }

    protected static <T> T checkNonNull(T t) {
        if (t == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
        return t;
    }
}
