package com.fenterix.clerk.pfe.impl;

import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.Mode;
import com.fenterix.clerk.persistence.api.model.ModelTransaction;
import com.fenterix.clerk.pfe.api.Command;
import com.fenterix.clerk.pfe.api.ConditionalTransition;
import com.fenterix.clerk.pfe.api.ExceptionTransition;
import com.fenterix.clerk.pfe.api.OptionTransition;
import com.fenterix.clerk.pfe.api.Pageflow;
import com.fenterix.clerk.pfe.api.PageflowConstants;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.PageflowDefinition;
import com.fenterix.clerk.pfe.api.PfException;
import com.fenterix.clerk.pfe.api.State;
import com.fenterix.clerk.pfe.api.StateListener;
import com.fenterix.clerk.pfe.api.Step;
import com.fenterix.clerk.pfe.api.Transition;
import com.fenterix.clerk.pfe.api.TransitionType;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.api.var.LiteralVar;
import com.fenterix.clerk.pfe.api.var.StandaloneLiteral;
import com.fenterix.clerk.pfe.impl.commands.ui.Form;
import com.fenterix.clerk.pfe.impl.tr.ListHashMap;
import com.fenterix.clerk.tx.TxHolder;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.XSD;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Component;

/**
 * A pageflow is an instantiation of a pageflow definition.
 */
@SuppressWarnings("unchecked")
public class PageflowImpl implements Pageflow, Externalizable {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = -2516379048372948774L;

    /**
     * The logger of this class.
     */
    private static final Logger LOG = LoggerFactory.getLogger("PAGEFLOW");

    /**
     * The ID of this pageflow instance (to identify the instance in a session).
     */
    private UUID _instanceId;

    /**
     * The transitions of this pageflow instance.
     */
    private ListHashMap<Step, Transition> _transitions;

    /**
     * The variables present in this pageflow instance.
     */
    private Map<String, Variable> _vars;

    /**
     * The state in which this pageflow instance lies.
     */
    private State _state;

    /**
     * The current step hold by this pageflow.
     */
    private Step _currentStep;

    /**
     * A flag telling if the pageflow must run.
     */
    private boolean _needsRun = false;

    /**
     * The pageflow context.
     */
    private PageflowContextImpl _pfCtx;

    /**
     * State listeners.
     */
    private Map<StateListener, State[]> _listeners;

    /**
     * The parent pageflow definition of this instance.
     */
    private PageflowDefinition _definition;

    /**
     * The map containing the parameters mapping methods defining which variables to take from the parent pageflow and
     * set in the new one.
     */
    private Map<String, Variable> _inputParams = new HashMap<String, Variable>(3);

    /**
     * The map containing the parameters mapping methods defining which new pageflow variables to set in parent
     * pageflows.
     */
    private Map<String, Object> _outputParams = new HashMap<String, Object>(3);

    /**
     * Flag indicating if debug mode for this pageflow is active.
     */
    private boolean _debug = false;

    /**
     * Instantiates a new pageflow.
     * 
     * @param pPfDef the pageflow definition
     * @throws PfException in case of error in the construction of the pageflow
     */
    public PageflowImpl(PageflowDefinition pPfDef) throws PfException {
        // The definition is checked first so that putVariable can name it in its collision
        // message.
        this._definition = checkNonNull(pPfDef);
        _transitions = new ListHashMap<Step, Transition>(3);
        _vars = new HashMap<String, Variable>(3);
        _instanceId = UUID.randomUUID();
        _listeners = new HashMap<StateListener, State[]>();
        // Reserved names are registered with the reserved-name check off; public putVariable
        // refuses them, so these three variables are created only here.
        putVariable(new StandaloneLiteral("__START_POINT", XSD.STRING), false);
        putVariable(new StandaloneLiteral("__USER_OPTION", XSD.STRING), false);
        StandaloneLiteral wrongValue = new StandaloneLiteral("__WRONG_VALUE", XSD.BOOLEAN);
        // Starts as false so containsWrongValues reads false until something captures true.
        wrongValue.capture(false);
        putVariable(wrongValue, false);
        // The context is built after the reserved variables exist, and before setState, because
        // _setState and the state switch read and clear it.
        _pfCtx = new PageflowContextImpl(this);
        // Runs the full setState path, so listeners see a change from null to INSTANTIATED; none
        // can be registered yet, so nobody is notified.
        setState(State.INSTANTIATED);
    }

