package com.fenterix.clerk.start.desktop;

import com.fenterix.clerk.aa.FilterChainProxy;
import com.fenterix.clerk.bpm.BPMNEngineConfigurator;
import com.fenterix.clerk.commons.Util;
import com.fenterix.clerk.conf.WebContext;
import com.fenterix.clerk.desktop.DesktopMethods;
import com.fenterix.clerk.desktop.PfInstanceContainer;
import com.fenterix.clerk.desktop.impl.PfTabpanel;
import com.fenterix.clerk.pfe.api.I18NRegistry;
import com.fenterix.clerk.pfe.api.Pageflow;
import com.fenterix.clerk.pfe.api.PageflowManager;
import com.fenterix.clerk.pfe.api.State;
import com.fenterix.clerk.pfe.api.StateListener;
import com.fenterix.clerk.pfe.api.Step;
import com.fenterix.clerk.pfe.api.Transition;
import com.fenterix.clerk.pfe.api.UserProfile;
import com.fenterix.clerk.pfe.impl.MainStateListener;
import com.fenterix.clerk.pfe.impl.PageflowImpl;
import com.fenterix.clerk.pfe.impl.PfInstanceContainerClosingListener;
import com.fenterix.clerk.pfe.impl.PfInstanceContainerSelectionListener;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.PsmUnit;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.picocontainer.PicoContainer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.session.SessionInformation;
import org.springframework.security.core.userdetails.UserDetails;
import org.zkoss.util.Locales;
import org.zkoss.web.Attributes;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Sessions;
import org.zkoss.zk.ui.metainfo.PageDefinition;
import org.zkoss.zk.ui.select.SelectorComposer;
import org.zkoss.zk.ui.select.annotation.Wire;
import org.zkoss.zul.A;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Tabbox;
import org.zkoss.zul.Tabpanel;
import org.zkoss.zul.Toolbarbutton;
import org.zkoss.zul.Window;

/**
 * The host of the user desktop (/index.zul): creates the DESKTOP unit "desktop" that DesktopGenerator
 * rendered at the last deploy, with itself as the argument "ibap", or shows that no project is deployed.
 * Page flows started from the desktop run in a new tab of the desktop's tab box "pfTabbox", the default
 * loader of the page-flow manager (as an independent Subflow does).
 */
public class UserDesktopComposer extends SelectorComposer<Component> implements DesktopMethods {

    private static final long serialVersionUID = 1L;

    private static final Logger LOG = LoggerFactory.getLogger(UserDesktopComposer.class);

    /** The DESKTOP unit id DesktopGenerator registers. */
    public static final String DESKTOP_UNIT = "desktop";

    public static final String BPMN_PANEL_UNIT = "bpmn_panel";

    /** The tab box the desktop template must hold: the default loader of the page flows. */
    public static final String PF_TABBOX = "pfTabbox";

    /** The region of the desktop template that receives the BPMN panel, and the button that shows it. */
    public static final String BPMN_HOLDER = "bpmnHolder";

    public static final String BPMN_TOGGLE = "bpmnToggle";

    /** The context parameter where DesktopCommand looks for desktop elements. */
    public static final String DESKTOP_ID_SPACE = "__DESKTOP_ID_SPACE";

    private static final String ROLE_ADMIN = "ROLE_ADMIN";

    @Wire
    private Window noProject;

    @Wire("#noProject #adminLink")
    private A adminLink;

    /** The root of the created desktop (its id space), null when no project is deployed. */
    private Component _root;

