/*
 * Rewrites a delimited file with one extra row. Every input row is read into memory, and the new
 * row is built once from the column mappings, using the first row's headers and column count. The
 * new row goes in before the row whose 1-based read count equals pos, or at the end when pos is
 * null. The full list is then written in one call and both reader and writer are closed.
 */
package com.fenterix.clerk.batch.command;

import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.csv.CsvWriterMapping;
import com.fenterix.clerk.batch.mapping.csv.FileReaderMapping;
import com.fenterix.clerk.batch.mapping.csv.FileWriterMapping;
import com.fenterix.clerk.core.FileColumnMapping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.springframework.batch.item.file.FlatFileItemReader;
import org.springframework.batch.item.file.FlatFileItemWriter;

public class InsertRowCommand {
	
	protected void execute(FileReaderMapping rm, FileWriterMapping wm, Collection<FileColumnMapping> params, Object pos) throws Exception {
		FlatFileItemReader<RowItem> itemReader = rm.toFlatFileItemReader();
		// Only a CSV writer set to include headers keeps the header row; every other writer drops
		// it.
		boolean includeHeaders = wm instanceof CsvWriterMapping && ((CsvWriterMapping) wm).isIncludeHeaders();
		
		List<RowItem> rows = new ArrayList<RowItem>();
		RowItem row = null;
		String [] headers = null;
		int indexRows = 0;
		RowItem newRow = null;
		while ((row = itemReader.read()) != null) {
			indexRows++;
			if(headers == null){
				headers = row.getHeaders();
				// Built from the first row, so the new row always has that row's width.
				newRow = buildNewRow(headers, params, row.getColumns().length);
			}
			// Example: with pos "3" and a header line, the new row goes in before the third line
			// read, the second data row. The header counts because this test runs before the
			// header skip. A pos above the row count adds nothing.
			if(newRow != null && pos != null && Integer.valueOf((String)pos).intValue() == indexRows)
				rows.add(newRow);
			
			if (!includeHeaders && row.isHeaderRow())
				continue;
			
			rows.add(row);
		}
		itemReader.close();
		if(newRow != null && pos == null)
			rows.add(newRow);
		
		FlatFileItemWriter<RowItem> itemWriter = wm.toFlatFileItemWriter();
		itemWriter.write(rows);
		itemWriter.close();
	}

	/**
	 * Fills only the columns named in params and leaves the rest null. A header name that matches
	 * no header is skipped, and a numeric index is 1-based, so 1 maps to column 0.
	 */
	private RowItem buildNewRow(String [] headers, Collection<FileColumnMapping> params, int colsLength){
		RowItem newRow = new RowItem();
		String[] columns = new String[colsLength];
		for (Iterator<FileColumnMapping> itParams = params.iterator() ; itParams.hasNext() ; ){
			FileColumnMapping colMapping = itParams.next();
			int index = 0;
			if(colMapping.isHeaderIdentification()){
				String header = (String)colMapping.getIndex();
				// -1 marks a header name not found, so that mapping is skipped below.
				index = -1;
				for(int i = 0; i< headers.length; i++){
					if(header.equals(headers[i])){
						index = i;
						break;
					}
				}
				if (index < 0) {
					continue;
				}
			} else {
				index = ((Integer)colMapping.getIndex()).intValue() - 1;
			}
			columns[index] = colMapping.getValue();
		}			
		newRow.setColumns(columns);
		return newRow;
	}
	
}
