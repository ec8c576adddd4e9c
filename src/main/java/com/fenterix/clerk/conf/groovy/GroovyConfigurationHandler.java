/*
 * Holds a root Groovy ConfigObject split into named sections (mail, LDAP, web services, JMS, auth
 * and others) and hands each section to its own handler. The root comes from the ibap_build.groovy
 * classpath resource, from a string on import, or from the per-section texts of a
 * BrtConfiguration. Each load replaces the root and then rebinds every handler to its matching
 * section. Export goes the other way: it parses each non-empty section text of a BrtConfiguration
 * into one object and writes that object out as Groovy config text.
 */
package com.fenterix.clerk.conf.groovy;

import com.fenterix.clerk.commons.Util;
import com.fenterix.clerk.conf.BrtConfiguration;
import com.fenterix.clerk.conf.groovy.util.GroovyConfigurationUtil;
import com.fenterix.clerk.conf.handler.BasicConfigHandler;
import com.fenterix.clerk.conf.handler.ConfigurationHandler;
import com.fenterix.clerk.conf.handler.JmsConfigHandler;
import com.fenterix.clerk.conf.handler.LdapConfigHandler;
import com.fenterix.clerk.conf.handler.MailConfigHandler;
import com.fenterix.clerk.conf.handler.UiConfigHandler;
import com.fenterix.clerk.conf.handler.WsConfigHandler;
import com.fenterix.clerk.conf.handler.WtcConfigHandler;
import com.fenterix.clerk.conf.handler.XmlRdfProcessingConfigHandler;

