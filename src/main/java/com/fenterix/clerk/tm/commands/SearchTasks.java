/*
 * Holds search criteria for a SEARCH_TASKS command: only the user is required and checked at
 * construction, while the name filter, date bounds and flags are optional and set afterwards.
 * Boolean flags default to false, and the dates and name default to null, so a fresh instance
 * carries only the user.
 */
package com.fenterix.clerk.tm.commands;

import java.util.Date;

import org.apache.commons.lang3.Validate;

public class SearchTasks extends TaskCommand {

  private boolean completed;
  private String  user;
  private String  taskName;
  private Date    beforeDate;
  private Date    afterDate;
  private boolean showCreated;
  private boolean showAssigned;
  private boolean showSupervised;
  private boolean showStakeholded;

  public SearchTasks(String user) {
    setUser(user);
  }

  @Override
  public TaskCommandEnum getEcommand() {
    return TaskCommandEnum.SEARCH_TASKS;
  }

  /**
   * The accessor names differ from the field: the flag is exposed as showCompleted but stored in
   * completed.
   */
  public void setShowCompleted(boolean completed) {
    this.completed = completed;
  }

  public boolean isShowCompleted() {
    return completed;
  }

  public void setUser(String user) {
    // No message is given, so the library's default text appears in the exception.
    Validate.notEmpty(user);
    this.user = user;
  }

  public String getUser() {
    return user;
  }

  public String getTaskName() {
    return taskName;
  }

  public void setTaskName(String taskName) {
    this.taskName = taskName;
  }

  public Date getBeforeDate() {
    return beforeDate;
  }

  /**
   * Dates are stored as passed, with no check that one lies before the other.
   */
  public void setBeforeDate(Date beforeDate) {
    this.beforeDate = beforeDate;
  }

  public Date getAfterDate() {
    return afterDate;
  }

  public void setAfterDate(Date afterDate) {
    this.afterDate = afterDate;
  }

  public boolean isShowCreated() {
    return showCreated;
  }

  public void setShowCreated(boolean showCreated) {
    this.showCreated = showCreated;
  }

  public boolean isShowAssigned() {
    return showAssigned;
  }

  public void setShowAssigned(boolean showAssigned) {
    this.showAssigned = showAssigned;
  }

  public boolean isShowSupervised() {
    return showSupervised;
  }

  public void setShowSupervised(boolean showSupervised) {
    this.showSupervised = showSupervised;
  }

  public boolean isShowStakeholded() {
    return showStakeholded;
  }

  public void setShowStakeholded(boolean showStakeholded) {
    this.showStakeholded = showStakeholded;
  }
}
