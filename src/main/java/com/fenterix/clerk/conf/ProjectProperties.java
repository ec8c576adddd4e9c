/*
 * Declares the names of project settings as public constants: dotted keys for identity, mode,
 * authentication, LDAP, Kerberos, revisions, SCOMP, data sources and the BPMN engine, then
 * upper-case configuration map names with short field names. All but the three mode strings are
 * compile-time constants, which the compiler copies into the classes using them, so a changed
 * value only reaches those classes once they are recompiled. Some constants are not names, such as
 * DEFAULT_LDAP_MAX_CONN, an int, and SCOMP_DATE_FORMAT, a date pattern.
 */
package com.fenterix.clerk.conf;

/**
 * All relevant keys of project properties and properties related to project.
 *
 */
public class ProjectProperties
{
  public final static String VAR_REST_CLIENT_URL = "rest.client.url";

  public final static String GUEST_GROUP_ID = "guest";

  public final static String AUTHORIZATION_METHOD = "auth";

  public final static String AUTH_LDAP_CONNECTION = "ldap.connection";

  public final static String AUTH_LDAP_SEARCH_FILTER = "ldap.search.filter";

  /**
   * These LDAP names carry no prefix, so they only stay apart from other settings inside one LDAP
   * connection's own set; LDAP_ID, DECLARED_MAIL_OBJECT_ID, XML_RDF_PROC_CONFIG_ID and
   * DECLARED_CONFIG_OBJECT_ID are all the same string id.
   */
  public final static String LDAP_ID = "id";

  public final static String LDAP_DESC = "desc";

  public final static String LDAP_CONNECTION = "connection";

  public final static String LDAP_PROVIDER_URL = "provider_url";

  public final static String LDAP_USER = "user_dn";

  public final static String LDAP_PASSWORD = "password";

  public final static String LDAP_SEARCH_BASE = "search_base";

  public final static String LDAP_MAX_CONN = "max_connections";

  /**
   * The only int constant here, 5, named as the default for LDAP_MAX_CONN.
   */
  public final static int DEFAULT_LDAP_MAX_CONN = 5;

  public final static String LDAP_CONNECTION_TIMEOUT = "rest_connection_timeout";

  public final static String KERBEROS_PRINCIPAL = "kerberos.principal";

  public final static String KERBEROS_KEYTAB_FILE = "kerberos.keytab.file";

  public final static String KERBEROS_KRB5_CONF_FILE = "kerberos.krb5.conf.file";

  public final static String KERBEROS_SUN_JAAS_DEBUG = "kerberos.sun.jaas.debug";

  public final static String PROJECT_ID = "project.id";

  public final static String PROJECT_NAME = "project.name";

  public final static String MODE = "mode";

  /**
   * Mode does not override toString, so these three hold the enum names TEST, DEV and CLUSTER, and
   * Mode.valueOf maps each back to its constant; renaming a Mode constant changes these strings
   * too. Being computed when the class loads, they are not compile-time constants and cannot serve
   * as switch case labels.
   */
  public final static String TEST_MODE = Mode.TEST.toString();

  public final static String DEVELOPMENT_MODE = Mode.DEV.toString();

  public final static String CLUSTER_MODE = Mode.CLUSTER.toString();

  /**
   * The four project revision keys end in number, url, author and date, the same four values
   * PimInfo.setRevisionInfo takes in one call.
   */
  public final static String PROJECT_REVISION_NUMBER = "vc.project.revision.number";

  public final static String PROJECT_REVISION_URL = "vc.project.revision.url";

  public final static String PROJECT_REVISION_AUTHOR = "vc.project.revision.author";

  public final static String PROJECT_REVISION_DATE = "vc.project.revision.date";

  public final static String SCOMP_REVISION = "vc.scomp.revision";

  public final static String DEPLOY_REVISION = "vc.deploy.revision";

  public final static String SCOMP_DATE = "scomp.date";

  /**
   * A java.text date pattern, not a key: two-digit day and month, four-digit year, then hours on a
   * 24-hour clock, minutes and seconds, so every field is zero-padded to a fixed 19 characters.
   */
  public final static String SCOMP_DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";

  public final static String SCOMP_LOCAL_PATH = "scomp.local.path";

  public final static String SESSION_VARS = "session.vars";

  public final static String SESSION_VAR_DISPLAY_NAMES = "session.var.display.names";

  // --------------------------------------------------------------------------

  public final static String PERSISTENCE_TABLESPACE_DATA = "datasource.tablespace.data.name";

  public final static String PERSISTENCE_TABLESPACE_DATA_CONFIG = "datasource.tablespace.data.config";

  public final static String PERSISTENCE_TABLESPACE_INDEXES = "datasource.tablespace.indexes.name";

  public final static String PERSISTENCE_TABLESPACE_INDEXES_CONFIG = "datasource.tablespace.indexes.config";

  /**
   * The four JNDI keys cross online and batch use with read-only select and tx access;
   * PersistenceConf has one getter and setter pair named for each.
   */
  public final static String PERSISTENCE_READONLY_ONLINE_DS_JNDI_KEY = "datasource.online.select.jndi.key";

