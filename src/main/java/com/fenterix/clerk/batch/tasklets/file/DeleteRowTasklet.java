/*
 * Deletes rows from a flat file. Each row goes through DeleteRowProcessor, and rows it turns into
 * null are dropped. The rest are collected in memory and written in one call with the writer
 * mapping from JavaService. Unlike the copy and column tasklets, the processor runs before the
 * header check, so header rows are evaluated by the filter too, and only survive when the writer
 * is a CsvWriterMapping with headers included.
 */
package com.fenterix.clerk.batch.tasklets.file;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.csv.CsvWriterMapping;
import com.fenterix.clerk.batch.mapping.csv.FileReaderMapping;
import com.fenterix.clerk.batch.mapping.csv.FileWriterMapping;
import com.fenterix.clerk.batch.processors.DeleteRowProcessor;

import java.util.ArrayList;
import java.util.List;

import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.item.file.FlatFileItemReader;
import org.springframework.batch.item.file.FlatFileItemWriter;
import org.springframework.batch.repeat.RepeatStatus;

public class DeleteRowTasklet implements Tasklet {

    private JavaService _javaService;
    private DeleteRowProcessor _processor;

    public JavaService getJavaService() {
        return _javaService;
    }

    public void setJavaService(JavaService javaService) {
        _javaService = javaService;
    }

    public DeleteRowProcessor getProcessor() {
        return _processor;
    }

    public void setProcessor(DeleteRowProcessor processor) {
        this._processor = processor;
    }

    @Override
    public RepeatStatus execute(StepContribution stepContribution, ChunkContext chunkContext) throws Exception {
        FileReaderMapping rm = ( FileReaderMapping ) _javaService.get("readerMapping");
        FileWriterMapping wm = ( FileWriterMapping ) _javaService.get("writerMapping");
        FlatFileItemReader<RowItem> itemReader = rm.toFlatFileItemReader();
        boolean includeHeaders = (wm instanceof CsvWriterMapping && ( ( CsvWriterMapping ) wm ).isIncludeHeaders());
        List<RowItem> rows = new ArrayList<RowItem>();
        RowItem row = null;
        // No header identification flag is set here; the processor only needs the filter variable.
        while ((row = itemReader.read()) != null) {
            row = _processor.process(row);
            // The null test comes first, so isHeaderRow is never called on a row the filter
            // removed.
            if ((row == null) || (!includeHeaders && row.isHeaderRow())) {
                continue;
            }
            rows.add(row);
        }
        itemReader.close();
        FlatFileItemWriter<RowItem> itemWriter = wm.toFlatFileItemWriter();
        itemWriter.write(rows);
        itemWriter.close();
        return RepeatStatus.FINISHED;
    }
}
