package com.fenterix.clerk.conf.api;

/**
 * Contains the names of the properties available in the
 * <code>project.properties</code> file.
 * 
 */
public class ProjectProperties {
  /** REST services. */
  public static final String VAR_REST_CLIENT_URL = "rest.client.url";

  // *********** Authentication management. ***********

  public static final String GUEST_GROUP_ID = "guest";

  /** Authentication method used. */
  public static final String AUTHORIZATION_METHOD = "auth";
  /**
   * Authentication by LDAP names a declared LDAP connection and a search filter.
   */
  public static final String AUTH_LDAP_CONNECTION = "ldap.connection";
  public static final String AUTH_LDAP_SEARCH_FILTER = "ldap.search.filter";

  /** Properties for an LDAP connection. */
  public static final String LDAP_ID = "id";
  public static final String LDAP_DESC = "desc";
  public static final String LDAP_CONNECTION = "connection";
  public static final String LDAP_PROVIDER_URL = "provider_url";
  public static final String LDAP_USER = "user_dn";
  public static final String LDAP_PASSWORD = "password";
  public static final String LDAP_SEARCH_BASE = "search_base";
  public static final String LDAP_MAX_CONN = "max_connections";
  /**
   * Connection pool size used when max_connections is not set.
   */
  public static final int DEFAULT_LDAP_MAX_CONN = 5;
  public static final String LDAP_CONNECTION_TIMEOUT = "rest_connection_timeout";

  /**
   * Kerberos settings are paths to the keytab and krb5 config plus a JAAS debug flag.
   */
  public static final String KERBEROS_PRINCIPAL = "kerberos.principal";
  public static final String KERBEROS_KEYTAB_FILE = "kerberos.keytab.file";
  public static final String KERBEROS_KRB5_CONF_FILE = "kerberos.krb5.conf.file";
  public static final String KERBEROS_SUN_JAAS_DEBUG = "kerberos.sun.jaas.debug";

  /** ID associated with a given project. */
  public static final String PROJECT_ID = "project.id";

  /** Name associated with a given project. */
  public static final String PROJECT_NAME = "project.name";

  /** Tells if a project is in a development, test or cluster mode. */
  public static final String MODE = "mode";
  /**
   * Mode values are the enum names, so they must match Mode exactly when stored or compared.
   */
  public static final String TEST_MODE = Mode.TEST.toString();
  public static final String DEVELOPMENT_MODE = Mode.DEV.toString();
  public static final String CLUSTER_MODE = Mode.CLUSTER.toString();

  // Version control project properties.

  /** Revision number of the project on its version control system. */
  public static final String PROJECT_REVISION_NUMBER = "vc.project.revision.number";

  /** URL path to the project in the repository. */
  public static final String PROJECT_REVISION_URL = "vc.project.revision.url";

  /** Author of the last revision of the project in the repository. */
  public static final String PROJECT_REVISION_AUTHOR = "vc.project.revision.author";

  /** Date of last commit of the project in the repository. */
  public static final String PROJECT_REVISION_DATE = "vc.project.revision.date";

  /**
   * Stores the info of the revision of SCOMP in which the project was
   * compiled.
   */
  public static final String SCOMP_REVISION = "vc.scomp.revision";

  /** Stores the info of the deployers's project revision. */
  public static final String DEPLOY_REVISION = "vc.deploy.revision";

  /**
   * Date in which the project was compiled with the SCOMP utility class.
   */
  public static final String SCOMP_DATE = "scomp.date";
  /**
   * SimpleDateFormat pattern for SCOMP_DATE, e.g. "05-03-2020 14:07:09"; day comes before month.
   */
  public static final String SCOMP_DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";

  /**
   * Local path of the project, relative to the deploy.home dir.
   */
  public static final String SCOMP_LOCAL_PATH = "scomp.local.path";

  /**
   * Lists the names of the environment variables that can be bound to a DB
   * column in a query.
   */
  public static final String SESSION_VARS = "session.vars";

  /**
   * names of the environment variables that can be bound to a DB column to
   * be used in artifact Session Variable Bindings tab.
   */
  public static final String SESSION_VAR_DISPLAY_NAMES = "session.var.display.names";

  /** Persistence management. */
  public static final String PERSISTENCE_TABLESPACE_DATA = "datasource.tablespace.data.name";
  /**
   * The tablespace name and its config string are separate keys for data and for indexes.
   */
  public static final String PERSISTENCE_TABLESPACE_DATA_CONFIG = "datasource.tablespace.data.config";
  public static final String PERSISTENCE_TABLESPACE_INDEXES = "datasource.tablespace.indexes.name";
  public static final String PERSISTENCE_TABLESPACE_INDEXES_CONFIG = "datasource.tablespace.indexes.config";

  // *********** Persistence management w/project datasource. ***********