    @Override
    public void doAfterCompose(Component pHost) throws Exception {
        super.doAfterCompose(pHost);
        Index index = getPico().getComponent(Index.class);
        // No container index, an unloaded index or no "desktop" unit all show the no-project
        // window.
        if (index == null || !index.isLoaded() || !index.containsPsmUnit(DESKTOP_UNIT)) {
            showNoProject();
            return;
        }
        Map<String, Object> args = new HashMap<String, Object>(2);
        // The desktop receives this composer both as the argument "ibap" and as the host attribute
        // "ibap".
        args.put("ibap", this);
        pHost.setAttribute("ibap", this);
        _root = Executions.createComponents(readPageDefinition(index.getPsmUnit(DESKTOP_UNIT)), pHost, args);
        // getFellow throws when the template has no "pfTabbox", so a desktop without it fails to
        // load.
        setDefaultLoader(_root.getFellow(PF_TABBOX));
        // The BPMN panel is added only when its unit was deployed and the active project needs the
        // BPM engine.
        if (index.containsPsmUnit(BPMN_PANEL_UNIT) && hasBpm()) {
            Component holder = _root.getFellowIfAny(BPMN_HOLDER);
            // A template without the holder just gets no panel; the toggle is shown only when a
            // panel was created.
            if (holder != null) {
                Executions.createComponents(readPageDefinition(index.getPsmUnit(BPMN_PANEL_UNIT)), holder, args);
                Component toggle = _root.getFellowIfAny(BPMN_TOGGLE);
                if (toggle != null) {
                    toggle.setVisible(true);
                }
            }
        }
    }

    private void showNoProject() {
        noProject.setVisible(true);
        adminLink.setVisible(isAdmin());
    }

    private static PageDefinition readPageDefinition(PsmUnit pUnit) throws Exception {
        // Units are read as UTF-8; the reader is closed in the finally block even when parsing
        // fails.
        Reader reader = new BufferedReader(new InputStreamReader(new FileInputStream(pUnit.getLocation()), "UTF-8"));
        try {
            return Executions.getCurrent().getPageDefinitionDirectly(reader, "zul");
        } finally {
            reader.close();
        }
    }

    /** The root of the created desktop, null when no project is deployed. */
    public Component getRoot() {
        return _root;
    }

    /**
     * The page-flow units of the deployed project: the desktop template lists them when the project's desktop
     * structure is empty.
     */
    public Collection<PsmUnit> getPageflowUnits() {
        Index index = getPico().getComponent(Index.class);
        // An empty list, not null, when no project is loaded.
        if (index == null || !index.isLoaded()) {
            return new ArrayList<PsmUnit>();
        }
        return index.getPsmUnitsByType("PF");
    }

    // ---------------------------------------------------------------- page flows

    public void startPf(String pfName, String pfLabelI18N, String pfDescriptionI18N) throws Exception {
        startInTab(pfName, pfLabelI18N, pfDescriptionI18N, null, false);
    }

    public void startPf(String wftId, String pfLabelI18N, String description, boolean fixed) throws Exception {
        startInTab(wftId, pfLabelI18N, description, null, fixed);
    }

    public void startPf(String wftId, String pfLabelI18N, String description, StateListener l, boolean fixed)
            throws Exception {
        startInTab(wftId, pfLabelI18N, description, l, fixed);
    }

    public void startPf(String pfName, String pfLabelI18N, String pfDescriptionI18N, boolean fixed,
            String windowTitle) throws Exception {
        startInWindow(pfName, pfLabelI18N, pfDescriptionI18N, null, fixed, windowTitle, null, null);
    }

    public void startPf(String pfName, String pfLabelI18N, String pfDescriptionI18N, boolean fixed,
            String windowHeight, String windowWidth) throws Exception {
        startInWindow(pfName, pfLabelI18N, pfDescriptionI18N, null, fixed, null, windowHeight, windowWidth);
    }

    public void startPf(String wftId, String pfLabelI18N, String description, StateListener l, boolean fixed,
            String windowHeight, String windowWidth) throws Exception {
        startInWindow(wftId, pfLabelI18N, description, l, fixed, null, windowHeight, windowWidth);
    }

    public void startFixedPf(Component parent, String wftId, String pfLabel, String description) {
        startFixedPf(parent, wftId, pfLabel, description, null);
    }

