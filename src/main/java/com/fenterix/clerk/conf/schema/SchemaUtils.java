/*
 * Compares a live database schema with create DDL, and trims update DDL down to the statements the
 * current database still needs. The dialect methods turn a java.sql.Types code into a type name
 * for one database product. getDataTypeAsString picks the dialect from the provider, so database
 * columns can be compared with DDL-parsed columns by type name. checkTables parses the create DDL
 * and checks each table's presence, columns and indexes through DatabaseMetaData. It then lists
 * leftover IBAP_ tables, writing each finding as a line into a buffer the caller supplies.
 * extractDDLNeeded parses each update statement and keeps it only when the metadata shows its
 * change is still outstanding.
 */
package com.fenterix.clerk.conf.schema;

import com.fenterix.clerk.conf.jpa.utils.jsqlparser.Column;
import com.fenterix.clerk.conf.jpa.utils.jsqlparser.CreateInfo;
import com.fenterix.clerk.conf.jpa.utils.jsqlparser.JSqlParser;
import com.fenterix.clerk.conf.jpa.utils.jsqlparser.StatementInfo;
import com.fenterix.clerk.conf.jpa.utils.jsqlparser.Table;
import com.fenterix.clerk.persistence.api.database.DataSourceProvider;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SchemaUtils {

    private static final Logger LOG = LoggerFactory.getLogger(SchemaUtils.class);
    /**
     * Source of the database type, connections and every metadata lookup; each instance method
     * routes its catalog queries through it.
     */
    private DataSourceProvider _dataSourceProvider;

    public SchemaUtils(DataSourceProvider pDataSourceProvider) {
        this._dataSourceProvider = pDataSourceProvider;
    }

    /**
     * Returns the dialect name for a JDBC type code on the provider's database. An unmapped code
     * yields null from the dialect method, and a database type outside the five handled ones
     * raises IllegalArgumentException. Example: Types.VARCHAR gives VARCHAR2 on ORACLE and VARCHAR
     * on MYSQL.
     */
    public String getDataTypeAsString(final int columnType) throws Exception {

        switch (_dataSourceProvider.getDatabaseType()) {
            case H2:
                return getDataTypeAsStringH2(columnType);
            case ORACLE:
                return getDataTypeAsStringOracle(columnType);
            case MYSQL:
                return getDataTypeAsStringMySql(columnType);
            case SQLSERVER:
                return getDataTypeAsStringSqlServer(columnType);
            case DB2:
                return getDataTypeAsStringDb2(columnType);
            default:
                throw new IllegalArgumentException("Cannot handle dbms " + _dataSourceProvider.getDatabaseType().getProductName());
        }
    }

    /**
     * H2 map: names mostly mirror the JDBC constant, with INTEGER written as INT. Codes without a
     * case, such as LONGVARCHAR, are logged and return null.
     */
    public static String getDataTypeAsStringH2(final int columnType) {
        String sDataType = null;

        switch (columnType) {
            case Types.CHAR:
                sDataType = "CHAR";
                break;

            case Types.DECIMAL:
                sDataType = "DECIMAL";
                break;
            case Types.INTEGER:
                sDataType = "INT";
                break;
            case Types.VARCHAR:
                sDataType = "VARCHAR";
                break;
            case Types.BIGINT:
                sDataType = "BIGINT";
                break;
            case Types.BOOLEAN:
                sDataType = "BOOLEAN";
                break;
            case Types.FLOAT:
                sDataType = "FLOAT";
                break;
            case Types.REAL:
                sDataType = "REAL";
                break;
            case Types.DOUBLE:
                sDataType = "DOUBLE";
                break;
            case Types.DATE:
                sDataType = "DATE";
                break;
            case Types.TIME:
                sDataType = "TIME";
                break;
            case Types.TIMESTAMP:
                sDataType = "TIMESTAMP";
                break;
            case Types.BLOB:
                sDataType = "BLOB";
                break;
            case Types.CLOB:
                sDataType = "CLOB";
                break;
            default:
                LOG.error("Unknown column datatype, dataype int: {}", columnType);
                break;
        }

        return sDataType;
    }

    /**
     * SQL Server map: BOOLEAN becomes CHAR, FLOAT becomes REAL while DOUBLE becomes FLOAT, and
     * both DATE and TIME become DATETIME, so distinct JDBC codes can share one name. Unmapped
     * codes are logged and return null.
     */
    public static String getDataTypeAsStringSqlServer(final int columnType) {
        String sDataType = null;

        switch (columnType) {
            case Types.CHAR:
                sDataType = "CHAR";
                break;
            case Types.DECIMAL:
                sDataType = "DECIMAL";
                break;
            case Types.INTEGER:
                sDataType = "INT";
                break;
            case Types.VARCHAR:
                sDataType = "VARCHAR";
                break;
            case Types.BIGINT:
                sDataType = "BIGINT";
                break;
            case Types.BOOLEAN:
                sDataType = "CHAR";
                break;
            case Types.FLOAT:
                sDataType = "REAL";
                break;
            case Types.REAL:
                sDataType = "REAL";
                break;
            case Types.DOUBLE:
                sDataType = "FLOAT";
                break;
            case Types.DATE:
                sDataType = "DATETIME";
                break;
            case Types.TIME:
                sDataType = "DATETIME";
                break;
            case Types.TIMESTAMP:
                sDataType = "TIMESTAMP";
                break;
            case Types.BLOB:
                sDataType = "BLOB";
                break;
            case Types.CLOB:
                sDataType = "CLOB";
                break;
            default:
                LOG.error("Unknown column datatype, dataype int: {}", columnType);
                break;
        }

        return sDataType;
    }

    /**
     * Oracle map: every numeric code from DECIMAL through DOUBLE collapses to NUMBER, so on Oracle
     * two numeric columns can differ only in size and decimal digits. BOOLEAN has no case and
     * returns null after logging.
     */
    public static String getDataTypeAsStringOracle(final int columnType) {
        String sDataType = null;

        switch (columnType) {
            case Types.DECIMAL:
            case Types.INTEGER:
            case Types.BIGINT:
            case Types.FLOAT:
            case Types.REAL:
            case Types.DOUBLE:
                sDataType = "NUMBER";
                break;
            case Types.CHAR:
                sDataType = "CHAR";
                break;
            case Types.VARCHAR:
                sDataType = "VARCHAR2";
                break;

            case Types.DATE:
            case Types.TIME: // TIME is mapped to DATE
                sDataType = "DATE";
                break;
            case Types.TIMESTAMP:
                sDataType = "TIMESTAMP";
                break;
            case Types.BLOB:
                sDataType = "BLOB";
                break;
            case Types.CLOB:
                sDataType = "CLOB";
                break;
            default:
                LOG.error("Unknown column datatype, dataype int: {}", columnType);
                break;
        }

        return sDataType;
    }

    /**
     * MySQL map: BOOLEAN is stored as CHAR, FLOAT as REAL, BLOB as LONGBLOB, and both CLOB and
     * LONGVARCHAR as LONGTEXT; LONGVARCHAR has a case only in this dialect. Unmapped codes are
     * logged and return null.
     */
    public static String getDataTypeAsStringMySql(final int columnType) {
        String sDataType = null;

        switch (columnType) {
            case Types.CHAR:
                sDataType = "CHAR";
                break;
            case Types.BOOLEAN:
                sDataType = "CHAR";
                break;
            case Types.DECIMAL:
                sDataType = "DECIMAL";
                break;
            case Types.INTEGER:
                sDataType = "INT";
                break;
            case Types.BIGINT:
                sDataType = "BIGINT";
                break;
            case Types.VARCHAR:
                sDataType = "VARCHAR";
                break;
            case Types.FLOAT:
                sDataType = "REAL";
                break;
            case Types.REAL:
                sDataType = "REAL";
                break;
            case Types.DOUBLE:
                sDataType = "DOUBLE";
                break;
            case Types.DATE:
                sDataType = "DATE";
                break;
            case Types.TIME:
                sDataType = "TIME";
                break;
            case Types.TIMESTAMP:
                sDataType = "TIMESTAMP";
                break;
            case Types.BLOB:
                sDataType = "LONGBLOB";
                break;
            case Types.CLOB:
                sDataType = "LONGTEXT";
                break;
            case Types.LONGVARCHAR:
                sDataType = "LONGTEXT";
                break;
            default:
                LOG.error("Unknown column datatype, dataype int: {}", columnType);
                break;
        }

        return sDataType;
    }

    /**
     * DB2 map: BOOLEAN becomes SMALLINT, DOUBLE becomes DOUBLE PRECISION, and INTEGER is spelled
     * out in full rather than INT. Unmapped codes are logged and return null.
     */
    public static String getDataTypeAsStringDb2(final int columnType) {
        String sDataType = null;

        switch (columnType) {
            case Types.CHAR:
                sDataType = "CHAR";
                break;
            case Types.VARCHAR:
                sDataType = "VARCHAR";
                break;
            case Types.BIGINT:
                sDataType = "BIGINT";
                break;
            case Types.BOOLEAN:
                sDataType = "SMALLINT";
                break;
            case Types.DECIMAL:
                sDataType = "DECIMAL";
                break;
            case Types.FLOAT:
                sDataType = "REAL";
                break;
            case Types.REAL:
                sDataType = "REAL";
                break;
            case Types.DOUBLE:
                sDataType = "DOUBLE PRECISION";
                break;
            case Types.DATE:
                sDataType = "DATE";
                break;
            case Types.TIME:
                sDataType = "TIME";
                break;
            case Types.TIMESTAMP:
                sDataType = "TIMESTAMP";
                break;
            case Types.BLOB:
                sDataType = "BLOB";
                break;
            case Types.CLOB:
                sDataType = "CLOB";
                break;
            case Types.INTEGER:
                sDataType = "INTEGER";
                break;
            default:
                LOG.error("Unknown column datatype, dataype int: {}", columnType);
                break;
        }

        return sDataType;
    }

    /**
     * Returns true only when the buffer is empty afterwards, so the caller must pass an empty
     * buffer; any text already in it makes the result false even when no difference was found.
     * Each table is checked before the unexpected-table pass, which needs the full list of DDL
     * table names.
     */
    boolean checkTables(String pCreateDDL, StringBuilder pReportBodyBuffer) throws Exception {

        Connection conn = null;
        try {
            // Because the connection is opened before parsing, a parse failure still reaches the
            // finally block that closes it.
            conn = _dataSourceProvider.getIbapConnection();

            DatabaseMetaData metadata = conn.getMetaData();

            JSqlParser parser = new JSqlParser();
            CreateInfo createInfo = parser.getCreateInfo(pCreateDDL);

            List<Table> tableDefinitions = createInfo.getTables();
            List<String> tableDefNames = new ArrayList<>(tableDefinitions.size());
            for (Table tableDef : tableDefinitions) {

                checkTable(tableDef, metadata, pReportBodyBuffer);

                tableDefNames.add(tableDef.getName());
            }

            checkUnexpectedTables(tableDefNames, metadata, pReportBodyBuffer);

        } finally {
            close(conn);
        }

        return pReportBodyBuffer.length() == 0;
    }

    /**
     * Lists every table matching the IBAP_% pattern and reports each one that is neither defined
     * in the DDL nor in the exclusion list, one "Unexpected table" line apiece.
     */
    private void checkUnexpectedTables(final List<String> pTableDefNames, DatabaseMetaData pMetadata, StringBuilder pReportBodyBuffer) throws SQLException {

        ResultSet rs = null;

        try {

            rs = _dataSourceProvider.getTables("IBAP_%", pMetadata);
            List<String> actualTables = new ArrayList<>();
            while (rs.next()) {
                // Names are upper-cased here, and removeAll below compares exact strings, so a DDL
                // name is subtracted only if it equals the upper-cased database name; a DDL name
                // Ibap_User would leave IBAP_USER reported.
                actualTables.add(rs.getString("TABLE_NAME").toUpperCase());
            }

            // known tables outside the DDL are not reported
            actualTables.removeAll(Arrays.asList("IBAP_PERSISTENCE_MAP"));
            // removeAll drops every occurrence, so repeated rows for one name are all removed
            // together.
            actualTables.removeAll(pTableDefNames);

            for (String table : actualTables) {
                pReportBodyBuffer.append(String.format("Unexpected table %s\n", table));
            }

        } finally {
            close(rs);
        }
    }

    /**
     * A missing table gets one line and no further checks; otherwise columns are compared first
     * and then indexes, both against the same metadata.
     */
    private void checkTable(final Table pTableDef, DatabaseMetaData pMetadata, StringBuilder pReportBodyBuffer) throws Exception {
        String tableName = pTableDef.getName();

        if (!_dataSourceProvider.containsTable(tableName, pMetadata)) {
            pReportBodyBuffer.append("Table '").append(tableName).append("' NOT found in the database schema\r\n");

        } else {

            List<Column> actualColumns = new ArrayList<>();
            collectDbTableInfo(pMetadata, tableName, actualColumns);
            checkTableColumns(pTableDef, actualColumns, pReportBodyBuffer);

            checkTableIndexes(pTableDef, pMetadata, pReportBodyBuffer);
        }
    }

    /**
     * Only index names declared in the DDL are checked, so extra indexes in the database are not
     * reported. A table with no declared indexes skips the metadata query entirely. Name
     * comparison is exact and case-sensitive.
     */
    private void checkTableIndexes(final Table pTable, DatabaseMetaData pMetadata, StringBuilder pReportBodyBuffer) throws SQLException {

        String tableName = pTable.getName();
        List<String> defIndexes = pTable.getIndexes();
        if (defIndexes != null && defIndexes.size() > 0) {
            List<String> dbIndexes = collectDbIndexes(pMetadata, tableName);
            for (String indexName : defIndexes) {
                // contains tolerates repeated names; JDBC index metadata has one row per indexed
                // column, so a two-column index appears twice in dbIndexes.
                if (!dbIndexes.contains(indexName)) {
                    pReportBodyBuffer.append(String.format("Index '%s' of the table '%s' NOT found in the database schema\r\n", indexName, tableName));
                }
            }
        }

    }

    /**
     * Runs two passes. First, every DDL column must match a database column. Then the database
     * columns left after removing the DDL's upper-cased names are reported as unexpected. Example:
     * DDL columns ID, NAME against database ID, CODE gives "Column T.NAME missing" and "Unexpected
     * column T.CODE".
     */
    private void checkTableColumns(final Table pTableDef, final List<Column> actualColumns, StringBuilder pReportBodyBuffer) {
        for (Column columnDef : pTableDef.getColumns()) {
            if (!matchAgainstActualColumnSet(pTableDef, columnDef, actualColumns, pReportBodyBuffer)) {
                pReportBodyBuffer.append(String.format("Column %s.%s missing\n", pTableDef.getName(), columnDef.getName()));
            }
        }

        // A set suffices because only name membership matters here; actual names were already
        // upper-cased when collected.
        Set<String> actualColumnNames = new HashSet<>(actualColumns.size());
        for (Column column : actualColumns) {
            actualColumnNames.add(column.getName());
        }
        actualColumnNames.removeAll(pTableDef.getUpperCaseColumnNames());

        for (String remainingColumn : actualColumnNames) {
            pReportBodyBuffer.append(String.format("Unexpected column %s.%s\n", pTableDef.getName(), remainingColumn));
        }
    }

    /**
     * Returns whether any database column equals the definition by Column.equals. On the first
     * equal one it compares type, then size, then decimal digits, writes at most one mismatch
     * line, and stops searching.
     */
    private boolean matchAgainstActualColumnSet(final Table pTableDef, final Column columnDef, final List<Column> actualColumns, StringBuilder pReportBodyBuffer) {

        boolean found = false;
        for (Column dbColumn : actualColumns) {

            if (columnDef.equals(dbColumn)) {
                found = true;

                // check column type, size and decimals
                int expectedColSize = columnDef.getSize();
                int actualColSize = dbColumn.getSize();
                String actualDatatype = dbColumn.getDataType();
                String expectedDatatype = columnDef.getDataType();

                // Size is compared only when the type names match, and decimals only when sizes
                // also match, so a column reports just the first difference found.
                if (expectedDatatype.equals(actualDatatype)) {
                    if (expectedColSize != actualColSize) {
                        // A size of -1 on either side means unknown. DDL size -1 against database
                        // size 255 produces no line, while 10 against 20 reports a mismatch.
                        if (expectedColSize == -1 || actualColSize == -1) {
                            // can't be sure if actual size is correct if one of them is not set
                        } else {
                            pReportBodyBuffer.append(
                                    String.format("Column %s.%s -> size mismatch: actual %s vs. ddl-defined %s\n", pTableDef.getName(), columnDef.getName(), actualColSize, expectedColSize));
                        }
                    } else {
                        int expectedDecimalDigitCount = columnDef.getDecimals();
                        int actualDigitCount = dbColumn.getDecimals();
                        // Decimal digits follow the same -1 rule: expected 2 against actual 4 is
                        // reported, expected -1 against actual 4 is not.
                        if (expectedDecimalDigitCount != - 1 && actualDigitCount != -1 && expectedDecimalDigitCount != actualDigitCount) {
                            pReportBodyBuffer.append(
                                    String.format("Column %s.%s -> decimal digit count mismatch: actual %s vs. ddl-defined %s\n", pTableDef.getName(), columnDef.getName(), dbColumn.getDecimals(), columnDef.getDecimals()));
                        }
                    }
                } else {
                    pReportBodyBuffer.append(
                            String.format("Column %s.%s -> datatype  mismatch: actual %s vs. ddl-defined %s\n", pTableDef.getName(), columnDef.getName(), actualDatatype, expectedDatatype));
                }
                // Stops at the first equal column, so later equal entries in the list are never
                // examined.
                break;
            }
        }

        return found;
    }

    /**
     * Builds one Column per metadata row, with the name upper-cased and the JDBC type converted
     * into the provider's dialect name through getDataTypeAsString.
     */
    private void collectDbTableInfo(final DatabaseMetaData pMetadata, final String pTableName, final List<Column> pDbColumns) throws Exception {

        ResultSet rs = _dataSourceProvider.getColumns(pTableName, null, pMetadata);
        try {

            while (rs.next()) {
                String colName = rs.getString("COLUMN_NAME").toUpperCase();
                // An unmapped JDBC type gives this column a null data type, which compares unequal
                // to the DDL type and is reported as a datatype mismatch.
                Column dbColumn = new Column(colName, getDataTypeAsString(rs.getInt("DATA_TYPE")));
                dbColumn.setSize(rs.getInt("COLUMN_SIZE"));
                // JDBC getInt returns 0 for SQL NULL, so a column without decimal digits is
                // recorded as 0 rather than -1.
                dbColumn.setDecimals(rs.getInt("DECIMAL_DIGITS"));
                pDbColumns.add(dbColumn);
            }

        } finally {
            close(rs);
        }
    }

    /**
     * Collects the non-empty INDEX_NAME values for the table; rows whose name is null, such as
     * table statistics rows, are skipped.
     */
    private List<String> collectDbIndexes(DatabaseMetaData pMetadata, String pTableName) throws SQLException {

        List<String> dbIndexes = new ArrayList<>();
        ResultSet rs = _dataSourceProvider.getIndexInfo(pTableName, false, true, pMetadata);
        try {
            while (rs.next()) {
                String indexName = rs.getString("INDEX_NAME");
                if (indexName != null && !indexName.isEmpty()) {
                    dbIndexes.add(indexName);
                }
            }
        } finally {
            close(rs);
        }

        return dbIndexes;
    }

    /**
     * Uses the given metadata when present, otherwise opens its own connection, which the finally
     * block closes. When metadata is passed in, conn stays null and nothing is closed. Any failure
     * is rethrown unchecked, wrapped in RuntimeException.
     */
    boolean containsColumn(String pTable, String pColumn, DatabaseMetaData pDatabaseMetaData, boolean pTableAlreadyChecked) {

        Connection conn = null;
        DatabaseMetaData metadata = pDatabaseMetaData;
        try {
            if (metadata == null) {
                conn = _dataSourceProvider.getIbapConnection();
                metadata = conn.getMetaData();
            }

            // When the caller has not confirmed the table, a missing table answers false without
            // the column lookup.
            if (!pTableAlreadyChecked) {
                if (!_dataSourceProvider.containsTable(pTable, metadata)) {
                    return false;
                }
            }

            return _dataSourceProvider.containsColumn(pTable, pColumn, metadata, false);

        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            close(conn);
        }
    }

    /**
     * A null table or index name answers false without any lookup.
     */
    boolean containsIndex(String pTable, String pIndex, DatabaseMetaData pDatabaseMetaData) {

        if (pTable != null && pIndex != null) {
            return _dataSourceProvider.containsIndex(pTable, pIndex, false, true, pDatabaseMetaData, true);
        } else {
            return false;
        }
    }

    /**
     * Null or empty input is returned unchanged. Otherwise the input is split on every ';', each
     * piece is kept or dropped by checking the schema, and the kept ones are rejoined as
     * "statement;\n". Example: "CREATE TABLE A (X INT);CREATE TABLE B (Y INT)" with A already
     * present returns "CREATE TABLE B (Y INT);\n".
     */
    String extractDDLNeeded(String pUpdateDDL) {

        if (pUpdateDDL == null || pUpdateDDL.isEmpty()) {
            return pUpdateDDL;
        }

        StringBuilder updateDDL = new StringBuilder();
        Connection conn = null;
        try {
            conn = _dataSourceProvider.getIbapConnection();
            DatabaseMetaData metadata = conn.getMetaData();

            String[] updateStatements = pUpdateDDL.split(";");

            for (String update : updateStatements) {
                // Defaults to keeping the statement, so unknown statement types and any statement
                // whose check throws are still emitted.
                boolean includeStatement = true;
                try {
                    JSqlParser parser = new JSqlParser();
                    StatementInfo statementInfo = parser.getStatementInfo(update);

                    // ADD_COLUMN, CREATE_TABLE and CREATE_INDEX are kept only when the object is
                    // absent. ALTER_COLUMN and the DROP cases are kept only when it exists.
                    // Re-running the same update DDL therefore drops changes already applied.
                    switch (statementInfo.getStatementType()) {
                        case ADD_COLUMN:
                            // Passing false makes containsColumn check the table too; a missing
                            // table counts as a missing column, so the ADD is kept.
                            includeStatement = !containsColumn(statementInfo.getTableName(), statementInfo.getColumnName(), metadata, false);
                            break;
                        case ALTER_COLUMN:
                        case DROP_COLUMN:
                            includeStatement = containsColumn(statementInfo.getTableName(), statementInfo.getColumnName(), metadata, false);
                            break;
                        case CREATE_TABLE:
                            includeStatement = !_dataSourceProvider.containsTable(statementInfo.getTableName(), metadata);
                            break;
                        case DROP_TABLE:
                            includeStatement = _dataSourceProvider.containsTable(statementInfo.getTableName(), metadata);
                            break;
                        case CREATE_INDEX:
                            includeStatement = !containsIndex(statementInfo.getTableName(), statementInfo.getIndexName(), metadata);
                            break;
                        case DROP_INDEX:
                            includeStatement = containsIndex(statementInfo.getTableName(), statementInfo.getIndexName(), metadata);
                            break;
                        default:
                            // uses default value
                            break;
                    }

                } catch (Exception e) {
                    // A failure in one statement's parse or lookup is logged and does not stop the
                    // loop; the statement stays included.
                    LOG.warn(String.format("Error checking if it's really necessary to execute: \n'%s'.\nError: %s", update, e.getMessage()), e);
                    LOG.warn("It wil be executed");
                }

                if (includeStatement) {
                    updateDDL.append(update).append(";\n");
                }
            }
        } catch (Exception e) {
            LOG.warn(String.format("Error checking if it's really necessary to execute: \n'%s'.\nError: %s", pUpdateDDL, e.getMessage()), e);
            LOG.warn("The whole update DDL will be executed");
            // A failure outside the per-statement handling, such as getting the connection,
            // discards any partial result. It returns the whole input exactly as given, without
            // the ";\n" rejoining.
            updateDDL = new StringBuilder(pUpdateDDL);
        } finally {
            close(conn);
        }

        return updateDDL.toString();
    }

    /**
     * Null-safe close that logs and swallows errors, so a close failure in a finally block cannot
     * replace an exception already being thrown.
     */
    private static void close(ResultSet pRs) {
        if (pRs != null) {
            try {
                pRs.close();
            } catch (Exception ex) { // NOPMD
                LOG.error(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Same rule for connections: null is ignored and close errors are only logged.
     */
    private static void close(Connection pConn) {
        if (pConn != null) {
            try {
                pConn.close();
            } catch (Exception ex) { // NOPMD
                LOG.error(ex.getMessage(), ex);
            }
        }
    }
}
