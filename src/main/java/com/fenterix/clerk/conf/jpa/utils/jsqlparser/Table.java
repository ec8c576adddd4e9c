/*
 * Represents a table by name, with a list of its columns and a list of its index names. Both lists
 * start out null and are stored and returned without copying.
 */
package com.fenterix.clerk.conf.jpa.utils.jsqlparser;

import java.util.ArrayList;
import java.util.List;

/**
 * Class representing a database table.
 */
public class Table {
    private String _name;
    private List<Column> _columns;
    private List<String> _indexes;

    public Table(String pName) {
        _name = pName;
    }

    // Getters and Setters

    public String getName() {
        return _name;
    }

    public void setName(String pName) {
        _name = pName;
    }

    public List<Column> getColumns() {
        return _columns;
    }

    public List<String> getUpperCaseColumnNames() {
        // Returns null when no columns were set; otherwise it upper-cases each name, so a column
        // renamed to "id" through setName appears here as "ID".
        List<String> upperCaseColumns = null;
        if (_columns != null) {
            upperCaseColumns = new ArrayList<>(_columns.size());
            for (Column col : _columns) {
                upperCaseColumns.add(col.getName().toUpperCase());
            }
        }
        return upperCaseColumns;
    }

    public void setColumns(List<Column> pColumns) {
        _columns = pColumns;
    }

    public List<String> getIndexes() {
        return _indexes;
    }

    public void setIndexes(List<String> pIndexes) {
        _indexes = pIndexes;
    }

    public void addIndex(String pIndex) {
        // The index list is created on the first add, and duplicate index names are kept.
        if (_indexes == null) {
            _indexes = new ArrayList<>();
        }
        _indexes.add(pIndex);
    }
}
