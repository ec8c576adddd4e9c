/*
 * Carries what was extracted from one SQL statement: its kind, the table, column, index or
 * sequence it names, and the other tables it refers to. The referenced-table set never holds the
 * statement's own table, so it lists only outside dependencies. Fields that were never set stay
 * null.
 */
package com.fenterix.clerk.conf.jpa.utils.jsqlparser;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Class storing all the information related to a statement.
 */
public class StatementInfo {
    
    /**
     * Enum containing all the statements that can be parsed.
     */
    public enum StatementType {
        ADD_COLUMN, ADD_CONSTRAINT, ALTER_COLUMN, DROP_COLUMN, DROP_CONSTRAINT, CREATE_TABLE, 
        DROP_TABLE, CREATE_INDEX, DROP_INDEX, ALTER_SEQUENCE, CREATE_SEQUENCE, DROP_SEQUENCE,
        TRUNCATE_TABLE, SELECT, DELETE, UPDATE, INSERT, REPLACE, NOT_SUPPORTED, EMPTY;
    }
    
    private StatementType _statementType;
    private String _tableName;
    private String _columnName;
    private String _indexName;
    private String _sequenceName;
    private Set<String> _referencedTables;
    
    //Getters and Setters

    public StatementType getStatementType() {
        return _statementType;
    }

    public String getTableName() {
        return _tableName;
    }

    public String getColumnName() {
        return _columnName;
    }

    public String getIndexName() {
        return _indexName;
    }

    public String getSequenceName() {
        return _sequenceName;
    }

    public void setStatementType(StatementType pStatementType) {
        _statementType = pStatementType;
    }

    public void setTableName(String pTableName) {
        _tableName = pTableName;
    }

    public void setColumnName(String pColumnName) {
        _columnName = pColumnName;
    }

    public void setIndexName(String pIndexName) {
        _indexName = pIndexName;
    }

    public void setSequenceName(String pSequenceName) {
        _sequenceName = pSequenceName;
    }
    
    public void addReferencedTable(String pTableName) {
        // A null name, or one equal to the current table name, is skipped. The check uses the
        // table name at the time of the call, so a referenced table added before setTableName is
        // not filtered out.
        if (pTableName != null && !pTableName.equals(_tableName)) {
            if (_referencedTables == null) {
                _referencedTables = new HashSet<>();
            }
            _referencedTables.add(pTableName);
        }
    }
    
    public Set<String> getReferencedTables() {
        // Until a table is added, this returns an empty immutable set rather than null, so callers
        // can iterate without a null check.
        return _referencedTables == null ? Collections.emptySet() : _referencedTables;
    }
    
    public void setReferencedTables(Set<String> pTableNames) {
        // The given set is kept without copying, and the own table name is removed from it, so the
        // caller's set changes too.
        _referencedTables = pTableNames;
        if (_referencedTables != null && _referencedTables.contains(_tableName)) {
            _referencedTables.remove(_tableName);
        }
    }
}
