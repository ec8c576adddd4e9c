package com.fenterix.clerk.conf.jpa.utils.jsqlparser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class storing the information related to the create script.
 */
public class CreateInfo {
    /**
     * Keyed by table name, so adding a second table with the same name replaces the first.
     */
    Map<String, Table> _tables;

    /**
     * Return a list containing all the tables define in the create script.
     * @return List<Table> 
     */
    public List<Table> getTables() {
        // Returns a new list each call; order follows the HashMap and is not the script order.
        List<Table> tables = new ArrayList<>();
        if (_tables != null) {
            for (Table table : _tables.values()) {
                tables.add(table);
            }
        }
        return tables;
    }

    /**
     * Add a new table to the create information.
     * @param pTable table to add.
     */
    public void addTable(Table pTable) {
        if (_tables == null) {
            _tables = new HashMap<>();
        }
        _tables.put(pTable.getName(), pTable);
    }

    /**
     * Add a new index to the specified table.
     * @param pIndexName
     * @param pTableName
     */
    public void addIndex(String pIndexName, String pTableName) {
        // An index for a table not yet added is silently dropped, so tables must be added before
        // their indexes.
        Table table = _tables != null ? _tables.get(pTableName) : null;
        if (table != null) {
            table.addIndex(pIndexName);
        }
    }

}
