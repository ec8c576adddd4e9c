package com.fenterix.clerk.pfe.impl;

import com.fenterix.clerk.bpm.BPMNEngine;
import com.fenterix.clerk.bpm.BPMNEngineManager;
import com.fenterix.clerk.commons.Util;
import com.fenterix.clerk.jms.JMSHelper;
import com.fenterix.clerk.jndi.LdapInspectorFactory;
import com.fenterix.clerk.persistence.api.model.ModelPersistenceManager;
import com.fenterix.clerk.pfe.api.ConstantMap;
import com.fenterix.clerk.pfe.api.I18NRegistry;
import com.fenterix.clerk.pfe.api.Pageflow;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.PageflowContextListener;
import com.fenterix.clerk.pfe.api.PageflowManager;
import com.fenterix.clerk.pfe.api.State;
import com.fenterix.clerk.pfe.api.UserProfile;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.ws.WsFactory;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.picocontainer.PicoContainer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Window;

/**
 * The implementation of {@link PageflowContext}
 *
 *  When PageflowContext is externalized, non serializable params and pageflow
 *  bindings are dropped before writing.
 */

public class PageflowContextImpl implements PageflowContext, Externalizable {

    //--------- FIELDS
    private static final Logger LOG = LoggerFactory.getLogger(PageflowContextImpl.class);

    /** The user profile of the current session user */
    private UserProfile _userProfile;

    /** Currently active pageflow */
    private Pageflow _pageflow; // Property: pageflow

    /** Ignore the wrong value during the step transition or abort.
     * Mutator: setIgnoreWrongValues, Accessor: ignoreWrongValues */
    private boolean _ignoreWrongValues = false;

    /** Currently active loader, possibly null */
    private Component _loader;                  // Property:  Matching accessors/mutators.

    /** Context's additional parameters and data */
    private Map<String, Object> _params = new HashMap<String, Object>(5);

    /** Listeners notified about visible window changes */
    private List<PageflowContextListener> _listeners = new ArrayList<PageflowContextListener>(3);

    /** Currently active window, possibly null */
    private Window _currentlyVisibleWindow;

    /** Last shown non modal window, possibly null. */
    private Window _lastNonModalWindow;

    // Property: formVars,  Accessor: getFormVars,  Mutator: setFormVars
    /**
     * Map of form ids as key and all referenced variables as value
     */
    private Map<String, Map<String, Object>> _formVars = new HashMap<String, Map<String, Object>>(5);



    private static final long serialVersionUID = 917852917330953130L;

    //--------- METHODS

    /**
     * Creates new instance.
     */
    public PageflowContextImpl() {
    }

    /**
     * Creates new instance with the given pageflow instance. The pageflow
     * instance/pf context are NOT wired here.
     * @param pPageflow pageflow. Must not be null.
     */
    public PageflowContextImpl(Pageflow pPageflow) {
        _pageflow = checkNonNull(pPageflow);
    }

    /**
     * Should wrong values be ignored?
     * @return true, if wrong values are ignored
     */
    public boolean ignoreWrongValues() {
        return _ignoreWrongValues;
    }

    @Override
    public void setIgnoreWrongValues(boolean pIgnoreWrongValues) {
        _ignoreWrongValues = pIgnoreWrongValues;
    }

    /**
     * Add given listener, if not already added
     * @param pListener listener to add
     */
    public void addListener(PageflowContextListener pListener) {
        // contains uses equals, so equal listeners are registered once.
        if (!_listeners.contains(pListener)) {
            _listeners.add(pListener);
        }
    }

    /**
     * Retrieve the form variables as map of refs keyed by their name
     * @param pFormId the form id as key
     * @return all variable refs keyed by names
     */
    @Override
    public Map<String, Object> getFormVars(String pFormId) {
        // A null id throws IllegalArgumentException; an unknown id returns null.
        return _formVars.get(checkNonNull(pFormId));
    }


    /**
     * Is debug active?
     * @return true, if debug is active
     */
    @Override
    public boolean isDebug() {
        // This cast fails for any Pageflow that is not a PageflowImpl.
        return ((PageflowImpl)_pageflow).isDebug();
    }

    /**
     * Add the given form variables as map of refs keyed by their name
     *
     * @param pFormId window/form ID
     * @param pFormVars variable refs keyed by names
     */
    @Override
    public void setFormVars(String pFormId, Map<String, Object> pFormVars) {
        checkNonNull(pFormVars);

        // Manage form id registry: keep distinct form vars maps
        for (Map.Entry<String, Map<String, Object>> entry : _formVars.entrySet()) {
            // Keys already owned by another form are taken out of the caller's map itself, so a
            // name belongs to at most one form. Re-registering the same form id does not strip keys
            // against its own old entry. For example, if {a,b} was stored before, {a,b,c} keeps
            // a, b and c.
            if (!entry.getKey().equals(pFormId)) {
                pFormVars.keySet().removeAll(entry.getValue().keySet());
            }
        }

        _formVars.put(checkNonNull(pFormId), pFormVars);
    }

