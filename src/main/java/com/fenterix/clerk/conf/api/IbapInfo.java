package com.fenterix.clerk.conf.api;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is responsible for reading the ibap_build.properties file and returning project information based on
 * its content.
 * <p/>
 * This information regards the application itself (name, version etc), its way of accessing the database (jndi keys,
 * data source prefix etc) and other build time configurations.
 */
public class IbapInfo {

    public static final String IBAP_BUILD_PROPS_PATH  = "ibap_build.properties";
    //general info
    public static final String APPLICATION_NAME       = "application.name";
    public static final String APPLICATION_VERSION    = "application.version";
    public static final String APPLICATION_BUILDNUMBER = "application.buildnumber";
    public static final String APPLICATION_TIMESTAMP = "application.timestamp";
    //configurations
    public static final String IBAP_HOME              = "ibap.home";
    public static final String IBAP_LOG_HOME = "ibap.log.home";
    public static final String IBAP_MODE              = "ibap.mode";
    public static final String IBAP_SCHEMA_UPDATE_MODE  = "ibap.schema.update.mode";
    public static final String IBAP_JNDI_DS           = "ibap.jndi.ds";
    public static final String IBAP_DS_SCHEMA         = "ibap.ds.schema";
    public static final String IBAP_DS_ALIAS          = "ibap.ds.alias";
    public static final String IBAP_DS_TABLESPACES_REQUIRED = "ibap.ds.tablespaces.required";
    public static final String IBAP_DS_TABLESPACE_DATA = "ibap.ds.tablespace.data";
    public static final String IBAP_DS_TABLESPACE_DATA_CONFIGURATION = "ibap.ds.tablespace.data.configuration";
    public static final String IBAP_DS_TABLESPACE_INDEXES = "ibap.ds.tablespace.indexes";
    public static final String IBAP_DS_TABLESPACE_INDEXES_CONFIGURATION = "ibap.ds.tablespace.indexes.configuration";
    public static final String IBAP_BPMN_ENGINE       = "ibap.bpmn.engine";
    public static final String IBAP_BPMN_GROUP_MANAGEMENT = "ibap.bpmn.group.management";
    public static final String IBAP_BPMN_USER_MANAGEMENT  = "ibap.bpmn.user.management";
    public static final String IBAP_JMS_TOPIC_CONNECTION_FACTORY = "ibap.jms.topic.connection.factory";
    public static final String IBAP_JMS_TOPIC = "ibap.jms.topic";
    public static final String IBAP_JMS_QUEUE_CONNECTION_FACTORY ="ibap.jms.queue.connection.factory";
    public static final String IBAP_JMS_QUEUE="ibap.jms.queue";
    public static final String IBAP_JMS_SERVER="ibap.jms.server";
    public static final String IBAP_UI_DECIMAL_NUMBER_FORMAT = "ibap.ui.decimal.number.format";
    public static final String IBAP_MAPPING_MODE      = "ibap.mapping.mode";
    public static final String IBAP_H2_TEST_PORT      = "ibap.h2.test.port";
    public static final String IBAP_MAX_CACHED_DOCUMENTS = "ibap.max.cached.documents";
    public static final String LOG_FILE_DISALLOWED    = "log.file.disallowed";
    public static final String PERF4J_ENABLED    = "perf4j.enabled";
    public static final String IBAP_TESTING_ENABLED    = "ibap.testing.enabled";
    public static final String IBAP_MIDDLEWARE_BACKDOOR_CLASS    = "ibap.middleware.backdoor.class";
    public static final String IBAP_MIDDLEWARE_BACKDOOR_SERVLET_NAME = "ibap.middleware.backdoor.servlet.name";
    public static final String IBAP_MIDDLEWARE_BACKDOOR_SERVLET_PATTERN = "ibap.middleware.backdoor.servlet.pattern";
    public static final String IBAP_PROJECT_WEBCONTEXT    = "ibap.project.webcontext";
    public static final String IBAP_TMP_FOLDER    = "ibap.tmp.folder";
    public static final String IBAP_SCOMP_TMP_FOLDER    = "ibap.scomp.tmp.folder";

