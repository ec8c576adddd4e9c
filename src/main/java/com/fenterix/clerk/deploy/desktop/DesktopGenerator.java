/*
 * Builds the deployed desktop for a project once deployment ends. It picks a desktop descriptor
 * from the project's "desktop.template" property, refreshes the special form entries in the index,
 * and evaluates two Groovy scripts from the index to get the desktop structure and its i18n data.
 * It then renders the descriptor's Velocity templates into temporary .zul files and registers them
 * as index units. setProject must run before generate, as onEvent does, because both the
 * descriptor lookup and the BPMN check read the project. The Velocity engine lives only for a
 * single generate call.
 */
package com.fenterix.clerk.deploy.desktop;

import com.fenterix.clerk.bpm.BPMNEngineConfigurator;
import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.devcycle.event.DeployEvent;
import com.fenterix.clerk.devcycle.event.DeployListener;
import com.fenterix.clerk.psm.PostDeployUnitImpl;
import com.fenterix.clerk.psm.PsmUnitContentImpl;
import com.fenterix.clerk.psm.PsmUnitImpl;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.PostDeployUnit;
import com.fenterix.clerk.psm.api.PsmUnit;
import com.fenterix.scomp.desktop.DesktopComponent;
import com.fenterix.scomp.desktop.DesktopComponentI18nInfo;

