/*
 * Runs jobs from batch/jobs.xml end to end and checks what they did. Each test passes its settings
 * as BatchParameterMapping values to startParametrizableBatch and asserts the returned success
 * flag. It then reads the output CSV, a table or the batch repository to confirm the result. setUp
 * builds a fresh database, a folder of index entries and Groovy variable scripts, and a manager
 * over them for every test, so tests share no state. The scripts named by varScript supply the
 * variables the jobs consult: a column reader, a constant filter flag and town value, or a
 * has-next check with the copy target path.
 */
package com.fenterix.clerk.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenterix.clerk.TestJndi;
import com.fenterix.clerk.batch.mapping.BatchParameterMapping;
import com.fenterix.clerk.batch.mapping.SortElementMapping;
import com.fenterix.clerk.batch.mapping.csv.CsvReaderMapping;
import com.fenterix.clerk.batch.mapping.csv.CopyMapping;
import com.fenterix.clerk.batch.mapping.csv.CsvWriterMapping;
import com.fenterix.clerk.batch.mapping.csv.FileInputMapping;
import com.fenterix.clerk.batch.mapping.csv.NextMapping;
import com.fenterix.clerk.core.FileColumnMapping;
import com.fenterix.clerk.core.FixedPositionMapping;
import com.fenterix.clerk.persistence.database.datasource.ProjectDataSourceProvider;
import com.fenterix.clerk.pfe.api.PageflowManager;
import com.fenterix.clerk.pfe.impl.PageflowBuilderFactory;
import com.fenterix.clerk.pfe.impl.TestUserProfile;
import com.fenterix.clerk.psm.IndexImpl;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs of batch/jobs.xml started through BatchManagerImpl.startParametrizableBatch, as
 * CoreRestServiceImpl.executeBatch does with java parameters: the repository on an in-memory H2
 * bound under ibap.jndi.ds with the BATCH_* tables of the H2 create script, the ScriptRunner a
 * PageflowBuilderFactory on an index holding the variable script ("varScript") the sort reads.
 */
public class BatchJobTest {

	/**
	 * TemporaryFolder gives each test a new root with its own name, and setUp also uses that name
	 * for the H2 database, so tables created in one test are not seen by another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Kept so tests can query the same database the jobs wrote to.
	 */
	private JdbcDataSource ds;
	private BatchManagerImpl manager;
	/**
	 * Path of the classpath people.csv; the update test's unchanged output shows its data rows
	 * come in the order 3;Carol, 1;Ann, 2;Bob.
	 */
	private String input;

	@Before
	public void setUp() throws Exception {
		JdbcDataSource h2 = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes;
		// without it the tables created below would vanish when the try block's connection closes.
		h2.setURL("jdbc:h2:mem:" + tmp.getRoot().getName() + ";DB_CLOSE_DELAY=-1");
		TestJndi.bind("java:comp/env/jdbc/ibap", ds = h2);
		try (Connection c = h2.getConnection()) {
			// Runs before the manager is built, so the repository tables exist before any job
			// starts.
			c.createStatement().execute("RUNSCRIPT FROM 'classpath:/com/fenterix/clerk/conf/db/create/h2/springbatch/261.vm'");
		}

		File psm = tmp.newFolder("psm");
		write(psm, "PROJECT_METADATA", "project.id=sample01\nproject.name=sample\n");
		// Exposes a variable called name, the same name the sort tests pass to SortElementMapping,
		// reading from the input registered as people.
		write(psm, "sortVars.groovy", "package sample\nreturn [name: new com.fenterix.clerk.batch.api.GetCsvColumnByIndex('name', 2, 'people')]\n");
		// always feeds the update job's filterVar, and town is the value the update and
		// insert-column tests use.
		write(psm, "updateVars.groovy", "package sample\nreturn [always: true, town: 'Paris']\n");
		// The copy target path is written into the script because the writer in the while test has
		// a null path and takes it from the out variable.
		write(psm, "whileVars.groovy", "package sample\nreturn [more: new com.fenterix.clerk.batch.api.HasNext('more', 'people'), out: '"
				+ new File(tmp.getRoot(), "copied.csv").getPath() + "']\n");
		// Maps each entry name to its file in psm; varScript values such as sortVars refer to
		// these names.
		write(psm, "index.json", "{\"PROJECT_METADATA\":{\"name\":\"PROJECT_METADATA\",\"type\":\"PROJECT_METADATA\",\"ts\":1000,\"path\":\"PROJECT_METADATA\"},"
				+ "\"sortVars\":{\"name\":\"sortVars\",\"type\":\"BATCH_VARS\",\"ts\":1000,\"path\":\"sortVars.groovy\"},"
				+ "\"updateVars\":{\"name\":\"updateVars\",\"type\":\"BATCH_VARS\",\"ts\":1000,\"path\":\"updateVars.groovy\"},"
				+ "\"whileVars\":{\"name\":\"whileVars\",\"type\":\"BATCH_VARS\",\"ts\":1000,\"path\":\"whileVars.groovy\"}}");
		IndexImpl index = new IndexImpl();
		// PageflowManager is a proxy whose every method returns null.
		PageflowBuilderFactory scriptRunner = new PageflowBuilderFactory((PageflowManager) Proxy.newProxyInstance(
				PageflowManager.class.getClassLoader(), new Class<?>[] { PageflowManager.class }, (p, m, a) -> null),
				index, new TestUserProfile("batch"));
		// Loads the entries written above into the index the factory already holds.
		index.load(psm);

		manager = new BatchManagerImpl(scriptRunner, new ProjectDataSourceProvider());
		// Turned into a path string because the reader mappings take a path.
		input = new File(getClass().getResource("/batch/people.csv").toURI()).getPath();
	}