    /**
     * No-arg constructor for Externalizable; every field is left null until readExternal fills it.
     */
    public PageflowImpl() {
        /*noop*/
    }

    /**
     * @return a boolean indiquating if debug mode is active
     */
    public boolean isDebug() {
        return _debug;
    }

    /**
     * Set whether to set debug mode or not.
     * 
     * @param pDebug true to set debug mode, false otherwise
     */
    public void setDebug(boolean pDebug) {
        _debug = pDebug;
    }

    public PageflowDefinition getDefinition() {
        return _definition;
    }

    public Set<Variable> getVariables() {
        return new HashSet<Variable>(_vars.values());
    }

    /**
     * @return the transitions
     */
    public ListHashMap<Step, Transition> getTransitions() {
        return _transitions;
    }

    public Variable getVariable(String pVarName) {
        if (!_vars.containsKey(pVarName))
            throw new IllegalArgumentException("Not registered var name: " + pVarName);
        return _vars.get(pVarName);
    }

    /**
     * Puts a new variable in this pageflow.
     * 
     * @param pVar the new variable to put
     * @throws PfException in case of error
     */
    public void putVariable(Variable pVar) throws PfException {
        putVariable(pVar, true);
    }

    /**
     * At this point, state should only be changed inside this class to ensure its consistency and coherence - no
     * caller should try to .setState(x).
     */
    public State getState() {
        return _state;
    }

    public boolean containsOngoingTransactions() {
        // A pageflow counts as holding a transaction whenever the "__TX" context parameter is set,
        // whether or not that transaction is still active.
        return _pfCtx.get("__TX") != null;
    }

    /**
     * Modifies the state of this pageflow.
     * 
     * @param pState the new state
     */
    public void setState(State pState) {
        // Setting the current state again is a no-op: no listener call, no side effect, and no run
        // is resumed.
        if (_state == pState)
            return;
        State oldState = _state;
        try {
            // The raw state is stored before listeners are told, so a listener calling getState
            // sees the new value.
            _setState(pState);
            notifyStateChange(oldState, pState);
            switch (_state) {
                case REACTIVATED:
                    Step currentStep = getCurrentStep();
                    if (currentStep != null) {
                        // dirty code to reactivate right UI component and finish pf
                        Command cmd = currentStep.getCommands().get(currentStep.getMarker());
                        boolean finished = true;
                        if (cmd instanceof Form) {
                            finished = ((Form) cmd).reactivate(_pfCtx);
                        }
                        // A listener or the form may have moved the state during reactivation;
                        // only a pageflow still REACTIVATED goes to ON_UI.
                        if (getState() == State.REACTIVATED && finished) {
                            _setState(State.ON_UI);
                        }
                    }
                    break;
                case RUNNING:
                    // _needsRun is cleared before run so that a nested setState(RUNNING) from
                    // inside run cannot start a second loop.
                    if (_needsRun) {
                        _needsRun = false;
                        run();
                    }
                    break;
                case CANCELLED:
                case FAILED:
                case FINISHED:
                    // Terminal states drop all instance data; afterwards getVariable throws for
                    // every name and getOutputParameter returns null.
                    _pfCtx.clear();
                    _inputParams.clear();
                    _listeners.clear();
                    _outputParams.clear();
                    _transitions.clear();
                    _vars.clear();
                    break;
            }
        } catch (Exception ex) {
            LOG.error(ex.getMessage(), ex);
            // Any failure in a transition, including in run, forces FAILED, which rolls back
            // transactions through _setState.
            _setState(State.FAILED);
            notifyStateChange(oldState, State.FAILED);
            _needsRun = false;
        }
    }

    /**
     * Registers a new listener for this pageflow. The listener is informed when the pageflow gets to one of the given
     * states.
     * 
     * @param pListener the state listener
     * @param pListenToStates the states to listen to
     */
    public void addStateListener(StateListener pListener, State... pListenToStates) {
        if (pListener == null)
            throw new IllegalArgumentException("Null not allowed");
        if (pListenToStates == null || pListenToStates.length == 0)
            throw new IllegalArgumentException(String.format("Invalid state list to listen to: %s", Arrays
                .toString(pListenToStates)));
        // A second registration of the same listener replaces its state list instead of adding
        // one.
        _listeners.put(pListener, pListenToStates);
    }

    public void removeStateListener(StateListener pListener) {
        _listeners.remove(pListener);
    }
    