import groovy.lang.GroovyShell;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.resource.loader.JarResourceLoader;
import org.codehaus.groovy.control.CompilerConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DesktopGenerator implements DeployListener {

    /**
     * Index ids under which the five optional custom forms are stored; fetchForms removes all of
     * them before adding the ones the current descriptor names.
     */
    public static final String TRY_AGAIN_FORM = "__try_again.form";
    
    public static final String SESSION_EXPIRED_FORM = "__session_expired.form";
    
    public static final String FORBIDDEN_FORM = "__forbidden.form";
    
    public static final String LOGIN_FORM = "__login.form";
    
    public static final String BYE_FORM = "__bye.form";
    
    private static Logger LOG = LoggerFactory.getLogger(DesktopGenerator.class);
    
    /**
     * Maps each form getter of DesktopDescriptor to a template descriptor holding the index id and
     * the display name; getFormIdsAndNames calls these getters reflectively.
     */
    private static final Map<Method, FormDescriptor> FORM_DESCRIPTORS = initFormDescriptors();
    
    /**
     * Set only through setProject; getDescriptor dereferences it, so generate fails if it was
     * never set.
     */
    private Project _project;
    
    private Configuration      _configuration;
    
    private Index              _index;
    
    /**
     * Receives the project in setProject and decides in generate whether the BPMN panel is
     * rendered.
     */
    private BPMNEngineConfigurator _bpmnConfigurator;
    
    // velocity specific
    private VelocityEngine _ve;
    
    // the desktop loader
    private DesktopLoader _loader;
    
    /**
     * A getter missing from DesktopDescriptor becomes a RuntimeException while the class is
     * initialising, so the class is unusable rather than running with a partial map.
     */
    private static Map<Method,FormDescriptor> initFormDescriptors() {
        Map<Method, FormDescriptor> aux = new HashMap<Method, FormDescriptor>(5);
        
        try {
            aux.put(DesktopDescriptor.class.getMethod("getByeForm"), new FormDescriptor(BYE_FORM, "Bye form"));
            aux.put(DesktopDescriptor.class.getMethod("getLoginForm"), new FormDescriptor(LOGIN_FORM, "Login form"));
            aux.put(DesktopDescriptor.class.getMethod("getForbiddenForm"), new FormDescriptor(FORBIDDEN_FORM, "Forbidden form"));
            aux.put(DesktopDescriptor.class.getMethod("getSessionExpiredForm"), new FormDescriptor(SESSION_EXPIRED_FORM, "Session expired form"));
            aux.put(DesktopDescriptor.class.getMethod("getTryAgainForm"), new FormDescriptor(TRY_AGAIN_FORM, "Try again form"));
            return aux;
        } catch (NoSuchMethodException ex) {
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * All three arguments are checked for null, but the project is not taken here; it arrives
     * later through setProject.
     */
    public DesktopGenerator(Configuration configuration, DesktopLoader pLoader, Index index) throws Exception {
        _configuration = DesktopGenerator.checkNonNull(configuration, "configuration");
        _index = DesktopGenerator.checkNonNull(index, "index");
        // creating the bpmn configurator
        _bpmnConfigurator = new BPMNEngineConfigurator();
        
        // the desktop loader
        _loader = DesktopGenerator.checkNonNull(pLoader, "desktop loader");
    }
    
    public DesktopLoader getDesktopLoader() {
    	return _loader;
    }
    
    /**
     * Passing the project on is what lets isBPMEEngineConfigured answer for this project during
     * generate.
     */
    public void setProject(Project project) {
        this._project = project;
        _bpmnConfigurator.setProject(_project);
    }

    /**
     * Steps run in a fixed order: descriptor, then forms, then both scripts, then the engine, then
     * templates and index entries. A failure before the try block leaves the index changes made by
     * fetchForms unsaved, because only the finally block saves.
     */
    public void generate() throws Exception {
        // get the desktop descriptor selected by the project configuration
        DesktopDescriptor descriptor = getDescriptor();
        
        // get (if exist) the custom forms
        fetchForms(descriptor);
        
        // Both scripts come from the compilation process; without them no structure can be
        // rendered, so generation stops here.
        if (!_index.containsPsmUnit("desktopStructure")) {
            throw new Exception("Desktop structure script not found. The structure is generated in the compilation process");
        }
        if (!_index.containsPsmUnit("desktopStructureI18nInfo")) {
            throw new Exception("Desktop i18n info script not found. This script is generated in the compilation process");
        }
        
        PsmUnit psmStructureScript = _index.getPsmUnit("desktopStructure");
        PsmUnit psmI18nInfoScript = _index.getPsmUnit("desktopStructureI18nInfo");
        
        CompilerConfiguration cc = new CompilerConfiguration();
        cc.setSourceEncoding("UTF8");
        GroovyShell groovyShell = new GroovyShell(cc);
        // The script's result is cast unchecked; a script that returns something other than a list
        // of components fails only later, when the templates iterate it.
        List<DesktopComponent> desktopStructure = (List<DesktopComponent>) groovyShell.evaluate(
                new InputStreamReader(psmStructureScript.asStream(), "utf8"));
        if (desktopStructure == null) {
            throw new Exception("Error obtaining the desktop structure");
        }
        List<DesktopComponentI18nInfo> desktopI18nInfo = (List<DesktopComponentI18nInfo>) groovyShell.evaluate(
                new InputStreamReader(psmI18nInfoScript.asStream(), "utf8"));

        try {
            // initialize engine
            initEngine(descriptor);
            
            // applying templates
            VelocityContext vctx = new VelocityContext();
            // These keys are the names the templates read; "dollar" gives templates a literal $
            // that Velocity would otherwise parse as a reference.
            vctx.put("branches", desktopStructure);
            vctx.put("webContext", getWebContext());
            vctx.put("activeProject", getActiveProject());
            vctx.put("i18nInfos", desktopI18nInfo);
            vctx.put("dollar", "$");
            vctx.put("fatherOfAll", "_fatherOfAll");

            // generate desktop unit
            File desktop = applyTemplate(vctx, descriptor.getMainTemplate(), "zul");
            // The main desktop is registered under the fixed id "desktop" with path desktop.zul
            // and type DESKTOP, pointing at the temporary file just rendered.
            PsmUnitImpl psmUnit = new PsmUnitImpl();
            psmUnit.setId("desktop");
            psmUnit.setName("desktop");
            psmUnit.setLocation(desktop);
            psmUnit.setPath("desktop.zul");
            psmUnit.setType("DESKTOP");
            
            _index.addEntry(psmUnit);
            
            // check if bpmn engine is configured
            if ( _bpmnConfigurator.isBPMEEngineConfigured() ) {
                
                // if configured, but no bpm panel is offered, We CANNOT
                // proceed to panel creation
                if ( descriptor.getBpmTemplate() == null ) {
                    // A configured BPMN engine needs a panel, so a descriptor without a bpm
                    // template aborts generation instead of deploying a desktop with no panel.
                    throw new Exception("Current project displays a bpm engine configuration, but no bpm panel template is available");
                }
                
                // create the BPMN panel
                _index.addEntry(createBPMNPanel(vctx, descriptor.getBpmTemplate()));
            }
            
        } finally {
            // Runs on success and on any failure inside the try: the engine is dropped so the next
            // generate builds a fresh one, and the index is saved with whatever entries were
            // added.
            _ve = null;
            _index.save();
        }
    }
    
    /**
     * Clearing every known form id first means a form left by a previously chosen descriptor
     * disappears when the new descriptor names no such form.
     */
    private void fetchForms(DesktopDescriptor pDescriptor) {
        
        // remove from index old ibap forms
        for (FormDescriptor fd: FORM_DESCRIPTORS.values()) {
            _index.removeEntry(fd.getId());
        }
        
        Set<FormDescriptor> forms = getFormIdsAndNames(pDescriptor);
        for ( FormDescriptor fd: forms ) {
            try {
                String id = fd.getId();
                String name = fd.getName();
                String actualValue = fd.getActualValue();
                
                searchAndAdd(pDescriptor, id, name, actualValue);
            } catch (Exception ex) {
                // A failing form is logged and skipped so the remaining forms are still fetched;
                // the message mentions the login form whichever form failed.
                LOG.error("An exception was raised while fetching the active project's login form: " + ex.getMessage(), ex);
            }
        }
    }

    /**
     * Looks up "ibap/desktop/<value>" on every classpath entry, since several jars can ship a file
     * with the same name. The first match inside the descriptor's own jar is added with the value
     * as its path. If no match is found, nothing is added and no error is raised.
     */
    private void searchAndAdd(DesktopDescriptor pDescriptor, String pId, String pName, String pActualValue) throws IOException {
        for ( URL url: Collections.list(getClass().getClassLoader().getResources(String.format("ibap/desktop/%s",  pActualValue))) ) {
            // only take the form shipped in the descriptor's own jar
            if ( url.toExternalForm().contains(pDescriptor.getContainingJar().substring(3)) ) {
                PostDeployUnit formUnit = new PostDeployUnitImpl(pId, pName, 
                        "FORM", new PsmUnitContentImpl(url.openStream()));
                _index.addEntry(formUnit, pActualValue);
                break;
            }
        }
    }
    
    /**
     * Invokes each mapped getter on the descriptor and keeps only forms whose value is non-null
     * and non-blank after trimming; " login.zul " is kept as "login.zul". Each kept entry is a
     * clone, so the static templates in FORM_DESCRIPTORS are never given an actual value.
     */
    private Set<FormDescriptor> getFormIdsAndNames(DesktopDescriptor pDescriptor) {
        Set<FormDescriptor> formDescriptors = new HashSet<FormDescriptor>(5);
        
        for (Map.Entry<Method,FormDescriptor> entry: FORM_DESCRIPTORS.entrySet()) {
            try {
                String actualFormValue = (String) entry.getKey().invoke(pDescriptor);
                
                if (actualFormValue == null) {
                    continue;
                }
                
                actualFormValue = actualFormValue.trim();
                if (actualFormValue.isEmpty()) {
                    continue;
                }
                
                FormDescriptor fd = entry.getValue().clone();
                fd.setActualValue(actualFormValue);
                formDescriptors.add(fd);
            } catch (Exception ex) {
                LOG.error(ex.getMessage(), ex);
            }
        }
        
        return formDescriptors;
    }

    /**
     * initialize the velocity engine
     */
    private void initEngine(DesktopDescriptor pDescriptor) {
        
        // Templates and macros are resolved only inside the descriptor's containing jar, so names
        // like the main template path are relative to that jar's root.
        _ve = new VelocityEngine();
        _ve.setProperty("resource.loader", "jar");
        _ve.setProperty("jar.resource.loader.class",
                JarResourceLoader.class.getName());
        _ve.setProperty("jar.resource.loader.path", pDescriptor.getContainingJar());
        _ve.setProperty("input.encoding", "UTF-8");
        _ve.setProperty("output.encoding", "UTF-8");
        _ve.setProperty("jar.resource.loader.cache", true);
        
        // register the macro velocity templates
        String[] macros = pDescriptor.getTemplateMacros();
        // The guard prevents setLength(-1) on an empty array; two macros "a.vm" and "b.vm" become
        // "a.vm,b.vm" once the trailing comma is cut.
        if (macros.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (String macro: macros) {
                sb.append(macro);
                sb.append(',');
            }
            sb.setLength(sb.length() - 1);
            _ve.setProperty("velocimacro.library", sb.toString());
        }
    }

    /**
     * create the bpmn panel PSM unit.
     */
    private PsmUnitImpl createBPMNPanel(VelocityContext vctx,
            String selectedTemplate) throws Exception {
        // Relies on initEngine having set _ve, so it can only run inside generate after the engine
        // is built.
        File bpmnPanel = applyTemplate(vctx, selectedTemplate, "zul");
        PsmUnitImpl psmUnit = new PsmUnitImpl();
        psmUnit.setId("bpmn_panel");
        psmUnit.setName("bpmn_panel");
        psmUnit.setLocation(bpmnPanel);
        psmUnit.setPath("bpmn_panel.zul");
        psmUnit.setType("BPMN_PANEL");
        return psmUnit;
    }
    
    ////////////////////// generation fragments
    private String getActiveProject() {
        // Gives the templates an empty string rather than null when the web context has no active
        // project.
        String project = "";
        if (_configuration.getWebContext().hasActiveProject()) {
            project = _configuration.getWebContext()
                    .getActiveProject()
                    .getName();
        }
        return project;
    }

    private String getWebContext() {
        return _configuration.getServletContext().getContextPath();
    }

    private DesktopDescriptor getDescriptor() throws Exception {
        // what is the concrete project template
        String templateProp = _project.getConf().getProperty(
                "desktop.template");
        // Projects without the property fall back to the descriptor named "IBAP dynamic"; a name
        // the loader does not know makes getDesktop throw a RuntimeException.
        if (templateProp == null) {
            templateProp = "IBAP dynamic";
        }
        
        // the desktop descriptor that comes from the desktop loader
        return _loader.getDesktop(templateProp);
    }

    /**
     * Renders one template into a new temporary file in the tmp folder, named with prefix "___"
     * and the given extension, for example "___123.zul". The writer is closed even if merging
     * fails, but the file is returned only on success and is never deleted here.
     */
    protected File applyTemplate(VelocityContext pCtx, String pTemplate, String pExtension) 
            throws Exception {
        
        // create a temporary file
        File tempFile = File.createTempFile("___", "."
                + pExtension,
                IbapInfo.getIbapTmpFolder());
        FileOutputStream fos = new FileOutputStream(tempFile);
        OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
        try {
            _ve.getTemplate(pTemplate, "UTF-8").merge(pCtx, osw);
            osw.flush();
        } finally {
            osw.close();
        }

        return tempFile;
    }

    @Override
    public void onEvent(DeployEvent pEvent, Project pProject) throws Exception {
        // Only the end of deployment triggers generation; every other event type is ignored.
        switch (pEvent.getType()) {
            case DEPLOY_END:
                LOG.debug("DeployEvent DEPLOY_END received");
                setProject(pProject);
                generate();
                break;
            default:
                // don't care
                break;
        }
    }
    
    @Override
    public String getDeployPhase() {
        return "Generating desktop";
    }
    
    public String getInfoMsg() {
        return null;
    }
    
    public String getInfoMsgHeader() {
        return null;
    }
    
    /**
     * Returns its argument so checks can sit inline in assignments, as in the constructor.
     */
    protected static <T> T checkNonNull(T t, String pParamName) {
        if ( t == null ) {
            throw new IllegalArgumentException("Null " + pParamName + "not allowed");
        }
        
        return t;
    }
}
