/*
 * Adapts the inherited InsertRowCommand into a Spring Batch tasklet. It pulls the reader and
 * writer mappings, the position and the column parameters from JavaService and hands them to the
 * command's four-argument execute, finishing the step in one call.
 */
package com.fenterix.clerk.batch.tasklets.file;

import com.fenterix.clerk.batch.api.JavaService;
import com.fenterix.clerk.batch.command.InsertRowCommand;
import com.fenterix.clerk.batch.mapping.csv.FileReaderMapping;
import com.fenterix.clerk.batch.mapping.csv.FileWriterMapping;
import com.fenterix.clerk.core.FileColumnMapping;

import java.util.Collection;

import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.repeat.RepeatStatus;

public class InsertRowTasklet extends InsertRowCommand implements Tasklet {

    private JavaService _javaService;

    protected Collection<FileColumnMapping> _params;

    protected Object _pos;

    public JavaService getJavaService() {
        return _javaService;
    }

    public void setJavaService(JavaService javaService) {
        _javaService = javaService;
    }

    @SuppressWarnings("unchecked")
    @Override
    public RepeatStatus execute(StepContribution stepContribution, ChunkContext chunkContext) throws Exception {
        FileReaderMapping _readerMapping = ( FileReaderMapping ) _javaService.get("readerMapping");
        FileWriterMapping _writerMapping = ( FileWriterMapping ) _javaService.get("writerMapping");
        // Position and params are kept in protected fields, so subclasses can read the values used
        // by the latest run.
        _pos = _javaService.get("position");
        _params = ( Collection<FileColumnMapping> ) _javaService.get("params");
        // Overload resolution picks the inherited execute that takes the mappings, params and
        // position, not this tasklet method.
        execute(_readerMapping, _writerMapping, _params, _pos);
        return RepeatStatus.FINISHED;

    }

}
