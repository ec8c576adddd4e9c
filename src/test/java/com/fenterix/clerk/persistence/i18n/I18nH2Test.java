/*
 * Builds an in-memory H2 database with five SYS_ tables and one seeded "system" document, writes
 * persistence-map, CSQL query, SQL template and data units plus an index.json into a temporary
 * folder, and loads them into an IndexImpl that the CorePersistenceManagerImpl reads through. Each
 * test then writes a data unit, runs a deploy on the manager's persistence context, and checks the
 * resulting rows with plain JDBC. setUp rebuilds all of this for every test, on a database named
 * after that test's temporary folder. Two tests cover the i18n deploy and one covers the module
 * list deploy.
 */
package com.fenterix.clerk.persistence.i18n;

import static org.junit.Assert.assertEquals;

import com.fenterix.clerk.TestJndi;
import com.fenterix.clerk.deploy.document.DeployModules;
import com.fenterix.clerk.persistence.core.CorePersistenceManagerImpl;
import com.fenterix.clerk.persistence.database.datasource.ProjectDataSourceProvider;
import com.fenterix.clerk.psm.IndexImpl;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.parsers.DefaultNamespaceManager;
import com.fenterix.sw.util.UUIDGenerator;
import com.fenterix.system.system.SystemModelerConstants;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The i18n deploy (DeployI18N.deploy, as DeployManager runs it after DeployProject) of the "System.i18n" unit
 * against the I18N registry rows of the "system" document, on an in-memory H2 bound under ibap.jndi.ds. The system
 * map and the two system CSQL queries it runs (I18NREGISTRYBYDOCUMENT, I18NSTRINGBYREGISTRY as a DELETE) are made
 * with the URIs of the com.fenterix.system stand-ins.
 */
public class I18nH2Test {

	private static final String PM = "http://ontologies.vendor.example/psm/persistence/2.0/PersistenceMap.owl#";
	private static final String CSQL = "http://ontologies.ptbsl.com/clerk/pim/model/3.0/ClerkSemanticQueryLanguaje.owl#";
	private static final String XS = "http://www.w3.org/2001/XMLSchema#";
	/**
	 * The runtime and design URIs of every map class, map property, query, query property and
	 * parameter are built on this namespace.
	 */
	private static final String SYS = SystemModelerConstants.NS_SYSTEM;
	/**
	 * Namespace of the map's own nodes: classes, properties, columns, and each query's resource
	 * and filter.
	 */
	private static final String M = "http://example.org/map#";

	/**
	 * Typed string literal; for example, s("mc:name", "ID") gives an mc:name element with the
	 * XMLSchema string datatype and text ID. The value is inserted unescaped, so it must not
	 * contain '<' or '&'.
	 */
	private static String s(String tag, String value) {
		return "<" + tag + " rdf:datatype=\"" + XS + "string\">" + value + "</" + tag + ">";
	}

	/**
	 * Boolean literal; concatenation prints the value as true or false.
	 */
	private static String b(String tag, boolean value) {
		return "<" + tag + " rdf:datatype=\"" + XS + "boolean\">" + value + "</" + tag + ">";
	}

	/**
	 * Empty element that points at another node through rdf:resource.
	 */
	private static String r(String tag, String uri) {
		return "<" + tag + " rdf:resource=\"" + uri + "\"/>";
	}

	/**
	 * Every helper emits pm, mc, csql, cre and qc prefixes, so each body must be wrapped here,
	 * where those prefixes are declared.
	 */
	private static String rdf(String body) {
		return "<?xml version=\"1.0\"?>\n<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:pm=\"" + PM + "\""
				+ " xmlns:mc=\"http://ontologies.vendor.example/clerk/commons/1.0/Commons.owl#\" xmlns:csql=\"" + CSQL + "\""
				+ " xmlns:cre=\"http://ontologies.ptbsl.com/psm/persistence/3.0/CsqlRuntimeExtension.owl#\""
				+ " xmlns:qc=\"http://ontologies.ptbsl.com/clerk/commons/1.0/Commons.owl#\">\n" + body + "</rdf:RDF>\n";
	}

