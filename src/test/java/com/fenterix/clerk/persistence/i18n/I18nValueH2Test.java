/*
 * Loads the sample project's PSM units into an Index, with I18NPersistenceManagerImpl listening,
 * over an H2 database bound in JNDI. The database is filled with the DDL from those units plus
 * registry and string rows. Each getValue call then takes a different fallback branch. The
 * listener must be added before load.
 */
package com.fenterix.clerk.persistence.i18n;

import static org.junit.Assert.assertEquals;

import com.fenterix.clerk.TestJndi;
import com.fenterix.clerk.commons.FileUtils;
import com.fenterix.clerk.persistence.core.CorePersistenceManagerImpl;
import com.fenterix.clerk.persistence.database.datasource.ProjectDataSourceProvider;
import com.fenterix.clerk.psm.IndexImpl;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.parsers.DefaultNamespaceManager;
import com.fenterix.sw.util.UUIDGenerator;
import com.fenterix.system.system.beans.helper.R2bHelper;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Locale;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Localized strings at run time (I18NPersistenceManagerImpl.getValue, as PersistentI18NRegistry.fetch calls it) over
 * the example project's own PSM units (examples/sample/psm: the map, DB_DDL with its language codes and the system
 * queries I18NLANGUAGECODES, I18NSTRINGBYDOCUMENTLANGUAGECHANNEL, I18NREGISTRYBYIDDOC) on an in-memory H2 bound
 * under ibap.jndi.ds: the requested locale first, then its language, then the registry's default value.
 */
public class I18nValueH2Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void localeThenLanguageThenDefault() throws Exception {
		// Naming the database after the temporary folder gives each run its own memory database,
		// and DB_CLOSE_DELAY=-1 keeps it alive between connections.
		JdbcDataSource h2 = new JdbcDataSource();
		h2.setURL("jdbc:h2:mem:" + tmp.getRoot().getName() + ";DB_CLOSE_DELAY=-1");
		TestJndi.bind("java:comp/env/jdbc/ibap", h2);
		File psm = tmp.newFolder("psm");
		// The units are copied, so loading reads only the copy.
		FileUtils.copy(new File("examples/sample/psm"), psm);
		try (Connection c = h2.getConnection()) {
			// DB_DDL.sql holds its statements joined by '|', so splitting gives one statement per
			// execute.
			for (String ddl : new String(Files.readAllBytes(new File(psm, "DB_DDL.sql").toPath()), StandardCharsets.UTF_8).split("\\|"))
				c.createStatement().execute(ddl);
			// language codes of DB_DDL: 1 en, 2 es, 3 es_ES
			c.createStatement().execute("INSERT INTO SYS_DOCUMENT (ID) VALUES ('system')");
			// Inserted in this order, the registry rows get keys 1, 2 and 3, and
			// SYS_I18NSTRING.REGISTRY below refers to them by those keys.
			c.createStatement().execute("INSERT INTO SYS_I18NREGISTRY (ID, NAME, DEFVALUE, DEFINEDIN) VALUES"
					+ " ('pf.cancellation', 'pf.cancellation', 'Cancel?', 1), ('title.error', 'title.error', 'Error', 1),"
					+ " ('title.warning', 'title.warning', 'Warning', 1)");
			// Registry 1 has an es_ES string and an es string, registry 3 has only es, and
			// registry 2 has none.
			c.createStatement().execute("INSERT INTO SYS_I18NSTRING (REGISTRY, TXT, LANGUAGECODE) VALUES (1, '¿Cancelar (ES)?', 3),"
					+ " (1, '¿Cancelar?', 2), (3, 'Aviso', 2)");
		}

		IndexImpl index = new IndexImpl();
		ProjectDataSourceProvider dsp = new ProjectDataSourceProvider();
		// The project is a proxy that reports itself as the master project "sample" and answers
		// its other interface-typed getters with further such proxies.
		dsp.setProject(stub(com.fenterix.clerk.conf.Project.class));
		CorePersistenceManagerImpl cpm = new CorePersistenceManagerImpl(dsp, new DefaultNamespaceManager(), index, new UUIDGenerator());
		I18NPersistenceManagerImpl i18n = new I18NPersistenceManagerImpl(cpm);
		index.addListener(i18n);
		index.load(psm);

		// es_ES finds its exact locale string in registry 1.
		assertEquals("¿Cancelar (ES)?", i18n.getValue("system", "pf.cancellation", new Locale("es", "ES"), (String) null));
		// Registry 3 has no es_ES string, so the es string is used.
		assertEquals("Aviso", i18n.getValue("system", "title.warning", new Locale("es", "ES"), (String) null));
		// Addresses registry 1 by its resource URI ending in "@@1" instead of its name; es_AR has
		// no row, so the lookup falls back to es.
		assertEquals("¿Cancelar?", i18n.getValue("system", new URIRef(R2bHelper.C_I18N_SYS__I18_N_REGISTRY.getURI()
				+ "@@1"), new Locale("es", "AR"), (String) null));
		// Registry 2 has no strings, so its DEFVALUE is returned.
		assertEquals("Error", i18n.getValue("system", "title.error", new Locale("es", "ES"), (String) null));
		// fr_FR matches no language code at all, so the default is returned.
		assertEquals("Cancel?", i18n.getValue("system", "pf.cancellation", Locale.FRANCE, (String) null));
	}

	/** Interfaces whose methods answer null (a master project named "sample"). */
	private static <T> T stub(Class<T> type) {
		// Only isMaster and getName are given values; any other interface return type gets a
		// further proxy, and every other method returns null.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> method.getName().equals("isMaster") ? Boolean.TRUE
						: method.getName().equals("getName") ? "sample"
						: method.getReturnType().isInterface() ? stub(method.getReturnType()) : null));
	}
}
