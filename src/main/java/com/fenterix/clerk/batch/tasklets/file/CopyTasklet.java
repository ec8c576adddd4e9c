/*
 * Copies a flat file row by row through CopyProcessor, using the reader and writer mappings stored
 * on JavaService. All rows are collected in memory and written in one call after the reader is
 * closed, so memory grows with the size of the file. Header rows are dropped before processing
 * unless the writer is a CsvWriterMapping with headers included.
 */
package com.fenterix.clerk.batch.tasklets.file;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.csv.CsvWriterMapping;
import com.fenterix.clerk.batch.mapping.csv.FileReaderMapping;
import com.fenterix.clerk.batch.mapping.csv.FileWriterMapping;
import com.fenterix.clerk.batch.processors.CopyProcessor;

import java.util.ArrayList;
import java.util.List;

import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.item.file.FlatFileItemReader;
import org.springframework.batch.item.file.FlatFileItemWriter;
import org.springframework.batch.repeat.RepeatStatus;

public class CopyTasklet implements Tasklet {

    private JavaService _javaService;
    private CopyProcessor _processor;

    public JavaService getJavaService() {
        return _javaService;
    }

    public void setJavaService(JavaService javaService) {
        _javaService = javaService;
    }

    public CopyProcessor getProcessor() {
        return _processor;
    }

    public void setProcessor(CopyProcessor processor) {
        this._processor = processor;
    }

    @Override
    public RepeatStatus execute(StepContribution stepContribution, ChunkContext chunkContext) throws Exception {
        FileReaderMapping rm = ( FileReaderMapping ) _javaService.get("readerMapping");
        FileWriterMapping wm = ( FileWriterMapping ) _javaService.get("writerMapping");
        FlatFileItemReader<RowItem> itemReader = rm.toFlatFileItemReader();
        List<RowItem> rows = new ArrayList<RowItem>();
        RowItem row = null;
        // Boolean.valueOf gives true only for "true" in any letter case, and false for a missing
        // or other value; the processor is configured before the first row is read.
        boolean headerId = Boolean.valueOf(( String ) _javaService.get("headerIdentification"));
        _processor.setHeaderIdentification(headerId);
        // Any writer mapping that is not a CsvWriterMapping drops header rows.
        boolean includeHeaders = (wm instanceof CsvWriterMapping && ( ( CsvWriterMapping ) wm ).isIncludeHeaders());

        // Filtering happens before process, so skipped header rows never reach the processor.
        while ((row = itemReader.read()) != null) {
            if (!includeHeaders && row.isHeaderRow()) {
                continue;
            }
            rows.add(_processor.process(row));
        }
        itemReader.close();
        FlatFileItemWriter<RowItem> itemWriter = wm.toFlatFileItemWriter();
        itemWriter.write(rows);
        itemWriter.close();
        return RepeatStatus.FINISHED;
    }
}
