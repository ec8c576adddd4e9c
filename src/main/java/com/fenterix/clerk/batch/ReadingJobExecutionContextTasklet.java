package com.fenterix.clerk.batch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.StepExecutionListener;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.ItemReader;
import org.springframework.batch.repeat.RepeatStatus;

/**
 * Runs a single read on the injected reader, then publishes a value to the job execution context
 * after the step.
 */
public class ReadingJobExecutionContextTasklet implements Tasklet, StepExecutionListener {

  private String value;

  private static final Logger LOG = LoggerFactory.getLogger(ReadingJobExecutionContextTasklet.class);
  private ItemReader< ? > _itemReader;

  public ItemReader< ? > getItemReader() {

    return _itemReader;
  }

  public void setItemReader(ItemReader< ? > itemReader) {

    _itemReader = itemReader;
  }

  public ExitStatus afterStep(StepExecution stepExecution) {

    ExecutionContext jobExecutionContext = stepExecution.getJobExecution().getExecutionContext();
    // value holds the item read in execute, or null if nothing was read.
    jobExecutionContext.put("key", value);
    // Returning null keeps the step's own exit status.
    return null;
  }

  public void beforeStep(StepExecution stepExecution) {
  }

  public RepeatStatus execute(StepContribution contribution, ChunkContext chunkContext) throws Exception {
    // A read error is logged and thrown on, so the step fails.
    try {
      LOG.info("Batch Tasklet Query started");
      // Only one item is read; it is kept as the value to publish.
      Object item = _itemReader.read();
      value = item != null ? item.toString() : null;
      LOG.info("Batch Tasklet LoadData finished");
    } catch (Exception e) {
      LOG.error("Can not load data", e);
      throw e;
    }
    return RepeatStatus.FINISHED;
  }

}
