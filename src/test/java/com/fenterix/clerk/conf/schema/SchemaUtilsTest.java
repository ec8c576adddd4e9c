/*
 * Checks SchemaUtils on small in-memory H2 databases built by schemaUtilsOn. checkTables compares
 * a CREATE script with the live tables and writes each difference to a report. extractDDLNeeded
 * keeps only those update statements whose table, column or index is still missing. Each test
 * names its own database, because kept-alive in-memory databases of the same name would share
 * tables across tests.
 */
package com.fenterix.clerk.conf.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenterix.clerk.conf.Project;
import com.fenterix.clerk.persistence.api.core.DatabaseType;
import com.fenterix.clerk.persistence.database.datasource.AbstractDataSourceProvider;
import com.fenterix.clerk.persistence.database.datasource.ExtendedDataSource;

import java.sql.Connection;
import java.sql.Statement;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;

/**
 * The configuration schema check on H2: the CREATE DDL (read by JSqlParser) against the live
 * tables, and the update DDL cut down to the statements the schema still needs.
 */
public class SchemaUtilsTest {

    /**
     * The expected schema. The first test's database differs from it in three ways: IBAP_BRTINFO
     * lacks LICENCE, its VERSION column is 100 instead of 255, and IBAP_PROJECT is missing.
     */
    private static final String CREATE_DDL = "CREATE TABLE IBAP_BRTINFO (ID VARCHAR(255) NOT NULL, VERSION VARCHAR(255), "
            + "CREATEVERSION VARCHAR(255), LICENCE VARCHAR(255), PRIMARY KEY (ID));\n"
            + "CREATE TABLE IBAP_PROJECT (ID VARCHAR(255) NOT NULL, PRIMARY KEY (ID));\n";

    @Test
    public void reportsMissingTablesAndColumnsAndKeepsNeededUpdates() throws Exception {
        SchemaUtils schemaUtils = schemaUtilsOn("schemautils",
                "CREATE TABLE IBAP_BRTINFO (ID VARCHAR(255) NOT NULL PRIMARY KEY, VERSION VARCHAR(100), CREATEVERSION VARCHAR(255))");

        StringBuilder report = new StringBuilder();
        // Any difference makes the check return false, and each of the three differences shows up
        // in the report, found here by substring.
        assertFalse(schemaUtils.checkTables(CREATE_DDL, report));
        assertTrue(report.toString(), report.indexOf("Column IBAP_BRTINFO.LICENCE missing") >= 0);
        assertTrue(report.toString(), report.indexOf("IBAP_BRTINFO.VERSION -> size mismatch: actual 100 vs. ddl-defined 255") >= 0);
        assertTrue(report.toString(), report.indexOf("Table 'IBAP_PROJECT' NOT found") >= 0);

        // CREATEVERSION already exists, so its ALTER is dropped. The LICENCE column and the
        // IBAP_PROJECT table do not, so both statements are kept. Each kept statement is ended by
        // a semicolon and a newline, and the semicolon is added to the last one, which had none.
        String needed = schemaUtils.extractDDLNeeded("ALTER TABLE IBAP_BRTINFO ADD COLUMN CREATEVERSION VARCHAR(255);"
                + "ALTER TABLE IBAP_BRTINFO ADD COLUMN LICENCE VARCHAR(255);CREATE TABLE IBAP_PROJECT (ID VARCHAR(255))");
        assertEquals("ALTER TABLE IBAP_BRTINFO ADD COLUMN LICENCE VARCHAR(255);\nCREATE TABLE IBAP_PROJECT (ID VARCHAR(255));\n", needed);
    }

    @Test
    public void keepsTheCreateOfAMissingIndexOnAnExistingTable() throws Exception {
        SchemaUtils schemaUtils = schemaUtilsOn("schemautilsindex",
                "CREATE TABLE IBAP_PROJECT (ID VARCHAR(255) NOT NULL PRIMARY KEY, NAME VARCHAR(255))",
                "CREATE INDEX IDX_PROJECT_ID ON IBAP_PROJECT (ID)");

        // IDX_PROJECT_ID already exists and is dropped. IDX_PROJECT_NAME is kept even though its
        // table exists, so the check looks at indexes and not only at tables.
        String needed = schemaUtils.extractDDLNeeded("CREATE INDEX IDX_PROJECT_ID ON IBAP_PROJECT (ID);"
                + "CREATE INDEX IDX_PROJECT_NAME ON IBAP_PROJECT (NAME)");
        assertEquals("CREATE INDEX IDX_PROJECT_NAME ON IBAP_PROJECT (NAME);\n", needed);
    }

    /** SchemaUtils on an in-memory H2 database made by the given statements. */
    private static SchemaUtils schemaUtilsOn(String database, String... statements) throws Exception {
        final JdbcDataSource h2 = new JdbcDataSource();
        h2.setURL("jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1");
        // The connection and statement close after the statements run; DB_CLOSE_DELAY=-1 in the
        // URL keeps the tables for the connections SchemaUtils opens later.
        try (Connection conn = h2.getConnection(); Statement st = conn.createStatement()) {
            for (String statement : statements) {
                st.execute(statement);
            }
        }
        return new SchemaUtils(new AbstractDataSourceProvider() {
            {
                ibapDataSource = new ExtendedDataSource(h2, DatabaseType.H2);
                ibapDbType = DatabaseType.H2;
            }

            @Override
            public Project getProject() {
                return null;
            }
        });
    }
}