  // Hibernate management.
  public static final String PERSISTENCE_READONLY_ONLINE_DS_JNDI_KEY = "datasource.online.select.jndi.key";
  /**
   * Select and transactional datasources are configured separately for online and batch use.
   */
  public static final String PERSISTENCE_TX_ONLINE_DS_JNDI_KEY = "datasource.online.tx.jndi.key";
  public static final String PERSISTENCE_READONLY_BATCH_DS_JNDI_KEY = "datasource.batch.select.jndi.key";
  public static final String PERSISTENCE_TX_BATCH_DS_JNDI_KEY = "datasource.batch.tx.jndi.key";

  // Legacy project management.
  public static final String PERSISTENCE_LEGACY_COUNT = "datasource.legacy.count";
  public static final String PERSISTENCE_LEGACY_DS = "datasource.legacy.ds";
  /**
   * Suffixes appended to a legacy entry key, so they start with a dot.
   */
  public static final String PERSISTENCE_LEGACY_DS_ID = ".id";
  public static final String PERSISTENCE_LEGACY_DS_JNDI_KEY = ".jndi.key";

  /**
   * Flags recording whether the native and legacy datasources have been set up or skipped.
   */
  public static final String PERSISTENCE_NATIVE_DS_CONFIGURED = "datasource.nativeDs.configured";
  public static final String PERSISTENCE_LEGACY_DS_CONFIGURED = "datasource.legacy.configured";
  public static final String PERSISTENCE_LEGACY_DS_IGNORED = "datasource.legacy.ignored";
  /**
   * Name used for the project's own datasource, as opposed to legacy ones.
   */
  public static final String NATIVE_DB = "Native";

  // *********** BPMN Engine management. ***********
  /** Flag that defines the type of the engine. */
  public static final String BPMN_ENGINE = "BpmnEngine.type";
  /** Flag that defines if the engine and admin console are needed. */
  public static final String BPMN_ENGINE_IS_NEEDED = "BpmnEngine.needed";
  /** JNDI keys. */
  public static final String BPMN_ENGINE_DS_JNDI_KEY = "BpmnEngine.datasource.jndi.key";
  /** Flag that defines the schema of the engine. */
  public static final String BPMN_ENGINE_DS_SCHEMA = "BpmnEngine.datasource.schema";
  /** Last date in which BPMN was deployed in this environment. */
  public static final String BPMN_ENGINE_DEPLOYMENT_DATE = "BpmnEngine.deployment.date";
  /** Group management. */
  public static final String BPMN_ENGINE_GROUP_MANAGEMENT = "BpmnEngine.group.management";
  /**
   * Group lookup either through an LDAP connection and filters or through an external table.
   */
  public static final String BPMN_ENGINE_GROUP_LDAP_CONNECTION = "BpmnEngine.group.ldap.connection";
  public static final String BPMN_ENGINE_GROUP_LDAP_USER_FILTER = "BpmnEngine.group.ldap.userFilter";
  public static final String BPMN_ENGINE_GROUP_LDAP_FILTER = "BpmnEngine.group.ldap.filter";
  public static final String BPMN_ENGINE_GROUP_EXTERNAL_DS_JNDI_KEY = "BpmnEngine.group.external.datasource.jndi.key";
  public static final String BPMN_ENGINE_GROUP_EXTERNAL_TABLE = "BpmnEngine.group.external.table";
  public static final String BPMN_ENGINE_GROUP_EXTERNAL_USER_COLUMN = "BpmnEngine.group.external.users.column";
  public static final String BPMN_ENGINE_GROUP_EXTERNAL_ROLE_COLUMN = "BpmnEngine.group.external.roles.column";
  /** User management. */
  public static final String BPMN_ENGINE_USER_MANAGEMENT = "BpmnEngine.user.management";
  /**
   * User lookup mirrors group lookup and adds a credentials column for the external table.
   */
  public static final String BPMN_ENGINE_USER_LDAP_CONNECTION = "BpmnEngine.user.ldap.connection";
  public static final String BPMN_ENGINE_USER_LDAP_FILTER = "BpmnEngine.user.ldap.filter";
  public static final String BPMN_ENGINE_USER_LDAP_GROUP_FILTER = "BpmnEngine.user.ldap.groupFilter";
  public static final String BPMN_ENGINE_USER_EXTERNAL_DS_JNDI_KEY = "BpmnEngine.user.external.datasource.jndi.key";
  public static final String BPMN_ENGINE_USER_EXTERNAL_TABLE = "BpmnEngine.user.external.table";
  public static final String BPMN_ENGINE_USER_EXTERNAL_USER_COLUMN = "BpmnEngine.user.external.users.column";
  public static final String BPMN_ENGINE_USER_EXTERNAL_ROLE_COLUMN = "BpmnEngine.user.external.roles.column";
  public static final String BPMN_ENGINE_USER_EXTERNAL_CREDENTIALS_COLUMN = "BpmnEngine.user.external.credentials.column";
  /** ESB Support. */
  public static final String BPMN_ENGINE_ESB_URL = "bpmnEngine.esb.url";
  public static final String BPMN_ENGINE_ESB_USER = "bpmnEngine.esb.user";
  public static final String BPMN_ENGINE_ESB_PASSWORD = "bpmnEngine.esb.password";

