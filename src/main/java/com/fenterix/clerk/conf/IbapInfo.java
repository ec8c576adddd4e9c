/*
 * Loads build settings from the classpath resource ibap_build.properties when the class is first
 * loaded. At that point it resolves the run mode, the schema update mode, the home and the log
 * home, and the static getters expose these and the other keys. One of the two init methods then
 * takes a context name from the servlet context path (or "default"). It creates a temp folder and
 * a scomp temp folder for that context and writes their resolved paths back into the shared
 * Properties. Last, it gathers the settings into an ordered label-to-value map for display, while
 * checkIbapConfig reports conflicting settings. All state is static, so the whole JVM shares one
 * configuration.
 */
package com.fenterix.clerk.conf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zkoss.zk.ui.WebApp;
import org.zkoss.zk.ui.util.WebAppInit;

/**
 * Registered as a ZK WebAppInit, so the container calls init(WebApp) when the web app starts; code
 * without a web app calls init() instead, or lets getIbapPropsMap trigger it.
 */
public class IbapInfo implements WebAppInit {

  /**
   * Set only by the init methods; the temp folder setup appends it as the last path segment, so it
   * must be assigned before initTmpFolder runs.
   */
  private static String CONTEXT;
  public static final String IBAP_BUILD_PROPS_PATH = "ibap_build.properties";

  public static final String APPLICATION_NAME = "application.name";
  public static final String APPLICATION_VERSION = "application.version";
  public static final String APPLICATION_BUILDNUMBER = "application.buildnumber";
  public static final String APPLICATION_TIMESTAMP = "application.timestamp";
  public static final String IBAP_HOME = "ibap.home";
  public static final String IBAP_LOG_HOME = "ibap.log.home";
  public static final String IBAP_MODE = "ibap.mode";
  public static final String IBAP_SCHEMA_UPDATE_MODE = "ibap.schema.update.mode";
  public static final String IBAP_JNDI_DS = "ibap.jndi.ds";
  public static final String IBAP_DS_SCHEMA = "ibap.ds.schema";
  public static final String IBAP_DS_ALIAS = "ibap.ds.alias";
  public static final String IBAP_DS_TABLESPACES_REQUIRED = "ibap.ds.tablespaces.required";
  public static final String IBAP_DS_TABLESPACE_DATA = "ibap.ds.tablespace.data";
  public static final String IBAP_DS_TABLESPACE_DATA_CONFIGURATION = "ibap.ds.tablespace.data.configuration";
  public static final String IBAP_DS_TABLESPACE_INDEXES = "ibap.ds.tablespace.indexes";
  public static final String IBAP_DS_TABLESPACE_INDEXES_CONFIGURATION = "ibap.ds.tablespace.indexes.configuration";
  public static final String IBAP_BPMN_ENGINE = "ibap.bpmn.engine";
  public static final String IBAP_BPMN_GROUP_MANAGEMENT = "ibap.bpmn.group.management";
  public static final String IBAP_BPMN_USER_MANAGEMENT = "ibap.bpmn.user.management";
  public static final String IBAP_JMS_TOPIC_CONNECTION_FACTORY = "ibap.jms.topic.connection.factory";
  public static final String IBAP_JMS_TOPIC = "ibap.jms.topic";
  public static final String IBAP_JMS_QUEUE_CONNECTION_FACTORY = "ibap.jms.queue.connection.factory";
  public static final String IBAP_JMS_QUEUE = "ibap.jms.queue";
  public static final String IBAP_JMS_SERVER = "ibap.jms.server";
  public static final String IBAP_UI_DECIMAL_NUMBER_FORMAT = "ibap.ui.decimal.number.format";
  public static final String IBAP_MAPPING_MODE = "ibap.mapping.mode";
  public static final String IBAP_H2_TEST_PORT = "ibap.h2.test.port";
  public static final String IBAP_MAX_CACHED_DOCUMENTS = "ibap.max.cached.documents";

  public static final String LOG_FILE_DISALLOWED = "log.file.disallowed";
  public static final String PERF4J_ENABLED = "perf4j.enabled";
  public static final String IBAP_TESTING_ENABLED = "ibap.testing.enabled";
  public static final String IBAP_MIDDLEWARE_BACKDOOR_CLASS = "ibap.middleware.backdoor.class"; 
  public static final String IBAP_MIDDLEWARE_BACKDOOR_SERVLET_NAME = "ibap.middleware.backdoor.servlet.name"; 
  public static final String IBAP_MIDDLEWARE_BACKDOOR_SERVLET_PATTERN = "ibap.middleware.backdoor.servlet.pattern"; 
  public static final String IBAP_PROJECT_WEBCONTEXT = "ibap.project.webcontext"; 

