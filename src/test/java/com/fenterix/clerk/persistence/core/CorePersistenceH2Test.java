/*
 * setUp writes a PSM folder from the string constants, with an index.json listing each unit, binds
 * a fresh H2 database under java:comp/env/jdbc/ibap, and builds the core and online persistence
 * managers over one IndexImpl before loading the folder into it. The deploy test runs against the
 * database as setUp leaves it, while each query test first creates the PERSON table itself and
 * inserts its own rows. Both managers see the master project "sample" from a dynamic proxy, and
 * ValueUtils is checked on its own for how a BLOB value is written into SQL text.
 */
package com.fenterix.clerk.persistence.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenterix.clerk.TestJndi;
import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.persistence.api.core.PersistenceResultSet;
import com.fenterix.clerk.persistence.api.database.NativeDataSourceType;
import com.fenterix.clerk.persistence.core.relational.ValueUtils;
import com.fenterix.clerk.persistence.csql.beans.Property;
import com.fenterix.clerk.persistence.database.datasource.ProjectDataSourceProvider;
import com.fenterix.clerk.persistence.map.impl.ColumnTypeEnum;
import com.fenterix.clerk.persistence.online.OnlinePersistenceManagerImpl;
import com.fenterix.clerk.psm.IndexImpl;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.parsers.DefaultNamespaceManager;
import com.fenterix.sw.util.UUIDGenerator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A small PSM folder (persistence map, DB_DDL, one CSQL query and its SELECT template) loaded into
 * IndexImpl, with CorePersistenceManagerImpl listening, on an in-memory H2 bound under ibap.jndi.ds:
 * the database deploy (change detection, DDL, stored map), a CSQL query with a parameter, and the
 * same query as an RDF model through OnlinePersistenceManagerImpl.
 */
public class CorePersistenceH2Test {

	/**
	 * Namespace of the persistence map vocabulary, used for the map's elements and its column-type
	 * and visibility resources.
	 */
	private static final String PM = "http://ontologies.vendor.example/psm/persistence/2.0/PersistenceMap.owl#";
	private static final String XS = "http://www.w3.org/2001/XMLSchema#";