  public static final String DESKTOP_TEMPLATE = "desktop.template";

  public static final String DEFAULT_NULL_VALUE_REPRESENTATION = "nullValue.representation";

  // *********** Mapping configuration. ***********
  public static final String MAPPING_MODE = "mapping.mode";

  // *********** Configuration group names. ***********
  public static final String LDAP_CONFIG = "LDAP_CONFIG";
  /**
   * Configuration group names, each naming a BrtConfigurationGroup section.
   */
  public static final String AUTH_CONFIG = "AUTH_CONFIG";
  public static final String UI_CONFIG = "UI_CONFIG";
  public static final String DEFAULT_DECIMAL_NUMBER_FORMAT = "defaultDecimalNumberFormat";
  public static final String BPMN_CONFIG = "BPMN_CONFIG";
  public static final String PERSISTENCE_CONFIG = "PERSISTENCE_CONFIG";
  public static final String WS_CONFIG = "WS_CONFIG";

  /**
   * Keys inside a declared JMS object entry.
   */
  public static final String DECLARED_JMS_OBJECT_CONNECTION_FACTORY = "connection_factory";
  public static final String DECLARED_JMS_OBJECT_IS_TOPIC = "isTopic";
  public static final String DECLARED_JMS_OBJECT_TOPIC_CONNECTION_FACTORY = "topic_connection_factory";
  public static final String DECLARED_JMS_OBJECT_QUEUE_CONNECTION_FACTORY = "queue_connection_factory";
  public static final String DECLARED_JMS_OBJECT_TOPIC = "topic";
  public static final String DECLARED_JMS_OBJECT_QUEUE = "queue";
  public static final String DECLARED_JMS_OBJECT_SERVER = "jms_server";

  public static final String MAIL_CONFIG = "MAIL_CONFIG";
  /**
   * Keys inside a declared mail server entry.
   */
  public static final String DECLARED_MAIL_OBJECT_ID = "id";
  public static final String DECLARED_MAIL_OBJECT_NAME = "name";
  public static final String DECLARED_MAIL_OBJECT_DESC = "description";
  public static final String DECLARED_MAIL_OBJECT_HOSTNAME = "hostname";
  public static final String DECLARED_MAIL_OBJECT_PORT = "port";
  public static final String DECLARED_MAIL_OBJECT_USER = "user";
  public static final String DECLARED_MAIL_OBJECT_PASSWORD = "password";
  public static final String DECLARED_MAIL_OBJECT_SSL = "ssl";
  public static final String DECLARED_MAIL_OBJECT_TLS = "tls";
  public static final String DECLARED_MAIL_OBJECT_PROTOCOL = "protocol";

  public static final String XML_RDF_PROC_CONFIG = "XML_RDF_PROC_CONFIG";
  /** Properties names of declared processor configuration file. */
  public static final String XML_RDF_PROC_CONFIG_ID = "id";
  public static final String XML_RDF_PROC_CONFIG_NAME = "name";
  public static final String XML_RDF_PROC_CONFIG_DESCRIPTION = "description";
  public static final String XML_RDF_PROC_CONFIG_PROCESSOR = "processor";
  public static final String XML_RDF_PROC_CONFIG_DEFAULT_PRE = "_defaultPre";
  public static final String XML_RDF_PROC_CONFIG_DEFAULT_POST = "_defaultPost";

  public static final String WTC_CONFIG = "WTC_CONFIG";
  public static final String WTC_CONNECTION_JNDI_NAME = "connectionJndiName";

  public static final String JMS_CONFIG = "JMS_CONFIG";
  public static final String REPORTS_CONFIG = "REPORTS_CONFIG";
  /**
   * Default ID used for JMS and WTC default declared resources.
   */
  public static final String DEFAULT_DECLARED_CONFIG_OBJECT_ID = "default_id";

  public static final String DECLARED_CONFIG_OBJECT_ID = "id";
  public static final String DECLARED_CONFIG_OBJECT_NAME = "name";
  public static final String DECLARED_CONFIG_OBJECT_DESC = "description";
  public static final String DECLARED_CONFIG_OBJECT_VALUE = "value";

  /** Reports configuration */
  public static final String REPORTS_FONTS_FOLDER = "fonts.folder";

  public static final String GENERAL_CONFIG = "GENERAL_CONFIG";

  /**
   * Java build settings stored in the general configuration group.
   */
  public static final String JAVA_SOURCE_DIR = "sourceDir";
  public static final String JAVA_TARGET_DIR = "targetDir";
  public static final String JAR_NAME = "jarName";
  public static final String CLASSPATH = "classpath";
}