  public static final String IBAP_TMP_FOLDER = "ibap.tmp.folder";
  public static final String IBAP_SCOMP_TMP_FOLDER = "ibap.scomp.tmp.folder";

  /**
   * Marker meaning "no explicit value" for the home and log home keys; either key set to it falls
   * through to that key's other sources.
   */
  public static final String APPLICATION_DEFAULT = "APPLICATION_DEFAULT";
  public static final String DEFAULT_H2_PORT = "9099";
  public static final int DEFAULT_MAX_CACHED_DOCUMENTS = 200;
  public static final String DEFAULT_IBAP_MAPPING_MODE = "STRICT";

  /**
   * Initialised at class load, and readProps also fills MODE, UPDATE_MODE, HOME and LOG_HOME. The
   * static fields declared below have no initializers, so the class initializer leaves the values
   * readProps stored in place.
   */
  private static Properties IBAP_PROPS = readProps();
  /**
   * Built by initIbapPropMap in a fixed insertion order; stays null until an init method or
   * getIbapPropsMap runs.
   */
  private static Map<String, String> IBAP_PROP_MAP;


  private static File TMP_FOLDER;
  private static File SCOMP_TMP_FOLDER;
  private static String HOME;
  private static String LOG_HOME;

  private static Mode MODE;
  private static SchemaUpdateMode UPDATE_MODE;

  @Override
  public void init(WebApp pWebApp) throws Exception {
    String encodedContextPath = pWebApp.getServletContext().getContextPath();
    // Drops the leading slash of the context path, e.g. "/clerk" gives "clerk", while the root
    // context "" gives "default".
    CONTEXT = (encodedContextPath.length() == 0) ? "default" : encodedContextPath.substring(1);
    initTmpFolder();
    initScompTmpFolder();
    // Runs last because the map reads the resolved temp folder paths produced by the two calls
    // above.
    initIbapPropMap();
  }

  /**
   * Same setup as init(WebApp) for code running outside a web app, always with the context name
   * "default".
   */
  public static void init() {
    CONTEXT = "default";
    initTmpFolder();
    initScompTmpFolder();
    initIbapPropMap();
  }

  private static Logger getLogger() {
    return LoggerFactory.getLogger(IbapInfo.class);
  }

  private static Properties readProps() {
    // Assigns the field itself because the init helpers below read IBAP_PROPS before this method's
    // return value is stored by the static initializer.
    IBAP_PROPS = new Properties();
    InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(IBAP_BUILD_PROPS_PATH);
    try {
      IBAP_PROPS.load(is);
    } catch (IOException ex) {
      getLogger().error(ex.getMessage(), ex);
    }

    // Order matters: initSchemaUpdateMode reads MODE set by initMode, and initIbapLogHome falls
    // back to HOME set by initIbapHome.
    initMode();
    initSchemaUpdateMode();
    initIbapHome();
    initIbapLogHome();
    return IBAP_PROPS;
  }

  private static void initScompTmpFolder() {
    // A missing key reads as empty, so it takes the java.io.tmpdir fallback.
    String value = IBAP_PROPS.getProperty(IBAP_SCOMP_TMP_FOLDER, "").trim();
    if (value != null && !value.isEmpty()) {
      SCOMP_TMP_FOLDER = new File(value);
    } else {
      SCOMP_TMP_FOLDER = new File(System.getProperty("java.io.tmpdir"), "ibap_scomp");
    }
    // The base folder is created with its parents if absent and must be readable and writable,
    // otherwise startup stops with a RuntimeException.
    if (!SCOMP_TMP_FOLDER.exists() && !SCOMP_TMP_FOLDER.mkdirs()) {
      throw new RuntimeException("Could not create scomp tmp folder " + SCOMP_TMP_FOLDER.getAbsolutePath());
    }
    if (!SCOMP_TMP_FOLDER.canRead() || !SCOMP_TMP_FOLDER.canWrite()) {
      throw new RuntimeException("No r/w permissions on scomp tmp folder " + SCOMP_TMP_FOLDER.getAbsolutePath());
    }
    // Each context gets its own sub-folder, e.g. /tmp/ibap_scomp/clerk when java.io.tmpdir is /tmp
    // and the key is unset.
    SCOMP_TMP_FOLDER = new File(SCOMP_TMP_FOLDER, CONTEXT);
    checkScompTmpFolder();
    // Writes the resolved path back so getProperty(IBAP_SCOMP_TMP_FOLDER) returns the absolute
    // per-context folder instead of the configured base.
    IBAP_PROPS.setProperty(IBAP_SCOMP_TMP_FOLDER, SCOMP_TMP_FOLDER.getAbsolutePath());
  }