    public void removeMainStateListener(){
    	Iterator<Map.Entry<StateListener, State[]>> i = _listeners.entrySet().iterator();
    	while(i.hasNext()){
    		Map.Entry<StateListener, State[]> next = i.next();
    		if(next.getKey() instanceof MainStateListener){
    			i.remove();
    			// Only the first MainStateListener found is removed; HashMap order decides which
    			// one when there are several.
    			break;
    		}
    	}
    }

    public void removeStateListeners() {
        _listeners.clear();
    }

    public PageflowContext getContext() {
        return _pfCtx;
    }

    public Component getLoader() {
        return _pfCtx.getLoader();
    }

    /**
     * Sets the loader of this pageflow.
     * 
     * @param pLoader the new loader
     * @throws PfException in case of error
     */
    public void setLoader(Component pLoader) throws PfException {
        _pfCtx.setLoader(pLoader);
    }

    /**
     * @return the current step
     */
    public Step getCurrentStep() {
        return _currentStep;
    }

    public UUID getInstanceId() {
        return _instanceId;
    }

    /**
     * Adds a new transition to this pageflow.
     * 
     * @param pTransition the new transition
     */
    public void addTransition(Transition pTransition) {
        List<Transition> trs = _transitions.get(pTransition.getFrom());
        if (trs == null) {
            trs = new ArrayList<Transition>(2);
            _transitions.put(pTransition.getFrom(), trs);
        }
        trs.add(pTransition);
        // Sorting keeps each step's transitions in the order evaluateOutgoingTransitions tries
        // them, so the first match by that order wins.
        Collections.sort(trs);
    }

    /**
     * Starts this pageflow instance.
     * 
     * @param pStartPoint the id of the start point
     */
    public void start(String pStartPoint) {
        if (getState() != State.INSTANTIATED)
            throw new IllegalStateException("Only just instantiated pageflows are allowed to be started");
        // Only steps that have outgoing transitions are keys here, so a step with none can never
        // be a start point.
        for (Step step : _transitions.keySet()) {
            if (pStartPoint.equals(step.getId())) {
                ((LiteralVar) getVariable("__START_POINT")).capture(pStartPoint);
                _currentStep = step;
                // setState(RUNNING) does not run because _needsRun is still false; the explicit
                // run call below starts the loop.
                setState(State.RUNNING);
                run();
                return;
            }
        }
        throw new IllegalArgumentException(String.format("%s: no step with id %s", this, pStartPoint));
    }

    @Override
    public String toString() {
        return String.format("Pf[%s,%s]", getDefinition().getName(), _state);
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public Object getOutputParameter(String pParamName) {
        checkNonNull(pParamName);
        Object o = _outputParams.get(pParamName);
        // A Variable mapped as output is read at call time, so the caller gets its current value,
        // not the value when it was mapped.
        if (o instanceof Variable) {
            o = ((Variable) o).getValue();
        }
        return o;
    }

    /**
     * Sets a mapping for input parameters. This mapping informs the pageflow which variables to set from those present
     * in the parent pageflow.
     * 
     * @param pParamName the new parameter name to set
     * @param pVar the name of the variable of the parent pageflow to map to the variable defined by the parameter name
     */
    public void setInputMapping(String pParamName, Variable pVar) {
        _inputParams.put(checkNonNull(pParamName), checkNonNull(pVar));
    }

    /**
     * Sets a mapping for output parameters. This mapping informs the pageflow which variables to set in the parent
     * pageflow.
     * 
     * @param pParamName the parameter name to set
     * @param pValue the value to set for the given parameter name
     */
    public void setOutputMapping(String pParamName, Object pValue) {
        _outputParams.put(checkNonNull(pParamName), checkNonNull(pValue));
    }

    public void setInputParameter(String pParamName, Object pValue) {
        checkNonNull(pParamName);
        Variable var = _inputParams.get(pParamName);
        if (var == null) {
            LOG.warn("No such input param as '{}'", pParamName);
        } else {
            // Raw values go through capture to be converted; values that are already Literals are
            // set directly.
            if (var instanceof LiteralVar && !(pValue instanceof Literal))
                ((LiteralVar) var).capture(pValue);
            else
                var.setValue(pValue);
        }
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Read order must match writeExternal exactly, field for field.
        _currentStep = (Step) in.readObject();
        _definition = (PageflowDefinition) in.readObject();
        _inputParams = (Map<String, Variable>) in.readObject();
        _instanceId = (UUID) in.readObject();
        _listeners = (Map<StateListener, State[]>) in.readObject();
        _needsRun = in.readBoolean();
        _pfCtx = (PageflowContextImpl) in.readObject();
        _state = (State) in.readObject();
        _transitions = (ListHashMap<Step, Transition>) in.readObject();
        _vars = (Map<String, Variable>) in.readObject();
        _outputParams = (Map<String, Object>) in.readObject();
        _debug = in.readBoolean();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(_currentStep);
        out.writeObject(_definition);
        out.writeObject(_inputParams);
        out.writeObject(_instanceId);
        // Listeners that are not Serializable are left out of the stream, but stay in the live map.
        Map<StateListener, State[]> listeners = null;
        if (_listeners != null) {
            listeners = new HashMap<StateListener, State[]>(_listeners);
            Iterator<Map.Entry<StateListener, State[]>> i = listeners.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry<StateListener, State[]> entry = i.next();
                if (!(entry.getKey() instanceof Serializable)) {
                    i.remove();
                }
            }
        }
        out.writeObject(listeners);
        out.writeBoolean(_needsRun);
        out.writeObject(_pfCtx);
        out.writeObject(_state);
        out.writeObject(_transitions);
        out.writeObject(_vars);
        out.writeObject(_outputParams);
        out.writeBoolean(_debug);
    }

