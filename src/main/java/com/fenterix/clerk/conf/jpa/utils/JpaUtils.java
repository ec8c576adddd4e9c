package com.fenterix.clerk.conf.jpa.utils;

import com.fenterix.clerk.conf.IbapInfo;
import com.fenterix.clerk.conf.Mode;
import com.fenterix.clerk.conf.SchemaUpdateMode;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Persistence;

import org.apache.openjpa.jdbc.conf.JDBCConfiguration;
import org.apache.openjpa.jdbc.meta.MappingTool;
import org.apache.openjpa.persistence.OpenJPAEntityManagerFactorySPI;

/**
 * Class providing useful configuration methods.
 * Every method is available in TEST mode only.
 */
public class JpaUtils {
    /**
     * Create an entity manager factory for the given persistence unit, configured with the system properties.
     *
     * @param pu persistence unit to be created.
     * @return EntityManagerFactory
     * @throws Exception if not in TEST mode.
     */
    private static OpenJPAEntityManagerFactorySPI createNamedEMF(String pu) throws Exception {
        if (Mode.TEST == IbapInfo.getIbapMode()) {
            // Starts from a copy of the JVM system properties, so any openjpa.* system property
            // reaches the factory; the put below changes only this copy.
            Map config = new HashMap(System.getProperties());
            if (IbapInfo.getIbapSchemaUpdateMode() == SchemaUpdateMode.AUTO_JPA) {
                // Only in AUTO_JPA schema mode does OpenJPA create missing tables and foreign keys
                // when the factory first connects.
                config.put("openjpa.jdbc.SynchronizeMappings", "buildSchema(ForeignKeys=true)");
            }
            return (OpenJPAEntityManagerFactorySPI) Persistence.createEntityManagerFactory(pu,
                    config);
        } else {
            // Callers outside TEST mode get an exception here, whereas generateDDLs and
            // areConfigurationTablesPresent return null or false instead.
            throw new Exception("Method only available in TEST mode");
        }
    }

    /**
     * Generation of the DDL instructions to create all the tables needed to execute the ibáP application.
     * This method it is available in TEST mode only.
     *
     * @return String with all the DDL instructions.
     * @throws Exception
     */
    public static String generateDDLs() throws Exception {
        String creationDDL = null;
        if (Mode.TEST == IbapInfo.getIbapMode()) {
            OpenJPAEntityManagerFactorySPI emf = createNamedEMF("Ibap_System");

            StringWriter sql = new StringWriter();

            // Write the DDL to a string instead of executing it.
            MappingTool.Flags flags = new MappingTool.Flags();
            // "build" writes the full schema DDL for every mapped class, not just what differs
            // from the database.
            flags.schemaAction = "build";
            flags.sqlWriter = sql;
            // An empty class array lets the tool take the persistent classes from the persistence
            // unit configuration.
            MappingTool.run((JDBCConfiguration) emf.getConfiguration(), new String[] {}, flags,
                    null);
            creationDDL = sql.toString();
        }
        return creationDDL;
    }

    /**
     * Check if all the configuration tables exists in the database.
     *
     * This method it is available in TEST mode only.
     *
     * @return True if ALL configuration tables exists or False otherwise.
     * @throws Exception
     */
    public static boolean areConfigurationTablesPresent() throws Exception {
        boolean present = false;
        if (Mode.TEST == IbapInfo.getIbapMode()) {
            OpenJPAEntityManagerFactorySPI emf = createNamedEMF("Ibap_System");

            StringWriter sql = new StringWriter();

            // Write the missing DDL to a string; an empty result means nothing is missing.
            MappingTool.Flags flags = new MappingTool.Flags();
            // "add" emits only statements for tables or columns missing from the database, so
            // existing ones yield no SQL.
            flags.schemaAction = "add";
            flags.sqlWriter = sql;
            MappingTool.run((JDBCConfiguration) emf.getConfiguration(), new String[] {}, flags,
                    null);
            // Any output at all, even a single missing column, makes this false.
            present = sql.toString().equals("");
        }

        return present;
    }

}