    /** Runs the flow inside the given component: no tab, and no MainStateListener (it needs a tab panel). */
    public void startFixedPf(Component parent, String wftId, String pfLabel, String description, StateListener l) {
        try {
            String[] idAndStep = splitPfId(wftId);
            Pageflow pf = getPageflowManager().newPageflow(idAndStep[0]);
            prepare(pf, parent, l);
            pf.start(startStep(pf, idAndStep[1]));
        } catch (RuntimeException rex) {
            throw rex;
        } catch (Exception ex) {
            throw new IllegalStateException(String.format("Page flow %s could not be started", wftId), ex);
        }
    }

    /**
     * The independent branch of Subflow: a new tab (closable unless fixed) and tab panel in the default
     * loader; the tab reactivates the flow when selected and asks before cancelling it when closed.
     */
    private Pageflow startInTab(String pPfName, String pLabel, String pDescription, StateListener pListener,
            boolean pFixed) throws Exception {
        String[] idAndStep = splitPfId(pPfName);
        Pageflow pf = getPageflowManager().newPageflow(idAndStep[0]);
        // Set from "pfTabbox" in doAfterCompose, so this cast holds unless another default loader
        // was set since.
        Tabbox tabbox = (Tabbox) getDefaultLoader();
        Tab tab = new Tab(label(pLabel, pf));
        String description = i18n(pDescription);
        if (description != null && description.length() > 0) {
            tab.setTooltiptext(description);
        }
        Tabpanel tabpanel = new Tabpanel();
        // Tabs and tab panels pair by position in a ZK tab box, so each tab is appended together
        // with its panel.
        tabbox.getTabs().appendChild(tab);
        tabbox.getTabpanels().appendChild(tabpanel);
        tab.setSelected(true);
        tab.setClosable(!pFixed);
        tabpanel.setStyle("overflow:auto;");
        prepare(pf, tabpanel, pListener);
        tab.addEventListener("onSelect", new PfInstanceContainerSelectionListener(pf));
        tab.addEventListener("onClose", new PfInstanceContainerClosingListener(new PfTabpanel(pf, tabpanel)));
        // Registered before start, so a flow that ends during its first step still reaches the
        // listener.
        pf.addStateListener(new MainStateListener(), State.FINISHED, State.CANCELLED, State.FAILED);
        // The start step is resolved only after the tab exists, so a missing start step leaves the
        // tab open.
        pf.start(startStep(pf, idAndStep[1]));
        return pf;
    }

    /**
     * The flow in a window of its own over the desktop (closable unless fixed); the window goes away when the
     * flow finishes or is cancelled.
     */
    private Pageflow startInWindow(String pPfName, String pLabel, String pDescription, StateListener pListener,
            boolean pFixed, String pTitle, String pHeight, String pWidth) throws Exception {
        String[] idAndStep = splitPfId(pPfName);
        Pageflow pf = getPageflowManager().newPageflow(idAndStep[0]);
        // The third argument makes the window closable unless the flow is fixed; "normal" is the
        // border.
        final Window window = new Window(pTitle != null ? pTitle : label(pLabel, pf), "normal", !pFixed);
        String description = i18n(pDescription);
        if (description != null && description.length() > 0) {
            window.setTooltiptext(description);
        }
        // A null height or width leaves ZK's default size.
        window.setHeight(pHeight);
        window.setWidth(pWidth);
        window.setSizable(true);
        window.setContentStyle("overflow:auto;");
        // Without a created desktop the window hangs under the host itself.
        window.setParent(_root != null ? _root : getSelf());
        prepare(pf, window, pListener);
        window.addEventListener("onClose", new PfInstanceContainerClosingListener(new PfWindow(pf, window)));
        // Only FINISHED and CANCELLED detach the window; a FAILED flow leaves it open.
        pf.addStateListener(new WindowClosingStateListener(window), State.FINISHED, State.CANCELLED);
        // Made overlapped before the flow starts, so the first page renders into a window already
        // shown.
        window.doOverlapped();
        pf.start(startStep(pf, idAndStep[1]));
        return pf;
    }

