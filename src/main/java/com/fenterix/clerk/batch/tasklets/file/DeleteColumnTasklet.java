/*
 * Removes columns from a flat file by passing each row through DeleteColumnProcessor and writing
 * the results with the writer mapping stored on JavaService. The reader runs to its end and the
 * processed rows wait in one in-memory list. A single write follows once the reader is closed.
 * Header rows are kept only when the writer is a CsvWriterMapping that includes headers.
 */
package com.fenterix.clerk.batch.tasklets.file;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.csv.CsvWriterMapping;
import com.fenterix.clerk.batch.mapping.csv.FileReaderMapping;
import com.fenterix.clerk.batch.mapping.csv.FileWriterMapping;
import com.fenterix.clerk.batch.processors.DeleteColumnProcessor;

import java.util.ArrayList;
import java.util.List;

import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.item.file.FlatFileItemReader;
import org.springframework.batch.item.file.FlatFileItemWriter;
import org.springframework.batch.repeat.RepeatStatus;

public class DeleteColumnTasklet implements Tasklet {

    private JavaService _javaService;
    private DeleteColumnProcessor _processor;

    public JavaService getJavaService() {
        return _javaService;
    }

    public void setJavaService(JavaService javaService) {
        _javaService = javaService;
    }

    public DeleteColumnProcessor getProcessor() {
        return _processor;
    }

    public void setProcessor(DeleteColumnProcessor processor) {
        this._processor = processor;
    }

    @Override
    public RepeatStatus execute(StepContribution stepContribution, ChunkContext chunkContext) throws Exception {
        FileReaderMapping rm = ( FileReaderMapping ) _javaService.get("readerMapping");
        FileWriterMapping wm = ( FileWriterMapping ) _javaService.get("writerMapping");
        FlatFileItemReader<RowItem> itemReader = rm.toFlatFileItemReader();
        List<RowItem> rows = new ArrayList<RowItem>();
        RowItem row = null;
        // Only the text "true", in any letter case, turns header identification on; a missing
        // value leaves it off.
        boolean headerId = Boolean.valueOf(( String ) _javaService.get("headerIdentification"));
        _processor.setHeaderIdentification(headerId);
        boolean includeHeaders = (wm instanceof CsvWriterMapping && ( ( CsvWriterMapping ) wm ).isIncludeHeaders());
        // Header rows are skipped before processing, so when headers are excluded the processor
        // only sees data rows.
        while ((row = itemReader.read()) != null) {
            if (!includeHeaders && row.isHeaderRow()) {
                continue;
            }
            rows.add(_processor.process(row));
        }
        itemReader.close();
        // The writer is built only after reading ends and is closed right after its single write
        // call.
        FlatFileItemWriter<RowItem> itemWriter = wm.toFlatFileItemWriter();
        itemWriter.write(rows);
        itemWriter.close();
        return RepeatStatus.FINISHED;
    }
}