  /**
   * Also called by the getter, so a folder removed after startup is recreated on the next access.
   */
  private static void checkScompTmpFolder() {
    if (!SCOMP_TMP_FOLDER.exists() && !SCOMP_TMP_FOLDER.mkdirs()) {
      throw new RuntimeException("Could not create scomp tmp folder " + SCOMP_TMP_FOLDER.getAbsolutePath());
    }
    if (!SCOMP_TMP_FOLDER.canRead() || !SCOMP_TMP_FOLDER.canWrite()) {
      throw new RuntimeException("No r/w permissions on scomp tmp folder " + SCOMP_TMP_FOLDER.getAbsolutePath());
    }
  }

  private static void initTmpFolder() {
    // As with the scomp folder, a missing key takes the java.io.tmpdir fallback.
    String value = IBAP_PROPS.getProperty(IBAP_TMP_FOLDER, "").trim();
    if (value != null && !value.isEmpty()) TMP_FOLDER = new File(value);
    else TMP_FOLDER = new File(System.getProperty("java.io.tmpdir"), "ibap");
    if (!TMP_FOLDER.exists() && !TMP_FOLDER.mkdirs())
      throw new RuntimeException("Could not create tmp folder " + TMP_FOLDER.getAbsolutePath());
    if (!TMP_FOLDER.canRead() || !TMP_FOLDER.canWrite())
      throw new RuntimeException("No r/w permissions on tmp folder " + TMP_FOLDER.getAbsolutePath());
    // Appends the context, e.g. /tmp/ibap/default after the no-argument init when the key is
    // unset.
    TMP_FOLDER = new File(TMP_FOLDER, CONTEXT);
    checkTmpFolder();
    // As with the scomp folder, the property now holds the resolved per-context path.
    IBAP_PROPS.setProperty(IBAP_TMP_FOLDER, TMP_FOLDER.getAbsolutePath());
  }

  private static void checkTmpFolder() {
    if (!TMP_FOLDER.exists() && !TMP_FOLDER.mkdirs())
      throw new RuntimeException("Could not create tmp folder " + TMP_FOLDER.getAbsolutePath());
    if (!TMP_FOLDER.canRead() || !TMP_FOLDER.canWrite())
      throw new RuntimeException("No r/w permissions on tmp folder " + TMP_FOLDER.getAbsolutePath());
  }

  /**
   * A null name raises IllegalArgumentException through checkNonNull; unlike the typed getters,
   * the value comes back untrimmed.
   */
  public static String getProperty(String pProperty, String pDefaultValue) {
    return IBAP_PROPS.getProperty(checkNonNull(pProperty, "property name"), pDefaultValue);
  }

  public static String getProperty(String pProperty) {
    return IBAP_PROPS.getProperty(checkNonNull(pProperty, "property name"));
  }

  /**
   * These getters trim the stored value, so they expect the key to be present; an absent key ends
   * in a NullPointerException from trim.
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
   * Boolean.parseBoolean is true only for "true" in any letter case, so an absent key or a value
   * such as "yes" gives false.
   */
  public static boolean isPerf4JEnabled() {
    return Boolean.parseBoolean(IBAP_PROPS.getProperty(PERF4J_ENABLED, "false").trim());
  }

  public static boolean isLogFileDisallowed() {
    return Boolean.parseBoolean(IBAP_PROPS.getProperty(LOG_FILE_DISALLOWED, "false").trim());
  }

  public static boolean isTestingEnabled() {
    return Boolean.parseBoolean(IBAP_PROPS.getProperty(IBAP_TESTING_ENABLED, "false").trim());
  }

  public static String getIbapHome() {
    return HOME;
  }

  public static String getIbapLogHome() {
    return LOG_HOME;
  }

  public static Mode getIbapMode() {
    return MODE;
  }