    /**
     * Remove given listener
     * @param pListener listener to remove
     */
    public void removeListener(PageflowContextListener pListener) {
        _listeners.remove(pListener);
    }

    /**
     * Sets the user profile. The user profile is the representation of all
     * security relevant information.
     * @param pUserProfile user profile of the current session user
     */
    public void setUserProfile(UserProfile pUserProfile) {
        _userProfile = pUserProfile;
    }

    /**
     * Provides the user profile. This instance represents the current session
     * user.
     *
     * @return user profile
     */
    public UserProfile getUserProfile() {
        return _userProfile;
    }

    /**
     * @see PageflowContext#getPageflow()
     */
    @Override
    public Pageflow getPageflow() {
        return _pageflow;
    }

    /**
     * @see PageflowContext#getLoader()
     */
    @Override
    public Component getLoader() {
        return _loader;
    }

    /**
     * @see PageflowContext#setLoader(org.zkoss.zk.ui.Component)
     */
    @Override
    public void setLoader(Component pLoader) {
        _loader = pLoader;
    }

    /**
     * @see PageflowContext#getCurrentlyVisibleWindow()
     */
    @Override
    public Window getCurrentlyVisibleWindow() {
        return _currentlyVisibleWindow;
    }

    public void setCurrentlyVisibleWindow(Window pNewCurrentlyVisibleWindow) {
        _currentlyVisibleWindow = pNewCurrentlyVisibleWindow;
        fireVisibleWindowChange();
    }

    /**
     * @see PageflowContext#getLastNonModalWindow()
     */
    @Override
    public Window getLastNonModalWindow() {
        return _lastNonModalWindow;
    }

    public void setLastNonModalWindow(Window pLastNonModalWindow) {
        _lastNonModalWindow = pLastNonModalWindow;
    }


    /** @see PageflowContext#getVariable(String) */
    @Override
    public Variable getVariable(String pVarName){
        return _pageflow.getVariable(pVarName);
    }

    /**
     * @see PageflowContext#setParam(String, Object)
     */
    @Override
    public void setParam(String pParam, Object pValue) {
        // A null key is rejected; a null value is stored.
        _params.put(checkNonNull(pParam), pValue);
    }

    /**
     * @see PageflowContext#removeParam(String)
     */
    @Override
    public void removeParam(String pParam) {
        _params.remove(pParam);
    }

    /**
     * @see PageflowContext#get(String)
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(String pParam) {
        // The unchecked cast happens at the caller's assignment, so a wrong type parameter fails
        // there with a ClassCastException.
        return (T) _params.get(checkNonNull(pParam));
    }

    /**
     * Marks all pageflow variables and the window known by the pageflow context as (not) notifiable.
     * @param pOn true, marks as not notifiable, and vice versa
     */
    public void setMute(boolean pOn) {
        for (Variable var : _pageflow.getVariables()) {
            var.setMute(pOn);
        }

        setMute(_currentlyVisibleWindow, pOn);

        // This skips a second pass when both references are the same window.
        if (_lastNonModalWindow != null && _lastNonModalWindow != _currentlyVisibleWindow) {
            setMute(_lastNonModalWindow, pOn);
        }
    }


    /**
     * Human-readable context information.
     * @return the information as String
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PageflowContextImpl");
        sb.append("{_currentlyVisibleWindow=").append(_currentlyVisibleWindow);
        sb.append(", _userProfile=").append(_userProfile);
        sb.append(", _pageflow=").append(_pageflow);
        sb.append(", _loader=").append(_loader);
        sb.append('}');
        return sb.toString();
    }

    /** Resets the windows, params, listeners, form variables, loader and user profile. */
    public void clear() {
        _currentlyVisibleWindow = null;
        _lastNonModalWindow = null;
        _params.clear();
        _listeners.clear();
        _formVars.clear();
        _loader = null;
        _userProfile = null;
    }

    @Override
    public State getPageflowState(){
        return _pageflow.getState();
    }

    @Override
    public PicoContainer getPico(){
        return Util.getPico();
    }

    @Override
    public ModelPersistenceManager getPersistenceManager() {
        return getPico().getComponent(ModelPersistenceManager.class);
    }

    @Override
    public I18NRegistry getI18NRegistry() {
        return getPico().getComponent(I18NRegistry.class);
    }

    @Override
    public Index getIndex() {
        return getPico().getComponent(Index.class);
    }

    public BPMNEngine getBpmnEngine(){
        // The pico lookups here cast the result with no null check, so an unregistered
        // BPMNEngineManager causes a NullPointerException.
        return getPico().getComponent(BPMNEngineManager.class).getBpmnEngine();
    }