    public static final String APPLICATION_DEFAULT    = "APPLICATION_DEFAULT";
    public static final String DEFAULT_H2_PORT        = "9099";
    public static final int DEFAULT_MAX_CACHED_DOCUMENTS = 200;
    public static final String DEFAULT_IBAP_MAPPING_MODE = "STRICT";

    /**
     * This properties cannot be set at runtime
     */
    private static Properties IBAP_PROPS            = readProps();
    /**
     * Filled by initIbapPropMap during class initialization, and rebuilt by getIbapPropsMap if it
     * is null or empty.
     */
    private static Map<String, String> IBAP_PROP_MAP;
    private static File TMP_FOLDER;
    private static File SCOMP_TMP_FOLDER;
    private static String HOME;
    private static String LOG_HOME;
    private static Mode MODE;
    private static SchemaUpdateMode UPDATE_MODE;

    private static Logger getLogger() {
        return LoggerFactory.getLogger(IbapInfo.class);
    }

    private static Properties readProps() {
        // Assigns the static field directly because the init methods below read IBAP_PROPS while
        // this initializer is still running, before its return value is stored.
        IBAP_PROPS = new Properties();
        InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(IBAP_BUILD_PROPS_PATH);
        // If the resource is missing, getResourceAsStream returns null and load throws
        // NullPointerException, not IOException; only IOException is logged and swallowed, leaving
        // the properties empty.
        try {
            IBAP_PROPS.load(is);
        } catch (IOException ex) {
            getLogger().error(ex.getMessage(), ex);
        }
        // Order matters: initSchemaUpdateMode reads MODE, initIbapLogHome falls back on HOME, and
        // initIbapPropMap reads every value set before it.
        initMode();
        initSchemaUpdateMode();
        initIbapHome();
        initIbapLogHome();
        initTmpFolder();
        initScompTmpFolder(); 
        initIbapPropMap();
        return IBAP_PROPS;
    }
    
    private static void initScompTmpFolder() {
        // An absent key reads as empty, so it takes the java.io.tmpdir fallback like a blank value.
        String value = IBAP_PROPS.getProperty(IBAP_SCOMP_TMP_FOLDER, "").trim();
        if (value == null || value.isEmpty()) {
            SCOMP_TMP_FOLDER = new File(System.getProperty("java.io.tmpdir"), "ibap_scomp");
        } else {
            SCOMP_TMP_FOLDER = new File(value);
        }
        // mkdirs returns false when the folder already exists, so the folder counts as missing
        // only when exists() is false as well.
        boolean created = SCOMP_TMP_FOLDER.mkdirs();
        if (!created && !SCOMP_TMP_FOLDER.exists()) {
            throw new RuntimeException("Could not create scomp tmp folder " + SCOMP_TMP_FOLDER.getAbsolutePath());
        }
        // Fails class initialization unless the process can both read and write the folder.
        if (!(SCOMP_TMP_FOLDER.canRead() && SCOMP_TMP_FOLDER.canWrite())) {
            throw new RuntimeException("No r/w permissions on scomp tmp folder " 
                    + SCOMP_TMP_FOLDER.getAbsolutePath());
        }
    }

    private static void initTmpFolder() {
        // An absent key reads as empty; an absent or blank value falls back to java.io.tmpdir/ibap.
        String value = IBAP_PROPS.getProperty(IBAP_TMP_FOLDER, "").trim();
        if (value == null || value.isEmpty()) {
            TMP_FOLDER = new File(System.getProperty("java.io.tmpdir"), "ibap");
        } else {
            TMP_FOLDER = new File(value);
        }
        boolean created = TMP_FOLDER.mkdirs();
        if (!created && !TMP_FOLDER.exists()) {
            throw new RuntimeException("Could not create tmp folder " + TMP_FOLDER.getAbsolutePath());
        }
        if (!(TMP_FOLDER.canRead() && TMP_FOLDER.canWrite())) {
            throw new RuntimeException("No r/w permissions on tmp folder " + TMP_FOLDER.getAbsolutePath());
        }
    }