  // TX means Transaction - select and manipulation ( insert, update, delete ) have same access
  public final static String PERSISTENCE_TX_ONLINE_DS_JNDI_KEY = "datasource.online.tx.jndi.key";

  public final static String PERSISTENCE_READONLY_BATCH_DS_JNDI_KEY = "datasource.batch.select.jndi.key";

  // TX means Transaction - select and manipulation ( insert, update, delete ) have same access
  public final static String PERSISTENCE_TX_BATCH_DS_JNDI_KEY = "datasource.batch.tx.jndi.key";

  public final static String PERSISTENCE_LEGACY_COUNT = "datasource.legacy.count";

  public final static String PERSISTENCE_LEGACY_DS = "datasource.legacy.ds";

  /**
   * This and PERSISTENCE_LEGACY_DS_JNDI_KEY start with a dot, so they are suffixes to join onto a
   * longer key, not full keys; joined to PERSISTENCE_LEGACY_DS this one would give
   * datasource.legacy.ds.id.
   */
  public final static String PERSISTENCE_LEGACY_DS_ID = ".id";

  public final static String PERSISTENCE_LEGACY_DS_JNDI_KEY = ".jndi.key";

  /**
   * Three flag keys; PersistenceConf exposes the native and legacy configured flags and the legacy
   * ignored flag as booleans.
   */
  public final static String PERSISTENCE_NATIVE_DS_CONFIGURED = "datasource.nativeDs.configured";

  public final static String PERSISTENCE_LEGACY_DS_CONFIGURED = "datasource.legacy.configured";

  public final static String PERSISTENCE_LEGACY_DS_IGNORED = "datasource.legacy.ignored";

  public final static String NATIVE_DB = "Native";

  // --------------------------------------------------------------------------

  public final static String BPMN_ENGINE = "BpmnEngine.type";

  public final static String BPMN_ENGINE_IS_NEEDED = "BpmnEngine.needed";

  public final static String BPMN_ENGINE_DS_JNDI_KEY = "BpmnEngine.datasource.jndi.key";

  public final static String BPMN_ENGINE_DS_SCHEMA = "BpmnEngine.datasource.schema";

  public final static String BPMN_ENGINE_DEPLOYMENT_DATE = "BpmnEngine.deployment.date";

  /**
   * Group and user settings come in parallel sets: a management key, then an LDAP connection with
   * filters, then an external data source JNDI key, table and columns; only the user set has a
   * credentials column.
   */
  public final static String BPMN_ENGINE_GROUP_MANAGEMENT = "BpmnEngine.group.management";

  public final static String BPMN_ENGINE_GROUP_LDAP_CONNECTION = "BpmnEngine.group.ldap.connection";

  public final static String BPMN_ENGINE_GROUP_LDAP_USER_FILTER = "BpmnEngine.group.ldap.userFilter";

  public final static String BPMN_ENGINE_GROUP_LDAP_FILTER = "BpmnEngine.group.ldap.filter";

  public final static String BPMN_ENGINE_GROUP_EXTERNAL_DS_JNDI_KEY = "BpmnEngine.group.external.datasource.jndi.key";

  public final static String BPMN_ENGINE_GROUP_EXTERNAL_TABLE = "BpmnEngine.group.external.table";

  public final static String BPMN_ENGINE_GROUP_EXTERNAL_USER_COLUMN = "BpmnEngine.group.external.users.column";

  public final static String BPMN_ENGINE_GROUP_EXTERNAL_ROLE_COLUMN = "BpmnEngine.group.external.roles.column";

  public final static String BPMN_ENGINE_USER_MANAGEMENT = "BpmnEngine.user.management";

  public final static String BPMN_ENGINE_USER_LDAP_CONNECTION = "BpmnEngine.user.ldap.connection";

  public final static String BPMN_ENGINE_USER_LDAP_FILTER = "BpmnEngine.user.ldap.filter";

  public final static String BPMN_ENGINE_USER_LDAP_GROUP_FILTER = "BpmnEngine.user.ldap.groupFilter";

  public final static String BPMN_ENGINE_USER_EXTERNAL_DS_JNDI_KEY = "BpmnEngine.user.external.datasource.jndi.key";

  public final static String BPMN_ENGINE_USER_EXTERNAL_TABLE = "BpmnEngine.user.external.table";

  public final static String BPMN_ENGINE_USER_EXTERNAL_USER_COLUMN = "BpmnEngine.user.external.users.column";

  public final static String BPMN_ENGINE_USER_EXTERNAL_ROLE_COLUMN = "BpmnEngine.user.external.roles.column";

  public final static String BPMN_ENGINE_USER_EXTERNAL_CREDENTIALS_COLUMN = "BpmnEngine.user.external.credentials.column";
  
  /**
   * These three keys begin with lower-case bpmnEngine., and Properties keys are case-sensitive, so
   * they never match a lookup or prefix test written with BpmnEngine.
   */
  public final static String BPMN_ENGINE_ESB_URL = "bpmnEngine.esb.url";
  
  public final static String BPMN_ENGINE_ESB_USER = "bpmnEngine.esb.user";
  
