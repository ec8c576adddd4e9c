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
 * FileQueryRelationTasklet is a generic Tasklet that reads an input file and
 * executes the configured query once per row, binding the first column and a
 * second compared column as the two input parameters. The parameters that are
 * required to establish the operation are:
 * 
 * 1) The main query it self (with two input parameters)
 * 2) Collection of columns if the compared column is not the second one 3) The
 * collection of columns sql types
 * 
 * Rows that fail are written to the error file.
 * 
 */
public class FileQueryRelationTasklet extends FileAbstractQueryTasklet implements Tasklet {

	/**
	 * Each non-header row binds parameter 1 from column 0 and parameter 2 from the compared
	 * column, then runs the statement once. A row that fails is kept and written to the error
	 * file; the step still reports FINISHED.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public RepeatStatus execute(StepContribution contribution, ChunkContext chunkContext) throws Exception {

		// The connection is closed in the finally block, even when reading, binding or writing
		// fails.
		final Connection connection = this._javaService.getConnection(this._dsJndiKey);
		try {

			List<RowItem> errorRows = new ArrayList<RowItem>();

			final FileReaderMapping readerMapping = (FileReaderMapping) this._javaService.get("readerMapping");
			final FlatFileItemReader<RowItem> itemReader = readerMapping.toFlatFileItemReader();

			Collection<Integer> columns = (Collection<Integer>) this._javaService.get("columns");
			final Collection<Object> types = (Collection<Object>) this._javaService.get("types");
			// The first type applies to column 0 and the second to the compared column, so at
			// least two entries are needed or binding throws for every row.
			final Integer[] sqlTypes = types.toArray(new Integer[types.size()]);

			this._sql = (String) this._javaService.get("sql");
			final PreparedStatement ps = connection.prepareStatement(this._sql);

			RowItem row = null;

			while ((row = itemReader.read()) != null) {

				// Header rows are not inserted
				if (!row.isHeaderRow()) {

					try {

						if (row.hasColumn(0)) {

							ps.setObject(1, row.getColumn(0), sqlTypes[0]);
							int indexColumn = 1;
							if (columns != null) {
								// Only the first entry of "columns" is used, and it is one-based:
								// a configured 3 reads zero-based column 2. Without "columns" the
								// second column (index 1) is compared.
								indexColumn = (Integer) columns.toArray()[0] - 1; // zero based
							}

							if (row.hasColumn(indexColumn)) {
								ps.setObject(2, row.getColumn(indexColumn), sqlTypes[1]);
							} else {
								// A missing compared column counts as a row failure, so the row
								// lands in the error file rather than stopping the run.
								throw new IllegalArgumentException("Column not allowed");
							}

							ps.execute();

						} else {
							throw new IllegalArgumentException("Column not allowed");
						}
					} catch (Exception error) {
						LOG.error(error.getMessage(), error);
						errorRows.add(row);
					}
				}

			}

			// The reader is only closed when the loop finishes; an exception that escapes the loop
			// skips this close.
			itemReader.close();

			FileWriterMapping writerMapping = null;

			// The error file copies the input format. Any reader that is not CSV is cast to the
			// fixed-position type, and another type would throw here.
			if (readerMapping instanceof CsvReaderMapping) {
				writerMapping = new CsvWriterMapping(this._errorFilePath,
						((CsvReaderMapping) readerMapping).getDelimiter(),
						((CsvReaderMapping) readerMapping).getEncoding(),
						((CsvReaderMapping) readerMapping).isReadHeaders());
			} else {
				writerMapping = new SingleFixedPositionWriterMapping(this._errorFilePath,
						((SingleFixedPositionReaderMapping) readerMapping).getEncoding(),
						((SingleFixedPositionReaderMapping) readerMapping).getPositions());
			}

			final FlatFileItemWriter<RowItem> itemWriter = writerMapping.toFlatFileItemWriter();
			// Runs even when errorRows is empty, so an error file is produced on every completed
			// run.
			itemWriter.write(errorRows);
			itemWriter.close();

		} catch (Exception error) {
			LOG.error("Error executiong Csv Query Relation", error);
			throw error;

		} finally {
			try {
				connection.close();
			} catch (Exception error) {
				LOG.error(error.getMessage(), error);
			}
		}

		return RepeatStatus.FINISHED;

	}

}