    /**
     * Puts a new variable into this pageflow.
     * 
     * @param pVar the new variable
     * @param pCheckReservedNames true to check against reserved var names, false otherwise
     * @throws PfException in case of error or in case of reserved variable name
     */
    protected void putVariable(Variable pVar, boolean pCheckReservedNames) throws PfException {
        if (pVar == null)
            throw new IllegalArgumentException("Null not allowed as var name");
        String varName = pVar.getName();
        // The reserved check runs before the empty-name check, so a null name reaches the second
        // check only.
        if (pCheckReservedNames && PageflowConstants.RESERVED_VAR_NAMES.contains(varName))
            throw new PfException(String.format("Variable %s displays a reserved name", pVar));
        if (varName == null || varName.length() == 0)
            throw new PfException(String.format("Invalid variable name: '%s'", varName));
        // Duplicates are rejected, never replaced; the colliding variable is named in the message.
        if (_vars.containsKey(varName))
            throw new PfException(String.format(
                "Variable %s cannot be added to pageflow %s for it collides with already registed var %s", pVar,
                getDefinition().getName(), _vars.get(varName)));
        _vars.put(varName, pVar);
    }

    /**
     * Core machinery starts here. Given the execution model, the following stages happen all together:
     * <ul>
     * <li>a step exits and leaves the thread when urging user interaction</li>
     * <li>a reactivation starts the thread again and runs the pageflow right where the step was left</li>
     * </ul>
     */
    private void run() {
        // The loop exits when a step leaves RUNNING, for example to go to ON_UI, or when a
        // transition finishes or fails the pageflow.
        while (getState() == State.RUNNING) {
            Step step = getCurrentStep();
            try {
                step.run(_pfCtx);
                // A step that changed the state, for example by opening a UI, keeps its
                // transitions for when the pageflow is reactivated.
                if (getState() == State.RUNNING)
                    evaluateOutgoingTransitions();
                else
                    break;
            } catch (Exception ex) {
                LOG.error(ex.getMessage(), ex);
                boolean failed = true;
                List<Transition> stepTransitions = _transitions.get(step);
                if (stepTransitions == null)
                    stepTransitions = Collections.<Transition> emptyList();
                for (Transition t : stepTransitions) {
                    if (t.getType() == TransitionType.EXCEPTION) {
                        ExceptionTransition ext = (ExceptionTransition) t;
                        Class<? extends Exception>[] exceptionClasses = ext.getExceptionClasses();
                        for (Class<? extends Exception> eclass : exceptionClasses) {
                            // The first EXCEPTION transition whose classes include a supertype of
                            // the thrown exception wins; the loop then continues at its target.
                            if (eclass.isAssignableFrom(ex.getClass())) {
                                _currentStep = ext.getTo();
                                failed = false;
                                break;
                            }
                        }
                        if (!failed)
                            break;
                    }
                }
                if (failed) {
                    setState(State.FAILED);
                } else {
                    continue;
                }
            }
        }
        // Reaching RUNNING, ON_UI or ON_SUBFLOW here marks the pageflow for a later resume; the
        // next setState(RUNNING) calls run again.
        switch (_state) {
            case RUNNING:
            case ON_UI:
            case ON_SUBFLOW:
                _needsRun = true;
                break;
        }
    }