    /**
     * Throws IllegalArgumentException for a null name; a missing key returns pDefaultValue.
     */
    public static String getProperty(String pProperty, String pDefaultValue) {
        return IBAP_PROPS.getProperty(checkNonNull(pProperty, "property name"), pDefaultValue);
    }

    public static String getProperty(String pProperty) {
        return IBAP_PROPS.getProperty(checkNonNull(pProperty, "property name"));
    }

    /**
     * This getter and the plain trimmed getters below throw NullPointerException when their key is
     * absent from the file.
     */
    public static String getApplicationName() {
        return IBAP_PROPS.getProperty(APPLICATION_NAME).trim();
    }

    public static String getApplicationVersion() {
        return IBAP_PROPS.getProperty(APPLICATION_VERSION).trim();
    }

    public static String getApplicationBuildNumber() {
        return IBAP_PROPS.getProperty(APPLICATION_BUILDNUMBER).trim();
    }

    public static String getApplicationTimestamp() {
        return IBAP_PROPS.getProperty(APPLICATION_TIMESTAMP).trim();
    }

    public static SchemaUpdateMode getIbapSchemaUpdateMode() {
        return UPDATE_MODE;
    }

    /**
     * Returns true if the application will configure log4j in order to activate performance measurement with PERF4J. <p/> If
     * the perf4j.enabled property exists and is set to true, this method will
     * return true else it will return false.
     */
    public static boolean isPerf4JEnabled() {
        // Only a value equal to "true", ignoring case, gives true; an absent key or any other text
        // gives false.
        return Boolean.parseBoolean(IBAP_PROPS.getProperty(PERF4J_ENABLED, "false").trim());
    }

    /**
     * Returns true if the application is not allowed to log to a file. <p/> If
     * the log.file.disallowed property exists and is set to true, this method will
     * return true else it will return false.
     */
    public static boolean isLogFileDisallowed() {
        return Boolean.parseBoolean(IBAP_PROPS.getProperty(LOG_FILE_DISALLOWED, "false").trim());
    }

    /**
     * Retuens whether the application has testing enabled (e.g. http backdoor) or not.
     * @return true if ibap.testing.enabled is set to 'true'. In any other case returns false.
     */
    public static boolean isTestingEnabled() {
        return Boolean.parseBoolean(IBAP_PROPS.getProperty(IBAP_TESTING_ENABLED, "false").trim());
    }

    public static String getIbapHome() {
        return HOME;
    }

    /**
     * Get the iBAP log home, where log files are stored
     */
    public static String getIbapLogHome() {
        return LOG_HOME;
    }

    /**
     * Get the iBAPj mode (TEST, DEV, CLUSTER).
     * <p/>
     * If the ibap.mode property is not specified, the
     * default mode will be {@code Mode.TEST}
     *
     * @return {@link Mode}
     */
    public static Mode getIbapMode() {
        return MODE;
    }

    /**
     * Runs before initSchemaUpdateMode, which reads MODE. An absent or empty value means TEST; the
     * value is upper-cased and trimmed, so " dev" becomes DEV.
     */
    private static void initMode() {
        Mode mode = Mode.TEST;
        String modeProperty = IBAP_PROPS.getProperty(IBAP_MODE);
        if (modeProperty != null && !modeProperty.isEmpty()) {
            try {
                // Any name that is not a Mode constant fails class initialization.
                mode = Mode.valueOf(modeProperty.toUpperCase().trim());
            } catch (Exception e) {
                throw new RuntimeException("Invalid ibap mode: " + modeProperty);
            }
        }
        MODE = mode;
    }

    public static String getIbapMappingMode() {
        return IBAP_PROPS.getProperty(IBAP_MAPPING_MODE, DEFAULT_IBAP_MAPPING_MODE).trim();
    }

