/*
 * Common contract for compilation artefacts: ID, name, file name and extension, type string, and
 * saving to a file.
 */
package com.fenterix.clerk.scomp;

import java.io.File;

public interface Model {

	
	public String getId();
	
	public String getName();
	
	public String getFilename();
	
	public String getFileExtension();
	
	public void saveAs(File file);
	
	public String getType();
	
}
