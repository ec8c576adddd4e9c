/*
 * Contract for a batch job definition: identity, type, description, named parameter values, typed
 * input parameters, schedulers, and a copy through cloneJob. The path and the schedulers can only
 * be read through it.
 */
package com.fenterix.clerk.batch.old;

import java.util.List;

public interface BatchJob {

  public String getName();
  public void setName(String name);
  
  public String getId();
  public void setId(String id);
  
  public String getPath();
  
  public String getJobType();
  public void setJobType(String jobType);
  
  public String getDescription();
  public void setDescription(String description);
  
  public Object getValueForParameter(String name);
  public void setValueForParameter(String name, Object value);
  
  public List<InParameter> getInParameters();
  public void setInParameters(List<InParameter> inParameters);
  
  public List<BatchScheduler> getSchedulers();
  
  public BatchJob cloneJob();
   
}
