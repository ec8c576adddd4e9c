package com.fenterix.clerk.pfe.impl.commands.ui;

import com.fenterix.clerk.cache.ClerkCacheManagerImpl;
import com.fenterix.clerk.commons.Util;
import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.Mode;
import com.fenterix.clerk.perf4j.Perf4jHelper;
import com.fenterix.clerk.pfe.api.Command;
import com.fenterix.clerk.pfe.api.ConstantMap;
import com.fenterix.clerk.pfe.api.Muteable;
import com.fenterix.clerk.pfe.api.Pageflow;
import com.fenterix.clerk.pfe.api.PageflowContext;
import com.fenterix.clerk.pfe.api.PfException;
import com.fenterix.clerk.pfe.api.ScriptRunner;
import com.fenterix.clerk.pfe.api.State;
import com.fenterix.clerk.pfe.api.Variable;
import com.fenterix.clerk.pfe.impl.PageflowBuilderFactory;
import com.fenterix.clerk.pfe.impl.commands.AbstractCommand;
import com.fenterix.clerk.pfe.impl.commands.flow.CommandSet;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.PsmUnit;
import com.fenterix.clerk.psm.api.PsmUnitException;
import com.fenterix.sw.elements.XSD;

import groovy.lang.Binding;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Reader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.perf4j.slf4j.Slf4JStopWatch;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.metainfo.PageDefinition;
import org.zkoss.zul.Window;

/**
 * The {@link Form} command abstracts the act of showing an XUL form, of creating the event and
 * condition handlers attached to the form, and of deciding if execution has finished, or if waiting
 * for user interaction is required.
 * 
 * In order to work as required, the {@link Form} command relies on the existence of a 'loader' in
 * the {@link PageflowContext pageflow context}, which is simply a ZK component. This component is
 * actually where the form is attached to as a child.
 * 
 * The execution of the {@link Form} command involves the following:
 * <ul>
 * <li>running the pre-zscript of the form, in order to build the form variables of the requested
 * type;</li>
 * <li>executing the commands to be run before the form is first loaded</li>
 * <li>loading the form if it has not been loaded yet</li>
 * <li>running the post-zscript of the form, in order to build the event and condition handlers of
 * the form</li>
 * <li>showing the form</li>
 * <li>executing the commands to be run after the form is loaded</li>
 * </ul>
 * 
 * Some special management is possible if the form is modal. If a closable modal form has no onClose
 * listener, a {@link ModalFormClosingListener} is registered as event handler for its onClose event.
 * 
 * A {@link FormStateListener} is registered for the states {@link State#FINISHED} and
 * {@link State#CANCELLED} of the pageflow.
 */
public class Form extends AbstractCommand {

    private static final long serialVersionUID = 344025414208703971L;

    private static final Command[] NO_COMMANDS = new Command[0];

    /**
     * Id of the form (xul file).
     */
    private String _formId;

    /**
     * Script used to build the form variables (form MB)
     */
    private String _preZscriptId;

    /**
     * Script used to build the form event and condition methods
     */
    private String _postZscriptId;

    /**
     * Chain of responsibility object for setting up the form.
     */
    private CommandSet _beforeFirstLoading;

    /**
     * Chain of responsibility for executing commands after the form has been shown.
     */
    private CommandSet _afterFirstLoading;

    /**
     * Chain of responsibility for executing commands when the pageflow is reactivated.
     */
    private CommandSet _onReactivation;

    private Map<String, Object> _bindings;
    /**
     * Held as Serializable because the flag may be a Boolean, an XSD literal or a Variable,
     * resolved on each use by toBoolean.
     */
    private Serializable _modal = false;
    private Serializable _stop = true;

    private Window _form;

    private boolean _ignoreWrongValues = false;

    /**
     * Set when the form stops the pageflow for user interaction; the next execute clears it and
     * reports completion instead of showing the form again.
     */
    private boolean _completionPending = false;

    /**
     * C'tor.
     * 
     * @param pModal true if this form is a modal popup
     * @param pStop if the form should stop the pageflow processing
     * @param pIgnoreWrongValues if the form should ignore wrong field values on save
     */
    public Form(String pFormId, String pPreZscriptId, String pPostZscriptId, Object pModal,
                Object pStop, boolean pIgnoreWrongValues) {
        // Without command lists, every command set is empty.
        this(pFormId, pPreZscriptId, pPostZscriptId, pModal, pStop,
                pIgnoreWrongValues, NO_COMMANDS, NO_COMMANDS, NO_COMMANDS);
    }