	/** A map property of class c: sys:c_id, column col; range = the class of an object property (INT column), else a string. */
	private static String mapProperty(String c, String id, String col, String range) {
		// A null range gives a string datatype property on a STRING column. Otherwise it gives an
		// object property on an INT column holding the referenced row's INTERNAL_PK. For example,
		// ("I18nRegistry", "definedIn", "DEFINEDIN", "Document") gives node
		// map#I18nRegistry_definedIn, runtime URI SYS + "I18nRegistry_definedIn", objectRange
		// map#Document, and column C_I18nRegistry_DEFINEDIN.
		String kind = range == null ? "pm:NativeSimpleDatatypeProperty" : "pm:NativeSimpleObjectProperty";
		return "<" + kind + " rdf:about=\"" + M + c + "_" + id + "\">" + s("mc:name", id) + s("pm:runtimeUriRef", SYS + c + "_" + id)
				+ s("pm:designUriRef", SYS + c + "_" + id) + b("pm:persistent", true) + r("pm:visibility", PM + "PUBLIC")
				+ r("pm:domain", M + c) + (range == null ? s("pm:datatypeRange", XS + "string") : r("pm:objectRange", M + range))
				+ "<pm:column><pm:Column rdf:about=\"" + M + "C_" + c + "_" + col + "\">" + s("mc:name", col)
				+ r("pm:columnType", PM + (range == null ? "STRING" : "INT")) + "</pm:Column></pm:column></" + kind + ">";
	}

	/**
	 * A persistent, non-enumerated class with public visibility on the given table. The
	 * concatenated properties go into an RDF Collection, which keeps their order.
	 */
	private static String mapClass(String c, String table, String properties) {
		return "<pm:NativeClass rdf:about=\"" + M + c + "\">" + s("mc:name", c) + s("pm:runtimeUriRef", SYS + c) + s("pm:designUriRef", SYS + c)
				+ b("pm:persistent", true) + b("pm:enumerated", false) + "<pm:publicVisibilityClass><pm:VisibilityClass rdf:about=\"" + M + c
				+ "Pub\">" + r("pm:visibility", PM + "PUBLIC") + "<pm:table><pm:NativeClassTable rdf:about=\"" + M + "T_" + table + "\">"
				+ s("mc:name", table) + "</pm:NativeClassTable></pm:table></pm:VisibilityClass></pm:publicVisibilityClass>"
				+ "<pm:properties rdf:parseType=\"Collection\">" + properties + "</pm:properties></pm:NativeClass>\n";
	}

	/**
	 * The same map text serves as both the PERSISTENCE_MAP and DATABASE_MAP units.
	 * SYS_I18NSTRING's TXT column is not mapped; only REGISTRY is.
	 */
	private static final String MAP = rdf("<pm:ProjectMap rdf:about=\"" + M + "pm\">" + s("pm:buildVersion", "0001")
			+ s("pm:projectUriRef", "http://example.org/sample") + "</pm:ProjectMap>\n"
			+ mapClass("Document", "SYS_DOCUMENT", mapProperty("Document", "id", "ID", null))
			+ mapClass("I18nRegistry", "SYS_I18NREGISTRY", mapProperty("I18nRegistry", "id", "ID", null)
					+ mapProperty("I18nRegistry", "name", "NAME", null) + mapProperty("I18nRegistry", "defaultValue", "DEFVALUE", null)
					+ mapProperty("I18nRegistry", "definedIn", "DEFINEDIN", "Document"))
			+ mapClass("I18nString", "SYS_I18NSTRING", mapProperty("I18nString", "registry", "REGISTRY", "I18nRegistry"))
			+ mapClass("Project", "SYS_PROJECT", mapProperty("Project", "id", "ID", null))
			+ mapClass("Module", "SYS_MODULE", mapProperty("Module", "id", "ID", null) + mapProperty("Module", "name", "NAME", null)
					+ mapProperty("Module", "project", "PROJECT", "Project")));