  private static void initMode() {
    // TEST is the default when the key is absent or empty.
    Mode mode = Mode.TEST;
    String modeProperty = IBAP_PROPS.getProperty(IBAP_MODE);
    if (modeProperty != null && !modeProperty.isEmpty()) {
      try {
        // Upper-cased before trimming, so " test " and "Test" both select TEST; an unknown name
        // becomes a RuntimeException, which aborts class initialisation since this runs from
        // readProps.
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

  public static String getIbapH2Port() {
    // The default survives only when reading fails: an absent key makes trim throw, the exception
    // is logged, and "9099" is returned. A present value is not checked to be numeric.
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

  public static String getIbapDsAlias() {
    return getIbapDsAlias(true);
  }

  /**
   * With pIfEmptyUseSchema true, an absent or blank alias falls back to the schema, e.g. alias
   * unset and schema "CLERK" gives "CLERK"; the map passes false to show the raw alias.
   */
  private static String getIbapDsAlias(boolean pIfEmptyUseSchema) {
    String value = IBAP_PROPS.getProperty(IBAP_DS_ALIAS, "").trim();
    if (pIfEmptyUseSchema && (value == null || value.isEmpty())) value = getIbapDsSchema();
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

  public static String getIbapJmsTopicConnectionFactory() {
    // Only the four JMS topic and queue getters route their value through
    // getIbapProjectWebcontextValue; the JMS server is returned as stored.
    return getIbapProjectWebcontextValue(IBAP_PROPS.getProperty(IBAP_JMS_TOPIC_CONNECTION_FACTORY).trim());
  }

  public static String getIbapJmsTopic() {
    return getIbapProjectWebcontextValue(IBAP_PROPS.getProperty(IBAP_JMS_TOPIC).trim());
  }

  public static String getIbapJmsQueueConnectionFactory() {
    return getIbapProjectWebcontextValue(IBAP_PROPS.getProperty(IBAP_JMS_QUEUE_CONNECTION_FACTORY).trim());
  }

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
   * Checks again on every call, recreating the folder if it was removed and throwing if it can't
   * be created or isn't readable and writable.
   */
  public static File getIbapTmpFolder() {
    checkTmpFolder();
    return TMP_FOLDER;
  }

  public static File getIbapScompTmpFolder() {
    checkScompTmpFolder();
    return SCOMP_TMP_FOLDER;
  }

  /**
   * Any integer is accepted as given, including zero or a negative number such as -5.
   */
  public static int getMaxCachedDocuments() {
    int maxCached = DEFAULT_MAX_CACHED_DOCUMENTS;
    try {
      // A missing key or a NumberFormatException gives the default 200.
      maxCached = Integer.valueOf(IBAP_PROPS.getProperty(IBAP_MAX_CACHED_DOCUMENTS, String.valueOf(DEFAULT_MAX_CACHED_DOCUMENTS)).trim());
    } catch (NumberFormatException e) {
      getLogger().warn("Using default value for property IBAP_MAX_CACHED_DOCUMENTS, default value: {}", DEFAULT_MAX_CACHED_DOCUMENTS);
      getLogger().error("Failed getting IBAP_MAX_CACHED_DOCUMENTS", e);
    }
    return maxCached;
  }

  /**
   * Precedence: the properties file unless absent or APPLICATION_DEFAULT, then the ibap.home
   * system property, then the IBAP_HOME environment variable, then .brt under user.home.
   */
  private static void initIbapHome() {
    String home = null;
    String propHome = IBAP_PROPS.getProperty(IBAP_HOME, APPLICATION_DEFAULT).trim();
    if (propHome != null && !propHome.equals(APPLICATION_DEFAULT)) {
      home = propHome;
    }
    if (null == home) home = System.getProperty(IBAP_HOME);
    if (null == home) home = System.getenv("IBAP_HOME");
    if (null == home) home = System.getProperty("user.home") + File.separator + ".brt";
    HOME = home;
  }

  private static void initIbapLogHome() {
    // The ibap.log.logHome system property and the IBAP_LOG_HOME environment variable are read
    // before the properties file, the reverse of the order used for the home.
    String logHome = System.getProperty("ibap.log" + ".logHome");
    if (logHome == null) {
      logHome = System.getenv("IBAP_LOG_HOME");
    }
    if (logHome == null) {
      String propHome = IBAP_PROPS.getProperty(IBAP_LOG_HOME, "").trim();
      // An absent or empty key, like APPLICATION_DEFAULT, falls back to home/log.
      if (!propHome.isEmpty() && !APPLICATION_DEFAULT.equals(propHome)) logHome = propHome;
    }
    // Needs HOME already set, which readProps ensures; e.g. a home of /opt/ibap gives
    // /opt/ibap/log.
    if (logHome == null) logHome = getIbapHome() + File.separator + "log";
    LOG_HOME = logHome;
  }

  private static void initSchemaUpdateMode() {
    // Defaults to AUTO_JPA when absent; the value is only trimmed, so valueOf matches
    // case-sensitively, and an unknown name throws during class loading.
    String schemaUpdateProp = IBAP_PROPS.getProperty(IBAP_SCHEMA_UPDATE_MODE, SchemaUpdateMode.AUTO_JPA.toString()).trim();
    try {
      UPDATE_MODE = SchemaUpdateMode.valueOf(schemaUpdateProp);
    } catch (Exception ex) {
      throw new RuntimeException("Invalid ibap mode: " + schemaUpdateProp);
    }
    // TEST mode is pinned to AUTO_JPA, replacing any other configured value and logging a warning.
    if (getIbapMode() == Mode.TEST && UPDATE_MODE != SchemaUpdateMode.AUTO_JPA) {
      UPDATE_MODE = SchemaUpdateMode.AUTO_JPA;
      getLogger().warn("Illegal attempt to use an schema update mode other than 'AUTO_JPA' in mode TEST has been aborted");
    }
  }

  /**
   * Builds "ibap/" plus the project web context and a slash when one is set, then the value, e.g.
   * context "proj" and value "jms/topic" give "ibap/proj/jms/topic", and an empty context gives
   * "ibap/jms/topic".
   */
  private static String getIbapProjectWebcontextValue(String pValue) {
    StringBuilder webcontextValue = new StringBuilder("ibap/");
    if (getIbapProjectWebContext() != null && !getIbapProjectWebContext().isEmpty()) {
      webcontextValue.append(getIbapProjectWebContext()).append("/");
    }
    return webcontextValue.append(pValue).toString();
  }

  /**
   * Returns null when both checks pass, otherwise the messages joined, each followed by a blank
   * line. A mode other than TEST needs a JNDI datasource, and AUTO_JPA can't be combined with
   * required tablespaces.
   */
  public static String checkIbapConfig() {
    StringBuilder report = new StringBuilder();

    // Mode.
    Mode mode = getIbapMode();
    if (mode != Mode.TEST && isNullOrEmpty(getIbapJndiDs())) {
      report.append(String.format("'%s' is set to %s. In this mode is mandatory to define the build property '%s'.\n\n", IBAP_MODE, mode, IBAP_JNDI_DS));
    }

    // Schema update mode
    SchemaUpdateMode schemaUpdateMode = getIbapSchemaUpdateMode();
    if (schemaUpdateMode == SchemaUpdateMode.AUTO_JPA && isIbapDsTablespacesRequired())
      report.append(String.format("'%s' is set to %s. This mode don't support tablespace configuration. Tablespace configuration is supported in %s and %s modes.\n\n", IBAP_SCHEMA_UPDATE_MODE, schemaUpdateMode, SchemaUpdateMode.AUTO_DDL, SchemaUpdateMode.MANUAL));

    // Result.
    return (!report.toString().isEmpty()) ? report.toString() : null;
  }

  /**
   * The temp folders are read through their getters, which re-check them on disk. The H2 port row
   * appears only in TEST mode, and the alias row uses the raw alias without the schema fallback.
   */
  private static void initIbapPropMap() {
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
    if (getIbapMode() == Mode.TEST) IBAP_PROP_MAP.put("iBAP H2 TEST port", getIbapH2Port());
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

  public static Map<String, String> getIbapPropsMap() {
    // An empty or absent map triggers setup: a full init() with context "default" if the temp
    // folder was never set, otherwise only the map is rebuilt.
    if (IBAP_PROP_MAP == null || IBAP_PROP_MAP.size() == 0) {
      if (TMP_FOLDER == null) init();
      else initIbapPropMap();
    }
    return IBAP_PROP_MAP;
  }

  private static boolean isNullOrEmpty(String pString) {
    return pString == null || pString.isEmpty();
  }

  /**
   * Returns its argument unchanged, so a call can wrap a parameter inline as getProperty does.
   */
  protected static <T> T checkNonNull(T t, String pParamName) {
    if (t == null) throw new IllegalArgumentException("Null " + pParamName + "not allowed");
    return t;
  }

}
