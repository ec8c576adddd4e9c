/*
 * Contract for an input-file description that yields an opened flat-file reader of RowItem rows,
 * with the path set directly or named by a variable.
 */
package com.fenterix.clerk.batch.mapping.csv;

import com.fenterix.clerk.batch.api.RowItem;
import com.sun.xml.bind.AnyTypeAdapter;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.springframework.batch.item.file.FlatFileItemReader;

@XmlJavaTypeAdapter(AnyTypeAdapter.class)
public interface FileReaderMapping {

	public FlatFileItemReader<RowItem> toFlatFileItemReader();

	public String getPathVar();

	public void setPathVar(String var);

	public void setPath(String path);

}