	/** A csql property sys:&lt;query&gt;_&lt;suffix&gt; over the map property; range = the class of an object property. */
	private static String queryProperty(String query, String suffix, String mapProp, String col, String alias, String range) {
		// Uses the same datatype/object split as mapProperty. The node URI SYS + query + "_" +
		// suffix is what the filter's firstArgument names. colAlias must match the alias that the
		// query's SQL template gives to that column.
		String kind = range == null ? "csql:DatatypeProperty" : "csql:ObjectProperty";
		return "<" + kind + " rdf:about=\"" + SYS + query + "_" + suffix + "\">" + r("cre:mapProperty", M + mapProp) + s("cre:colName", "T0." + col)
				+ s("cre:colAlias", alias) + r("cre:columnType", PM + (range == null ? "STRING" : "INT"))
				+ (range == null ? s("cre:datatypeRange", XS + "string") : r("cre:mapClass", M + range)) + "</" + kind + ">";
	}

	/** Query sys:q over class c (table t): its properties, and the filter "first property = parameter sys:q_PARAM_param". */
	private static String query(String q, String c, String t, String firstProperty, String param, String properties) {
		// The Resource reads table t as T0, with T0.INTERNAL_PK aliased R0 as the row key. The
		// filter compares SYS + q + "_" + firstProperty with a required, non-string parameter
		// whose URI ends in the upper-cased name; for example, "document" gives
		// I18NREGISTRYBYDOCUMENT_PARAM_DOCUMENT. firstProperty must be one of the suffixes passed
		// to queryProperty.
		return rdf("<csql:Query rdf:about=\"" + SYS + q + "\">" + s("qc:name", q) + r("csql:resource", M + q + "_R") + r("csql:filter", M + q + "_F")
				+ "</csql:Query>\n<csql:Resource rdf:about=\"" + M + q + "_R\">" + r("cre:mapClass", M + c) + r("cre:columnType", PM + "INT")
				+ "<cre:publicVisibilityResource><cre:VisibilityResource rdf:about=\"" + M + q + "_VR\">" + s("cre:tableName", t)
				+ s("cre:tableAlias", "T0") + s("cre:colAlias", "R0") + s("cre:colName", "T0.INTERNAL_PK")
				+ "</cre:VisibilityResource></cre:publicVisibilityResource><csql:properties rdf:parseType=\"Collection\">" + properties
				+ "</csql:properties></csql:Resource>\n<csql:RelationalExpression rdf:about=\"" + M + q + "_F\">"
				+ r("csql:firstArgument", SYS + q + "_" + firstProperty) + r("csql:expressionOperation", CSQL + "Equals")
				+ "<csql:secondArgument><csql:Parameter rdf:about=\"" + SYS + q + "_PARAM_" + param.toUpperCase() + "\">" + s("qc:name", param)
				+ b("csql:optional", false) + b("cre:isStringValue", false) + "</csql:Parameter></csql:secondArgument></csql:RelationalExpression>\n");
	}

	/**
	 * Selects the registry rows of one document by DEFINEDIN. Aliases C1 to C4 match the
	 * I18NREGISTRYBYDOCUMENTSELECT template written in setUp.
	 */
	private static final String BY_DOCUMENT = query("I18NREGISTRYBYDOCUMENT", "I18nRegistry", "SYS_I18NREGISTRY", "SYS_I18NREGISTRY_DEFINEDIN",
			"document", queryProperty("I18NREGISTRYBYDOCUMENT", "SYS_I18NREGISTRY_ID", "I18nRegistry_id", "ID", "C1", null)
					+ queryProperty("I18NREGISTRYBYDOCUMENT", "SYS_I18NREGISTRY_NAME", "I18nRegistry_name", "NAME", "C2", null)
					+ queryProperty("I18NREGISTRYBYDOCUMENT", "SYS_I18NREGISTRY_DEFAULTVALUE", "I18nRegistry_defaultValue", "DEFVALUE", "C3", null)
					+ queryProperty("I18NREGISTRYBYDOCUMENT", "SYS_I18NREGISTRY_DEFINEDIN", "I18nRegistry_definedIn", "DEFINEDIN", "C4", "Document"));