	/**
	 * The persistence map: class Person on table PERSON, with property name on column NAME
	 * (STRING) and object property team on column TEAM (INT) whose range is class Team on table
	 * TEAM; both classes are persistent, not enumerated and publicly visible.
	 */
	private static final String MAP = "<?xml version=\"1.0\"?>\n"
			+ "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:pm=\"" + PM + "\"\n"
			+ " xmlns:mc=\"http://ontologies.vendor.example/clerk/commons/1.0/Commons.owl#\">\n"
			+ "<pm:ProjectMap rdf:about=\"http://example.org/map#pm\"><pm:buildVersion rdf:datatype=\"" + XS + "string\">0001</pm:buildVersion>"
			+ "<pm:projectUriRef rdf:datatype=\"" + XS + "string\">http://example.org/sample</pm:projectUriRef></pm:ProjectMap>\n"
			+ "<pm:NativeClass rdf:about=\"http://example.org/map#Person\"><mc:name rdf:datatype=\"" + XS + "string\">Person</mc:name>"
			+ "<pm:runtimeUriRef rdf:datatype=\"" + XS + "string\">http://example.org/sample#Person</pm:runtimeUriRef>"
			+ "<pm:designUriRef rdf:datatype=\"" + XS + "string\">http://example.org/sample/design#Person</pm:designUriRef>"
			+ "<pm:persistent rdf:datatype=\"" + XS + "boolean\">true</pm:persistent><pm:enumerated rdf:datatype=\"" + XS + "boolean\">false</pm:enumerated>"
			+ "<pm:publicVisibilityClass><pm:VisibilityClass rdf:about=\"http://example.org/map#PersonPub\">"
			+ "<pm:visibility rdf:resource=\"" + PM + "PUBLIC\"/><pm:table><pm:NativeClassTable rdf:about=\"http://example.org/map#T_PERSON\">"
			+ "<mc:name rdf:datatype=\"" + XS + "string\">PERSON</mc:name></pm:NativeClassTable></pm:table></pm:VisibilityClass></pm:publicVisibilityClass>"
			+ "<pm:properties rdf:parseType=\"Collection\"><pm:NativeSimpleDatatypeProperty rdf:about=\"http://example.org/map#Person_name\"><mc:name rdf:datatype=\"" + XS + "string\">name</mc:name>"
			+ "<pm:runtimeUriRef rdf:datatype=\"" + XS + "string\">http://example.org/sample#Person_name</pm:runtimeUriRef>"
			+ "<pm:designUriRef rdf:datatype=\"" + XS + "string\">http://example.org/sample/design#name</pm:designUriRef>"
			+ "<pm:visibility rdf:resource=\"" + PM + "PUBLIC\"/><pm:domain rdf:resource=\"http://example.org/map#Person\"/>"
			+ "<pm:column><pm:Column rdf:about=\"http://example.org/map#C_NAME\"><mc:name rdf:datatype=\"" + XS + "string\">NAME</mc:name>"
			+ "<pm:columnType rdf:resource=\"" + PM + "STRING\"/></pm:Column></pm:column></pm:NativeSimpleDatatypeProperty>"
			+ "<pm:NativeSimpleObjectProperty rdf:about=\"http://example.org/map#Person_team\"><mc:name rdf:datatype=\"" + XS + "string\">team</mc:name>"
			+ "<pm:runtimeUriRef rdf:datatype=\"" + XS + "string\">http://example.org/sample#Person_team</pm:runtimeUriRef>"
			+ "<pm:visibility rdf:resource=\"" + PM + "PUBLIC\"/><pm:domain rdf:resource=\"http://example.org/map#Person\"/><pm:objectRange rdf:resource=\"http://example.org/map#Team\"/>"
			+ "<pm:column><pm:Column rdf:about=\"http://example.org/map#C_TEAM\"><mc:name rdf:datatype=\"" + XS + "string\">TEAM</mc:name>"
			+ "<pm:columnType rdf:resource=\"" + PM + "INT\"/></pm:Column></pm:column></pm:NativeSimpleObjectProperty></pm:properties></pm:NativeClass>\n"
			+ "<pm:NativeClass rdf:about=\"http://example.org/map#Team\"><mc:name rdf:datatype=\"" + XS + "string\">Team</mc:name>"
			+ "<pm:runtimeUriRef rdf:datatype=\"" + XS + "string\">http://example.org/sample#Team</pm:runtimeUriRef>"
			+ "<pm:persistent rdf:datatype=\"" + XS + "boolean\">true</pm:persistent><pm:enumerated rdf:datatype=\"" + XS + "boolean\">false</pm:enumerated>"
			+ "<pm:publicVisibilityClass><pm:VisibilityClass rdf:about=\"http://example.org/map#TeamPub\"><pm:visibility rdf:resource=\"" + PM + "PUBLIC\"/>"
			+ "<pm:table><pm:NativeClassTable rdf:about=\"http://example.org/map#T_TEAM\"><mc:name rdf:datatype=\"" + XS + "string\">TEAM</mc:name>"
			+ "</pm:NativeClassTable></pm:table></pm:VisibilityClass></pm:publicVisibilityClass></pm:NativeClass>\n"
			+ "</rdf:RDF>\n";

