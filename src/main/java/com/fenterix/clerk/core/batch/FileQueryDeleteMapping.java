/*
 * Deletes one record per file row by binding a single key column as the only statement parameter,
 * typed by the first SQL type from the core service.
 */
package com.fenterix.clerk.core.batch;

import com.fenterix.clerk.batch.FileCommandType;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.csv.FileReaderMapping;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "FileQueryDeleteMapping")
@XmlAccessorType(XmlAccessType.FIELD)
public class FileQueryDeleteMapping extends AbstractFileQueryMapping {
	
	public FileQueryDeleteMapping() {
		super();
	}
	
	public FileQueryDeleteMapping(FileReaderMapping rm, String errorFilePath, 
			String classBinding, String sourceDelimiter, String restClientUrl) {
        // Passes null bindings, so unless bindings are set some other way, execute either uses
        // header mode or sends an empty property list and sets numColumns to 1.
        super(rm, errorFilePath, classBinding, null, sourceDelimiter, restClientUrl);
    }

	public FileQueryDeleteMapping(String inputId, FileReaderMapping rm, 
			String errorFilePath, String classBinding, String sourceDelimiter,
			String restClientUrl) {
        super(inputId, rm, errorFilePath, classBinding, null, sourceDelimiter, restClientUrl);
	}
	
	@Override
	protected List<RowItem> executeSql(PreparedStatement ps, RowItem row, Collection<Integer> columns) {
		List<RowItem> errorRows = new ArrayList<RowItem>();
		// Header rows are skipped and produce no error rows.
		if (!row.isHeaderRow()) {			
			try {
				
				// Without bound columns the key comes from file column 0; a bound column number 3,
				// for example, reads index 2.
				int indexColumn = 0;
    			if (columns != null && columns.size() > 0) {
					// Converts the bound variable's 1-based index to 0-based, like the update
					// and relation mappings that subtract 1.
					indexColumn = (Integer) columns.toArray()[0] - 1;
    			}
				
    			// A missing column throws into the catch below, so the row is logged and returned
    			// as failed rather than stopping the batch.
    			if (!row.hasColumn(indexColumn)) {
    				throw new IllegalArgumentException("Column not allowed");
    			}
				ps.setObject(1, row.getColumn(indexColumn), sqlTypes[0]);
				ps.execute();
			} catch (Exception e) {
				LOG.error(e.getMessage(), e);
				errorRows.add(row);
			}
		}
		
		return errorRows;
	}

	@Override
	protected String getType() {
		return FileCommandType.DELETE.toString();
	}
	
}
