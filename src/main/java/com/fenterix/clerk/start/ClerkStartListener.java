package com.fenterix.clerk.start;

import com.fenterix.clerk.conf.Configuration;
import com.fenterix.clerk.conf.ConfigurationImpl;
import com.fenterix.clerk.conf.WebContext;
import com.fenterix.clerk.conf.WebContextImpl;
import com.fenterix.clerk.conf.cache.CacheCleaner;
import com.fenterix.clerk.conf.schema.ConfigurationDDLGenerator;
import com.fenterix.clerk.conf.schema.ConfigurationSchemaManagementImpl;
import com.fenterix.clerk.log.RollingLogFileHandler;
import com.fenterix.clerk.login.LoginConfiguratorImpl;
import com.fenterix.clerk.persistence.database.H2Server;
import com.fenterix.clerk.persistence.database.datasource.ConfigurationDataSourceProvider;
import com.fenterix.clerk.psm.IndexImpl;
import com.fenterix.clerk.psm.PsmManagerImpl;
import com.fenterix.clerk.psm.api.Index;
import com.fenterix.clerk.psm.api.PsmManager;
import com.fenterix.sw.parsers.DefaultNamespaceManager;
import com.fenterix.sw.util.UUIDGenerator;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.picocontainer.DefaultPicoContainer;
import org.picocontainer.MutablePicoContainer;
import org.picocontainer.behaviors.Caching;

/**
 * The start of the web application: builds the component container that every part reads from the
 * servlet-context attribute "pico", creates the components and registers each one where it listens.
 */
public class ClerkStartListener implements ServletContextListener {

    public static final String PICO = "pico";

    @Override
    public void contextInitialized(ServletContextEvent pEvent) {
        ServletContext sc = pEvent.getServletContext();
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

        Configuration conf = pico.getComponent(Configuration.class);
        WebContextImpl webContext = (WebContextImpl) conf.getWebContext();
        pico.addComponent(WebContext.class, webContext);
        pico.addComponent(RollingLogFileHandler.class);
        webContext.setConfigurationSchemaManagement(pico.getComponent(ConfigurationSchemaManagementImpl.class));
        webContext.setConfigurationDDLGenerator(pico.getComponent(ConfigurationDDLGenerator.class));
        webContext.load();

        Index index = pico.getComponent(Index.class);
        PsmManager psmManager = pico.getComponent(PsmManager.class);
        H2Server h2 = pico.getComponent(H2Server.class);
        index.addListener(webContext);
        psmManager.addListener(webContext);
        index.addListener(h2);
        psmManager.addListener(h2);
        webContext.addListener(h2);
        h2.addListener(pico.getComponent(CacheCleaner.class));
        index.addListener(pico.getComponent(RollingLogFileHandler.class));

        sc.setAttribute(PICO, pico);
    }

    @Override
    public void contextDestroyed(ServletContextEvent pEvent) {
        MutablePicoContainer pico = (MutablePicoContainer) pEvent.getServletContext().getAttribute(PICO);
        if (pico != null) {
            pico.dispose();
        }
    }

    /**
     * The components that need the Spring context (bean "springSecurityFilterChain"): web.xml lists this
     * listener after Spring's ContextLoaderListener.
     */
    public static class AfterSpring implements ServletContextListener {

        @Override
        public void contextInitialized(ServletContextEvent pEvent) {
            MutablePicoContainer pico = (MutablePicoContainer) pEvent.getServletContext().getAttribute(PICO);
            pico.addComponent(LoginConfiguratorImpl.class);
            pico.getComponent(LoginConfiguratorImpl.class);
        }

        @Override
        public void contextDestroyed(ServletContextEvent pEvent) {
        }
    }
}