	/**
	 * Filters strings on REGISTRY. Its only SQL template in setUp is the DELETE one, so running it
	 * removes a registry's strings.
	 */
	private static final String STRINGS_BY_REGISTRY = query("I18NSTRINGBYREGISTRY", "I18nString", "SYS_I18NSTRING", "SYS_I18NSTRING_REGISTRY",
			"i18nRegistry", queryProperty("I18NSTRINGBYREGISTRY", "SYS_I18NSTRING_REGISTRY", "I18nString_registry", "REGISTRY", "C1", "I18nRegistry"));

	/**
	 * Filters on the project's ID rather than its key. C3 reads PROJECTID, which exists only
	 * because the SELECT template joins SYS_MODULE to SYS_PROJECT; SYS_MODULE itself stores just
	 * the project's INTERNAL_PK.
	 */
	private static final String MODULES_BY_PROJECT = query("MODULESBYIDPROJECT", "Module", "SYS_MODULE", "SYS_PROJECT_ID", "idProject",
			queryProperty("MODULESBYIDPROJECT", "SYS_MODULE_ID", "Module_id", "ID", "C1", null)
					+ queryProperty("MODULESBYIDPROJECT", "SYS_MODULE_NAME", "Module_name", "NAME", "C2", null)
					+ queryProperty("MODULESBYIDPROJECT", "SYS_PROJECT_ID", "Project_id", "PROJECTID", "C3", null));

	/** The module row itself is the PROJECTMODULE reference. */
	private static final String PROJECTS_BY_MODULE = query("PROJECTSBYIDMODULE", "Module", "SYS_MODULE", "SYS_MODULE_ID", "idModule",
			queryProperty("PROJECTSBYIDMODULE", "SYS_MODULE_ID", "Module_id", "ID", "C1", null)
					+ queryProperty("PROJECTSBYIDMODULE", "SYS_PROJECTMODULE", "Module_project", "INTERNAL_PK", "C2", "Module")
					+ queryProperty("PROJECTSBYIDMODULE", "SYS_MODULE_NAME", "Module_name", "NAME", "C3", null));

	private static final String DDL = "CREATE TABLE SYS_DOCUMENT (INTERNAL_PK INT AUTO_INCREMENT PRIMARY KEY, ID VARCHAR(255))|"
			+ "CREATE TABLE SYS_I18NREGISTRY (INTERNAL_PK INT AUTO_INCREMENT PRIMARY KEY, ID VARCHAR(255), NAME VARCHAR(255), DEFVALUE VARCHAR(4000), DEFINEDIN INT)|"
			+ "CREATE TABLE SYS_I18NSTRING (INTERNAL_PK INT AUTO_INCREMENT PRIMARY KEY, REGISTRY INT, TXT VARCHAR(4000))|"
			+ "CREATE TABLE SYS_PROJECT (INTERNAL_PK INT AUTO_INCREMENT PRIMARY KEY, ID VARCHAR(255))|"
			+ "CREATE TABLE SYS_MODULE (INTERNAL_PK INT AUTO_INCREMENT PRIMARY KEY, ID VARCHAR(255), NAME VARCHAR(255), PROJECT INT)|"
			+ "INSERT INTO SYS_DOCUMENT (ID) VALUES ('system')";