    /**
     * C'tor.
     * 
     * @param pModal true if this form is a modal popup
     * @param pStop if the form should stop the pageflow processing
     * @param pIgnoreWrongValues if the form should ignore wrong field values on save
     */
    public Form(String pFormId, String pPreZscriptId, String pPostZscriptId,
                Object pModal, Object pStop, boolean pIgnoreWrongValues,
                Command[] pBeforeFirstLoading, Command[] pAfterFirstLoading) {
        this(pFormId, pPreZscriptId, pPostZscriptId, pModal, pStop,
                pIgnoreWrongValues, pBeforeFirstLoading, pAfterFirstLoading, NO_COMMANDS);
    }

    /**
     * C'tor.
     * 
     * @param pModal true if this form is a modal popup
     * @param pStop if the form should stop the pageflow processing
     * @param pIgnoreWrongValues if the form should ignore wrong field values on save
     */
    public Form(String pFormId, String pPreZscriptId, String pPostZscriptId,
                Object pModal, Object pStop, boolean pIgnoreWrongValues,
                Command[] pBeforeFirstLoading, Command[] pAfterFirstLoading,
                Command[] pOnReactivation) {
        super();
        _formId = checkNonNull(pFormId);
        _preZscriptId = checkNonNull(pPreZscriptId);
        _postZscriptId = checkNonNull(pPostZscriptId);
        _modal = (Serializable) checkNonNull(pModal);
        _stop = (Serializable) checkNonNull(pStop);
        _ignoreWrongValues = pIgnoreWrongValues;
        _afterFirstLoading = new CommandSet(pAfterFirstLoading);
        _beforeFirstLoading = new CommandSet(pBeforeFirstLoading);
        _onReactivation = new CommandSet(pOnReactivation);
        _bindings = new HashMap<String, Object>();
    }

    /**
     * {@inheritDoc}
     */
    public boolean reactivate(PageflowContext pCtx) throws Exception {
        boolean finished = true;
        if (_onReactivation != null) {
            finished = _onReactivation.execute(pCtx);
        }
        return finished;
    }

    /**
     * {@inheritDoc}
     */
    protected String getSpecificCmdDescr() {
        return String.format(
                "form id %s, pre-zs %s, post-zs %s, before first loading %s, after first loading %s",
                _formId, _preZscriptId, _postZscriptId, _beforeFirstLoading, _afterFirstLoading);
    }

    /**
     * {@inheritDoc}
     */
    public boolean execute(PageflowContext pPfContext) throws Exception {
        Slf4JStopWatch watch = null;
        if (Perf4jHelper.isEnabled()) {
            watch = new Slf4JStopWatch("pf.cmd.form");
        }
        try {
            // Second call after the form stopped the pageflow: this is the resumption after user
            // interaction, so finish without reloading.
            if (_completionPending) {
                _completionPending = false;
                return true;
            }
            // if we have not executed the before first
            // loading commands, let's do so and return
            if (!_beforeFirstLoading.finishedOnLastExecution()) {
                if (!_beforeFirstLoading.execute(pPfContext)) {
                    return false;
                }
                // let's execute some logic that happen after
                // executing the commands and before showing the form
                afterExecutingBeforeFirstLoadCommands(pPfContext);
                // let's execute the events to be executed after
                // the form has been loaded
                if (!_afterFirstLoading.execute(pPfContext)) {
                    return false;
                }
            }
            // if we have not executed the on-form-load commands
            // let's in any case proceed with them now
            if (!_afterFirstLoading.finishedOnLastExecution()) {
                if (!_afterFirstLoading.execute(pPfContext)) {
                    return false;
                }
            }
            Pageflow pf = pPfContext.getPageflow();
            Component loader = pPfContext.getLoader();
            if (loader == null) {
                throw new PfException(String.format("Pageflow %s: loader has not been set", pf));
            }
            // let's see if the form has already been loaded
            String formId = getFormId(pPfContext);
            Iterator iterator = loader.getChildren().iterator();
            Object o = null;
            Window w = null;
            while (iterator.hasNext()) {
                o = iterator.next();
                // this ensures we are not trying to cast a non-window object
                // if someone put some additional object with same id
                if (!(o instanceof Window)) {
                    continue;
                }
                w = (Window) o;
                if (formId.equals(w.getId())) {
                    _form = w;
                    break;
                }
            }
            // we have the form -> just show it
            if (_form != null && _form.getParent() != null) {
                show(pPfContext);
                // not yet loaded -> run prezscript and then post
            } else {
                // Cleared so a stale detached window is never shown; loadForm assigns the new one.
                _form = null;
                // Pageflow bindings are merged into the form bindings; "__PF_BINDINGS" must be
                // present, since putAll throws on null.
                _bindings.putAll((Map) pPfContext.get("__PF_BINDINGS"));
                Binding binding = new Binding(_bindings);

                runPreScript(pPfContext, binding);
                // let's run the commands to be executed before
                // the form has been loaded
                if (!_beforeFirstLoading.execute(pPfContext)) {
                    return false;
                }
                // let's execute some logic that must happen after
                // executing the commands above and before the form is shown
                afterExecutingBeforeFirstLoadCommands(pPfContext);
                // now showing the form
                show(pPfContext);
                // and let's execute some logic that
                // occur after the form is shown in the UI
                if (!_afterFirstLoading.execute(pPfContext)) {
                    return false;
                }
            }
            // let's see if we have to stop
            // (if we have to stop, we return false,
            // signaling that we are waiting for user interaction)
            if (stop()) {
                pPfContext.getPageflow().setState(State.ON_UI);
                _completionPending = true;
            }
            // Returns false while waiting for the user, true when the form did not stop the
            // pageflow.
            return !_completionPending;
        } finally {
            if (watch != null) {
                watch.stop();
            }
        }
    }