  public final static String BPMN_ENGINE_ESB_PASSWORD = "bpmnEngine.esb.password";
  
  // --------------------------------------------------------------------------

  public final static String DESKTOP_TEMPLATE = "desktop.template";

  /**
   * ProjectConf has a getter and setter pair named for both this key and DESKTOP_TEMPLATE.
   */
  public final static String DEFAULT_NULL_VALUE_REPRESENTATION = "nullValue.representation";

  // --------------------------------------------------------------------------
  // Configuration map keys:
  // --------------------------------------------------------------------------

  public final static String MAPPING_MODE = "mapping.mode";

  /**
   * Each upper-case *_CONFIG string equals its own constant name, setting these map names apart
   * from the dotted property keys above.
   */
  public final static String LDAP_CONFIG = "LDAP_CONFIG";

  public final static String AUTH_CONFIG = "AUTH_CONFIG";

  public final static String UI_CONFIG = "UI_CONFIG";

  public final static String DEFAULT_DECIMAL_NUMBER_FORMAT = "defaultDecimalNumberFormat";

  public final static String BPMN_CONFIG = "BPMN_CONFIG";

  public final static String PERSISTENCE_CONFIG = "PERSISTENCE_CONFIG";

  public final static String WS_CONFIG = "WS_CONFIG";

  /**
   * Field names for a declared JMS object; all use underscores except isTopic, which is camel
   * case, so these strings must be copied exactly.
   */
  public final static String DECLARED_JMS_OBJECT_CONNECTION_FACTORY = "connection_factory";

  public final static String DECLARED_JMS_OBJECT_IS_TOPIC = "isTopic";

  public final static String DECLARED_JMS_OBJECT_TOPIC_CONNECTION_FACTORY = "topic_connection_factory";

  public final static String DECLARED_JMS_OBJECT_QUEUE_CONNECTION_FACTORY = "queue_connection_factory";

  public final static String DECLARED_JMS_OBJECT_TOPIC = "topic";

  public final static String DECLARED_JMS_OBJECT_QUEUE = "queue";

  public final static String DECLARED_JMS_OBJECT_SERVER = "jms_server";  
  
  public final static String MAIL_CONFIG = "MAIL_CONFIG";
  
  /**
   * Ten mail field names: id, plus one for each of MailConf's nine per-field setters, from name
   * through protocol; id, name and description repeat the strings of the XML/RDF and generic
   * config field names.
   */
  public final static String DECLARED_MAIL_OBJECT_ID = "id";

  public final static String DECLARED_MAIL_OBJECT_NAME = "name";

  public final static String DECLARED_MAIL_OBJECT_DESC = "description";

  public final static String DECLARED_MAIL_OBJECT_HOSTNAME = "hostname";

  public final static String DECLARED_MAIL_OBJECT_PORT = "port";

  public final static String DECLARED_MAIL_OBJECT_USER = "user";

  public final static String DECLARED_MAIL_OBJECT_PASSWORD = "password";

  public final static String DECLARED_MAIL_OBJECT_SSL = "ssl";

  public final static String DECLARED_MAIL_OBJECT_TLS = "tls";

  public final static String DECLARED_MAIL_OBJECT_PROTOCOL = "protocol";
  
  public final static String XML_RDF_PROC_CONFIG = "XML_RDF_PROC_CONFIG";

  public final static String XML_RDF_PROC_CONFIG_ID = "id";

  public final static String XML_RDF_PROC_CONFIG_NAME = "name";

  public final static String XML_RDF_PROC_CONFIG_DESCRIPTION = "description";

  public final static String XML_RDF_PROC_CONFIG_PROCESSOR = "processor";

  public final static String XML_RDF_PROC_CONFIG_DEFAULT_PRE = "_defaultPre";

  public final static String XML_RDF_PROC_CONFIG_DEFAULT_POST = "_defaultPost";

  public final static String WTC_CONFIG = "WTC_CONFIG";

  public final static String WTC_CONNECTION_JNDI_NAME = "connectionJndiName";

  public final static String JMS_CONFIG = "JMS_CONFIG";

  public final static String REPORTS_CONFIG = "REPORTS_CONFIG";
  
  /**
   * The string default_id, distinct from DECLARED_CONFIG_OBJECT_ID, which is the field name id
   * itself.
   */
  public final static String DEFAULT_DECLARED_CONFIG_OBJECT_ID = "default_id";

  public final static String DECLARED_CONFIG_OBJECT_ID = "id";

  public final static String DECLARED_CONFIG_OBJECT_NAME = "name";

  public final static String DECLARED_CONFIG_OBJECT_DESC = "description";

  public final static String DECLARED_CONFIG_OBJECT_VALUE = "value";

  public final static String REPORTS_FONTS_FOLDER = "fonts.folder";

  public final static String GENERAL_CONFIG = "GENERAL_CONFIG";

  /**
   * The general configuration field names are camel case without dots, unlike the dotted keys at
   * the top.
   */
  public final static String JAVA_SOURCE_DIR = "sourceDir";

  public final static String JAVA_TARGET_DIR = "targetDir";

  public final static String JAR_NAME = "jarName";

  public final static String CLASSPATH = "classpath";
}