import groovy.util.ConfigObject;
import groovy.util.ConfigSlurper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GroovyConfigurationHandler implements ConfigurationHandler {

    private static Logger LOG = LoggerFactory.getLogger(GroovyConfigurationHandler.class);

    /**
     * Classpath resource name, looked up through the thread's context class loader at load time.
     */
    private static final String IBAP_BUILD_GROOVY_PATH = "ibap_build.groovy";

    private MailConfigHandler _mailHandler;
    private LdapConfigHandler _ldapHandler;
    private XmlRdfProcessingConfigHandler _xmlRdfProcessingConfigHandler;
    private WsConfigHandler _wsHandler;
    private WtcConfigHandler _wtcHandler;
    private JmsConfigHandler _jmsHandler;
    private BasicConfigHandler _gralHandler;
    private BasicConfigHandler _authHandler;
    private BasicConfigHandler _bpmnHandler;
    private BasicConfigHandler _persistenceHandler;
    private BasicConfigHandler _reportsHandler;
    private UiConfigHandler _uiHandler;
    /**
     * Root config object from which each handler takes its section, so replacing it needs
     * setConfigInHandlers to rebind the handlers.
     */
    private ConfigObject _config;
    private File _projectFolder;

    /**
     * Leaves every handler null, so loadInitialConfig must run before any getter, loadHandlers or
     * importBrtConfiguration call, because setConfigInHandlers dereferences each handler field.
     */
    public GroovyConfigurationHandler() {
    }

    /**
     * Loads the bundled configuration at once, so the handlers are ready on return.
     */
    public GroovyConfigurationHandler(File projectFolder) {
        _projectFolder = projectFolder;
        loadInitialConfig();

    }

    public void loadInitialConfig() {
        ConfigSlurper cs = new ConfigSlurper();
        InputStream configIs = Thread.currentThread().getContextClassLoader().getResourceAsStream(IBAP_BUILD_GROOVY_PATH);
        try {
            String configS = Util.convertStreamToString(configIs);
            _config = cs.parse(configS);
        } catch (IOException e) {
            LOG.error("Error loading " + IBAP_BUILD_GROOVY_PATH + ": " + e.getMessage(), e);
        }
        initHandlers();
    }

    /**
     * Creates a fresh handler for every section and then binds them, so calling this again leaves
     * earlier handler objects returned by the getters detached from the new ones.
     */
    private void initHandlers() {
        _mailHandler = new GroovyMailConfigHandler();
        _ldapHandler = new GroovyLdapConfigHandler();
        _wsHandler = new GroovyWsConfigHandler();
        _xmlRdfProcessingConfigHandler = new GroovyXmlRdfProcessingConfigHandler();
        // Five sections share the generic key/value handler, while the rest have section-specific
        // handlers.
        _authHandler = new GroovyBasicConfigHandler();
        _bpmnHandler = new GroovyBasicConfigHandler();
        _persistenceHandler = new GroovyBasicConfigHandler();
        _reportsHandler = new GroovyBasicConfigHandler();
        _gralHandler = new GroovyBasicConfigHandler();
        _uiHandler = new GroovyUiConfigHandler();
        _wtcHandler = new GroovyWtcConfigHandler();
        _jmsHandler = new GroovyJmsConfigHandler();
        setConfigInHandlers();
    }

    /**
     * Builds a new root from the BrtConfiguration. Each non-null, non-empty section text is parsed
     * on its own and stored under its section key, so a blank section is simply absent: for
     * example, if only auth and mail are set, the root holds just AUTH_CONFIG and MAIL_CONFIG.
     * Parse errors from ConfigSlurper reach the caller.
     */
    private ConfigObject buildConfig(BrtConfiguration config) {
        ConfigObject newConfig = new ConfigObject();

        String authClob = config.getAuthConfiguration();
        if (authClob != null && !authClob.isEmpty()) {
            ConfigObject authConfig = new ConfigSlurper().parse(authClob);
            newConfig.put("AUTH_CONFIG", authConfig);
        }

        String bpmnClob = config.getBpmnConfiguration();
        if (bpmnClob != null && !bpmnClob.isEmpty()) {
            ConfigObject bpmnConfig = new ConfigSlurper().parse(bpmnClob);
            newConfig.put("BPMN_CONFIG", bpmnConfig);
        }

        String gralClob = config.getGralConfiguration();
        if (gralClob != null && !gralClob.isEmpty()) {
            ConfigObject gralConfig = new ConfigSlurper().parse(gralClob);
            newConfig.put("GENERAL_CONFIG", gralConfig);
        }

        String ldapClob = config.getLdapConfiguration();
        if (ldapClob != null && !ldapClob.isEmpty()) {
            ConfigObject ldapConfig = new ConfigSlurper().parse(ldapClob);
            newConfig.put("LDAP_CONFIG", ldapConfig);
        }

        String persistClob = config.getPersistenceConfiguration();
        if (persistClob != null && !persistClob.isEmpty()) {
            ConfigObject persistConfig = new ConfigSlurper().parse(persistClob);
            newConfig.put("PERSISTENCE_CONFIG", persistConfig);
        }

        String wsClob = config.getWsConfiguration();
        if (wsClob != null && !wsClob.isEmpty()) {
            ConfigObject wsConfig = new ConfigSlurper().parse(wsClob);
            newConfig.put("WS_CONFIG", wsConfig);
        }

        String reportsClob = config.getReportsConfiguration();
        if (reportsClob != null && !reportsClob.isEmpty()) {
            ConfigObject reportsConfig = new ConfigSlurper().parse(reportsClob);
            newConfig.put("REPORTS_CONFIG", reportsConfig);
        }

        String mailClob = config.getMailConfiguration();
        if (mailClob != null && !mailClob.isEmpty()) {
            ConfigObject mailConfig = new ConfigSlurper().parse(mailClob);
            newConfig.put("MAIL_CONFIG", mailConfig);
        }

        String xmlRdfClob = config.getXmlRdfProcessingConfiguration();
        if (xmlRdfClob != null && !xmlRdfClob.isEmpty()) {
            ConfigObject xmlRdfConfig = new ConfigSlurper().parse(xmlRdfClob);
            newConfig.put("XML_RDF_PROC_CONFIG", xmlRdfConfig);
        }

        String wtcClob = config.getWtcConfiguration();
        if (wtcClob != null && !wtcClob.isEmpty()) {
            ConfigObject wtcConfig = new ConfigSlurper().parse(wtcClob);
            newConfig.put("WTC_CONFIG", wtcConfig);
        }

        String jmsClob = config.getJmsConfiguration();
        if (jmsClob != null && !jmsClob.isEmpty()) {
            ConfigObject jmsConfig = new ConfigSlurper().parse(jmsClob);
            newConfig.put("JMS_CONFIG", jmsConfig);
        }

        String uiClob = config.getUiConfiguration();
        if (uiClob != null && !uiClob.isEmpty()) {
            ConfigObject uiConfig = new ConfigSlurper().parse(uiClob);
            newConfig.put("UI_CONFIG", uiConfig);
        }

        return newConfig;

    }

    @Override
    public String exportBrtConfiguration(BrtConfiguration config) {
        // Export reads the BrtConfiguration passed in, not the current root, so edits made through
        // the handlers are not included.
        ConfigObject newConfig = buildConfig(config);

        StringWriter sw = new StringWriter();
        try {
            // Writes the whole tree as Groovy config text with each section under its key, in a
            // form importBrtConfiguration can parse back.
            newConfig.writeTo(sw);
        } catch (IOException e) {
            // writeTo declares IOException (groovy 2.x), which a StringWriter never throws
            throw new IllegalStateException(e);
        }

        return sw.toString();
    }

    @Override
    public void importBrtConfiguration(String configS) {
        // Replaces the root with the parsed text, so the handlers must be rebound, since they
        // still hold sections of the old root.
        _config = new ConfigSlurper().parse(configS);
        setConfigInHandlers();
    }

    @Override
    public MailConfigHandler getMailHandler() {
        return _mailHandler;
    }

    @Override
    public LdapConfigHandler getLdapHandler() {
        return _ldapHandler;
    }

    @Override
    public WsConfigHandler getWsHandler() {
        return _wsHandler;
    }

    @Override
    public WtcConfigHandler getWtcHandler() {
        return _wtcHandler;
    }

    @Override
    public JmsConfigHandler getJmsHandler() {
        return _jmsHandler;
    }

    @Override
    public XmlRdfProcessingConfigHandler getXmlRdfProcessingConfigHandler() {
        return _xmlRdfProcessingConfigHandler;
    }

    @Override
    public UiConfigHandler getUiHandler() {
        return _uiHandler;
    }

    @Override
    public void loadHandlers(BrtConfiguration brtConfig) {
        // Rebinds the handlers as import does, but builds the root from the stored section texts.
        _config = buildConfig(brtConfig);
        setConfigInHandlers();

    }

    @Override
    public BasicConfigHandler getAuthHandler() {
        return _authHandler;
    }

    @Override
    public BasicConfigHandler getBpmnHandler() {
        return _bpmnHandler;
    }

    @Override
    public BasicConfigHandler getPersistenceHandler() {
        return _persistenceHandler;
    }

    @Override
    public BasicConfigHandler getReportsHandler() {
        return _reportsHandler;
    }

    @Override
    public BasicConfigHandler getGeneralHandler() {
        return _gralHandler;
    }

    /**
     * Must run after every change to _config and only after initHandlers has filled each field.
     * The section keys used here must match those written by buildConfig, or a handler gets a
     * section other than the imported one.
     */
    private void setConfigInHandlers() {
        _mailHandler.setConfig(GroovyConfigurationUtil.getConfigObject("MAIL_CONFIG", _config, true));
        _ldapHandler.setConfig(GroovyConfigurationUtil.getConfigObject("LDAP_CONFIG", _config, true));
        _wsHandler.setConfig(GroovyConfigurationUtil.getConfigObject("WS_CONFIG", _config, true));
        _xmlRdfProcessingConfigHandler.setConfig(GroovyConfigurationUtil.getConfigObject("XML_RDF_PROC_CONFIG", _config,
                true));
        _wtcHandler.setConfig(GroovyConfigurationUtil.getConfigObject("WTC_CONFIG", _config, true));
        _jmsHandler.setConfig(GroovyConfigurationUtil.getConfigObject("JMS_CONFIG", _config, true));
        _authHandler.setConfig(GroovyConfigurationUtil.getConfigObject("AUTH_CONFIG", _config, true));
        _bpmnHandler.setConfig(GroovyConfigurationUtil.getConfigObject("BPMN_CONFIG", _config, true));
        _persistenceHandler.setConfig(GroovyConfigurationUtil.getConfigObject("PERSISTENCE_CONFIG", _config, true));
        _reportsHandler.setConfig(GroovyConfigurationUtil.getConfigObject("REPORTS_CONFIG", _config, true));
        _gralHandler.setConfig(GroovyConfigurationUtil.getConfigObject("GENERAL_CONFIG", _config, true));
        _uiHandler.setConfig(GroovyConfigurationUtil.getConfigObject("UI_CONFIG", _config, true));
    }
}