	/**
	 * The CSQL query personByName over Person with alias T0: its resource column is T0.INTERNAL_PK
	 * as R0, its one property is name from T0.NAME as C1, and its filter is name BeginsWith the
	 * required string parameter pname.
	 */
	private static final String QUERY = "<?xml version=\"1.0\"?>\n"
			+ "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"\n"
			+ " xmlns:csql=\"http://ontologies.ptbsl.com/clerk/pim/model/3.0/ClerkSemanticQueryLanguaje.owl#\"\n"
			+ " xmlns:cre=\"http://ontologies.ptbsl.com/psm/persistence/3.0/CsqlRuntimeExtension.owl#\"\n"
			+ " xmlns:qc=\"http://ontologies.ptbsl.com/clerk/commons/1.0/Commons.owl#\">\n"
			+ "<csql:Query rdf:about=\"http://example.org/q#personByName\"><qc:name rdf:datatype=\"" + XS + "string\">personByName</qc:name>"
			+ "<csql:resource rdf:resource=\"http://example.org/q#R\"/><csql:filter rdf:resource=\"http://example.org/q#F\"/></csql:Query>\n"
			+ "<csql:Resource rdf:about=\"http://example.org/q#R\"><cre:mapClass rdf:resource=\"http://example.org/map#Person\"/>"
			+ "<cre:columnType rdf:resource=\"" + PM + "INT\"/><cre:publicVisibilityResource><cre:VisibilityResource rdf:about=\"http://example.org/q#VR\">"
			+ "<cre:tableName rdf:datatype=\"" + XS + "string\">PERSON</cre:tableName><cre:tableAlias rdf:datatype=\"" + XS + "string\">T0</cre:tableAlias>"
			+ "<cre:colAlias rdf:datatype=\"" + XS + "string\">R0</cre:colAlias><cre:colName rdf:datatype=\"" + XS + "string\">T0.INTERNAL_PK</cre:colName>"
			+ "</cre:VisibilityResource></cre:publicVisibilityResource>"
			+ "<csql:properties rdf:parseType=\"Collection\"><csql:DatatypeProperty rdf:about=\"http://example.org/q#P1\">"
			+ "<cre:mapProperty rdf:resource=\"http://example.org/map#Person_name\"/><cre:colName rdf:datatype=\"" + XS + "string\">T0.NAME</cre:colName>"
			+ "<cre:colAlias rdf:datatype=\"" + XS + "string\">C1</cre:colAlias><cre:columnType rdf:resource=\"" + PM + "STRING\"/>"
			+ "<cre:datatypeRange rdf:datatype=\"" + XS + "string\">" + XS + "string</cre:datatypeRange></csql:DatatypeProperty></csql:properties></csql:Resource>\n"
			+ "<csql:RelationalExpression rdf:about=\"http://example.org/q#F\"><csql:firstArgument rdf:resource=\"http://example.org/q#P1\"/>"
			+ "<csql:expressionOperation rdf:resource=\"http://ontologies.ptbsl.com/clerk/pim/model/3.0/ClerkSemanticQueryLanguaje.owl#BeginsWith\"/>"
			+ "<csql:secondArgument><csql:Parameter rdf:about=\"http://example.org/q#pname\"><qc:name rdf:datatype=\"" + XS + "string\">pname</qc:name>"
			+ "<csql:optional rdf:datatype=\"" + XS + "boolean\">false</csql:optional><cre:isStringValue rdf:datatype=\"" + XS + "boolean\">true</cre:isStringValue>"
			+ "</csql:Parameter></csql:secondArgument></csql:RelationalExpression>\n"
			+ "</rdf:RDF>\n";

	/**
	 * Two statements joined by '|': the stored-map table and PERSON, whose INTERNAL_PK and
	 * INTERNAL_BLOCK_TIMEOUT columns match the SELECT template; the query tests split on '|' and
	 * run only the PERSON statement.
	 */
	private static final String DDL = "CREATE TABLE IBAP_PERSISTENCE_MAP (PROJECT CHAR(120) NOT NULL, VERSION CHAR(50) NOT NULL, MAP BLOB NOT NULL)|"
			+ "CREATE TABLE PERSON (INTERNAL_PK INT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR(100), TEAM INT, INTERNAL_BLOCK_TIMEOUT TIMESTAMP)";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * One index per test instance, shared by cpm and online so both read the units loaded in
	 * setUp.
	 */
	private final IndexImpl index = new IndexImpl();
	private JdbcDataSource h2;
	private CorePersistenceManagerImpl cpm;
	private OnlinePersistenceManagerImpl online;

