/*
 * Runs another pageflow, given by id and started at a given step, from the current flow: either
 * inline as a child or spawned in a new closable tab. Input mappings are resolved and pushed into
 * the subflow before it starts. Output mappings go to a SubflowStateListener, which copies results
 * back into parent variables when the subflow finishes. In child mode execute is called twice: the
 * first call starts the subflow, sets _completionPending and returns false, and the next call only
 * clears the flag and returns true. In tab mode the first call returns true at once.
 */
package com.fenterix.clerk.pfe.impl.commands.flow;

import com.fenterix.clerk.desktop.impl.PfTabpanel;
import com.fenterix.clerk.pfe.api.Pageflow;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.PageflowManager;
import com.fenterix.clerk.pfe.api.State;
import com.fenterix.clerk.pfe.api.StateListener;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.function.Function;
import com.fenterix.clerk.pfe.impl.MainStateListener;
import com.fenterix.clerk.pfe.impl.PfInstanceContainerClosingListener;
import com.fenterix.clerk.pfe.impl.PfInstanceContainerSelectionListener;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.zul.Tab;
import org.zkoss.zul.Tabbox;
import org.zkoss.zul.Tabpanel;

public class Subflow extends AbstractCommand {
    private String _pfId;
    private String _firstStepId;
    private boolean _asChild;
    private Map<String, Object> _inputMappings;
    private Map<String, Variable> _outputMappings;
    /**
     * Set only in child mode after the subflow starts; the next execute call consumes it and
     * reports completion without starting anything.
     */
    private boolean _completionPending = false;
    /**
     * Optional string mapping naming the spawned tab; when it is absent, the subflow definition's
     * name is used.
     */
    public static final String SPAWNED_PF_LABEL = "spawnedPfLabel";
    static final private long serialVersionUID = 877829279444392959L;

    public Subflow(String pPfId, String pFirstStepId, boolean pAsChild) {
        _pfId = checkNonNull(pPfId);
        _firstStepId = checkNonNull(pFirstStepId);
        _asChild = pAsChild;
    }

    public Subflow(String pPfId, String pFirstStepId) {
        this(pPfId, pFirstStepId, true);
    }

    /**
     * The map is created lazily with a small initial size; adding the same parameter name again
     * replaces the earlier value.
     */
    public void addInputMapping(String pSubflowInputParam, Object pValue) {
        if(_inputMappings == null) {
            _inputMappings = new HashMap<String, Object>(3);
        }
        _inputMappings.put(pSubflowInputParam, pValue);
        //Mute functions.
        //They can hold a reference to the parent
        if(pValue instanceof Function) {
            ((Function)pValue).setMute(true);
        }
    }

    /**
     * Each entry names a subflow output parameter and the parent variable that receives its value
     * when the subflow reaches FINISHED.
     */
    public void addOutputMapping(String pSubflowOutputParamName, Variable pParentPfVar) {
        if(_outputMappings == null) {
            _outputMappings = new HashMap<String, Variable>(3);
        }
        _outputMappings.put(pSubflowOutputParamName, pParentPfVar);
    }

    public boolean execute(PageflowContext pPfContext) throws Exception {
        //See if i'm returning from pending
        if(_completionPending) {
            _completionPending = false;
            return true;
        }

        //Received a new context. There isn't a pending completion.
        PageflowManager pfm = pPfContext.getPageflowManager();
        Pageflow subflow;
        StateListener subflowListener;
        State[] subflowListenerStates;
        if(_asChild) {
            //The subflow will operate as part of current flow (inlining - whew)
            //We need a reduced set of default state change actions.
            
            //This will create an instance that borrows the original pf context w/out storing it in the PF Manager
            subflow = pfm.newPageflow(_pfId, pPfContext);
            // The listener is not independent, so it moves the parent to ON_SUBFLOW on the first
            // RUNNING and resumes, cancels or fails the parent as the subflow ends.
            subflowListener = new SubflowStateListener(pPfContext.getPageflow(), subflow, _outputMappings, false);
            subflowListenerStates = new State[] { State.RUNNING, State.FINISHED, State.CANCELLED, State.FAILED };
            _completionPending = true;
        } else {
            //The subflow will operate apart and return immediately
            //To get a default loader, create a new pf instance but do not store it
            //in the runnning workflow's PF manager
            subflow = pfm.newPageflow(_pfId);
            String label = getStringMapping(SPAWNED_PF_LABEL, false);
            if(label == null)
                label = subflow.getDefinition().getName();

            // The default loader must be a Tabbox here; any other loader type fails this cast with
            // a ClassCastException.
            Tabbox tabbox = (Tabbox) pfm.getDefaultLoader();
            Tab tab = new Tab(label);
            Tabpanel tabpanel = new Tabpanel();

            tabbox.getTabs().appendChild(tab);
            tabbox.getTabpanels().appendChild(tabpanel);
            tab.setSelected(true);
            tab.setClosable(true);
            tabpanel.setStyle("overflow:auto;");
            tabpanel.setVisible(true);

            // The subflow renders into its own tab panel and inherits the parent context's
            // __DESKTOP_ID_SPACE parameter.
            subflow.getContext().setLoader(tabpanel);
            subflow.getContext().setParam("__DESKTOP_ID_SPACE", pPfContext.get("__DESKTOP_ID_SPACE"));
            tab.addEventListener("onSelect", new PfInstanceContainerSelectionListener(subflow));
            
            // This listener is independent, so it only copies outputs into parent variables on
            // FINISHED and never changes the parent's state; it is skipped when there is nothing
            // to copy.
            if(_outputMappings != null && !_outputMappings.isEmpty()) {
                subflow.addStateListener(new SubflowStateListener(pPfContext.getPageflow(), subflow, _outputMappings, true),
                    new State[] { State.FINISHED });
            }

            //Disregard any state change in the original()
            subflowListener = new MainStateListener();
            subflowListenerStates = new State[] { State.FINISHED, State.CANCELLED, State.FAILED };
            // Closing the tab hands the subflow and its panel to the closing listener.
            tab.addEventListener("onClose", new PfInstanceContainerClosingListener(new PfTabpanel(subflow, tabpanel)));
        }

        //Set input mappings
        if(_inputMappings != null) {
            // A Variable is read now, so the subflow gets the value it holds at start; other
            // values, including muted Functions, are passed as they are.
            for(Map.Entry<String, Object> imapping : _inputMappings.entrySet()) {
                Object value = imapping.getValue();
                if(value instanceof Variable)
                    value = ((Variable)value).getValue();

                subflow.setInputParameter(imapping.getKey(), value);
            }
        }

        // The listener is attached before start so that the subflow's first RUNNING transition is
        // observed.
        subflow.addStateListener(subflowListener, subflowListenerStates);
        subflow.start(_firstStepId);
        // Child mode returns false and leaves completion to the next execute call; tab mode
        // returns true straight away.
        return ! _asChild;
    }

    protected String getSpecificCmdDescr() {
        return String.format("pf id %s, first step id %s, completion pending %s, imappings %s, omappings %s",
            _pfId, _firstStepId, _completionPending, _inputMappings, _outputMappings);
    }
}
