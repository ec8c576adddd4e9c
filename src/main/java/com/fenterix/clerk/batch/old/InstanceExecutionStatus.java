/*
 * Carries a summary of one job instance for query results: its id, its parameter string, its
 * execution count, and the start, end and status of its latest execution.
 */
package com.fenterix.clerk.batch.old;

import java.util.Date;

/* Clase auxiliar usada para devolver consultas de ejecuciones de instancias */

public class InstanceExecutionStatus{

  private String jobInstanceId;
  private String jobInstanceParams;
  /**
   * The execution count is stored as text, not as a number.
   */
  private String numExecutions;
  private Date   lastExecutionStartTime;
  private Date   lastExecutionEndTime;
  private String lastExecutionStatus;
  
  public void setJobInstanceId(String id){
   this.jobInstanceId = id ;
  }
  public String getJobInstanceId(){
    return this.jobInstanceId;
  }  
  
  public void setJobInstanceParams(String params){
    this.jobInstanceParams = params ;
   }
   public String getJobInstanceParams(){
     return this.jobInstanceParams;
   }
  
  public void setNumExecutions(String executions){
   this.numExecutions = executions ;
  }
  public String getNumExecutions(){
    return this.numExecutions;
  }
  
  public void setLastExecutionStartTime(Date startTime){
   this.lastExecutionStartTime = startTime ;
  }
  public Date getLastExecutionStartTime(){
    return this.lastExecutionStartTime;
  }

  public void setLastExecutionEndTime(Date endTime){
   this.lastExecutionEndTime = endTime ;
  }
  public Date getLastExecutionEndTime(){
    return this.lastExecutionEndTime;
  }
  
  public void setLastExecutionStatus(String status){
   this.lastExecutionStatus = status ;
  }
  public String getLastExecutionStatus(){
    return this.lastExecutionStatus;
  }
  
  /**
   * Formats only the last execution, as "[start] - [end] - [status]". Unset fields print as null,
   * so a fresh object gives "[null] - [null] - [null]", and the dates use Date.toString.
   */
  public String toString() {
	  String s = "";
	  s = s + "[" + lastExecutionStartTime + "]" + " - " + "[" + lastExecutionEndTime + "]" + " - " + "[" + lastExecutionStatus + "]";
	  return s;
  }
  
}
