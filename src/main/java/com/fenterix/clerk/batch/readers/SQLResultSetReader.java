/*
 * Reads exactly one item: the ResultSet of the query stored under "sql", run on a connection taken
 * from a DataSource found by JNDI key. The first read runs the query and returns the open
 * ResultSet. It also records the connection on JavaService for later steps. Every later read on
 * the same instance returns null, which Spring Batch treats as the end of input.
 */
package com.fenterix.clerk.batch.readers;

import com.fenterix.clerk.batch.api.JavaService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.ItemReader;
import org.springframework.batch.item.NonTransientResourceException;
import org.springframework.batch.item.ParseException;
import org.springframework.batch.item.UnexpectedInputException;

public class SQLResultSetReader implements ItemReader<ResultSet> {

    private static final Logger LOG = LoggerFactory.getLogger(SQLResultSetReader.class);

    private String _sql;

    private String _dsJndiKey;

    private ResultSet _resultSet;

    private JavaService _javaService;

    public JavaService getJavaService() {
        return _javaService;
    }

    public void setJavaService(JavaService javaService) {
        _javaService = javaService;
    }

    public String getDsJndiKey() {
        return _dsJndiKey;
    }

    public void setDsJndiKey(String dsJndiKey) {
        _dsJndiKey = dsJndiKey;
    }

    @Override
    public ResultSet read() throws Exception, UnexpectedInputException, ParseException, NonTransientResourceException {

        // A result set already exists, so the single item has been delivered and null ends the
        // input. If the query failed, this stays null and a later read would try again.
        if (_resultSet != null) {
            return null;
        }
        _sql = ( String ) _javaService.get("sql");
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = getConnection();
            ps = conn.prepareStatement(_sql);
            _resultSet = ps.executeQuery();
            // The connection stays open and is recorded on the service, because closing it would
            // also close the ResultSet being returned.
            _javaService.setCurrentConnection(conn);
        } catch (Exception e) {
            // Failures are logged and rethrown to the caller once the connection is closed.
            // If getConnection failed, conn is null here, and the resulting exception is
            // ignored.
            LOG.error(e.getMessage(), e);
            try {
                conn.close();
            } catch (Exception e1) {
                // ignore
            }
            throw e;
        }
        return _resultSet;
    }

    /**
     * Builds a new naming context on each call and closes it in finally whether or not the lookup
     * succeeded; the returned connection stays open for the caller.
     */
    private Connection getConnection() throws Exception {
        InitialContext cxt = null;
        DataSource ds = null;
        try {
            cxt = new InitialContext();
            ds = ( DataSource ) cxt.lookup(_dsJndiKey);
            return ds.getConnection();
        } catch (Exception e) {
            LOG.error("error getting Datasource. jndiKey {}", _dsJndiKey);
            throw e;
        } finally {
            if (cxt != null) {
                cxt.close();
            }
        }

    }
}
