/*
 * Drives ForEachProcessor over every row of the input file, then writes one output per target path
 * found in the processor's result. Reading finishes and the reader is closed before any writing
 * starts, so each output is written from a complete in-memory list. For each key of the result map
 * it fetches the matching writer mapping from the processor. It then drops header rows unless that
 * mapping is a CsvWriterMapping that includes headers, and writes the remaining rows in one call.
 */
package com.fenterix.clerk.batch.tasklets.file;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.api.RowItem;
import com.fenterix.clerk.batch.mapping.csv.CsvWriterMapping;
import com.fenterix.clerk.batch.mapping.csv.FileReaderMapping;
import com.fenterix.clerk.batch.mapping.csv.FileWriterMapping;
import com.fenterix.clerk.batch.processors.ForEachProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.item.file.FlatFileItemReader;
import org.springframework.batch.item.file.FlatFileItemWriter;
import org.springframework.batch.repeat.RepeatStatus;

public class ForEachTasklet implements Tasklet {

    protected static final Logger LOG = LoggerFactory.getLogger(ForEachTasklet.class);

    private JavaService _javaService;
    private ForEachProcessor _processor;

    public JavaService getJavaService() {
        return _javaService;
    }

    public void setJavaService(JavaService javaService) {
        _javaService = javaService;
    }

    public ForEachProcessor getProcessor() {
        return _processor;
    }

    public void setProcessor(ForEachProcessor processor) {
        this._processor = processor;
    }

    @Override
    public RepeatStatus execute(StepContribution stepContribution, ChunkContext chunkContext) throws Exception {
        FileReaderMapping readerMapping = ( FileReaderMapping ) _javaService.get("readerMapping");
        FlatFileItemReader<RowItem> itemReader = readerMapping.toFlatFileItemReader();
        RowItem row = null;
        while ((row = itemReader.read()) != null) {
            // The returned row is ignored; output is read afterwards from the processor's shared
            // maps.
            _processor.process(row);
        }
        itemReader.close();
        Map<String, List<RowItem>> result = _processor.getResult();
        for (String tp : result.keySet()) {
            FileWriterMapping wm = _processor.getWriterMapping(tp);
            // The header decision is made per target path, so one output may keep headers while
            // another drops them.
            boolean includeHeaders = (wm instanceof CsvWriterMapping && ( ( CsvWriterMapping ) wm ).isIncludeHeaders());
            List<RowItem> rowsToWrite = new ArrayList<RowItem>();
            List<RowItem> rows = result.get(tp);
            for (RowItem r : rows) {
                if (!includeHeaders && r.isHeaderRow()) {
                    continue;
                }
                rowsToWrite.add(r);
            }
            LOG.debug("Writing {}", tp);
            // A new writer is built for each target path and closed after its single write.
            FlatFileItemWriter<RowItem> itemWriter = wm.toFlatFileItemWriter();
            itemWriter.write(rowsToWrite);
            itemWriter.close();

        }
        return RepeatStatus.FINISHED;

    }
}