    /**
     * These values cannot be serialized and are set again before every script run; writeObject
     * removes them.
     */
    private void setUpNonSerializableBindings(PageflowContext pPfContext, Binding pBinding) {
        pBinding.setVariable("__CMAP", getConstantMap());
        pBinding.setVariable("__PFC", pPfContext);
        pBinding.setVariable("__PF", pPfContext.getPageflow());
    }

    private ConstantMap getConstantMap() {
        return Util.getPico().getComponent(ScriptRunner.class).getConstantMap();
    }

    private String getFormId(PageflowContext pPfContext) {
        return pPfContext.getPageflow().getInstanceId() + _formId;
    }

    private void afterExecutingBeforeFirstLoadCommands(PageflowContext pPfContext)
            throws PfException {
        String formId = getFormId(pPfContext);
        Map args = new HashMap(3);
        args.put("formId", formId);
        Binding binding = new Binding(_bindings);
        // "__ARTIFACTS" is expected to have been filled by the pre-script; a missing map throws
        // NullPointerException on the next line.
        Map artifacts = (Map) binding.getVariable("__ARTIFACTS");

        // Pageflow debugging support
        artifacts.put("__PFC", pPfContext);
        artifacts.put("__CMAP", pPfContext.getConstantMap());

        args.put("artifacts", artifacts);
        args.put("__PFC", pPfContext);
        loadForm(pPfContext.getLoader(), args, pPfContext);
        // The context is removed again after loading so it is not kept in the artifacts, while
        // "__CMAP" stays.
        artifacts.remove("__PFC");

        binding.setVariable("__COMPONENT_SPACE", _form);
        Map.Entry entry;
        for (Object o : artifacts.entrySet()) {
            entry = (Map.Entry) o;
            binding.setVariable((String) entry.getKey(), entry.getValue());
        }
        runPostScript(pPfContext, binding);
        // The debug window opens on Ctrl+G only in test mode or when variable debugging is
        // enabled.
        if (IbapInfo.getIbapMode() == Mode.TEST
                || getPageflowBuilderFactory(pPfContext).isDebugVariables()) {
            _form.setCtrlKeys("@g");
            _form.addEventListener("onCtrlKey", new DebugWindowHandler(pPfContext, artifacts));
        }
        // Registered each time this method runs, so every load of the form adds another listener.
        FormStateListener formStateListener = new FormStateListener(_form);
        pPfContext.getPageflow().addStateListener(formStateListener,
                new State[]{State.FINISHED, State.CANCELLED});
    }

