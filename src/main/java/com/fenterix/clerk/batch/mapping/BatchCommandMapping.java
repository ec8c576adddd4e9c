/*
 * Adds an input-file id, a target-path variable and a replaceable writer mapping to a command.
 */
package com.fenterix.clerk.batch.mapping;

import com.fenterix.clerk.batch.mapping.csv.FileWriterMapping;

public interface BatchCommandMapping extends CommandMapping {

	public String getFileInputId();
	public String getTargetPathVar();
	
	public void setWriterMapping(FileWriterMapping writerMapping);

	public FileWriterMapping getWriterMapping();
	
}