	@Test
	public void sortJobWritesTheRowsInOrder() throws Exception {
		File out = new File(tmp.getRoot(), "sorted.csv");
		Map<String, Object> vars = new HashMap<String, Object>();
		// The writer's last argument is false, so only data rows appear; SortElementMapping's
		// second argument is true here and false in the descending test, which yields the reverse
		// order.
		boolean ok = manager.startParametrizableBatch("sortJob", "batch/jobs.xml", new String[] { "user=batch" }, Arrays.asList(
				new BatchParameterMapping("readerMapping", new CsvReaderMapping(input, ";", "UTF-8", null, true)),
				new BatchParameterMapping("writerMapping", new CsvWriterMapping(out.getPath(), ";", "UTF-8", false)),
				new BatchParameterMapping("varScript", "sortVars"), new BatchParameterMapping("vars", vars),
				new BatchParameterMapping("sortProvider", Collections.singletonList(new SortElementMapping("name", true, false)))));

		assertTrue(ok);
		assertEquals(Arrays.asList("1;Ann", "2;Bob", "3;Carol"), Files.readAllLines(out.toPath(), StandardCharsets.UTF_8));
		// The database is new for this test, so the first execution row belongs to this run.
		try (Connection c = ds.getConnection();
				ResultSet rs = c.createStatement().executeQuery("SELECT STATUS FROM BATCH_JOB_EXECUTION")) {
			assertTrue(rs.next());
			assertEquals("COMPLETED", rs.getString(1));
		}
	}

	@Test
	public void sortJobDescendingKeepsTheHeaderFirst() throws Exception {
		File out = new File(tmp.getRoot(), "sorted.csv");
		// With the writer's last argument true, the header row is written before the data and
		// stays at the top rather than being sorted among the rows.
		boolean ok = manager.startParametrizableBatch("sortJob", "batch/jobs.xml", new String[] { "user=batch" }, Arrays.asList(
				new BatchParameterMapping("readerMapping", new CsvReaderMapping(input, ";", "UTF-8", null, true)),
				new BatchParameterMapping("writerMapping", new CsvWriterMapping(out.getPath(), ";", "UTF-8", true)),
				new BatchParameterMapping("varScript", "sortVars"), new BatchParameterMapping("vars", new HashMap<String, Object>()),
				new BatchParameterMapping("sortProvider", Collections.singletonList(new SortElementMapping("name", false, false)))));

		assertTrue(ok);
		assertEquals(Arrays.asList("id;name", "3;Carol", "2;Bob", "1;Ann"), Files.readAllLines(out.toPath(), StandardCharsets.UTF_8));
	}