    /**
     * When the key is absent, trim() throws NullPointerException, the error is logged and
     * DEFAULT_H2_PORT, 9099, is kept.
     */
    public static String getIbapH2Port() {
        String port = DEFAULT_H2_PORT;
        try {
            port = IBAP_PROPS.getProperty(IBAP_H2_TEST_PORT).trim();
        } catch (Exception e) {
            getLogger().error(e.getMessage(), e);
            getLogger().warn("Using default value for property IBAP_H2_TEST_PORT, default value: {}", DEFAULT_H2_PORT);
        }
        return port;
    }

    public static String getIbapJndiDs() {
        return IBAP_PROPS.getProperty(IBAP_JNDI_DS).trim();
    }

    public static String getIbapDsSchema() {
        return IBAP_PROPS.getProperty(IBAP_DS_SCHEMA).trim();
    }

    /**
     * @return the schema value if an alias for the database schema has not been defined ('ibap.ds.alias'). Else returns the defined alias.
     */
    public static String getIbapDsAlias() {
        return getIbapDsAlias(true);
    }

    /**
     * With pIfEmptyUseSchema false the raw alias is returned, so the property map shows an empty
     * alias rather than the schema.
     */
    private static String getIbapDsAlias(boolean pIfEmptyUseSchema) {
        // An absent alias key reads as empty, so it falls back to the schema.
        String value = IBAP_PROPS.getProperty(IBAP_DS_ALIAS, "").trim();
        if (pIfEmptyUseSchema) {
            if (value == null || value.isEmpty()) {
                value = getIbapDsSchema();
            }
        }
        return value;
    }
    
    public static boolean isIbapDsTablespacesRequired() {
        return Boolean.parseBoolean(IBAP_PROPS.getProperty(IBAP_DS_TABLESPACES_REQUIRED, "false").trim());
    }

    public static String getIbapDsTablespaceData() {
        return IBAP_PROPS.getProperty(IBAP_DS_TABLESPACE_DATA).trim();
    }

    public static String getIbapDsTablespaceDataConfiguration() {
        return IBAP_PROPS.getProperty(IBAP_DS_TABLESPACE_DATA_CONFIGURATION).trim();
    }

    public static String getIbapDsTablespaceIndexes() {
        return IBAP_PROPS.getProperty(IBAP_DS_TABLESPACE_INDEXES).trim();
    }

    public static String getIbapDsTablespaceIndexesConfiguration() {
        return IBAP_PROPS.getProperty(IBAP_DS_TABLESPACE_INDEXES_CONFIGURATION).trim();
    }

    public static String getIbapBpmnEngine() {
        return IBAP_PROPS.getProperty(IBAP_BPMN_ENGINE).trim();
    }

    public static String getIbapBpmnGroupManagement() {
        return IBAP_PROPS.getProperty(IBAP_BPMN_GROUP_MANAGEMENT).trim();
    }

    public static String getIbapBpmnUserManagement() {
        return IBAP_PROPS.getProperty(IBAP_BPMN_USER_MANAGEMENT).trim();
    }

    /**
     *
     * @return the topicConnectionFactory containing webcontext
     */
    public static String getIbapJmsTopicConnectionFactory() {
        return getIbapProjectWebcontextValue(IBAP_PROPS.getProperty(IBAP_JMS_TOPIC_CONNECTION_FACTORY).trim());
    }

    /**
     *
     * @return the topic containing webcontext
     */
    public static String getIbapJmsTopic() {
        return getIbapProjectWebcontextValue(IBAP_PROPS.getProperty(IBAP_JMS_TOPIC).trim());
    }

    /**
     *
     * @return the queueConnectionFactory containing webcontext
     */
    public static String getIbapJmsQueueConnectionFactory() {
        return getIbapProjectWebcontextValue(IBAP_PROPS.getProperty(IBAP_JMS_QUEUE_CONNECTION_FACTORY).trim());
    }

    /**
     *
     * @return the queue containing webcontext
     */
    public static String getIbapJmsQueue() {
        return getIbapProjectWebcontextValue(IBAP_PROPS.getProperty(IBAP_JMS_QUEUE).trim());
    }

    public static String getIbapJmsServer() {
        return IBAP_PROPS.getProperty(IBAP_JMS_SERVER).trim();
    }