    /**
     * This method loads a new form to the loader.
     * 
     * @param pLoader the component in which to create the form
     * @param pArgs the arguments to pass to the form created
     * @param pPfContext the pageflow context
     * @throws PfException if anything goes wrong while loading the form
     */
    private void loadForm(Component pLoader, Map pArgs, PageflowContext pPfContext)
            throws PfException {
        Index index = pPfContext.getIndex();
        // let's try to load the form
        try {
            PageDefinition pageDefinition;
            pLoader.setVisible(true);
            Cache cache = getFormCache();
            // Cached page definitions are keyed by the plain form id, so every pageflow instance
            // shares one parsed definition.
            if (cache == null || pPfContext.isDebug()) {
                // in debug mode forms are not reused and potentially changing,
                // so we should not cache them
                pageDefinition = readPageDefinition(index);
            } else {
                Element e = cache.get(_formId);
                if (e == null) {
                    pageDefinition = readPageDefinition(index);
                    e = new Element(_formId, pageDefinition);
                    cache.put(e);
                } else {
                    pageDefinition = (PageDefinition) e.getObjectValue();
                }
            }
            _form = (Window) Executions.createComponents(pageDefinition, pLoader, pArgs);

            // Only non-modal forms register their form variables: artifacts minus pageflow
            // bindings, keeping only Muteable values, in artifact order.
            if (!isModal()) {
                // for non-modal forms, let's get all the muteable variables
                // and register them in the list of pageflow form variables
                Map<String, Object> aux = new LinkedHashMap<String, Object>((Map) _bindings.get("__ARTIFACTS"));
                aux.keySet().removeAll(((Map) pPfContext.get("__PF_BINDINGS")).keySet());
                Iterator<Map.Entry<String, Object>> auxIterator = aux.entrySet().iterator();
                while (auxIterator.hasNext()) {
                    if (!(auxIterator.next().getValue() instanceof Muteable)) {
                        auxIterator.remove();
                    }
                }

                pPfContext.setFormVars(_form.getId(), aux);
            }
        } catch (Exception ex) {
            throw new PfException("It was impossible to load form " + _formId, ex);
        }
        // A closable modal form gets a normal border and a non-empty title, a single space if none
        // was set.
        if (isModal() && _form.isClosable()) {
            _form.setBorder("normal");
            String title = _form.getTitle();
            if (title == null || title.length() == 0) {
                _form.setTitle(" ");
            }
        }
    }

    private Cache getFormCache() {
        return ClerkCacheManagerImpl.getCacheManager().getCache("form");
    }

    private PageDefinition readPageDefinition(Index index) throws PsmUnitException, IOException {
        Reader pageReader = null;
        PageDefinition pageDefinition;
        try {
            PsmUnit formPsmu = index.getPsmUnit(_formId);
            FileInputStream is = new FileInputStream(formPsmu.getLocation());
            // Form files are always read as UTF-8, whatever the platform default.
            pageReader = new BufferedReader(new InputStreamReader(is, "UTF8"));
            pageDefinition = Executions.getCurrent()
                    .getPageDefinitionDirectly(pageReader, "zul");
        } finally {
            if (pageReader != null) {
                pageReader.close();
            }
        }
        return pageDefinition;
    }

    private boolean isModal() {
        return toBoolean(_modal);
    }

    private boolean stop() {
        return toBoolean(_stop);
    }

    private boolean toBoolean(Object pValue) {
        // True only for the Boolean.TRUE instance, XSD.TRUE, or a Variable whose Java value is
        // Boolean.TRUE or condition State.A; anything else, including null, is false.
        boolean bool = pValue == Boolean.TRUE;
        if (!bool) {
            bool = XSD.TRUE.equals(pValue);
        }
        if (!bool && pValue instanceof Variable) {
            Object aux = ((Variable) pValue).toJava();
            bool = aux == Boolean.TRUE || aux == com.fenterix.clerk.pfe.api.condition.State.A;
        }
        return bool;
    }