	@Before
	public void setUp() throws Exception {
		h2 = new JdbcDataSource();
		// The temporary folder's name differs per test, so each test gets its own in-memory
		// database, kept alive between connections by DB_CLOSE_DELAY=-1.
		h2.setURL("jdbc:h2:mem:" + tmp.getRoot().getName() + ";DB_CLOSE_DELAY=-1");
		TestJndi.bind("java:comp/env/jdbc/ibap", h2);

		File psm = tmp.newFolder("psm");
		write(psm, "PROJECT_METADATA", "project.id=sample01\nproject.name=sample\n");
		write(psm, "PERSISTENCE_MAP.rdf", MAP);
		// The database map is the same text as the persistence map.
		write(psm, "DATABASE_MAP.rdf", MAP);
		write(psm, "DB_DDL.sql", DDL);
		write(psm, "UserDdl.sql", DDL);
		write(psm, "personByName.rdf", QUERY);
		// The SELECT template for personByName: $where and $having take the generated clauses, and
		// a LIMIT is added only when maxItems is above zero; the aliases R0 and C1 match those
		// named in QUERY.
		write(psm, "personByNameSELECT.vm", "SELECT T0.INTERNAL_PK AS R0, T0.NAME AS C1, T0.INTERNAL_BLOCK_TIMEOUT AS T0_INTERNAL_BLOCK_TIMEOUT"
				+ " FROM PERSON T0 $where $having ORDER BY T0.NAME #if($maxItems > 0) LIMIT $maxItems #end");
		StringBuilder json = new StringBuilder("{");
		for (String unit : new String[] { "PROJECT_METADATA", "PERSISTENCE_MAP.rdf", "DATABASE_MAP.rdf", "DB_DDL.sql", "UserDdl.sql",
				"personByName.rdf", "personByNameSELECT.vm" }) {
			// The unit id is the file name without its extension: "personByNameSELECT.vm" gives
			// "personByNameSELECT", and "PROJECT_METADATA" stays as it is.
			String id = unit.replaceAll("\\..*", "");
			// Each entry uses the id as key, name and type, a fixed timestamp of 1000 and the file
			// name as path; a comma goes before every entry but the first, written while the
			// builder still holds only "{".
			json.append(json.length() > 1 ? "," : "").append('"').append(id).append("\":{\"name\":\"").append(id)
					.append("\",\"type\":\"").append(id).append("\",\"ts\":1000,\"path\":\"").append(unit).append("\"}");
		}
		write(psm, "index.json", json.append("}").toString());

		ProjectDataSourceProvider dsp = new ProjectDataSourceProvider();
		dsp.setProject(project());
		cpm = new CorePersistenceManagerImpl(dsp, new DefaultNamespaceManager(), index, new UUIDGenerator());
		online = new OnlinePersistenceManagerImpl(cpm, new UUIDGenerator(), new DefaultNamespaceManager(), index, null);
		// The folder is loaded only after both managers are built on the index, so the core
		// manager is listening when the units arrive.
		index.load(psm);
	}

	@Test
	public void deployRunsTheDdlOnceAndStoresTheMap() throws Exception {
		Project project = project();
		// A first deploy on the fresh database returns the whole DDL text, and projectDeployed
		// stays false until onResumeDeploy finishes the deploy.
		assertEquals(DDL, cpm.deploy(project, index));
		assertFalse(cpm.projectDeployed(project));

		ProjectDataSourceProvider dsp = new ProjectDataSourceProvider();
		dsp.setProject(project);
		// Resuming with its own data source provider for the same project completes the deploy;
		// afterwards the project counts as deployed and a second deploy returns an empty string,
		// having nothing left to run.
		cpm.onResumeDeploy(project, index, dsp, null, true);

		assertTrue(cpm.projectDeployed(project));
		assertEquals("", cpm.deploy(project, index));
	}