    public static String getIbapUiDecimalNumberFormat() {
        return IBAP_PROPS.getProperty(IBAP_UI_DECIMAL_NUMBER_FORMAT).trim();
    }

    public static String getIbapProjectWebContext() {
        return IBAP_PROPS.getProperty(IBAP_PROJECT_WEBCONTEXT).trim();
    }
    
    /**
     * Returns the tmp folder.
     */
    public static File getIbapTmpFolder() {
        return TMP_FOLDER;
    }
    
    /**
     * Returns the scomp tmp folder.
     */
    public static File getIbapScompTmpFolder() {
        return SCOMP_TMP_FOLDER;
    }
    
    /**
     * Returns the max: number of cached Documents.
     * @return max: number of cached Documents or DEFAULT_MAX_CACHED_DOCUMENTS in
     * case of errors
     */
    public static int getMaxCachedDocuments() {
        // An absent key or a value that is not numeric gives the default 200.
        int maxCached = DEFAULT_MAX_CACHED_DOCUMENTS;
        try{
            maxCached = Integer.valueOf(IBAP_PROPS.getProperty(IBAP_MAX_CACHED_DOCUMENTS, String.valueOf(DEFAULT_MAX_CACHED_DOCUMENTS)).trim());
        }
        catch(NumberFormatException e){
            getLogger().warn("Using default value for property IBAP_MAX_CACHED_DOCUMENTS, default value: {}", DEFAULT_MAX_CACHED_DOCUMENTS);
            getLogger().error("Failed getting IBAP_MAX_CACHED_DOCUMENTS", e);
        }
        return maxCached;
    }

    /**
     * Lookup order is the file value unless it is APPLICATION_DEFAULT, then the system property
     * ibap.home, then the IBAP_HOME environment variable, then <user.home>/.brt.
     */
    private static void initIbapHome() {
        String home = null;

        // An absent key reads as APPLICATION_DEFAULT.
        String propHome = IBAP_PROPS.getProperty(IBAP_HOME, APPLICATION_DEFAULT).trim();
        if (propHome != null && !propHome.equals(APPLICATION_DEFAULT)) {
            home = propHome;
        }
        if (home == null) {
            home = System.getProperty(IBAP_HOME);
        }
        if (home == null) {
            home = System.getenv("IBAP_HOME");
        }
        if (home == null) {
            home = System.getProperty("user.home") + File.separator + ".brt";
        }
        HOME = home;
    }

    /**
     * Unlike home, the system property and environment variable win over the file value. An absent
     * or empty key, like APPLICATION_DEFAULT, falls back to HOME/log.
     */
    private static void initIbapLogHome() {
        String logHome = System.getProperty("ibap.log.logHome");
        if (logHome == null) {
            logHome = System.getenv("IBAP_LOG_HOME");
        }
        if (logHome == null) {
            String propHome = IBAP_PROPS.getProperty(IBAP_LOG_HOME, "").trim();
            if (!propHome.isEmpty() && !APPLICATION_DEFAULT.equals(propHome)) {
                logHome = propHome;
            }
        }
        if (logHome == null) {
            // Needs HOME, so initIbapHome must run before this method.
            logHome = getIbapHome() + File.separator + "log";
        }
        LOG_HOME = logHome;
    }

    private static void initSchemaUpdateMode() {
        // An absent key defaults to AUTO_JPA. The value is matched exactly, with no case
        // conversion, unlike the mode.
        String schemaUpdateProp = IBAP_PROPS.getProperty(IBAP_SCHEMA_UPDATE_MODE, SchemaUpdateMode.AUTO_JPA.toString()).trim();
        try {
            UPDATE_MODE = SchemaUpdateMode.valueOf(schemaUpdateProp);
        } catch (Exception ex) {
            throw new RuntimeException("Invalid ibap mode: " + schemaUpdateProp);
        }

        //only AUTO_JPA can be used in test mode
        if (getIbapMode() == Mode.TEST && UPDATE_MODE != SchemaUpdateMode.AUTO_JPA) {
            UPDATE_MODE = SchemaUpdateMode.AUTO_JPA;
            getLogger().warn("Illegal attempt to use an schema update mode other than 'AUTO_JPA' in mode TEST has been aborted");
        }
    }
    
