/*
 * Gathers the data for one report print: simple bindings, boolean conditions, and named tables of
 * rows kept in insertion order. Tables are filled through a cursor. putTable starts a table,
 * nextElement opens a row in it, and addElementValue writes to that row, so calls must come in
 * that order.
 */
package com.fenterix.clerk.reports.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PrintModel {
	
    Map<String, Object> bindings = new HashMap<String, Object>(20);
    Map<String, Boolean> conditions = new HashMap<String, Boolean>(5);
    
    LinkedHashMap<String, List<Map<String, Object>>> tables = new LinkedHashMap<String, List<Map<String, Object>>>(3);

    private List<Map<String, Object>> list;
	private Map<String, Object> actualMap;
	
	public Map<String, Object> getSimpleMap() {
		return bindings;
	}

	public Map<String, Boolean> getConditions() {
		return conditions;
	}

	public LinkedHashMap<String, List<Map<String, Object>>> getTables() {
        return tables;
    }

	/**
	 * Stores a null condition as false.
	 */
	public Boolean putCondition(String key, Boolean value) {
		value = value != null ? value : Boolean.FALSE;
		return conditions.put(key, value);		
	}

	/**
	 * Stores a null binding as an empty string.
	 */
	public Object putBinding(String key, Object value) {
		value = value != null ? value : "";
		return bindings.put(key, value);
	}

	public void putTable(String key) {
		list = new ArrayList<Map<String,Object>>(10);
        tables.put(key, list);
	}      

	/**
	 * Does nothing until putTable has been called once. addElementValue likewise drops values
	 * until a row exists.
	 */
	public void nextElement() {
		if (list != null) {
			actualMap = new HashMap<String, Object>();
			list.add(actualMap);
		}
	}

	public void addElementValue(String field, Object value) {
		if (actualMap != null) {
			actualMap.put(field, value);
		}
	}
}
