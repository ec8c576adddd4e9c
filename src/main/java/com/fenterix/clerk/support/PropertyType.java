/*
 * Property value kinds, each carrying a fixed integer code from 0 to 13; create maps a code back
 * to its constant.
 */
package com.fenterix.clerk.support;

public enum PropertyType {

	MODEL(0), RESOURCE(1),
	ANY_URI(2), BOOLEAN(3),
	DATE(4), DATETIME(5), DECIMAL(6), DOUBLE(7), DURATION(8),
	FLOAT(9), INT(10), LONG(11),
	STRING(12),	TIME(13);

	private int value;

	PropertyType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Reverse lookup by code. For example, 10 yields INT, while any code outside 0 to 13, such as
	 * -1 or 14, reaches default and returns STRING rather than failing. Keep this switch in step
	 * with the constructor codes when constants are added.
	 */
	public static PropertyType create(int type){
		switch (type) {
		case 0:
			return PropertyType.MODEL;		
		case 1:
			return PropertyType.RESOURCE;	
		case 2:
			return PropertyType.ANY_URI;
		case 3:
			return PropertyType.BOOLEAN;
		case 4:
			return PropertyType.DATE;  
		case 5:
			return PropertyType.DATETIME;  
		case 6:
			return PropertyType.DECIMAL;   
		case 7:
			return PropertyType.DOUBLE;  
		case 8:
			return PropertyType.DURATION;
		case 9:
			return PropertyType.FLOAT;
		case 10:
			return PropertyType.INT;
		case 11:
			return PropertyType.LONG;
		case 12:
			return PropertyType.STRING;
		case 13:
			return PropertyType.TIME;
		default:
			break;
		}
		return PropertyType.STRING;
	}

}