    /**
     * Returns value of the parameter prefixed with "ibap/" and, if it
     * exists, the project's webcontext.
     * @param pValue value of the parameter to be checked out
     * @return value of the parameter prefixed with "ibap/" and, if it
     * exists, the project's webcontext
     */
    private static String getIbapProjectWebcontextValue(String pValue){
        // For example, with webcontext "shop" and value "jms/q" the result is "ibap/shop/jms/q";
        // with an empty webcontext it is "ibap/jms/q".
        StringBuilder webcontextValue = new StringBuilder("ibap/");
        // getIbapProjectWebContext trims, so an absent webcontext key throws NullPointerException
        // before the null check can catch it.
        if(getIbapProjectWebContext() != null && !getIbapProjectWebContext().isEmpty()){
            webcontextValue.append(getIbapProjectWebContext()).append("/");
        }
        return webcontextValue.append(pValue).toString();
    }

    /**
     * If the application configuration is invalid, returns a message explaining who is wrong. Else returns null.<p/>
     * The method is aware of some "combination" of properties that make the application configuration invalid. These
     * properties are checked and, if found wrong, the user is noticed.<p/>
     */
    public static String checkIbapConfig() {
        // Sections are separated by blank lines. Returns null rather than an empty string when no
        // problem is found.
        StringBuilder report = new StringBuilder();

        //validate mode vs jndi datasource property
        Mode mode = getIbapMode();
        // Every mode except TEST needs a JNDI datasource.
        if (mode != Mode.TEST) {
            String jndiPoolName = getIbapJndiDs();
            if (isNullOrEmpty(jndiPoolName)) {
                report.append(String.format("'%s' is set to %s. In this mode is mandatory to define the build property '%s'." + "\n\n", IBAP_MODE, mode, IBAP_JNDI_DS));
            }
        }

        //validate schema update mode vs tablespace configuration property
        SchemaUpdateMode schemaUpdateMode = getIbapSchemaUpdateMode();
        // Tablespaces can be requested only with AUTO_DDL or MANUAL.
        if (schemaUpdateMode == SchemaUpdateMode.AUTO_JPA) {
            boolean tablespaceConfigurationRequired = isIbapDsTablespacesRequired();
            if (tablespaceConfigurationRequired) {
                report.append(String.format("'%s' is set to %s. This mode don't support tablespace configuration. "
                        + "Tablespace configuration is supported in %s and %s modes." + "\n\n",
                        IBAP_SCHEMA_UPDATE_MODE, schemaUpdateMode, SchemaUpdateMode.AUTO_DDL, SchemaUpdateMode.MANUAL));
            }
        }
        return report.toString().isEmpty() ? null : report.toString();
    }