	@Test
	public void insertJobLoadsTheFileIntoATable() throws Exception {
		try (Connection c = ds.getConnection()) {
			// The target table is created before the job; the missing-table test leaves this step
			// out.
			c.createStatement().execute("CREATE TABLE PERSON (ID INT PRIMARY KEY, NAME VARCHAR(50))");
		}
		List<Integer> types = Arrays.asList(Types.INTEGER, Types.VARCHAR);
		// No string parameters are passed; types gives the JDBC type for each placeholder in
		// column order, INTEGER for ID and VARCHAR for NAME.
		boolean ok = manager.startParametrizableBatch("insertJob", "batch/jobs.xml", new String[0], Arrays.asList(
				new BatchParameterMapping("readerMapping", new CsvReaderMapping(input, ";", "UTF-8", null, true)),
				new BatchParameterMapping("sql", "INSERT INTO PERSON (ID, NAME) VALUES (?, ?)"),
				new BatchParameterMapping("types", types), new BatchParameterMapping("firstMapping", 0)));

		assertTrue(ok);
		StringBuilder rows = new StringBuilder();
		try (Connection c = ds.getConnection();
				ResultSet rs = c.createStatement().executeQuery("SELECT ID, NAME FROM PERSON ORDER BY ID")) {
			while (rs.next())
				rows.append(rs.getInt(1)).append('=').append(rs.getString(2)).append(' ');
		}
		// The query orders by ID, so the check does not depend on insert order.
		assertEquals("1=Ann 2=Bob 3=Carol ", rows.toString());
	}

	@Test
	public void sortJobSkipsCommentLines() throws Exception {
		// newFile creates an empty file; write then fills it, replacing its content.
		File commented = tmp.newFile("commented.csv");
		write(tmp.getRoot(), "commented.csv", "// people export\nid;name\n3;Carol\n1;Ann\n2;Bob\n");
		File out = new File(tmp.getRoot(), "sorted.csv");
		// The reader's fourth argument "//" is the comment prefix, so the first line is dropped
		// and id;name is still taken as the header.
		boolean ok = manager.startParametrizableBatch("sortJob", "batch/jobs.xml", new String[] { "user=batch" }, Arrays.asList(
				new BatchParameterMapping("readerMapping", new CsvReaderMapping(commented.getPath(), ";", "UTF-8", "//", true)),
				new BatchParameterMapping("writerMapping", new CsvWriterMapping(out.getPath(), ";", "UTF-8", false)),
				new BatchParameterMapping("varScript", "sortVars"), new BatchParameterMapping("vars", new HashMap<String, Object>()),
				new BatchParameterMapping("sortProvider", Collections.singletonList(new SortElementMapping("name", true, false)))));

		assertTrue(ok);
		assertEquals(Arrays.asList("1;Ann", "2;Bob", "3;Carol"), Files.readAllLines(out.toPath(), StandardCharsets.UTF_8));
	}

	@Test
	public void updateJobLeavesTheRowsWhenNoHeaderMatches() throws Exception {
		File out = new File(tmp.getRoot(), "updated.csv");
		// The mapping targets a header town that the input lacks, so the expected output is the
		// input rows unchanged and in file order.
		FileColumnMapping town = new FileColumnMapping(true, "town", null);
		town.setValueVar("town");
		boolean ok = manager.startParametrizableBatch("updateJob", "batch/jobs.xml", new String[0], Arrays.asList(
				new BatchParameterMapping("readerMapping", new CsvReaderMapping(input, ";", "UTF-8", null, true)),
				new BatchParameterMapping("writerMapping", new CsvWriterMapping(out.getPath(), ";", "UTF-8", false)),
				new BatchParameterMapping("varScript", "updateVars"), new BatchParameterMapping("vars", new HashMap<String, Object>()),
				new BatchParameterMapping("filterVar", "always"), new BatchParameterMapping("params", Collections.singletonList(town))));

		assertTrue(ok);
		assertEquals(Arrays.asList("3;Carol", "1;Ann", "2;Bob"), Files.readAllLines(out.toPath(), StandardCharsets.UTF_8));
	}

	@Test
	public void insertJobIntoAMissingTableFails() throws Exception {
		// Same job as the insert test but without the PERSON table, so the insert fails and the
		// call reports false rather than throwing.
		boolean ok = manager.startParametrizableBatch("insertJob", "batch/jobs.xml", new String[0], Arrays.asList(
				new BatchParameterMapping("readerMapping", new CsvReaderMapping(input, ";", "UTF-8", null, true)),
				new BatchParameterMapping("sql", "INSERT INTO PERSON (ID, NAME) VALUES (?, ?)"),
				new BatchParameterMapping("types", Arrays.asList(Types.INTEGER, Types.VARCHAR)), new BatchParameterMapping("firstMapping", 0)));

		assertFalse(ok);
	}

