/*
 * Static helpers that look up a DataSource by JNDI name, read its database product name and map it
 * to a DatabaseType, and run a bundled SQL script over one connection. Each helper that opens a
 * connection closes it itself and ignores any failure while closing, so callers get only the
 * derived value. Lookup and connection errors are rethrown, some logged or wrapped first. The JNDI
 * context is closed after every lookup, whether it succeeded or failed.
 */
package com.fenterix.clerk.persistence.database.datasource;

import com.fenterix.clerk.persistence.api.core.DatabaseType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.Statement;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataSourceUtils {

    private static final Logger LOG = LoggerFactory.getLogger(DataSourceUtils.class);

    public static DataSource getDataSourceFromJNDI(String jndiKey) throws Exception {
        InitialContext cxt = null;
        DataSource ds = null;
        try {
            cxt = new InitialContext();
            // If the bound object is not a DataSource, the cast throws ClassCastException, which
            // is logged and rethrown like a failed lookup.
            ds = (DataSource) cxt.lookup(jndiKey);
            return ds;
        } catch (Exception e) {
            LOG.error("error getting Datasource. jndiKey " + jndiKey);
            throw e;
        } finally {
            if (cxt != null) {
                cxt.close();
            }
        }
    }

    /**
     * Get the DataSource product name with the given jndiKey
     * 
     * @param jndiKey
     * @return DataSource product name (Oracle, DB2, PostgreSQL, ...etc)
     * @throws Exception
     */
    public static String getProductNameFromJNDI(String jndiKey) throws Exception {
        Connection connection = null;
        DataSource ds = getDataSourceFromJNDI(jndiKey);
        try {
            connection = ds.getConnection();
            return connection.getMetaData().getDatabaseProductName();
        } catch (Exception e) {
            // A failed lookup on the line above escapes unwrapped; only a failing connection or
            // metadata call gets this message, with the cause attached.
            throw new Exception("DataSource not found for the jndiKey: " + jndiKey, e);
        } finally {
            try {
                // If getConnection threw, connection is still null, and the NullPointerException
                // here is swallowed by the empty catch.
                connection.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * get the dbType from DB
     * 
     * @param jndiKey
     * @return the dbType
     * @throws Exception
     */
    public static DatabaseType getDatabaseType(String jndiKey) throws Exception {
        return getDatabaseType(getDataSourceFromJNDI(jndiKey));
    }

    /**
     * get the dbType from DB
     * 
     * @param ds
     * @return the dbType
     * @throws Exception
     */
    public static DatabaseType getDatabaseType(DataSource ds) throws Exception {
        Connection connection = null;
        DatabaseType dbType = null;
        try {
            connection = ds.getConnection();
            String databaseProductName = connection.getMetaData().getDatabaseProductName();
            // The connection is closed before matching because only the product name is needed
            // from it.
            connection.close();
            // Any name that starts with "DB2" is replaced by the DB2 constant's own product name,
            // so the exact match below can find it.
            if (databaseProductName.startsWith("DB2")) {
                databaseProductName = DatabaseType.DB2.getProductName();
            }

            // Matching is exact and case-sensitive; if several constants share a name the last one
            // wins, and no match leaves null, which is returned after a warning instead of thrown.
            for (DatabaseType dt : DatabaseType.values()) {
                if (dt.getProductName().equals(databaseProductName)) {
                    dbType = dt;
                }
            }
            if (dbType == null) {
                LOG.warn("unknown databaseProductName {}", databaseProductName);
            }

            return dbType;
        } catch (Exception e) {

            // Runs after any failure: a null connection or a second close of an already closed one
            // throws here and is ignored, so the original exception is the one rethrown.
            try {
                connection.close();
            } catch (Exception e1) {
            }

            throw e;
        }

    }

    public static void dropAllOracle(DataSource dataSource) throws Exception {
        Connection connection = null;
        Statement st = null;
        try {
            connection = dataSource.getConnection();
            connection.setReadOnly(false);
            st = connection.createStatement();
            InputStream is = AbstractDataSourceProvider.class
                    .getResourceAsStream(
                            "/com/fenterix/clerk/persistence/database/drop_all_oracle.txt");
            String sql = slurpUsingReader(is);
            is.close();
            // The whole script text is sent in a single execute call rather than split into
            // statements.
            st.execute(sql);
        } finally {
            try {
                st.close();
            } catch (Exception ex) {
            }
            try {
                connection.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Uses the platform default charset and rewrites every line ending as "\n", adding one after
     * the last line too.
     */
    private static String slurpUsingReader(InputStream is) throws IOException {
        StringBuilder content = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line;
        while ((line = reader.readLine()) != null) {
            content.append(line);
            content.append("\n");
        }
        reader.close();

        return content.toString();
    }
    
    /**
     * Trim the given schema
     * @param pDbSchema
     * @return Return a trimmed schema, or null if it is null or empty
     */
    public static String validSchema(String pDbSchema) {
    	String ret;
    	// Only an exactly empty string gives null; a blank one such as "  " passes this check and
    	// comes back trimmed as "".
    	if(null != pDbSchema && !pDbSchema.isEmpty()){
    		ret = pDbSchema.trim();
    	}else{
    		ret = null;
    	}
    	return ret;
    }
    
    
}
