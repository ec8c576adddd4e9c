/*
 * Lists the three compilation kinds: total, incremental and partial.
 */
package com.fenterix.clerk.scomp;

import java.io.Serializable;

	public enum CompilationType implements Serializable{
		TOTAL,
		INCREMENTAL,
		PARTIAL;
		
	}
