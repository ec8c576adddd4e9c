/*
 * Adds a column to a flat file. InsertColumnProcessor receives the header text and position stored
 * on JavaService, plus the reader's fixed positions when the input is fixed-width, and then
 * processes each row. Processed rows are gathered in memory and written in one call with the
 * writer mapping after the reader is closed. The processor must be fully configured before the
 * first read, since every row uses that configuration. Header rows are processed too and only
 * dropped afterwards, unless the writer is a CsvWriterMapping that includes headers.
 */
package com.fenterix.clerk.batch.tasklets.file;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.csv.CsvWriterMapping;
import com.fenterix.clerk.batch.mapping.csv.FileReaderMapping;
import com.fenterix.clerk.batch.mapping.csv.FileWriterMapping;
import com.fenterix.clerk.batch.mapping.csv.MultiFixedPositionReaderMapping;
import com.fenterix.clerk.batch.mapping.csv.SingleFixedPositionReaderMapping;
import com.fenterix.clerk.batch.processors.InsertColumnProcessor;

import java.util.ArrayList;
import java.util.List;

import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.item.file.FlatFileItemReader;
import org.springframework.batch.item.file.FlatFileItemWriter;
import org.springframework.batch.repeat.RepeatStatus;

public class InsertColumnTasklet implements Tasklet {

    private JavaService _javaService;

    private InsertColumnProcessor _processor;

    public JavaService getJavaService() {
        return _javaService;
    }

    public void setJavaService(JavaService javaService) {
        _javaService = javaService;
    }

    public InsertColumnProcessor getProcessor() {
        return _processor;
    }

    public void setProcessor(InsertColumnProcessor processor) {
        this._processor = processor;
    }

    @SuppressWarnings (
    {"unchecked", "rawtypes"})
    @Override
    public RepeatStatus execute(StepContribution stepContribution, ChunkContext chunkContext) throws Exception {
        FileReaderMapping _readerMapping = ( FileReaderMapping ) _javaService.get("readerMapping");
        FileWriterMapping _writerMapping = ( FileWriterMapping ) _javaService.get("writerMapping");
        boolean includeHeaders = (_writerMapping instanceof CsvWriterMapping && ( ( CsvWriterMapping ) _writerMapping )
                .isIncludeHeaders());
        String header = ( String ) _javaService.get("header");
        _processor.setHeader(header);

        // The position is passed through as an untyped object, so the processor decides how to
        // read it.
        Object position = _javaService.get("position");
        _processor.setPosition(position);
        // A single fixed-position reader supplies one positions list, and a multi fixed-position
        // reader supplies its configurations plus a default. Any other reader type sets neither.
        if (_readerMapping instanceof SingleFixedPositionReaderMapping) {
            _processor.setReaderPositions(( (SingleFixedPositionReaderMapping) _readerMapping ).getPositions());
        } else if (_readerMapping instanceof MultiFixedPositionReaderMapping) {
            _processor.setReaderConfigurations(( (MultiFixedPositionReaderMapping) _readerMapping )
                    .getConfigurations());
            _processor.setReaderDefault(( (MultiFixedPositionReaderMapping) _readerMapping ).getDefault());

        }
        FlatFileItemReader<RowItem> reader = _readerMapping.toFlatFileItemReader();
        List<RowItem> finalRows = new ArrayList<RowItem>();
        RowItem row = null;
        while ((row = reader.read()) != null) {
            // Processing comes before the header check, so the processor also sees header rows;
            // the loop expects a non-null row back.
            row = _processor.process(row);
            if (!includeHeaders && row.isHeaderRow()) {
                continue;
            }
            finalRows.add(row);
        }
        reader.close();
        // The writer is created only after the reader is closed and receives all rows in one call.
        FlatFileItemWriter<RowItem> writer = _writerMapping.toFlatFileItemWriter();
        writer.write(finalRows);
        writer.close();
        return RepeatStatus.FINISHED;

    }
}
