/*
 * Holds the state of one job execution for status queries: its instance id, job name, status text,
 * and creation, start and end times. Every field starts null and is set through the setters, and
 * the getters return what was stored without checks.
 */
package com.fenterix.clerk.batch.old;

import java.util.Date;

/* Clase usada para consultar el estado de la ejecucion
 * de un job determinado */

public class BatchInstance {

  private String batchInstanceId ;
  private String batchName ;
  /**
   * Status is kept as free text, not as an enum.
   */
  private String batchStatus ;
  private Date   creationTime ;
  private Date   startTime ;
  private Date   endTime ;

  public void setBatchInstanceId(String id){
   this.batchInstanceId = id ;
  }
  public String getBatchInstaceId(){
    return this.batchInstanceId;
  }
  
  public void setBatchName(String name){
    this.batchName = name ;
  }
  public String getBatchName(){
    return this.batchName;
  }
  
  public void setBatchStatus(String status){
    this.batchStatus = status ;
  }
  public String getBatchStatus(){
    return this.batchStatus;
  }
  
  public void setCreationTime(Date creation){
    this.creationTime = creation ;
  }
  public Date getCreationTime(){
    return this.creationTime;
  }
  
  public void setStartTime(Date start){
    this.startTime = start ;
  }
  public Date getStartTime(){
    return this.startTime;
  }
  
  public void setEndTime(Date end){
    this.endTime = end ;
  }
  public Date getEndTime(){
    return this.endTime;
  }
  
}
