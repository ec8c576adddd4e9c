/*
 * Advances one file input by a row: nextRow reads from the reader stored under the input id and,
 * when a row comes back, bumps that input's cursor and records the row as current. Both execute
 * overrides have empty bodies, so running this command through them changes nothing.
 */
package com.fenterix.clerk.batch.mapping.csv;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.batch.item.file.FlatFileItemReader;
import org.springframework.batch.item.file.FlatFileItemWriter;

@XmlRootElement(name = "NextMapping")
@XmlAccessorType(XmlAccessType.FIELD)
public class NextMapping extends FileCommandMapping {

	public NextMapping() {
		super();
	}

	public NextMapping(String inputId) {
		_fileInputId = inputId;
	}

	/**
	 * Method to read the next row of the file input, advancing its cursor and
	 * storing it as the current row
	 * 
	 * @param readers
	 * @throws Exception
	 */
	public void nextRow(Map<String, FlatFileItemReader<RowItem>> readers,
			Map<String, Integer> cursors, Map<String, RowItem> currentRows)
			throws Exception {

		FlatFileItemReader<RowItem> reader = readers.get(_fileInputId);

		RowItem row = reader.read();

		// A null read means the reader is exhausted, so the cursor and current row keep their last
		// values.
		if (row != null) {

			// The cursors map must already hold this id, because unboxing a missing entry throws;
			// a cursor of 3 becomes 4.
			int cursor = cursors.get(_fileInputId)
					.intValue();
			cursor++;

			cursors.put(_fileInputId, cursor);
			currentRows.put(_fileInputId, row);
		}
	}

	@Override
	public void execute(RowItem row, JavaService javaService,
			Map<String, FileWriterMapping> writerMappings,
			Map<String, List<RowItem>> rows, int cursor,
			Map<String, FlatFileItemWriter<RowItem>> writers) throws Exception {
		
	}
	
	@Override
	public void execute(Collection<FileInputMapping> inputs, 
			Map<String, RowItem> currentRows, 
			Map<String, Integer> cursors,
			JavaService javaService,
			Map<String, List<RowItem>> rows, 
			Map<String, FileWriterMapping> writerMappings)
			throws Exception {
		
	}

}