    private void show(PageflowContext pPfContext) {
        pPfContext.setIgnoreWrongValues(_ignoreWrongValues);
        boolean modal = isModal();
        Collection c;
        Iterator forms;
        // Iterates over a copy because detaching a window changes the loader's children during the
        // loop.
        for (c = new ArrayList(pPfContext.getLoader().getChildren()), forms = c.iterator(); forms
                .hasNext();) {
            Object o = forms.next();
            if (o == _form || !(o instanceof Window)) {
                continue;
            }
            Window w = (Window) o;
            // Any other highlighted (modal) window is detached; other windows are hidden only when
            // this form is non-modal, so a modal form shows over them.
            if (w.inHighlighted()) {
                w.detach();
            } else {
                if (!modal) {
                    w.setVisible(false);
                }
            }
        }

        _form.setVisible(true);

        if (modal) {
            _form.doHighlighted();
        } else {
            asImpl(pPfContext).setLastNonModalWindow(_form);
        }

        asImpl(pPfContext).setCurrentlyVisibleWindow(_form);
    }

    private void runPostScript(PageflowContext pPfContext, Binding pBinding)
            throws PfException {
        // let's build the form handlers
        try {
            setUpNonSerializableBindings(pPfContext, pBinding);
            PageflowBuilderFactory pfb = getPageflowBuilderFactory(pPfContext);
            pBinding.setVariable("__IE", Executions.getCurrent().isExplorer());
            pfb.run(_postZscriptId, pBinding);
            // If the post-script did not register an onClose handler for a closable modal form, a
            // default closing listener is added.
            if (_form.isClosable() && isModal()) {
                Iterator closeHandler = _form.getEventListeners("onClose").iterator();
                if (!closeHandler.hasNext()) {
                    _form.addEventListener("onClose", new ModalFormClosingListener(pPfContext
                            .getPageflow()));
                }
            }
        } catch (Exception ex) {
            throw new PfException("It was impossible to build the event and condition "
                    + "handlers for form" + _formId, ex);
        }
    }

    private PageflowBuilderFactory getPageflowBuilderFactory(PageflowContext pPfContext) {
        return (PageflowBuilderFactory) pPfContext.getPageflowManager().getScriptRunner();
    }

    private void runPreScript(PageflowContext pPfContext, Binding pBinding) throws PfException {
        try {
            setUpNonSerializableBindings(pPfContext, pBinding);
            PageflowBuilderFactory pfb = getPageflowBuilderFactory(pPfContext);
            // let's run the GroovyScript to build the form MB
            pfb.run(_preZscriptId, pBinding);
        } catch (Exception ex) {
            throw new PfException("It was impossible to build the artifacts for " + "form "
                    + _formId, ex);
        }
    }

    // custom serialization - the non-serializable bindings are removed before writing
    private void writeObject(ObjectOutputStream out) throws IOException {
        // The write order must match readObject exactly; _ignoreWrongValues is written last and
        // reads back as false when absent.
        out.writeObject(_formId);
        out.writeObject(_afterFirstLoading);
        out.writeObject(_beforeFirstLoading);
        out.writeBoolean(_completionPending);
        out.writeObject(_form);
        out.writeObject(_modal);
        out.writeObject(_onReactivation);
        out.writeObject(_postZscriptId);
        out.writeObject(_preZscriptId);
        out.writeObject(_stop);

        // The non-serializable entries are removed from the live bindings themselves, not from a
        // copy, so this form loses them after being serialized until the next script run.
        _bindings.remove("__CMAP");
        _bindings.remove("__PFC");
        _bindings.remove("__MB");
        _bindings.remove("__PF");

        // remove non-serializable bindings in ARTIFACTS as well
        Map artifacts = (Map) _bindings.get("__ARTIFACTS");
        if (artifacts != null) {
            artifacts.remove("__CMAP");
            artifacts.remove("__PFC");
            artifacts.remove("__MB");
            artifacts.remove("__PF");
        }

        out.writeObject(_bindings);
        out.writeBoolean(_ignoreWrongValues);
    }

    // custom deserialization, reading the fields in the order they were written
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        _formId = (String) in.readObject();
        _afterFirstLoading = (CommandSet) in.readObject();
        _beforeFirstLoading = (CommandSet) in.readObject();
        _completionPending = in.readBoolean();
        _form = (Window) in.readObject();
        _modal = (Serializable) in.readObject();
        _onReactivation = (CommandSet) in.readObject();
        _postZscriptId = (String) in.readObject();
        _preZscriptId = (String) in.readObject();
        _stop = (Serializable) in.readObject();
        _bindings = (Map) in.readObject();
        try {
            _ignoreWrongValues = in.readBoolean();
        } catch (EOFException ex) {
            _ignoreWrongValues = false;
        }
    }

    private void readObjectNoData() throws ObjectStreamException {
    }
}