	@Test
	public void whileJobWithAFalseConditionEndsAtOnce() throws Exception {
		// With no inputs, no commands and a false condition, the loop body never runs and the job
		// still succeeds.
		boolean ok = manager.startParametrizableBatch("whileJob", "batch/jobs.xml", new String[0], Arrays.asList(
				new BatchParameterMapping("inputs", Collections.emptyList()), new BatchParameterMapping("varScript", "sortVars"),
				new BatchParameterMapping("vars", new HashMap<String, Object>()), new BatchParameterMapping("condition", "false"),
				new BatchParameterMapping("commands", Collections.emptyList())));

		assertTrue(ok);
	}

	@Test
	public void whileJobCopyOpensOneWriterNotOnePerRow() throws Exception {
		// The null path is filled from the out variable of whileVars.
		CsvWriterMapping copied = new CsvWriterMapping(null, ";", "UTF-8", false);
		copied.setPathVar("out");
		// Each loop turn advances people with NextMapping and copies the current row while more, a
		// HasNext check on people, holds.
		boolean ok = manager.startParametrizableBatch("whileJob", "batch/jobs.xml", new String[0], Arrays.asList(
				new BatchParameterMapping("inputs", Collections.singletonList(new FileInputMapping("people", new CsvReaderMapping(input, ";", "UTF-8", null, true)))),
				new BatchParameterMapping("varScript", "whileVars"), new BatchParameterMapping("vars", new HashMap<String, Object>()),
				new BatchParameterMapping("condition", "more"), new BatchParameterMapping("commands",
						Arrays.asList(new NextMapping("people"), new CopyMapping("people", copied, null, null, false)))));

		assertTrue(ok);
		File out = new File(tmp.getRoot(), "copied.csv");
		assertEquals(Arrays.asList("3;Carol", "1;Ann", "2;Bob"), Files.readAllLines(out.toPath(), StandardCharsets.UTF_8));
		// at most one handle on the output file: one writer for the target, not one per row
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			// Each entry in /proc/self/fd is a symbolic link to something this process has open,
			// so counting links that start with the output's canonical path counts open handles on
			// it; this relies on Linux /proc.
			assertTrue(1 >= fds.filter(fd -> {
				try {
					return Files.readSymbolicLink(fd).toString().startsWith(out.getCanonicalPath());
				} catch (Exception e) {
					// A descriptor can close between listing and reading its link; such entries
					// are not counted.
					return false;
				}
			}).count());
		}
	}

	@Test
	public void insertColumnJobWithAPositionAndAFixedPositionAddsTheValueOnce() throws Exception {
		File out = new File(tmp.getRoot(), "inserted.csv");
		// The header town goes in at position 2 and a fixed position is given as well; the
		// expected rows hold Paris exactly once, as the second column.
		boolean ok = manager.startParametrizableBatch("insertColumnJob", "batch/jobs.xml", new String[0], Arrays.asList(
				new BatchParameterMapping("readerMapping", new CsvReaderMapping(input, ";", "UTF-8", null, true)),
				new BatchParameterMapping("writerMapping", new CsvWriterMapping(out.getPath(), ";", "UTF-8", false)),
				new BatchParameterMapping("varScript", "updateVars"), new BatchParameterMapping("vars", new HashMap<String, Object>()),
				new BatchParameterMapping("header", "town"), new BatchParameterMapping("position", 2),
				new BatchParameterMapping("valueVar", "town"), new BatchParameterMapping("fixedPosition", new FixedPositionMapping(1, 5))));

		assertTrue(ok);
		assertEquals(Arrays.asList("3;Paris;Carol", "1;Paris;Ann", "2;Paris;Bob"), Files.readAllLines(out.toPath(), StandardCharsets.UTF_8));
	}

	@Test
	public void readJobFailsWhenItsQueryFails() throws Exception {
		// No parameters are passed at all; the call must return false instead of throwing.
		assertFalse(manager.startParametrizableBatch("readJob", "batch/jobs.xml", new String[0], Collections.<BatchParameterMapping>emptyList()));
	}

	/**
	 * Writes the text as UTF-8, replacing any existing content.
	 */
	private static void write(File folder, String name, String text) throws Exception {
		Files.write(new File(folder, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
