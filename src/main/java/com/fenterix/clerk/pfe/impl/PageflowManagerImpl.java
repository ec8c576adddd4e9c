package com.fenterix.clerk.pfe.impl;

import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.Mode;
import com.fenterix.clerk.persistence.api.model.ModelPersistenceManager;
import com.fenterix.clerk.pfe.api.ConstantMap;
import com.fenterix.clerk.pfe.api.ExceptionRegistry;
import com.fenterix.clerk.pfe.api.I18NRegistry;
import com.fenterix.clerk.pfe.api.Pageflow;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.PageflowManager;
import com.fenterix.clerk.pfe.api.PfException;
import com.fenterix.clerk.pfe.api.ScriptRunner;
import com.fenterix.clerk.pfe.api.State;
import com.fenterix.clerk.pfe.api.UserProfile;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.PsmUnitException;
import com.fenterix.clerk.reports.api.ReportManager;
import com.fenterix.clerk.ws.WsFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Sessions;
import org.zkoss.zul.Window;

/** The implementation the pageflow manager. */
public class PageflowManagerImpl implements PageflowManager {

    /** The name of the attribute under which all pageflow instances live. */
    public static final String PAGEFLOW_INSTANCES = "pageflowInstances";
    
    /** The pageflow builder factory. */
    private PageflowBuilderFactory _pfbf;

    /** The Clerk model persistence manager. */
    private ModelPersistenceManager _pm;

    /** The i18n registry. */
    private I18NRegistry _i18nRegistry;

    /** The web service factory. */
    private WsFactory   _wsf;

    /** The report manager. */
    private ReportManager   _reportManager;

    /**
     * Instantiates a new pageflow manager.
     *
     * @param pIndex             the index service
     * @param pUserProfile       the user profile manager
     * @param pI18NRegistry      the i18n registry
     * @param pPersistenceManager the Clerk model persistence manager
     * @param pWsFactory         the web service factory
     * @param pReportManager the report manager
     */
    public PageflowManagerImpl(Index pIndex, UserProfile pUserProfile, I18NRegistry pI18NRegistry,
                               ModelPersistenceManager pPersistenceManager, WsFactory pWsFactory,
                               ReportManager pReportManager) {
        // The report manager is the only dependency not checked, so it may be null.
        _pm = checkNonNull(pPersistenceManager);
        _i18nRegistry = checkNonNull(pI18NRegistry);
        // The factory is built and initialised before anything delegates to it.
        _pfbf = new PageflowBuilderFactory(this, checkNonNull(pIndex), pUserProfile);
        _pfbf.init();
        _wsf = checkNonNull(pWsFactory);
        _reportManager = pReportManager;
    }

    @Override
    public ConstantMap getConstantMap() {
        return _pfbf.getConstantMap();
    }

    public WsFactory getWsFactory() {
        return _wsf;
    }

    public ReportManager getReportManager() {
        return _reportManager;
    }

    @Override
    public ScriptRunner getScriptRunner() {
        return _pfbf;
    }

    public ModelPersistenceManager getPersistenceManager() {
        return _pm;
    }

    public Map<String, Object> getGlobalBindings() {
        return _pfbf.getBoundVariables();
    }

    public ExceptionRegistry getExceptionRegistry() {
        return _pfbf.getExceptionRegistry();
    }

    public I18NRegistry getI18NRegistry() {
        return _i18nRegistry;
    }

    public void addSessionVariable(Variable pSessionVar) {
        _pfbf.addSessionVariable(pSessionVar);
    }

    public Variable getSessionVariable(String pVarName) {
        return _pfbf.getSessionVariable(checkNonNull(pVarName));
    }

    public Variable getSessionVariableDefinition(String pVarName) {
        return _pfbf.getSessionVariableDefinition(checkNonNull(pVarName));
    }

    public void addGlobalVariable(Variable pGlobalVar) {
        _pfbf.addBinding(pGlobalVar.getName(), pGlobalVar);
    }

