/*
 * Holds one column's name, data type and optional size and decimals, where -1 means no value was
 * given. Equality and hashing depend on the name alone, so lists and hash sets treat columns with
 * the same name as one.
 */
package com.fenterix.clerk.conf.jpa.utils.jsqlparser;

/**
 * Class representing a database table's column.
 */
public class Column {
    private String _name;
    private String _dataType;
    private int _size = -1;
    private int _decimals = -1;

    public Column(String pName, String pDataType) {
        // The constructor stores the name in upper case, but setName stores it as given, so later
        // equality depends on the casing the caller passes.
        _name = pName.toUpperCase();
        _dataType = pDataType;
    }

    // Getters and Setters

    public String getName() {
        return _name;
    }

    public void setName(String pName) {
        _name = pName;
    }

    public String getDataType() {
        return _dataType;
    }

    public void setDataType(String pDataType) {
        _dataType = pDataType;
    }

    public int getSize() {
        return _size;
    }

    public void setSize(Integer pSize) {
        // A null size resets the field to -1 instead of keeping the previous value; setDecimals
        // does the same.
        _size = pSize != null ? pSize.intValue() : -1;
    }

    public int getDecimals() {
        return _decimals;
    }

    public void setDecimals(Integer pDecimals) {
        _decimals = pDecimals != null ? pDecimals.intValue() : -1;
    }

    @Override
    public boolean equals(Object pColumn) {
        if (pColumn != null && pColumn instanceof Column) {
            Column col = (Column) pColumn;
            // Data type, size and decimals are ignored, and the name comparison is case-sensitive.
            return col.getName().equals(_name);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + (getName() == null ? 0 : getName().hashCode());
        result = 31 * result + (_name == null ? 0 : _name.hashCode());
        return result;
    }
}
