/*
 * Model tied to a source Pim, located by relative path segments.
 */
package com.fenterix.clerk.scomp;

public interface Psm extends Model {

	public String [] getRelativePath();
	
	public Pim getSource();
	
}
