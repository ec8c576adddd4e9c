/*
 * Reads every row of an input file into memory, hands the whole list to a sort processor and
 * writes the returned list to an output file in one call. Both mappings are looked up by name from
 * the shared service on each run, so the setters only supply the service and the processor.
 */
package com.fenterix.clerk.batch.tasklets.file;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.csv.CsvWriterMapping;
import com.fenterix.clerk.batch.mapping.csv.FileReaderMapping;
import com.fenterix.clerk.batch.mapping.csv.FileWriterMapping;
import com.fenterix.clerk.batch.processors.SortProcessor;

import java.util.ArrayList;
import java.util.List;

import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.item.file.FlatFileItemReader;
import org.springframework.batch.item.file.FlatFileItemWriter;
import org.springframework.batch.repeat.RepeatStatus;

/**
 * 
 * Tasklet for work with files which needs to be sorted.
 * Using a SortProcessor object to sort the array of RowItem
 *
 */
public class SortTasklet implements Tasklet {
	private JavaService _javaService;
	private SortProcessor _processor;
	
	public JavaService getJavaService() {
		return _javaService;
	}

	public void setJavaService(JavaService javaService) {
		this._javaService = javaService;
	}
	
	public SortProcessor getProcessor() {
		return _processor;
	}

	public void setProcessor(SortProcessor processor) {
		this._processor = processor;
	}

	@Override
	public RepeatStatus execute(StepContribution stepContribution,
			ChunkContext chunkContext) throws Exception {
		FileReaderMapping rm = (FileReaderMapping) _javaService.get("readerMapping");
		FileWriterMapping wm = (FileWriterMapping) _javaService.get("writerMapping");
		FlatFileItemReader<RowItem> itemReader = rm.toFlatFileItemReader();
		// Only a CSV writer can keep header rows; for any other writer mapping the flag is false
		// and header rows read from the input are dropped before sorting.
		boolean includeHeaders = wm instanceof CsvWriterMapping ? ((CsvWriterMapping)wm).isIncludeHeaders() : false;
		List<RowItem> rows = new ArrayList<RowItem>();
		RowItem row = null;
		while ((row = itemReader.read()) != null) {
			if (!includeHeaders) {
				if (row.isHeaderRow()) {
					continue;
				}
			}
			
			rows.add(row);
		}
		itemReader.close();
		
		// The processor's returned list replaces the collected one, so what gets written is
		// whatever order and content it returns.
		rows = _processor.process(rows);
		
		FlatFileItemWriter<RowItem> itemWriter = wm.toFlatFileItemWriter();
		itemWriter.write(rows);
		itemWriter.close();
		return RepeatStatus.FINISHED;
	}
}