	/**
	 * A fresh folder for each test. Its name also names the H2 database, so tests do not share
	 * tables.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Shared by cpm and the tests; one test unloads and reloads it after rewriting index.json.
	 */
	private final IndexImpl index = new IndexImpl();
	private JdbcDataSource h2;
	/**
	 * Built in setUp over index; every deploy runs on its persistence context.
	 */
	private CorePersistenceManagerImpl cpm;
	/**
	 * Holds every unit file and index.json, written through write().
	 */
	private File psm;

	@Before
	public void setUp() throws Exception {
		h2 = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database after its last connection closes. Without
		// it, the tables made below would be gone once this try block closes its connection.
		h2.setURL("jdbc:h2:mem:" + tmp.getRoot().getName() + ";DB_CLOSE_DELAY=-1");
		// Rebound in every setUp, since each test's database URL differs.
		TestJndi.bind("java:comp/env/jdbc/ibap", h2);
		try (Connection c = h2.getConnection()) {
			// The split argument is a regex, so the pipe must be escaped; a bare "|" is an empty
			// alternation and would split between every character.
			for (String ddl : DDL.split("\\|"))
				c.createStatement().execute(ddl);
		}

		psm = tmp.newFolder("psm");
		// Each row is {index name, type, file path, content}. Every CSQL unit X has an SQL unit
		// named X plus SELECT or DELETE, whose column aliases match X's queryProperty aliases.
		// modules.list and System.i18n start empty, and tests overwrite them.
		String[][] units = { { "PROJECT_METADATA", "PROJECT_METADATA", "PROJECT_METADATA", "project.id=sample01\nproject.name=sample\n" },
				{ "PERSISTENCE_MAP", "PERSISTENCE_MAP", "PERSISTENCE_MAP.rdf", MAP }, { "DATABASE_MAP", "DATABASE_MAP", "DATABASE_MAP.rdf", MAP },
				{ "I18NREGISTRYBYDOCUMENT", "CSQL", "I18NREGISTRYBYDOCUMENT.rdf", BY_DOCUMENT },
				{ "I18NREGISTRYBYDOCUMENTSELECT", "SQL", "I18NREGISTRYBYDOCUMENTSELECT.vm", "SELECT T0.INTERNAL_PK AS R0, T0.ID AS C1,"
						+ " T0.NAME AS C2, T0.DEFVALUE AS C3, T0.DEFINEDIN AS C4 FROM SYS_I18NREGISTRY T0 $where ORDER BY T0.ID" },
				{ "I18NSTRINGBYREGISTRY", "CSQL", "I18NSTRINGBYREGISTRY.rdf", STRINGS_BY_REGISTRY },
				{ "I18NSTRINGBYREGISTRYDELETE", "SQL", "I18NSTRINGBYREGISTRYDELETE.vm", "DELETE FROM SYS_I18NSTRING T0 $where" },
				{ "MODULESBYIDPROJECT", "CSQL", "MODULESBYIDPROJECT.rdf", MODULES_BY_PROJECT },
				{ "MODULESBYIDPROJECTSELECT", "SQL", "MODULESBYIDPROJECTSELECT.vm", "SELECT T0.INTERNAL_PK AS R0, T0.ID AS C1, T0.NAME AS C2,"
						+ " T0.PROJECTID AS C3 FROM (SELECT M.*, P.ID AS PROJECTID FROM SYS_MODULE M JOIN SYS_PROJECT P ON P.INTERNAL_PK = M.PROJECT) T0"
						+ " $where ORDER BY T0.ID" },
				{ "PROJECTSBYIDMODULE", "CSQL", "PROJECTSBYIDMODULE.rdf", PROJECTS_BY_MODULE },
				{ "PROJECTSBYIDMODULESELECT", "SQL", "PROJECTSBYIDMODULESELECT.vm", "SELECT T0.INTERNAL_PK AS R0, T0.ID AS C1,"
						+ " T0.INTERNAL_PK AS C2, T0.NAME AS C3 FROM SYS_MODULE T0 $where ORDER BY T0.ID" },
				{ "modules.list", "LIST", "modules.list", "" },
				{ "System.i18n", "i18n", "System.i18n", "" } };
		StringBuilder json = new StringBuilder("{");
		for (String[] unit : units) {
			write(unit[2], unit[3]);
			// The builder starts as "{", so length > 1 means an entry is already written and a
			// comma is needed. The first entry is
			// "PROJECT_METADATA":{"name":"PROJECT_METADATA","type":"PROJECT_METADATA","ts":1000,"path":"PROJECT_METADATA"}.
			json.append(json.length() > 1 ? "," : "").append('"').append(unit[0]).append("\":{\"name\":\"").append(unit[0])
					.append("\",\"type\":\"").append(unit[1]).append("\",\"ts\":1000,\"path\":\"").append(unit[2]).append("\"}");
		}
		// deployBindsAModelUnitToItsDocument splices a new entry in before this closing brace.
		write("index.json", json.append("}").toString());

		ProjectDataSourceProvider dsp = new ProjectDataSourceProvider();
		dsp.setProject(stub(com.fenterix.clerk.conf.Project.class));
		cpm = new CorePersistenceManagerImpl(dsp, new DefaultNamespaceManager(), index, new UUIDGenerator());
		// Loaded only after every unit file and index.json are on disk.
		index.load(psm);
	}

