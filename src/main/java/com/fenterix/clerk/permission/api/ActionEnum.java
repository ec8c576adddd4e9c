/*
 * Permission actions, each carrying an Integer id from 0 to 3.
 */
package com.fenterix.clerk.permission.api;

public enum ActionEnum {
	SHOW(0), EXECUTE(1), INVOKE(2), WRITE(3);
	
	Integer id;
	
	ActionEnum(Integer aId)
	{
		id = aId;
	}

}
