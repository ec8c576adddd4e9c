/*
 * Updates one record per file row. Each non-key column is converted to its SQL type and bound in
 * order, then column 0 is converted and bound as the final parameter. This relies on execute
 * having counted the key in numColumns, which it does for every type except insert.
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

@XmlRootElement(name = "FileQueryUpdateMapping")
@XmlAccessorType(XmlAccessType.FIELD)
public class FileQueryUpdateMapping extends AbstractFileQueryMapping {
	
	public FileQueryUpdateMapping() {
		super();
	}
	
	public FileQueryUpdateMapping(FileReaderMapping rm, 
			String errorFilePath, String classBinding, 
			Collection<FileColumnMapping> bindings, 
			String sourceDelimiter, String restClientUrl) {
        super(rm, errorFilePath, classBinding, bindings, 
        		sourceDelimiter, restClientUrl);
    }

	public FileQueryUpdateMapping(String inputId, FileReaderMapping rm, 
			String errorFilePath, String classBinding, 
			Collection<FileColumnMapping> bindings, 
			String sd, String restClientUrl) {
        super(inputId, rm, errorFilePath, classBinding, bindings, sd, restClientUrl);
	}
	
	@Override
	protected List<RowItem> executeSql(PreparedStatement ps, RowItem row, 
			Collection<Integer> columns) {
		List<RowItem> errorRows = new ArrayList<RowItem>();

		if (!row.isHeaderRow()) {		
			try {
				PersistenceConfiguration conf = null;
				// Starts at 1 so that column 0 is left for the key; parameter i uses sqlTypes[i].
				for (int i = 1; i < numColumns ; i++) {

					// Without bindings, as in header mode, parameter i reads file column i.
					int indexColumn = i;
					if (columns != null && columns.size() > 0) {
						// Bound numbers [2, 4] give numColumns 3. At i=1 file column 1 is bound,
						// at i=2 file column 3, as parameters 1 and 2.
						indexColumn = ((Integer) columns.toArray()[i - 1]) - 1;
					}

					// A missing column throws into the catch, so the whole row is reported as
					// failed and nothing is executed.
					if (!row.hasColumn(indexColumn)) {
						throw new IllegalArgumentException("Column not allowed");
					}

					String column = row.getColumn(indexColumn);

					if (_sourceDelimiter != null) {
						conf = new BatchConfiguration(_sourceDelimiter.charAt(0), null);
					} else {
						conf = new BatchConfiguration(null, null);
					}
					Object result = ValueTransformer.obtainValueAsSqlType(column, sqlTypes[i], conf);
					ps.setObject(i, result, sqlTypes[i]);
				}

				// the key from the first column is bound last, for the WHERE clause
				if (_sourceDelimiter != null) {
					conf = new BatchConfiguration(_sourceDelimiter.charAt(0), null);
				} else {
					conf = new BatchConfiguration(null, null);
				}
				Object result = ValueTransformer.obtainValueAsSqlType(row.getColumn(0), sqlTypes[0], conf);
				// numColumns is one past the last loop parameter, so in the example above the key
				// becomes parameter 3.
				ps.setObject(numColumns, result, sqlTypes[0]);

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
		return FileCommandType.UPDATE.toString();
	}
	
}
