/*
 * Bridges a subflow's state changes back to its parent pageflow. On FINISHED it copies each mapped
 * output parameter into its parent variable. When not independent, it also moves the parent to
 * ON_SUBFLOW once, on the first RUNNING. On FINISHED it then restores a visible parent window and
 * resumes the parent, and it passes CANCELLED or FAILED on to the parent. Independent listeners
 * only copy outputs.
 */
package com.fenterix.clerk.pfe.impl.commands.flow;

import com.fenterix.clerk.pfe.api.Pageflow;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.State;
import com.fenterix.clerk.pfe.api.StateListener;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.sw.elements.Literal;

import java.io.Serializable;
import java.util.Map;

import org.zkoss.zul.Window;

public class SubflowStateListener implements StateListener, Serializable {
    private Pageflow _parent;
    private Pageflow _subflow;
    private boolean _independent = false;
    private Map<String, Variable> _outputMappings;
    /**
     * Keeps repeated RUNNING transitions from setting the parent to ON_SUBFLOW more than once.
     */
    private boolean _firstRunning = true;
    static final private long serialVersionUID = 810623024682535264L;

    public SubflowStateListener(Pageflow pParent, Pageflow pSubflow, Map<String, Variable> pOutputMappings, boolean pIndependent) {
        _parent = pParent;
        _subflow = pSubflow;
        _outputMappings = pOutputMappings;
        _independent = pIndependent;
    }

    public boolean change(Pageflow pPf, State pOldState, State pNewState) throws Exception {
        boolean ret = true;
        switch(pNewState) {
            case RUNNING:
                if(!_independent) {
                    if(_firstRunning) {
                        _parent.setState(State.ON_SUBFLOW);
                        _firstRunning = false;
                    }
                    // False is returned only for a dependent listener's RUNNING event; every other
                    // case returns true.
                    ret = false;
                }
                break;

            case FINISHED:
                //1 - Get the subflow's results and write'em on the parent context
                if(_outputMappings != null) {
                    for(Map.Entry<String, Variable> omapping : _outputMappings.entrySet()) {
                        Object value = _subflow.getOutputParameter(omapping.getKey());
                        Variable parentPfVar = omapping.getValue();
                        //non-literal values are captured into literal variables instead of being set
                        if(parentPfVar instanceof LiteralVar && ! (value instanceof Literal)) {
                            ((LiteralVar)parentPfVar).capture(value);
                        } else {
                            parentPfVar.setValue(value);
                        }
                    }
                }

                if(!_independent) {
                    //2 - Restore parent pageflow context
                    PageflowContext parentCtx = _parent.getContext();
                    // A window is shown only if it is still attached, that is, it has a parent. If
                    // neither the current nor the last non-modal window is attached, nothing is
                    // made visible and the parent still resumes.
                    Window w = parentCtx.getCurrentlyVisibleWindow();
                    if(w != null && w.getParent() != null) {
                        w.setVisible(true);
                    } else {
                        //2.1 - If the current visible window is detached, fall back to the last non-modal window
                        w = parentCtx.getLastNonModalWindow();
                        if(w != null && w.getParent() != null) {
                            w.setVisible(true);
                        }
                    }
                    
                    //3 - Resume parent pageflow dispatching
                    _parent.setState(State.RUNNING);
                }
                break;

            case CANCELLED:
            case FAILED:
                if(! _independent) {
                    //Propagate cancellation or failure to the parent
                    _parent.setState(pNewState);
                }
                break;

            // Any other new state is ignored.
            default:
        }
        return ret;
    }
}