	@Test
	public void csqlQueryWithParameter() throws Exception {
		try (Connection c = h2.getConnection()) {
			// Index 1 of the split is the PERSON statement; the queries need no map table.
			c.createStatement().execute(DDL.split("\\|")[1]);
			c.createStatement().execute("INSERT INTO PERSON (NAME) VALUES ('Ann'), ('Bob'), ('Anna')");
		}
		Map<Object, Object> params = new HashMap<Object, Object>();
		// BeginsWith "An" matches Ann (pk 1) and Anna (pk 3) but not Bob (pk 2); ORDER BY NAME
		// puts Ann before Anna.
		params.put("pname", "An");
		PersistenceResultSet rs = cpm.getResultSet(new URIRef("http://example.org/q#personByName"), params, null, NativeDataSourceType.IBAP);
		// The query's single property, name, used to read each row's value.
		Property name = rs.getQuery().getResource().getProperties().getElements().get(0);
		StringBuilder rows = new StringBuilder();
		while (rs.next()) {
			// Each resource prints as the class URI, "@@" and the INTERNAL_PK, e.g. Person@@1.
			rows.append(rs.getResource()).append('=').append(rs.getValue(name)).append(' ');
		}
		rs.close();
		assertEquals("http://example.org/sample#Person@@1=Ann http://example.org/sample#Person@@3=Anna ", rows.toString());
	}

	@Test
	public void onlineQueryGivesTheModel() throws Exception {
		try (Connection c = h2.getConnection()) {
			c.createStatement().execute(DDL.split("\\|")[1]);
			c.createStatement().execute("INSERT INTO PERSON (NAME) VALUES ('Ann'), ('Bob')");
		}
		Map<Object, Object> params = new HashMap<Object, Object>();
		// Only Bob begins with "B", so the model holds the name triple of Person@@2 alone.
		params.put("pname", "B");
		Model model = (Model) online.executeQuery(new URIRef("http://example.org/q#personByName"), params, null);
		// Any subject and object; only the predicate, the name property's runtime URI, is fixed.
		Triple name = model.findOne(null, new URIRef("http://example.org/sample#Person_name"), null);
		assertEquals("http://example.org/sample#Person@@2", name.getSubject().toString());
		assertEquals("Bob", name.getObject().asLiteral().getValue());
	}

	@Test
	public void objectPropertyValuesNameTheRangeClass() throws Exception {
		try (Connection c = h2.getConnection()) {
			c.createStatement().execute(DDL.split("\\|")[1]);
			c.createStatement().execute("INSERT INTO PERSON (NAME, TEAM) VALUES ('Ann', 7)");
		}
		// Reads team for Person@@1: the TEAM column holds 7, and the value is named after the
		// range class, giving Team@@7.
		Collection<Element> teams = cpm.getValues(new URIRef("http://example.org/sample#Person"), new URIRef("http://example.org/sample#Person_team"),
				new URIRef("http://example.org/sample#Person@@1"), null, NativeDataSourceType.IBAP);
		assertEquals("[http://example.org/sample#Team@@7]", teams.toString());
	}

	@Test
	public void sqlTextCarriesTheBlobData() throws Exception {
		// The 2-byte stream "Hi" is written into the SQL text in place of the ? as a quoted hex
		// literal, two digits per byte, giving '4869'.
		String sql = ValueUtils.setValue("SELECT NAME FROM DOC WHERE DATA = ?", new ByteArrayInputStream("Hi".getBytes(StandardCharsets.UTF_8)),
				ColumnTypeEnum.BLOB, 1, true, null);
		assertEquals("SELECT NAME FROM DOC WHERE DATA = '4869'", sql);
	}

	/** A master project named "sample"; its other parts (persistence conf …) answer null. */
	private static Project project() {
		return stub(Project.class);
	}

	/**
	 * A method returning an interface gets a new nested proxy on each call, so chained getters
	 * from the project yield further proxies.
	 */
	private static <T> T stub(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> method.getName().equals("isMaster") ? Boolean.TRUE
						: method.getName().equals("getName") ? "sample"
						: method.getReturnType().isInterface() ? stub(method.getReturnType()) : null));
	}

	/**
	 * Writes the text as UTF-8, replacing any existing file of that name.
	 */
	private static void write(File folder, String name, String text) throws Exception {
		Files.write(new File(folder, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
