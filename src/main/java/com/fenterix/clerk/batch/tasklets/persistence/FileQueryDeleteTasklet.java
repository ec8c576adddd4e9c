/*
 * Runs one parameterised delete statement per data row of a file, binding a single column value
 * taken from each row. Rows whose delete throws are collected and written to an error file that
 * reuses the input's format, so the whole file is attempted even when some rows fail. Errors
 * outside the per-row loop are logged and rethrown, and the connection is closed in every case.
 */
package com.fenterix.clerk.batch.tasklets.persistence;

import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.csv.CsvReaderMapping;
import com.fenterix.clerk.batch.mapping.csv.CsvWriterMapping;
import com.fenterix.clerk.batch.mapping.csv.FileReaderMapping;
import com.fenterix.clerk.batch.mapping.csv.FileWriterMapping;
import com.fenterix.clerk.batch.mapping.csv.SingleFixedPositionReaderMapping;
import com.fenterix.clerk.batch.mapping.csv.SingleFixedPositionWriterMapping;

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
 * Tasklet for cursor-based Sql Delete.
 *
 */
public class FileQueryDeleteTasklet  extends FileAbstractQueryTasklet implements Tasklet {

	@Override
	public RepeatStatus execute(StepContribution stepContribution,
			ChunkContext chunkContext) throws Exception {
		Connection connection = _javaService.getConnection(_dsJndiKey);
		try {
			// Error Rows
			List<RowItem> errorRows = new ArrayList<RowItem>();
			FileReaderMapping readerMapping = (FileReaderMapping)_javaService.get("readerMapping");
			// source
			FlatFileItemReader<RowItem> itemReader = readerMapping.toFlatFileItemReader();
			Collection<Integer> columns = (Collection<Integer>) _javaService.get("columns");
			Collection<?> types = (Collection<Integer>) _javaService.get("types");
			// Only the first type is used, as the SQL type of the single bound parameter; the
			// types entry needs at least one element.
			Integer[] sqlTypes = types.toArray(new Integer[types.size()]);
			_sql = (String)_javaService.get("sql");
			PreparedStatement ps = connection.prepareStatement(_sql);
			RowItem row = null;
			// iterate over file
			while ((row = itemReader.read()) != null) {
				// Header rows are always skipped here, whatever the header settings of the
				// mappings.
				if (row.isHeaderRow()) {
					continue;
				}
				try {
					int indexColumn = 0;
					// The first listed column is one-based, like the insert; with no columns the
					// key is column 0.
					if(columns != null && columns.size() > 0) {
						// For example, columns [3, 1] binds the value at row index 2.
						indexColumn = (int)columns.toArray()[0] - 1;
					}
					if (!row.hasColumn(indexColumn)) {
						throw new IllegalArgumentException("Column not allowed");
					}
					
					ps.setObject(1, row.getColumn(indexColumn), sqlTypes[0]);
					ps.execute();
				} catch (Exception e) {
					// Add row to error file
					LOG.error(e.getMessage(), e);
					// The failing row is kept as read, so the error file holds its original
					// values.
					errorRows.add(row);
				}
			}
			itemReader.close();
			FileWriterMapping wm = null;
			// The error file mirrors the reader: a CSV reader yields a CSV writer with the same
			// delimiter, encoding and header flag, and any other reader is treated as
			// fixed-position, reusing its encoding and positions.
			if(readerMapping instanceof CsvReaderMapping) {
				wm = new CsvWriterMapping(_errorFilePath, ((CsvReaderMapping)readerMapping).getDelimiter()
						, ((CsvReaderMapping)readerMapping).getEncoding()
						, ((CsvReaderMapping)readerMapping).isReadHeaders());
			} else {
				wm = new SingleFixedPositionWriterMapping(_errorFilePath
						, ((SingleFixedPositionReaderMapping)readerMapping).getEncoding()
						, ((SingleFixedPositionReaderMapping)readerMapping).getPositions());
			}
			
			// The error file is written even when no row failed.
			FlatFileItemWriter<RowItem> itemWriter = wm.toFlatFileItemWriter();
			itemWriter.write(errorRows);
			itemWriter.close();
		} catch(Exception e) {
			// Errors are logged and rethrown so the step fails.
			LOG.error("Error executiong Csv Query Delete", e);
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