    /**
     * Locates and evaluates the outgoing transitions. If nothing found (which is sometimes impossible to do), the
     * pageflows gets to state FINISHED.
     * 
     * @throws Exception in case of error
     */
    @SuppressWarnings("null")
    private void evaluateOutgoingTransitions() throws Exception {
        if (getState() != State.RUNNING)
            return;
        Step step = getCurrentStep();
        List<Transition> outgoingTransitions = _transitions.get(step);
        Step next = null;
        if (outgoingTransitions != null) {
            // First match wins. A DEFAULT transition placed before a CONDITIONAL or OPTION
            // transition shadows it, so the sort order matters.
            for (Transition tr : outgoingTransitions) {
                switch (tr.getType()) {
                    case CONDITIONAL:
                        ConditionalTransition ct = (ConditionalTransition) tr;
                        if (ct.getCondition().toJava() == com.fenterix.clerk.pfe.api.condition.State.A)
                            next = ct.getTo();
                        break;
                    case DEFAULT:
                        next = tr.getTo();
                        break;
                    case OPTION:
                        OptionTransition otr = (OptionTransition) tr;
                        if (otr.getOption().equals(getUserOption()))
                            next = otr.getTo();
                        break;
                    default:
                        break;
                }
                if (next != null)
                    break;
            }
        }
        // No matching transition, or no transitions at all, ends the pageflow as FINISHED; it does
        // not fail.
        if (next == null) {
            setState(State.FINISHED);
        } else {
            _currentStep = next;
        }
    }

    /**
     * @return the last user option set in this pageflow
     */
    private Object getUserOption() {
        return _vars.get("__USER_OPTION").toJava();
    }

    /**
     * Dirty method to know if the pageflow contains wrong values.
     * 
     * @return true if the pageflow contains wrong values, false otherwise
     */
    public boolean containsWrongValues() {
        // Boolean.TRUE.equals is false for both null and false.
        return Boolean.TRUE.equals(_vars.get("__WRONG_VALUE").toJava());
    }

    /**
     * Notifies the listeners registered on a state change.
     * 
     * @param pOldState the old state
     * @param pState the new state
     */
    private void notifyStateChange(State pOldState, State pState) {
        Iterator<Map.Entry<StateListener, State[]>> lit = _listeners.entrySet().iterator();
        while (lit.hasNext()) {
            Map.Entry<StateListener, State[]> l = lit.next();
            State[] states = l.getValue();
            boolean notify = false;
            // A listener is called only for the states it registered; removal happens only when
            // change returns true.
            for (State state : states) {
                if (state == pState) {
                    notify = true;
                    break;
                }
            }
            try {
                if (notify && l.getKey().change(this, pOldState, pState)) {
                    lit.remove();
                }
            } catch (Exception e) {
                LOG.error(String.format(
                    "An exception was raised when notifying listener %s about state change %s -> %s", l.getKey(),
                    _state, pState), e);
            }
        }
    }

    /**
     * Sets the state and inits some mechanisms.
     * 
     * @param pState the new state
     */
    private void _setState(State pState) {
        _state = pState;
        switch (_state) {
            case RUNNING:
                // Muted while RUNNING and unmuted on ON_UI; the other states leave the mute flag
                // as it is.
                _pfCtx.setMute(true);
                break;
            case CANCELLED:
            case FAILED:
                ModelTransaction tx = (ModelTransaction) _pfCtx.get("__TX");
                if (tx != null && tx.isActive()) {
                    try {
                        // A rollback error is logged so that the JTA holder below is still rolled
                        // back.
                        tx.rollback();
                    } catch (Exception ex) {
                        LOG.error(ex.getMessage(), ex);
                    }
                }
                if (IbapInfo.getIbapMode() != Mode.TEST) {
                    TxHolder txh = (TxHolder) _pfCtx.get("__UTX");
                    if (txh != null) {
                        // The holder is removed before rollback, so it is not rolled back twice
                        // even if rollback throws.
                        _pfCtx.removeParam("__UTX");
                        txh.rollback();
                    }
                }
                break;
            case ON_UI:
                _pfCtx.setMute(false);
                break;
        }
    }

    /**
     * Checks the object is not null, otherwise throws IAE.
     * 
     * @param <T> type
     * @param t object
     * @return the object if not null
     */
    private static <T> T checkNonNull(T t) {
        if (t == null)
            throw new IllegalArgumentException("Null not allowed");
        return t;
    }
}