    private void prepare(Pageflow pPf, Component pLoader, StateListener pListener) {
        pPf.getContext().setLoader(pLoader);
        // Null when no desktop was created; flows then find no desktop id space.
        pPf.getContext().setParam(DESKTOP_ID_SPACE, _root);
        if (pListener != null) {
            // A caller's listener hears every state, unlike the tab and window listeners.
            pPf.addStateListener(pListener, State.values());
        }
    }

    /** "pfId#startStepId" names the start step; a plain "pfId" starts at the flow's only initial step. */
    private static String[] splitPfId(String pPfName) {
        if (pPfName == null) {
            throw new IllegalArgumentException("Null page flow id not allowed");
        }
        int hash = pPfName.indexOf('#');
        // Split at the first '#': "orders#review" gives {"orders", "review"}, and "orders" gives
        // {"orders", null}.
        return hash < 0 ? new String[] { pPfName, null }
                : new String[] { pPfName.substring(0, hash), pPfName.substring(hash + 1) };
    }

    /**
     * Neither DesktopMethods nor the flow definition names a start step, so without an explicit one the flow
     * starts at the one step with outgoing transitions that no transition leads to.
     */
    static String startStep(Pageflow pPf, String pGiven) {
        // An empty step id counts as none given.
        if (pGiven != null && pGiven.length() > 0) {
            return pGiven;
        }
        Set<Step> targets = new HashSet<Step>();
        // Only steps that are keys of the transition map, that is steps with outgoing transitions,
        // can be initial.
        for (Transition t : ((PageflowImpl) pPf).getTransitions().values()) {
            targets.add(t.getTo());
        }
        List<String> initial = new ArrayList<String>(1);
        for (Step s : ((PageflowImpl) pPf).getTransitions().keySet()) {
            if (!targets.contains(s)) {
                initial.add(s.getId());
            }
        }
        // With A→B and B→C the targets are {B, C} and the initial steps [A]; a cycle with no entry
        // step gives none, and two entry steps give two, both rejected.
        if (initial.size() != 1) {
            throw new IllegalArgumentException(String.format(
                    "%s: start step not found (initial steps %s); name it as \"pfId#stepId\"", pPf, initial));
        }
        return initial.get(0);
    }

    private String label(String pLabel, Pageflow pPf) {
        String label = i18n(pLabel);
        // An empty or missing label falls back to the flow definition's name.
        return label == null || label.length() == 0 ? pPf.getDefinition().getName() : label;
    }

    /** A "document/id" key is looked up in that i18n document, a plain key in "system"; unknown keys stay raw. */
    private String i18n(String pKey) {
        if (pKey == null || pKey.length() == 0) {
            return pKey;
        }
        int slash = pKey.indexOf('/');
        try {
            // "orders/title" looks up "title" in document "orders"; "title" and "/title" both use
            // "system", the latter with the key "/title".
            String value = getI18NReg().fetch(slash > 0 ? pKey.substring(0, slash) : "system",
                    slash > 0 ? pKey.substring(slash + 1) : pKey, null);
            return value != null ? value : pKey;
        } catch (Exception ex) {
            LOG.debug("No i18n value for {}: {}", pKey, ex.toString());
            return pKey;
        }
    }

    // ---------------------------------------------------------------- the user and the session

    public void setLocale(String locale) {
        // Stored on the session, then the page is reloaded so every component is rebuilt in the
        // new locale.
        Sessions.getCurrent().setAttribute(Attributes.PREFERRED_LOCALE, Locales.getLocale(locale));
        reload();
    }

    public void setTheme(String theme) {
        org.zkoss.zul.theme.Themes.setTheme(Executions.getCurrent(), theme);
        reload();
    }

    /** Shows or hides the component whose id the button keeps in its attribute "panel" (its checked state follows). */
    public void changeVisibility(Toolbarbutton btn) {
        Object panelId = btn.getAttribute("panel");
        Component panel = panelId == null ? null : btn.getFellowIfAny(panelId.toString());
        // A button without the attribute, or naming no fellow, only logs a warning.
        if (panel == null) {
            LOG.warn("Button {} names no panel to show or hide", btn.getId());
            return;
        }
        panel.setVisible(!panel.isVisible());
        // Read back after the toggle, so the checked state always matches what is shown.
        btn.setChecked(panel.isVisible());
    }

