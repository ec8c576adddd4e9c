/*
 * Inserts one record per file row. Each selected column's text is converted to its SQL type with
 * ValueTransformer and bound in order. Which columns are bound depends on header mode, the legacy
 * flag and any bound column numbers that execute supplies.
 */
package com.fenterix.clerk.core.batch;

import com.fenterix.clerk.batch.BatchConfiguration;
import com.fenterix.clerk.batch.FileCommandType;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.csv.FileReaderMapping;
import com.fenterix.clerk.core.FileColumnMapping;
import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.core.relational.ValueTransformer;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "FileQueryInsertMapping")
@XmlAccessorType(XmlAccessType.FIELD)
public class FileQueryInsertMapping extends AbstractFileQueryMapping {

	/**
	 * When true, every column from 0 is bound, including the first one that header mode otherwise
	 * leaves out.
	 */
	private boolean _legacy;
	
	public FileQueryInsertMapping() {
		super();
	}
	
	public FileQueryInsertMapping(FileReaderMapping rm, String errorFilePath, 
			String classBinding, Collection<FileColumnMapping> bindings, 
			boolean isLegacy, String sourceDelimiter,
			String restClientUrl) {
        super(rm, errorFilePath, classBinding, bindings, 
        		sourceDelimiter, restClientUrl);
        _legacy = isLegacy;
    }

	public FileQueryInsertMapping(String inputId, FileReaderMapping rm,
			String errorFilePath, String classBinding, 
			Collection<FileColumnMapping> bindings, boolean isLegacy,
			String sd, String restClientUrl) {
        super(inputId, rm, errorFilePath, classBinding, 
        		bindings, sd, restClientUrl);
        _legacy = isLegacy;
	}
	
	@Override
	protected List<RowItem> executeSql(PreparedStatement ps, RowItem row, 
			Collection<Integer> columns) {
		
		LOG.debug("Csv Insert executeSql------->");
		
		List<RowItem> errorRows = new ArrayList<RowItem>();
		
		if (!row.isHeaderRow()) {
			try {
				
				// j counts statement parameters apart from i, because skipped columns take no
				// parameter.
				int j = 1;
				PersistenceConfiguration conf = null;
				for (int i = 0; i < numColumns; i++) {
					// With headers id, name, age, numColumns is 3 and _firstMapping is 1, so a
					// non-legacy insert binds columns 1 and 2 as parameters 1 and 2, using
					// sqlTypes[1] and sqlTypes[2].
					if (_legacy || i >= _firstMapping) {
						int index = i;
						if (columns != null && columns.size() > 0) {
							// Bound numbers [3, 5] select file columns 2 and 4. For insert,
							// numColumns equals the binding count, so i stays within columns.
							index = ((Integer) columns.toArray()[i]) - 1;
						}
						if (!row.hasColumn(index)) {
							throw new IllegalArgumentException("Index of column not allowed");
						}
						String column = row.getColumn(index);

						// The conversion settings are rebuilt for each column, from the first
						// delimiter character or with no delimiter.
						if (_sourceDelimiter != null) {
							conf = new BatchConfiguration(_sourceDelimiter.charAt(0), null);
						} else {
							conf = new BatchConfiguration(null, null);
						}
						Object result = ValueTransformer.obtainValueAsSqlType(column, sqlTypes[i], conf);
						ps.setObject(j, result, sqlTypes[i]);
						j++;
					}
				}
				
				ps.execute();
				
			} catch (Exception e) {
				LOG.error(e.getMessage(), e);
				errorRows.add(row);
			}
		}
		
		LOG.debug("<-----------Csv Insert executeSql");
		
		return errorRows;
	}

	@Override
	protected String getType() {
		return FileCommandType.INSERT.toString();
	}
	
}