	@Test
	public void deployMergesTheUnitWithTheRegistry() throws Exception {
		// The number after @@ is the document's INTERNAL_PK in SYS_DOCUMENT.
		Map<String, URIRef> documents = Collections.singletonMap("system", new URIRef(SYS + "Document@@1"));
		// Each line is ID, NAME, DEFVALUE of one registry entry, as rows() shows: "a","A","Alpha"
		// becomes the row "1 a A Alpha 1".
		write("System.i18n", "\"a\",\"A\",\"Alpha\"\n\"b\",\"B\",\"Beta\"\n\"c\",\"C\",\"Gamma\"\n");
		new DeployI18N(cpm.getPersistenceContext(), new UUIDGenerator()).deploy(documents);
		// Each row reads "pk id name defvalue definedin, ".
		assertEquals("1 a A Alpha 1, 2 b B Beta 1, 3 c C Gamma 1, ", rows());

		// c (and its translations) goes, b changes, d comes
		try (Connection c = h2.getConnection()) {
			// Adds one translation for c (registry 3) and one for b (registry 2).
			c.createStatement().execute("INSERT INTO SYS_I18NSTRING (REGISTRY, TXT) VALUES (3, 'Gamma!'), (2, 'Beta!')");
		}
		// Keeps a as it is, changes b's default value, drops c and adds d.
		write("System.i18n", "\"a\",\"A\",\"Alpha\"\n\"b\",\"B\",\"Beta 2\"\n\"d\",\"D\",\"Delta\"\n");
		new DeployI18N(cpm.getPersistenceContext(), new UUIDGenerator()).deploy(documents);
		// b is updated in place and keeps key 2. c's row 3 is gone, and d gets key 4 because the
		// auto-increment does not reuse 3.
		assertEquals("1 a A Alpha 1, 2 b B Beta 2 1, 4 d D Delta 1, ", rows());
		try (Connection c = h2.getConnection()) {
			// Exactly one translation is left, b's on registry 2. c's went with c, while b's
			// survived the change of its default.
			ResultSet rs = c.createStatement().executeQuery("SELECT REGISTRY FROM SYS_I18NSTRING");
			rs.next();
			assertEquals(2, rs.getInt(1));
			assertEquals(false, rs.next());
		}
	}