    @Override
    public Pageflow newPageflow(String pPfId, PageflowContext pContext) throws PfException, PsmUnitException {
        // The child shares the parent's loader, id space, windows and form variables so its UI
        // opens in the same place.
        Pageflow pf = newPageflow(pPfId);
        PageflowContextImpl pfc = asImpl(pf.getContext());
        pfc.setLoader(pContext.getLoader());
        pfc.setParam("__DESKTOP_ID_SPACE", pContext.get("__DESKTOP_ID_SPACE"));
        pfc.setCurrentlyVisibleWindow(pContext.getCurrentlyVisibleWindow());
        Window lastNonModalWindow = pContext.getLastNonModalWindow();
        if (lastNonModalWindow != null) {
            pfc.setLastNonModalWindow(lastNonModalWindow);
            pfc.setFormVars(lastNonModalWindow.getId(), pContext.getFormVars(lastNonModalWindow.getId()));
        }
        // The parent's transaction objects are passed as the same instances, so a failing child
        // rolls back the parent's transaction too.
        Object tx = pContext.get("__TX");
        if (tx != null) {
            // take the ongoing transaction from parent pageflow
            pfc.setParam("__TX", tx);
        }
        // The JTA holder is neither shared nor rolled back in TEST mode, matching _setState.
        if (IbapInfo.getIbapMode() != Mode.TEST) {
            Object txh = pContext.get("__UTX");
            if (txh != null) {
                // take the ongoing JTA transaction holder from parent pageflow
                pfc.setParam("__UTX", txh);
            }
        }
        return pf;
    }

    @Override
    public Pageflow newPageflow(String pPfId) throws PfException, PsmUnitException {
        Pageflow pf;
        try {
            pf = _pfbf.newPageflow(pPfId);
        }
        catch (PfException pfex) {
            // PfException and PsmUnitException pass through unchanged; only other exceptions are
            // wrapped.
            throw pfex;
        }
        catch (PsmUnitException psuex) {
            throw psuex;
        }
        catch (Exception e) {
            throw new PfException(e);
        }
        setNewPfInstanceInSession(pf);
        // The instance stays in the session only until it reaches a terminal state.
        pf.addStateListener(new SessionPfRemoval(pf), State.FINISHED, State.CANCELLED, State.FAILED);
        return pf;
    }

    /**
     * Sets the pfd instance in session.
     *
     * @param pPageflow the pageflow to put in session
     */
    public static void setNewPfInstanceInSession(Pageflow pPageflow) {
        List<Pageflow> pfis = fetchPfInstancesFromSession();
        // contains uses Pageflow.equals, so an instance already in the list is not added twice.
        if (!pfis.contains(pPageflow)) {
            pfis.add(pPageflow);
            // The list is set again after it changes, so the session sees the update.
            Sessions.getCurrent().setAttribute(PAGEFLOW_INSTANCES, pfis);
        }
    }

    /**
     * Removes a pageflow instance from session.
     *
     * @param pInstanceId the ID of the pageflow instance to remove from session
     */
    public static void removePfInstanceFromSession(UUID pInstanceId) {
        checkNonNull(pInstanceId);
        List<Pageflow> pfis = fetchPfInstancesFromSession();
        for (Iterator<Pageflow> i = pfis.iterator(); i.hasNext();) {
            if (pInstanceId.equals(i.next().getInstanceId())) {
                i.remove();
                // rebind the list in session
                Sessions.getCurrent().setAttribute(PAGEFLOW_INSTANCES, pfis);
                break;
            }
        }
    }

    /**
     * Fetches pageflow instances from session or creates a new list
     * and binds it to session id it is not present.
     *
     * @return the list of pageflow instances present in session
     */
    @SuppressWarnings("unchecked")
    public static List<Pageflow> fetchPfInstancesFromSession() {
        // All static helpers need a current session, which exists only on a thread with a current
        // request.
        List<Pageflow> pfs = (List<Pageflow>)Sessions.getCurrent().getAttribute(PAGEFLOW_INSTANCES);
        if (pfs == null) {
            pfs = new ArrayList<Pageflow>();
            Sessions.getCurrent().setAttribute(PAGEFLOW_INSTANCES, pfs);
        }
        return pfs;
    }

    /** Set the default loader in session. */
    public void setDefaultLoader(Component pComponent) {
        Sessions.getCurrent().setAttribute("default.loader", pComponent);
    }

    /** Get the default loader in session. */
    public Component getDefaultLoader() {
        return (Component) Sessions.getCurrent().getAttribute("default.loader");
    }

    private PageflowContextImpl asImpl(PageflowContext pCtx) {
        return (PageflowContextImpl) pCtx;
    }

    private static <T> T checkNonNull(T t) {
        if (t == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
        return t;
    }
}