    /**
     * Initialies the map of public properties and its values.
     */
    private static void initIbapPropMap() {
        // LinkedHashMap keeps the insertion order, which is the order in which the entries are
        // displayed.
        IBAP_PROP_MAP = new LinkedHashMap<>();
        IBAP_PROP_MAP.put("Application name", getApplicationName());
        IBAP_PROP_MAP.put("Application version", getApplicationVersion());
        IBAP_PROP_MAP.put("Application build number", getApplicationBuildNumber());
        IBAP_PROP_MAP.put("Application timestamp", getApplicationTimestamp());
        IBAP_PROP_MAP.put("iBAP home", getIbapHome());
        IBAP_PROP_MAP.put("iBAP log home", getIbapLogHome());
        IBAP_PROP_MAP.put("iBAP tmp folder", getIbapTmpFolder().getAbsolutePath());
        IBAP_PROP_MAP.put("iBAP scomp tmp folder", getIbapScompTmpFolder().getAbsolutePath());
        IBAP_PROP_MAP.put("iBAP mode", getIbapMode().toString());
        IBAP_PROP_MAP.put("iBAP schema update mode", getIbapSchemaUpdateMode().toString());
        IBAP_PROP_MAP.put("iBAP datasource JNDI key", getIbapJndiDs());
        IBAP_PROP_MAP.put("iBAP datasource schema", getIbapDsSchema());
        IBAP_PROP_MAP.put("iBAP datasource alias", getIbapDsAlias(false));
        IBAP_PROP_MAP.put("iBAP datasource tablespaces required", String.valueOf(isIbapDsTablespacesRequired()));
        IBAP_PROP_MAP.put("iBAP datasource tablespace data", getIbapDsTablespaceData());
        IBAP_PROP_MAP.put("iBAP datasource tablespace data configuration", getIbapDsTablespaceDataConfiguration());
        IBAP_PROP_MAP.put("iBAP datasource tablespace indexes", getIbapDsTablespaceIndexes());
        IBAP_PROP_MAP.put("iBAP datasource tablespace indexes configuration", getIbapDsTablespaceIndexesConfiguration());
        // The H2 port is listed only in TEST mode.
        if (getIbapMode() == Mode.TEST) {
            IBAP_PROP_MAP.put("iBAP H2 TEST port", getIbapH2Port());
        }
        IBAP_PROP_MAP.put("iBAP BPMN Engine", getIbapBpmnEngine());
        IBAP_PROP_MAP.put("iBAP BPMN Group management", getIbapBpmnGroupManagement());
        IBAP_PROP_MAP.put("iBAP BPMN User management", getIbapBpmnUserManagement());
        IBAP_PROP_MAP.put("iBAP JMS Topic conn. factory JNDI key", getIbapJmsTopicConnectionFactory());
        IBAP_PROP_MAP.put("iBAP JMS Topic JNDI key", getIbapJmsTopic());
        IBAP_PROP_MAP.put("iBAP JMS Queue conn. factory JNDI key", getIbapJmsQueueConnectionFactory());
        IBAP_PROP_MAP.put("iBAP JMS Queue JNDI key", getIbapJmsQueue());
        IBAP_PROP_MAP.put("iBAP JMS Server", getIbapJmsServer());
        IBAP_PROP_MAP.put("iBAP mapping mode", getIbapMappingMode());
        IBAP_PROP_MAP.put("iBAP UI decimal number format", getIbapUiDecimalNumberFormat());
        IBAP_PROP_MAP.put("iBAP max cached documents", String.valueOf(getMaxCachedDocuments()));
        IBAP_PROP_MAP.put("Log file disallowed", String.valueOf(isLogFileDisallowed()));
        IBAP_PROP_MAP.put("perf4j enabled ", String.valueOf(isPerf4JEnabled()));
        IBAP_PROP_MAP.put("iBAP testing enabled", String.valueOf(isTestingEnabled()));
        IBAP_PROP_MAP.put("iBAP project's webcontext", getIbapProjectWebContext());
    }

    /**
     * Returns the map of iBAP's public properties and its values, to be displayed by the UI.
     * @return map of iBAP's public properties and its values, to be displayed by the UI.
     */
    public static Map<String, String> getIbapPropsMap() {
        // An empty map is also rebuilt. Concurrent callers may rebuild it more than once, because
        // nothing is synchronized.
        if (IBAP_PROP_MAP == null || IBAP_PROP_MAP.size() == 0) {
            initIbapPropMap();
        }
        return IBAP_PROP_MAP;
    }

    private static boolean isNullOrEmpty(String pString) {
        return (pString == null || pString.isEmpty());
    }

    /**
     * Checks nonNullity of an instance. If null an IllegalArgumentEception is thrown.
     *
     * @param <T>       type of object to be checked
     * @param t         object to be checked
     * @param pParamName name of the parameter to be checked
     *
     * @return the checked object
     *
     * @throws IllegalArgumentException if the input parameter is null
     */
    protected static <T> T checkNonNull(T t, String pParamName) {
        if (t == null) {
            throw new IllegalArgumentException("Null " + pParamName + "not allowed");
        }
        return t;
    }

}