    @Override
    public PageflowManager getPageflowManager() {
        return getPico().getComponent(PageflowManager.class);
    }

    @Override
    public ConstantMap getConstantMap(){
        return getPageflowManager().getConstantMap();
    }


    @Override
    public WsFactory getWsFactory(){
        return getPico().getComponent(WsFactory.class);
    }

    @Override
    public JMSHelper getJMSHelper(){
        return getPico().getComponent(JMSHelper.class);
    }

    @Override
    public LdapInspectorFactory getLdapInspectorFactory(){
        return getPico().getComponent(LdapInspectorFactory.class);
    }

    /**
     * @see Externalizable#readExternal(java.io.ObjectInput)
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Reads in the same order that writeExternal writes. A change to either method needs the
        // same change in the other.
        _userProfile = (UserProfile) in.readObject();
        _pageflow = (Pageflow) in.readObject();
        _loader = (Component) in.readObject();
        _params = (Map<String, Object>) in.readObject();

        _listeners = (List<PageflowContextListener>) in.readObject();
        _currentlyVisibleWindow = (Window) in.readObject();
        _lastNonModalWindow = (Window) in.readObject();
        _formVars = (Map<String, Map<String, Object>>) in.readObject();

    }

    /**
     * @see Externalizable#writeExternal(java.io.ObjectOutput)
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // The write order must match readExternal exactly, field by field. _ignoreWrongValues is
        // not written, so after reading it is false.
        out.writeObject(_userProfile);
        out.writeObject(_pageflow);
        out.writeObject(_loader);
        // Entries are removed from a copy, so the object in memory keeps its non-serializable params.
        Map<String, Object> params = new HashMap<String, Object>(_params);
        Iterator<Map.Entry<String, Object>> i = params.entrySet().iterator();
        while (i.hasNext()) {
            if (!(i.next().getValue() instanceof Serializable)) {
                i.remove();
            }
        }

        // Any Serializable value survives the filter above, so this cast assumes __PF_BINDINGS, if
        // present, is a Map<String, Object>.
        Map<String, Object> pfBindings =
                (Map<String, Object>)params.get("__PF_BINDINGS");

        // REMOVE THE NON SERIALIZABLE VARIABLES
        if(pfBindings != null){
            pfBindings = new HashMap<String, Object>(pfBindings);
            params.put("__PF_BINDINGS", pfBindings);

            // These two keys are dropped by name before the generic filter, so they are left out
            // even when their value would pass the instanceof check.
            pfBindings.remove("__CMAP");
            pfBindings.remove("__MB");

            Iterator<Map.Entry<String, Object>> i1 = pfBindings.entrySet().iterator();
            while (i1.hasNext()) {
                if (!(i1.next().getValue() instanceof Serializable)) {
                    i1.remove();
                }
            }


            // __ARTIFACTS is nested one level down, so the filter above does not reach it and it
            // gets its own pass.
            Map<String, Object> artifacts =
                    (Map<String, Object>)pfBindings.get("__ARTIFACTS");

            if(artifacts != null){
                artifacts = new HashMap<String, Object>(artifacts);
                pfBindings.put("__ARTIFACTS", artifacts);
                Iterator<Map.Entry<String, Object>> i2 = artifacts.entrySet().iterator();
                while (i2.hasNext()) {
                    if (!(i2.next().getValue() instanceof Serializable)) {
                        i2.remove();
                    }
                }
            }

        }




        out.writeObject(params);
        out.writeObject(_listeners);
        out.writeObject(_currentlyVisibleWindow);
        out.writeObject(_lastNonModalWindow);
        out.writeObject(_formVars);
    }

    // =============== PRIVATE STUFF ===============


    private void fireVisibleWindowChange() {
        for (PageflowContextListener pfcl : _listeners) {
            try {
                // Each listener is isolated, so a failing one is logged and the others are still
                // notified.
                pfcl.visibleWindowChanged(_currentlyVisibleWindow);
            } catch (Exception e) {
                LOG.error(e.getMessage(), e);
            }
        }

    }

    private void setMute(Window pWindow, boolean pMute) {
        if (pWindow == null) {
            return;
        }

        // Form vars are looked up by window id, so a window whose id has no setFormVars entry
        // mutes nothing.
        Map<String, Object> vars = _formVars.get(pWindow.getId());
        if (vars != null) {
            for (Object o : vars.values()) {
                if (o instanceof Variable) {
                    ((Variable) o).setMute(pMute);
                }
            }
        }
    }

    // ================== UTILITY METHODS ==============
    /** Checks, if the parameter is not null, if it is, an IAE is thrown, else the ref is returned. */
    private static <T> T checkNonNull(T t){
        if(t == null){
            throw new IllegalArgumentException("Null not allowed");
        }
        return t;
    }
}
