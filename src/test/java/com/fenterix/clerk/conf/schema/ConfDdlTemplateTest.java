/*
 * Lets OpenJPA create the tables of the Ibap_System persistence unit in a named in-memory H2
 * database. It then points SchemaUtils at the same database through an anonymous data source
 * provider and checks the H2 configuration DDL from ConfigurationDDLGenerator against the live
 * tables. On failure, the assertion message is the report SchemaUtils wrote.
 */
package com.fenterix.clerk.conf.schema;

import static org.junit.Assert.assertTrue;

import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.persistence.api.core.DatabaseType;
import com.fenterix.clerk.persistence.database.datasource.AbstractDataSourceProvider;
import com.fenterix.clerk.persistence.database.datasource.ExtendedDataSource;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;

/**
 * The H2 configuration DDL template (create/h2/261.vm) against the tables OpenJPA builds for the
 * Ibap_System entities (as in TEST mode): the coherence check finds them as the template says.
 */
public class ConfDdlTemplateTest {

    @Test
    public void templateMatchesTheJpaTables() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive once its last connection closes, so
        // the tables survive emf.close() and the second data source on the same URL still sees
        // them.
        String url = "jdbc:h2:mem:confddl;DB_CLOSE_DELAY=-1";
        Map<String, String> props = new HashMap<String, String>();
        props.put("openjpa.ConnectionURL", url);
        props.put("openjpa.jdbc.SynchronizeMappings", "buildSchema(ForeignKeys=true)");
        EntityManagerFactory emf = Persistence.createEntityManagerFactory("Ibap_System", props);
        EntityManager em = emf.createEntityManager();
        // The empty transaction makes the factory open a connection, so the schema is built before
        // the factory is closed.
        em.getTransaction().begin();
        em.getTransaction().commit();
        em.close();
        emf.close();

        final JdbcDataSource h2 = new JdbcDataSource();
        h2.setURL(url);
        h2.setUser("sa");
        h2.setPassword("sa");
        AbstractDataSourceProvider dsp = new AbstractDataSourceProvider() {
            {
                // The instance initializer fills the inherited fields the provider hands to
                // SchemaUtils; no project is needed, so getProject answers null.
                ibapDataSource = new ExtendedDataSource(h2, DatabaseType.H2);
                ibapDbType = DatabaseType.H2;
            }

            @Override
            public Project getProject() {
                return null;
            }
        };
        StringBuilder report = new StringBuilder();
        boolean asExpected = new SchemaUtils(dsp).checkTables(new ConfigurationDDLGenerator(dsp).getConfCreationDDL(), report);
        assertTrue(report.toString(), asExpected);
    }
}
