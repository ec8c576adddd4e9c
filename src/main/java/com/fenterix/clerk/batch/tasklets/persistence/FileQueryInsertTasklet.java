/*
 * Runs one parameterised insert per data row of a file, binding column values after converting
 * each to its configured SQL type. Which row columns are bound, and in what order, comes from the
 * service's columns, types and first-mapping entries plus the legacy flag and column count. Rows
 * whose insert fails are collected into an error file in the input's format, other errors are
 * logged and rethrown, and the connection is closed whatever happens.
 */
package com.fenterix.clerk.batch.tasklets.persistence;

import com.fenterix.clerk.batch.BatchConfiguration;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.csv.CsvReaderMapping;
import com.fenterix.clerk.batch.mapping.csv.CsvWriterMapping;
import com.fenterix.clerk.batch.mapping.csv.FileReaderMapping;
import com.fenterix.clerk.batch.mapping.csv.FileWriterMapping;
import com.fenterix.clerk.batch.mapping.csv.SingleFixedPositionReaderMapping;
import com.fenterix.clerk.batch.mapping.csv.SingleFixedPositionWriterMapping;
import com.fenterix.clerk.persistence.api.core.configuration.PersistenceConfiguration;
import com.fenterix.clerk.persistence.core.relational.ValueTransformer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.item.file.FlatFileItemReader;
import org.springframework.batch.item.file.FlatFileItemWriter;
import org.springframework.batch.repeat.RepeatStatus;

/**
 * 
 * Tasklet for cursor-based Sql Insert.
 *
 */
public class FileQueryInsertTasklet extends FileAbstractQueryTasklet implements Tasklet {

	@Override
	public RepeatStatus execute(StepContribution stepContribution,
			ChunkContext chunkContext) throws Exception {
		Connection connection = _javaService.getConnection(_dsJndiKey);
		try {
			// Error Rows
			List<RowItem> errorRows = new ArrayList<RowItem>();
			FileReaderMapping readerMapping = (FileReaderMapping)_javaService.get("readerMapping");
			FlatFileItemReader<RowItem> itemReader = readerMapping.toFlatFileItemReader();
			Collection<Integer> columns = (Collection<Integer>) _javaService.get("columns");
			Collection<?> types = (Collection<Integer>) _javaService.get("types");
			Integer[] sqlTypes = types.toArray(new Integer[types.size()]);
			_sql = (String)_javaService.get("sql");
			int firstMapping = (int) _javaService.get("firstMapping");
			PreparedStatement ps = connection.prepareStatement(_sql);
			RowItem row = null;
			// Conversion settings are built from the configured source delimiter; the value
			// transformer receives them as a persistence configuration.
			BatchConfiguration configuration = new BatchConfiguration(_sourceDelimiter, null);
			// iterate over file
			while ((row = itemReader.read()) != null) {
				if (row.isHeaderRow()) {
					continue;
				}
				try {
					// j counts bound parameters separately from i, because skipped positions
					// advance i without using a placeholder.
					int j = 1;
					for (int i = 0 ; i < _numColumns; i++) {
						// unless legacy, columns before the first mapping are skipped
						if (!_legacy && i < firstMapping) {
							continue;
						} 
						int indexColumn = i;
						if(columns != null) {
							// Example: with 4 columns, first mapping 1, not legacy and columns [3,
							// 1, 2, 5], position 0 is skipped, then row indexes 0, 1 and 4 are
							// bound to parameters 1, 2 and 3 with the types at positions 1, 2 and
							// 3. Without a columns list, position i reads row index i.
							indexColumn = (int)columns.toArray()[i] - 1;
						}
						if (!row.hasColumn(indexColumn)) {
							throw new IllegalArgumentException("Column not allowed");
						}
						// The type list is indexed by position, not by parameter, so it needs an
						// entry for every column position, skipped ones included; a columns list,
						// when given, needs as many.
						ps.setObject(j, ValueTransformer.obtainValueAsSqlType(row.getColumn(indexColumn), sqlTypes[i], (PersistenceConfiguration) configuration), sqlTypes[i]);
						j++;
						
					}
					ps.execute();
				} catch (Exception e) {
					// Add row to error file
					LOG.error(e.getMessage(), e);
					errorRows.add(row);
				}
			}
			itemReader.close();
			FileWriterMapping wm = null;
			if(readerMapping instanceof CsvReaderMapping) {
				wm = new CsvWriterMapping(_errorFilePath, ((CsvReaderMapping)readerMapping).getDelimiter()
						, ((CsvReaderMapping)readerMapping).getEncoding()
						, ((CsvReaderMapping)readerMapping).isReadHeaders());
			} else {
				wm = new SingleFixedPositionWriterMapping(_errorFilePath
						, ((SingleFixedPositionReaderMapping)readerMapping).getEncoding()
						, ((SingleFixedPositionReaderMapping)readerMapping).getPositions());
			}
			FlatFileItemWriter<RowItem> itemWriter = wm.toFlatFileItemWriter();
			itemWriter.write(errorRows);
			itemWriter.close();
		} catch(Exception e) {
			LOG.error("Error executiong Csv Query Insert", e);
			throw e;
		} finally {
			// close
			try {
				connection.close();
			} catch (Exception e) {
				LOG.error(e.getMessage(), e);
			}
		}
		return RepeatStatus.FINISHED;
	}
}
