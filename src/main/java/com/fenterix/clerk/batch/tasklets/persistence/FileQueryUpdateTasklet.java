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
 * FileQueryUpdateTasklet is a generic Tasklet that reads an input file and
 * executes the configured update query once per row. The value columns are
 * bound in order and the first column is bound as the last parameter. The
 * parameters that are required to establish the operation are:
 * 
 * 1) The main query it self (with ? as the input parameters) 2) Collection of
 * columns if the value columns are not taken in file order 3) The collection
 * of columns sql types
 * 
 * Rows that fail are written to the error file.
 * 
 */
public class FileQueryUpdateTasklet extends FileAbstractQueryTasklet implements Tasklet {

	/**
	 * Value columns fill parameters 1 to _numColumns - 1 and column 0 fills the last parameter.
	 * Example: with _numColumns 3 the row binds "? , ? WHERE key = ?" as col1, col2, col0.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public RepeatStatus execute(StepContribution contribution, ChunkContext chunkContext) throws Exception {

		final Connection connection = this._javaService.getConnection(this._dsJndiKey);
		try {

			List<RowItem> errorRows = new ArrayList<RowItem>();
			Exception readError = null;

			final FileReaderMapping readerMapping = (FileReaderMapping) this._javaService.get("readerMapping");
			final FlatFileItemReader<RowItem> itemReader = readerMapping.toFlatFileItemReader();

			Collection<Integer> columns = (Collection<Integer>) this._javaService.get("columns");
			final Collection<Object> types = (Collection<Object>) this._javaService.get("types");

			// With no "types" configured, nothing is read or executed, but an empty error file is
			// still written.
			if (types != null) {
				
				final Integer[] sqlTypes = types.toArray(new Integer[types.size()]);

				this._sql = (String) this._javaService.get("sql");
				final PreparedStatement ps = connection.prepareStatement(this._sql);

				RowItem row = null;
				
				// Values are converted through ValueTransformer with this configuration, so text
				// is turned into the target SQL type before binding, unlike the relation tasklet.
				final BatchConfiguration configuration = 
						new BatchConfiguration(this._sourceDelimiter, null);

				try {

					while ((row = itemReader.read()) != null) {

						// Header rows are not inserted
						if (!row.isHeaderRow()) {

							try {

								// Starts at 1 because column 0 is reserved for the last parameter;
								// sqlTypes needs at least _numColumns entries, indexed by the same
								// i.
								for (int i = 1 ; i < this._numColumns ; ++i) {

									int indexColumn = i;
									if (columns != null) {
										// Entry i - 1 of "columns" gives the one-based file column
										// for parameter i, so "columns" needs _numColumns - 1
										// entries. Example: columns [4, 2] binds file index 3 then
										// index 1.
										indexColumn = (Integer) columns.toArray()[i - 1] - 1; // zero based
									}

									if (row.hasColumn(indexColumn)) {
										ps.setObject(i, 
												ValueTransformer.obtainValueAsSqlType(
													row.getColumn(indexColumn), sqlTypes[i],
													(PersistenceConfiguration) configuration), 
													sqlTypes[i]);
									} else {
										// A missing column fails only this row, which is then
										// written to the error file.
										throw new IllegalArgumentException("Column not allowed");
									}

								}
								
								// The first column is bound as the last parameter
								ps.setObject(this._numColumns, 
										ValueTransformer.obtainValueAsSqlType(
												row.getColumn(0), sqlTypes[0],
												(PersistenceConfiguration) configuration), 
										sqlTypes[0]);

								ps.execute();

							} catch (Exception error) {
								LOG.error(error.getMessage(), error);
								errorRows.add(row);
							}
						}

					}

				} catch (Exception error) {
					// A read failure ends the loop early, but the rows failed so far are still
					// written below before the step fails.
					LOG.error("Error executiong Csv Query Update", error);
					readError = error;
					
				} finally {
					try {
						itemReader.close();
					} catch (Exception error) {
						LOG.error(error.getMessage(), error);
					}
				}

			}

			FileWriterMapping writerMapping = null;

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
			
			// Write and close are guarded on their own so a write failure still closes the file
			// and then the connection.
			try {
				itemWriter.write(errorRows);
			} catch (Exception error) {
				LOG.error("Error executiong Csv Query Update", error);
			} finally {
				try {
					itemWriter.close();
				} catch (Exception error) {
					LOG.error(error.getMessage(), error);
				}
			}

			if (readError != null) {
				throw readError;
			}

		} catch (Exception error) {
			LOG.error("Error executiong Csv Query Update", error);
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