    public String getUsername() {
        return getPico().getComponent(UserProfile.class).getUsername();
    }

    public I18NRegistry getI18NReg() {
        return getPico().getComponent(I18NRegistry.class);
    }

    public boolean isAdmin() {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        // Without an authentication in this thread nobody is an admin.
        if (auth == null) {
            return false;
        }
        for (GrantedAuthority ga : auth.getAuthorities()) {
            if (ROLE_ADMIN.equals(ga.getAuthority())) {
                return true;
            }
        }
        return false;
    }

    public PicoContainer getPico() {
        return Util.getPico();
    }

    public PageflowManager getPageflowManager() {
        return getPico().getComponent(PageflowManager.class);
    }

    public void setDefaultLoader(Component loader) {
        getPageflowManager().setDefaultLoader(loader);
    }

    public Component getDefaultLoader() {
        return getPageflowManager().getDefaultLoader();
    }

    public Properties getProjectProperties() throws Exception {
        return getPico().getComponent(WebContext.class).getActiveProject().getMetadata();
    }

    public boolean isGuest() {
        return isGuestName(getUsername());
    }

    private static boolean isGuestName(String pName) {
        // Matches "guest", "guest0" to "guest9" and "guest10"; "guest11" and "Guest1" do not
        // match.
        return pName != null && pName.matches("guest([0-9]|10)?");
    }

    /** Only the password of the guests, and only from a session of a guest. */
    public void changeGuestPassword(String sessionId, String password) throws Exception {
        FilterChainProxy fcp = getPico().getComponent(FilterChainProxy.class);
        SessionInformation si = fcp.getSessionRegistry().getSessionInformation(sessionId);
        Object principal = si == null ? null : si.getPrincipal();
        // UserDetails principals give their user name, any other principal its toString.
        String name = principal instanceof UserDetails ? ((UserDetails) principal).getUsername()
                : principal == null ? null : principal.toString();
        // An unknown session id leaves the name null, which fails this check.
        if (!isGuestName(name)) {
            throw new IllegalArgumentException(String.format("Session %s is not a guest's session", sessionId));
        }
        fcp.changeGuestPassword(password);
    }

    public void logout() {
        Executions.sendRedirect("/j_spring_security_logout");
    }

    public void reload() {
        // A null URI redirects to the current page, reloading it.
        Executions.sendRedirect(null);
    }

    public boolean hasBpm() throws Exception {
        WebContext webContext = getPico().getComponent(WebContext.class);
        return webContext.hasActiveProject()
                && new BPMNEngineConfigurator(webContext.getActiveProject()).isBPMEEngineNeeded();
    }

    // ---------------------------------------------------------------- flows in windows

    /** A page flow shown in a window of its own: closing the container detaches the window. */
    static class PfWindow implements PfInstanceContainer {

        private static final long serialVersionUID = 1L;

        private final Pageflow _pageflow;

        private final Window _window;

        PfWindow(Pageflow pPageflow, Window pWindow) {
            _pageflow = pPageflow;
            _window = pWindow;
        }

        public Component getRawComponent() {
            return _window;
        }

        public void close() {
            _window.detach();
        }

        public Pageflow getPageflow() {
            return _pageflow;
        }
    }

    /** Detaches the flow's window once the flow has finished or was cancelled. */
    static class WindowClosingStateListener implements StateListener, Serializable {

        private static final long serialVersionUID = 1L;

        private final Window _window;

        WindowClosingStateListener(Window pWindow) {
            _window = pWindow;
        }

        public boolean change(Pageflow pPf, State pOldState, State pNewState) {
            // Detaching needs a ZK execution, so a state change outside one leaves the window in
            // place.
            if (Executions.getCurrent() != null) {
                _window.detach();
            }
            // Always true, whatever the state change.
            return true;
        }
    }
}
