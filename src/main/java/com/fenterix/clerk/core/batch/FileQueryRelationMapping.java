/*
 * Runs a two-parameter statement per file row: file column 0 becomes the first parameter and one
 * other column the second. The command type is given at construction and sent to the core service.
 */
package com.fenterix.clerk.core.batch;

import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.csv.FileReaderMapping;
import com.fenterix.clerk.core.FileColumnMapping;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "FileQueryRelationMapping")
@XmlAccessorType(XmlAccessType.FIELD)
public class FileQueryRelationMapping extends AbstractFileQueryMapping {
	
	/**
	 * Any string given here becomes the command type that the core service builds SQL for.
	 */
	private String _type;
	
	public FileQueryRelationMapping() {
		super();
	}
	
	public FileQueryRelationMapping(FileReaderMapping rm, String errorFilePath, 
			String classBinding, Collection<FileColumnMapping> bindings, 
			String sourceDelimiter, String restClientUrl, String type) {
		super(rm, errorFilePath, classBinding, bindings, sourceDelimiter, restClientUrl);
        _type = type;
    }

	public FileQueryRelationMapping(String inputId, FileReaderMapping rm, 
			String errorFilePath, String classBinding, 
			Collection<FileColumnMapping> bindings, String sourceDelimiter,
			String restClientUrl, String type) {
		super(inputId, rm, errorFilePath, classBinding, bindings, sourceDelimiter,
				restClientUrl);
        _type = type;
	}
	
	@Override
	protected List<RowItem> executeSql(PreparedStatement ps, RowItem row, Collection<Integer> columns) {
		List<RowItem> errorRows = new ArrayList<RowItem>();
		if (!row.isHeaderRow()) {		
			try {
				if (!row.hasColumn(0)) {
					throw new IllegalArgumentException("Column not allowed");
				}

				// Parameter 1 always takes file column 0, typed by sqlTypes[0].
				ps.setObject(1, row.getColumn(0), sqlTypes[0]);

				// Defaults to column 1 when there are no bindings. Otherwise only the first bound
				// number counts, so 4, for example, selects index 3.
				int indexColumn = 1;
				if (columns != null && columns.size() > 0) {
					indexColumn = ((Integer) columns.toArray()[0]) - 1;
				}
				
				// Either missing column throws into the catch, and the row is returned as failed.
				if (!row.hasColumn(indexColumn)) {
					throw new IllegalArgumentException("Column not allowed");
				}

				ps.setObject(2, row.getColumn(indexColumn), sqlTypes[1]);
				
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
		return _type;
	}
	
}
