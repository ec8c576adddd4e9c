/*
 * Contract for batch commands bound through JAXB as any type. In the shown implementations, the
 * per-row form keys both writer maps and row lists by output path, and pos is a cursor into that
 * path's rows. The second form works over several input files with a current row and cursor per
 * id.
 */
package com.fenterix.clerk.batch.mapping;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.csv.FileInputMapping;
import com.fenterix.clerk.batch.mapping.csv.FileWriterMapping;
import com.sun.xml.bind.AnyTypeAdapter;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.springframework.batch.item.file.FlatFileItemWriter;

@XmlJavaTypeAdapter(value=AnyTypeAdapter.class)
public interface CommandMapping {
	
	public void execute(RowItem row, JavaService javaService, Map<String, FileWriterMapping> writerMappings, Map<String, List<RowItem>> rows, int pos, Map<String, FlatFileItemWriter<RowItem>> writers) throws Exception;
	public void execute(Collection<FileInputMapping> files, Map<String, RowItem> currentRows, 
			Map<String, Integer> cursors, JavaService javaService, Map<String, List<RowItem>> rows, Map<String, FileWriterMapping> writerMappings) throws Exception;
	
}
