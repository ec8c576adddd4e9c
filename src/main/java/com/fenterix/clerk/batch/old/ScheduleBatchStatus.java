/*
 * Summary row for a scheduled job: schedule id, job name, status, creation and start times, repeat
 * count and interval.
 */
package com.fenterix.clerk.batch.old;

import java.util.Date;

public class ScheduleBatchStatus{

  private String batchScheduleId ;
  private String batchName ;
  private String batchStatus ;
  private Date   creationTime ;
  private Date   startTime ;
  private String numRepeat ; // Times to be repeated
  /**
   * As a long primitive, the interval stays 0 until set.
   */
  private long   interval;
  
  public void setBatchScheduleId(String id){
   this.batchScheduleId = id ;
  }
  public String getBatchScheduleId(){
    return this.batchScheduleId;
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
  
  /**
   * The count is stored as text, so setNumRepeat(3) makes getNumRepeat return "3".
   */
  public void setNumRepeat(int repeat){
    this.numRepeat = String.valueOf(repeat) ;
  }
  public String getNumRepeat(){
    return this.numRepeat;
  }
  
  public void setInterval(long inter){
    this.interval = inter ;
  }
  public long getInterval(){
    return this.interval;
  }
  
  /**
   * Requires creationTime to be set, since it calls toString on it; name and status print as null
   * when unset.
   */
  public String toString() {
	  return batchName + " - " + creationTime.toString() + " - (" + batchStatus + ")";
  }
  
}
