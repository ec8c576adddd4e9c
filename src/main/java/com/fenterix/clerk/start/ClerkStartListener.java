/*
 * Builds the component container when the web application starts and stores it in the servlet
 * context, where other parts and the nested AfterSpring listener look it up. Components are first
 * registered as classes, then fetched so that the container builds them, and then wired as
 * listeners. The order of addListener calls on the index, PSM manager, compiler, web context and
 * scomp notifier sets the order in which H2, the web context and the BPMN engine hear each event.
 * AfterSpring must run after contextInitialized, because it reads the container from the attribute
 * without a null check. On shutdown, Camel is stopped and then the container is disposed.
 */
package com.fenterix.clerk.start;

import com.fenterix.clerk.aa.SpringUserProfile;
import com.fenterix.clerk.backbone.ScompProcessEventNotifierImpl;
import com.fenterix.clerk.backbone.api.ScompProcessEventNotifier;
import com.fenterix.clerk.batch.BatchManagerImpl;
import com.fenterix.clerk.bpm.BPMNEngineManagerImpl;
import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.ConfigurationImpl;
import com.fenterix.clerk.conf.WebContext;
import com.fenterix.clerk.conf.WebContextImpl;
import com.fenterix.clerk.conf.cache.CacheCleaner;
import com.fenterix.clerk.conf.schema.ConfigurationDDLGenerator;
import com.fenterix.clerk.conf.schema.ConfigurationSchemaManagementImpl;
import com.fenterix.clerk.core.jms.JMSHelperImpl;
import com.fenterix.clerk.deploy.ProjectPropertiesDeployment;
import com.fenterix.clerk.deploy.desktop.AuxFormLoader;
import com.fenterix.clerk.deploy.desktop.DesktopLoader;
import com.fenterix.clerk.jndi.LdapInspectorFactoryImpl;
import com.fenterix.clerk.log.LogInfo;
import com.fenterix.clerk.log.RollingLogFileHandler;
import com.fenterix.clerk.login.LoginConfiguratorImpl;
import com.fenterix.clerk.perf4j.Perf4jHelper;
import com.fenterix.clerk.persistence.cache.ModelCacheImpl;
import com.fenterix.clerk.persistence.core.CorePersistenceManagerImpl;
import com.fenterix.clerk.persistence.database.H2Server;
import com.fenterix.clerk.persistence.database.datasource.ConfigurationDataSourceProvider;
import com.fenterix.clerk.persistence.gw.CsqlGateway;
import com.fenterix.clerk.persistence.i18n.I18NPersistenceManagerImpl;
import com.fenterix.clerk.persistence.online.OnlinePersistenceManagerImpl;
import com.fenterix.clerk.pfe.api.ScriptRunner;
import com.fenterix.clerk.pfe.api.var.DefaultNullValueRepresentation;
import com.fenterix.clerk.pfe.impl.PageflowManagerImpl;
import com.fenterix.clerk.pfe.impl.PersistentI18NRegistry;
import com.fenterix.clerk.rdfxml.RDFXMLMapperService;
import com.fenterix.clerk.rdfxml.impl.RDFXMLMapperServiceImpl;
import com.fenterix.clerk.reports.impl.ReportManagerImpl;
import com.fenterix.clerk.persistence.api.model.ModelPersistenceManager;
import com.fenterix.clerk.psm.IndexImpl;
import com.fenterix.clerk.psm.PsmManagerImpl;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.PsmManager;
import com.fenterix.clerk.scomp.BCompListener;
import com.fenterix.clerk.scomp.BPersistenceListener;
import com.fenterix.clerk.scomp.BasicScompManagerImpl;
import com.fenterix.clerk.scomp.Compiler;
import com.fenterix.clerk.scomp.DDLGenerator;
import com.fenterix.clerk.scomp.project.ProjectMetadataGenerator;
import com.fenterix.clerk.ws.client.impl.WsFactoryImpl;
import com.fenterix.clerk.ws.server.impl.WsProxyServerImpl;
import com.fenterix.model2.support.facade.GlobalModelFacade;
import com.fenterix.model2.support.facade.GlobalModelFacadeImpl;
import com.fenterix.project.impl.ProjectManagerImpl;
import com.fenterix.project.vc.impl.SvnVCManager;
import com.fenterix.scomp.impl.CompilerImpl;
import com.fenterix.service.ServiceManager;
import com.fenterix.sw.parsers.DefaultNamespaceManager;
import com.fenterix.sw.util.UUIDGenerator;

import java.io.File;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.camel.impl.DefaultCamelContext;
import org.picocontainer.DefaultPicoContainer;
import org.picocontainer.MutablePicoContainer;
import org.picocontainer.behaviors.Caching;

/**
 * The start of the web application: builds the component container that every part reads from the
 * servlet-context attribute "pico", creates the components and registers each one where it listens.
 */
public class ClerkStartListener implements ServletContextListener {

