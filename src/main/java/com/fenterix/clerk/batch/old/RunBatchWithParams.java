/*
 * Request command to run a job with parameters. It carries the BatchJob holding the values and a
 * source string, and reports RUN_BATCH_WITH_PARAMS under a fixed name.
 */
package com.fenterix.clerk.batch.old;

public class RunBatchWithParams extends BatchCommand{
  
  private static final String IN_NAME = "RUN BATCH WITH PARAMS" ;
  
  private BatchJob   batchJob;
  private String     source ;
  
  @Override
  public BatchCommandEnum getEcommand(){
    return BatchCommandEnum.RUN_BATCH_WITH_PARAMS;
  }
  
  public String getName(){
    return RunBatchWithParams.IN_NAME;
  }
  
  public BatchJob getBatchJob(){
    return this.batchJob;
  }
  public void setBatchJob(BatchJob batchJob){
    this.batchJob = batchJob ;
  }
  
  public String getSource(){
    return this.source;
  }
  public void setSource(String source){
    this.source = source ;
  }
  
}