	@Test
	public void deployBindsAModelUnitToItsDocument() throws Exception {
		try (Connection c = h2.getConnection()) {
			// Orders gets INTERNAL_PK 2, matching Document@@2 below.
			c.createStatement().execute("INSERT INTO SYS_DOCUMENT (ID) VALUES ('Orders')");
		}
		write("Orders.i18n", "\"o\",\"O\",\"Order\"\n");
		// Unloaded before the rewrite and loaded after it, so the index sees the extra entry.
		index.unload();
		String json = new String(Files.readAllBytes(new File(psm, "index.json").toPath()), StandardCharsets.UTF_8);
		// Drops the final '}' and appends the new entry followed by "}}". Unlike setUp's entries,
		// this one is named Orders and has src MODEL.
		write("index.json", json.substring(0, json.lastIndexOf('}'))
				+ ",\"Orders.i18n\":{\"name\":\"Orders\",\"type\":\"i18n\",\"src\":\"MODEL\",\"ts\":1000,\"path\":\"Orders.i18n\"}}");
		index.load(psm);

		Map<String, URIRef> documents = new HashMap<String, URIRef>();
		documents.put("system", new URIRef(SYS + "Document@@1"));
		documents.put("Orders", new URIRef(SYS + "Document@@2"));
		new DeployI18N(cpm.getPersistenceContext(), new UUIDGenerator()).deploy(documents);
		// Only Orders' entry appears, with DEFINEDIN 2; System.i18n is still the empty file from
		// setUp.
		assertEquals("1 o O Order 2, ", rows());
	}

	@Test
	public void deployModulesLinksAModuleThatAnotherProjectShares() throws Exception {
		try (Connection c = h2.getConnection()) {
			// sample01 gets key 1 and other gets key 2; module m1 starts under project 2 with the
			// name Old.
			c.createStatement().execute("INSERT INTO SYS_PROJECT (ID) VALUES ('sample01'), ('other')");
			c.createStatement().execute("INSERT INTO SYS_MODULE (ID, NAME, PROJECT) VALUES ('m1', 'Old', 2)");
		}
		// Each line holds a module's ID and NAME.
		write("modules.list", "\"m1\",\"New\"\n");
		new DeployModules(stub(com.fenterix.clerk.conf.Project.class), new URIRef(SYS + "Project@@1"), cpm.getPersistenceContext(),
				new UUIDGenerator()).deploy();
		try (Connection c = h2.getConnection()) {
			ResultSet rs = c.createStatement().executeQuery("SELECT NAME, PROJECT FROM SYS_MODULE");
			rs.next();
			// The first row read has the name from the list and PROJECT 1, the key of sample01,
			// which is Project@@1 above.
			assertEquals("New 1", rs.getString(1) + " " + rs.getInt(2));
		}
	}

	private String rows() throws Exception {
		StringBuilder rows = new StringBuilder();
		try (Connection c = h2.getConnection()) {
			// Ordered by key, so the string is stable and lists rows in insert order.
			ResultSet rs = c.createStatement().executeQuery("SELECT INTERNAL_PK, ID, NAME, DEFVALUE, DEFINEDIN FROM SYS_I18NREGISTRY ORDER BY INTERNAL_PK");
			while (rs.next())
				rows.append(rs.getInt(1)).append(' ').append(rs.getString(2)).append(' ').append(rs.getString(3)).append(' ')
						.append(rs.getString(4)).append(' ').append(rs.getInt(5)).append(", ");
		}
		return rows.toString();
	}

	/** Interfaces whose methods answer null (a master project "sample01" named "sample"). */
	private static <T> T stub(Class<T> type) {
		// Answers isMaster with TRUE, getProjectId with "sample01" and getName with "sample". Any
		// other method returning an interface gets a nested stub, and everything else gets null.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> method.getName().equals("isMaster") ? Boolean.TRUE
						: method.getName().equals("getProjectId") ? "sample01"
						: method.getName().equals("getName") ? "sample"
						: method.getReturnType().isInterface() ? stub(method.getReturnType()) : null));
	}

	private void write(String name, String text) throws Exception {
		// Overwrites the file in psm as UTF-8.
		Files.write(new File(psm, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