    /**
     * The servlet-context attribute name shared by both listeners and by every reader of the
     * container; all of them must use this same key.
     */
    public static final String PICO = "pico";

    @Override
    public void contextInitialized(ServletContextEvent pEvent) {
        // CXF 3.5 asks Spring for proxy helpers that Spring 3.0 does not have.
        System.setProperty("org.apache.cxf.useSpringClassHelpers", "false");
        // perf4j.enabled: the commands' timings go to the statistics file under the log home.
        if (LogInfo.isPerf4JEnabled()) {
            Perf4jHelper.enable(Perf4jHelper.getPreviousTimeSlice());
        }
        ServletContext sc = pEvent.getServletContext();
        // The Caching behaviour makes each registered class a singleton, so every getComponent
        // returns the instance that was wired as a listener below.
        MutablePicoContainer pico = new DefaultPicoContainer(new Caching());
        pico.addComponent(ServletContext.class, sc);
        pico.addComponent(ConfigurationImpl.class);
        pico.addComponent(ConfigurationDataSourceProvider.class);
        pico.addComponent(ConfigurationDDLGenerator.class);
        pico.addComponent(ConfigurationSchemaManagementImpl.class);
        pico.addComponent(UUIDGenerator.class);
        pico.addComponent(DefaultNamespaceManager.class);
        pico.addComponent(IndexImpl.class);
        pico.addComponent(PsmManagerImpl.class);
        pico.addComponent(H2Server.class);
        pico.addComponent(CacheCleaner.class);

        // The first lookup builds ConfigurationImpl through its Configuration interface; later
        // lookups return that cached instance.
        Configuration conf = pico.getComponent(Configuration.class);
        WebContextImpl webContext = (WebContextImpl) conf.getWebContext();
        // The web context comes from the configuration rather than from the container, so it is
        // registered as an instance and components that ask for WebContext get this same object.
        pico.addComponent(WebContext.class, webContext);
        // Both schema helpers are handed over before the single load() call below.
        webContext.setConfigurationSchemaManagement(pico.getComponent(ConfigurationSchemaManagementImpl.class));
        webContext.setConfigurationDDLGenerator(pico.getComponent(ConfigurationDDLGenerator.class));
        webContext.load();

        // The project's H2 database, then the web context that reads the project's configuration from it,
        // come first on every index, PSM-manager, compile and scomp-process event.
        Index index = pico.getComponent(Index.class);
        PsmManager psmManager = pico.getComponent(PsmManager.class);
        H2Server h2 = pico.getComponent(H2Server.class);
        index.addListener(h2);
        psmManager.addListener(h2);
        index.addListener(webContext);
        psmManager.addListener(webContext);

        pico.addComponent(RollingLogFileHandler.class);
        pico.addComponent(CorePersistenceManagerImpl.class);
        pico.addComponent(ModelCacheImpl.class);
        pico.addComponent(OnlinePersistenceManagerImpl.class);
        pico.addComponent(I18NPersistenceManagerImpl.class);
        pico.addComponent(PersistentI18NRegistry.class);
        pico.addComponent(SpringUserProfile.class);
        pico.addComponent(CsqlGateway.class);
        pico.addComponent(RDFXMLMapperServiceImpl.class);
        pico.addComponent(WsFactoryImpl.class);
        pico.addComponent(WsProxyServerImpl.class);
        pico.addComponent(LdapInspectorFactoryImpl.class);
        pico.addComponent(JMSHelperImpl.class);
        pico.addComponent(DesktopLoader.class);
        pico.addComponent(ReportManagerImpl.class);
        // Camel is started before it is registered; if it fails to start, startup aborts and the
        // container is never stored in the servlet context.
        DefaultCamelContext camel = new DefaultCamelContext();
        try {
            camel.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Registered as an instance, so contextDestroyed can find it again by its class in order
        // to stop it.
        pico.addComponent(camel);

        pico.addComponent(PageflowManagerImpl.class);
        // The page-flow manager is built now because ScriptRunner is taken from it; any component
        // that needs ScriptRunner can only be resolved after that registration.
        PageflowManagerImpl pfm = pico.getComponent(PageflowManagerImpl.class);
        // The page-flow builder factory is the one script runner: it holds the Groovy engine.
        pico.addComponent(ScriptRunner.class, pfm.getScriptRunner());
        pico.addComponent(BatchManagerImpl.class);
        pico.addComponent(BPMNEngineManagerImpl.class);
        pico.addComponent(DDLGenerator.class);

        pico.addComponent(ProjectManagerImpl.class);
        pico.addComponent(SvnVCManager.class);
        pico.addComponent(GlobalModelFacadeImpl.class);
        pico.addComponent(CompilerImpl.class);
        pico.addComponent(BCompListener.class);
        pico.addComponent(BPersistenceListener.class);
        pico.addComponent(BasicScompManagerImpl.class);
        pico.addComponent(ProjectMetadataGenerator.class);
        pico.addComponent(ScompProcessEventNotifierImpl.class);
        // These lookups build the facade and the mapper service now and expose them through
        // ServiceManager to code outside the container.
        ServiceManager.INSTANCE.register(GlobalModelFacade.class, pico.getComponent(GlobalModelFacade.class));
        ServiceManager.INSTANCE.register(RDFXMLMapperService.class, pico.getComponent(RDFXMLMapperService.class));

        // Components that register themselves as index listeners in their constructors.
        pico.getComponent(CorePersistenceManagerImpl.class);
        // The results are discarded; the lookups only force construction now, and without them
        // these components would not exist, and so would not listen, until they were first
        // requested.
        pico.getComponent(ModelPersistenceManager.class);
        pico.getComponent(WsFactoryImpl.class);
        pico.getComponent(WsProxyServerImpl.class);

        BPMNEngineManagerImpl bpmn = pico.getComponent(BPMNEngineManagerImpl.class);
        Compiler compiler = pico.getComponent(Compiler.class);
        ProjectMetadataGenerator metadataGenerator = pico.getComponent(ProjectMetadataGenerator.class);
        // The metadata generator serves the compiler both as a transformer and as a listener.
        compiler.registerTransformer(metadataGenerator);
        compiler.addListener(metadataGenerator);
        compiler.addListener(pico.getComponent(BCompListener.class));
        // The BPMN engine is added after H2 and the web context on every source, so it hears each
        // event after them.
        psmManager.addListener(bpmn);
        compiler.addListener(h2);
        compiler.addListener(webContext);
        compiler.addListener(bpmn);
        index.addListener(bpmn);
        // the BPMN engine stops before H2 serves another project's database, and starts again after H2
        // serves the active one (the web context delivers end events in reverse order)
        webContext.addListener(bpmn);
        // H2 is added after the BPMN engine on the web context; together with the reverse delivery
        // of end events described above, this gives the stop and start order the BPMN engine
        // needs.
        webContext.addListener(h2);
        ScompProcessEventNotifier scompNotifier = pico.getComponent(ScompProcessEventNotifier.class);
        // The same order as on the index: H2, then the web context, then the BPMN engine.
        scompNotifier.addListener(h2);
        scompNotifier.addListener(webContext);
        scompNotifier.addListener(bpmn);
        // The cache cleaner is wired to H2 rather than to the index.
        h2.addListener(pico.getComponent(CacheCleaner.class));
        index.addListener(pico.getComponent(RollingLogFileHandler.class));
        index.addListener(pico.getComponent(I18NPersistenceManagerImpl.class));
        index.addListener(pico.getComponent(JMSHelperImpl.class));
        // These three listeners are created with new rather than by the container, so the
        // container does not manage them and dispose() does not reach them.
        index.addListener(new AuxFormLoader(index));
        index.addListener(new ProjectPropertiesDeployment(index));
        index.addListener(new DefaultNullValueRepresentation(conf));

        // The attribute is set last, so the container is published only once it is fully wired; if
        // startup fails earlier, contextDestroyed finds null and does nothing.
        sc.setAttribute(PICO, pico);
    }

    @Override
    public void contextDestroyed(ServletContextEvent pEvent) {
        // Null when contextInitialized did not run to the end.
        MutablePicoContainer pico = (MutablePicoContainer) pEvent.getServletContext().getAttribute(PICO);
        if (pico != null) {
            try {
                // Any exception from stopping Camel is swallowed so that dispose() still runs.
                pico.getComponent(DefaultCamelContext.class).stop();
            } catch (Exception e) {
                // the container goes on shutting down
            }
            pico.dispose();
        }
    }

    /**
     * The components that need the Spring context (bean "springSecurityFilterChain"): web.xml lists this
     * listener after Spring's ContextLoaderListener. It then loads the active project's deployed index.
     */
    public static class AfterSpring implements ServletContextListener {

        @Override
        public void contextInitialized(ServletContextEvent pEvent) {
            // No null check: web.xml must list ClerkStartListener before this listener.
            MutablePicoContainer pico = (MutablePicoContainer) pEvent.getServletContext().getAttribute(PICO);
            // Registered and fetched at once so that it is built now, while the Spring context
            // exists.
            pico.addComponent(LoginConfiguratorImpl.class);
            pico.getComponent(LoginConfiguratorImpl.class);
            WebContext webContext = pico.getComponent(WebContext.class);
            // The index is loaded only for an active project whose deploy folder holds index.json;
            // a project without that file is skipped.
            if (webContext.hasActiveProject()) {
                File deployFolder = webContext.getActiveProject().getDeployFolder();
                if (new File(deployFolder, "index.json").exists()) {
                    pico.getComponent(Index.class).load(deployFolder);
                }
            }
        }

        @Override
        public void contextDestroyed(ServletContextEvent pEvent) {
        }
    }
}
