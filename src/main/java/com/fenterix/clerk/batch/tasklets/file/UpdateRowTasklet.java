/*
 * Streams rows from an input file through a row processor one at a time, collects the processed
 * results in memory and writes them to an output file once reading is done. Reader and writer
 * mappings come from the shared service by name. Failures while reading, processing or writing are
 * logged and rethrown, failing the step, while reader and writer are closed in finally blocks
 * either way.
 */
package com.fenterix.clerk.batch.tasklets.file;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.csv.CsvWriterMapping;
import com.fenterix.clerk.batch.mapping.csv.FileReaderMapping;
import com.fenterix.clerk.batch.mapping.csv.FileWriterMapping;
import com.fenterix.clerk.batch.processors.UpdateRowProcessor;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.item.file.FlatFileItemReader;
import org.springframework.batch.item.file.FlatFileItemWriter;
import org.springframework.batch.repeat.RepeatStatus;

/**
 * 
 * Tasklet for work with files which each row needs to be processed.
 * Using a UpdateRowProcessor object to process each RowItem
 *
 */
public class UpdateRowTasklet implements Tasklet {
	protected static final Logger LOG = LoggerFactory.getLogger(UpdateRowTasklet.class);
	private JavaService _javaService;
	private UpdateRowProcessor _processor;
	
	public JavaService getJavaService() {
		return _javaService;
	}

	public void setJavaService(JavaService javaService) {
		this._javaService = javaService;
	}
	
	public UpdateRowProcessor getProcessor() {
		return _processor;
	}

	public void setProcessor(UpdateRowProcessor processor) {
		this._processor = processor;
	}
	
	@Override
	public RepeatStatus execute(StepContribution stepContribution,
			ChunkContext chunkContext) throws Exception {
		FileReaderMapping rm = (FileReaderMapping) _javaService.get("readerMapping");
		FileWriterMapping wm = (FileWriterMapping) _javaService.get("writerMapping");
		FlatFileItemReader<RowItem> itemReader = rm.toFlatFileItemReader();
		// Header rows are passed on only when the writer is a CSV mapping asking for headers;
		// otherwise they never reach the processor.
		boolean includeHeaders = wm instanceof CsvWriterMapping ? ((CsvWriterMapping)wm).isIncludeHeaders() : false;
		List<RowItem> rows = new ArrayList<RowItem>();
		RowItem row = null;
		try {
			while ((row = itemReader.read()) != null) {
				if (!includeHeaders) {
					if (row.isHeaderRow()) {
						continue;
					}
				}
				
				// The processor's return value is stored rather than the row read, so it can
				// substitute a new item; one exception here stops the whole run instead of
				// skipping the row.
				rows.add(_processor.process(row));
			}
		} catch(Exception e) {
			LOG.error("Error executiong Csv Query Update", e);
			throw e;
		} finally {
			// close
			try {
				// A close failure is logged and swallowed so it cannot replace an exception
				// already propagating from the try block.
				itemReader.close();
			} catch (Exception e) {
				LOG.error(e.getMessage(), e);
			}
		}
		
		// The writer is built only after all rows were read and processed.
		FlatFileItemWriter<RowItem> itemWriter = wm.toFlatFileItemWriter();
		try {
			itemWriter.write(rows);
		} catch(Exception e) {
			LOG.error("Error executiong Csv Query Update", e);
			throw e;
		} finally {
			// close
			try {
				// As with the reader, close errors are only logged, so they do not turn written
				// output into a step failure.
				itemWriter.close();
			} catch (Exception e) {
				LOG.error(e.getMessage(), e);
			}
		}
		// The step reports FINISHED only when reading and writing succeeded; errors are rethrown.
		return RepeatStatus.FINISHED;
	}
}
