package com.fenterix.clerk.batch.mapping.csv;

import com.fenterix.clerk.batch.api.RowItem;
import com.sun.xml.bind.AnyTypeAdapter;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.springframework.batch.item.file.FlatFileItemWriter;

/**
 * The adapter lets JAXB bind the concrete writer mapping class behind this interface.
 */
@XmlJavaTypeAdapter(AnyTypeAdapter.class)
public interface FileWriterMapping {

	/**
	 * Implementations here open the writer before returning it; the path must already be set.
	 */
	public FlatFileItemWriter<RowItem> toFlatFileItemWriter();

	/**
	 * get the variable string to get the file name
	 * @return the field variable
	 */
	public String getPathVar();

	/**
	 * set the path from the value got in the mappings
	 * @param path
	 */
	public void setPath(String path);

	/**
	 * get the real path to create the file 
	 * @return the path of the file
	 */
	public String getPath();

	/**
	 * set the variable name to be used as path that was got in java service context on the previous commands
	 * @param _pathVar
	 */
	public void setPathVar(String _pathVar);

}
